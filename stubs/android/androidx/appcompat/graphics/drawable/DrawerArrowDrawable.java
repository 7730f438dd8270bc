// Stand-in for AppCompat's DrawerArrowDrawable: three bars (progress 0) turning into an arrow (progress 1).
package androidx.appcompat.graphics.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawerArrowDrawable extends Drawable {
    public boolean verticalMirror;
    public float progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final int size;

    public DrawerArrowDrawable(Context context) {
        final TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorControlNormal});
        this.paint.setColor(a.getColor(0, Color.DKGRAY));
        a.recycle();
        this.paint.setStyle(Paint.Style.STROKE);
        this.size = Math.round(24 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public final void draw(Canvas canvas) {
        final Rect b = getBounds();
        final float s = Math.min(b.width(), b.height());
        final float cx = b.exactCenterX(), cy = b.exactCenterY();
        final float half = s * 0.375f, gap = s * 0.25f, t = this.progress;
        this.paint.setStrokeWidth(s / 12f);
        this.path.rewind();
        // middle bar stays; the outer bars' ends meet at the arrow's tip and swing to its wings
        this.path.moveTo(cx - half, cy);
        this.path.lineTo(cx + half, cy);
        for (int side = -1; side <= 1; side += 2) {
            this.path.moveTo(cx - half, cy + side * gap * (1 - t));
            this.path.lineTo(cx + half - half * t, cy + side * (gap + (half - gap) * t));
        }
        canvas.save();
        if (this.verticalMirror) {
            canvas.scale(1f, -1f, cx, cy);
        }
        canvas.drawPath(this.path, this.paint);
        canvas.restore();
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.size;
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.size;
    }

    @Override
    public final void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
