package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import rng.RandomProvider;

import util.WebViewHelper;

/**
 * Hands out the calling thread's ThreadLocalRandom through the Random-returning provider API. The
 * result belongs to the current thread and should not be passed to other threads.
 */
public final class ThreadLocalRandomSource extends RandomProvider {
    @Override
    public final Random newRandom() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        WebViewHelper.checkNotNull(random, "ThreadLocalRandom.current()");
        return (Random) random;
    }
}
