// Stand-in for the Facebook Audience Network SDK, which is not served here: no ad network is reached.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where a native ad's media would show; a plain empty view. */
public class MediaView extends FrameLayout {

    /**
     * Only the layout constructor exists here, unlike the SDK's view.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
