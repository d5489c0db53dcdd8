package shell;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.mainactivities.MainActivityAdrianCottontop;
import com.jalvomex.videoforsnack.master.mainactivities.SplashScreenActivityCameronCow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash routes on no network, on a version already installed and on a session the server no longer knows (the status screens: social.ProfileJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

    private Intent splashRoute() {
        return Flow.next(Flow.open(SplashScreenActivityCameronCow.class), 10000);
    }

    @Test
    public void splashRoutesOnTheServersAnswers() throws Exception {
        TestBackend.server();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

        // No network: the card stays up; OK retries once the network is back, and the guest reaches Main.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreenActivityCameronCow splash = Flow.open(SplashScreenActivityCameronCow.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.cardNoInternet).getVisibility());
        assertNull(Flow.next(splash, 1000));
        shadowOf(cm).setActiveNetworkInfo(online);
        splash.findViewById(R.id.txtOk).performClick();
        assertEquals(MainActivityAdrianCottontop.class.getName(), Flow.cls(Flow.next(splash, 10000)));
        assertEquals(3, Flow.prefs().getInt("ad_limit_count", -1));

        // The server's version 2 is already installed: nothing to update, on to Main.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        TestBackend.server().setAppInfo("version_code", 2);
        try {
            assertEquals(MainActivityAdrianCottontop.class.getName(), Flow.cls(splashRoute()));
        } finally {
            TestBackend.server().setAppInfo("version_code", 1);
        }

        // Logged out (the server no longer knows the session): toast, prefs cleared, the splash anew.
        Flow.prefs().edit().putString("extra_user_id", "424242").putString("extra_access_token", "stale").commit();
        Intent again = splashRoute();
        assertEquals(SplashScreenActivityCameronCow.class.getName(), Flow.cls(again));
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("Your session has expired, please login again.", ShadowToast.getTextOfLatestToast());
        assertFalse(Flow.prefs().contains("extra_user_id"));
    }
}
