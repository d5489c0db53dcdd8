// Stand-in for GPUVideo's GPUMp4Composer (not the real library): re-encodes src into dest with Debian's
// /usr/bin/ffmpeg on a background thread, fitted (letterboxed) into the size asked at the bitrate
// asked, and reports progress, then completion or failure, to the listener from that thread. It is
// given no rotation, and a rotation in src's movie header counts for nothing (on a device only the
// track header's does): dest is neither turned nor marked as turned.
package com.daasuu.gpuv.composer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GPUMp4Composer {

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.\\d+)");

    private final String srcPath;
    private final String destPath;
    private int width;
    private int height;
    private int bitrate;
    private Listener listener;

    public GPUMp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public GPUMp4Composer size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public GPUMp4Composer videoBitrate(int bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public GPUMp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public GPUMp4Composer start() {
        new Thread(this::compose).start();
        return this;
    }

    private void compose() {
        String filter = "scale=" + width + ":" + height + ":force_original_aspect_ratio=decrease,pad=" + width + ":" + height + ":(ow-iw)/2:(oh-ih)/2,setsar=1";
        String composed = destPath + ".composed.mp4";
        int exitCode;
        try {
            Process process = new ProcessBuilder("/usr/bin/ffmpeg", "-nostdin", "-nostats", "-progress", "pipe:1", "-y", "-noautorotate", "-i", srcPath,
                    "-vf", filter, "-b:v", String.valueOf(bitrate), "-pix_fmt", "yuv420p", "-c:a", "aac", composed)
                    .redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            double durationUs = 0;
            for (String line; (line = reader.readLine()) != null; ) {
                Matcher m = DURATION.matcher(line);
                if (m.find()) {
                    durationUs = ((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 60 + Double.parseDouble(m.group(3))) * 1e6;
                } else if (durationUs > 0 && line.matches("out_time_ms=\\d+")) {
                    listener.onProgress(Math.min(1, Long.parseLong(line.substring(12)) / durationUs));
                }
            }
            exitCode = process.waitFor();
            // ffmpeg writes the rotation it did not apply into the track header; the copy drops it.
            if (exitCode == 0) {
                exitCode = new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-nostdin", "-y", "-i", composed, "-c", "copy",
                        "-metadata:s:v:0", "rotate=0", destPath).inheritIO().start().waitFor();
            }
            new File(composed).delete();
        } catch (IOException | InterruptedException e) {
            listener.onFailed(e);
            return;
        }
        if (exitCode == 0) {
            listener.onCompleted();
        } else {
            listener.onFailed(new IOException("ffmpeg exited with code " + exitCode));
        }
    }

    public interface Listener {

        void onProgress(double progress);

        void onCompleted();

        void onCanceled();

        void onFailed(Exception exception);
    }
}
