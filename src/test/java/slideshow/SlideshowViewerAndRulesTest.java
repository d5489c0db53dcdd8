/*
 * Drives three app screens under Robolectric and checks what each one shows, starts, writes or
 * refuses: the viewer for a created video, the main screen's add-post path, and the audio cutter.
 * The viewer test puts an ffmpeg-made clip in the app directory and gives its length to the
 * metadata shadow. It then walks through play, share, rename, details, open-with and delete,
 * reading the started intents from the activity shadow in order. The chooser test runs once with
 * no session and once after a sign-in that denies every permission. The cutter test opens first
 * with no tracks and then with a short and a long one.
 */
package slideshow;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;
import com.jalvomex.videoforsnack.master.mainactivities.MainActivityAdrianCottontop;
import com.jalvomex.videoforsnack.master.mainactivities.NewLoginSignUpStatusVideoAsherCougar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import welvanor.activities.ActivityAudioStatusEdit;
import welvanor.activities.StatusViewerActivityCamila;
import welvanor.libffmpeg.FileUtilsAriana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static slideshow.SlideshowJobsTest.label;
import static slideshow.SlideshowJobsTest.waitFor;

/** The created-video viewer and the rules the slideshow jobs rest on: the login gate, the permission check, the cutter's limits. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowViewerAndRulesTest {

    /**
     * Fires a toolbar menu item by id as if it were tapped, so the viewer's menu handler runs
     * without any overflow popup being opened; the flags argument 0 asks for no extra behaviour.
     */
    static void menu(Activity viewer, int item) {
        Toolbar bar = viewer.findViewById(R.id.list_item_video_toolbar);
        bar.getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void createdVideoViewer() throws Exception {
        Media.store();
        // Creates the target directory on the fresh test file system, because Files.copy throws
        // NoSuchFileException when the parent directory is missing.
        FileUtilsAriana.APP_DIRECTORY.mkdirs();
        File video = new File(FileUtilsAriana.APP_DIRECTORY, "video_trip.mp4");
        // The clip is a 3-second 320x240 test pattern at 15 frames per second; REPLACE_EXISTING
        // overwrites a leftover file of the same name instead of throwing.
        java.nio.file.Files.copy(Media.make("clip.mp4", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=15", "-t", "3", "-pix_fmt", "yuv420p").toPath(),
                video.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The URI uses the same provider authority the app uses, because the play and share
        // intents are compared to it and the metadata entry is keyed by it; the duration is
        // milliseconds as text, so ffmpeg's 3.0 s becomes "3000", which the label below shows as
        // 00:03.
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.jalvomex.videoforsnack.master.provider", video);
        // The device's media framework reads the file's length; here ffmpeg does.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "" + Math.round(Media.duration(video.getPath()) * 1000));

        // The viewer gets the file's absolute path under the "path" extra; setup() takes it
        // through create, start and resume.
        StatusViewerActivityCamila viewer = Robolectric.buildActivity(StatusViewerActivityCamila.class,
                new Intent().putExtra("path", video.getAbsolutePath())).setup().get();
        // The title is the file name without ".mp4"; the test waits for it instead of reading it
        // right after setup.
        waitFor(() -> label(viewer, R.id.list_item_video_title).equals("video_trip"), "title shown");
        assertEquals("00:03", label(viewer, R.id.list_item_video_duration));

        viewer.findViewById(R.id.list_item_video_clicker).performClick();
        // getNextStartedActivity removes each intent as it returns it, so every check takes
        // exactly one started activity, and a leftover intent would shift every later assertion.
        Intent play = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(uri, play.getData());
        viewer.findViewById(R.id.imgWhatsap).performClick();
        // The package is not installed yet, so the tap only shows a toast and starts nothing,
        // which the null check confirms.
        assertEquals("Installed application first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(viewer).getNextStartedActivity());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering the PackageInfo with the shadow package manager makes the app see the
        // package as installed, so the next tap builds a share aimed at it that carries the same
        // content URI.
        shadowOf(viewer.getPackageManager()).installPackage(whatsapp);
        viewer.findViewById(R.id.imgWhatsap).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        viewer.findViewById(R.id.imgShare).performClick();
        // The general share button goes through a system chooser rather than a fixed package.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());

        menu(viewer, R.id.action_rename);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.new_file_name)).setText("beach");
        // Confirming the rename moves the file within the same directory and keeps ".mp4": "beach"
        // becomes beach.mp4, the old file is gone and the title follows.
        rename.findViewById(R.id.ok_button).performClick();
        File renamed = new File(FileUtilsAriana.APP_DIRECTORY, "beach.mp4");
        assertTrue(renamed.exists());
        assertFalse(video.exists());
        assertEquals("beach", label(viewer, R.id.list_item_video_title));

        menu(viewer, R.id.action_detail);
        TextView path = ShadowDialog.getLatestDialog().findViewById(R.id.video_path);
        // The details dialog shows the renamed file's path, so the viewer tracks the new file and
        // not the one it was opened with.
        assertEquals("Path: " + renamed.getAbsolutePath(), path.getText().toString());
        menu(viewer, R.id.action_open_with);
        // The open-with URI is built from the renamed file, so a URI that still named
        // video_trip.mp4 would fail this check.
        assertEquals(FileProvider.getUriForFile(viewer, "com.jalvomex.videoforsnack.master.provider", renamed),
                shadowOf(viewer).getNextStartedActivity().getData());
        menu(viewer, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(viewer::isFinishing, "delete confirmed");
        assertFalse(renamed.exists());
        // After deleting, the viewer finishes and starts the main screen.
        assertEquals(MainActivityAdrianCottontop.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    /** "+" → Photo video: a guest goes to sign-in; a signed-in user who refuses the permissions stays on Main. */
    @Test
    public void chooserNeedsSessionAndPermissions() throws Exception {
        Media.store();
        // Built with no session stored, so the same two taps that serve a signed-in user send this
        // user to the sign-in screen.
        MainActivityAdrianCottontop main = Robolectric.buildActivity(MainActivityAdrianCottontop.class).setup().get();
        main.findViewById(R.id.linearUserAddPost).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtPhotoVideo).performClick();
        assertEquals(NewLoginSignUpStatusVideoAsherCougar.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Media.signIn("asker");
        // A new main screen is built after signing in; the same taps now start another activity,
        // which follow() returns as the one main asked to start.
        main = Robolectric.buildActivity(MainActivityAdrianCottontop.class).setup().get();
        main.findViewById(R.id.linearUserAddPost).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtPhotoVideo).performClick();
        Activity ask = start.TestBackend.follow(main);
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        // Request code 1, with the result array matching the asked array by index; -1 is
        // PackageManager.PERMISSION_DENIED, so all four permissions are refused.
        ask.onRequestPermissionsResult(1, asked, new int[]{-1, -1, -1, -1});
        // The condition is never true, so this only idles the loopers for the full 300 ms, letting
        // the refusal's posted work run.
        start.TestBackend.idleUntil(() -> false, 300);
        assertTrue(ask.isFinishing());
        // Main's intent queue holds the system permission request and then nothing, so refusing
        // started no chooser.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull("refused: no chooser", shadowOf(main).getNextStartedActivity());
    }

    /** The cutter: a device without songs says so; the list shows each song's length; a clip under 15 seconds is refused, not encoded, and not made the music. */
    @Test
    public void cutterRefusesMissingAndShortMusic() throws Exception {
        Media.Store store = Media.store();
        // Every source the player shadow opens reports 10000 ms with no preparation delay, so any
        // track the cutter plays through it counts as 10 s long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        Intent slide = new Intent().putExtra("from_", "slide");
        // With an empty media store, the cutter opened with "from_" set to "slide" can only report
        // that there are no songs.
        Robolectric.buildActivity(ActivityAudioStatusEdit.class, slide).setup();
        waitFor(() -> "No Music found in device!".equals(ShadowToast.getTextOfLatestToast()), "no songs toast");

        // The store durations in milliseconds match the clip lengths in seconds, 10 s and 65 s.
        store.track("Short song", Media.song("short.mp3", 10, 520), 10000);
        store.track("Long song", Media.song("long.mp3", 65, 520), 65000);
        ActivityAudioStatusEdit cutter = Robolectric.buildActivity(ActivityAudioStatusEdit.class, slide).setup().get();
        // A non-empty end-time label is taken as the sign that a track is loaded.
        waitFor(() -> !label(cutter, R.id.endtext).isEmpty(), "track loaded");
        ((RecyclerView) cutter.findViewById(R.id.rvMusicList)).scrollToPosition(1);
        // The list row is read only after it is scrolled into view, since RecyclerView binds only
        // the rows it shows; 65000 ms becomes 1 minute 5 seconds, formatted "1:05" with no leading
        // zero on the minutes.
        TextView length = SlideshowJobsTest.cell(cutter, R.id.rvMusicList, 1).itemView.findViewById(R.id.music_duration);
        assertEquals("1:05", length.getText().toString());
        start.TestBackend.idleUntil(() -> false, 500);
        // Next is pressed while the player shadow reports 10 s for any source.
        cutter.findViewById(R.id.toolbar_next).performClick();
        String refusal = cutter.getString(R.string.too_small_error);
        // The null check on the message view guards the cast while the dialog's content is not yet
        // in place; the text must equal the too_small_error string resource.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && refusal.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()), "refusal shown");
        assertFalse(cutter.isFinishing());
        // The refusal leaves the cutter open and writes no tmp.aac to the temporary audio
        // directory.
        assertFalse(new File(FileUtilsAriana.TEMP_DIRECTORY_AUDIO, "tmp.aac").exists());
        assertNull("a refused cut leaves the music as it was", AppClassChinchilla.getInstance().getMusicData());
    }
}
