/*
 * Shows a single banner ad in a view, choosing AdMob or Facebook Audience Network from a stored
 * preference and trying the other network once if the first fails. showBannerAd looks up the ad
 * container and placeholder text on the UI thread and keeps them in static fields before starting
 * one loader. The load callbacks read those fields when they fire, so a banner lands in whatever
 * views the latest showBannerAd call found. A loaded banner hides the placeholder and replaces any
 * banner already in the container.
 */
package adclass;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.jalvomex.videoforsnack.master.R;

public class CustomAds {

    /**
     * Read from the app_pref file on first use and reused by every later call.
     */
    private static SharedPreferences prefs;
    static TextView placeholderText;
    static RelativeLayout adContainer;

    public static void showBannerAd(final AppCompatActivity activity, final View view) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        // View lookups and ad view creation run on the UI thread.
        activity.runOnUiThread(() -> {
            adContainer = view.findViewById(R.id.relative_ad);
            placeholderText = view.findViewById(R.id.placeholder_txt);
            if (prefs == null) prefs = activity.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
            // "fb" picks Facebook and "admob", the default, picks AdMob. Any other value picks one
            // of the two at random with even odds.
            String adType = prefs.getString("ad_platform_1", "admob");
            if (adType == null) adType = "admob";
            if (adType.equalsIgnoreCase("fb")) {
                // Passing true allows one fallback to the other network, and the fallback call
                // passes false, so each showBannerAd call makes at most two load attempts.
                loadFacebookBanner(activity, true);
            } else if (adType.equalsIgnoreCase("admob")) {
                loadAdmobBanner(activity, true);
            } else {
                if (Math.random() < 0.5) loadAdmobBanner(activity, true);
                else loadFacebookBanner(activity, true);
            }
        });
    }



    /**
     * Loads a 50dp Facebook banner. An error tries AdMob only when fallback is true, but an ad
     * that loads already invalidated always tries AdMob, with fallback off.
     */
    static void loadFacebookBanner(final AppCompatActivity activity, final boolean fallback) {
        AdSettings.addTestDevice(activity.getString(R.string.fb_test_device_id));
        final AdView adView = new AdView(activity, activity.getString(R.string.banner_id_fb), AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The failed view is destroyed before the finishing check, so it is released even
                // while the screen is closing.
                adView.destroy();
                if (activity.isFinishing()) return;
                if (fallback) {
                    loadAdmobBanner(activity, false);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (activity.isFinishing()) return;
                if (adView.isAdInvalidated()) {
                    adView.destroy();
                    loadAdmobBanner(activity, false);
                    return;
                }
                placeholderText.setVisibility(View.GONE);
                // Clearing first keeps at most one banner in the container; the banner it held is
                // destroyed.
                destroyBanner(adContainer);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        adView.loadAd();
    }

    /** Destroys the banner, of either network, that container holds before a new one replaces it. */
    public static void destroyBanner(android.view.ViewGroup container) {
        // Only the first child is checked, because both loaders clear the container before adding,
        // which leaves it holding at most one view.
        View old = container.getChildAt(0);
        if (old instanceof AdView) ((AdView) old).destroy();
        if (old instanceof com.google.android.gms.ads.AdView) ((com.google.android.gms.ads.AdView) old).destroy();
    }

    /**
     * Loads an AdMob smart banner and behaves like loadFacebookBanner: a failure tries Facebook
     * only when fallback is true, and a success swaps the banner into the shared container.
     */
    static void loadAdmobBanner(final AppCompatActivity activity, final boolean fallback) {
        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner_id_admob));
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Destroyed before the finishing check for the same reason as in the Facebook
                // error path.
                adView.destroy();
                if (activity.isFinishing()) return;
                if (fallback) {
                    loadFacebookBanner(activity, false);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (activity.isFinishing()) return;
                placeholderText.setVisibility(View.GONE);
                destroyBanner(adContainer);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });
        // The test device id makes requests from that device receive test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(activity.getString(R.string.admb_test_device_id)).build();
        adView.loadAd(adRequest);
    }

}
