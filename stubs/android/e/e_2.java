// Stand-in for AppCompat's framework drawer-toggle delegate: works on the activity's ActionBar.
package e;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import ui.DrawerToggleDelegate;

public class e_2 implements DrawerToggleDelegate {
    public final Activity activity;

    public e_2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final Context j() {
        final ActionBar actionBar = this.activity.getActionBar();
        return actionBar != null ? actionBar.getThemedContext() : this.activity;
    }

    @Override
    public final Drawable reloadUpIndicator() {
        final TypedArray a = j().obtainStyledAttributes(new int[]{android.R.attr.homeAsUpIndicator});
        final Drawable drawable = a.getDrawable(0);
        a.recycle();
        return drawable;
    }

    @Override
    public final boolean isNavigationVisible() {
        final ActionBar actionBar = this.activity.getActionBar();
        return actionBar != null && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Override
    public final void setUpIndicator(Drawable drawable, int contentDescRes) {
        final ActionBar actionBar = this.activity.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawable);
            actionBar.setHomeActionContentDescription(contentDescRes);
        }
    }
}
