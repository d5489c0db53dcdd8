// Stand-in for GPUVideo (not the real library): how GPUPlayerView scales its video.
package com.daasuu.gpuv.player;

public enum PlayerScaleType {
    RESIZE_NONE
}
