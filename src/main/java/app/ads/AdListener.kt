/*
 * Each SDK callback for loading, opening and closing writes one info line under TAG, which
 * ExitDialogTest counts to see ads shown.
 */
package app.ads

import android.util.Log

/**
 * The app's interstitial listener: it logs what the ads SDK tells it.
 */
class AdListener : com.google.android.gms.ads.AdListener() {
    override fun onAdLoaded() {
        Log.i(TAG, "Ad loaded")
    }

    override fun onAdOpened() {
        Log.i(TAG, "Ad opened")
    }

    override fun onAdClosed() {
        Log.i(TAG, "Ad closed")
    }

    companion object {
        const val TAG = "AdListener"
    }
}
