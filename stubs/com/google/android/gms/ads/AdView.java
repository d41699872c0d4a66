// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner laid out in a layout; no ad is ever filled, so it stays an empty view. */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing; the SDK's loadAd fetches a banner and shows it here.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
