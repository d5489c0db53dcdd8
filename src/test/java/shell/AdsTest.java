/*
 * Checks that the splash and the home grid still move on when no ad loads, and that the static
 * AppClassChinchilla.openActCount counter follows each opening. A post is made first through the
 * app's own API so that the grid has an item, and latestGrid then finds that grid inside Main's
 * home tab. The server's show_splash flag is switched on for the test and switched back off in
 * finally, because the server and openActCount are shared with other tests.
 */
package shell;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import belrera.mainfragments.FragmentAppMainVideoStaggedViewLukeChinese;
import belrera.mainfragments.FragmentTab1HomeAndrewCoati;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityFullscreenFrgmentChow;
import com.jalvomex.videoforsnack.master.mainactivities.MainActivityAdrianCottontop;
import com.jalvomex.videoforsnack.master.mainactivities.SplashScreenActivityCameronCow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;
import backendstub.BackendStandInServer;
import galneno.otherpojo.DadaUserLoginModel;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import start.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Ads: the screens that wait on an ad go on when none loads; the splash config's counters still count. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Each form field of the post endpoint is sent as its own text/plain part.
     */
    private static RequestBody text(String s) {
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    /** A public post, sent as the post screen sends it. */
    private static void post(DadaUserLoginModel.UserProfile u) throws Exception {
        // A few bytes under a video file name and type are what the endpoint receives as the clip.
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "clip.mp4",
                RequestBody.create(MediaType.parse("video/mp4"), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}));
        // The header is findheader over the user id and token joined, matching the id and token
        // sent in the body. A msgcode of 1 is the accepted answer, and the null slots send no
        // part.
        assertEquals(1, (int) APIclientData.getClient().create(AppApis.class).SendUserAddedPost(Utils.findheader(u.getUserID() + u.getToken()),
                text(u.getUserID()), text(u.getToken()), text("ads walk"), text("0"), text("0"), text("0"), null, file, null, text(""))
                .execute().body().getMsgcode());
    }

    /**
     * Returns null until a grid fragment under the home tab has a list with at least one item, so
     * it can be polled while the feed loads.
     */
    private static RecyclerView latestGrid(MainActivityAdrianCottontop main) {
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            if (!(home instanceof FragmentTab1HomeAndrewCoati)) continue;
            for (Fragment grid : home.getChildFragmentManager().getFragments()) {
                // Fragments of any other type give null here and are skipped.
                RecyclerView list = grid instanceof FragmentAppMainVideoStaggedViewLukeChinese ? grid.getView().findViewById(R.id.postsRecyclerView) : null;
                if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) return list;
            }
        }
        return null;
    }

    @Test
    public void splashAndGridInterstitialsGoOnWithoutAnAd() throws Exception {
        BackendStandInServer server = TestBackend.server();
        post(Flow.newUser("Ada Ads", "ada.ads@example.com"));
        try {
            // 1 turns on the splash ad path; the finally block sets it back to 0.
            server.setAppInfo("show_splash", 1);
            // First run: no splash ad; it marks the app as opened.
            assertEquals(MainActivityAdrianCottontop.class.getName(), Flow.cls(Flow.next(Flow.open(SplashScreenActivityCameronCow.class), 10000)));
            // Later runs wait on the splash interstitial, which fails to load: on to Main all the same, counters reset.
            AppClassChinchilla.openActCount = 7;
            // The 7 stands for earlier openings, and the splash must bring it back to 1, as
            // checked below.
            SplashScreenActivityCameronCow splash = Flow.open(SplashScreenActivityCameronCow.class);
            assertTrue(TestBackend.idleUntil(() -> splash.isFinishing(), 10000));
            assertEquals(1, AppClassChinchilla.openActCount);
            // follow gives back the Main activity that the finished splash started.
            MainActivityAdrianCottontop main = TestBackend.follow(splash);

            // The grid's post opens three times; the third (openActCount % ad_activity_open_limit 3 == 0) goes through showFullAd.
            assertTrue(TestBackend.idleUntil(() -> latestGrid(main) != null, 10000));
            RecyclerView grid = latestGrid(main);
            assertTrue(TestBackend.idleUntil(() -> grid.findViewHolderForAdapterPosition(0) != null, 5000));
            // Each click opens the fullscreen player and moves openActCount on by one, so three
            // openings take it from 1 to 4. Flow.next pops each request, so the next pass waits
            // for a new one.
            for (int open = 1; open <= 3; open++) {
                grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.realtiveMainParent).performClick();
                Intent full = Flow.next(main, 5000);
                assertEquals(ActivityFullscreenFrgmentChow.class.getName(), Flow.cls(full));
            }
            assertEquals(4, AppClassChinchilla.openActCount);
        } finally {
            server.setAppInfo("show_splash", 0);
        }
    }
}
