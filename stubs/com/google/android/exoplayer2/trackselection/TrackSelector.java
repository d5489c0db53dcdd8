// Stand-in for ExoPlayer 2 (not the real library): the track selector type a player is made with; it selects nothing.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
