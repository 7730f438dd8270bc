/*
 * Drawable constant state holding a StatefulDrawable delegate and an auto-mirror flag; newDrawable
 * builds a WrappedDrawable around a copy of this state.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import app.core.StatefulDrawable;

public final class WrappedDrawableState extends Drawable.ConstantState {
    public final StatefulDrawable drawable;
    public boolean autoMirrored;

    public WrappedDrawableState(WrappedDrawableState wrappedDrawableState) {
        // The copy's delegate comes from newDrawable on the source delegate's state, cast to
        // StatefulDrawable.
        this.drawable = (StatefulDrawable) wrappedDrawableState.drawable.state.newDrawable();
        this.autoMirrored = wrappedDrawableState.autoMirrored;
    }

    @Override
    public final Drawable newDrawable() {
        return new WrappedDrawable(new WrappedDrawableState(this));
    }

    @Override
    public final int getChangingConfigurations() {
        return 0;
    }

    public WrappedDrawableState(StatefulDrawable delegate) {
        this.drawable = delegate;
        this.autoMirrored = false;
    }
}
