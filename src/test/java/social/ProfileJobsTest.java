package social;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityAddEditUserProfileLukeChinchilla;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityFollowersDataNathanChipmunk;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityUserAddedPostJonathanCollie;
import com.jalvomex.videoforsnack.master.mainactivities.MainActivityAdrianCottontop;
import com.jalvomex.videoforsnack.master.mainactivities.SplashScreenActivityCameronCow;
import com.jalvomex.videoforsnack.master.utilactivities.ActivityAppMaintenanceChimpanzee;
import com.jalvomex.videoforsnack.master.utilactivities.ActivityAppUpdateChinchilla;
import com.jalvomex.videoforsnack.master.utilactivities.ActivityTotalAppAccessChinese;

import belrera.mainfragments.FragmentSerachTabCotainerChristopherClumber;
import belrera.mainfragments.FragmentTab4UserProfileLincolnCockatoo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backendstub.BackendStandInServer;
import start.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static social.Seed.next;
import static social.Seed.row;
import static social.Seed.text;

/** The status screens the splash opens, and own and other profiles, follow, edit profile, follower lists. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /** The main screen of a signed-in user, laid out (as before a user's first tap), on tab `tab`. */
    static MainActivityAdrianCottontop mainOn(int tab) {
        // Idles for 500 ms so the first load can settle before the tab view id `tab` is clicked.
        MainActivityAdrianCottontop main = Robolectric.buildActivity(MainActivityAdrianCottontop.class).setup().get();
        TestBackend.idleUntil(() -> false, 500);
        main.findViewById(tab).performClick();
        return main;
    }

    /**
     * Searches only the fragments added directly to the activity's support fragment manager, not
     * their child fragments, and returns the first one of the class; if none is found it throws an
     * AssertionError rather than returning null.
     */
    static <F extends Fragment> F fragment(FragmentActivity a, Class<F> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The view of page i of a fragment pager, once it has one. */
    static View pageView(ViewPager pager, int i) {
        // Uses the adapter protocol a pager uses: instantiateItem adds the page fragment, or
        // returns the one already there, and finishUpdate commits that transaction, so the
        // fragment can get a view; after 5 s without one, the result is null.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, i);
        pager.getAdapter().finishUpdate(pager);
        TestBackend.idleUntil(() -> f.getView() != null, 5000);
        return f.getView();
    }

    /** Posts shown by grid page i of a profile pager, once its first page came. */
    static int gridSize(ViewPager pager, int i) {
        View page = pageView(pager, i);
        // Waits up to 15 s for the page's loader to stop being visible; at the timeout it still
        // returns the adapter's current count.
        TestBackend.idleUntil(() -> page.findViewById(R.id.relative_loader).getVisibility() != View.VISIBLE, 15000);
        RecyclerView grid = page.findViewById(R.id.postsRecyclerView);
        return grid.getAdapter().getItemCount();
    }

    /**
     * "access" sets the user's access level, parsed as an integer, so a non-numeric value throws
     * NumberFormatException; any other key is an app-wide setting on the server.
     */
    private static void set(BackendStandInServer server, String key, String value, String userId) {
        if (key.equals("access")) server.setAccess(userId, Integer.parseInt(value));
        else server.setAppInfo(key, value);
    }

    @Test
    public void splashOpensTheStatusScreenTheServerAsksFor() throws Exception {
        BackendStandInServer server = TestBackend.server();
        String[] ann = Seed.user("Ann Status");
        Seed.signIn(ann);
        // Each row holds the key, the value that triggers the screen, the value restored
        // afterwards and the expected header; for example version_code is set to 2 and restored to
        // 1.
        String[][] cases = {
                {"is_app_maintenance", "yes", "no", "App is under maintenance mode!"},
                {"version_code", "2", "1", "Update the App"},
                {"access", "101", "1", "App Access Denied"},
                {"access", "102", "1", "Account temporary disable"}};
        // Matched to cases by index; access codes 101 and 102 both lead to the same screen and
        // differ only in its header.
        Class<?>[] screens = {ActivityAppMaintenanceChimpanzee.class, ActivityAppUpdateChinchilla.class,
                ActivityTotalAppAccessChinese.class, ActivityTotalAppAccessChinese.class};
        for (int i = 0; i < cases.length; i++) {
            set(server, cases[i][0], cases[i][1], ann[0]);
            try {
                Activity shown = next(Robolectric.buildActivity(SplashScreenActivityCameronCow.class).setup().get());
                assertEquals(screens[i], shown.getClass());
                assertEquals(cases[i][3], text(shown, R.id.txtMessageHeader));
                // Only the header is pinned; the body is checked only for being non-empty.
                assertTrue(text(shown, R.id.txtMessageBody).length() > 0);
            } finally {
                set(server, cases[i][0], cases[i][2], ann[0]);
            }
        }
        // An optional update lets the user go on to the main screen, by Later or by Back; a compulsory one offers neither.
        set(server, "version_code", "2", ann[0]);
        try {
            ActivityAppUpdateChinchilla optional = next(Robolectric.buildActivity(SplashScreenActivityCameronCow.class).setup().get());
            optional.findViewById(R.id.btnUpdateLater).performClick();
            assertEquals(MainActivityAdrianCottontop.class, next(optional).getClass());
            // A second splash run gives a new update screen, so Back is tested apart from Later.
            ActivityAppUpdateChinchilla back = next(Robolectric.buildActivity(SplashScreenActivityCameronCow.class).setup().get());
            back.onBackPressed();
            assertEquals(MainActivityAdrianCottontop.class, next(back).getClass());
            set(server, "is_compulsory_update", "1", ann[0]);
            ActivityAppUpdateChinchilla compulsory = next(Robolectric.buildActivity(SplashScreenActivityCameronCow.class).setup().get());
            assertEquals(View.GONE, compulsory.findViewById(R.id.btnUpdateLater).getVisibility());
            compulsory.onBackPressed();
            // In the compulsory case, Back starts nothing and the user stays on the update screen.
            assertNull(shadowOf(compulsory).getNextStartedActivity());
        } finally {
            set(server, "version_code", "1", ann[0]);
            set(server, "is_compulsory_update", "0", ann[0]);
        }
        // With every setting restored, the splash goes straight to the main screen.
        assertEquals(MainActivityAdrianCottontop.class, next(Robolectric.buildActivity(SplashScreenActivityCameronCow.class).setup().get()).getClass());
    }

    @Test
    public void ownProfileTabShowsHeaderCountsAndGrids() throws Exception {
        TestBackend.server();
        String[] me = Seed.user("Olga Own"), fan = Seed.user("Fred Fan");
        // Olga has two public posts and one only-me post; Fred likes her first post and follows
        // her, so the header should show 2 posts, 1 follower, 0 following and 1 like.
        int p1 = Seed.post(me, "first", false);
        Seed.post(me, "second", false);
        Seed.post(me, "secret", true);
        Seed.like(fan, me, p1);
        Seed.follow(fan, me);
        Seed.signIn(me);
        MainActivityAdrianCottontop main = mainOn(R.id.linearUserProfile);
        // Waits up to 15 s for the post count alone; the other header labels are read right after
        // that.
        assertTrue(TestBackend.idleUntil(() -> "2".equals(text(main, R.id.txtPostCountNew)), 15000));
        assertEquals("Olga Own", text(main, R.id.txtUserName));
        assertEquals("1", text(main, R.id.txtFollowerCount));
        assertEquals("0", text(main, R.id.txtFollowingCount));
        assertEquals("1", text(main, R.id.txtLikeCount));
        // The four grids: Post, Private, Likes (posts Olga liked), Favourite.
        ViewPager grids = fragment(main, FragmentTab4UserProfileLincolnCockatoo.class).getView().findViewById(R.id.viewpager);
        assertEquals(2, gridSize(grids, 0));
        // The Private label moves the pager to page 1, which holds only the secret post; page 2 is
        // empty because Olga liked nothing.
        main.findViewById(R.id.raltivePrivateText).performClick();
        assertEquals(1, grids.getCurrentItem());
        assertEquals(1, gridSize(grids, 1));
        main.findViewById(R.id.raltiveLikes).performClick();
        assertEquals(0, gridSize(grids, 2));

        // A pager that drops the tab's view and builds it again, keeping the tab, gets the grids again.
        FragmentTab4UserProfileLincolnCockatoo tab = fragment(main, FragmentTab4UserProfileLincolnCockatoo.class);
        // commitNow on each step destroys and recreates the tab's view at once while keeping the
        // same fragment instance.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        // Leaving for the dashboard and coming back selects the profile tab again on the rebuilt
        // view.
        main.findViewById(R.id.linearMainDashBoard).performClick();
        main.findViewById(R.id.linearUserProfile).performClick();
        // The pager is looked up again from tab.getView(), since the view read earlier was
        // destroyed.
        assertEquals(2, gridSize(tab.getView().findViewById(R.id.viewpager), 0));
        // The tab's own loader (each grid holds one too) is the second child of its root.
        assertEquals(View.GONE, ((android.view.ViewGroup) tab.getView()).getChildAt(1).getVisibility());
    }

    /** The row of `list` whose txtUserName reads `name`. */
    static View rowNamed(RecyclerView list, String name) {
        return rowWith(list, R.id.txtUserName, name);
    }

    /** The row of `list` whose text view `id` reads `value`. */
    static View rowWith(RecyclerView list, int id, String value) {
        // Waits up to 15 s for a non-empty adapter, then scrolls to each position in order so its
        // holder binds before its text is compared; rows without view `id` are skipped, and if
        // nothing matches it throws an AssertionError.
        TestBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 15000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            View row = row(list, i);
            if (row.findViewById(id) != null && value.equals(text(row, id))) return row;
        }
        throw new AssertionError("no row for " + value);
    }

    @Test
    public void discoverUserOpensTheirProfileAndFollowButtonFollows() throws Exception {
        TestBackend.server();
        // Paul has two posts and one like from Fay, and he likes Fay's post, so his liked grid
        // should hold one post; Mia follows nobody.
        String[] me = Seed.user("Mia Viewer"), paul = Seed.user("Paul Poster"), fan = Seed.user("Fay Fan");
        int p1 = Seed.post(paul, "one", false);
        Seed.post(paul, "two", false);
        int f1 = Seed.post(fan, "fan post", false);
        Seed.like(fan, paul, p1);
        Seed.like(paul, fan, f1);
        Seed.signIn(me);
        MainActivityAdrianCottontop main = mainOn(R.id.lienarNotification);
        View discover = fragment(main, FragmentSerachTabCotainerChristopherClumber.class).getView();
        discover.findViewById(R.id.realtiveInterested).performClick();
        // The Paul row is taken from the list that the realtiveInterested tap shows.
        rowNamed(discover.findViewById(R.id.recycleviewForTrendingFollower), "Paul Poster").performClick();
        ActivityUserAddedPostJonathanCollie up = next(main);
        assertTrue(TestBackend.idleUntil(() -> "Paul Poster".equals(text(up, R.id.txtUserName)), 15000));
        // Paul's header shows 2 posts, 1 like received and 0 followers, since nobody follows him
        // yet.
        assertEquals("2", text(up, R.id.txtPostNewCount));
        assertEquals("1", text(up, R.id.txtLikesCount));
        assertEquals("0", text(up, R.id.txtFollowerCount));
        ViewPager grids = up.findViewById(R.id.viewpager);
        assertEquals(2, gridSize(grids, 0));
        up.findViewById(R.id.raltiveLikes).performClick();
        assertEquals(1, gridSize(grids, 1));

        // Follow: the label flips and the server keeps the follow; a second tap unfollows.
        up.findViewById(R.id.txtFollowUnFollow).performClick();
        // The label changes at once, but the server count is polled; a call that throws counts as
        // not yet, so a failed request retries until the 10 s limit.
        assertEquals("Following", text(up, R.id.txtFollowUnFollow));
        assertTrue(TestBackend.idleUntil(() -> { try { return Seed.counts(paul)[0] == 1; } catch (Exception e) { return false; } }, 10000));
        up.findViewById(R.id.txtFollowUnFollow).performClick();
        assertEquals("Follow", text(up, R.id.txtFollowUnFollow));
        assertTrue(TestBackend.idleUntil(() -> { try { return Seed.counts(paul)[0] == 0; } catch (Exception e) { return false; } }, 10000));
    }

    @Test
    public void editProfileFromTheProfileTabSavesNameAndInfo() throws Exception {
        TestBackend.server();
        String[] me = Seed.user("Eve Editor");
        Seed.signIn(me);
        MainActivityAdrianCottontop main = mainOn(R.id.linearUserProfile);
        main.findViewById(R.id.imgEdit).performClick();
        ActivityAddEditUserProfileLukeChinchilla edit = next(main);
        assertEquals("Eve Editor", ((EditText) edit.findViewById(R.id.edtFullName)).getText().toString());
        ((EditText) edit.findViewById(R.id.edtFullName)).setText(" ");
        edit.findViewById(R.id.txtSave).performClick();
        assertEquals("please enter your name !", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edtFullName)).setText("Eve Renamed");
        ((EditText) edit.findViewById(R.id.edtShortInfo)).setText("Makes short films");
        edit.findViewById(R.id.txtSave).performClick();
        // Saving finishes the edit screen and then shows the saved toast.
        assertTrue(TestBackend.idleUntil(edit::isFinishing, 15000));
        assertEquals("Profile saved.", ShadowToast.getTextOfLatestToast());
        // A new main screen is built to show what the server and session now hold.
        MainActivityAdrianCottontop again = mainOn(R.id.linearUserProfile);
        assertEquals("Eve Renamed", text(again, R.id.txtUserName));
        assertEquals("Makes short films", text(again, R.id.txtShortInfo));
        // The session name sits in app_pref under extra_full_name, the same file and key that
        // Seed.signIn writes.
        assertEquals("Eve Renamed", edit.getSharedPreferences("app_pref", Context.MODE_PRIVATE).getString("extra_full_name", ""));
    }

    @Test
    public void followingListFromTheProfileTabListsAndUnfollows() throws Exception {
        TestBackend.server();
        String[] me = Seed.user("Finn Follows"), a = Seed.user("Abe Followed"), b = Seed.user("Bea Followed"), fan = Seed.user("Cy Fan");
        // Finn follows Abe and Bea; Cy follows Finn and Abe. Finn's following page should
        // therefore list Abe and Bea, each with Unfollow shown.
        Seed.follow(me, a);
        Seed.follow(me, b);
        Seed.follow(fan, me);
        Seed.follow(fan, a);
        Seed.signIn(me);
        MainActivityAdrianCottontop main = mainOn(R.id.linearUserProfile);
        main.findViewById(R.id.raltiveFollowing).performClick();
        ActivityFollowersDataNathanChipmunk fd = next(main);
        ViewPager tabs = fd.findViewById(R.id.viewPagerSub);
        RecyclerView following = pageView(tabs, 0).findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, rowNamed(following, "Abe Followed").findViewById(R.id.txtUnFollow).getVisibility());
        rowNamed(following, "Bea Followed").findViewById(R.id.txtUnFollow).performClick();
        // After Bea is unfollowed, Finn's following count should drop from 2 to 1 on the server.
        assertTrue(TestBackend.idleUntil(() -> { try { return Seed.counts(me)[1] == 1; } catch (Exception e) { return false; } }, 10000));
        tabs.setCurrentItem(1);
        // Idles for 300 ms after the page switch so the pager can settle before page 1 is read.
        TestBackend.idleUntil(() -> false, 300);
        RecyclerView followers = pageView(tabs, 1).findViewById(R.id.recyclerView);
        rowNamed(followers, "Cy Fan").performClick();
        // Cy's own following list (Cy follows Abe, as I do) offers me no Unfollow.
        ActivityUserAddedPostJonathanCollie cy = next(fd);
        assertTrue(TestBackend.idleUntil(() -> "Cy Fan".equals(text(cy, R.id.txtUserName)), 15000));
        cy.findViewById(R.id.raltiveFollowing).performClick();
        ActivityFollowersDataNathanChipmunk cyLists = next(cy);
        RecyclerView cyFollowing = pageView(cyLists.findViewById(R.id.viewPagerSub), 0).findViewById(R.id.recyclerView);
        // The same row that offered Unfollow on Finn's own list hides it on Cy's list.
        assertEquals(View.GONE, rowNamed(cyFollowing, "Abe Followed").findViewById(R.id.txtUnFollow).getVisibility());
    }
}
