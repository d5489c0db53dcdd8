// Stand-in for PRDownloader's OnPauseListener (not the real library): told on the main thread when a download has paused.
package com.downloader;

public interface OnPauseListener {

    void onPause();
}
