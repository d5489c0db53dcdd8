/*
 * Draws two stroked lines that meet at a tip whose height follows one fraction value. setFraction
 * either jumps to a new value or animates toward it, and each change of the value triggers a
 * redraw through onDraw.
 */
package welvanor.folderGallery.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A chevron that folds from pointing down (fraction 0, panel expanded) through a flat line to
 * pointing up (fraction 1, panel collapsed), following the sliding panel.
 */
public class ExpandIconViewSophia extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fraction;
    private ValueAnimator animator;

    public ExpandIconViewSophia(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Three density-independent pixels wide; onDraw also insets by this width so the round
        // caps are not clipped.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setFraction(float fraction, boolean animate) {
        // Cancels a running animation first so two animators never write fraction at once; an
        // animated call starts from wherever the last one stopped.
        if (animator != null) {
            animator.cancel();
        }
        if (animate) {
            animator = ValueAnimator.ofFloat(this.fraction, fraction);
            animator.addUpdateListener(a -> {
                this.fraction = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            this.fraction = fraction;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = paint.getStrokeWidth();
        float w = getWidth() - 2 * pad;
        float h = getHeight() - 2 * pad;
        // With fraction 0 the edges sit at 25% of the height and the tip at 75% (a V); fraction 1
        // swaps them; at 0.5 both are at 50%, a flat line.
        float edgeY = pad + h * (0.25f + 0.5f * fraction);
        float tipY = pad + h * (0.75f - 0.5f * fraction);
        canvas.drawLine(pad, edgeY, pad + w / 2, tipY, paint);
        canvas.drawLine(pad + w / 2, tipY, pad + w, edgeY, paint);
    }
}
