// Stand-in for CircleProgress's DonutProgress (not the real library): a ring whose arc fills clockwise
// from the top with the progress (0..100), with the percentage written in the middle.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float strokeWidth = 8 * getResources().getDisplayMetrics().density;
    private final RectF ring = new RectF();
    private int progress;

    /**
     * This stub ignores attrs, so no colour, stroke width or text size can be set from XML, unlike
     * the real DonutProgress, which reads its donut_ attributes.
     */
    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        ring.set(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.rgb(204, 204, 204));
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.rgb(66, 145, 241));
        canvas.drawArc(ring, -90, progress * 360f / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(progress + "%", size / 2, size / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
