package app.ui.callbacks;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.solrero.ess.MainActivity;
import com.solrero.ess.R;

import e.d_2;
import e.e_2;
import e.f0_2;
import e.w_2;
import f.i_2;

import ui.ActivityHost;
import ui.DrawerToggleDelegate;

public final class DrawerToggleHelper implements n0.c_2 {

    public final DrawerToggleDelegate delegate;
    public boolean animateEnabled;
    public final int openRes;
    public final i_2 arrowDrawable;
    public final int closeRes;
    public final DrawerLayout drawerLayout;
    public boolean warned;

    public final MainActivity activity;

    public DrawerToggleHelper(MainActivity mainActivity, Activity activity, DrawerLayout drawerlayout) {
        this.activity = mainActivity;
        this.animateEnabled = true;
        this.warned = false;
        if (activity instanceof d_2) {
            final f0_2 delegateImpl = ((ActivityHost) (d_2) activity).getDelegate();
            this.delegate = new w_2(delegateImpl, 3);
        } else {
            this.delegate = new e_2(activity);
        }
        this.drawerLayout = drawerlayout;
        this.openRes = R.string.app_name;
        this.closeRes = R.string.app_name;
        this.arrowDrawable = new i_2(this.delegate.j());
        this.delegate.reloadUpIndicator();
    }

    // 1.0 means fully open, 0.0 fully closed; only these two values switch the spin state
    public final void setPosition(float n) {
        i_2 drawerArrowDrawable = this.arrowDrawable;
        if (n == 1.0f) {
            if (drawerArrowDrawable.i != true) {
                drawerArrowDrawable.i = true;
                drawerArrowDrawable.invalidateSelf();
            }
        }
        else {
            if (n == 0.0f) {
                if (drawerArrowDrawable.i != false) {
                    drawerArrowDrawable.i = false;
                    drawerArrowDrawable.invalidateSelf();
                }
            }
        }
        if (drawerArrowDrawable.j != n) {
            drawerArrowDrawable.j = n;
            drawerArrowDrawable.invalidateSelf();
        }
    }

    public final void syncState() {
        final DrawerLayout drawerLayout = this.drawerLayout;
        final View drawerView = drawerLayout.d(8388611);
        float n = 0.0f;
        if (drawerView != null) {
            if (DrawerLayout.m(drawerView)) {
                n = 1.0f;
            }
        }
        this.setPosition(n);
        if (this.animateEnabled) {
            final View drawerView2 = drawerLayout.d(8388611);
            int n2;
            if (drawerView2 != null && DrawerLayout.m(drawerView2)) {
                n2 = this.closeRes;
            }
            else {
                n2 = this.openRes;
            }
            if (!this.warned && !this.delegate.isNavigationVisible()) {
                Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                this.warned = true;
            }
            this.delegate.setUpIndicator(this.arrowDrawable, n2);
        }
    }
}
