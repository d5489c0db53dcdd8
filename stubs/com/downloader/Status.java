// Stand-in for PRDownloader's Status (not the real library): state of a download id; UNKNOWN once it has ended or for an id never started.
package com.downloader;

public enum Status {
    RUNNING,
    PAUSED,
    UNKNOWN
}
