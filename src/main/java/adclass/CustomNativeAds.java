/*
 * Shows one native ad inside a screen's layout, picking AdMob or Facebook Audience Network from a
 * stored preference and trying the other network once if the first load fails. showNativeAd looks
 * up four views on the UI thread and stores them in static fields, and each loader's callbacks
 * read those fields when they fire. The two networks use different holders: an AdMob ad is
 * inflated into a new view added to adContainer while nativeAdLayout is hidden, and a Facebook ad
 * is bound into the existing nativeAdLayout while adContainer is hidden. Both paths hide the dummy
 * text. The newest ad of each network is kept in a static field, and the ad it replaces is
 * destroyed.
 */
package adclass;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jalvomex.videoforsnack.master.R;

import java.util.ArrayList;
import java.util.List;

public class CustomNativeAds {

    /**
     * Read from the app_pref file on first use and reused by every later call.
     */
    private static SharedPreferences prefs;
    static RelativeLayout adContainer;
    /**
     * Holds the newest loader. The AdMob load callback checks this field rather than the loader
     * that made its own request.
     */
    static AdLoader adLoader;
    static NativeAd nativeAd;
    static UnifiedNativeAd admobNativeAd;
    static NativeAdLayout nativeAdLayout;
    static AdOptionsView adOptionsView;
    static MediaView mediaView;
    static LinearLayout adChoicesContainer;
    static TextView dummyText;

    public static void showNativeAd(final AppCompatActivity activity, final View view) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        // The view lookups below run on the UI thread and overwrite the shared fields on every
        // call.
        activity.runOnUiThread(() -> {
            adContainer = view.findViewById(R.id.relsome);
            dummyText = view.findViewById(R.id.txtDummy);
            nativeAdLayout = view.findViewById(R.id.native_ad_container);
            adChoicesContainer = view.findViewById(R.id.ad_choices_container);

            if (prefs == null)
                prefs = activity.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
            String adType = prefs.getString("ad_platform_1", "admob");
            // A null value picks Facebook here, while the banner path maps null to AdMob; a
            // missing key still yields "admob" through the getString default.
            if (adType == null) adType = "fb";
            if (adType.equalsIgnoreCase("fb")) {
                // Passing true allows one fallback; fallback loads pass false, so each call makes
                // at most two attempts.
                loadFacebookNative(activity, true);
            } else if (adType.equalsIgnoreCase("admob")) {
                loadAdmobNative(activity, true);
            } else {
                if (Math.random() < 0.5) loadAdmobNative(activity, true);
                else loadFacebookNative(activity, true);
            }
        });
    }


    static void loadFacebookNative(final AppCompatActivity activity, final boolean fallback) {
        AdSettings.addTestDevice(activity.getString(R.string.fb_test_device_id));
        // The static field holds only the newest ad, and onAdLoaded ignores any ad that is no
        // longer this one. The ad it replaces is destroyed.
        if (nativeAd != null) nativeAd.destroy();
        nativeAd = new NativeAd(activity, activity.getString(R.string.native_id_fb));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Only a first attempt falls back. The failed ad stays in the static field until
                // the next Facebook load destroys it.
                if (fallback) {
                    loadAdmobNative(activity, false);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores an ad that is no longer the current one, such as when a newer load
                // replaced it before it returned, and ignores any ad when no native layout was
                // found in the view.
                if (nativeAd == null || nativeAd != ad||nativeAdLayout==null) {
                    return;
                }
                // Drops any view registration the ad still holds before bindFacebookAd registers
                // it again.
                nativeAd.unregisterView();
                if (adChoicesContainer != null) {
                    // A fresh AdChoices view replaces any earlier one at index 0 of its container.
                    adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);
                }
                bindFacebookAd(activity,nativeAd, nativeAdLayout);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Builds a loader for one unified native ad and stores it in adLoader. A failed load tries
     * Facebook only when fallback is true.
     */
    static void loadAdmobNative(final AppCompatActivity activity, final boolean fallback) {
        adLoader = new AdLoader.Builder(activity, activity.getString(R.string.native_id_admob))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // An ad delivered while adLoader, the newest loader, still reports loading
                        // is dropped and not shown.
                        if (adLoader.isLoading()) {
                            return;
                        }
                        if (activity == null) return;
                        if (activity.isFinishing()) return;
                        // Inflated with no parent; it is attached to adContainer further down.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                                .inflate(R.layout.native_admob_layout, null);
                        // Registering each child with the ad view is what lets bindAdmobAd reach
                        // them through the view's getters.
                        adView.setMediaView(adView.findViewById(R.id.ad_media));
                        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                        adView.setBodyView(adView.findViewById(R.id.ad_body));
                        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                        adView.setIconView(adView.findViewById(R.id.ad_icon));
                        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                        adContainer.setVisibility(View.VISIBLE);
                        nativeAdLayout.setVisibility(View.GONE);
                        dummyText.setVisibility(View.GONE);
                        // The new view is filled before the old ad is destroyed and the container
                        // swapped, so the previous ad stays on screen until the new one is ready.
                        bindAdmobAd(unifiedNativeAd, adView);
                        // The ad this one replaces is destroyed.
                        if (admobNativeAd != null) admobNativeAd.destroy();
                        admobNativeAd = unifiedNativeAd;
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (fallback) {
                            loadFacebookNative(activity, false);
                        }
                    }
                })
                .build();
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(activity.getString(R.string.admb_test_device_id)).build();
        // Requests a single ad.
        adLoader.loadAds(adRequest, 1);
    }

    /**
     * Fills the headline, body and button text and hides the icon and advertiser views when the ad
     * lacks them; INVISIBLE keeps their space in the layout. setNativeAd runs only after every
     * asset view is filled.
     */
    static void bindAdmobAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView nativeAdView) {
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            nativeAdView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(icon.getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Fills the Facebook layout from the ad and registers the title and call-to-action button as
     * clickable. Lookups use the nativeAdLayout parameter, while visibility and registration use
     * the static field of the same name; the only caller passes that field, so both name the same
     * view.
     */
    static void bindFacebookAd(final AppCompatActivity activity, NativeAd nativeAd, View nativeAdLayout) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        adContainer.setVisibility(View.GONE);
        CustomNativeAds.nativeAdLayout.setVisibility(View.VISIBLE);
        dummyText.setVisibility(View.GONE);
        MediaView nativeAdIcon = nativeAdLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = nativeAdLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdSocialContext = nativeAdLayout.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);
        mediaView = nativeAdLayout.findViewById(R.id.native_ad_media);
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        // The sponsored label is a fixed string rather than text taken from the ad.
        sponsoredLabel.setText("Ad");
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // The media view is kept in the static mediaView field and passed with the icon view, so
        // the SDK renders the ad's media and icon into them.
        nativeAd.registerViewForInteraction(CustomNativeAds.nativeAdLayout, mediaView, nativeAdIcon, clickableViews);
    }

}
