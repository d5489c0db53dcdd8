// Stand-in for ExoPlayer 2 (not the real library): the media structure type named in a listener callback; never made.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
