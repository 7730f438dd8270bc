/*
 * Delegates drawing, alpha, color filter and opacity to the drawable held in a shared
 * WrappedDrawableState, which also serves as this drawable's constant state and supplies the
 * auto-mirror flag.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

// A Drawable that draws its state's drawable.
public final class WrappedDrawable extends Drawable {
    public final WrappedDrawableState state;

    public WrappedDrawable(WrappedDrawableState wrappedDrawableState) {
        this.state = wrappedDrawableState;
    }

    @Override
    public final void draw(Canvas canvas) {
        // The inner drawable's bounds are copied from this one on every draw, so it follows any
        // resize; drawing first would use stale bounds.
        this.state.drawable.setBounds(getBounds());
        this.state.drawable.draw(canvas);
    }

    @Override
    public final Drawable.ConstantState getConstantState() {
        return this.state;
    }

    @Override
    public final boolean isAutoMirrored() {
        return this.state.autoMirrored;
    }

    @Override
    public final void setAlpha(int alpha) {
        this.state.drawable.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.state.drawable.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        return this.state.drawable.getOpacity();
    }
}
