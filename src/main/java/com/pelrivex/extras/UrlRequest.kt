package com.pelrivex.extras

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

/**
 * The request for the more-apps list: the body comes back as a string.
 */
class UrlRequest(
    method: Int,
    url: String,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(method, url, listener, errorListener)
