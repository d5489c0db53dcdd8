/*
 * Builds an MP4 slideshow from already prepared images, with optional looped music and an optional
 * frame overlay, by writing ffmpeg concat list files into a temp directory and running
 * mobile-ffmpeg. onHandleIntent registers a broadcast receiver that can clear the static running
 * flag, then runs generateVideo on the IntentService worker thread. generateVideo builds the music
 * track, waits for the image service to finish, writes the image list, picks one of three command
 * layouts and runs ffmpeg while a statistics callback posts progress to the main thread.
 * Afterwards it registers the file with the media store and scanner, then either reports
 * completion or deletes the output if stopped. Timing, images, music and frame all come from the
 * shared AppClassChinchilla singleton.
 */
package welvanor.services;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import welvanor.libffmpeg.FileUtilsAriana;
import welvanor.utils.OnProgressReceiverHailey;
import welvanor.utils.ScalingUtilsEvaData;

public class StatusVideoGeneratorServiceIsabella extends IntentService {
    public static final int NOTIFICATION_ID = 4591;
    /**
     * Volatile because the stop receiver writes it and the worker thread reads it. false means a
     * stop was requested; generateVideo resets it to true at the start of each run.
     */
    private static volatile boolean running = true;
    /**
     * Set once the command is built, then reused after ffmpeg for the file size, the media-store
     * row, the scanner broadcast and the final notify or delete.
     */
    private static String outputPath;
    /**
     * Matches an ffmpeg log token such as time=00:01:02.50.
     */
    private final String timePattern = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    private int lastProgress = 0;
    private AppClassChinchilla appState;
    private File musicFile;
    private File musicListFile;
    /**
     * Seconds per image times image count, minus one second; for example 3 s with 5 images gives
     * 14.0. It is both the -t limit and the divisor for progress.
     */
    private float totalDuration;
    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private BroadcastReceiver stopReceiver;

    public StatusVideoGeneratorServiceIsabella() {
        this(StatusVideoGeneratorServiceIsabella.class.getName());
    }

