package welvanor.libffmpeg;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Folders of the slideshow maker: APP_DIRECTORY holds the finished videos, TEMP_DIRECTORY the
 * generated frames (one sub-folder per theme) and the ffmpeg lists, TEMP_DIRECTORY_AUDIO the cut
 * music.
 */
public class FileUtilsAriana {
    public static final File APP_DIRECTORY = new File(Environment.getExternalStorageDirectory(), "snaku/slideshow");
    public static final File TEMP_DIRECTORY = new File(APP_DIRECTORY, ".temp");
    public static final File TEMP_DIRECTORY_AUDIO = new File(APP_DIRECTORY, ".temp_audio");
    public static final File frameFile = new File(TEMP_DIRECTORY, ".frame.png");

    static {
        APP_DIRECTORY.mkdirs();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    public static boolean deleteTempDir() {
        return deleteFile(TEMP_DIRECTORY);
    }

    /**
     * Deletes the frames generated for one theme.
     */
    public static boolean deleteThemeDir(String theme) {
        return deleteFile(new File(TEMP_DIRECTORY, theme));
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour up.
     */
    public static String getDuration(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
