package adclass;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

/**
 * Facebook banner listener. On failure it retries with AdMob if fallback is set, and on load it
 * shows the banner unless the ad was invalidated.
 */
final class CustomAds$3 implements AdListener {
   final AppCompatActivity val$activity;
   final boolean val$fallback;
   final AdView val$adView;

   CustomAds$3(AppCompatActivity activity, boolean fallback, AdView adView) {
      this.val$activity = activity;
      this.val$fallback = fallback;
      this.val$adView = adView;
   }

   @Override
   public final void onError(Ad ad, AdError adError) {
      if (this.val$activity.isFinishing()) return;
      // Passing false limits the chain to a single switch of network.
      if (this.val$fallback) {
         CustomAds.loadAdmobBanner(this.val$activity, false);
      }
   }

   @Override
   public final void onAdLoaded(Ad ad) {
      if (this.val$activity.isFinishing()) return;
      // An invalidated ad goes to AdMob whatever the fallback flag says. That retry itself never
      // falls back.
      if (this.val$adView.isAdInvalidated()) {
         CustomAds.loadAdmobBanner(this.val$activity, false);
      } else {
         CustomAds.placeholderText.setVisibility(View.GONE);
         CustomAds.adContainer.removeAllViews();
         CustomAds.adContainer.addView(this.val$adView);
      }
   }

   @Override
   public final void onAdClicked(Ad ad) {
   }

   @Override
   public final void onLoggingImpression(Ad ad) {
   }
}
