// Stand-in for AppCompat's ActionBarDrawerToggle.Delegate.
package ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface DrawerToggleDelegate {
    Context getActionBarThemedContext();

    Drawable reloadUpIndicator();

    boolean isNavigationVisible();

    void setUpIndicator(Drawable drawable, int contentDescRes);
}
