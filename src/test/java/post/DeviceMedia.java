/*
 * Static helpers shared by the post tests. ffmpeg and ffprobe run as child processes on files in
 * the static dir, which a test must set before any clip, frame or temp copy is made.
 * installMediaStore empties the two shared lists and registers Store, which builds its query rows
 * from those lists on each call. addVideo appends to the video list and ties the matching content
 * Uri to a stream over the file. Retriever resolves its data source to a local File and answers
 * each metadata or frame request by probing or decoding that file again.
 */
package post;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's media part under Robolectric: files made with Debian's ffmpeg, a MediaStore (authority
 * "media") that lists them, and a MediaMetadataRetriever that reads them with ffprobe/ffmpeg.
 */
final class DeviceMedia {

    /**
     * Directory for every file ffmpeg writes and for Retriever's temp copies. Until a test assigns
     * it, new File(null, name) resolves name against the process's current directory.
     */
    static File dir;

    /** Runs ffmpeg (quiet, overwriting) with args in dir; returns the last argument's file. */
    static File ffmpeg(String... args) throws Exception {
        // -v error limits output to errors and -nostdin keeps ffmpeg off the test's stdin. -y
        // overwrites, so reused names such as frame.png or resized.mp4 are replaced on each call.
        List<String> cmd = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-v", "error", "-nostdin", "-y"));
        cmd.addAll(Arrays.asList(args));
        // The last argument is taken as the output name and rewritten to the same name under dir,
        // e.g. "frame.png" becomes dir/frame.png. Callers must therefore end args with a bare
        // output file name.
        File out = new File(dir, args[args.length - 1]);
        cmd.set(cmd.size() - 1, out.getPath());
        // inheritIO sends ffmpeg's error lines to the test console. waitFor blocks until ffmpeg
        // exits, and any non-zero exit aborts with the whole command in the message.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("ffmpeg failed: " + cmd);
        return out;
    }

