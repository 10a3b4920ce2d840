/*
 * Plays a sample once its load succeeds, at full volume on both sides, priority 1, no loop and
 * normal rate, after marking the app's sound ready.
 */
package app.ads

import android.media.SoundPool
import com.pelrivex.CBSE_Class_5.MainMyApplication

/**
 * The sound pool's load listener: MainMyApplication.playSound only loads a sample, and this plays
 * it once its load has completed.
 */
class SoundLoadListener(private val app: MainMyApplication) : SoundPool.OnLoadCompleteListener {
    override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
        // A status other than 0 means the load failed.
        if (status != 0) return
        app.soundReady = true
        soundPool.play(sampleId, 1f, 1f, 1, 0, 1f)
    }
}
