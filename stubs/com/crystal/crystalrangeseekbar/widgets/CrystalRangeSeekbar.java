// Stand-in for crystal range seekbar's CrystalRangeSeekbar (not the real library): a bar with two thumbs
// over the range [minValue, maxValue]. Dragging moves the nearer thumb; on release the listener gets both
// thumb values rounded to integers. As in the library, apply() places the thumbs at the start values and
// setMinValue/setMaxValue change the range the thumbs' positions stand for.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius = 10 * getResources().getDisplayMetrics().density;
    private float minValue = 0;
    private float maxValue = 100;
    private float minStartValue = 0;
    private float maxStartValue = 100;
    /** Thumb positions as fractions (0..1) of the range. */
    private float normalizedMin = 0;
    private float normalizedMax = 1;
    private boolean draggingMin;
    private OnRangeSeekbarFinalValueListener onRangeSeekbarFinalValueListener;

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public void apply() {
        normalizedMin = normalize(minStartValue);
        normalizedMax = Math.max(normalizedMin, normalize(maxStartValue));
        invalidate();
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        onRangeSeekbarFinalValueListener = listener;
    }

    private float normalize(float value) {
        return Math.max(0, Math.min(1, (value - minValue) / (maxValue - minValue)));
    }

    private int valueAt(float normalized) {
        return Math.round(minValue + normalized * (maxValue - minValue));
    }

    private float xAt(float normalized) {
        return thumbRadius + normalized * (getWidth() - 2 * thumbRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) (3 * thumbRadius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(0xFFE91E63);
        canvas.drawLine(xAt(normalizedMin), y, xAt(normalizedMax), y, paint);
        canvas.drawCircle(xAt(normalizedMin), y, thumbRadius, paint);
        canvas.drawCircle(xAt(normalizedMax), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float position = Math.max(0, Math.min(1, (event.getX() - thumbRadius) / (getWidth() - 2 * thumbRadius)));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is dragged; with both on one spot, the side of the touch decides.
                draggingMin = Math.abs(position - normalizedMin) < Math.abs(position - normalizedMax)
                        || (normalizedMin == normalizedMax && position < normalizedMin);
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch point
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    normalizedMin = Math.min(position, normalizedMax);
                } else {
                    normalizedMax = Math.max(position, normalizedMin);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (onRangeSeekbarFinalValueListener != null) {
                    onRangeSeekbarFinalValueListener.finalValue(valueAt(normalizedMin), valueAt(normalizedMax));
                }
                return true;
            default:
                return true;
        }
    }
}
