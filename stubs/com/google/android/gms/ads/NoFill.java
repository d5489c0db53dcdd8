// Stand-in for Google AdMob (not the real library): no ad ever loads, so every load ends in a "no fill" failure
// (error code 3) posted on the main looper, as the real SDK reports it asynchronously.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {

    static void post(Runnable failure) {
        new Handler(Looper.getMainLooper()).post(failure);
    }
}
