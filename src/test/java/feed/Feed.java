/*
 * Creates test data and drives screens for the feed tests. It signs users up and uploads posts
 * through the app's own Retrofit interface, then starts activities under Robolectric, lays them
 * out at 720x1280 and reads back lists, rows and private fields. Tests call server() first, so
 * that user, post, feed and follow go through APIclientData's client to the backend TestBackend
 * starts. The media that every post uploads is made once by running ffmpeg into a temp directory.
 * The static seq counter and media directory are shared by every caller in the JVM.
 */
package feed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.mainactivities.MainActivityAdrianCottontop;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import galneno.pojolocals.DadaDashboardFeedMix;
import java.nio.file.Files;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;
import galneno.otherpojo.DadaUserLoginModel;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import start.TestBackend;

/** Test plumbing for the feed jobs: users and posts made through the app's own calls. */
final class Feed {
    /**
     * Content type of each plain text part in the post upload; the file parts set their own types.
     */
    static final MediaType FORM = MediaType.parse("multipart/form-data");
    /**
     * Temp directory holding t.jpg, v.mp4 and a.aac, filled by media(); stays null until the first
     * post.
     */
    static File media;
    /**
     * Raised once per user() call, so two users made with the same name still get different
     * emails.
     */
    static int seq;

    static void server() throws Exception {
        TestBackend.server();
    }

    /** A signed-up user: {id, token, name}. */
    static String[] user(String name) throws Exception {
        // Unique address from the lowercased name, the counter and the clock, e.g. "mia" + "1" +
        // nanos + "@mail.test".
        String email = name.toLowerCase() + (++seq) + System.nanoTime() + "@mail.test";
        AppApis api = APIclientData.getClient().create(AppApis.class);
        // The response is not read; the user comes only from the signup call that follows.
        api.CheckEmailAPI(Utils.findheader(email + "email"), email, "", "email").execute();
        // Takes the first profile in the answer; a null body or an empty list throws here and
        // fails the calling test.
        DadaUserLoginModel.UserProfile p = api.PostUserEmailSignupInfo(Utils.findheader(name + email), name, email,
                "", "", "", "", "").execute().body().getUserProfile().get(0);
        // Callers index this by position: u[0] is the id, u[1] the token and u[2] the name.
        return new String[]{p.getUserID(), p.getToken(), name};
    }

    /** Writes the session as the Login fragment does. */
    static void signIn(String[] u) {
        // commit() writes synchronously, so an activity started right after this already finds the
        // session.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_pref", Context.MODE_PRIVATE).edit()
                .putString("extra_user_id", u[0]).putString("extra_access_token", u[1])
                .putString("extra_full_name", u[2]).commit();
    }

