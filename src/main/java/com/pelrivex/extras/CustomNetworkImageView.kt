package com.pelrivex.extras

import android.content.Context
import android.util.AttributeSet
import com.android.volley.toolbox.NetworkImageView

/**
 * The image of a more-apps grid item, loaded from the network by Volley.
 */
class CustomNetworkImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NetworkImageView(context, attrs)
