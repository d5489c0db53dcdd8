// Stand-in for ExoPlayer 2 (not the real library): a media source a player is prepared with.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
