/*
 * Robolectric tests that drive each post-creation screen the way a user reaches it, using real
 * media files made by DeviceMedia and with TestBackend.server() called before each test. device()
 * runs before every test. It gives DeviceMedia a fresh temp dir and empty MediaStore lists, grants
 * camera, storage and audio permissions, and makes every ShadowMediaPlayer report a 20000 ms
 * duration. Screens are chained by next(), which waits for an activity started from the current
 * one. Results of startActivityForResult are handed back by hand with receiveResult on the peeked
 * request. Outcomes are checked through files at the AppconstantFtg paths, ffprobe output, view
 * state, toasts and the server feed.
 */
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

/** Post creation: each job from the screen the app opens it from, on media made with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMedia.Retriever.class)
public class PostJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * dir is assigned before any test body calls clip or ffmpeg, and the store lists are emptied
     * before any test adds to them.
     */
    @Before
    public void device() throws Exception {
        TestBackend.server();
        // A new temp directory per test keeps generated files such as frame.png and resized.mp4
        // apart between tests.
        DeviceMedia.dir = Files.createTempDirectory("post-media").toFile();
        DeviceMedia.installMediaStore();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Every data source reports a duration of 20000 ms with no preparation delay, so shadow
        // players can be prepared on any path.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
    }

    /** Signs a new user up through the app's own calls and stores the session as the Login fragment does. */
    private String[] signIn(String name) throws Exception {
        // nanoTime makes each address unique, so signing up the same name again gets a fresh
        // account.
        String email = name.toLowerCase() + System.nanoTime() + "@example.org";
        AppApis api = APIclientData.getClient().create(AppApis.class);
        // The email check's answer is not inspected. The signup call below must return a profile,
        // or get(0) fails the test.
        api.CheckEmailAPI(Utils.findheader(email + "email"), email, "", "email").execute();
        DadaUserLoginModel.UserProfile user = api.PostUserEmailSignupInfo(Utils.findheader(name + email), name, email,
                "", "", "", "", "").execute().body().getUserProfile().get(0);
        // The id and token go under the app_pref keys that later tests overwrite
        // (extra_access_token) or check (extra_user_id).
        app.getSharedPreferences("app_pref", 0).edit().putString("extra_user_id", user.getUserID())
                .putString("extra_access_token", user.getToken()).apply();
        // Returns {userId, token}, the pair the feed queries below pass back to the server.
        return new String[]{user.getUserID(), user.getToken()};
    }

    /** Main "+" and one option of the sheet. */
    private MainActivityAdrianCottontop choose(int option) {
        // setup() takes the activity through resume. The idleUntil with a condition that never
        // holds is used only for its wait, so Main's start-up work can run before the tap.
        MainActivityAdrianCottontop main = Robolectric.buildActivity(MainActivityAdrianCottontop.class).setup().get();
        TestBackend.idleUntil(() -> false, 300);
        // linearUserAddPost opens the creation sheet as a dialog, so the option id is looked up in
        // the latest dialog.
        main.findViewById(R.id.linearUserAddPost).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        TestBackend.idleUntil(() -> false, 200);
        return main;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        // A one-element array lets the lambda keep the activity across polls; once got[0] is set,
        // follow is not called again.
        final Activity[] got = new Activity[1];
        TestBackend.idleUntil(() -> {
            try {
                // The lambda cannot throw checked exceptions, so any from follow are rethrown
                // unchecked.
                if (got[0] == null) got[0] = TestBackend.follow(from);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return got[0] != null;
        }, 60000);
        // A timeout fails with a message naming the screen nothing started from. A different
        // screen fails the class check, before the unchecked cast is reached.
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), got[0]);
        assertEquals(expected, got[0].getClass());
        return (T) got[0];
    }

    /** Taps the nearest clickable view around the text (a list row, a chip). */
    static boolean tapText(View root, String text) {
        // Matching uses exact text through contentEquals, so "#funny" does not match "#funny2". On
        // a match it climbs from the TextView itself to the nearest view with a click listener and
        // returns that click's result.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        // Searches depth-first over children in order, and the first match with a clickable
        // ancestor wins. A matching TextView with no clickable ancestor returns false, and the
        // search goes on.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Picks the newest video in MatisseActivity and hands its result back to the caller. */
    private static void pickInMatisse(Activity caller) throws Exception {
        // The request is peeked rather than removed, and kept so receiveResult can match its
        // request code once the picker finishes.
        Intent request = shadowOf(caller).peekNextStartedActivityForResult().intent;
        MatisseActivity picker = next(caller, MatisseActivity.class);
        TestBackend.idleUntil(() -> false, 200);
        androidx.recyclerview.widget.RecyclerView grid = picker.findViewById(R.id.recyclerMedia);
        // Taps the first laid-out cell of the media grid.
        grid.getChildAt(0).performClick();
        // A single tap is expected to finish the picker with its result, with no confirm step.
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are delivered to the caller by hand against the
        // original request.
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    // ------------------------------------------------------------------ the creation chooser

    @Test
    public void chooserGatesGuestsAndOpensEachCreatorForMembers() throws Exception {
        // A guest: every option leads to the sign-in screen.
        next(choose(R.id.txtGallery), NewLoginSignUpStatusVideoAsherCougar.class);

        // From here on a session is stored, so the same sheet opens each creator instead of
        // sign-in.
        signIn("Ava");
        MainActivityAdrianCottontop main = choose(R.id.txtCreateVideo);
        next(main, RecorderActivity.class);
        // Opening the recorder is expected to have created the app folder on disk.
        assertTrue(new File(AppconstantFtg.app_folder).isDirectory());
        next(choose(R.id.txtPhotoVideo), StatusImageSelectionIsabella.class);
        next(choose(R.id.txtGallery), MatisseActivity.class);
    }

    // ------------------------------------------------------------------ recording

    @Test
    public void recordTakesAClipIntoThePreview() throws Exception {
        // Two clips, 3 s and 14 s. Only the 14 s one is longer than the limit, so the duration
        // assert below also shows that the longer clip was the one picked.
        DeviceMedia.addVideo(DeviceMedia.clip("walk.mp4", 3));
        DeviceMedia.addVideo(DeviceMedia.clip("long.mp4", 14));
        signIn("Ben");
        RecorderActivity recorder = next(choose(R.id.txtCreateVideo), RecorderActivity.class);
        recorder.findViewById(R.id.txtPickClip).performClick();
        pickInMatisse(recorder);
        next(recorder, Preview_Video_A.class);
        // Cut to max_recording_duration (10 s).
        long ms = DeviceMedia.durationMs(new File(AppconstantFtg.outputfile2));
        // The window, above 9000 and up to 10500 ms, allows for the cut landing near, not exactly
        // on, 10000 ms.
        assertTrue("output2 is " + ms + " ms", ms > 9000 && ms <= 10500);
    }

    // ------------------------------------------------------------------ gallery import

    @Test
    public void galleryImportComposes720x1280IntoTheGalleryScreen() throws Exception {
        signIn("Cy");
        // One case on each side of 60 s, told apart by the duration assert below.
        for (int seconds : new int[]{4, 63}) {
            DeviceMedia.addVideo(DeviceMedia.clip("gallery" + seconds + ".mp4", seconds));
            MainActivityAdrianCottontop main = choose(R.id.txtGallery);
            pickInMatisse(main);
            GallerySelectedVideo_A gallery = next(main, GallerySelectedVideo_A.class);
            // Main hands the gallery screen the fixed resized path, and the file there is what the
            // asserts below probe.
            assertEquals(AppconstantFtg.gallery_resize_video, gallery.getIntent().getStringExtra("video_path"));
            File out = new File(AppconstantFtg.gallery_resize_video);
            String probe = DeviceMedia.probe(out);
            // The 160x120 source must come out portrait, 720 wide by 1280 high.
            assertTrue(probe, probe.contains("width=720") && probe.contains("height=1280"));
            // For 4 s, anything within 500 ms passes (3600 or 4400 both do); for 63 s, anything
            // from 59000 to 61500 passes.
            long ms = DeviceMedia.durationMs(out);
            // Over 60 s the clip is first trimmed to 1-60 s.
            assertTrue(seconds + " s gave " + ms + " ms", seconds < 60 ? Math.abs(ms - seconds * 1000) < 500 : ms <= 61500 && ms >= 59000);
            // Upright as a player shows it: the test picture is darker on its left half.
            byte[] halves = Files.readAllBytes(DeviceMedia.ffmpeg("-i", out.getPath(), "-frames:v", "1", "-vf", "scale=2:1",
                    "-f", "rawvideo", "-pix_fmt", "gray", "halves.raw").toPath());
            // The frame is scaled to two gray pixels, so halves[0] is the left half's average and
            // halves[1] the right's. & 0xff reads them unsigned: a raw byte of -56 is 200, so
            // bright values compare correctly.
            assertTrue(seconds + " s came out upside-down", (halves[0] & 0xff) < (halves[1] & 0xff));
            // After handing off to the gallery screen, Main finishes itself.
            assertTrue(main.isFinishing());
        }
        // Over 60 s with two tracks of sync samples, which the trim does not support: "Try Again", no crash.
        DeviceMedia.addVideo(DeviceMedia.ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=5", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=5",
                "-map", "0", "-map", "1", "-t", "63", "-c:v", "libx264", "-preset", "ultrafast", "-g", "5", "-pix_fmt", "yuv420p", "twotracks.mp4"));
        // -map 0 -map 1 gave the 63 s file two video tracks. The same Main → picker path must now
        // leave Main open, because no gallery screen follows.
        MainActivityAdrianCottontop main = choose(R.id.txtGallery);
        pickInMatisse(main);
        // Waits up to 20000 for the toast, long enough for the trim attempt to fail.
        assertTrue(TestBackend.idleUntil(() -> org.robolectric.shadows.ShadowToast.showedToast("Try Again"), 20000));
        assertTrue(!main.isFinishing());
    }

    // ------------------------------------------------------------------ the gallery screen: sound and finish

    /** The Gallery screen as Main opens it, on a 720x1280 clip at gallery_resize_video. */
    private GallerySelectedVideo_A gallery(int seconds) throws Exception {
        // The folder is made first, because Files.copy does not create parent directories.
        new File(AppconstantFtg.app_folder).mkdirs();
        // Scales a fresh clip to 720x1280 with its audio copied unchanged, and places it at
        // gallery_resize_video, the size the import test checks for.
        Files.copy(DeviceMedia.ffmpeg("-i", DeviceMedia.clip("cam.mp4", seconds).getPath(), "-vf", "scale=720:1280", "-c:v", "libx264",
                "-preset", "ultrafast", "-c:a", "copy", "resized.mp4").toPath(), new File(AppconstantFtg.gallery_resize_video).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Started directly with the same video_path extra that the import test sees Main pass.
        Intent intent = new Intent(app, GallerySelectedVideo_A.class).putExtra("video_path", AppconstantFtg.gallery_resize_video);
        return Robolectric.buildActivity(GallerySelectedVideo_A.class, intent).setup().get();
    }

    /** Gallery "sound" → the audio cutter with the device's songs → back with the cut sound. */
    private void addSound(GallerySelectedVideo_A gallery, String song) throws Exception {
        // The song is added straight to the audio list, so Store's audio query lists it with its
        // path in _data. Unlike addVideo, no content stream is registered for it, and each call
        // adds another song.
        DeviceMedia.audios.add(DeviceMedia.ffmpeg("-f", "lavfi", "-i", "sine=frequency=330:duration=25", "-c:a", "libmp3lame", song + ".mp3"));
        gallery.findViewById(R.id.linSound).performClick();
        // Peeked and kept for receiveResult once the cutter finishes.
        Intent request = shadowOf(gallery).peekNextStartedActivityForResult().intent;
        Activity cutter = next(gallery, welvanor.activities.ActivityAudioStatusEdit.class);
        TextView end = cutter.findViewById(R.id.endtext);
        // endtext filling in is taken as the song having loaded. The extra 500 wait after it lets
        // the cutter settle before next is tapped.
        assertTrue("the song loads", TestBackend.idleUntil(() -> end.getText().length() > 0, 30000));
        TestBackend.idleUntil(() -> false, 500);
        cutter.findViewById(R.id.toolbar_next).performClick();
        // Next is expected to cut the sound and finish with it as the result.
        assertTrue("the cutter closes with the sound", TestBackend.idleUntil(cutter::isFinishing, 30000));
        shadowOf(gallery).receiveResult(request, shadowOf(cutter).getResultCode(), shadowOf(cutter).getResultIntent());
    }

    @Test
    public void addSoundCutsADeviceSongThatIsPostedAsThePostsOwnSound() throws Exception {
        String[] me = signIn("Jo");
        GallerySelectedVideo_A gallery = gallery(4);
        java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
        // Every ShadowMediaPlayer created from here on is collected, so playing counts those in
        // STARTED at the moment it is called.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        java.util.function.LongSupplier playing = () -> players.stream().filter(p -> p.getState() == ShadowMediaPlayer.State.STARTED).count();
        // Picked twice: the second sound takes the first one's place.
        addSound(gallery, "Lagoon");
        addSound(gallery, "Harbour");
        // Two songs were picked, so exactly one started player shows the first stopped when the
        // second replaced it.
        assertEquals("only the sound picked last plays", 1, playing.getAsLong());
        assertEquals("Harbour", ((TextView) gallery.findViewById(R.id.add_sound_txt)).getText().toString());
        // The cut sound is expected at output_filter_audio as a file with an audio stream.
        String probe = DeviceMedia.probe(new File(AppconstantFtg.output_filter_audio));
        assertTrue(probe, probe.contains("codec_type=audio"));
        // The sound comes back with the screen, and one tap on the video pauses it.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStop(gallery);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(gallery);
        assertEquals("the sound plays again", 1, playing.getAsLong());
        View video = gallery.findViewById(R.id.playerview);
        // A DOWN then an UP at the same point (9, 9) forms one tap, with times and metaState 0.
        video.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 9, 9, 0));
        video.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 9, 9, 0));
        assertEquals("one tap pauses", 0, playing.getAsLong());

        // Published, the cut is the post's own sound, and the user is on Main (closed behind the gallery screen).
        gallery.findViewById(R.id.next_btn).performClick();
        Preview_Video_A preview = next(gallery, Preview_Video_A.class);
        preview.findViewById(R.id.next_btn).performClick();
        Activity form = next(preview, com.jalvomex.videoforsnack.master.mainactivities.AddUserPostUserPostLandonCoral.class);
        // Waits for the form's loader to hide before interacting.
        TestBackend.idleUntil(() -> form.findViewById(R.id.relative_loader).getVisibility() != View.VISIBLE, 10000);
        // The form needs at least one tag before it sends, so one listed tag is picked first.
        pickTags(form, new String[]{"beach"});
        form.findViewById(R.id.realtiveSubmit).performClick();
        // Submitting the form is expected to return to Main.
        next(form, MainActivityAdrianCottontop.class);
        // findheader gets the fields concatenated as strings, e.g. id "7" and token "t" give
        // "7t0700".
        galneno.pojolocals.DadaDashboardFeedMix feed = APIclientData.getClient().create(AppApis.class).getdashBoardTextFeedData(
                Utils.findheader(me[0] + me[1] + 0 + me[0] + 0 + 0), me[0], me[1], 0, 0, "", 0, me[0], 0, "", 0).execute().body();
        // The first feed entry is serialised with Gson so the test can search all its fields at
        // once.
        String post = new com.google.gson.Gson().toJson(feed.getDashboardList().get(0));
        // The post carries the signed-in name followed by " - Original Sound".
        assertTrue(post, post.contains("Jo - Original Sound"));
    }

    @Test
    public void finishWritesOutput2WithOrWithoutTheSound() throws Exception {
        // No sign-in is needed: the gallery screen is started directly and only its output file is
        // checked.
        GallerySelectedVideo_A plain = gallery(3);
        plain.findViewById(R.id.next_btn).performClick();
        next(plain, Preview_Video_A.class);
        String probe = DeviceMedia.probe(new File(AppconstantFtg.outputfile2));
        // With no sound picked, the clip's own tone survives, so both stream types are present.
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

    // ------------------------------------------------------------------ the music picker

    @Test
    public void musicPickerFromTheRecorderDownloadsTheSoundForANewRecorder() throws Exception {
        signIn("Dee");
        RecorderActivity recorder = next(choose(R.id.txtCreateVideo), RecorderActivity.class);
        recorder.findViewById(R.id.txtSoundName).performClick();
        // txtSoundName on the recorder opens the music picker.
        Activity shown = next(recorder, com.jalvomex.videoforsnack.master.mainactivities.ActivityMusicSelectionScreenThomasCichlid.class);
        // The system saves the screen with its music pages, as when it is in the background, and brings it back.
        android.os.Bundle saved = new android.os.Bundle();
        // Waits until the music pager has pages, so the saved state includes them.
        TestBackend.idleUntil(() -> ((ViewGroup) shown.findViewById(R.id.viewpager)).getChildCount() > 0, 10000);
        // The saved Bundle is written to a Parcel and read back, so its contents go through the
        // same round trip the system uses. setDataPosition(0) rewinds the parcel before reading.
        new android.app.Instrumentation().callActivityOnSaveInstanceState(shown, saved);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // A new screen is rebuilt from the same intent and the restored state; the track is tapped
        // there, not on shown.
        Activity music = Robolectric.buildActivity(com.jalvomex.videoforsnack.master.mainactivities.ActivityMusicSelectionScreenThomasCichlid.class,
                shown.getIntent()).setup(android.os.Bundle.CREATOR.createFromParcel(parcel)).get();
        View root = music.getWindow().getDecorView();
        // The tap is retried until the restored pages have loaded the track.
        assertTrue(TestBackend.idleUntil(() -> tapText(root, "Morning Walk"), 10000));
        // Choosing a track reopens a recorder that carries the sound's name and id.
        RecorderActivity withSound = next(music, RecorderActivity.class);
        assertEquals("Morning Walk", ((TextView) withSound.findViewById(R.id.txtSoundName)).getText().toString());
        assertEquals("1", withSound.getIntent().getStringExtra("sound_id"));
        // The chosen sound is expected on disk at output_filter_audio.
        assertTrue(DeviceMedia.probe(new File(AppconstantFtg.output_filter_audio)).contains("codec_type=audio"));

        // Another category's page loads its own tracks.
        withSound.findViewById(R.id.txtSoundName).performClick();
        Activity again = next(withSound, com.jalvomex.videoforsnack.master.mainactivities.ActivityMusicSelectionScreenThomasCichlid.class);
        TestBackend.idleUntil(() -> false, 1000);
        // Taps the Pop category in the category list; its track then has to appear in the pages.
        assertTrue(tapText(again.findViewById(R.id.recycleviewPostType), "Pop"));
        View pages = again.findViewById(R.id.viewpager);
        assertTrue(TestBackend.idleUntil(() -> tapText(pages, "Summer Song"), 10000));
        RecorderActivity pop = next(again, RecorderActivity.class);
        assertEquals("3", pop.getIntent().getStringExtra("sound_id"));

        // The recorder then lays the sound under the picked clip.
        DeviceMedia.addVideo(DeviceMedia.clip("silent.mp4", 4));
        pop.findViewById(R.id.txtPickClip).performClick();
        pickInMatisse(pop);
        next(pop, Preview_Video_A.class);
        assertTrue(DeviceMedia.probe(new File(AppconstantFtg.outputfile2)).contains("codec_type=audio"));
    }

    // ------------------------------------------------------------------ the post form: hashtags, preview, publishing

    /** The post form as Preview_Video_A opens it after the recorder, for a clip left at outputfile2. */
    private com.jalvomex.videoforsnack.master.mainactivities.AddUserPostUserPostLandonCoral postForm(int seconds) throws Exception {
        // The folder is made first, because Files.copy does not create parent directories.
        new File(AppconstantFtg.app_folder).mkdirs();
        Files.copy(DeviceMedia.clip("final.mp4", seconds).toPath(), new File(AppconstantFtg.outputfile2).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Stores the string "null", not a null reference, before the preview starts.
        AppconstantFtg.Selected_sound_id = "null";
        // Started with the extras the recorder path passes: orig_post_id "0" and type "_record".
        Preview_Video_A preview = Robolectric.buildActivity(Preview_Video_A.class,
                new Intent(app, Preview_Video_A.class).putExtra("orig_post_id", "0").putExtra("type", "_record")).setup().get();
        preview.findViewById(R.id.next_btn).performClick();
        com.jalvomex.videoforsnack.master.mainactivities.AddUserPostUserPostLandonCoral form =
                next(preview, com.jalvomex.videoforsnack.master.mainactivities.AddUserPostUserPostLandonCoral.class);
        // The timeout result is ignored, so a form still loading is returned as it is.
        TestBackend.idleUntil(() -> form.findViewById(R.id.relative_loader).getVisibility() != View.VISIBLE, 10000);
        return form;
    }

    /** The post form → the hashtag picker: taps the listed tags, adds the typed ones under Comedy, saves; returns the form's tag line. */
    private String pickTags(Activity form, String[] listed, String... typed) throws Exception {
        form.findViewById(R.id.relativeHashTagView).performClick();
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        Activity picker = next(form, com.jalvomex.videoforsnack.master.mainactivities.ActivitySelectHashTagForDisplayJosiahClumber.class);
        TestBackend.idleUntil(() -> false, 300);
        androidx.recyclerview.widget.RecyclerView groups = picker.findViewById(R.id.recycleview);
        for (String tag : listed) {
            boolean tapped = false;
            // A RecyclerView only has views for rows on screen. Each group position is therefore
            // scrolled into view in turn and searched, stopping at the first group where the tag
            // is tapped.
            for (int i = 0; !tapped && i < groups.getAdapter().getItemCount(); i++) {
                groups.scrollToPosition(i);
                tapped = TestBackend.idleUntil(() -> tapText(groups, "#" + tag), 300);
            }
            // Fails naming the tag that no group showed.
            assertTrue(tag, tapped);
        }
        for (String tag : typed) {
            ((TextView) picker.findViewById(R.id.edtSearch)).setText(tag);
            // Add places the typed tag, and the test then files it under Comedy in the add list.
            picker.findViewById(R.id.txtAdd).performClick();
            TestBackend.idleUntil(() -> false, 200);
            assertTrue(tapText(picker.findViewById(R.id.recycleviewForAddHashTag), "Comedy"));
        }
        // Save finishes the picker, and its result is delivered to the form against the peeked
        // request.
        picker.findViewById(R.id.imgSave).performClick();
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The returned line is like "#funny #beach #skatepark ", with a trailing space.
        return ((TextView) form.findViewById(R.id.txtHasgtagForMedia)).getText().toString();
    }

    @Test
    public void hashtagPickerGivesListedAndTypedTags() throws Exception {
        signIn("Eve");
        Activity form = postForm(2);
        // Listed tags come first in tap order and the typed one after, each followed by a space.
        assertEquals("#funny #beach #skatepark ", pickTags(form, new String[]{"funny", "beach"}, "skatepark"));
        // The second pick replaces the earlier line rather than adding to it.
        assertEquals("#hiphop ", pickTags(form, new String[]{"hiphop"}));

        // A tag picked and unpicked again: the picker's tag line is empty and Clear is gone.
        form.findViewById(R.id.relativeHashTagView).performClick();
        Activity picker = next(form, com.jalvomex.videoforsnack.master.mainactivities.ActivitySelectHashTagForDisplayJosiahClumber.class);
        View groups = picker.findViewById(R.id.recycleview);
        // Two taps on #funny: the first selects it and the second unselects it.
        for (int tap = 0; tap < 2; tap++) {
            assertTrue(TestBackend.idleUntil(() -> tapText(groups, "#funny"), 3000));
        }
        assertEquals("", ((TextView) picker.findViewById(R.id.txtHashTagList)).getText().toString());
        assertEquals(View.GONE, picker.findViewById(R.id.txtClear).getVisibility());
    }

    @Test
    public void previewPlaysTheClipOfThePostForm() throws Exception {
        signIn("Finn");
        Activity form = postForm(2);
        // The thumbnail opens the preview with the form's outputfile2 as video_url.
        form.findViewById(R.id.imgVideo).performClick();
        Activity preview = next(form, com.jalvomex.videoforsnack.master.mainactivities.ActivityPriviewVideoCllasCalebClown.class);
        assertEquals(AppconstantFtg.outputfile2, preview.getIntent().getStringExtra("video_url"));
        ViewGroup wrapper = preview.findViewById(R.id.layout_movie_wrapper);
        // The wrapper's last child is expected to be a GPUPlayerView.
        assertEquals(com.daasuu.gpuv.player.GPUPlayerView.class, wrapper.getChildAt(wrapper.getChildCount() - 1).getClass());
        preview.findViewById(R.id.Goback).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void publishPutsThePostOnTheServerFeed() throws Exception {
        String[] me = signIn("Gus");
        // Two posts in a row from fresh forms. Each must finish with RESULT_OK and show the posted
        // toast.
        for (String title : new String[]{"Sunset ride", "Second take"}) {
            Activity form = postForm(3);
            pickTags(form, new String[]{"mountains"}, "bikeride");
            ((TextView) form.findViewById(R.id.edtTitle)).setText(title);
            form.findViewById(R.id.realtiveSubmit).performClick();
            assertTrue(TestBackend.idleUntil(form::isFinishing, 20000));
            assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
            // The toast's view is a TextView, so its text is read from that view.
            assertEquals("Your video is posted.", ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getText().toString());
        }
        galneno.pojolocals.DadaDashboardFeedMix feed = APIclientData.getClient().create(AppApis.class).getdashBoardTextFeedData(
                Utils.findheader(me[0] + me[1] + 0 + me[0] + 0 + 0), me[0], me[1], 0, 0, "", 0, me[0], 0, "", 0).execute().body();
        // Exactly two posts, and entry 0 is the second one, so the feed lists newest first.
        assertEquals(2, feed.getDashboardList().size());
        String first = new com.google.gson.Gson().toJson(feed.getDashboardList().get(0));
        assertTrue(first, first.contains("Second take") && first.contains("mountains") && first.contains("bikeride"));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void postFormAsksForATagAndSendsNothingOfflineOrOnARefusedSession() throws Exception {
        String[] me = signIn("Hal");
        Activity form = postForm(2);
        // Submitting with no tag shows the in-form warning instead of sending.
        form.findViewById(R.id.realtiveSubmit).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.linetToastView).getVisibility());
        // After a 3500 wait the warning has hidden itself, and the form is still open.
        TestBackend.idleUntil(() -> false, 3500);
        assertEquals(View.GONE, form.findViewById(R.id.linetToastView).getVisibility());
        assertTrue(!form.isFinishing());

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, both screens started now show the offline header.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Rebuilt from the first form's intent, so it starts on the same clip.
        Activity offline = Robolectric.buildActivity(com.jalvomex.videoforsnack.master.mainactivities.AddUserPostUserPostLandonCoral.class,
                form.getIntent()).setup().get();
        assertEquals("No Internet Connection", ((TextView) offline.findViewById(R.id.txtHeadetText)).getText().toString());
        Activity music = Robolectric.buildActivity(com.jalvomex.videoforsnack.master.mainactivities.ActivityMusicSelectionScreenThomasCichlid.class).setup().get();
        assertEquals("No Internet Connection", ((TextView) music.findViewById(R.id.txtHeadetText)).getText().toString());
        // A connected Wi-Fi NetworkInfo is put back, so the session check below is reached over a
        // network.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(null,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));

        SharedPreferences prefs = app.getSharedPreferences("app_pref", 0);
        // Only the stored token is replaced; me keeps the real one, so the feed query below is
        // still made with valid credentials.
        prefs.edit().putString("extra_access_token", "expired").apply();
        Activity refused = Robolectric.buildActivity(com.jalvomex.videoforsnack.master.mainactivities.AddUserPostUserPostLandonCoral.class,
                form.getIntent()).setup().get();
        // With the token refused, the form closes and the next screen started is the splash
        // screen.
        assertTrue(TestBackend.idleUntil(refused::isFinishing, 10000));
        assertEquals(com.jalvomex.videoforsnack.master.mainactivities.SplashScreenActivityCameronCow.class.getName(),
                shadowOf(refused).getNextStartedActivity().getComponent().getClassName());
        // getString returns the default "x" only when the key is absent, so extra_user_id was
        // removed, not just emptied.
        assertEquals("x", prefs.getString("extra_user_id", "x"));
        galneno.pojolocals.DadaDashboardFeedMix feed = APIclientData.getClient().create(AppApis.class).getdashBoardTextFeedData(
                Utils.findheader(me[0] + me[1] + 0 + me[0] + 0 + 0), me[0], me[1], 0, 0, "", 0, me[0], 0, "", 0).execute().body();
        // No post reached the server in any of the three cases.
        assertEquals(0, feed.getDashboardList().size());
    }

    @Test
    public void hashtagPickerCapsAtFiveAndOffersATypedTagOnlyFromThreeUnmatchedLetters() throws Exception {
        signIn("Ida");
        Activity form = postForm(2);
        // Six listed tags and one typed tag, against a cap of five: the line keeps the first five
        // tapped, and neither guitar nor skatepark joins it.
        String line = pickTags(form, new String[]{"funny", "prank", "dancechallenge", "hiphop", "cover", "guitar"}, "skatepark");
        // Two different toasts appear. The cap message is shown at some point, and the maximum
        // message is the latest one.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("max 5 tag allow"));
        assertEquals("please select maximum 5 Tags !", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("#funny #prank #dancechallenge #hiphop #cover ", line);

        form.findViewById(R.id.relativeHashTagView).performClick();
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        Activity picker = next(form, com.jalvomex.videoforsnack.master.mainactivities.ActivitySelectHashTagForDisplayJosiahClumber.class);
        TextView search = picker.findViewById(R.id.edtSearch);
        View add = picker.findViewById(R.id.txtAdd);
        // With fewer than three letters, no Add is offered.
        search.setText("zq");
        assertEquals(View.GONE, add.getVisibility());
        // Three letters matching no tag make Add appear.
        search.setText("zqx");
        assertEquals(View.VISIBLE, add.getVisibility());
        // "fun" matches the listed #funny, so Add hides again.
        search.setText("fun");
        assertEquals(View.GONE, add.getVisibility());
        // Closed without saving: the selection was cleared, and so is the line.
        picker.findViewById(R.id.imgclose).performClick();
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The five tags saved earlier are not kept on the form either.
        assertEquals("", ((TextView) form.findViewById(R.id.txtHasgtagForMedia)).getText().toString());
    }
}
