/*
 * Starts the app as a device would, from the launcher intent its manifest declares, and checks it
 * reaches the main screen and switches between its four tabs. The splash activity is built from
 * that intent, then TestBackend.follow is polled until it yields the screen the splash started.
 * Each tab click is checked against the pager page it should show and saved as a screenshot.
 */
package start;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.mainactivities.MainActivityAdrianCottontop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: the stand-in server on a free loopback port, the app pointed at it by the setting,
 * and the launcher entry of the manifest run as a device would. Screens go to target/screens/.
 * Run alone with: scripts/start.sh
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void launcherReachesMainScreenAndItsTabs() throws Exception {
        TestBackend.server();
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        // The class is looked up by name, so the test follows whatever activity the manifest names
        // as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        TestBackend.screenshot(splash, "01-splash");

        final Activity[] main = new Activity[1];
        assertTrue("splash routes to the main screen", TestBackend.idleUntil(() -> {
            try {
                // follow returns null until the splash has started something; once found the
                // activity is kept, so later polls do not build it twice.
                if (main[0] == null) main[0] = TestBackend.follow(splash);
            } catch (Exception e) { throw new RuntimeException(e); }
            return main[0] != null;
        }, 20000));
        assertTrue(main[0] instanceof MainActivityAdrianCottontop);
        // A plain two-second wait lets the main screen's first requests answer before the
        // screenshot.
        TestBackend.idleUntil(() -> false, 2000);
        TestBackend.screenshot(main[0], "02-main-home");

        ViewPager pager = main[0].findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        int[] tabs = {R.id.linearSearchData, R.id.lienarNotification, R.id.linearUserProfile, R.id.linearMainDashBoard};
        // Parallel arrays: tab i must show page pages[i], and the last click returns home to page
        // 0.
        int[] pages = {1, 2, 3, 0};
        String[] names = {"03-main-feed", "04-main-discover", "05-main-login", "06-main-home-again"};
        for (int i = 0; i < tabs.length; i++) {
            main[0].findViewById(tabs[i]).performClick();
            TestBackend.idleUntil(() -> false, 1500);
            assertEquals(pages[i], pager.getCurrentItem());
            TestBackend.screenshot(main[0], names[i]);
        }
    }
}
