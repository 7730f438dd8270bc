// Stand-in for the library's null check.
package app.util;

public final class Checks {
    public static Object checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