    /** A clip with a test picture and a tone: seconds long, at a small size and rate. */
    static File clip(String name, int seconds) throws Exception {
        // Uses two lavfi sources: a 160x120 test pattern at 5 fps and a sine tone, both cut to the
        // same length by -t. -g 5 sets a keyframe every 5 frames, which is one per second at this
        // rate.
        return ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=5", "-f", "lavfi", "-i", "sine", "-t", "" + seconds,
                "-c:v", "libx264", "-preset", "ultrafast", "-g", "5", "-pix_fmt", "yuv420p", "-c:a", "aac", name);
    }

    /** ffprobe's "key=value" lines for the file's format and streams. */
    static String probe(File file) throws Exception {
        // Asks only for the container duration and each stream's codec_type, width and height.
        // default=nw=1 drops the section wrappers, so the output is bare lines such as
        // "codec_type=video" or "width=160".
        Process p = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries",
                "format=duration:stream=codec_type,width,height", "-of", "default=nw=1", file.getPath()).start();
        // stdout is read to the end before waitFor, so the child cannot stall on a full pipe while
        // the test waits.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out;
    }

    /**
     * Parses the first "duration=" line in seconds and truncates to milliseconds:
     * "duration=3.000000" gives 3000 and "2.9995" gives 2999. It returns 0 when the probe printed
     * no such line.
     */
    static long durationMs(File file) throws Exception {
        for (String line : probe(file).split("\n")) {
            if (line.startsWith("duration=")) return (long) (Double.parseDouble(line.substring(9)) * 1000);
        }
        return 0;
    }

    // ------------------------------------------------------------------ MediaStore

    static final List<File> videos = new ArrayList<>(), audios = new ArrayList<>();

    /**
     * Both lists are static, so they are cleared first. Otherwise files from an earlier test would
     * still be listed and would shift this test's ids.
     */
    static void installMediaStore() {
        videos.clear();
        audios.clear();
        Robolectric.buildContentProvider(Store.class).create("media");
    }

    /** Lists the file in the MediaStore; its content Uri opens the file. */
    static void addVideo(File file) {
        // The id is the new list size, i.e. the file's 1-based position, and it is the same id
        // Store.query reports. The first video added becomes .../video/media/1.
        videos.add(file);
        Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videos.size());
        // Registering a supplier for that exact Uri lets openInputStream on it read the file. Each
        // call opens a new FileInputStream, and an IOException is rethrown unchecked because the
        // supplier cannot throw checked exceptions.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** content://media/external/{video|audio}/media[/id]; ids are 1-based list positions. */
    public static class Store extends ContentProvider {
        /**
         * All data lives in the static lists, so creation has nothing to open and reports success.
         */
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any path containing /video/ reads the video list; every other path reads the audio
            // list.
            List<File> list = uri.getPath().contains("/video/") ? videos : audios;
            MatrixCursor c = new MatrixCursor(projection);
            // A numeric last segment selects one row by id; otherwise only is -1 and all rows are
            // returned. For .../video/media/2, only the second video added is listed.
            long only = uri.getLastPathSegment().matches("\\d+") ? ContentUris.parseId(uri) : -1;
            // Walks the list backwards so the newest file comes first; with three videos the rows
            // are ids 3, 2, 1.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (only != -1 && only != i + 1) continue;
                File f = list.get(i);
                // Columns are filled in the caller's projection order, so each row matches the
                // layout the caller asked for.
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) {
                    switch (projection[k]) {
                        case "_id": row[k] = (long) (i + 1); break;
                        case "_data": row[k] = f.getPath(); break;
                        // Only the last extension is dropped: "walk.mp4" gives "walk" and
                        // "a.b.mp4" gives "a.b".
                        case "title": row[k] = f.getName().replaceAll("\\.[^.]*$", ""); break;
                        // Duration is probed per row, in milliseconds. Any failure gives 0L, so
                        // one unreadable file does not break the whole cursor.
                        case "duration": try { row[k] = durationMs(f); } catch (Exception e) { row[k] = 0L; } break;
                        // Any other requested column, such as a display name, gets the full file
                        // name.
                        default: row[k] = f.getName();
                    }
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Uses the same /video/ test as query and stores the file named in the DATA column.
            // The returned id is the new size, so the inserted file can be queried at that id at
            // once.
            List<File> list = uri.getPath().contains("/video/") ? videos : audios;
            list.add(new File(values.getAsString(MediaStore.MediaColumns.DATA)));
            return ContentUris.withAppendedId(uri, list.size());
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    // ------------------------------------------------------------------ MediaMetadataRetriever

    /** Reads the real file: metadata with ffprobe, frames with ffmpeg. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever {
        /**
         * Set by either setDataSource; every later call reads this file.
         */
        private File file;

        @Implementation
        protected void setDataSource(String path) {
            // The path is taken as given; nothing checks that the file exists.
            file = new File(path);
        }

        @Implementation
        protected void setDataSource(Context context, Uri uri) throws Exception {
            if ("file".equals(uri.getScheme())) {
                file = new File(uri.getPath());
                return;
            }
            file = File.createTempFile("retrieved", ".media", dir);
            // Left open: closing a provider's ParcelFileDescriptor stream fails on JDK 17 under Robolectric.
            Files.copy(context.getContentResolver().openInputStream(uri), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        @Implementation
        protected String extractMetadata(int key) throws Exception {
            // Every key probes the file again. Answers are strings, with null for a missing stream
            // or a key not handled here.
            String probe = probe(file);
            switch (key) {
                // Whole milliseconds as text, e.g. "3000" for a three-second clip.
                case MediaMetadataRetriever.METADATA_KEY_DURATION: return "" + durationMs(file);
                // Only the presence of a stream of that type is checked, and "yes" is the answer
                // the platform gives for these keys.
                case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO: return probe.contains("codec_type=video") ? "yes" : null;
                case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO: return probe.contains("codec_type=audio") ? "yes" : null;
                // Width and height come from the first width= or height= line of the probe output.
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH: return value(probe, "width=");
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT: return value(probe, "height=");
                default: return null;
            }
        }

        /**
         * Returns the text after key on the first line that starts with it, e.g. "width=160" gives
         * "160"; returns null when no line matches.
         */
        private static String value(String probe, String key) {
            for (String line : probe.split("\n")) if (line.startsWith(key)) return line.substring(key.length());
            return null;
        }

        @Implementation
        protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) throws Exception {
            // timeUs is clamped at 0 and converted to seconds for -ss: 1500000 becomes "1.5" and
            // -1 becomes "0.0". Each call rewrites frame.png in dir and decodes it at once; option
            // and params do not change the result.
            File png = ffmpeg("-ss", String.valueOf(Math.max(timeUs, 0) / 1e6), "-i", file.getPath(), "-frames:v", "1", "frame.png");
            return BitmapFactory.decodeFile(png.getPath());
        }

        @Implementation
        protected Bitmap getFrameAtTime(long timeUs, int option) throws Exception {
            // Forwards with params null, reaching the same ffmpeg path.
            return getFrameAtTime(timeUs, option, null);
        }

        @Implementation
        protected Bitmap getFrameAtTime(long timeUs) throws Exception {
            // Passes option 0, which the three-argument version does not use.
            return getFrameAtTime(timeUs, 0, null);
        }

        @Implementation
        protected Bitmap getScaledFrameAtTime(long timeUs, int option, int w, int h, MediaMetadataRetriever.BitmapParams params) throws Exception {
            // Scales the full-size ffmpeg frame with filtering to exactly w by h. A 160x120 frame
            // asked for at 80x60 is halved, and a w:h unlike 4:3 changes the aspect.
            return Bitmap.createScaledBitmap(getFrameAtTime(timeUs, option, null), w, h, true);
        }

        @Implementation
        protected byte[] getEmbeddedPicture() {
            // No cover art is offered for any file.
            return null;
        }

        /**
         * Nothing is held between calls except the File reference, so release and close have
         * nothing to free; temp copies stay in dir.
         */
        @Implementation
        protected void release() {
        }

        @Implementation
        protected void close() {
        }
    }
}
