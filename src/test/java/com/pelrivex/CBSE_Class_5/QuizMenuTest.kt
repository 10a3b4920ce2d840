/*
 * Robolectric tests of the Quiz_menu start screen, the Quiz_lessons list and the settings
 * MainMyApplication reads at start. They cover stored coins, sound and "MoreAPPS", the
 * Practice/Learn mode kept in appName, and opening a book and a lesson. They also cover the share,
 * rate and more-apps links, and Back, whose effect depends on connectivity and on the stored
 * "MoreAPPS" switch.
 */
package com.pelrivex.CBSE_Class_5

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import com.pelrivex.extras.ActivityMoreApps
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QuizMenuTest {
    private val app = RuntimeEnvironment.getApplication() as MainMyApplication
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun moveClockPastClickGuards() {
        // The same one-second step the other test classes take before they click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    }

    private fun menu() = Robolectric.buildActivity(Quiz_menu::class.java).setup().get()

    /**
     * Passes the book as the "book" extra, as the menu does, and returns the controller so a test
     * can recreate the activity.
     */
    private fun lessons(book: String) = Robolectric.buildActivity(
        Quiz_lessons::class.java, Intent(app, Quiz_lessons::class.java).putExtra("book", book)
    ).setup()

    @Test
    fun startReadsStoredSettingsAndShowsTheMenu() {
        prefs.edit().putInt("Conis", 40).putBoolean("MoreAPPS", false).putBoolean("SOUND", false).commit()
        // onCreate reads the settings, so it is run again after writing them.
        app.onCreate()
        assertEquals(40, app.coins)
        assertFalse(app.show3rdParty)
        // With sound off, playSound leaves soundId at 0.
        app.playSound(R.raw.correct)
        assertEquals(0, app.soundId)

        val menu = menu()
        // Four book tiles, the two mode buttons and the three links must all be on screen.
        for (id in listOf(R.id.ivCate1, R.id.ivCate2, R.id.ivCate3, R.id.ivCate4, R.id.mode_practice,
                R.id.mode_learn, R.id.tvmoreapps, R.id.tvshare, R.id.tvrate)) {
            assertTrue(menu.findViewById<View>(id).isShown)
        }
    }

    @Test
    fun modesSetAppNameAndSwapHighlights() {
        val menu = menu()
        val practice = menu.findViewById<TextView>(R.id.mode_practice)
        val learn = menu.findViewById<TextView>(R.id.mode_learn)
        val blue = menu.getColor(R.color.theme_blue)
        val grey = menu.getColor(R.color.grey_font)
        // A mode click stores "Learn" or "Quiz" in appName and swaps the blue and grey backgrounds
        // of the two buttons.
        learn.performClick()
        assertEquals("Learn", app.appName)
        assertEquals(blue, (learn.background as ColorDrawable).color)
        assertEquals(grey, (practice.background as ColorDrawable).color)
        practice.performClick()
        assertEquals("Quiz", app.appName)
        assertEquals(blue, (practice.background as ColorDrawable).color)
        assertEquals(grey, (learn.background as ColorDrawable).color)
    }

    @Test
    fun bookOpensItsLessonsAndKeepsThemWhenTurned() {
        val menu = menu()
        // The second book tile opens Quiz_lessons for the book "gk".
        menu.findViewById<View>(R.id.ivCate2).performClick()
        val started = shadowOf(menu).nextStartedActivity
        assertEquals(Quiz_lessons::class.java.name, started.component!!.className)
        assertEquals("gk", started.getStringExtra("book"))

        val controller = lessons("gk")
        // Checked as built and again after recreate: lesson8 is shown with its title, while
        // lesson9 and lesson16 are gone.
        for (turned in listOf(false, true)) {
            if (turned) controller.recreate()
            val lessons = controller.get()
            assertEquals("GK", lessons.findViewById<TextView>(R.id.title).text.toString())
            assertEquals("More to Know", lessons.findViewById<TextView>(R.id.lesson8).text.toString())
            assertEquals(View.VISIBLE, lessons.findViewById<View>(R.id.lesson8).visibility)
            assertEquals(View.GONE, lessons.findViewById<View>(R.id.lesson9).visibility)
            assertEquals(View.GONE, lessons.findViewById<View>(R.id.lesson16).visibility)
        }
    }

    @Test
    fun lessonOpensThePanelOfTheModeAndMenuButtonsAnswer() {
        val lessons = lessons("math").get()
        // Before any mode click, lesson 9 of math starts Quiz_panel and sets the lesson's file
        // name and title on the application.
        lessons.findViewById<View>(R.id.lesson9).performClick()
        var started = shadowOf(lessons).nextStartedActivity
        assertEquals(Quiz_panel::class.java.name, started.component!!.className)
        assertEquals("shapes_patterns_and_nets", started.getStringExtra("GAMEFILE"))
        assertEquals("shapes_patterns_and_nets", app.bookAsset)
        assertEquals("Shapes, Patterns and Nets", app.title)

        // With appName set to Learn, the same list starts Learn_panel, after another clock step.
        app.appName = "Learn"
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        lessons.findViewById<View>(R.id.lesson1).performClick()
        started = shadowOf(lessons).nextStartedActivity
        assertEquals(Learn_panel::class.java.name, started.component!!.className)
        assertEquals("place_value", app.bookAsset)

        // Reset shows a toast beginning "Report Card", and menu finishes the list.
        lessons.findViewById<View>(R.id.reset).performClick()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Report Card"))
        lessons.findViewById<View>(R.id.menu).performClick()
        assertTrue(lessons.isFinishing)
    }

    @Test
    fun linksShareRateAndMoreApps() {
        val menu = menu()
        // Share wraps a text intent in a chooser; its subject is the app name and its text ends
        // with this package's store link.
        menu.findViewById<View>(R.id.tvshare).performClick()
        val chooser = shadowOf(menu).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=" + app.packageName))

        // Rate views this app's store page; more apps views a developer page.
        menu.findViewById<View>(R.id.tvrate).performClick()
        var view = shadowOf(menu).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertTrue(view.dataString!!.contains("details?id=com.pelrivex.CBSE_Class_5"))
        menu.findViewById<View>(R.id.tvmoreapps).performClick()
        view = shadowOf(menu).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertTrue(view.dataString!!.contains("developer?id="))
    }

    /**
     * Online means the active network's capabilities include Wi-Fi transport; offline gives it
     * empty capabilities.
     */
    private fun setOnline(online: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    @Test
    fun backLeavesOfflineAndAlternatesOnline() {
        // Offline, Back finishes the menu, show3rdParty is true and nothing is written under
        // "MoreAPPS".
        setOnline(false)
        var menu = menu()
        menu.onBackPressed()
        assertTrue(menu.isFinishing)
        assertTrue(app.show3rdParty)
        assertFalse(prefs.contains("MoreAPPS"))

        // Online, Backs alternate. The first turns show3rdParty off, stores false and finishes
        // without starting anything. The second stores true and opens ActivityMoreApps for a
        // result without finishing.
        setOnline(true)
        menu = menu()
        menu.onBackPressed()
        assertFalse(app.show3rdParty)
        assertFalse(prefs.getBoolean("MoreAPPS", true))
        assertNull(shadowOf(menu).nextStartedActivity)
        assertTrue(menu.isFinishing)

        menu = menu()
        menu.onBackPressed()
        assertTrue(prefs.getBoolean("MoreAPPS", false))
        val moreApps = shadowOf(menu).nextStartedActivityForResult
        assertEquals(ActivityMoreApps::class.java.name, moreApps.intent.component!!.className)
        assertFalse(menu.isFinishing)
        // That activity's exit result, RESULT_OK with RETVAL 1, finishes the menu once the main
        // looper has run.
        shadowOf(menu).receiveResult(moreApps.intent, Activity.RESULT_OK, Intent().putExtra("RETVAL", 1))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(menu.isFinishing)
    }
}
