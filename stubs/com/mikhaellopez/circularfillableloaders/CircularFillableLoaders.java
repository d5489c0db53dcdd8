// Stand-in for CircularFillableLoaders (not the real library): a circle filled from the bottom up to the
// progress (0..100), drawn flat instead of with the library's wave animation.
package com.mikhaellopez.circularfillableloaders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CircularFillableLoaders extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private int progress;

    public CircularFillableLoaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colour and border width are fixed here, whereas the library reads them from XML
        // attributes such as cfl_wave_color and cfl_border_width.
        paint.setColor(0xFF3F51B5);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        circle.reset();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, cy + radius - 2 * radius * progress / 100f, getWidth(), getHeight(), paint);
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
