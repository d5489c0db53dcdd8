// Stand-in for DKVideoPlayer (not the real library): a part of a video controller; it is told of play-state changes.
package com.dueeeke.videoplayer.controller;

import android.view.View;

public interface IControlComponent {

    View getView();

    void onPlayStateChanged(int playState);
}
