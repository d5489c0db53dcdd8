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

import belrera.mainfragments.FragmentTab4UserProfileLincolnCockatoo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backendstub.BackendStandInServer;
import start.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static social.Seed.next;
import static social.Seed.row;
import static social.Seed.text;

/** J2 status screens and J30-J34: own and other profiles, follow, edit profile, follower lists. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /** The main screen of a signed-in user, laid out (as before a user's first tap), on tab `tab`. */
    static MainActivityAdrianCottontop mainOn(int tab) {
        MainActivityAdrianCottontop main = Robolectric.buildActivity(MainActivityAdrianCottontop.class).setup().get();
        TestBackend.idleUntil(() -> false, 500);
        main.findViewById(tab).performClick();
        return main;
    }

    static <F extends Fragment> F fragment(FragmentActivity a, Class<F> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Posts shown by grid page i of a profile pager, once its first page came. */
    static int gridSize(ViewPager pager, int i) {
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, i);
        pager.getAdapter().finishUpdate(pager);
        TestBackend.idleUntil(() -> f.getView() != null && f.getView().findViewById(R.id.relative_loader).getVisibility() != View.VISIBLE, 15000);
        RecyclerView grid = f.getView().findViewById(R.id.postsRecyclerView);
        return grid.getAdapter().getItemCount();
    }

    @Test
    public void splashOpensTheStatusScreenTheServerAsksFor() throws Exception {
        BackendStandInServer server = TestBackend.server();
        String[] ann = Seed.user("Ann Status");
        Seed.signIn(ann);
        String[][] cases = {
                {"is_app_maintenance", "yes", "no", "App is under maintenance mode!"},
                {"version_code", "2", "1", "Update the App"},
                {"access_denied", "Not in your country.", "", "App Access Denied"},
                {"disabled_user_id", ann[0], "", "Account temporary disable"}};
        Class<?>[] screens = {ActivityAppMaintenanceChimpanzee.class, ActivityAppUpdateChinchilla.class,
                ActivityTotalAppAccessChinese.class, ActivityTotalAppAccessChinese.class};
        for (int i = 0; i < cases.length; i++) {
            server.setAppInfo(cases[i][0], cases[i][1]);
            try {
                Activity shown = next(Robolectric.buildActivity(SplashScreenActivityCameronCow.class).setup().get());
                assertEquals(screens[i], shown.getClass());
                assertEquals(cases[i][3], text(shown, R.id.txtMessageHeader));
                assertTrue(text(shown, R.id.txtMessageBody).length() > 0);
            } finally {
                server.setAppInfo(cases[i][0], cases[i][2]);
            }
        }
        assertEquals(MainActivityAdrianCottontop.class, next(Robolectric.buildActivity(SplashScreenActivityCameronCow.class).setup().get()).getClass());
    }

    @Test
    public void ownProfileTabShowsHeaderCountsAndGrids() throws Exception {
        TestBackend.server();
        String[] me = Seed.user("Olga Own"), fan = Seed.user("Fred Fan");
        int p1 = Seed.post(me, "first", false);
        Seed.post(me, "second", false);
        Seed.post(me, "secret", true);
        Seed.like(fan, me, p1);
        Seed.follow(fan, me);
        Seed.signIn(me);
        MainActivityAdrianCottontop main = mainOn(R.id.linearUserProfile);
        assertTrue(TestBackend.idleUntil(() -> "2".equals(text(main, R.id.txtPostCountNew)), 15000));
        assertEquals("Olga Own", text(main, R.id.txtUserName));
        assertEquals("1", text(main, R.id.txtFollowerCount));
        assertEquals("0", text(main, R.id.txtFollowingCount));
        assertEquals("1", text(main, R.id.txtLikeCount));
        // The four grids: Post, Private, Likes (posts Olga liked), Favourite.
        ViewPager grids = fragment(main, FragmentTab4UserProfileLincolnCockatoo.class).getView().findViewById(R.id.viewpager);
        assertEquals(2, gridSize(grids, 0));
        main.findViewById(R.id.raltivePrivateText).performClick();
        assertEquals(1, grids.getCurrentItem());
        assertEquals(1, gridSize(grids, 1));
        main.findViewById(R.id.raltiveLikes).performClick();
        assertEquals(0, gridSize(grids, 2));
    }
}
