// Stand-in for the library's base behavior.
package behavior;

public abstract class BaseBehavior {
    public abstract boolean isType2(int type);
}
