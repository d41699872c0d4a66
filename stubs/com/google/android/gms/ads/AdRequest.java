// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: no ad network is reached.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    /**
     * This builder takes no options, unlike the SDK's.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
