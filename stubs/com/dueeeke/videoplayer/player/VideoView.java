// Stand-in for DKVideoPlayer (not the real library): a video frame that decodes nothing. start() adds the render
// view from its factory and moves to STATE_PREPARED then STATE_PLAYING (or back to STATE_PLAYING after a pause);
// pause() and release() move to STATE_PAUSED and STATE_IDLE. Each change goes to the state listener and to the
// controller's components.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;

public class VideoView extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    private RenderViewFactory renderViewFactory;
    private IRenderView renderView;
    private BaseVideoController controller;
    private OnStateChangeListener listener;
    private String url;
    private boolean looping;
    private int playState = STATE_IDLE;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderViewFactory(RenderViewFactory renderViewFactory) {
        this.renderViewFactory = renderViewFactory;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoController(BaseVideoController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        addView(controller);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void start() {
        if (playState == STATE_PAUSED) {
            setPlayState(STATE_PLAYING);
            return;
        }
        if (playState != STATE_IDLE) return;
        if (renderView == null && renderViewFactory != null) {
            renderView = renderViewFactory.createRenderView(getContext());
            addView(renderView.getView(), 0);
        }
        // This stub sends no STATE_PREPARING before STATE_PREPARED. The library's VideoView
        // reports preparing as soon as it starts opening the url.
        setPlayState(STATE_PREPARED);
        // The listener may have paused it on PREPARED.
        if (playState == STATE_PREPARED) setPlayState(STATE_PLAYING);
    }

    public void pause() {
        if (playState == STATE_PLAYING || playState == STATE_PREPARED) setPlayState(STATE_PAUSED);
    }

    public void release() {
        if (playState == STATE_IDLE) return;
        if (renderView != null) {
            removeView(renderView.getView());
            renderView = null;
        }
        setPlayState(STATE_IDLE);
    }

    private void setPlayState(int playState) {
        this.playState = playState;
        if (controller != null) controller.setPlayState(playState);
        // Only onPlayStateChanged is called in this stub, never onPlayerStateChanged. The library
        // calls the latter when the player switches between normal, full-screen and tiny-window
        // modes.
        if (listener != null) listener.onPlayStateChanged(playState);
    }

    public interface OnStateChangeListener {

        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }
}
