/*
 * Runs each feed feature end to end under Robolectric. Every test starts the backend, makes users
 * and posts through Feed, and opens the main activity as a signed-in user. It then clicks real
 * views and waits with idle() until the screen or the server shows the result. Home sub-tabs sit
 * in a pager nested inside main page 0, and the full-screen feed is main page 1. Row actions go
 * through row(), which scrolls and lays out the list before finding the holder. Server effects are
 * checked by reading the feed back, and failures are injected with TestBackend.serverFails or by
 * clearing the active network.
 */
package feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dueeeke.videoplayer.player.VideoView;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityDataByCategoryChinstrap;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityFullscreenFrgmentChow;
import com.jalvomex.videoforsnack.master.mainactivities.ActivitiSearchDataDylanChimpanzee;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityUserAddedPostJonathanCollie;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityVideoFromMusicIdConnorCommon;
import com.jalvomex.videoforsnack.master.mainactivities.MainActivityAdrianCottontop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import apputil.AppconstantFtg;
import belrera.mainfragments.FragmentAppMainVideoStaggedViewLukeChinese;
import galneno.pojolocals.DadaDashboardFeedMix.DashboardList;
import recording.RecorderActivity;

import static feed.Feed.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed jobs, each run from the screen the app opens it from, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    /**
     * Page 0 of the main pager is the home fragment; its inner pager (id viewpager) holds the
     * sub-tabs, 0 following and 1 latest, as the first test checks.
     */
    private static Fragment home(Activity main, int sub) {
        return page(page(main.getWindow().getDecorView(), R.id.viewPager, 0).getView(), R.id.viewpager, sub);
    }

    /** Main page 1, the full-screen feed, loaded. */
    private static Fragment dash(Activity main) {
        // The click is what brings page 1 up and starts its load; the fragment is then polled
        // until rows arrive.
        main.findViewById(R.id.linearSearchData).performClick();
        Fragment d = page(main.getWindow().getDecorView(), R.id.viewPager, 1);
        assertTrue(idle(() -> rows(d) > 0));
        // Lays out again once rows exist, so row() can find their holders.
        layout(main);
        settle();
        return d;
    }

    private static Dialog sheet(Fragment d) {
        return sheet(d, 0);
    }

    /**
     * Opens the row's sheet from its download button and returns the latest dialog shown, which
     * the sheet tests treat as that sheet.
     */
    private static Dialog sheet(Fragment d, int pos) {
        row(d, pos, R.id.linearDownload).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Gives the resource id the shown drawable was created from, so tests can compare it with
     * R.drawable ids.
     */
    private static int drawable(View image) {
        return shadowOf(((android.widget.ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeSubTabsShowFollowingAndLatest() throws Exception {
        server();
        String[] me = user("Mia"), bob = user("Bob"), cy = user("Cy");
        post(bob, "bob one", "-1", 0, 0);
        post(bob, "bob two", "-1", 0, 0);
        post(cy, "cy one", "-1", 0, 0);
        follow(me, bob);
        MainActivityAdrianCottontop main = main(me);
        View homeView = page(main.getWindow().getDecorView(), R.id.viewPager, 0).getView();
        ViewPager sub = homeView.findViewById(R.id.viewpager);
        // Home opens on sub-tab 1, not 0.
        assertEquals(1, sub.getCurrentItem());
        // The latest tab should show at least all three posts, from both posters.
        assertTrue(idle(() -> rows(home(main, 1)) >= 3));

        homeView.findViewById(R.id.realtiveFollowing).performClick();
        assertEquals(0, sub.getCurrentItem());
        // The following tab shows exactly the two posts of the one followed user; the third
        // poster's post is left out.
        assertTrue(idle(() -> rows(home(main, 0)) == 2));
        assertEquals(View.VISIBLE, homeView.findViewById(R.id.viewFollowing).getVisibility());

        homeView.findViewById(R.id.realtiveInterested).performClick();
        assertEquals(1, sub.getCurrentItem());
        // The home tab, tapped again, brings the home screen back to its first sub-tab.
        main.findViewById(R.id.linearMainDashBoard).performClick();
        settle();
        assertEquals(0, sub.getCurrentItem());
    }

    @Test
    public void gridFeedPagesAndRefreshes() throws Exception {
        server();
        String[] me = user("Gil"), p = user("Pam");
        // Seventeen posts are more than the first page of 10, so reaching the end must load a
        // second page.
        for (int i = 0; i < 17; i++) post(p, "grid " + i, "-1", 0, 0);
        MainActivityAdrianCottontop main = main(me);
        Fragment grid = home(main, 1);
        // The first page holds exactly 10 rows.
        assertTrue(idle(() -> rows(grid) == 10));
        RecyclerView rv = list(grid);
        // told gathers whatever TestBackend.notices reports for this list; the later empty-string
        // checks expect that nothing was reported.
        java.util.function.Supplier<String> told = start.TestBackend.notices(rv);
        layout(main);
        // A page that fails is asked for again at the next scroll to the end.
        start.TestBackend.serverFails(true);
        // A huge scroll reaches the end and asks for page two while the server fails; the count
        // stays at 10.
        rv.scrollBy(0, 100000);
        assertTrue(idle(() -> rows(grid) == 10));
        start.TestBackend.serverFails(false);
        // Scrolling back a little and then to the end again gives the list a fresh end-of-list
        // scroll, so the failed page is asked for again.
        rv.scrollBy(0, -500);
        rv.scrollBy(0, 100000);
        assertTrue(idle(() -> rows(grid) == 20));
        assertEquals("", told.get());
        // After paging, the back-to-top banner is shown.
        View banner = grid.getView().findViewById(R.id.relativeTopBackTopMsg);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Back to top", text(banner.findViewById(R.id.txtBackToTop)));
        // A refresh that fails keeps the posts shown.
        start.TestBackend.serverFails(true);
        banner.performClick();
        // The failed refresh shows the error view, yet the next checks expect all 20 rows to
        // remain.
        assertTrue(idle(() -> grid.getView().findViewById(R.id.relative_error).getVisibility() == View.VISIBLE));
        start.TestBackend.serverFails(false);
        assertEquals(20, rows(grid));
        assertEquals("", told.get());
        // After a new post, a working refresh resets the list to one page of 10 with the new post
        // first, its view count showing "0".
        post(p, "grid new", "-1", 0, 0);
        banner.performClick();
        assertTrue(idle(() -> rows(grid) == 10 && text(row(grid, 0, R.id.txtViewd)).equals("0")
                && ((DashboardList) ((List<?>) fieldQuiet(grid, "feedItems")).get(0)).getText().equals("grid new")));
    }

    /**
     * Wraps the checked exceptions of field(), so it can be called inside lambdas given to idle().
     */
    private static Object fieldQuiet(Object o, String name) {
        try {
            return field(o, name);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void fullScreenFeedPlaysOneVideoPerPage() throws Exception {
        server();
        String[] me = user("Fay"), p = user("Pat");
        // Twelve posts in all, so the feed needs a second page; "second" is newest and comes
        // first.
        for (int i = 0; i < 10; i++) post(p, "older " + i, "-1", 0, 0);
        post(p, "first", "-1", 0, 0);
        post(p, "second", "-1", 0, 0);
        Fragment d = dash(main(me));
        // The server's order serves as the reference for the URLs the player should load.
        List<DashboardList> server = feed(me, 0, p[0]);
        // A single VideoView is moved from row to row; its parent shows which row plays.
        VideoView video = (VideoView) field(d, "mVideoView");
        assertSame(row(d, 0, R.id.relativeContent), video.getParent());
        assertEquals(VideoView.STATE_PLAYING, field(video, "playState"));
        assertEquals(server.get(0).getFile(), field(video, "url"));
        assertEquals("second", text(row(d, 0, R.id.txtTitle)));

        list(d).smoothScrollToPosition(1);
        // playingPos is the fragment's record of the page now playing.
        assertTrue(idle(() -> (int) fieldQuiet(d, "playingPos") == 1));
        assertSame(row(d, 1, R.id.relativeContent), video.getParent());
        assertEquals(server.get(1).getFile(), field(video, "url"));
        assertEquals(VideoView.STATE_PLAYING, field(video, "playState"));
        // The view answer rebinds the row; its cover stays off the playing video.
        assertTrue(idle(() -> ((DashboardList) ((List<?>) fieldQuiet(d, "feedItems")).get(1)).getVisitCount() == 1));
        assertEquals(View.GONE, row(d, 1, R.id.iv_thumb).getVisibility());

        // The next page, missed offline and then failing, is asked for again when its row comes back.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) d.getActivity().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo up = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        pageTo(d, 8);
        shadowOf(cm).setActiveNetworkInfo(up);
        // With the network back but the server failing, paging to 9 and back to 8 asks again and
        // fails again.
        start.TestBackend.serverFails(true);
        pageTo(d, 9);
        pageTo(d, 8);
        settle();
        start.TestBackend.serverFails(false);
        // With the server working, revisiting the rows finally loads the next page, so the count
        // passes 10.
        pageTo(d, 9);
        pageTo(d, 8);
        assertTrue(idle(() -> rows(d) > 10));
        // A refresh that fails keeps the posts shown.
        int shown = rows(d);
        start.TestBackend.serverFails(true);
        // TestBackend.pull starts a swipe refresh on the layout while the server fails.
        start.TestBackend.pull(d.getView().findViewById(R.id.mSwipeRefreshLayout));
        assertTrue(idle(() -> d.getView().findViewById(R.id.relative_error).getVisibility() == View.VISIBLE));
        start.TestBackend.serverFails(false);
        assertEquals(shown, rows(d));
    }

    private static void pageTo(Fragment d, int pos) {
        // Scrolls by the page difference times the list height: from page 1 to 8 in a 1280-pixel
        // list this is 7 × 1280 = 8960 pixels.
        list(d).smoothScrollBy(0, (pos - (int) fieldQuiet(d, "playingPos")) * list(d).getHeight());
        assertTrue(idle(() -> (int) fieldQuiet(d, "playingPos") == pos));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gridTileOpensTheFullScreenFeedAtThatPost() throws Exception {
        server();
        String[] me = user("Oli"), p = user("Ona");
        // "tile a" carries tag 1; "tile b" is newer and so sits at position 0.
        post(p, "tile a", "-1", 0, 1);
        post(p, "tile b", "-1", 0, 0);
        MainActivityAdrianCottontop main = main(me);
        Fragment grid = home(main, 1);
        assertTrue(idle(() -> rows(grid) >= 2));
        // Walks from the last tile down to the first, each time checking that the opened feed
        // starts at the tapped post.
        for (int pos = 1; pos >= 0; pos--) {
            row(grid, pos, R.id.realtiveMainParent).performClick();
            Intent open = next(main);
            assertEquals(ActivityFullscreenFrgmentChow.class.getName(), open.getComponent().getClassName());
            // The pos extra is the tapped grid position, and the full-screen feed plays the
            // server's post at that same index.
            assertEquals(pos, open.getIntExtra("pos", -1));
            ActivityFullscreenFrgmentChow fs = start(ActivityFullscreenFrgmentChow.class, open);
            Fragment d = page(fs.getWindow().getDecorView(), R.id.viewpager, 0);
            settle();
            assertEquals(feed(me, 0, p[0]).get(pos).getFile(), field(field(d, "mVideoView"), "url"));
            assertEquals(pos == 1 ? "tile a" : "tile b", text(row(d, pos, R.id.txtTitle)));
            start.TestBackend.screenshot(fs, "tile-" + pos);
            // With native graphics the content row gets a real height, which the screenshot relies
            // on.
            assertTrue(row(d, pos, R.id.relativeContent).getHeight() > 0);
        }
    }

    @Test
    public void aViewIsCountedOnTapAndOnPage() throws Exception {
        server();
        String[] me = user("Vic"), p = user("Val");
        post(p, "seen a", "-1", 0, 0);
        post(p, "seen b", "-1", 0, 0);
        MainActivityAdrianCottontop main = main(me);
        Fragment grid = home(main, 1);
        assertTrue(idle(() -> rows(grid) >= 2));
        row(grid, 0, R.id.realtiveMainParent).performClick();
        row(grid, 1, R.id.realtiveMainParent).performClick();
        // Each tap on a tile counts one view, so both tiles show "1".
        assertTrue(idle(() -> text(row(grid, 0, R.id.txtViewd)).equals("1") && text(row(grid, 1, R.id.txtViewd)).equals("1")));
        assertEquals(1, (int) feed(me, 0, p[0]).get(0).getVisitCount());

        Fragment d = dash(main);
        // Moving the full-screen feed to position 1 counts a second view for that post, taking it
        // from 1 to 2.
        list(d).smoothScrollToPosition(1);
        assertTrue(idle(() -> {
            try {
                return feed(me, 0, p[0]).get(1).getVisitCount() == 2;
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void likeAndUnlike() throws Exception {
        server();
        String[] me = user("Lia"), p = user("Lou");
        post(p, "likeable", "-1", 0, 0);
        Fragment d = dash(main(me));
        View heart = row(d, 0, R.id.imgLike);
        heart.performClick();
        // The heart changes at once on the tap, while the server's like count is polled
        // separately.
        assertEquals(R.drawable.img_full_likke_selectedd_raxton_chipmunk, drawable(heart));
        assertEquals("1", text(row(d, 0, R.id.txtLikeCount)).trim());
        assertTrue(idle(() -> likes(me, p) == 1));
        heart.performClick();
        assertEquals(R.drawable.img_full_video_like_for_likes_ole_chinese, drawable(heart));
        assertTrue(idle(() -> likes(me, p) == 0));
    }

    /**
     * Gives -1 on any failure, so an idle() poll keeps waiting instead of throwing.
     */
    private static int likes(String[] me, String[] p) {
        try {
            return feed(me, 0, p[0]).get(0).getLikeCount();
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void followThePoster() throws Exception {
        server();
        String[] me = user("Flo"), p = user("Fin"), q = user("Fox");
        post(p, "by fin", "-1", 0, 0);
        post(q, "by fox", "-1", 0, 0);
        Fragment d = dash(main(me));
        // Each row has its own poster, and each follow tap turns the Follow label into Following
        // on the spot.
        for (int pos = 0; pos < 2; pos++) {
            assertEquals(View.VISIBLE, row(d, pos, R.id.txtFollow).getVisibility());
            row(d, pos, R.id.realtiveFollowView).performClick();
            assertEquals(View.VISIBLE, row(d, pos, R.id.txtFollowing).getVisibility());
        }
        assertTrue(idle(() -> {
            try {
                // The list asked for with this category must hold both posts once the two follows
                // reach the server.
                return feed(me, 355353535, "").size() == 2;
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void avatarOpensThePostersProfile() throws Exception {
        server();
        String[] me = user("Ava"), p = user("Ari");
        post(p, "mine", "-1", 0, 0);
        MainActivityAdrianCottontop main = main(me);
        Fragment grid = home(main, 1);
        assertTrue(idle(() -> rows(grid) >= 1));
        // The avatar in the grid and in the full-screen feed both open the profile screen with the
        // poster's id.
        row(grid, 0, R.id.imgUser).performClick();
        Intent fromGrid = next(main);
        assertEquals(ActivityUserAddedPostJonathanCollie.class.getName(), fromGrid.getComponent().getClassName());
        assertEquals(p[0], fromGrid.getStringExtra("other_user_id"));
        row(dash(main), 0, R.id.imgUser).performClick();
        Intent fromDash = next(main);
        assertEquals(ActivityUserAddedPostJonathanCollie.class.getName(), fromDash.getComponent().getClassName());
        assertEquals(p[0], fromDash.getStringExtra("other_user_id"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hashtagOpensItsFeed() throws Exception {
        server();
        String[] me = user("Hal"), p = user("Hem");
        post(p, "so funny", "-1", 0, 1);
        post(p, "strings", "-1", 0, 6);
        MainActivityAdrianCottontop main = main(me);
        Fragment d = dash(main);
        ((ViewGroup) row(d, 0, R.id.hashtags1)).getChildAt(0).performClick();
        assertEquals("wait for verify tag !", toast());
        assertNull(next(main));
        ((ViewGroup) row(d, 1, R.id.hashtags1)).getChildAt(0).performClick();
        Intent open = next(main);
        assertEquals(1, open.getIntExtra("cat_id", 0));
        ActivityDataByCategoryChinstrap dc = start(ActivityDataByCategoryChinstrap.class, open);
        assertEquals("funny", text(dc.findViewById(R.id.txtHeader)));
        Fragment tagFeed = page(dc.getWindow().getDecorView(), R.id.viewpager, 0);
        assertTrue(idle(() -> rows(tagFeed) >= 1));
        assertEquals("so funny", text(row(tagFeed, 0, R.id.txtTitle)));
        start.TestBackend.screenshot(dc, "tag-feed");
        assertTrue(row(tagFeed, 0, R.id.relativeContent).getHeight() > 0);
        dc.findViewById(R.id.imgShare).performClick();
        Intent share = next(dc);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share chooser wraps an intent whose text starts with the hashtag.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).startsWith("#funny"));
    }

    @Test
    public void videosBySound() throws Exception {
        server();
        String[] me = user("Sol"), p = user("Sam");
        post(p, "walk one", "1", 0, 0);
        post(p, "walk two", "1", 0, 0);
        post(p, "no sound", "-1", 0, 0);
        MainActivityAdrianCottontop main = main(me);
        Fragment d = dash(main);
        // Row 0 is "no sound", the newest post, so its music tap starts nothing.
        row(d, 0, R.id.realtiveMusicView).performClick();
        assertNull(next(main));
        row(d, 1, R.id.realtiveMusicView).performClick();
        Intent open = next(main);
        ActivityVideoFromMusicIdConnorCommon vm = start(ActivityVideoFromMusicIdConnorCommon.class, open);
        assertEquals("Morning Walk", text(vm.findViewById(R.id.txtMusicText)));
        Fragment grid = page(vm.getWindow().getDecorView(), R.id.viewpager, 0);
        // The sound's screen uses the same grid fragment as home; every item it lists must carry
        // music id 1.
        assertTrue(grid instanceof FragmentAppMainVideoStaggedViewLukeChinese);
        assertTrue(idle(() -> rows(grid) >= 2));
        for (Object o : (List<?>) field(grid, "feedItems")) {
            assertEquals(1, (int) ((DashboardList) o).getMusic_data_id());
        }
    }

    @Test
    public void recordWithThisSound() throws Exception {
        server();
        String[] me = user("Rey"), p = user("Roy");
        post(p, "own sound", "0", 0, 0);
        post(p, "plain", "-1", 0, 0);
        MainActivityAdrianCottontop main = main(me);
        Fragment d = dash(main);
        // The app's copy of the chosen sound; it is deleted before each attempt, so a non-empty
        // file proves a fresh download.
        File audio = new File(AppconstantFtg.app_folder, "SelectedAudio.aac");
        audio.delete();
        // Row 0 is "plain"; its record button opens the recorder with sound_id "0".
        row(d, 0, R.id.raltiveCirlce).performClick();
        Intent[] rec = new Intent[1];
        assertTrue(idle(() -> (rec[0] = next(main)) != null));
        assertEquals(RecorderActivity.class.getName(), rec[0].getComponent().getClassName());
        assertEquals("0", rec[0].getStringExtra("sound_id"));
        assertTrue(audio.length() > 0);

        audio.delete();
        // Index 1 is "own sound", the post that uploaded its own audio.
        DashboardList own = feed(me, 0, p[0]).get(1);
        row(d, 1, R.id.raltiveCirlce).performClick();
        assertTrue(idle(() -> (rec[0] = next(main)) != null));
        // A post with its own sound passes its music id as sound_id.
        assertEquals(String.valueOf(own.getMusic_data_id()), rec[0].getStringExtra("sound_id"));
        assertTrue(audio.length() > 0);

        audio.delete();
        ActivityVideoFromMusicIdConnorCommon vm = start(ActivityVideoFromMusicIdConnorCommon.class,
                new Intent(main, ActivityVideoFromMusicIdConnorCommon.class).putExtra("model", own));
        vm.findViewById(R.id.txtCreateVideo).performClick();
        assertTrue(idle(() -> (rec[0] = next(vm)) != null));
        assertEquals(RecorderActivity.class.getName(), rec[0].getComponent().getClassName());
        // Starting the recorder from the sound's screen also finishes that screen.
        assertTrue(vm.isFinishing() && audio.length() > 0);

        // A download that fails (here the file is gone) closes its dialog and says so; the recorder does not open.
        for (int pos = 0; pos < 2; pos++) {
            // Row 0 downloads from its file URL and row 1 from its music URL, so each gets its own
            // source pointed at a missing file.
            java.lang.reflect.Field url = DashboardList.class.getDeclaredField(pos == 0 ? "file" : "musicUrl");
            url.setAccessible(true);
            url.set(((List<?>) field(d, "feedItems")).get(pos), apputil.Utils.originalURL("/files/gone"));
            org.robolectric.shadows.ShadowToast.reset();
            row(d, pos, R.id.raltiveCirlce).performClick();
            // The fragment's progress dialog must be closed once the failure toast appears.
            Dialog progress = (Dialog) field(d, "progressDialog");
            assertTrue(idle(() -> !progress.isShowing() && "Try Again".equals(toast())));
            assertNull(next(main));
        }

        // A sound that does not download: the progress closes and the user is told.
        com.google.gson.JsonObject lost = new com.google.gson.Gson().toJsonTree(own).getAsJsonObject();
        // Adds a suffix so the sound's URL no longer resolves, while the rest of the model stays
        // as the server sent it.
        lost.addProperty("music_url", own.getMusic_url() + ".gone");
        ActivityVideoFromMusicIdConnorCommon broken = start(ActivityVideoFromMusicIdConnorCommon.class, new Intent(main,
                ActivityVideoFromMusicIdConnorCommon.class).putExtra("model", new com.google.gson.Gson().fromJson(lost, DashboardList.class)));
        org.robolectric.shadows.ShadowToast.reset();
        broken.findViewById(R.id.txtCreateVideo).performClick();
        assertTrue(idle(() -> "Try Again".equals(toast())));
        // On failure the dialog closes and the screen stays open, unlike the success case above.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && !broken.isFinishing());
    }

    @Test
    public void favouriteToggles() throws Exception {
        server();
        String[] me = user("Fae"), p = user("Fen");
        post(p, "keep me", "-1", 0, 0);
        Fragment d = dash(main(me));
        // The star sits in the row's sheet; its icon changes at once, and the server list is
        // polled for one entry and then none.
        View star = sheet(d).findViewById(R.id.imgFavourite);
        star.performClick();
        assertEquals(R.drawable.img_n_p_fav_ole_chinook, drawable(star));
        assertTrue(idle(() -> favourites(me) == 1));
        star.performClick();
        assertEquals(R.drawable.img_n_p_unfav_raxton_chinchilla, drawable(star));
        assertTrue(idle(() -> favourites(me) == 0));
    }

    /**
     * Counts the list the server returns for this category, or -1 on any failure.
     */
    private static int favourites(String[] me) {
        try {
            return feed(me, 638921, "").size();
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void shareAPost() throws Exception {
        server();
        String[] me = user("Sia"), p = user("Sid");
        post(p, "share me", "-1", 0, 0);
        MainActivityAdrianCottontop main = main(me);
        Fragment d = dash(main);
        String file = feed(me, 0, p[0]).get(0).getFile();
        row(d, 0, R.id.linearWhastApp).performClick();
        Intent wa = next(main);
        assertEquals("com.whatsapp", wa.getPackage());
        // The row's share button targets one messaging app package, with text that starts with the
        // post text and ends with its file URL.
        assertTrue(wa.getStringExtra(Intent.EXTRA_TEXT).startsWith("share me") && wa.getStringExtra(Intent.EXTRA_TEXT).endsWith(file));
        sheet(d).findViewById(R.id.imgViewMore).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(main).getAction());
        // The counter is zeroed first, so the three taps below start from a known count; each must
        // still open that same package.
        AppconstantFtg.WHTASP_ADS_COUNT = 0;
        for (int i = 0; i < 3; i++) {
            sheet(d).findViewById(R.id.imgViewWhatsApp).performClick();
            assertEquals("com.whatsapp", next(main).getPackage());
        }
    }

    @Test
    public void downloadAVideo() throws Exception {
        server();
        String[] me = user("Dee"), p = user("Dan");
        post(p, "save a", "-1", 0, 0);
        post(p, "save b", "-1", 0, 0);
        Fragment d = dash(main(me));
        List<DashboardList> server = feed(me, 0, p[0]);
        File saved = new File(Environment.getExternalStorageDirectory(), AppconstantFtg.SAVED_PATH_FILES);
        AppconstantFtg.DOWNLOAD_ADS_COUNT = 0;
        // Downloads post 0 twice and then post 1; only the repeat is expected to say it is already
        // downloaded.
        int[] order = {0, 0, 1};
        for (int i = 0; i < 3; i++) {
            sheet(d, order[i]).findViewById(R.id.imgViewDownload).performClick();
            String url = server.get(order[i]).getFile();
            // The saved file is named after the last path segment of the post's URL.
            File f = new File(saved, url.substring(url.lastIndexOf('/') + 1));
            if (i == 1) {
                assertTrue(toast().startsWith("Already downloaded"));
            } else {
                assertTrue(idle(() -> f.length() > 0 && toast().startsWith("Video saved")));
            }
        }
    }

    @Test
    public void deleteOwnPost() throws Exception {
        server();
        String[] me = user("Del");
        post(me, "gone one", "-1", 0, 0);
        post(me, "gone two", "-1", 0, 0);
        MainActivityAdrianCottontop main = main(me);
        Fragment d = dash(main);
        int before = rows(d);
        // On the user's own post, the sheet shows its delete button under this id.
        View bin = sheet(d).findViewById(R.id.imgViewFacebook);
        assertEquals(View.VISIBLE, bin.getVisibility());
        bin.performClick();
        // Deleting needs the confirm dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idle(() -> rows(d) == before - 1));
        assertEquals(1, feed(me, 0, me[0]).size());

        Fragment grid = home(main, 1);
        // The banner click refreshes the grid, so it reflects the delete made in the full-screen
        // feed.
        grid.getView().findViewById(R.id.relativeTopBackTopMsg).performClick();
        assertTrue(idle(() -> "gone one".equals(((DashboardList) ((List<?>) fieldQuiet(grid, "feedItems")).get(0)).getText())));
        int shown = rows(grid);
        row(grid, 0, R.id.imgDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idle(() -> rows(grid) == shown - 1));
        assertEquals(0, feed(me, 0, me[0]).size());
        // The tiles that moved up open their own post.
        int last = rows(grid) - 1;
        row(grid, last, R.id.realtiveMainParent).performClick();
        assertEquals(last, next(main).getIntExtra("pos", -1));
    }

    @Test
    public void publicAndPrivate() throws Exception {
        server();
        String[] me = user("Pia");
        post(me, "switch me", "-1", 0, 0);
        MainActivityAdrianCottontop main = main(me);
        main.findViewById(R.id.linearUserProfile).performClick();
        settle();
        // Main page 3 is the profile; its inner pager holds the public list at 0 and the private
        // list at 1.
        View profile = page(main.getWindow().getDecorView(), R.id.viewPager, 3).getView();
        Fragment pub = page(profile, R.id.viewpager, 0), priv = page(profile, R.id.viewpager, 1);
        assertTrue(idle(() -> rows(pub) == 1));
        row(pub, 0, R.id.imgSWitch).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("You want to make this video private ?", text(ask.findViewById(R.id.txtConfirmText)));
        ask.findViewById(R.id.txtYes).performClick();
        // Making the post private removes it from the public list and from what the server
        // returns.
        assertTrue(idle(() -> "Your video is now private.".equals(toast()) && rows(pub) == 0));
        assertEquals(0, feed(me, 0, me[0]).size());

        ((ViewPager) profile.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(idle(() -> rows(priv) == 1));
        row(priv, 0, R.id.imgSWitch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYes).performClick();
        assertTrue(idle(() -> "Your video is now public.".equals(toast()) && rows(priv) == 0));
        assertEquals(1, feed(me, 0, me[0]).size());
    }

    @Test
    public void searchPosts() throws Exception {
        server();
        String[] me = user("Sue"), p = user("Sal");
        post(p, "zebra crossing", "-1", 0, 0);
        post(p, "zebra stripes", "-1", 0, 0);
        post(p, "lion", "-1", 0, 0);
        MainActivityAdrianCottontop main = main(me);
        main.findViewById(R.id.lienarNotification).performClick();
        settle();
        // Main page 2 holds the button that starts the search screen.
        page(main.getWindow().getDecorView(), R.id.viewPager, 2).getView().findViewById(R.id.imfDilog).performClick();
        ActivitiSearchDataDylanChimpanzee search = start(ActivitiSearchDataDylanChimpanzee.class, next(main));
        settle();
        Fragment posts = page(search.getWindow().getDecorView(), R.id.viewPager, 0);
        android.widget.EditText box = search.findViewById(R.id.edtSearch);
        box.setText("zebra");
        search.findViewById(R.id.imgSearch).performClick();
        assertTrue(idle(() -> rows(posts) == 2));
        // Searching for "LION" finds "lion", so case does not matter to the match.
        box.setText("LION");
        search.findViewById(R.id.imgSearch).performClick();
        assertTrue(idle(() -> rows(posts) == 1));
    }
}
