/*
 * Robolectric tests of ActivityMoreApps: its window width, its empty grid, the logging of a failed
 * list request and the result each bottom button returns.
 */
package com.pelrivex.CBSE_Class_5

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.GridView
import app.util.ImageTextAdapter
import com.pelrivex.extras.ActivityMoreApps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MoreAppsTest {
    private fun open() = Robolectric.buildActivity(ActivityMoreApps::class.java).setup().get()

    @Test
    fun opensAtNineTenthsOfTheWidthWithItsGrid() {
        val moreApps = open()
        val width = moreApps.resources.displayMetrics.widthPixels
        // Integer arithmetic: a display 320 pixels wide gives a window of 288.
        assertEquals(width * 9 / 10, moreApps.window.attributes.width)
        val grid = moreApps.findViewById<GridView>(R.id.gridView)
        assertTrue(grid.adapter is ImageTextAdapter)
        assertEquals(0, grid.adapter.count)
    }

    @Test
    fun failedRequestIsLoggedByTheDefaultHandler() {
        open()
        // Volley answers off the main thread, so the test polls for up to 20 seconds and idles the
        // main looper between checks so that the posted error listener can run.
        val deadline = System.currentTimeMillis() + 20_000
        while (ShadowLog.getLogsForTag(ActivityMoreApps.logTag).isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // single() also fails if the error was logged more than once.
        assertTrue(ShadowLog.getLogsForTag(ActivityMoreApps.logTag).single().msg.startsWith("More apps request failed"))
    }

    @Test
    fun backAndExitButtonsReturnTheirResults() {
        // Button 0 cancels with RETVAL 0; button 1 returns RESULT_OK with RETVAL 1.
        for ((button, result, retval) in listOf(Triple(0, Activity.RESULT_CANCELED, 0), Triple(1, Activity.RESULT_OK, 1))) {
            val moreApps = open()
            val buttons = moreApps.findViewById<GridView>(R.id.gridView).parent as ViewGroup
            (buttons.getChildAt(1) as ViewGroup).getChildAt(button).performClick()
            assertTrue(moreApps.isFinishing)
            assertEquals(result, shadowOf(moreApps).resultCode)
            assertEquals(retval, shadowOf(moreApps).resultIntent.getIntExtra("RETVAL", -1))
        }
    }
}
