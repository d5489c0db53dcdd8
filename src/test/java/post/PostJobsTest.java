package post;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.mainactivities.MainActivityAdrianCottontop;
import com.jalvomex.videoforsnack.master.mainactivities.NewLoginSignUpStatusVideoAsherCougar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.AppconstantFtg;
import apputil.Utils;
import galneno.otherpojo.DadaUserLoginModel;
import matisseimage.ui.MatisseActivity;
import recording.GallerySelectedVideo_A;
import recording.Preview_Video_A;
import recording.RecorderActivity;
import start.TestBackend;
import welvanor.activities.StatusImageSelectionIsabella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Post creation, J46-J54: each job from the screen the app opens it from, on media made with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMedia.Retriever.class)
public class PostJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() throws Exception {
        TestBackend.server();
        DeviceMedia.dir = Files.createTempDirectory("post-media").toFile();
        DeviceMedia.installMediaStore();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
    }

    /** Signs a new user up through the app's own calls and stores the session as the Login fragment does. */
    private String[] signIn(String name) throws Exception {
        String email = name.toLowerCase() + System.nanoTime() + "@example.org";
        AppApis api = APIclientData.getClient().create(AppApis.class);
        api.CheckEmailAPI(Utils.findheader(email + "email"), email, "", "email").execute();
        DadaUserLoginModel.UserProfile user = api.PostUserEmailSignupInfo(Utils.findheader(name + email), name, email,
                "", "", "", "", "").execute().body().getUserProfile().get(0);
        app.getSharedPreferences("app_pref", 0).edit().putString("extra_user_id", user.getUserID())
                .putString("extra_access_token", user.getToken()).apply();
        return new String[]{user.getUserID(), user.getToken()};
    }

    /** Main "+" and one option of the sheet. */
    private MainActivityAdrianCottontop choose(int option) {
        MainActivityAdrianCottontop main = Robolectric.buildActivity(MainActivityAdrianCottontop.class).setup().get();
        TestBackend.idleUntil(() -> false, 300);
        main.findViewById(R.id.linearUserAddPost).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        TestBackend.idleUntil(() -> false, 200);
        return main;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        final Activity[] got = new Activity[1];
        TestBackend.idleUntil(() -> {
            try {
                if (got[0] == null) got[0] = TestBackend.follow(from);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return got[0] != null;
        }, 60000);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), got[0]);
        assertEquals(expected, got[0].getClass());
        return (T) got[0];
    }

    /** Taps the nearest clickable view around the text (a list row, a chip). */
    static boolean tapText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Picks the newest video in MatisseActivity and hands its result back to the caller. */
    private static void pickInMatisse(Activity caller) throws Exception {
        Intent request = shadowOf(caller).peekNextStartedActivityForResult().intent;
        MatisseActivity picker = next(caller, MatisseActivity.class);
        TestBackend.idleUntil(() -> false, 200);
        androidx.recyclerview.widget.RecyclerView grid = picker.findViewById(R.id.recyclerMedia);
        grid.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    // ------------------------------------------------------------------ J46

    @Test
    public void j46_chooserGatesGuestsAndOpensEachCreatorForMembers() throws Exception {
        // A guest: every option leads to the sign-in screen.
        next(choose(R.id.txtGallery), NewLoginSignUpStatusVideoAsherCougar.class);

        signIn("Ava");
        MainActivityAdrianCottontop main = choose(R.id.txtCreateVideo);
        next(main, RecorderActivity.class);
        assertTrue(new File(AppconstantFtg.app_folder).isDirectory());
        next(choose(R.id.txtPhotoVideo), StatusImageSelectionIsabella.class);
        next(choose(R.id.txtGallery), MatisseActivity.class);
    }

    // ------------------------------------------------------------------ J47

    @Test
    public void j47_recordTakesAClipIntoThePreview() throws Exception {
        DeviceMedia.addVideo(DeviceMedia.clip("walk.mp4", 3));
        DeviceMedia.addVideo(DeviceMedia.clip("long.mp4", 14));
        signIn("Ben");
        RecorderActivity recorder = next(choose(R.id.txtCreateVideo), RecorderActivity.class);
        recorder.findViewById(R.id.txtPickClip).performClick();
        pickInMatisse(recorder);
        next(recorder, Preview_Video_A.class);
        // Cut to max_recording_duration (10 s).
        long ms = DeviceMedia.durationMs(new File(AppconstantFtg.outputfile2));
        assertTrue("output2 is " + ms + " ms", ms > 9000 && ms <= 10500);
    }

    // ------------------------------------------------------------------ J48

    @Test
    public void j48_galleryImportComposes720x1280IntoTheGalleryScreen() throws Exception {
        signIn("Cy");
        for (int seconds : new int[]{4, 63}) {
            DeviceMedia.addVideo(DeviceMedia.clip("gallery" + seconds + ".mp4", seconds));
            MainActivityAdrianCottontop main = choose(R.id.txtGallery);
            pickInMatisse(main);
            GallerySelectedVideo_A gallery = next(main, GallerySelectedVideo_A.class);
            assertEquals(AppconstantFtg.gallery_resize_video, gallery.getIntent().getStringExtra("video_path"));
            File out = new File(AppconstantFtg.gallery_resize_video);
            String probe = DeviceMedia.probe(out);
            assertTrue(probe, probe.contains("width=720") && probe.contains("height=1280"));
            long ms = DeviceMedia.durationMs(out);
            // Over 60 s the clip is first trimmed to 1-60 s.
            assertTrue(seconds + " s gave " + ms + " ms", seconds < 60 ? Math.abs(ms - seconds * 1000) < 500 : ms <= 61500 && ms >= 59000);
            assertTrue(main.isFinishing());
        }
    }

    // ------------------------------------------------------------------ J49, J50

    /** The Gallery screen as Main opens it, on a 720x1280 clip at gallery_resize_video. */
    private GallerySelectedVideo_A gallery(int seconds) throws Exception {
        new File(AppconstantFtg.app_folder).mkdirs();
        Files.copy(DeviceMedia.ffmpeg("-i", DeviceMedia.clip("cam.mp4", seconds).getPath(), "-vf", "scale=720:1280", "-c:v", "libx264",
                "-preset", "ultrafast", "-c:a", "copy", "resized.mp4").toPath(), new File(AppconstantFtg.gallery_resize_video).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent(app, GallerySelectedVideo_A.class).putExtra("video_path", AppconstantFtg.gallery_resize_video);
        return Robolectric.buildActivity(GallerySelectedVideo_A.class, intent).setup().get();
    }

    /** Gallery "sound" → the audio cutter with the device's songs → back with the cut sound. */
    private void addSound(GallerySelectedVideo_A gallery, String song) throws Exception {
        DeviceMedia.audios.add(DeviceMedia.ffmpeg("-f", "lavfi", "-i", "sine=frequency=330:duration=25", "-c:a", "libmp3lame", song + ".mp3"));
        gallery.findViewById(R.id.linSound).performClick();
        Intent request = shadowOf(gallery).peekNextStartedActivityForResult().intent;
        Activity cutter = next(gallery, welvanor.activities.ActivityAudioStatusEdit.class);
        TestBackend.idleUntil(() -> false, 3000);
        cutter.findViewById(R.id.toolbar_next).performClick();
        assertTrue("the cutter closes with the sound", TestBackend.idleUntil(cutter::isFinishing, 30000));
        shadowOf(gallery).receiveResult(request, shadowOf(cutter).getResultCode(), shadowOf(cutter).getResultIntent());
    }

    @Test
    public void j49_addSoundCutsADeviceSongIntoSelectedAudio() throws Exception {
        GallerySelectedVideo_A gallery = gallery(4);
        addSound(gallery, "Harbour");
        assertEquals("Harbour", ((TextView) gallery.findViewById(R.id.add_sound_txt)).getText().toString());
        String probe = DeviceMedia.probe(new File(AppconstantFtg.output_filter_audio));
        assertTrue(probe, probe.contains("codec_type=audio"));
        assertEquals("1", AppconstantFtg.Selected_sound_id);
    }

    @Test
    public void j50_finishWritesOutput2WithOrWithoutTheSound() throws Exception {
        GallerySelectedVideo_A plain = gallery(3);
        plain.findViewById(R.id.next_btn).performClick();
        next(plain, Preview_Video_A.class);
        String probe = DeviceMedia.probe(new File(AppconstantFtg.outputfile2));
        assertTrue(probe, probe.contains("codec_type=video") && probe.contains("codec_type=audio"));

        GallerySelectedVideo_A withSound = gallery(3);
        addSound(withSound, "Tide");
        withSound.findViewById(R.id.next_btn).performClick();
        next(withSound, Preview_Video_A.class);
        probe = DeviceMedia.probe(new File(AppconstantFtg.outputfile2));
        assertTrue(probe, probe.contains("codec_type=video") && probe.contains("codec_type=audio"));
        // The video is the clip's, cut to the shorter stream.
        assertTrue(probe, Math.abs(DeviceMedia.durationMs(new File(AppconstantFtg.outputfile2)) - 3000) < 500);
    }
}
