// Stand-in for DKVideoPlayer (not the real library): a video controller frame that holds control components, shows
// the non-private ones as its children, and passes every play-state change of its VideoView on to all of them.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.LinkedHashSet;
import java.util.Set;

public class BaseVideoController extends FrameLayout {

    private final Set<IControlComponent> components = new LinkedHashSet<>();

    public BaseVideoController(Context context) {
        super(context);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        components.add(component);
        if (!isPrivate) addView(component.getView(), 0);
    }

    public void setPlayState(int playState) {
        for (IControlComponent component : components) component.onPlayStateChanged(playState);
    }
}
