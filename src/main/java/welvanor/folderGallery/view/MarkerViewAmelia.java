/*
 * Forwards an image view's touch, focus, draw and key events to one MarkerListener, which does all
 * the positioning; the view itself keeps only a key-repeat counter. The touch and key handlers
 * call the listener without checking for null, so setListener must run before the view gets input,
 * while focus and draw events are skipped until a listener is set.
 */
package welvanor.folderGallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A draggable start or end marker over the waveform. Drags report the raw screen x (the marker
 * itself moves while dragged), arrow keys step it with a speed that grows while the key is held.
 */
public class MarkerViewAmelia extends ImageView {

    public interface MarkerListener {
        void markerTouchStart(MarkerViewAmelia marker, float pos);

        void markerTouchMove(MarkerViewAmelia marker, float pos);

        void markerTouchEnd(MarkerViewAmelia marker);

        void markerFocus(MarkerViewAmelia marker);

        void markerLeft(MarkerViewAmelia marker, int velocity);

        void markerRight(MarkerViewAmelia marker, int velocity);

        void markerEnter(MarkerViewAmelia marker);

        void markerKeyUp();

        void markerDraw();
    }

    private MarkerListener listener;
    private int velocity;

    public MarkerViewAmelia(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focusable so the marker can receive arrow keys and so requestFocus on touch down
        // succeeds.
        setFocusable(true);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Focusing first means markerFocus (through onFocusChanged) arrives before
                // markerTouchStart when the marker was not already focused.
                requestFocus();
                listener.markerTouchStart(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.markerTouchMove(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.markerTouchEnd(this);
                break;
        }
        // Consumes every event so the MOVE and UP events of the gesture keep arriving here.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus && listener != null) {
            listener.markerFocus(this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listener != null) {
            listener.markerDraw();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Counts key-down events, including repeats and non-arrow keys, until any key is released.
        // Step is the square root of 1 + velocity/2 in integer math: velocity 1 gives 1, velocity
        // 6 gives sqrt(4) = 2, velocity 16 gives sqrt(9) = 3.
        velocity++;
        int step = (int) Math.sqrt(1 + velocity / 2);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                listener.markerLeft(this, step);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                listener.markerRight(this, step);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                listener.markerEnter(this);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release resets the speed, so the next press starts again at step 1.
        velocity = 0;
        listener.markerKeyUp();
        return super.onKeyUp(keyCode, event);
    }
}
