package social;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;
import galneno.otherpojo.DadaUserLoginModel;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import start.TestBackend;

/** Users, posts and their links, made through the app's own calls (AppApis) against the stand-in server. */
final class Seed {
    /**
     * Shared by every call in the JVM, so two users with the same name still get different emails.
     */
    private static final AtomicInteger n = new AtomicInteger();
    /**
     * Made once, on the first post, then reused by every later post.
     */
    private static File video, thumb;

    static AppApis api() {
        TestBackend.server();
        return APIclientData.getClient().create(AppApis.class);
    }

    /** Signs a new user up as the Login fragment does; returns {id, token, name}. */
    static String[] user(String name) throws Exception {
        // The email is the lowercased name with dots for spaces, followed by the counter value.
        String email = name.toLowerCase().replace(' ', '.') + n.incrementAndGet() + "@example.org";
        // The check must answer "signup", meaning the email is free; any other answer stops the
        // seeding.
        if (!"signup".equals(api().CheckEmailAPI(Utils.findheader(email + "email"), email, "", "email").execute().body().getType())) {
            throw new IllegalStateException("email taken");
        }
        DadaUserLoginModel.UserProfile p = api().PostUserEmailSignupInfo(Utils.findheader(name + email), name, email, "", "", "", "", "")
                .execute().body().getUserProfile().get(0);
        // Returns four strings, id, token, name and user name, which signIn and the header strings
        // read by index.
        return new String[]{p.getUserID(), p.getToken(), p.getName(), p.getUserName()};
    }

    /** Writes the session as the Login fragment does after a sign-in. */
    static void signIn(String[] u) {
        // commit() writes synchronously, so an activity built right after this sees the session.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_pref", Context.MODE_PRIVATE).edit()
                .putString("extra_user_id", u[0]).putString("extra_access_token", u[1])
                .putString("extra_full_name", u[2]).putString("extra_user_name", u[3]).commit();
    }

    private static RequestBody text(String s) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), s);
    }

    /** Posts a small ffmpeg-made video with its thumbnail (and new tags, as the post screen sends them); returns its id. */
    static int post(String[] u, String caption, boolean onlyMe, String... tags) throws Exception {
        // ffmpeg must be on the PATH; run throws if either command exits with a non-zero code.
        if (video == null) {
            File dir = Files.createTempDirectory("social").toFile();
            video = new File(dir, "clip.mp4");
            thumb = new File(dir, "thumb.jpg");
            run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "1", video.getPath());
            run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=160x120", "-frames:v", "1", thumb.getPath());
        }
        // The header hashes the id and token; the form parts are id, token, caption, "-1", the
        // only-me flag as "1" or "0", "0", the thumbnail, the video, null and the hashtag JSON.
        int code = api().SendUserAddedPost(Utils.findheader(u[0] + u[1]), text(u[0]), text(u[1]), text(caption), text("-1"),
                text(onlyMe ? "1" : "0"), text("0"),
                MultipartBody.Part.createFormData("image", thumb.getName(), RequestBody.create(MediaType.parse("image/*"), thumb)),
                MultipartBody.Part.createFormData("file", video.getName(), RequestBody.create(MediaType.parse("*/*"), video)),
                null, text(hashArray(tags))).execute().body().getMsgcode();
        if (code != 1) throw new IllegalStateException("post refused");
        // Only-me posts are read back with a different category value than public ones, and the
        // new post's id is taken from the first entry of that feed.
        int cat = onlyMe ? 589564 : 0;
        return api().getdashBoardTextFeedData(Utils.findheader(u[0] + u[1] + cat + u[0] + 0 + 0), u[0], u[1], 0, 0, null, cat, u[0], 0, null, 0)
                .execute().body().getDashboardList().get(0).getModuleDataId();
    }

    /**
     * Builds the hashtag JSON: tags "sea" and "sun" give two objects separated by a comma inside
     * hashtag_list, and no tags give an empty list.
     */
    private static String hashArray(String... tags) {
        StringBuilder list = new StringBuilder();
        for (String t : tags) {
            list.append(list.length() == 0 ? "" : ",").append("{\"master_cat_id\":1,\"hashtag_id\":0,\"hashtag\":\"").append(t).append("\"}");
        }
        return "{\"hashtag_list\":[" + list + "]}";
    }

    static void follow(String[] a, String[] b) throws Exception {
        // Flag 1 asks to follow; any message code other than 1 throws.
        check(api().FollowUnFollowUser(Utils.findheader(a[0] + a[1] + b[0] + 1), a[0], a[1], b[0], 1).execute().body().getMsgcode());
    }

    static void like(String[] a, String[] owner, int postId) throws Exception {
        // The reply body is closed without its result being read.
        api().SendLikeUnlikeForPost(Utils.findheader(a[0] + a[1] + owner[0] + postId + 1), a[0], a[1], owner[0], postId, 1).execute().body().close();
    }

    /** The userinfo row the feed gives for u: {followers, following, posts}. */
    static int[] counts(String[] u) throws Exception {
        // Reads the first userinfo row of u's own feed with category 0 and returns followers,
        // following and posts in that order.
        galneno.pojolocals.DadaDashboardFeedMix.Userinfo i = api().getdashBoardTextFeedData(Utils.findheader(u[0] + u[1] + 0 + u[0] + 0 + 0),
                u[0], u[1], 0, 0, null, 0, u[0], 0, null, 0).execute().body().getUserinfo().get(0);
        return new int[]{i.getFollowers_count(), i.getFollowing_count(), i.getTotal_posts()};
    }

    static String text(android.app.Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    static String text(android.view.View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** Row i of a list once the list shows it. */
    static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int i) {
        // The one-element array lets the lambda hand back the row; it polls up to 15 s before
        // failing.
        android.view.View[] v = new android.view.View[1];
        TestBackend.idleUntil(() -> {
            androidx.recyclerview.widget.RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            v[0] = h == null ? null : h.itemView;
            return v[0] != null;
        }, 15000);
        if (v[0] == null) throw new AssertionError("no row " + i);
        return v[0];
    }

    /** The activity `from` asked for, started as the device would, once it asked. */
    @SuppressWarnings("unchecked")
    static <T extends android.app.Activity> T next(android.app.Activity from) {
        Object[] got = new Object[1];
        // Keeps the first non-null result, so follow() is not called again once an activity is
        // found; checked exceptions are wrapped so the lambda can throw them.
        TestBackend.idleUntil(() -> {
            try {
                if (got[0] == null) got[0] = TestBackend.follow(from);
            } catch (Exception e) { throw new RuntimeException(e); }
            return got[0] != null;
        }, 15000);
        if (got[0] == null) throw new AssertionError("nothing started from " + from);
        return (T) got[0];
    }

    private static void check(int msgcode) {
        if (msgcode != 1) throw new IllegalStateException("msgcode " + msgcode);
    }

    private static void run(String... cmd) throws Exception {
        // inheritIO() sends ffmpeg's output to the test console; the call blocks until the process
        // exits.
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("ffmpeg failed");
    }
}
