/*
 * Turns a sound file's frame gains into normalized heights and draws one vertical line per column
 * from offset onward, coloured by whether the column's pixel falls in the selection. setSoundFile
 * picks a zoom level, and recomputeHeights must follow before anything is drawn, since onDraw
 * draws nothing until then. Selection and scroll arrive through setParameters from a listener that
 * handles the touches reported here. The conversion methods map between pixels, seconds,
 * milliseconds and frames at the current zoom, using frames per second from the sample rate and
 * samples per frame.
 */
package welvanor.folderGallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import welvanor.folderGallery.audiocutter.soundfile.CheapSoundFileSophiaElizabeth;

/**
 * Draws the gains of a sound file as a waveform, one column per pixel, with the selection
 * (start..end) highlighted and a playback cursor. Positions are pixels at the current zoom level,
 * where a pixel holds pixelsPerFrame of an MP3 frame; the view scrolls by offset. Touches are
 * reported to the listener, which does the scrolling and selection.
 */
public class WaveformViewSarah extends View {

    public interface WaveformListener {
        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd();

        void waveformFling(float x);

        void waveformDraw();
    }

    /**
     * Pixels per frame of each zoom level, from zoomed out to zoomed in.
     */
    private static final double[] ZOOM_LEVELS = {1.0 / 16, 1.0 / 8, 1.0 / 4, 1.0 / 2, 1, 2};

    private final Paint selectedLinePaint = new Paint();
    private final Paint unselectedLinePaint = new Paint();
    private final Paint playbackLinePaint = new Paint();
    private final GestureDetector gestureDetector;
    private WaveformListener listener;
    private CheapSoundFileSophiaElizabeth soundFile;
    private double[] heights;
    /**
     * Index into ZOOM_LEVELS; 4 is one pixel per frame until setSoundFile picks a level.
     */
    private int zoomLevel = 4;
    private int selectionStart;
    private int selectionEnd;
    private int offset;
    /**
     * -1 matches no column, so no cursor is drawn.
     */
    private int playbackPos = -1;
    private boolean initialized;

    public WaveformViewSarah(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        selectedLinePaint.setColor(Color.parseColor("#E91E63"));
        unselectedLinePaint.setColor(Color.parseColor("#9E9E9E"));
        playbackLinePaint.setColor(Color.WHITE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only horizontal speed is passed on; the listener is called without a null check.
                listener.waveformFling(velocityX);
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A fling is detected on the UP event, so a flung gesture's ACTION_UP never reaches
        // waveformTouchEnd.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.waveformTouchEnd();
                break;
        }
        return true;
    }

    /**
     * Starts at the most zoomed-in level at which the whole track fits the view's width.
     */
    public void setSoundFile(CheapSoundFileSophiaElizabeth soundFile) {
        this.soundFile = soundFile;
        zoomLevel = 0;
        // With 10000 frames and a 1080 px width, level 1 would need 1250 px, so level 0 (625 px)
        // stays. If the view is not yet measured, the width is 0 and level 0 is kept.
        while (zoomLevel < ZOOM_LEVELS.length - 1 && soundFile.getNumFrames() * ZOOM_LEVELS[zoomLevel + 1] <= getMeasuredWidth()) {
            zoomLevel++;
        }
        // Heights from an earlier file are stale until recomputeHeights runs.
        initialized = false;
    }

    /**
     * Scales the frame gains to 0..1 between the quietest and loudest frame, and the line width
     * to the screen density.
     */
    public void recomputeHeights(float density) {
        int numFrames = soundFile.getNumFrames();
        int[] gains = soundFile.getFrameGains();
        // Starts at the ends of the 8-bit gain range so that real gains narrow it.
        int min = 255;
        int max = 0;
        for (int i = 0; i < numFrames; i++) {
            min = Math.min(min, gains[i]);
            max = Math.max(max, gains[i]);
        }
        heights = new double[numFrames];
        for (int i = 0; i < numFrames; i++) {
            // With gains from 40 to 200, a gain of 120 gives 0.5; if all gains are equal, every
            // height is 0, a flat line.
            heights[i] = max > min ? (double) (gains[i] - min) / (max - min) : 0;
        }
        selectedLinePaint.setStrokeWidth(density);
        unselectedLinePaint.setStrokeWidth(density);
        playbackLinePaint.setStrokeWidth(2 * density);
        initialized = true;
        invalidate();
    }

    public boolean isInitialized() {
        return initialized;
    }

    private double pixelsPerFrame() {
        return ZOOM_LEVELS[zoomLevel];
    }

