// Stand-in for AppCompat's delegate-backed drawer-toggle delegate: the same, for the delegate's activity.
package e;

public class w_2 extends e_2 {
    public w_2(f0_2 delegate, int n) {
        super(delegate.activity);
    }
}
