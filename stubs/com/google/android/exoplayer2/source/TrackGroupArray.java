// Stand-in for ExoPlayer 2 (not the real library): the track group type named in a listener callback; never made.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
