// Stand-in for PRDownloader's DownloadRequest (not the real library): downloads url into dirPath/fileName
// with OkHttp on a background thread, resumes a paused download with an HTTP Range request, and delivers
// every callback on the main looper. Its id is derived from url, dirPath and fileName, as in the library.
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final File file;
    private final int downloadId;
    volatile Status status = Status.RUNNING;
    private volatile long downloadedBytes;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
        this.downloadId = (url + File.separator + dirPath + File.separator + fileName).hashCode();
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    /**
     * The listener is kept but never called, as this stub has no cancel. In the library,
     * PRDownloader.cancel with the download id ends the download and calls it.
     */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        PRDownloader.REQUESTS.put(downloadId, this);
        run();
        return downloadId;
    }

    void run() {
        status = Status.RUNNING;
        new Thread(this::download).start();
    }

    private void download() {
        // Every listener but the download listener is optional (the music picker sets only progress).
        if (onStartOrResumeListener != null) {
            mainHandler.post(onStartOrResumeListener::onStartOrResume);
        }
        Request.Builder request = new Request.Builder().url(url);
        if (downloadedBytes > 0) {
            request.header("Range", "bytes=" + downloadedBytes + "-");
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            if (response.code() != 206) {
                downloadedBytes = 0;
            }
            long length = response.body().contentLength();
            long totalBytes = length < 0 ? 0 : downloadedBytes + length;
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, downloadedBytes > 0)) {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    downloadedBytes += n;
                    // With no Content-Length the total is unknown and no progress is reported.
                    if (totalBytes > 0 && onProgressListener != null) {
                        Progress progress = new Progress(downloadedBytes, totalBytes);
                        mainHandler.post(() -> onProgressListener.onProgress(progress));
                    }
                    if (status == Status.PAUSED) {
                        if (onPauseListener != null) {
                            mainHandler.post(onPauseListener::onPause);
                        }
                        return;
                    }
                }
            }
            PRDownloader.REQUESTS.remove(downloadId);
            mainHandler.post(onDownloadListener::onDownloadComplete);
        } catch (IOException e) {
            Log.e("PRDownloader", "download failed", e);
            PRDownloader.REQUESTS.remove(downloadId);
            // The Error passed here says nothing of the cause, which is only logged above. The
            // library's Error tells a server error from a connection error.
            mainHandler.post(() -> onDownloadListener.onError(new Error()));
        }
    }
}
