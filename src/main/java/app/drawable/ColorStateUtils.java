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
        STATE_ENABLED_PRESSED = new int[]{16842910, 16842919};
        LOLLIPOP_OR_LATER = Build.VERSION.SDK_INT >= 21;
    }

    public static ColorStateList sanitizeColorStateList(ColorStateList colorStateList) {
        if (colorStateList == null) {
            return ColorStateList.valueOf(0);
        }
        if (Build.VERSION.SDK_INT >= 22 && Build.VERSION.SDK_INT <= 27 && Color.alpha(colorStateList.getDefaultColor()) == 0 && Color.alpha(colorStateList.getColorForState(STATE_ENABLED_PRESSED, 0)) != 0) {
            Log.w(LOG_TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
        }
        return colorStateList;
    }

    public static boolean hasEnabledAndActiveState(int[] states) {
        boolean enabled = false;
        boolean active = false;
        for (int state : states) {
            if (state == 16842910) {
                enabled = true;
            } else if (state == 16842908 || state == 16842919 || state == 16843623) {
                active = true;
            }
        }
        return enabled && active;
    }
}
