// Stand-in for Google AdMob (not the real library): holds the ad image type; no native ad is ever made here.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
