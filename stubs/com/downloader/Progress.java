// Stand-in for PRDownloader's Progress (not the real library): bytes received so far and the total size (never 0).
package com.downloader;

public class Progress {

    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
