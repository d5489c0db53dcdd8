// Stand-in for ExoPlayer 2 (not the real library): the speed/pitch type named in a listener callback; never made.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
