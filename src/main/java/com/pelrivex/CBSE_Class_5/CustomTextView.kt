package com.pelrivex.CBSE_Class_5

import android.content.Context
import android.widget.TextView

/**
 * A level tile of MenuLevels.
 */
class CustomTextView(context: Context) : TextView(context)
