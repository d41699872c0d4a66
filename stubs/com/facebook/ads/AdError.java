// Stand-in for the Facebook Audience Network SDK, which is not served here: no ad network is reached.
package com.facebook.ads;

/** Why a load failed; the stand-ins only ever answer no fill. */
public class AdError {

    /**
     * Carries no error code or message, unlike the SDK's NO_FILL.
     */
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
