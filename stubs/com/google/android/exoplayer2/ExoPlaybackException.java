// Stand-in for ExoPlayer 2 (not the real library): the playback error type named in a listener callback.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
