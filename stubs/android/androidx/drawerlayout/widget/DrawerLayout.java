// Stand-in for AndroidX's DrawerLayout: a FrameLayout whose side child is open when shown, closed when gone.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    // Told after the drawer opens or closes.
    public interface DrawerListener {
        void syncState();
    }

    public DrawerListener listener;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final View findDrawerWithGravity(int gravity) {
        final int direction = getLayoutDirection();
        final int side = Gravity.getAbsoluteGravity(gravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int k = 0; k < getChildCount(); k++) {
            final View child = getChildAt(k);
            final int childGravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
            if ((Gravity.getAbsoluteGravity(childGravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK) == side) {
                return child;
            }
        }
        return null;
    }

    public final void closeDrawer(View drawerView) {
        setOpen(drawerView, View.GONE);
    }

    public final void openDrawer(View drawerView) {
        setOpen(drawerView, View.VISIBLE);
    }

    public final boolean isDrawerOpen(View drawerView) {
        return drawerView.getVisibility() == View.VISIBLE;
    }

    public final void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    private void setOpen(View drawerView, int visibility) {
        drawerView.setVisibility(visibility);
        if (this.listener != null) {
            this.listener.syncState();
        }
    }
}
