/*
 * Supplies the device side of the slideshow tests. It provides an in-memory media provider under
 * authority "media", image and MP3 files generated on the host by ffmpeg, a way to run an
 * IntentService the app started, and a signed-in session. store must be called first, since it
 * starts the test backend and creates the provider. Tests then add rows with image and track,
 * pointing at files from photo and song. Generated files stay under DIR and are reused by later
 * runs; duration measures outputs by decoding them with ffmpeg.
 */
package slideshow;

import android.app.Application;
import android.app.IntentService;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;
import start.TestBackend;

import static org.robolectric.Shadows.shadowOf;

/** The device's part for the slideshow jobs: a media store with files made by ffmpeg, and services run as a device runs them. */
public final class Media {

    /** MediaStore's provider ("media"): one table per kind (images, audio, video); queries return every row of the kind. */
    public static class Store extends ContentProvider {
        /**
         * One list for every kind; each row's "kind" column is matched against the URI's second
         * path segment, for example external/images/media gives images.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the requested columns, and a column a row lacks comes back
            // null. Selection, arguments and order are ignored, so every row of the kind comes
            // back in insertion order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                if (!uri.getPathSegments().get(1).equals(row.getAsString("kind"))) continue;
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The kind is taken from the URI the same way query reads it, so inserted rows are
            // found again by kind.
            values.put("kind", uri.getPathSegments().get(1));
            rows.add(values);
            // The URI ends in the list size after the insert (the seventh row gives ".../7"), not
            // in the row's _id.
            return Uri.withAppendedPath(uri, "" + rows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int before = rows.size();
            // Deletes only rows whose _data equals the first selection argument; with null args
            // nothing goes and 0 is returned.
            rows.removeIf(row -> args != null && args[0].equals(row.getAsString("_data")));
            return before - rows.size();
        }

        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        @Override public String getType(Uri uri) { return null; }

        /**
         * The album name fills both bucket columns, so albums are grouped and shown by the same
         * string.
         */
        void image(String album, File file) {
            ContentValues row = new ContentValues();
            row.put("kind", "images");
            row.put("_data", file.getAbsolutePath());
            row.put("bucket_id", album);
            row.put("bucket_display_name", album);
            rows.add(row);
        }

        void track(String title, File file, long ms) {
            ContentValues row = new ContentValues();
            row.put("kind", "audio");
            // One more than the row count at the time, so after six images the first track gets
            // _id 7.
            row.put("_id", rows.size() + 1);
            row.put("title", title);
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", file.getName());
            // Milliseconds, as MediaStore keeps durations.
            row.put("duration", ms);
            row.put("is_music", 1);
            rows.add(row);
        }
    }

    /**
     * Relative to the working directory, resolved once when the class loads.
     */
    static final File DIR = new File("target/slideshow-media").getAbsoluteFile();

    /** The stand-in server, then the media store (after the manifest's providers). */
    static Store store() {
        // Creating the provider with authority "media" makes content resolver calls on media URIs
        // reach this Store.
        TestBackend.server();
        return Robolectric.buildContentProvider(Store.class).create("media").get();
    }

    /** Runs ffmpeg (lavfi sources) once per name and returns the file. */
    static File make(String name, String... args) throws Exception {
        // An existing file is returned as it is, so each name is made once, across runs too; new
        // args under an old name do not remake it.
        File out = new File(DIR, name);
        if (out.exists()) return out;
        DIR.mkdirs();
        // -y overwrites, -loglevel error limits output to errors, and inheritIO shows it in the
        // test's console; a non-zero exit fails the test.
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(List.of(args));
        cmd.add(out.getPath());
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new AssertionError("ffmpeg " + name);
        return out;
    }

    static File photo(String name, String pattern) throws Exception {
        // One 800x600 frame of the named lavfi source, for example "testsrc=size=800x600".
        return make(name, "-f", "lavfi", "-i", pattern + "=size=800x600", "-frames:v", "1");
    }

    static File song(String name, int seconds, int hz) throws Exception {
        // A sine tone as 128 kbit/s MP3; song("alpha.mp3", 20, 440) makes 20 s of 440 Hz.
        return make(name, "-f", "lavfi", "-i", "sine=frequency=" + hz + ":duration=" + seconds, "-c:a", "libmp3lame", "-b:a", "128k");
    }

    /** A media file's duration in seconds, as ffmpeg finds it by decoding the whole file. */
    static double duration(String path) throws Exception {
        // Decodes into the null muxer, with stderr merged into stdout where ffmpeg writes its
        // progress lines.
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-i", path, "-f", "null", "-").redirectErrorStream(true).start();
        // Output is read to the end before waitFor, so ffmpeg cannot stall on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        // Every match overwrites the last, so the final time= wins; "time=00:01:02.50" gives
        // 0·3600 + 1·60 + 2.5 = 62.5. No match leaves -1.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("time=(\\d+):(\\d+):([\\d.]+)").matcher(out);
        double seconds = -1;
        while (m.find()) seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
        return seconds;
    }

    /** Starts the service the app asked for last, as a device does: created on the main thread, its intent handled on a worker. */
    static Thread runService(Class<? extends IntentService> cls) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Services started before the wanted one are taken off the queue and lost to later calls;
        // intents without a component are skipped.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(cls.getName())));
        if (intent == null) throw new AssertionError("not started: " + cls.getSimpleName());
        // create() runs onCreate on the test thread, which stands for the main thread here.
        IntentService service = Robolectric.buildIntentService(cls, intent).create().get();
        // Looked up on cls itself, as onHandleIntent is protected; a class that only inherits it
        // would throw NoSuchMethodException.
        Method handle = cls.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        // An effectively final copy for the lambda, since intent is reassigned in the loop.
        Intent started = intent;
        Thread worker = new Thread(() -> {
            // A failure is rethrown on the worker, which ends that thread without failing the test
            // by itself; callers join or poll the thread they get back.
            try { handle.invoke(service, started); } catch (Exception e) { throw new RuntimeException(e); }
        });
        worker.start();
        return worker;
    }

    /** Signs a new user up through the app's own call and stores the session as the Login fragment does. */
    static void signIn(String name) throws Exception {
        // nanoTime makes each email new, so every call signs up a new user.
        String email = name + System.nanoTime() + "@example.com";
        AppApis api = APIclientData.getClient().create(AppApis.class);
        // The app's own Retrofit client and signup call; the header comes from name followed by
        // email, and the first profile in the body is used.
        galneno.otherpojo.DadaUserLoginModel.UserProfile user = api.PostUserEmailSignupInfo(Utils.findheader(name + email), name, email, "", "", "", "", "")
                .execute().body().getUserProfile().get(0);
        // commit writes at once, so activities opened next see the session.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_pref", Context.MODE_PRIVATE).edit()
                .putString("extra_user_id", user.getUserID()).putString("extra_access_token", user.getToken()).commit();
    }

    /**
     * Decoded with the platform's default charset.
     */
    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }
}
