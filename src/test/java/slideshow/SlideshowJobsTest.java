/*
 * Drives the photo slideshow end to end: choosing photos by album, arranging them, picking a
 * theme, cutting music, building the video and cancelling a build. setUp fills the media store
 * with two albums of three photos and two tones, signs a user in and grants the permissions the
 * screens use. The helpers chain the screens in order (chooser, toEdit, toPreview, cutMusic,
 * build), each following the activity the last one started. The selection lives in the application
 * object, which selected reads. Services run on worker threads through Media.runService, so tests
 * join them or use waitFor, which fails when a condition stays false for 60 s.
 */
package slideshow;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;
import com.jalvomex.videoforsnack.master.mainactivities.AddUserPostUserPostLandonCoral;
import com.jalvomex.videoforsnack.master.mainactivities.MainActivityAdrianCottontop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import welvanor.activities.ActivityAudioStatusEdit;
import welvanor.activities.StatusImageSelectionIsabella;
import welvanor.activities.StatusImgEditActivitySophia;
import welvanor.activities.StatusPreviewActivityGrace;
import welvanor.activities.StatusVidProgressActivityChloeHailey;
import welvanor.libffmpeg.FileUtilsAriana;
import welvanor.model.ImageDataModelSophia;
import welvanor.services.StatusImageGeneratorServiceOlivia;
import welvanor.services.StatusVideoGeneratorServiceIsabella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The slideshow maker from Main's "+" sheet, on photos and songs made by ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowJobsTest {
    Media.Store store;
    AppClassChinchilla app;
    /**
     * Index i holds trip<i>.jpg and pet<i>.jpg.
     */
    File[] trips = new File[3], pets = new File[3];

    @Before
    public void setUp() throws Exception {
        store = Media.store();
        app = AppClassChinchilla.getInstance();
        // Three different sources keep the Trips photos apart; Pets uses testsrc2 twice and
        // mandelbrot for its third.
        String[] patterns = {"testsrc", "smptebars", "rgbtestsrc"};
        for (int i = 0; i < 3; i++) {
            store.image("Trips", trips[i] = Media.photo("trip" + i + ".jpg", patterns[i]));
            store.image("Pets", pets[i] = Media.photo("pet" + i + ".jpg", i == 2 ? "mandelbrot" : "testsrc2"));
        }
        // The durations stored match the generated tones, 20 s and 25 s.
        store.track("Alpha song", Media.song("alpha.mp3", 20, 440), 20000);
        store.track("Beta song", Media.song("beta.mp3", 25, 660), 25000);
        // Every MediaPlayer source reports 20000 ms, whichever file it is.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        // Signed in before any screen opens, so Main starts with a session.
        Media.signIn("maker");
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    static void waitFor(BooleanSupplier cond, String what) {
        assertTrue(what, start.TestBackend.idleUntil(cond, 60000));
    }

    static RecyclerView.ViewHolder cell(Activity a, int list, int pos) {
        RecyclerView rv = a.findViewById(list);
        // Rows bind only after layout, so the holder is awaited and then looked up again.
        waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null, "cell " + pos);
        return rv.findViewHolderForAdapterPosition(pos);
    }

    /** Main (signed in) → "+" → Photo video → the chooser. */
    StatusImageSelectionIsabella openChooser() throws Exception {
        // setup() takes Main through create, start and resume.
        MainActivityAdrianCottontop main = Robolectric.buildActivity(MainActivityAdrianCottontop.class).setup().get();
        main.findViewById(R.id.linearUserAddPost).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtPhotoVideo).performClick();
        // A condition that never holds turns idleUntil into a plain 300 ms idle.
        start.TestBackend.idleUntil(() -> false, 300);
        Activity next = start.TestBackend.follow(main);
        assertTrue("chooser opens", next instanceof StatusImageSelectionIsabella);
        return (StatusImageSelectionIsabella) next;
    }

    /** Taps images of the album at albumPos (albums sort by name: Pets, Trips) once their thumbnails show. */
    static void pick(Activity chooser, int albumPos, int... images) {
        // Opens the album, then taps images in the given order, which becomes the selection order.
        cell(chooser, R.id.rvAlbum, albumPos).itemView.findViewById(R.id.clickableView).performClick();
        for (int i : images) {
            ImageView thumb = cell(chooser, R.id.rvImageAlbum, i).itemView.findViewById(R.id.imageView1);
            waitFor(() -> thumb.getDrawable() != null, "thumbnail " + i);
            // The holder is fetched again after the wait, since the list may have rebound it while
            // the image loaded.
            cell(chooser, R.id.rvImageAlbum, i).itemView.findViewById(R.id.clickableView).performClick();
        }
    }

    static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    ArrayList<String> selected() {
        ArrayList<String> paths = new ArrayList<>();
        // File names only, in selection order.
        for (ImageDataModelSophia image : app.getSelectedImages()) paths.add(new File(image.imagePath).getName());
        return paths;
    }

    /** The chooser as Main's granted "+" → Photo video opens it (pickPhotos takes that path itself). */
    StatusImageSelectionIsabella chooser() {
        // Loads the folder list first, as Main's path does before this chooser opens.
        app.getFolderList();
        return Robolectric.buildActivity(StatusImageSelectionIsabella.class).setup().get();
    }

    StatusImgEditActivitySophia toEdit(int trips) throws Exception {
        StatusImageSelectionIsabella chooser = chooser();
        // Trips is album 1 and Pets album 0; toEdit(4) takes trip0, trip1, trip2, then pet0.
        pick(chooser, 1, java.util.stream.IntStream.range(0, Math.min(trips, 3)).toArray());
        if (trips > 3) pick(chooser, 0, java.util.stream.IntStream.range(0, trips - 3).toArray());
        chooser.findViewById(R.id.toolbar_next).performClick();
        return start.TestBackend.follow(chooser);
    }

    static void goToAnimation(Activity edit) {
        ArrayList<View> found = new ArrayList<>();
        // Found by its text; the first match is tapped.
        edit.getWindow().getDecorView().findViewsWithText(found, edit.getString(R.string.next), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    StatusPreviewActivityGrace toPreview(int trips) throws Exception {
        StatusImgEditActivitySophia edit = toEdit(trips);
        goToAnimation(edit);
        return start.TestBackend.follow(edit);
    }

    /** The preview's music button → the cutter in "slide" mode; taps track row, then Next until the track is handed over. */
    ActivityAudioStatusEdit cutMusic(StatusPreviewActivityGrace preview, int row) throws Exception {
        preview.findViewById(R.id.llPreviewMusic).performClick();
        ActivityAudioStatusEdit cutter = start.TestBackend.follow(preview);
        RecyclerView.ViewHolder track = cell(cutter, R.id.rvMusicList, row);
        // Row 0 is loaded as the cutter opens; any other row is tapped to load it.
        if (row > 0) track.itemView.findViewById(R.id.musci_layout).performClick();
        // endtext fills in once the track has loaded.
        waitFor(() -> !label(cutter, R.id.endtext).isEmpty(), "track loaded");
        start.TestBackend.idleUntil(() -> false, 500);
        // Cleared so what is read afterwards is the track this cut hands over.
        app.setMusicData(null);
        cutter.findViewById(R.id.toolbar_next).performClick();
        waitFor(() -> cutter.isFinishing(), "cutter hands the track over");
        return cutter;
    }

    @Test
    public void pickPhotos() throws Exception {
        StatusImageSelectionIsabella chooser = openChooser();
        // Pets and Trips.
        assertEquals(2, ((RecyclerView) chooser.findViewById(R.id.rvAlbum)).getAdapter().getItemCount());
        // trip0 and trip2 only, which Next refuses as too few.
        pick(chooser, 1, 0, 2);
        chooser.findViewById(R.id.toolbar_next).performClick();
        assertEquals("Please Select more then 2 Images for create video", ShadowToast.getTextOfLatestToast());
        // No activity follows the refusal.
        assertNull(shadowOf(chooser).getNextStartedActivity());

        // pet1 then pet0 bring the count to 4, in tap order.
        pick(chooser, 0, 1, 0);
        assertEquals("4", label(chooser, R.id.tvImageCount));
        assertEquals(chooser.getString(R.string.next) + " (4)", label(chooser, R.id.toolbar_next));
        // Turned, the screen is made again from its saved state and keeps the pick.
        android.os.Bundle state = new android.os.Bundle();
        // Saves the state as a rotation would; the new chooser is built from it with the same
        // intent.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(chooser, state);
        chooser = Robolectric.buildActivity(StatusImageSelectionIsabella.class, chooser.getIntent()).setup(state).get();
        assertEquals("4", label(chooser, R.id.tvImageCount));
        chooser.findViewById(R.id.toolbar_next).performClick();
        Activity edit = start.TestBackend.follow(chooser);
        assertTrue(edit instanceof StatusImgEditActivitySophia);
        // Tap order: the two Trips photos, then pet1 and pet0.
        assertEquals(java.util.List.of("trip0.jpg", "trip2.jpg", "pet1.jpg", "pet0.jpg"), selected());
        // Four photos and one more tile, the add-more tile that arrangePhotos later taps after the
        // last photo.
        assertEquals(5, ((RecyclerView) edit.findViewById(R.id.rvVideoAlbum)).getAdapter().getItemCount());
    }

    /**
     * Coordinates are relative to view; the looper is idled 1000 ms after a down so a long press
     * fires, 20 ms after any other action.
     */
    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(action == MotionEvent.ACTION_DOWN ? 1000 : 20));
    }

    @Test
    public void arrangePhotos() throws Exception {
        StatusImgEditActivitySophia edit = toEdit(4);
        RecyclerView grid = edit.findViewById(R.id.rvVideoAlbum);
        java.util.Map<View, String> tiles = new java.util.HashMap<>();
        // Maps each tile view to its photo, so the shown order can be read back from the views
        // after they move.
        for (int i = 0; i < 4; i++) tiles.put(cell(edit, R.id.rvVideoAlbum, i).itemView, selected().get(i));
        // Long press on the first photo of the second row, then the finger goes up past the row above.
        View held = cell(edit, R.id.rvVideoAlbum, 3).itemView;
        // Centre of the held tile, the first of the second row.
        float x = held.getX() + held.getWidth() / 2f, y = held.getY() + held.getHeight() / 2f;
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        // Twelve steps of a tenth of a tile each move 1.2 rows up, carrying pet0 from position 3
        // past the row above to position 0.
        for (int step = 1; step <= 12; step++) touch(grid, MotionEvent.ACTION_MOVE, x, y - step * held.getHeight() / 10f);
        ArrayList<String> shown = new ArrayList<>();
        // Read while the finger is still down, from the views now at positions 0 to 3.
        for (int i = 0; i < 4; i++) shown.add(tiles.get(grid.findViewHolderForAdapterPosition(i).itemView));
        assertEquals(java.util.List.of("pet0.jpg", "trip0.jpg", "trip1.jpg", "trip2.jpg"), shown);
        touch(grid, MotionEvent.ACTION_UP, x, y - 1.2f * held.getHeight());
        // After the finger lifts, the app's selection follows the shown order.
        assertEquals(shown, selected());

        // Removing position 1 twice takes out trip0 and then trip1, leaving pet0 and trip2.
        View remove = cell(edit, R.id.rvVideoAlbum, 1).itemView.findViewById(R.id.imgView_remove);
        remove.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Fetched again, since the removal rebinds position 1.
        remove = cell(edit, R.id.rvVideoAlbum, 1).itemView.findViewById(R.id.imgView_remove);
        remove.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(java.util.List.of("pet0.jpg", "trip2.jpg"), selected());
        assertTrue("the editor hears of each removal", new File(FileUtilsAriana.TEMP_DIRECTORY, ".IMGEffects").isDirectory());
        goToAnimation(edit);
        // Two photos are too few again, so Next gives the message and no activity.
        assertEquals("Please Select more then 2 Images for create video", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());

        // Add more keeps the selection: the chooser opens with the two images still picked.
        cell(edit, R.id.rvVideoAlbum, 2).itemView.findViewById(R.id.rv_addmore).performClick();
        // Position 2 is the add-more tile, just after the two remaining photos.
        StatusImageSelectionIsabella chooser = start.TestBackend.follow(edit);
        assertEquals("2", label(chooser, R.id.tvImageCount));
        // pet2 makes a third photo, added after the kept two.
        pick(chooser, 0, 2);
        chooser.findViewById(R.id.toolbar_next).performClick();
        edit = start.TestBackend.follow(chooser);
        assertEquals(java.util.List.of("pet0.jpg", "trip2.jpg", "pet2.jpg"), selected());
        goToAnimation(edit);
        assertTrue(start.TestBackend.follow(edit) instanceof StatusPreviewActivityGrace);

        // Opened from the preview to change the pick, the chooser keeps it, and Next hands it back.
        StatusImageSelectionIsabella change = Robolectric.buildActivity(StatusImageSelectionIsabella.class,
                new Intent().putExtra(StatusImageSelectionIsabella.EXTRA_FROM_PREVIEW, true)).setup().get();
        // Built directly with EXTRA_FROM_PREVIEW, the chooser shows the three photos still held by
        // the application.
        assertEquals("3", label(change, R.id.tvImageCount));
        change.findViewById(R.id.toolbar_next).performClick();
        assertTrue("Next hands the pick back", change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
    }

    @Test
    public void chooseTheme() throws Exception {
        StatusPreviewActivityGrace preview = toPreview(3);
        // The frame service runs to its end before the frames are counted.
        Media.runService(StatusImageGeneratorServiceOlivia.class).join();
        // For three photos, (2·3 − 1)·15 = 75 frames.
        assertEquals((2 * 3 - 1) * 15, app.videoImages.size());
        assertTrue(app.videoImages.get(0).contains("/Shuffle/"));
        ImageView shown = preview.findViewById(R.id.ivPreview);
        // Cleared, so the wait below proves a new frame is drawn.
        shown.setImageDrawable(null);
        waitFor(() -> shown.getDrawable() != null, "preview plays the frames");

        cell(preview, R.id.rvThemes, 0).itemView.findViewById(R.id.rv_main).performClick();
        // Tapping theme 0, the current one, starts no service.
        assertNull("the current theme again changes nothing", shadowOf(app).getNextStartedService());
        cell(preview, R.id.rvThemes, 1).itemView.findViewById(R.id.rv_main).performClick();
        // peek leaves the intent queued for runService to take.
        assertEquals("Fade", shadowOf(app).peekNextStartedService().getStringExtra("selected_theme"));
        Media.runService(StatusImageGeneratorServiceOlivia.class).join();
        // The same 75 frames, now of the Fade theme.
        assertEquals(75, app.videoImages.size());
        assertTrue(app.videoImages.get(74).contains("/Fade/"));
        assertTrue(((android.widget.CheckBox) cell(preview, R.id.rvThemes, 1).itemView.findViewById(R.id.cbSelect1)).isChecked());
        // The old theme's folder goes in the background, hence the wait.
        waitFor(() -> !new File(FileUtilsAriana.TEMP_DIRECTORY, "Shuffle").exists(), "old theme frames removed");
    }

    @Test
    public void cutMusicFromThePreview() throws Exception {
        StatusPreviewActivityGrace preview = toPreview(3);
        cutMusic(preview, 0);
        File cut = new File(FileUtilsAriana.TEMP_DIRECTORY_AUDIO, "tmp.aac");
        // Row 0 is Alpha, 20 s; its cut goes to tmp.aac, which the Beta cut then overwrites.
        assertEquals(cut.getAbsolutePath(), app.getMusicData().track_data);
        assertEquals(20000, app.getMusicData().track_duration);
        // Decoded length within 0.3 s.
        assertEquals(20.0, Media.duration(cut.getPath()), 0.3);

        cutMusic(preview, 1);
        assertEquals("Beta song", app.getMusicData().getTrack_Title());
        assertEquals(25.0, Media.duration(cut.getPath()), 0.3);
        // Resuming makes the preview show the newly chosen title.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(preview);
        assertEquals("Beta song", label(preview, R.id.tvPreviewMusic));
    }

    /** The preview's "create video" → the builder and the progress screen; returns the built file once the post screen opens. */
    Intent build(StatusPreviewActivityGrace preview) throws Exception {
        // Frames are finished before Next is tapped.
        Media.runService(StatusImageGeneratorServiceOlivia.class).join();
        preview.findViewById(R.id.toolbar_next).performClick();
        StatusVidProgressActivityChloeHailey progress = start.TestBackend.follow(preview);
        // The screen drops a percentage that comes while its dial still moves: the frames' dial
        // ends before the build starts, and the last one ends before the label is read.
        start.TestBackend.idleUntil(() -> false, 300);
        // Runs on its own thread; the post screen is awaited while it works, then the thread is
        // joined so the file is complete.
        Thread builder = Media.runService(StatusVideoGeneratorServiceIsabella.class);
        Intent[] post = new Intent[1];
        waitFor(() -> (post[0] = shadowOf(progress).getNextStartedActivity()) != null, "post screen opens");
        builder.join();
        // A further idle, so the label shows the last percentage.
        start.TestBackend.idleUntil(() -> false, 300);
        assertEquals(AddUserPostUserPostLandonCoral.class.getName(), post[0].getComponent().getClassName());
        assertEquals("_slideshow", post[0].getStringExtra("type"));
        // The % sign is stripped before parsing.
        assertTrue("video phase shown", Float.parseFloat(label(progress, R.id.txtProg).replace("%", "")) > 25);
        return post[0];
    }

    @Test
    public void buildVideo() throws Exception {
        app.setMusicData(null);
        // Three photos give 2·3 − 1 = 5 s, within 0.15 s.
        String plain = build(toPreview(3)).getStringExtra("custom_file");
        assertEquals(2 * 3 - 1, Media.duration(plain), 0.15);

        StatusPreviewActivityGrace preview = toPreview(4);
        cutMusic(preview, 0);
        String scored = build(preview).getStringExtra("custom_file");
        // Each build writes a new file.
        assertFalse(plain.equals(scored));
        assertEquals(2 * 4 - 1, Media.duration(scored), 0.15);
        // ffprobe prints stream types one per line; "video" then "audio" shows the cut track was
        // added.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", scored).start();
        assertEquals("video\naudio", new String(probe.getInputStream().readAllBytes()).trim());
        Process picture = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries", "stream=duration", "-of", "csv=p=0", scored).start();
        // The picture stream alone: 2·4 − 1 = 7 s, against a 20 s track.
        assertEquals("the picture lasts as long as the sound", 2 * 4 - 1, Double.parseDouble(new String(picture.getInputStream().readAllBytes()).trim()), 0.15);
    }

    static int videos() {
        // listFiles gives null when the directory is missing, counted as 0.
        File[] videos = FileUtilsAriana.APP_DIRECTORY.listFiles((d, n) -> n.endsWith(".mp4"));
        return videos == null ? 0 : videos.length;
    }

    @Test
    public void cancelBuild() throws Exception {
        app.setMusicData(null);
        // 15 photos (the most), so the frames take seconds and the cancel comes while they are made.
        StatusImageSelectionIsabella chooser = chooser();
        // Five rounds over Trips 0, 1 and 2 make 15 picks, since repeated taps each add an entry.
        pick(chooser, 1, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2);
        chooser.findViewById(R.id.toolbar_next).performClick();
        StatusImgEditActivitySophia edit = start.TestBackend.follow(chooser);
        goToAnimation(edit);
        StatusPreviewActivityGrace preview = start.TestBackend.follow(edit);
        // Counted before the build, to show afterwards that no video was kept.
        int videosBefore = videos();
        // On its worker; the loop below spins until the flag is false and at least one frame
        // exists, so Next is tapped while frames are being made.
        Thread frames = Media.runService(StatusImageGeneratorServiceOlivia.class);
        while (StatusImageGeneratorServiceOlivia.isImageComplate || app.videoImages.isEmpty()) Thread.yield();
        preview.findViewById(R.id.toolbar_next).performClick();
        Thread builder = Media.runService(StatusVideoGeneratorServiceIsabella.class);
        StatusVidProgressActivityChloeHailey progress = start.TestBackend.follow(preview);

        // The id is resolved through the Facebook library's R class.
        progress.findViewById(com.facebook.R.id.cancel_action).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button answers by staying.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Asked again; this time the positive button goes back.
        progress.findViewById(com.facebook.R.id.cancel_action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(progress::isFinishing, "go back");
        assertFalse("stay here only closes the question", ask.isShowing());
        // Frames still being made shows the cancel came mid-generation.
        assertTrue(frames.isAlive());
        // Going back lands on the editor.
        assertTrue(start.TestBackend.follow(progress) instanceof StatusImgEditActivitySophia);
        waitFor(() -> !builder.isAlive(), "builder stops");
        frames.join();
        start.TestBackend.idleUntil(() -> false, 300);
        assertNull("no post screen", shadowOf(progress).getNextStartedActivity());
        // No new .mp4 after the cancel.
        assertEquals(videosBefore, videos());
        // The 15 picks survive the cancel.
        assertEquals(15, app.getSelectedImages().size());
    }
}
