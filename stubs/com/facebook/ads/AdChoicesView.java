// Stand-in for the Facebook Audience Network SDK, which is not served here: no ad network is reached.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** The ad's "AdChoices" mark; a plain empty view. */
public class AdChoicesView extends FrameLayout {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        // Ignores both ad arguments, where the SDK's view shows that ad's AdChoices icon.
        super(context);
    }
}
