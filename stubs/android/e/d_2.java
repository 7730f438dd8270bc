// Stand-in for AppCompat's delegate-provider marker interface.
package e;

public interface d_2 {
}
