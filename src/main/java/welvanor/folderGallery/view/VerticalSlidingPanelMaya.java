/*
 * Lays out the first child at the top, slideRange high, and places the second child, full height,
 * at slideOffset * slideRange from the top. A ViewDragHelper moves that panel between top 0 and
 * slideRange, and its callbacks keep slideOffset in step and inform the listener. A touch can drag
 * the panel only when its down event lands on the drag view. Programmatic slides go through
 * smoothSlideTo and advance frame by frame in computeScroll. Measuring and layout read the first
 * two children by index, so both must exist.
 */
package welvanor.folderGallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Two children: the main content (first) and a panel (second) that slides up over it. Collapsed,
 * only the panel's top android:minHeight shows below the content; expanded, the panel fills the
 * view. The panel is dragged by its drag view, and a tap on the drag view toggles it. The slide
 * offset is 0 when expanded and 1 when collapsed.
 */
public class VerticalSlidingPanelMaya extends ViewGroup {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelShown(View panel);
    }

    private final ViewDragHelper dragHelper;
    private PanelSlideListener panelSlideListener;
    private View dragView;
    private boolean dragViewTouchEvents;
    private boolean downOnDragView;
    /**
     * Starts collapsed; onLayout places the panel from this value, so its position survives
     * relayouts.
     */
    private float slideOffset = 1f;
    /**
     * Set in onMeasure as the height minus the panel's minimum height: a 1920 px view with a 200
     * px minimum gives 1720.
     */
    private int slideRange;

    public VerticalSlidingPanelMaya(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Captures only the panel, and only in gestures whose down event landed on the
                // drag view.
                return child == getChildAt(1) && downOnDragView;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Keeps the panel top between 0 (expanded) and slideRange (collapsed).
                return Math.min(Math.max(top, 0), slideRange);
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return slideRange;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Top 860 with a slideRange of 1720 gives 0.5; a zero range maps to 0 instead of
                // dividing by zero.
                slideOffset = slideRange == 0 ? 0 : (float) top / slideRange;
                if (panelSlideListener != null) {
                    panelSlideListener.onPanelSlide(changedView, slideOffset);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // An upward fling expands and a downward one collapses; with no vertical speed,
                // the nearer end wins.
                boolean expand = yvel < 0 || (yvel == 0 && slideOffset < 0.5f);
                // Settling only starts here; the invalidate makes computeScroll run and carry the
                // motion on.
                dragHelper.settleCapturedViewAt(0, expand ? 0 : slideRange);
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // Reports expanded or collapsed only when motion stops exactly at an end;
                // onPanelAnchored and onPanelShown are not called by this class.
                if (state == ViewDragHelper.STATE_IDLE && panelSlideListener != null) {
                    if (slideOffset == 0) {
                        panelSlideListener.onPanelExpanded(getChildAt(1));
                    } else if (slideOffset == 1) {
                        panelSlideListener.onPanelCollapsed(getChildAt(1));
                    }
                }
            }
        });
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.panelSlideListener = listener;
    }

    /**
     * When true, the drag view's own children (buttons) still get their touches; a drag still
     * moves the panel.
     */
    public void setEnableDragViewTouchEvents(boolean enabled) {
        this.dragViewTouchEvents = enabled;
    }

    public void setDragView(View dragView) {
        this.dragView = dragView;
        // Replaces any click listener already set on the drag view; a tap toggles the panel
        // between its two ends.
        dragView.setOnClickListener(v -> {
            if (isExpanded()) {
                collapsePane();
            } else {
                smoothSlideTo(0);
            }
        });
    }

    public boolean isExpanded() {
        return slideOffset == 0;
    }

    public void collapsePane() {
        smoothSlideTo(1);
    }

    private void smoothSlideTo(float offset) {
        // Requests redraws only when the helper has started a move; computeScroll carries it on
        // from there.
        if (dragHelper.smoothSlideViewTo(getChildAt(1), 0, (int) (offset * slideRange))) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        // Runs on each frame while settling; true means the panel still has distance to cover.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Shifts the view-relative touch point by this view's window position and compares it with the
     * drag view's window rectangle; a drag view that is not visible never matches.
     */
    private boolean isDragViewUnder(float x, float y) {
        int[] dragLocation = new int[2];
        dragView.getLocationInWindow(dragLocation);
        int[] location = new int[2];
        getLocationInWindow(location);
        float windowX = x + location[0];
        float windowY = y + location[1];
        return dragView.getVisibility() == VISIBLE && windowX >= dragLocation[0] && windowX < dragLocation[0] + dragView.getWidth()
                && windowY >= dragLocation[1] && windowY < dragLocation[1] + dragView.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded on every down event and read by tryCaptureView and onTouchEvent for the
            // rest of the gesture.
            downOnDragView = dragView != null && isDragViewUnder(ev.getX(), ev.getY());
            // Without child touch events the gesture is taken at once and the drag view's buttons
            // get nothing; otherwise the helper intercepts only once it detects a drag.
            if (downOnDragView && !dragViewTouchEvents) {
                dragHelper.processTouchEvent(ev);
                return true;
            }
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        // Keeps the gesture only if it began on the drag view; other touches go to views beneath.
        return downOnDragView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View panel = getChildAt(1);
        // The content is measured to exactly slideRange, so the panel's minimum-height strip sits
        // just below it when collapsed.
        slideRange = height - panel.getMinimumHeight();
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(slideRange, MeasureSpec.EXACTLY));
        // The panel takes the full height so that at top 0 it covers the whole view.
        panel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        View panel = getChildAt(1);
        // For example, offset 0.5 with a range of 1720 places the panel top at 860.
        int top = (int) (slideOffset * slideRange);
        panel.layout(0, top, panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
    }
}
