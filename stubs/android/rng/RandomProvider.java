// Stand-in for the library's random source.
package rng;

import java.util.Random;

public abstract class RandomProvider {
    public abstract Random newRandom();
}
