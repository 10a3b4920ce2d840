/*
 * Checks that each field of the DrawableIds and StringIds tables holds the id of the resource it
 * is named after. It compares "type/name" after dropping the package prefix that getResourceName
 * returns.
 */
package com.pelrivex.CBSE_Class_5

import app.resid.DrawableIds
import app.resid.StringIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    @Test
    fun eachIdNamesTheResourceOfItsFieldName() {
        val resources = RuntimeEnvironment.getApplication().resources
        for ((table, type) in listOf(DrawableIds::class.java to "drawable", StringIds::class.java to "string")) {
            for (field in table.declaredFields) {
                // field.getInt(null) reads each static int field.
                val name = resources.getResourceName(field.getInt(null)).substringAfter(':')
                assertEquals("$type/${field.name}", name)
            }
        }
    }
}
