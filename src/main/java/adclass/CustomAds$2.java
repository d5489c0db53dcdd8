package adclass;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * AdMob banner listener. On failure it retries once with Facebook if fallback is set, and on load
 * it replaces the container's content with this banner.
 */
final class CustomAds$2 extends AdListener {
    final AppCompatActivity val$activity;
    final boolean val$fallback;
    final AdView val$adView;

    CustomAds$2(AppCompatActivity activity, boolean fallback, AdView adView) {
        super();
        this.val$activity = activity;
        this.val$fallback = fallback;
        this.val$adView = adView;
    }

    @Override
    public final void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        if (this.val$activity.isFinishing()) return;
        // The retry passes false, so the chain stops after one switch.
        if (this.val$fallback) {
            CustomAds.loadFacebookBanner(this.val$activity, false);
        }
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        if (this.val$activity.isFinishing()) return;
        CustomAds.placeholderText.setVisibility(View.GONE);
        // The container and placeholder are the static views from the latest showBannerAd call.
        CustomAds.adContainer.removeAllViews();
        CustomAds.adContainer.addView(this.val$adView);
    }
}
