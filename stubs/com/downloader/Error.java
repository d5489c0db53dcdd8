// Stand-in for PRDownloader's Error (not the real library): what a failed download reports (the cause
// is logged by DownloadRequest).
package com.downloader;

public class Error {

    Error() {
    }
}
