// Stand-in for PRDownloader's OnProgressListener (not the real library): told on the main thread of the bytes received so far.
package com.downloader;

public interface OnProgressListener {

    void onProgress(Progress progress);
}
