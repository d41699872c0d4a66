// Stand-in for the Facebook Audience Network SDK, which is not served here: no ad network is reached.
package com.facebook.ads;

public enum AdSize {
    /**
     * Only one size exists here; the SDK offers more.
     */
    BANNER_HEIGHT_50
}
