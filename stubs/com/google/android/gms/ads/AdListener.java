// Stand-in for the Google Mobile Ads SDK's listener: only the calls that the stand-in ads make.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's failure, click and impression callbacks; these three are empty there too.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
