// Stand-in for the Facebook Audience Network SDK, which is not served here: no ad network is reached.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers every load with no fill, posted to the main looper as a network answer would be. */
final class NoFill {

    private NoFill() {
    }

    static void answer(final Ad ad, final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only onError is ever called; the SDK calls onAdLoaded when an ad fills.
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
