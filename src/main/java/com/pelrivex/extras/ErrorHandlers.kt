/*
 * Shared Volley error listener logging under ActivityMoreApps.logTag, where MoreAppsTest waits for
 * it.
 */
package com.pelrivex.extras

import android.util.Log
import com.android.volley.Response

object ErrorHandlers {
    /** Logs a failed request; the grid stays empty. */
    val DEFAULT = Response.ErrorListener { error ->
        Log.e(ActivityMoreApps.logTag, "More apps request failed: $error")
    }
}
