/*
 * Robolectric tests that start MainActivityAdrianCottontop after server() and check what its feed
 * grids show in three cases: when the network is missing, when the session is refused, and when no
 * one is signed in. Users, posts and the activity come from the statically imported Feed helpers.
 * Each test then polls with idle until the screen reaches the expected state. Network state is
 * switched through Robolectric's ConnectivityManager shadow and put back within the same test.
 */
package feed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.mainactivities.MainActivityAdrianCottontop;
import com.jalvomex.videoforsnack.master.mainactivities.NewLoginSignUpStatusVideoAsherCougar;
import com.jalvomex.videoforsnack.master.mainactivities.SplashScreenActivityCameronCow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static feed.Feed.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the feed jobs rest on: no network and retry, an empty feed, a refused session, the guest gate. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {

    /**
     * Looks up two levels of pagers. It takes page 0 of the outer R.id.viewPager, then page sub of
     * the inner R.id.viewpager inside that fragment's view. The tests use sub 1 for the grid held
     * in latest and sub 0 for the grid reached through the following tab.
     */
    private static Fragment grid(MainActivityAdrianCottontop main, int sub) {
        return page(page(main.getWindow().getDecorView(), R.id.viewPager, 0).getView(), R.id.viewpager, sub);
    }

    /**
     * Returns the header text only while the error panel is visible, and "" otherwise. Header text
     * left behind a hidden panel therefore never counts as an error in the asserts.
     */
    private static String header(Fragment f) {
        return f.getView().findViewById(R.id.relative_error).getVisibility() == View.VISIBLE
                ? text(f.getView().findViewById(R.id.txtHeadetText)) : "";
    }

    @Test
    public void noNetworkShowsRetryAndAnEmptyFeedSaysSo() throws Exception {
        server();
        String[] me = user("Nia");
        // The current network is kept in up so it can be restored after the offline part. Setting
        // null makes the shadow report no active network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // main is built while offline, so its first load takes the no-network path: the header
        // shows the message and the grid has no rows.
        MainActivityAdrianCottontop main = main(me);
        Fragment latest = grid(main, 1);
        assertEquals("No Internet Connection", header(latest));
        assertEquals(0, rows(latest));

        // The network is restored before the tap, so clicking the error panel retries the load.
        // The poll then waits for rows to arrive and for the panel to hide.
        shadowOf(cm).setActiveNetworkInfo(up);
        latest.getView().findViewById(R.id.relative_error).performClick();
        assertTrue(idle(() -> rows(latest) > 0 && header(latest).isEmpty()));

        // Tapping realtiveFollowing switches to grid 0. That grid is expected to come back empty,
        // shown through the same error panel with the empty-feed text.
        page(main.getWindow().getDecorView(), R.id.viewPager, 0).getView().findViewById(R.id.realtiveFollowing).performClick();
        assertTrue(idle(() -> "No data Found !".equals(header(grid(main, 0)))));
    }

    @Test
    public void aRefusedSessionSignsOutAndRestartsAtSplash() throws Exception {
        server();
        String[] me = user("Rae");
        // The second entry is replaced with a made-up value before main is built. The rest of the
        // test expects this to end the session.
        me[1] = "stale-token";
        MainActivityAdrianCottontop main = main(me);
        // A one-element array lets the lambda keep the intent it finds, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(idle(() -> (next[0] = next(main)) != null));
        assertEquals(SplashScreenActivityCameronCow.class.getName(), next[0].getComponent().getClassName());
        // The CLEAR_TASK flag means the splash screen replaces the whole task instead of stacking
        // on top of main.
        assertTrue((next[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("Your session has expired, please login again.", toast());
        // The stored user id is gone from app_pref, so the next start sees no signed-in user.
        assertFalse(main.getSharedPreferences("app_pref", 0).contains("extra_user_id"));
    }

    @Test
    public void aGuestIsSentToSignInForLikeSoundAndFavourite() throws Exception {
        server();
        // A post by another user goes to the server first, so the grid opened below has a row to
        // tap. main(null) then starts with no one signed in.
        post(user("Gus"), "guest view", "-1", 0, 0);
        MainActivityAdrianCottontop main = main(null);
        // linearSearchData switches the outer viewPager to page 1, whose fragment holds the rows
        // tapped below.
        main.findViewById(R.id.linearSearchData).performClick();
        Fragment d = page(main.getWindow().getDecorView(), R.id.viewPager, 1);
        assertTrue(idle(() -> rows(d) > 0));
        // Three actions are tried on the first row: like, the circle view, and favourite inside
        // the download dialog. Each one is expected to open the sign-in screen instead of acting.
        row(d, 0, R.id.imgLike).performClick();
        assertEquals(NewLoginSignUpStatusVideoAsherCougar.class.getName(), next(main).getComponent().getClassName());
        row(d, 0, R.id.raltiveCirlce).performClick();
        assertEquals(NewLoginSignUpStatusVideoAsherCougar.class.getName(), next(main).getComponent().getClassName());
        row(d, 0, R.id.linearDownload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgFavourite).performClick();
        assertEquals(NewLoginSignUpStatusVideoAsherCougar.class.getName(), next(main).getComponent().getClassName());
    }
}
