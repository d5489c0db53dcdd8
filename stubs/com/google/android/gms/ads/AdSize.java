// Stand-in for Google AdMob (not the real library): banner sizes, only the one the app asks for.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
