// Stand-in for PRDownloader (not the real library): starts real HTTP downloads (OkHttp, see
// DownloadRequest) and pauses, resumes and reports the status of running ones by download id.
package com.downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PRDownloader {

    /** Downloads that have started and not yet ended, by id. */
    static final Map<Integer, DownloadRequest> REQUESTS = new ConcurrentHashMap<>();

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        return request == null ? Status.UNKNOWN : request.status;
    }

    public static void pause(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        if (request != null && request.status == Status.RUNNING) {
            request.status = Status.PAUSED;
        }
    }

    public static void resume(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        if (request != null && request.status == Status.PAUSED) {
            request.run();
        }
    }
}
