// Stand-in for GPUVideo (not the real library): the filtered video view; it holds the player and scale type it is
// given and draws nothing (the stand-in ExoPlayer renders no frames).
package com.daasuu.gpuv.player;

import android.content.Context;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class GPUPlayerView extends View {

    private SimpleExoPlayer player;
    private PlayerScaleType playerScaleType;

    public GPUPlayerView(Context context) {
        super(context);
    }

    public GPUPlayerView setSimpleExoPlayer(SimpleExoPlayer player) {
        this.player = player;
        return this;
    }

    public void setPlayerScaleType(PlayerScaleType playerScaleType) {
        this.playerScaleType = playerScaleType;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
