// Stand-in for the Facebook Audience Network SDK, which is not served here: no ad network is reached.
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad; it never loads, so show has nothing to show. */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    /**
     * Ignores context and placementId, which the SDK needs for its request.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.answer(this, listener);
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
