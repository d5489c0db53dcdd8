package adclass;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;

/**
 * AdMob native failure listener. If fallback is set, it tries Facebook once, passing false so no
 * further switch follows.
 */
final class CustomNativeAds$2 extends AdListener {
    final boolean val$fallback;
    final AppCompatActivity val$activity;
     CustomNativeAds$2(boolean fallback, AppCompatActivity activity) {
        super();
        this.val$fallback = fallback;
        this.val$activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(int i) {
        if (this.val$fallback) {
            CustomNativeAds.loadFacebookNative(this.val$activity, false);
        }
    }
}
