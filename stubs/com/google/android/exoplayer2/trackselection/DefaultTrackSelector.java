// Stand-in for ExoPlayer 2 (not the real library): the default track selector; it selects nothing.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
}
