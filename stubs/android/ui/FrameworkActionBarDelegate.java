// Stand-in for AppCompat's framework drawer-toggle delegate: works on the activity's ActionBar.
package ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public class FrameworkActionBarDelegate implements DrawerToggleDelegate {
    public final Activity activity;

    public FrameworkActionBarDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final Context getActionBarThemedContext() {
        final ActionBar actionBar = this.activity.getActionBar();
        return actionBar != null ? actionBar.getThemedContext() : this.activity;
    }

    @Override
    public final Drawable reloadUpIndicator() {
        final TypedArray a = getActionBarThemedContext().obtainStyledAttributes(new int[]{android.R.attr.homeAsUpIndicator});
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
