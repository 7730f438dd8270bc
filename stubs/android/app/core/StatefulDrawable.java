// Stand-in for the library's drawable with a constant state: one solid colour.
package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class StatefulDrawable extends Drawable {
    private final Paint paint = new Paint();
    private final int color;
    public final Drawable.ConstantState state = new Drawable.ConstantState() {
        @Override
        public Drawable newDrawable() {
            return new StatefulDrawable(StatefulDrawable.this.color);
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    };

    public StatefulDrawable(int color) {
        this.color = color;
        this.paint.setColor(color);
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), this.paint);
    }

    @Override
    public final void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
