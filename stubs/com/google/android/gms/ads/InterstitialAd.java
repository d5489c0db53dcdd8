// Stand-in for Google AdMob (not the real library): a full-screen ad that never loads; loadAd posts onAdFailedToLoad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        NoFill.post(() -> adListener.onAdFailedToLoad(3));
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
