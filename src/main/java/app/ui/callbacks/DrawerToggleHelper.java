/*
 * Keeps the action-bar navigation icon in step with the start drawer of a DrawerLayout, drawing
 * the icon with a DrawerArrowDrawable whose progress mirrors the drawer's state. The constructor
 * picks a delegate matching the host activity's kind of action bar and reloads its up indicator.
 * syncState reads whether the start drawer is open and moves the arrow through setPosition. While
 * the indicator is enabled, syncState also installs the arrow on the delegate with the description
 * resource for the current state.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.solrero.ess.MainActivity;
import com.solrero.ess.R;

import ui.ActionBarDrawableToggleImpl;
import ui.ActivityHost;
import ui.DelegateProvider;
import ui.DrawerToggleDelegate;
import ui.FrameworkActionBarDelegate;

public final class DrawerToggleHelper implements DrawerLayout.DrawerListener {

    public final DrawerToggleDelegate delegate;
    public boolean drawerIndicatorEnabled;
    public final int openRes;
    public final DrawerArrowDrawable arrowDrawable;
    public final int closeRes;
    public final DrawerLayout drawerLayout;
    public boolean warned;

    public final MainActivity activity;

    public DrawerToggleHelper(MainActivity mainActivity, Activity activity, DrawerLayout drawerlayout) {
        this.activity = mainActivity;
        this.drawerIndicatorEnabled = true;
        this.warned = false;
        // The test is against DelegateProvider, but the cast is to ActivityHost. An activity
        // passing the test must therefore also be an ActivityHost, or a ClassCastException is
        // thrown.
        if (activity instanceof DelegateProvider) {
            final AppCompatDelegate delegateImpl = ((ActivityHost) activity).getDelegate();
            this.delegate = new ActionBarDrawableToggleImpl(delegateImpl);
        } else {
            this.delegate = new FrameworkActionBarDelegate(activity);
        }
        this.drawerLayout = drawerlayout;
        // The open and close descriptions are the same string resource, so the text passed to the
        // delegate does not change with the drawer state.
        this.openRes = R.string.app_name;
        this.closeRes = R.string.app_name;
        // The arrow is created on the delegate's action-bar themed context so that it is styled by
        // that theme.
        this.arrowDrawable = new DrawerArrowDrawable(this.delegate.getActionBarThemedContext());
        this.delegate.reloadUpIndicator();
    }

    // 1.0 means fully open, 0.0 fully closed; only these two values switch the spin state
    public final void setPosition(float n) {
        DrawerArrowDrawable drawerArrowDrawable = this.arrowDrawable;
        // verticalMirror flips only at the end points, so the arrow keeps its direction during a
        // partial slide. invalidateSelf runs only when the flag actually changes.
        if (n == 1.0f) {
            if (!drawerArrowDrawable.verticalMirror) {
                drawerArrowDrawable.verticalMirror = true;
                drawerArrowDrawable.invalidateSelf();
            }
        }
        else {
            if (n == 0.0f) {
                if (drawerArrowDrawable.verticalMirror) {
                    drawerArrowDrawable.verticalMirror = false;
                    drawerArrowDrawable.invalidateSelf();
                }
            }
        }
        // Every position is stored, for example 0.5 when half open, but a redraw is requested only
        // when the value differs from the current progress.
        if (drawerArrowDrawable.progress != n) {
            drawerArrowDrawable.progress = n;
            drawerArrowDrawable.invalidateSelf();
        }
    }

    public final void syncState() {
        final DrawerLayout drawerLayout = this.drawerLayout;
        final View drawerView = drawerLayout.findDrawerWithGravity(Gravity.START);
        // A missing start drawer counts as closed (0.0).
        float n = 0.0f;
        if (drawerView != null) {
            if (drawerLayout.isDrawerOpen(drawerView)) {
                n = 1.0f;
            }
        }
        this.setPosition(n);
        if (this.drawerIndicatorEnabled) {
            final View drawerView2 = drawerLayout.findDrawerWithGravity(Gravity.START);
            int n2;
            // An open drawer selects closeRes, and a closed or missing drawer selects openRes.
            if (drawerView2 != null && drawerLayout.isDrawerOpen(drawerView2)) {
                n2 = this.closeRes;
            }
            else {
                n2 = this.openRes;
            }
            // The warning about a hidden navigation icon is logged at most once per helper,
            // because warned is never reset.
            if (!this.warned && !this.delegate.isNavigationVisible()) {
                Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                this.warned = true;
            }
            // Reached only while drawerIndicatorEnabled is true, which the constructor sets.
            this.delegate.setUpIndicator(this.arrowDrawable, n2);
        }
    }
}
