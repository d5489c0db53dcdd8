// Stand-in for PRDownloader's OnDownloadListener (not the real library): told on the main thread when the file is written or the download failed.
package com.downloader;

public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
