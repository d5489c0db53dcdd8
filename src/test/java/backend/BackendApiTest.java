/*
 * Runs the app's backend calls end to end through the Retrofit AppApis interface, one scenario per
 * test: sessions and refusals, posting with feed filters and paging, social actions and
 * notifications, user lists with search and trending tags, and music, spam and add-post data. Each
 * request's Auth header is Utils.findheader of that call's values concatenated in the order the
 * call needs, and a mismatch is answered with HTTP 401. TestBackend.server() is called before each
 * test, and each scenario signs up new users whose emails carry System.nanoTime(), so repeated
 * sign-ups get new addresses. Upload media is made once by the ffmpeg command-line tool in a
 * shared temp directory.
 */
package backend;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;
import galneno.otherpojo.DadaSplashModel;
import galneno.otherpojo.DadaUserLoginModel;
import galneno.otherpojo.DataCommentReturnModel;
import galneno.otherpojo.DataForAddPost;
import galneno.otherpojo.DataFollowers;
import galneno.otherpojo.DataFollowing;
import galneno.otherpojo.DataLiked;
import galneno.otherpojo.PostCommentedUsersModel;
import galneno.otherpojo.SaveHashModel;
import galneno.pojolocals.DadaDashboardFeedMix;
import galneno.pojolocals.DadaPostdetails;
import galneno.pojolocals.DataMusicList;
import galneno.pojolocals.DataMyNotificationTransaction;
import galneno.pojolocals.DataTrendingTagList;
import galneno.pojolocals.DataUnFollowerList;
import galneno.pojoreport.SpamReasonModel;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.TestBackend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The backend through apputil.AppApis as the app calls it (Auth = Utils.findheader of the values
 * joined in each caller's order), pointed at the stand-in server by api.base.url.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {
    /**
     * Feed cat values for the latest, following, private and by-music listings; feed calls also
     * pass 0 or a hashtag id in this slot.
     */
    static final int LATEST = 3565372, FOLLOWING = 355353535, PRIVATE = 589564, BY_MUSIC = 47247583;
    /**
     * User id and token of a session the server does not know: it may still read the public feed,
     * but GetDataForAddPost answers it with msgcode 100.
     */
    static final String[] GUEST = {"x", "x"};
    /**
     * Created on the first ffmpeg call and reused by later calls in the same JVM, so each
     * generated file is made at most once.
     */
    static File media;

    @Before
    public void setUp() {
        TestBackend.server();
    }

    /**
     * A new AppApis proxy on each call, over APIclientData's Retrofit client.
     */
    static AppApis api() {
        return APIclientData.getClient().create(AppApis.class);
    }

    /**
     * Fails with the HTTP code in the message unless the status is 2xx, then returns the parsed
     * body, which may still carry an error msgcode.
     */
    static <T> T ok(Response<T> r) {
        assertTrue("HTTP " + r.code(), r.isSuccessful());
        return r.body();
    }

    /** Login's check, then its sign-up call; returns {userId, accessToken}. */
    static String[] signUp(String name) throws Exception {
        // System.nanoTime() makes the address new on every call, so the check below sees an
        // unregistered email.
        String email = name.toLowerCase() + System.nanoTime() + "@test.example";
        // The header hashes the email followed by the login type; a new address answers msgcode 1
        // with a type other than home.
        DadaUserLoginModel check = ok(api().CheckEmailAPI(Utils.findheader(email + "email"), email, "", "email").execute());
        assertEquals(1, (int) check.getMsgcode());
        assertFalse("home".equals(check.getType()));
        // Sign-up hashes the name then the email; the empty strings fill the call's other
        // parameters.
        DadaUserLoginModel made = ok(api().PostUserEmailSignupInfo(Utils.findheader(name + email), name, email, "", "", "", "", "").execute());
        assertEquals(made.getMessage(), 1, (int) made.getMsgcode());
        DadaUserLoginModel.UserProfile p = made.getUserProfile().get(0);
        // Element 2 is the email, which sessionSignUpLoginAndRefusals reuses to log in again.
        return new String[]{p.getUserID(), p.getToken(), email};
    }

    static DadaDashboardFeedMix feedBody(String[] u, long last, int cat, String other, String keyword, int musicId) throws Exception {
        // A fixed random value keeps header and query in step; the hash input runs other, token,
        // cat, user id, last, random, and a null other enters it as the text null.
        long random = 42;
        return ok(api().getdashBoardTextFeedData(Utils.findheader(other + u[1] + cat + u[0] + last + random),
                u[0], u[1], last, random, "", cat, other, 0, keyword, musicId).execute());
    }

    /**
     * Asserts msgcode 1, with the server's message on failure; use feedBody where an error code is
     * the expected answer.
     */
    static List<DadaDashboardFeedMix.DashboardList> feed(String[] u, long last, int cat, String other, String keyword, int musicId) throws Exception {
        DadaDashboardFeedMix body = feedBody(u, last, cat, other, keyword, musicId);
        assertEquals(body.getMessage(), 1, (int) body.getMsgcode());
        return body.getDashboardList();
    }

    /**
     * Post texts in row order, for comparing feeds by content.
     */
    static List<String> texts(List<DadaDashboardFeedMix.DashboardList> rows) {
        return rows.stream().map(DadaDashboardFeedMix.DashboardList::getText).collect(Collectors.toList());
    }

    /**
     * The output path goes last, after the given arguments; -y overwrites, -v error limits output
     * to errors, and the process must exit 0.
     */
    static File ffmpeg(String name, String... args) throws Exception {
        if (media == null) media = Files.createTempDirectory("backend-media").toFile();
        File out = new File(media, name);
        if (!out.exists()) {
            List<String> cmd = new java.util.ArrayList<>(List.of("ffmpeg", "-y", "-v", "error"));
            cmd.addAll(List.of(args));
            cmd.add(out.getPath());
            assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        }
        return out;
    }

    static File video() throws Exception {
        // One second of a 160x120 test pattern at 10 fps with a sine tone; the fixed name means
        // every call returns the same file, which postingFeedFiltersAndPaging compares byte for
        // byte with the download.
        return ffmpeg("clip.mp4", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-f", "lavfi", "-i", "sine", "-t", "1", "-pix_fmt", "yuv420p");
    }

    static RequestBody text(String s) {
        // Plain-text multipart part, the way the upload calls send each scalar field.
        return RequestBody.create(MediaType.parse("multipart/form-data"), s);
    }

    static MultipartBody.Part part(String field, File f, String type) {
        // File part sent under the given form field with the file's own name and the given media
        // type.
        return MultipartBody.Part.createFormData(field, f.getName(), RequestBody.create(MediaType.parse(type), f));
    }

    /** The publish call as AddUserPost makes it: thumbnail, video, sound (music "0" only), hashtags. */
    static SaveHashModel publish(String[] u, String title, String musicId, int onlyMe, String hashJson, boolean withVideo) throws Exception {
        // Single-frame JPEG thumbnail, sent as the image part.
        File thumb = ffmpeg("thumb.jpg", "-f", "lavfi", "-i", "testsrc=size=160x120", "-frames:v", "1");
        // Only music id 0 uploads a one-second AAC sound named output-filtered.aac; any other id
        // passes null, so Retrofit sends no music part.
        MultipartBody.Part music = musicId.equals("0")
                ? MultipartBody.Part.createFormData("music", "output-filtered.aac", RequestBody.create(MediaType.parse("audio/*"),
                ffmpeg("sound.aac", "-f", "lavfi", "-i", "sine", "-t", "1", "-c:a", "aac"))) : null;
        // The header hashes user id then token; the text "0" goes in the slot after onlyMe, and
        // the hashtag JSON is sent only when given.
        return ok(api().SendUserAddedPost(Utils.findheader(u[0] + u[1]), text(u[0]), text(u[1]), text(title), text(musicId),
                text(String.valueOf(onlyMe)), text("0"), part("image", thumb, "image/*"), withVideo ? part("file", video(), "*/*") : null, music,
                hashJson == null ? null : RequestBody.create(MediaType.parse("application/json; charset=utf-8"), hashJson)).execute());
    }

    static DadaDashboardFeedMix.DashboardList newestOf(String[] owner) throws Exception {
        // Cat 0 with other set to the owner id lists that owner's posts from the start (last 0);
        // row 0 is the newest.
        return feed(owner, 0, 0, owner[0], null, 0).get(0);
    }

    static byte[] download(String url) throws Exception {
        // Fetches a served media URL with a fresh client; try-with-resources closes the response,
        // and the status must be 200.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
            return r.body().bytes();
        }
    }

    @Test
    public void sessionSignUpLoginAndRefusals() throws Exception {
        String[] ann = signUp("Ann");
        // Login by the same email: type "home" and the same session.
        DadaUserLoginModel again = ok(api().CheckEmailAPI(Utils.findheader(ann[2] + "email"), ann[2], "", "email").execute());
        assertEquals("home", again.getType());
        assertEquals(ann[0], again.getUserProfile().get(0).getUserID());
        assertEquals(ann[1], again.getUserProfile().get(0).getToken());
        // Splash config for the session: no forced update, not premium.
        DadaSplashModel splash = ok(api().SplashAPI(Utils.findheader(ann[0] + ann[1]), ann[0], ann[1]).execute());
        assertEquals(1, (int) splash.getMsgcode());
        assertEquals(1, (int) splash.getAppInfo().get(0).getVersionCode());
        assertEquals(0, (int) splash.getAppInfo().get(0).getIs_premium());

        // Signing up an already registered email is refused with msgcode 0, and so is a login
        // check with an empty email.
        assertEquals(0, (int) ok(api().PostUserEmailSignupInfo(Utils.findheader("Ann" + ann[2]), "Ann", ann[2], "", "", "", "", "").execute()).getMsgcode());
        assertEquals(0, (int) ok(api().CheckEmailAPI(Utils.findheader("" + "email"), "", "", "email").execute()).getMsgcode());
        // A wrong Auth header is refused outright; an unknown session gets msgcode 100.
        Response<DadaSplashModel> forged = api().SplashAPI(Utils.findheader(ann[1] + ann[0]), ann[0], ann[1]).execute();
        // Hashing token before user id, the reverse of the splash order, is enough for a 401 with
        // no parsed body.
        assertEquals(401, forged.code());
        assertNull(forged.body());
        // A header that is not a findheader value at all also gets 401.
        assertEquals(401, api().SendLikeUnlikeForPost("nonsense", ann[0], ann[1], "1", 1, 1).execute().code());
        // A correct header over an unknown token gets HTTP 200 with msgcode 100 instead of 401.
        String[] stale = {ann[0], "expired"};
        assertEquals(100, (int) ok(api().SplashAPI(Utils.findheader(stale[0] + stale[1]), stale[0], stale[1]).execute()).getMsgcode());
        // feedBody, not feed, since feed would fail on msgcode 100.
        assertEquals(100, (int) feedBody(stale, 0, LATEST, null, null, 0).getMsgcode());
        // For the guest both values are x, so the order of the hash input makes no difference
        // here; add-post data needs a real session.
        assertEquals(100, (int) ok(api().GetDataForAddPost(Utils.findheader(GUEST[1] + GUEST[0]), GUEST[0], GUEST[1]).execute()).getMsgcode());
    }

    @Test
    public void postingFeedFiltersAndPaging() throws Exception {
        String[] bo = signUp("Bo");
        // A post without a video file is refused with msgcode 0.
        assertEquals(0, (int) publish(bo, "no video", "-1", 0, null, false).getMsgcode());
        // One tag has the existing id 7 and one is new with id 0; the new tag is later matched in
        // lower case.
        String tags = "{\"hashtag_list\":[{\"master_cat_id\":4,\"hashtag_id\":7,\"hashtag\":\"mountains\"},"
                + "{\"master_cat_id\":4,\"hashtag_id\":0,\"hashtag\":\"RidgeView\"}]}";
        // Music id 0 uploads the post's own sound, which the by-music listing below finds.
        assertEquals(1, (int) publish(bo, "Hill run #mountains #ridgeview", "0", 0, tags, true).getMsgcode());
        DadaDashboardFeedMix.DashboardList pub = newestOf(bo);
        // onlyMe 1 makes the post private; music id 1 sends no sound part.
        assertEquals(1, (int) publish(bo, "just for me", "1", 1, null, true).getMsgcode());

        // Latest for a guest: newest first, the private post left out; the media is served back.
        List<DadaDashboardFeedMix.DashboardList> latest = feed(GUEST, 0, LATEST, null, null, 0);
        // Row 0 is this post because the newer private post is left out.
        assertEquals("Hill run #mountains #ridgeview", latest.get(0).getText());
        assertFalse(texts(latest).contains("just for me"));
        assertArrayEquals(Files.readAllBytes(video().toPath()), download(latest.get(0).getFile()));
        assertTrue(latest.get(0).getKeyhash().contains("ridgeview"));
        // Paging by the smallest updated_unix_date seen: only older posts follow.
        long oldest = latest.get(latest.size() - 1).getUpdatedUnixDate();
        for (DadaDashboardFeedMix.DashboardList p : feed(GUEST, oldest, LATEST, null, null, 0)) {
            assertTrue(p.getUpdatedUnixDate() < oldest);
        }
        // A page from last = t holds only rows dated below t, so a post dated exactly t does not
        // appear again.
        assertFalse(texts(feed(GUEST, pub.getUpdatedUnixDate(), LATEST, null, null, 0)).contains(pub.getText()));

        // Hashtag, sound, owner, private and keyword filters.
        assertTrue(texts(feed(GUEST, 0, 7, null, null, 0)).containsAll(List.of(pub.getText(), "Sunrise over the ridge #mountains")));
        // Only this post carries its uploaded sound, so its music_data_id lists it alone.
        assertEquals(List.of(pub.getText()), texts(feed(GUEST, 0, BY_MUSIC, null, null, pub.getMusic_data_id())));
        assertTrue(download(pub.getMusic_url()).length > 0);
        // Other set to the owner lists that owner's public posts for any viewer, with a userinfo
        // row whose total_posts is 1, counting neither the refused post nor the private one.
        DadaDashboardFeedMix own = feedBody(GUEST, 0, 0, bo[0], null, 0);
        assertEquals(List.of(pub.getText()), texts(own.getDashboardList()));
        assertEquals(1, (int) own.getUserinfo().get(0).getTotal_posts());
        // PRIVATE under the owner's own session lists only the onlyMe post.
        assertEquals(List.of("just for me"), texts(feed(bo, 0, PRIVATE, null, null, 0)));
        // The keyword matches the hashtag in lower case.
        assertEquals(List.of(pub.getText()), texts(feed(GUEST, 0, 0, null, "ridgeview", 0)));

        // Status toggles the private post public; delete removes it everywhere.
        DadaDashboardFeedMix.DashboardList priv = feed(bo, 0, PRIVATE, null, null, 0).get(0);
        // The status call hashes user id, post id, token; it makes the private post public, and as
        // the newest post it then heads the latest feed.
        assertEquals(1, (int) ok(api().ChageStateOfPost(Utils.findheader(bo[0] + priv.getModuleDataId() + bo[1]), bo[0], bo[1], priv.getModuleDataId()).execute()).getMsgcode());
        assertEquals("just for me", feed(GUEST, 0, LATEST, null, null, 0).get(0).getText());
        // Delete hashes user id, token, post id, an order unlike the status call's.
        assertEquals(1, (int) ok(api().DeletePost(Utils.findheader(bo[0] + bo[1] + priv.getModuleDataId()), bo[0], bo[1], priv.getModuleDataId()).execute()).getMsgcode());
        assertFalse(texts(feed(GUEST, 0, LATEST, null, null, 0)).contains("just for me"));
    }

    static void like(String[] u, DadaDashboardFeedMix.DashboardList p, int liked) throws Exception {
        // The hash input runs viewer id, token, owner id, post id, then the flag: 1 likes and 0
        // unlikes.
        ok(api().SendLikeUnlikeForPost(Utils.findheader(u[0] + u[1] + p.getUserId() + p.getModuleDataId() + liked), u[0], u[1], p.getUserId(), p.getModuleDataId(), liked).execute()).close();
    }

    static DataCommentReturnModel comment(String[] u, DadaDashboardFeedMix.DashboardList p, String words) throws Exception {
        // No token in the hash input: commenter id, owner id, post id, words; the text parts 1 and
        // 0 sit between post id and words.
        String dataId = String.valueOf(p.getModuleDataId());
        return ok(api().SendCommentForPost(Utils.findheader(u[0] + p.getUserId() + dataId + words), text(u[0]), text(u[1]),
                text(p.getUserId()), text(dataId), text("1"), text("0"), text(words)).execute());
    }

    static void follow(String[] u, String other, int action) throws Exception {
        // The hash input runs follower id, token, followed id, action; action 1 follows.
        assertEquals(1, (int) ok(api().FollowUnFollowUser(Utils.findheader(u[0] + u[1] + other + action), u[0], u[1], other, action).execute()).getMsgcode());
    }

    @Test
    public void socialActionsMakeNotifications() throws Exception {
        String[] cy = signUp("Cy"), di = signUp("Di");
        publish(cy, "Cy's clip", "-1", 0, null, true);
        DadaDashboardFeedMix.DashboardList post = newestOf(cy);
        like(di, post, 1);
        // The first comment brings the count to 1; a blank comment is refused with msgcode 0.
        assertEquals(1, (int) comment(di, post, "Nice one").getCommentCount());
        assertEquals(0, (int) comment(di, post, " ").getMsgcode());
        follow(di, cy[0], 1);
        int id = post.getModuleDataId();
        // Favourite and share take the same header input, so one hash serves both calls.
        String h = Utils.findheader(di[0] + di[1] + cy[0] + id);
        assertEquals(1, (int) ok(api().RegisterFavourite(h, di[0], di[1], cy[0], id).execute()).getMsgcode());
        assertEquals(1, (int) ok(api().RegisterShareViewPointsView(h, di[0], di[1], cy[0], id).execute()).getMsgcode());
        // A view hashes only viewer id, token and post id.
        assertEquals(1, (int) ok(api().RegisterPostView(Utils.findheader(di[0] + di[1] + id), di[0], di[1], id).execute()).getMsgcode());

        // Di's following feed holds the post with Di's marks and the counts.
        DadaDashboardFeedMix.DashboardList seen = feed(di, 0, FOLLOWING, null, null, 0).get(0);
        assertEquals(id, (int) seen.getModuleDataId());
        // All eight values are 1 after one like, comment, follow, favourite, share and view by
        // this viewer.
        assertEquals(List.of(1, 1, 1, 1, 1, 1, 1, 1), List.of(seen.getIsYouLiked(), seen.getLikeCount(), seen.getIsYouCommented(),
                seen.getCommentCount(), seen.getIs_following(), seen.getIs_favuorite(), seen.getShare_count(), seen.getVisitCount()));
        like(di, post, 0);
        DadaPostdetails details = ok(api().getPostDetailsData(Utils.findheader(di[0] + di[1] + id), di[0], di[1], id).execute());
        // The unlike above takes the like count back to 0.
        assertEquals(0, (int) details.getDashboardList().get(0).getLikeCount());

        // Cy's notifications, newest first, as the notifications screen pages them.
        DataMyNotificationTransaction n = ok(api().getUserNotification(Utils.findheader(0 + cy[1] + cy[0]), cy[0], cy[1], 0, "all").execute());
        // Newest first, follow being the last of the three; favourite, share and view add no
        // entries, since the list holds exactly these.
        assertEquals(List.of("follow", "comment", "like"), n.getNotificationHist().stream()
                .map(DataMyNotificationTransaction.NotificationHistory::getType).collect(Collectors.toList()));
        assertEquals(di[0], n.getNotificationHist().get(0).getUserId());
        assertEquals(id, (int) n.getNotificationHist().get(1).getPostId());
        // parseLong fails the test unless created_unix_date is numeric.
        Long.parseLong(n.getNotificationHist().get(2).getCreatedUnixDate());
        // The page number leads the hash input; page 1 is empty because all three entries fit on
        // page 0.
        assertEquals(0, ok(api().getUserNotification(Utils.findheader(1 + cy[1] + cy[0]), cy[0], cy[1], 1, "all").execute()).getNotificationHist().size());
    }

    @Test
    public void userListsSearchAndTrending() throws Exception {
        String[] ed = signUp("Ed"), flo = signUp("Flo"), gus = signUp("Gus");
        follow(flo, ed[0], 1);
        follow(gus, ed[0], 1);
        follow(ed, flo[0], 1);
        // The hash input runs target id, viewer id, token, page; the later follower comes first,
        // so the order is newest first.
        DataFollowers followers = ok(api().GetAsyFollower(Utils.findheader(ed[0] + ed[0] + ed[1] + 0), ed[0], ed[1], ed[0], 0).execute());
        assertEquals(List.of(gus[0], flo[0]), followers.getUserFollowers().stream().map(DataFollowers.UserFollowers::getFollower_id).collect(Collectors.toList()));
        // A viewer can read another user's following list by passing that user's id with the
        // viewer's own session.
        DataFollowing following = ok(api().GetAsyFollowing(Utils.findheader(ed[0] + gus[0] + gus[1] + 0), gus[0], gus[1], ed[0], 0).execute());
        assertEquals(List.of("Flo"), following.getUserFollowing().stream().map(DataFollowing.UserFollowing::getFollowing_name).collect(Collectors.toList()));

        publish(ed, "Ed at the #lakeside", "-1", 0, "{\"hashtag_list\":[{\"master_cat_id\":4,\"hashtag_id\":0,\"hashtag\":\"lakeside\"}]}", true);
        DadaDashboardFeedMix.DashboardList post = newestOf(ed);
        like(flo, post, 1);
        comment(gus, post, "Lovely");
        int id = post.getModuleDataId();
        // The hash input runs target id, post id, viewer id, page; the owner is both here.
        DataLiked likers = ok(api().GetPostAsyLikedtList(Utils.findheader(ed[0] + id + ed[0] + 0), ed[0], ed[1], id, 0, ed[0]).execute());
        assertEquals(flo[0], likers.getUserListLikes().get(0).getUserId());
        // A viewer other than the owner reads the owner's comment list.
        PostCommentedUsersModel comments = ok(api().GetModulePostAsyCommentList(Utils.findheader(ed[0] + id + flo[0] + 0), flo[0], flo[1], id, 0, ed[0]).execute());
        assertEquals("Lovely", comments.getCommentList().get(0).getText());

        // Suggestions leave out me and whom I follow; a keyword finds by name.
        DataUnFollowerList sug = ok(api().getAsyUnfollowerList(Utils.findheader(gus[1] + gus[0] + 0), gus[0], gus[1], "", 0).execute());
        // With an empty keyword the suggestions leave out the caller and the users the caller
        // follows.
        List<String> ids = sug.getUserFollowings().stream().map(DataUnFollowerList.UserSuggestionList::getUser_master_id).collect(Collectors.toList());
        assertTrue(ids.contains(flo[0]) && !ids.contains(ed[0]) && !ids.contains(gus[0]));
        // A keyword matches a user the server already has, by name.
        DataUnFollowerList found = ok(api().getAsyUnfollowerList(Utils.findheader(gus[1] + "maya" + gus[0] + 0), gus[0], gus[1], "maya", 0).execute());
        assertEquals("Maya Lin", found.getUserFollowings().get(0).getName());
        // Trending search hashes keyword, user id, page, token; the prefix lake finds the new
        // lakeside tag with this post.
        DataTrendingTagList tags = ok(api().getAsyTrendingSearchList(Utils.findheader("lake" + gus[0] + 0 + gus[1]), gus[0], gus[1], "lake", 0).execute());
        assertEquals("lakeside", tags.getTrendingTag().get(0).getKeyhash_name());
        assertEquals(id, (int) tags.getTrendingTag().get(0).getPostList().get(0).getModuleDataId());
        // The tag's id opens its feed.
        assertEquals(List.of(post.getText()), texts(feed(gus, 0, tags.getTrendingTag().get(0).getModule_keyhash_id(), null, null, 0)));
    }

    @Test
    public void musicSpamAndAddPostData() throws Exception {
        String[] hal = signUp("Hal");
        // The hash input is a text 0, the token, a 0, then the user id, matching the call's two
        // zero arguments.
        DataMusicList music = ok(api().getMusicList(Utils.findheader("0" + hal[1] + 0 + hal[0]), hal[0], hal[1], 0, 0).execute());
        // Category count and titles come from the music data the server already holds.
        assertEquals(3, music.getMusicCatList().size());
        assertEquals(List.of("Morning Walk", "City Lights"), music.getMusicDataList().stream().map(DataMusicList.MusicDataList::getTitle).collect(Collectors.toList()));
        DataForAddPost data = ok(api().GetDataForAddPost(Utils.findheader(hal[1] + hal[0]), hal[0], hal[1]).execute());
        assertEquals("Comedy", data.getMasterCatArray().get(0).getCatModuleName());
        assertEquals("funny", data.getHashtagsArray().get(0).getKeyhashList().get(0).getKeyhashName());

        // The hash input ends with the report context feed, which is also sent as a parameter.
        SpamReasonModel reasons = ok(api().GetSpamReasonList(Utils.findheader(hal[0] + hal[1] + "feed"), hal[0], hal[1], "feed").execute());
        assertEquals(5, reasons.getSpamReasonList().size());
        // The newest post of the latest feed, whoever made it, is the one reported.
        int post = feed(hal, 0, LATEST, null, null, 0).get(0).getModuleDataId();
        for (int reason : new int[]{0, 2}) {
            SaveHashModel sent = ok(api().SendPostSpam(Utils.findheader(hal[0] + hal[1] + "bad" + post + reason), text(hal[0]), text(hal[1]),
                    text("bad"), text(String.valueOf(reason)), text(String.valueOf(post)), null).execute());
            // Reason 0 is refused with msgcode 0, while reason 2 is accepted with 1.
            assertEquals(reason == 0 ? 0 : 1, (int) sent.getMsgcode());
        }
    }
}
