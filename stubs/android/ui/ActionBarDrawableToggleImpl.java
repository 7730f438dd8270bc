// Stand-in for AppCompat's delegate-backed drawer-toggle delegate: the same, for the delegate's activity.
package ui;

import androidx.appcompat.app.AppCompatDelegate;

public class ActionBarDrawableToggleImpl extends FrameworkActionBarDelegate {
    public ActionBarDrawableToggleImpl(AppCompatDelegate delegate) {
        super(delegate.activity);
    }
}
