// Stand-in for the Facebook Audience Network SDK, which is not served here: no ad network is reached.
package com.facebook.ads;

/** Any ad placement: banner, interstitial or native. */
public interface Ad {
}
