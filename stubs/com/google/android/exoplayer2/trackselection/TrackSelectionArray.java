// Stand-in for ExoPlayer 2 (not the real library): the track selection type named in a listener callback; never made.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
