package adclass;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jalvomex.videoforsnack.master.R;

/**
 * AdMob native load listener. It shows the ad in adContainer and hides the Facebook layout and the
 * placeholder text.
 */
final class CustomNativeAds$3 implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
   final AppCompatActivity val$activity;

    CustomNativeAds$3(AppCompatActivity activity) {
      this.val$activity = activity;
   }

   @Override
   public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
      // An ad delivered while the loader still reports loading is dropped.
      if (CustomNativeAds.adLoader.isLoading()) {
         return;
      }

      if (val$activity == null) return;
      if (val$activity.isFinishing()) return;

      // It is inflated without a parent because it is added to the container below. The asset
      // views are registered before binding.
      UnifiedNativeAdView adView = (UnifiedNativeAdView) val$activity.getLayoutInflater().inflate(R.layout.native_admob_layout, null);
      adView.setMediaView(adView.findViewById(R.id.ad_media));
      adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
      adView.setBodyView(adView.findViewById(R.id.ad_body));
      adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
      adView.setIconView(adView.findViewById(R.id.ad_icon));
      adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
      CustomNativeAds.adContainer.setVisibility(View.VISIBLE);
      CustomNativeAds.nativeAdLayout.setVisibility(View.GONE);
      CustomNativeAds.dummyText.setVisibility(View.GONE);
      // Binding comes before adding the view, so the view appears already filled.
      CustomNativeAds.bindAdmobAd(unifiedNativeAd, adView);
      CustomNativeAds.adContainer.removeAllViews();
      CustomNativeAds.adContainer.addView(adView);
   }
}
