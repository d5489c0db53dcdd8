package adclass;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdListener;

/**
 * Facebook native listener. On failure it tries AdMob once if fallback is set, and on load it
 * binds only the current ad.
 */
final class CustomNativeAds$4 implements NativeAdListener {
   final boolean val$fallback;
   final AppCompatActivity val$activity;

   CustomNativeAds$4(boolean fallback, AppCompatActivity activity) {
      this.val$fallback = fallback;
      this.val$activity = activity;
   }

   @Override
   public final void onMediaDownloaded(Ad ad) {
   }

   @Override
   public final void onError(Ad ad, AdError adError) {
      // The retry passes false, so the chain stops after one switch.
      if (this.val$fallback) {
         CustomNativeAds.loadAdmobNative(this.val$activity, false);
      }
   }

   @Override
   public final void onAdLoaded(Ad ad) {
      // An ad replaced by a newer load is ignored.
      if (CustomNativeAds.nativeAd == null || CustomNativeAds.nativeAd != ad) {
         return;
      }

      if (CustomNativeAds.nativeAdLayout == null) return;
      // Clears any earlier registration before rebinding.
      CustomNativeAds.nativeAd.unregisterView();
      if (CustomNativeAds.adChoicesContainer != null) {
         // Emptying the container first leaves exactly one options view, placed at index 0.
         CustomNativeAds.adOptionsView = new AdOptionsView(this.val$activity, CustomNativeAds.nativeAd, CustomNativeAds.nativeAdLayout);
         CustomNativeAds.adChoicesContainer.removeAllViews();
         CustomNativeAds.adChoicesContainer.addView(CustomNativeAds.adOptionsView, 0);
      }
      CustomNativeAds.bindFacebookAd(this.val$activity, CustomNativeAds.nativeAd, CustomNativeAds.nativeAdLayout);
   }

   @Override
   public final void onAdClicked(Ad ad) {
   }

   @Override
   public final void onLoggingImpression(Ad ad) {
   }
}