    public StatusVideoGeneratorServiceIsabella(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        appState = AppClassChinchilla.getInstance();

        // Only clears running; the list loops, the wait loop and the final branch observe it.
        stopReceiver = new BroadcastReceiver() {

            public final void onReceive(Context context, Intent intent) {
                intent.getStringExtra("some_msg");
                try {
                    running = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        /* Register the receiver */
        registerReceiver(stopReceiver, new IntentFilter("action.MAIN"));

        generateVideo();
    }

    private void generateVideo() {
        String[] videoCmdArray = null;

        try {
            running = true;
            System.currentTimeMillis();
            // Example: getSecond 3 and 5 selected images give 3 * 5 - 1 = 14.0.
            totalDuration = (((float) appState.getSecond()) * ((float) appState.getSelectedImages().size())) - 1.0f;
            musicListFile = new File(FileUtilsAriana.TEMP_DIRECTORY, "music.txt");
            musicFile = new File(FileUtilsAriana.APP_DIRECTORY, "music.aac");
            // Both list helpers append, so stale files from a previous run are removed first to
            // keep old entries out.
            musicFile.delete();
            musicListFile.delete();
            if (appState.getMusicData() != null) {
            int i = 0;
            //add music to list
            boolean finish = false;
            // Appends the track before testing, until i track lengths (in ms) reach the video
            // length. Example: 14000 ms and a 6000 ms track hits 18000 at i = 3, so four entries
            // are written.
            do {
                appendMusicEntry(String.format("file '%s'", appState.getMusicData().track_data));
                if (totalDuration * 1000.0f <= ((float) appState.getMusicData().track_duration) * ((float) i)) {
                    finish = true;
                }
                i++;
            } while (!finish);
            try {
                // The concat demuxer joins the listed copies into music.aac; -safe 0 lets the list
                // hold absolute paths.
                FFmpeg.execute("-f concat -safe 0 -i " + musicListFile.getAbsolutePath() + " -c copy -preset ultrafast -ac 2 " + musicFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable th) {
                throw th;
            }
            }

            // Waits until StatusImageGeneratorServiceOlivia sets isImageComplate or a stop
            // arrives, so videoImages is read only after image generation reports completion.
            while (true) {
                if (!running) {
                    break;
                } else if (StatusImageGeneratorServiceOlivia.isImageComplate) {
                    break;
                }
            }
            File videoImageResourceFile;
            videoImageResourceFile = new File(FileUtilsAriana.TEMP_DIRECTORY, "vid.txt");
            videoImageResourceFile.delete();
            //add image to list
            int j = 0;
            // Stops early on cancel; each entry reopens vid.txt in append mode, creating the
            // directory and file if needed.
            while (running && j < appState.videoImages.size()) {
                String fileEntry = String.format("file '%s'", appState.videoImages.get(j));
                if (!FileUtilsAriana.TEMP_DIRECTORY.exists()) {
                    FileUtilsAriana.TEMP_DIRECTORY.mkdirs();
                }
                File listFile = new File(FileUtilsAriana.TEMP_DIRECTORY, "vid.txt");
                if (!listFile.exists()) {
                    try {
                        listFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(listFile, true));
                    bufferedWriter.append(fileEntry);
                    bufferedWriter.newLine();
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ++j;
            }

            // Name uses English month abbreviations to seconds resolution, so two runs in the same
            // second share a path.
            outputPath = new File(FileUtilsAriana.APP_DIRECTORY, "video_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4").getAbsolutePath();

            if (appState.getMusicData() != null) {
                // -1 means no frame is chosen; the end of generateVideo resets it to -1.
                if (appState.getFrame() != -1) {
                    // An existing frame PNG is reused; it is only rendered when missing.
                    if (!FileUtilsAriana.frameFile.exists()) {
                        //create frame
                        try {
                            Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(), appState.getFrame());
                            // Scaled to the video size so overlay=0:0 covers the whole picture.
                            if (!(frameBitmap.getWidth() == AppClassChinchilla.VIDEO_WIDTH && frameBitmap.getHeight() == AppClassChinchilla.VIDEO_HEIGHT)) {
                                frameBitmap = ScalingUtilsEvaData.scaleCenterCrop(frameBitmap, AppClassChinchilla.VIDEO_WIDTH, AppClassChinchilla.VIDEO_HEIGHT);
                            }
                            FileOutputStream fos = new FileOutputStream(FileUtilsAriana.frameFile);
                            frameBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();
                            frameBitmap.recycle();
                            System.gc();
                        } catch (Exception e) {
                        }
                    }

                    // Inputs are the image list, the frame PNG and the music, with the frame
                    // overlaid. Rate 30 / getSecond, e.g. 30 / 3 = 10.0. The empty first element
                    // and the combined "-q:v 5 -preset" element only make sense after the join
                    // below.
                    videoCmdArray = new String[]{"", "-r", "" + (30.0f / ((float) appState.getSecond())), "-f", "concat", "-safe", "0", "-i", videoImageResourceFile.getAbsolutePath(), "-i", FileUtilsAriana.frameFile.getAbsolutePath(), "-i", musicFile.getAbsolutePath(), "-filter_complex", "overlay=0:0", "-strict", "experimental", "-r", "" + (30.0f / ((float) appState.getSecond())), "-t", "" + totalDuration, "-c:v", "libx264", "-q:v 5 -preset", "ultrafast", "-pix_fmt", "yuv420p", "-ac", "2", outputPath};
                } else {
                    // Same as above without the frame input, with output rate fixed at 30.
                    videoCmdArray = new String[]{"", "-r", "" + (30.0f / ((float) appState.getSecond())), "-f", "concat", "-safe", "0", "-i", videoImageResourceFile.getAbsolutePath(), "-i", musicFile.getAbsolutePath(), "-strict", "experimental", "-r", "" + 30, "-t", "" + totalDuration, "-c:v", "libx264", "-q:v 5 -preset", "ultrafast", "-pix_fmt", "yuv420p", "-ac", "2", outputPath};
                }
            } else {
                // Without music there is no audio input and no -t limit.
                videoCmdArray = new String[]{"", "-r", "" + (30.0f / ((float) appState.getSecond())), "-f", "concat", "-safe", "0", "-i", videoImageResourceFile.getAbsolutePath(), "-r", "" + 30, "-c:v", "libx264", "-q:v 5 -preset", "ultrafast", "-pix_fmt", "yuv420p", outputPath};
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (videoCmdArray != null) {
        // Join and trim drop the empty first element. The removals then turn "-c:v libx264 -q:v 5
        // -preset ultrafast -pix_fmt yuv420p -ac 2" into just "-q:v 5", as each replace strips one
        // option in order.
        String joinedCommand = ("" + TextUtils.join(" ", videoCmdArray)).trim().replace("libx264", "").replace("  ", " ").replace(" -preset ultrafast", "").replace(" -pix_fmt yuv420p", "").replace(" -ac 2", "").replace(" -c:v", "");
            try {
                try {
                    // Registered before execute so statistics emitted during the run reach this
                    // callback.
                    Config.enableStatisticsCallback(new StatisticsCallback() {

                        public final void apply(Statistics statistics) {
                            int timeInMilliseconds = statistics.getTime();
                            if (timeInMilliseconds > 0) {
                                // The cast applies before the multiply: 14.5 becomes 14, then
                                // 14000.
                                int totalMillis = (int) totalDuration * 1000;
                                // Rounds half up to whole percent; 7000 ms of 14000 gives "50".
                                String percentText = new BigDecimal(timeInMilliseconds).multiply(new BigDecimal(100)).divide(new BigDecimal(totalMillis), 0, 4).toString();
                                Matcher matcher = Pattern.compile(timePattern).matcher(percentText);
                                if (!TextUtils.isEmpty(percentText) && percentText.contains("time=")) {
                                    int progress = 0;
                                    while (matcher.find()) {
                                        String group = matcher.group();
                                        String timeString = group.substring(group.lastIndexOf('=') + 1);
                                        String[] time = timeString.split(":");
                                        // Converts HH:MM:SS.xx to seconds, e.g. 00:01:02.50 to
                                        // 62.5, then to a percentage of totalDuration.
                                        float timeInS = (Float.valueOf(time[0]) * 3600.0F) + (Float.valueOf(time[1]) * 60.0F) + Float.valueOf(time[2]);
                                        progress = (int) ((timeInS * 100.0F) / totalDuration);
                                        new Handler(Looper.getMainLooper()).post(new ProgressRunnable((100.0d * ((double) timeInS)) / ((double) totalDuration)));
                                    }
                                    lastProgress = progress;
                                }
                                // Only values up to 100 are posted from here; FinishRunnable sends
                                // the final 100.
                                if (Double.parseDouble(percentText) <= 100.0d) {
                                    new Handler(Looper.getMainLooper()).post(new ProgressRunnable(Double.parseDouble(percentText)));
                                }
                            }
                        }
                    });
                    // Blocks this worker thread until ffmpeg returns.
                    FFmpeg.execute(joinedCommand);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable th) {
                throw th;
            }
        }

        try {
            // File.length is 0 if ffmpeg produced no file.
            long videoSize = new File(outputPath).length();
            ContentValues values = new ContentValues();
            values.put("_data", outputPath);
            values.put("_size", videoSize);
            values.put("mime_type", "video/mp4");
            values.put("artist", "" + getResources().getText(R.string.artist_name));
            values.put("duration", totalDuration * 1000);

            getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(outputPath), values);
        } catch (Exception e) {
            //ignored получении возможного сообщения об ошибке при добавлении файла в бд
        }

        //notify change
        try {
            Uri uri;
            // From API 24 a FileProvider content URI with this authority is used; older versions
            // take a plain file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(getApplicationContext(), "com.jalvomex.videoforsnack.master.provider", new File(outputPath));
            } else {
                uri = Uri.fromFile(new File(outputPath));
            }
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Still running means success is reported; a stop deletes the partial output and the temp
        // directory instead.
        if (running) {
            new Handler(Looper.getMainLooper()).post(new FinishRunnable(outputPath));
        } else {
            try {
                FileUtilsAriana.deleteFile(outputPath);
                FileUtilsAriana.deleteTempDir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Resets the frame so the next generation starts without one.
        appState.setFrame(-1);
        stopSelf();
    }

    /**
     * Appends one line to music.txt, creating the temp directory and file if missing; the writer
     * is opened and closed on each call.
     */
    private static void appendMusicEntry(String entry) {
        if (!FileUtilsAriana.TEMP_DIRECTORY.exists()) {
            FileUtilsAriana.TEMP_DIRECTORY.mkdirs();
        }
        File musicFile = new File(FileUtilsAriana.TEMP_DIRECTORY, "music.txt");
        if (!musicFile.exists()) {
            try {
                musicFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(musicFile, true));
            bufferedWriter.append(entry);
            bufferedWriter.newLine();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        /* UnRegister the receiver */
        unregisterReceiver(stopReceiver);
        // Unregistering in onDestroy pairs with the registration in onHandleIntent.
        super.onDestroy();
    }


    /**
     * Carries one percentage to the progress receiver on the main thread; if no receiver is set,
     * the update is dropped.
     */
    final class ProgressRunnable implements Runnable {
        private final double progress;

        ProgressRunnable(double progress) {
            this.progress = progress;
        }

        public final void run() {
            OnProgressReceiverHailey progressReceiver = appState.getOnProgressReceiver();
            if (progressReceiver != null) {
                progressReceiver.onVideoProgressFrameUpdate((float) progress);
            }
        }
    }


    /**
     * Sends 100 and then the output path; nothing happens when the receiver is null.
     */
    final class FinishRunnable implements Runnable {
        private final String path;

        FinishRunnable(String path) {
            this.path = path;
        }

        public final void run() {
            OnProgressReceiverHailey progressReceiver = appState.getOnProgressReceiver();
            if (progressReceiver != null) {
                progressReceiver.onVideoProgressFrameUpdate(100.0f);
                progressReceiver.onProgressFinish(path);
            }
        }
    }
}
