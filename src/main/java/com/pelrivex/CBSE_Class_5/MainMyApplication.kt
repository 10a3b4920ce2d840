/*
 * Application object that holds app-wide state read by the activities: the interstitial ad, a
 * sound pool, coins and the current book's asset name and title. onCreate configures the
 * interstitial with the ad unit id from resources and the listed test devices, then starts the
 * first load. It also creates the sound pool with its load listener and restores the coins,
 * third-party and sound flags from the default preferences. maybeShowAd counts calls and tries to
 * show the interstitial once the interval is reached; playSound loads a raw resource into the
 * pool.
 */
package com.pelrivex.CBSE_Class_5

import android.app.Application
import android.media.AudioManager
import android.media.SoundPool
import android.os.RemoteException
import android.preference.PreferenceManager
import android.util.Log
import app.ads.AdListener
import app.ads.SoundLoadListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

class MainMyApplication : Application() {

    private lateinit var adRequest: AdRequest
    /**
     * Counts calls to maybeShowAd; it is reset to 0 only when an ad is actually shown.
     */
    private var adCounter: Int = 0
    private var adInterval: Int = 9
    private var delay: Int = 500
    private var adsEnabled = true
    // interstitial ad
    lateinit var interstitialAd: InterstitialAd

    var coins = 100
    var bookAsset = "Level1"
    var title: String? = null
    var appName = "Quiz"
    lateinit var soundPool: SoundPool
    var soundId = 0
    var soundReady = false
    var show3rdParty = true
    var questionCount: Int = 10
    private var soundEnabled: Boolean = true
    private var maxVolume = 0f
    private var volume = 0f
    private lateinit var audioManager: AudioManager
    private var streamIndex = 0

    // every adInterval calls, show the interstitial if it is loaded, otherwise request another one
    fun maybeShowAd() {
        // Calls 1 to 8 do nothing. From call 9 on, each call tries to show, so when no ad is
        // loaded on call 9, call 10 tries again. A RemoteException counts as not loaded.
        if (++adCounter >= adInterval && adsEnabled) {
            interstitialAd.loadAd(adRequest);
            val loaded = try {
                interstitialAd.isLoaded
            } catch (e: RemoteException) {
                Log.e("Ads", "#007 Could not call remote method.", e)
                false
            }
            if (loaded) {
                interstitialAd.show()
                adCounter = 0;
            } else {
                interstitialAd.loadAd(adRequest)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        // request an ad for the first time
        interstitialAd = InterstitialAd(this)
        interstitialAd.setAdUnitId(resources.getString(R.string.adunitid))
        val builder = AdRequest.Builder()
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
        builder.addTestDevice("CDD92F0A15A3992BF597E4D87A75DF64")
        builder.addTestDevice("D9BC0FD85DA88A53B5704F66CCFE2549")
        adRequest = builder.build()
        interstitialAd.loadAd(adRequest)
        // set the ad listener
        interstitialAd.setAdListener(AdListener())
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // Volume starts at the music stream's maximum.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()
        volume = maxVolume
        streamIndex = 0
        // The pool plays up to 10 streams at once on the music stream.
        soundPool = SoundPool(10, AudioManager.STREAM_MUSIC, 0)
        soundPool.setOnLoadCompleteListener(SoundLoadListener(this))
        // Coins default to 100 when the key is absent.
        coins = PreferenceManager.getDefaultSharedPreferences(this).getInt("Conis", 100)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        show3rdParty = prefs.getBoolean("MoreAPPS", true)
        soundEnabled = prefs.getBoolean("SOUND", true)
    }

    /**
     * The preference key joins the book and the level: "Level1" and "3" give "Level1-3". A level
     * never stored reads as not done.
     */
    fun isLevelDone(sLevel: String): Boolean {
        val levelname = "$bookAsset-$sLevel"
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(levelname, false)
    }

    /**
     * Does nothing when sound is off or the resource id is not positive. It only loads the sound
     * and keeps the pool id in soundId; nothing in this method plays it.
     */
    fun playSound(id: Int) {
        if(!soundEnabled) {
            return;
        }
        if (id <= 0) return
        soundId = soundPool.load(this, id, 1)
    }
}
