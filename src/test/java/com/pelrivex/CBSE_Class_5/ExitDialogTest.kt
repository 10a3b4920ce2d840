/*
 * Robolectric tests of the exit dialog that Quiz_panel and Learn_panel raise, and of how often
 * MainMyApplication.maybeShowAd shows the interstitial. Tests build a panel at level 0, show the
 * dialog, press a button and drain the main looper before asserting.
 */
package com.pelrivex.CBSE_Class_5

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ads.AdListener
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExitDialogTest {
    private val app = RuntimeEnvironment.getApplication() as MainMyApplication

    @Before
    fun openLesson() {
        // The same one-second clock step that every test class here takes before it clicks.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // open() passes only the level, so the lesson comes from these fields of the shared
        // application.
        app.bookAsset = "fractions"
        app.title = "Fractions"
    }

    private fun <T : Activity> open(panel: Class<T>) =
        Robolectric.buildActivity(panel, Intent(app, panel).putExtra("level", 0)).setup().get()

    /**
     * Draining the main looper runs what the click posted, such as dismissing the dialog or
     * finishing the panel, before the asserts.
     */
    private fun click(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Back must raise a fresh dialog with this title, message, five-star rating and banner ad
     * view.
     */
    private fun showExitDialog(panel: Activity): AlertDialog {
        panel.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Exit?", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals("Are you sure you want to exit?",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(5f, dialog.findViewById<RatingBar>(R.id.ratingBar)!!.rating)
        assertNotNull(dialog.findViewById<AdView>(R.id.bannerAdView))
        return dialog
    }

    @Test
    fun backOrMenuShowsTheExitDialogContinueKeepsMainMenuCloses() {
        val quiz = open(Quiz_panel::class.java)
        var dialog = showExitDialog(quiz)
        // Kept to check that after Continue the panel no longer holds this same object.
        val shown = quiz.exitDialog
        assertEquals("Continue", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        click(dialog, DialogInterface.BUTTON_POSITIVE)
        assertFalse(quiz.isFinishing)
        assertNotSame(shown, quiz.exitDialog)
        dialog = showExitDialog(quiz)
        assertEquals("Main Menu", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        click(dialog, DialogInterface.BUTTON_NEGATIVE)
        assertTrue(quiz.isFinishing)

        val learn = open(Learn_panel::class.java)
        // Learn_panel's menu view raises the dialog too, and Continue keeps the panel open.
        learn.findViewById<TextView>(R.id.menu).performClick()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        click(dialog, DialogInterface.BUTTON_POSITIVE)
        assertFalse(learn.isFinishing)
        click(showExitDialog(learn), DialogInterface.BUTTON_NEGATIVE)
        assertTrue(learn.isFinishing)
    }

    @Test
    fun theSameExitDialogShowsAgain() {
        val exitDialog = open(Quiz_panel::class.java).exitDialog!!
        exitDialog.showWithRating(5f)
        click(ShadowDialog.getLatestDialog() as AlertDialog, DialogInterface.BUTTON_POSITIVE)
        // A second show of the same dismissed object must appear again with the new rating, 2, not
        // the earlier 5.
        exitDialog.showWithRating(2f)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(2f, dialog.findViewById<RatingBar>(R.id.ratingBar)!!.rating)
    }

    @Test
    fun everyNinthQuestionShowsTheLoadedInterstitial() {
        // Each "Ad opened" line logged under AdListener.TAG counts one shown interstitial.
        fun opened() = ShadowLog.getLogsForTag(AdListener.TAG).count { it.msg == "Ad opened" }
        assertTrue(app.interstitialAd.isLoaded)
        // Calls one to eight show nothing and the ninth shows the loaded ad.
        repeat(8) { app.maybeShowAd() }
        assertEquals(0, opened())
        app.maybeShowAd()
        assertEquals(1, opened())
        assertFalse(app.interstitialAd.isLoaded)
        // The ad is unloaded right after showing, yet the eighteenth call shows again, so the
        // count restarts at each show.
        repeat(8) { app.maybeShowAd() }
        assertEquals(1, opened())
        app.maybeShowAd()
        assertEquals(2, opened())
    }
}
