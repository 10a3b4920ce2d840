/*
 * Robolectric tests of the MenuLevels level picker. It shows one tile per question in rows of at
 * most five and puts a check on questions flagged solved under "<lesson>-<index>". It finishes
 * with result code 2, carrying the chosen index or -200 in "MESSAGE". Reset also clears the
 * lesson's flags and the "Conis" coins.
 */
package com.pelrivex.CBSE_Class_5

import android.app.Activity
import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MenuLevelsTest {
    private val app = RuntimeEnvironment.getApplication() as MainMyApplication
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun openLesson() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        app.bookAsset = "place_value"
        app.title = "Place Value"
        // Seven questions give seven tiles: a row of five, then a row of two.
        app.questionCount = 7
    }

    private fun picker() = Robolectric.buildActivity(MenuLevels::class.java).setup().get()

    private fun tiles(picker: MenuLevels): List<CustomTextView> {
        val rows = picker.findViewById<ScrollView>(R.id.scrview).getChildAt(0) as ViewGroup
        return (0 until rows.childCount).map { rows.getChildAt(it) as ViewGroup }
            .onEach { assertTrue(it.childCount <= 5) }
            .flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) as CustomTextView } }
    }

    /**
     * 99 is only the default for a missing "MESSAGE", so a missing extra shows up in the failed
     * assert.
     */
    private fun resultOf(picker: Activity): Int {
        assertTrue(picker.isFinishing)
        assertEquals(2, shadowOf(picker).resultCode)
        return shadowOf(picker).resultIntent.getIntExtra("MESSAGE", 99)
    }

    @Test
    fun showsOneTilePerQuestionInRowsOfFiveWithChecks() {
        // Flags for indices 1 and 6 turn the second and seventh tiles into check marks; the rest
        // show their 1-based number.
        prefs.edit().putBoolean("place_value-1", true).putBoolean("place_value-6", true).commit()
        val tiles = tiles(picker())
        assertEquals(listOf("1", "\u2714", "3", "4", "5", "6", "\u2714"), tiles.map { it.text.toString() })
    }

    @Test
    fun tileSendsEitherPanelToThatQuestionTheFirstIncludedAndBackKeepsIt() {
        for (panel in listOf(Quiz_panel::class.java, Learn_panel::class.java)) {
            // Both panels, started at level 2, must request the picker with request code 2 from
            // their level button.
            val controller = Robolectric.buildActivity(panel, Intent(app, panel).putExtra("level", 2)).setup()
            val activity = controller.get()
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            activity.findViewById<View>(R.id.level).performClick()
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(MenuLevels::class.java.name, request.intent.component!!.className)
            assertEquals(2, request.requestCode)

            val picker = picker()
            val title = activity.findViewById<TextView>(R.id.title)
            // Tile 3 gives 4/4 and tile 0 gives 1/4; the 4 is not questionCount, which is 7 here.
            for (tile in listOf(3, 0)) {
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
                tiles(picker)[tile].performClick()
                // The picker's result is handed to the panel by hand, since the two activities are
                // built apart.
                shadowOf(activity).receiveResult(request.intent, 2, shadowOf(picker).resultIntent)
                assertEquals("Place Value (${tile + 1}/4)", title.text.toString())
            }
            val back = picker()
            back.onBackPressed()
            // A picker closed by Back leaves the title at 1/4, the question last chosen.
            shadowOf(activity).receiveResult(request.intent, 2, shadowOf(back).resultIntent)
            assertEquals("Place Value (1/4)", title.text.toString())
        }
    }

    @Test
    fun resetClearsTheLessonFlagsAndCoins() {
        // The factors flag belongs to another lesson and must survive the reset.
        prefs.edit().putBoolean("place_value-0", true).putBoolean("place_value-6", true)
            .putBoolean("factors-0", true).putInt("Conis", 55).commit()
        val picker = picker()
        picker.findViewById<View>(R.id.reset).performClick()
        assertEquals(-200, resultOf(picker))
        // A default of true that comes back false shows the flag was set false or removed.
        assertFalse(prefs.getBoolean("place_value-0", true))
        assertFalse(prefs.getBoolean("place_value-6", true))
        assertTrue(prefs.getBoolean("factors-0", false))
        assertEquals(0, prefs.getInt("Conis", -1))
    }

    @Test
    fun menuLevelAndBackReturnMinus200() {
        // Menu, level and Back each close the picker with -200 and no choice.
        for (button in listOf(R.id.menu, R.id.level)) {
            val picker = picker()
            picker.findViewById<View>(button).performClick()
            assertEquals(-200, resultOf(picker))
        }
        val picker = picker()
        picker.onBackPressed()
        assertEquals(-200, resultOf(picker))
    }
}
