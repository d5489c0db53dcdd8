/*
 * Drives Main, Settings and the splash through leaving the app, the Play services repair dialog,
 * logout and a session the server rejects. assertRestartsAtSplash is the shared end check: a
 * splash request that clears the task, with the stored user id gone. confirm picks Settings'
 * logout question out of the shown dialogs. The rejected-session test sets a user's access code on
 * the server and puts it back to 1 in finally.
 */
package shell;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.DummySplashActivityChinese;
import com.jalvomex.videoforsnack.master.mainactivities.ActivitySettingsChristianCoati;
import com.jalvomex.videoforsnack.master.mainactivities.MainActivityAdrianCottontop;
import com.jalvomex.videoforsnack.master.mainactivities.SplashScreenActivityCameronCow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backendstub.BackendStandInServer;
import galneno.otherpojo.DadaUserLoginModel;
import start.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Leaving the app, the security-provider repair, logging out, a rejected session. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    private static void assertRestartsAtSplash(Activity from) {
        Intent splash = Flow.next(from, 10000);
        assertEquals(SplashScreenActivityCameronCow.class.getName(), Flow.cls(splash));
        // The clear-task flag means that nothing of the old stack stays behind the splash.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(Flow.prefs().contains("extra_user_id"));
    }

    @Test
    public void backStepsToTheFirstPageThenExitsOnTheSecondPress() throws Exception {
        TestBackend.server();
        MainActivityAdrianCottontop main = Flow.open(MainActivityAdrianCottontop.class);
        Flow.pagesUp(main);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Moving to another page first makes the first back press return to page 0 rather than
        // count toward exit.
        main.findViewById(R.id.lienarNotification).performClick();
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        // On page 0 the first press only warns, and 300 ms with no request shows that the app did
        // not exit.
        main.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertNull(Flow.next(main, 300));
        // The second press on page 0 sends the exit request to DummySplashActivityChinese with
        // Exitme set.
        main.onBackPressed();
        Intent exit = Flow.next(main, 1000);
        assertEquals(DummySplashActivityChinese.class.getName(), Flow.cls(exit));
        assertTrue(exit.getBooleanExtra("Exitme", false));
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Created with that request, the dummy activity finishes at once.
        assertTrue(Robolectric.buildActivity(DummySplashActivityChinese.class, exit).create().get().isFinishing());
    }

    @Test
    public void withoutPlayServicesMainOffersTheirRepair() throws Exception {
        TestBackend.server();
        MainActivityAdrianCottontop main = Flow.open(MainActivityAdrianCottontop.class);
        // No Play services are available in this run, so Main shows their error dialog under this
        // fragment tag.
        assertTrue(TestBackend.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("GooglePlayServicesErrorDialog") != null, 5000));
        DialogFragment repair = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("GooglePlayServicesErrorDialog");
        assertTrue(repair.getDialog().isShowing());
    }

    /** Settings' logout question (Main's Play services repair dialog may be up too). */
    private static AlertDialog confirm() {
        // The loop keeps the last showing AlertDialog it meets, so a showing dialog of another
        // type is passed over.
        AlertDialog shown = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) shown = (AlertDialog) d;
        }
        return shown;
    }

    @Test
    public void logoutFromSettingsClearsTheSessionAndRestartsAtSplash() throws Exception {
        TestBackend.server();
        Flow.signIn("Lou Logout", "lou.logout@example.com");
        MainActivityAdrianCottontop main = Flow.open(MainActivityAdrianCottontop.class);
        Flow.pagesUp(main);
        // The profile tab holds the settings button, and follow hands back the Settings activity
        // that the click started.
        main.findViewById(R.id.linearUserProfile).performClick();
        main.findViewById(R.id.imgSettings).performClick();
        ActivitySettingsChristianCoati settings = TestBackend.follow(main);

        settings.findViewById(R.id.realtiveLogOut).performClick();
        // The negative answer keeps the session and starts nothing.
        confirm().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(Flow.next(settings, 300));
        assertTrue(Flow.prefs().contains("extra_user_id"));

        settings.findViewById(R.id.realtiveLogOut).performClick();
        // The positive answer clears the session, restarts at the splash and finishes Settings.
        confirm().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertRestartsAtSplash(settings);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aRejectedSessionSignsOut() throws Exception {
        BackendStandInServer server = TestBackend.server();
        // 100 (the server does not know the session) from the main screen's feed: toast, prefs cleared, the splash anew.
        Flow.prefs().edit().putString("extra_user_id", "987654").putString("extra_access_token", "gone").commit();
        // Main loads its feed on start, so opening it is enough to get the 100 answer.
        MainActivityAdrianCottontop main = Flow.open(MainActivityAdrianCottontop.class);
        assertRestartsAtSplash(main);
        assertEquals("Your session has expired, please login again.", ShadowToast.getTextOfLatestToast());
        // A condition that is never true just runs the clock for 500 ms, letting the other feed
        // pages get their answers.
        TestBackend.idleUntil(() -> false, 500);
        // Each queued request is popped until none remains.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the feed pages that got the same answer restart the splash too
        }

        // 99: Utils.UserPrefLogout, and the splash stays.
        DadaUserLoginModel.UserProfile u = Flow.signIn("Rita Rejected", "rita.rejected@example.com");
        try {
            // 99 applies to this user only, and the finally block sets 1 again so that the account
            // is usable.
            server.setAccess(u.getUserID(), 99);
            SplashScreenActivityCameronCow splash = Flow.open(SplashScreenActivityCameronCow.class);
            // Opening the splash brings the 99 answer, after which the stored user id is removed.
            assertTrue(TestBackend.idleUntil(() -> !Flow.prefs().contains("extra_user_id"), 10000));
            // Unlike the 100 case, no new screen is requested.
            assertNull(Flow.next(splash, 300));
        } finally {
            server.setAccess(u.getUserID(), 1);
        }
    }
}
