// Stand-in for Google AdMob (not the real library): an ad request; it carries nothing because no request is ever sent.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
