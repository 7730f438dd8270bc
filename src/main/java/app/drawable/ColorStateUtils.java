/*
 * Helpers for ripple color state lists: one replaces a null list and warns about a transparent
 * default color on some API levels, the other tests a state set for enabled plus an interaction
 * state.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public abstract class ColorStateUtils {
    public static final boolean LOLLIPOP_OR_LATER;
    public static final String LOG_TAG;
    public static final int[] STATE_ENABLED_PRESSED;

    static {
        String simpleName = ColorStateUtils.class.getSimpleName();
        LOG_TAG = simpleName;
        STATE_ENABLED_PRESSED = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        LOLLIPOP_OR_LATER = Build.VERSION.SDK_INT >= 21;
    }

    public static ColorStateList sanitizeColorStateList(ColorStateList colorStateList) {
        if (colorStateList == null) {
            // Null becomes a single-color list of 0, which is fully transparent.
            return ColorStateList.valueOf(0);
        }
        // Only API 22 to 27 are checked, and the list is returned unchanged whether or not the
        // warning is logged.
        if (Build.VERSION.SDK_INT >= 22 && Build.VERSION.SDK_INT <= 27 && Color.alpha(colorStateList.getDefaultColor()) == 0 && Color.alpha(colorStateList.getColorForState(STATE_ENABLED_PRESSED, 0)) != 0) {
            Log.w(LOG_TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
        }
        return colorStateList;
    }

    /**
     * Order does not matter: {state_enabled, state_hovered} gives true, while {state_pressed}
     * alone or an empty array gives false.
     */
    public static boolean hasEnabledAndActiveState(int[] states) {
        boolean enabled = false;
        boolean active = false;
        for (int state : states) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed || state == android.R.attr.state_hovered) {
                active = true;
            }
        }
        return enabled && active;
    }
}
