// Stand-in for the Google Mobile Ads SDK's banner: an empty view that a layout can hold; loading
// a request draws nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; the SDK fetches a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
