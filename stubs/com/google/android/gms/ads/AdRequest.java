// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
// the app calls. No ad is fetched, so a request keeps nothing of what its builder is given.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean tag) {
            return this;
        }

        /**
         * Unlike the SDK's, the request keeps neither setting.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
