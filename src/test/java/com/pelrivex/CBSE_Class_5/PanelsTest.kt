/*
 * Robolectric tests of Quiz_panel and Learn_panel on the five-question earth_sun_and_moon lesson.
 * They check what the panels show, how an answer scores, how prev and next move, where the panels
 * resume and what an unreadable lesson does. Panels are opened with the level and lesson name in
 * the intent, and each click follows a one-second clock step.
 */
package com.pelrivex.CBSE_Class_5

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import app.util.TextDecryptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PanelsTest {
    private val app = RuntimeEnvironment.getApplication() as MainMyApplication
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun openLesson() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        app.bookAsset = "earth_sun_and_moon"
        app.title = "Earth, Sun and Moon"
    }

    /** Opens a panel as Quiz_lessons does. */
    private fun <T : Activity> open(panel: Class<T>, level: Int = -1): ActivityController<T> =
        Robolectric.buildActivity(panel, Intent(app, panel).putExtra("level", level)
            .putExtra("GAMEFILE", app.bookAsset)).setup()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.click(id: Int) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        findViewById<View>(id).performClick()
    }

    @Test
    fun practiceShowsTheQuestionAndHidesAnEmptyOption() {
        val quiz = open(Quiz_panel::class.java).get()
        // The title shows the 1-based position over the lesson's five questions.
        assertEquals("Earth, Sun and Moon (1/5)", quiz.text(R.id.title))
        assertEquals("The Sun is a star.", quiz.text(R.id.tv_question))
        assertEquals("True", quiz.text(R.id.opt1))
        assertEquals("False", quiz.text(R.id.opt2))
        assertEquals(View.VISIBLE, quiz.findViewById<View>(R.id.opt2).visibility)
        // Empty options are INVISIBLE, so they keep their place in the layout instead of
        // collapsing.
        assertEquals(View.INVISIBLE, quiz.findViewById<View>(R.id.opt3).visibility)
        assertEquals(View.INVISIBLE, quiz.findViewById<View>(R.id.opt4).visibility)
    }

    @Test
    fun rightAnswerScoresAndMovesOnWrongAnswerStays() {
        val quiz = open(Quiz_panel::class.java).get()
        val coins = app.coins
        quiz.click(R.id.opt1)
        // A second click with no clock step between must not score again: coins rise by 5 only
        // once.
        quiz.findViewById<View>(R.id.opt1).performClick()
        // A right answer adds 5 coins, saves them under "Conis", flags question 0 solved and
        // stores 0 as the lesson's resume index.
        assertEquals(coins + 5, app.coins)
        assertEquals(coins + 5, prefs.getInt("Conis", 0))
        assertTrue(prefs.getBoolean("earth_sun_and_moon-0", false))
        assertEquals(0, prefs.getInt("earth_sun_and_moon", -1))
        assertEquals(R.drawable.mort_round_square_ans_correct,
            shadowOf(quiz.findViewById<View>(R.id.opt1).background).createdFromResId)
        // Compound drawable index 2 is the right-hand one, where the tick goes.
        assertEquals(R.drawable.ic_true, shadowOf(quiz.findViewById<TextView>(R.id.opt1).compoundDrawables[2]).createdFromResId)
        // The shadow pool reports no load by itself; signalling one makes SoundLoadListener play
        // the sample and set soundReady.
        shadowOf(app.soundPool).notifyResourceLoaded(R.raw.correct, true)
        assertTrue(shadowOf(app.soundPool).wasResourcePlayed(R.raw.correct))
        assertTrue(app.soundReady)
        // The next question waits for a 1.5-second delay to pass.
        assertEquals("The Sun is a star.", quiz.text(R.id.tv_question))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals("Earth, Sun and Moon (2/5)", quiz.text(R.id.title))

        quiz.click(R.id.opt1)
        // Option 1 is wrong on question 2: the wrong count shows 1, coins stay the same, and the
        // panel stays on the question after the delay.
        assertEquals("1", quiz.text(R.id.wrongans))
        assertEquals(coins + 5, app.coins)
        assertEquals(R.drawable.mort_round_square_ans_wrong,
            shadowOf(quiz.findViewById<View>(R.id.opt1).background).createdFromResId)
        assertEquals(R.drawable.ic_false, shadowOf(quiz.findViewById<TextView>(R.id.opt1).compoundDrawables[2]).createdFromResId)
        shadowOf(app.soundPool).notifyResourceLoaded(R.raw.wrong, true)
        assertTrue(shadowOf(app.soundPool).wasResourcePlayed(R.raw.wrong))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals("Earth, Sun and Moon (2/5)", quiz.text(R.id.title))
    }

    @Test
    fun prevStopsAtTheFirstAndNextWrapsInBothPanels() {
        for (panel in listOf(Quiz_panel::class.java, Learn_panel::class.java)) {
            val activity = open(panel).get()
            // Prev on the first question stays put; four nexts reach 5/5 and one more wraps to
            // 1/5.
            activity.click(R.id.prev)
            assertEquals("Earth, Sun and Moon (1/5)", activity.text(R.id.title))
            repeat(4) { activity.click(R.id.next) }
            assertEquals("Earth, Sun and Moon (5/5)", activity.text(R.id.title))
            activity.click(R.id.next)
            assertEquals("Earth, Sun and Moon (1/5)", activity.text(R.id.title))
        }
    }

    @Test
    fun learnShowsTheQuestionWithItsCorrectAnswer() {
        // Level 2 opens the third question; the test takes the text in opt1 to be its correct
        // answer.
        val learn = open(Learn_panel::class.java, 2).get()
        assertEquals("Earth, Sun and Moon (3/5)", learn.text(R.id.title))
        assertEquals("The Earth takes about ... to go once around the Sun.", learn.text(R.id.tv_question))
        assertEquals("One year", learn.text(R.id.opt1))
    }

    @Test
    fun panelsResumeAtTheStoredIndexAndKeepTheirQuestionWhenTurned() {
        // With level -1, the stored index 3 opens question 4; after next and a recreate, the title
        // still shows 5/5.
        prefs.edit().putInt("earth_sun_and_moon", 3).commit()
        for (panel in listOf(Quiz_panel::class.java, Learn_panel::class.java)) {
            val controller = open(panel)
            assertEquals("Earth, Sun and Moon (4/5)", controller.get().text(R.id.title))
            controller.get().click(R.id.next)
            controller.recreate()
            assertEquals("Earth, Sun and Moon (5/5)", controller.get().text(R.id.title))
        }
    }

    @Test
    fun unreadableLessonShowsTheToastAndIgnoresTheButtons() {
        // A lesson with no readable file makes both panels show a toast, leave the question empty
        // and ignore next, prev and the options without finishing.
        app.bookAsset = "no_such_lesson"
        for (panel in listOf(Quiz_panel::class.java, Learn_panel::class.java)) {
            ShadowToast.reset()
            val activity = open(panel).get()
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to draw Quiz"))
            for (button in listOf(R.id.next, R.id.prev, R.id.opt1)) activity.click(button)
            assertEquals("", activity.text(R.id.tv_question))
            assertFalse(activity.isFinishing)
        }
        val key = TextDecryptor.getKey(app)
        // A plain sentence and a short Base64 string that is no lesson's ciphertext both come back
        // null instead of throwing.
        assertNull(TextDecryptor.decrypt(key, "not a lesson file"))
        assertNull(TextDecryptor.decrypt(key, "AAAAAAAAAAAAAAAAAAAAAA=="))
    }
}
