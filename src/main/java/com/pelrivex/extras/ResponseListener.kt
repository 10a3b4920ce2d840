/*
 * Appends one ImageItem per element of the more-apps JSON array to the grid's existing adapter,
 * which updates the grid.
 */
package com.pelrivex.extras

import android.widget.GridView
import app.util.ImageItem
import app.util.ImageTextAdapter
import com.android.volley.Response
import com.pelrivex.CBSE_Class_5.R
import org.json.JSONArray

/**
 * Reads the more-apps list, a JSON array of {"text": …, "url": …}, into the grid's items.
 */
class ResponseListener(private val activity: ActivityMoreApps) : Response.Listener<String> {
    override fun onResponse(response: String) {
        val adapter = activity.findViewById<GridView>(R.id.gridView).adapter as ImageTextAdapter
        // Bad JSON, or an element missing "text" or "url", throws JSONException out of onResponse
        // after the earlier elements were added.
        val list = JSONArray(response)
        for (i in 0 until list.length()) {
            val app = list.getJSONObject(i)
            // ArrayAdapter.add adds to the activity's items and refreshes the grid.
            adapter.add(ImageItem(app.getString("text"), app.getString("url")))
        }
    }
}