    /** Posts a small video as AddUserPost sends it. music "0" uploads its own sound; tagId 0 = no tag. */
    static void post(String[] u, String text, String music, int onlyMe, int tagId) throws Exception {
        // The first call generates the media files; later calls reuse them.
        File dir = media();
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", "t.jpg",
                RequestBody.create(MediaType.parse("image/*"), new File(dir, "t.jpg")));
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "v.mp4",
                RequestBody.create(MediaType.parse("*/*"), new File(dir, "v.mp4")));
        // Only music "0" attaches the a.aac part; any other value passes no sound part.
        MultipartBody.Part sound = music.equals("0") ? MultipartBody.Part.createFormData("music", "output-filtered.aac",
                RequestBody.create(MediaType.parse("audio/*"), new File(dir, "a.aac"))) : null;
        // Sends one hashtag entry carrying tagId; tagId 0 sends no tag body.
        RequestBody tags = tagId == 0 ? null : RequestBody.create(MediaType.parse("application/json"),
                "{\"hashtag_list\":[{\"master_cat_id\":1,\"hashtag_id\":" + tagId + ",\"hashtag\":\"\"}]}");
        // Each text field is its own form-data part; the header is derived from id + token, and
        // the sixth text part is always "0".
        int code = APIclientData.getClient().create(AppApis.class).SendUserAddedPost(Utils.findheader(u[0] + u[1]),
                RequestBody.create(FORM, u[0]), RequestBody.create(FORM, u[1]), RequestBody.create(FORM, text),
                RequestBody.create(FORM, music), RequestBody.create(FORM, "" + onlyMe), RequestBody.create(FORM, "0"),
                image, file, sound, tags).execute().body().getMsgcode();
        // Any msgcode other than 1 fails the test that asked for the post.
        if (code != 1) throw new AssertionError("post refused");
    }

    /**
     * Synchronized so that two callers cannot both generate files. If ffmpeg fails, media stays
     * null and the next call tries again in a new temp directory.
     */
    private static synchronized File media() throws Exception {
        if (media != null) return media;
        File dir = Files.createTempDirectory("feedmedia").toFile();
        // One-second 160x120 clip with a sine tone; -shortest stops at the shorter of the two
        // input streams.
        ffmpeg(dir, "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-f", "lavfi", "-i", "sine", "-t", "1",
                "-c:v", "mpeg4", "-c:a", "aac", "-shortest", "v.mp4");
        ffmpeg(dir, "-f", "lavfi", "-i", "testsrc=size=160x120", "-frames:v", "1", "t.jpg");
        ffmpeg(dir, "-f", "lavfi", "-i", "sine", "-t", "1", "-c:a", "aac", "a.aac");
        return media = dir;
    }

    private static void ffmpeg(File dir, String... args) throws Exception {
        // -y overwrites existing files and -loglevel error keeps ffmpeg quiet except for errors.
        java.util.List<String> all = new java.util.ArrayList<>(java.util.Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        all.addAll(java.util.Arrays.asList(args));
        // Blocks until ffmpeg exits; a non-zero exit code fails the test.
        if (new ProcessBuilder(all).directory(dir).inheritIO().start().waitFor() != 0) throw new AssertionError("ffmpeg");
    }

    /**
     * Polls cond through TestBackend.idleUntil with a limit of 10000 and returns its result; tests
     * assert that result is true.
     */
    static boolean idle(java.util.function.BooleanSupplier cond) {
        return TestBackend.idleUntil(cond, 10000);
    }

    static void settle() {
        // The condition is never true, so this always waits out the full 600 limit and lets
        // pending work run.
        TestBackend.idleUntil(() -> false, 600);
    }

    /** Lays the window out at a phone size, so lists create their rows. */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Exact 720x1280 specs give RecyclerViews a real size; without layout they bind no rows,
        // and row() finds no holders.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    static int rows(Fragment f) {
        RecyclerView rv = f.getView().findViewById(com.jalvomex.videoforsnack.master.R.id.postsRecyclerView);
        // Returns 0 until the adapter is set, so idle() can poll before a load has finished.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static <T extends Activity> T start(Class<T> cls, android.content.Intent i) {
        // setup() runs the activity through create, start, resume and visible before it is laid
        // out.
        T a = Robolectric.buildActivity(cls, i).setup().get();
        layout(a);
        return a;
    }

    /** Signs u in (null = guest) and opens the main screen, as Splash does after its checks. */
    static MainActivityAdrianCottontop main(String[] u) {
        // A null user skips signIn, so any session already stored in the preferences stays.
        if (u != null) signIn(u);
        MainActivityAdrianCottontop m = start(MainActivityAdrianCottontop.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), MainActivityAdrianCottontop.class));
        settle();
        return m;
    }

    /** The fragment at page i of the pager with id pagerId inside root. */
    static Fragment page(View root, int pagerId, int i) {
        ViewPager pager = root.findViewById(pagerId);
        // A pager whose adapter is not a FragmentPagerAdapter throws ClassCastException here.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.postsRecyclerView);
    }

    /** View id of row pos, the list scrolled there and laid out. */
    static View row(Fragment f, int pos, int id) {
        RecyclerView rv = list(f);
        // Scroll, layout and settle must run first; without them findViewHolderForAdapterPosition
        // returns null and the next line throws.
        rv.scrollToPosition(pos);
        layout(f.getActivity());
        settle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        // An id of 0 returns the whole row view instead of a child.
        return id == 0 ? h.itemView : h.itemView.findViewById(id);
    }

    /**
     * Walks up the superclasses until one declares name. If none does, getSuperclass reaches null
     * and the next lookup throws NullPointerException, which escapes the catch.
     */
    static Object field(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (true) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
    }

    /** The server's view of a feed, read as viewer. */
    static List<DadaDashboardFeedMix.DashboardList> feed(String[] viewer, int cat, String other) throws Exception {
        // Reads page 0 with a page size of 1 as the viewer. cat and other choose which list comes
        // back, and the header is built from the same values that are sent.
        return APIclientData.getClient().create(AppApis.class).getdashBoardTextFeedData(
                Utils.findheader(other + viewer[1] + cat + viewer[0] + 0 + 1), viewer[0], viewer[1], 0L, 1L, "", cat, other, 0, "", 0)
                .execute().body().getDashboardList();
    }

    static void follow(String[] a, String[] b) throws Exception {
        // The final 1 is sent both in the header input and as the call's flag argument.
        APIclientData.getClient().create(AppApis.class).FollowUnFollowUser(Utils.findheader(a[0] + a[1] + b[0] + 1),
                a[0], a[1], b[0], 1).execute();
    }

    static Intent next(Activity a) {
        // Returns the next started activity's intent, or null if nothing was started since the
        // last call.
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(View v) {
        // Throws ClassCastException if v is not a TextView.
        return ((TextView) v).getText().toString();
    }
}
