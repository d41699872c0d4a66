// Stand-in for the Facebook Audience Network SDK, which is not served here: no ad network is reached.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner; it stays an empty frame that takes no room, since every load answers no fill. */
public class AdView extends FrameLayout implements Ad {

    private AdListener listener;

    /**
     * Ignores placementId and adSize, which the SDK uses to request and size the banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.answer(this, listener);
    }

    public void destroy() {
        listener = null;
    }
}