    private double framesPerSecond() {
        // At 44100 Hz and 1152 samples per frame, about 38.28 frames per second.
        return soundFile == null ? 0 : (double) soundFile.getSampleRate() / soundFile.getSamplesPerFrame();
    }

    public int maxPos() {
        return (int) (soundFile.getNumFrames() * pixelsPerFrame());
    }

    public double pixelsToSeconds(int pixels) {
        // At one pixel per frame and 38.28 frames per second, 383 px is about 10 s.
        return pixels / (pixelsPerFrame() * framesPerSecond());
    }

    public int secondsToFrames(double seconds) {
        // Adding 0.5 before the cast rounds non-negative values to the nearest integer.
        return (int) (seconds * framesPerSecond() + 0.5);
    }

    public int secondsToPixels(double seconds) {
        return (int) (seconds * framesPerSecond() * pixelsPerFrame() + 0.5);
    }

    public int pixelsToMillisecs(int pixels) {
        // At one pixel per frame and 38.28 frames per second, 383 px comes to 10005 ms.
        return (int) (pixels * 1000.0 / (pixelsPerFrame() * framesPerSecond()) + 0.5);
    }

    public int millisecsToPixels(int msecs) {
        return (int) (msecs * framesPerSecond() * pixelsPerFrame() / 1000.0 + 0.5);
    }

    public void setParameters(int start, int end, int offset) {
        this.selectionStart = start;
        this.selectionEnd = end;
        this.offset = offset;
    }

    public int getStart() {
        return selectionStart;
    }

    public int getEnd() {
        return selectionEnd;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Puts the playback cursor at a pixel position; -1 hides it.
     */
    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    public boolean canZoomIn() {
        return zoomLevel < ZOOM_LEVELS.length - 1;
    }

    public boolean canZoomOut() {
        return zoomLevel > 0;
    }

    public void zoomIn() {
        if (canZoomIn()) {
            setZoomLevel(zoomLevel + 1);
        }
    }

    public void zoomOut() {
        if (canZoomOut()) {
            setZoomLevel(zoomLevel - 1);
        }
    }

    /**
     * Rescales the selection and keeps the pixel in the middle of the view where it was.
     */
    private void setZoomLevel(int level) {
        // Moving from 1/2 to 1 pixel per frame gives a factor of 2, doubling every pixel position.
        double factor = ZOOM_LEVELS[level] / ZOOM_LEVELS[zoomLevel];
        zoomLevel = level;
        selectionStart = (int) (selectionStart * factor);
        selectionEnd = (int) (selectionEnd * factor);
        // Offset 100 in a 1000 px view puts pixel 600 at the centre; with factor 2 it becomes
        // 1200, so the offset becomes 700. The result is clamped at 0 when zooming out near the
        // start.
        offset = Math.max(0, (int) ((offset + getMeasuredWidth() / 2) * factor) - getMeasuredWidth() / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            return;
        }
        int width = getMeasuredWidth();
        int center = getMeasuredHeight() / 2;
        double pixelsPerFrame = pixelsPerFrame();
        for (int x = 0; x < width; x++) {
            int pos = offset + x;
            // A column covers frames pos/ppf up to but not including (pos+1)/ppf: at 1/4 pixel per
            // frame, pixel 10 covers frames 40 to 43. At 2 pixels per frame, pixels 20 and 21 both
            // show frame 10.
            int firstFrame = (int) (pos / pixelsPerFrame);
            int lastFrame = Math.min((int) ((pos + 1) / pixelsPerFrame), heights.length);
            // Columns past the last frame stay blank.
            if (firstFrame >= heights.length) {
                break;
            }
            // A column spanning several frames shows the loudest of them.
            double height = heights[firstFrame];
            for (int frame = firstFrame + 1; frame < lastFrame; frame++) {
                height = Math.max(height, heights[frame]);
            }
            // Scaling by center - 1 keeps a full-height line inside the view.
            float half = (float) (height * (center - 1));
            Paint paint = pos >= selectionStart && pos < selectionEnd ? selectedLinePaint : unselectedLinePaint;
            canvas.drawLine(x, center - half, x, center + 1 + half, paint);
            // The cursor is matched by exact pixel, so an off-screen playback position draws
            // nothing.
            if (pos == playbackPos) {
                canvas.drawLine(x, 0, x, getMeasuredHeight(), playbackLinePaint);
            }
        }
        // Calls the listener after every completed draw.
        if (listener != null) {
            listener.waveformDraw();
        }
    }
}
