// Stand-in for the library's shared default value.
package app.core;

public final class SharedDefault {
    public static SharedDefault instance;
    public final int value;

    public SharedDefault(int value) {
        this.value = value;
    }
}
