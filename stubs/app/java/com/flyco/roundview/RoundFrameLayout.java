// Small stand-in for FlycoRoundView (com.flyco.roundview): used by the app as a plain FrameLayout container.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundFrameLayout extends FrameLayout {

    /**
     * Ignores the library's round-view XML attributes.
     */
    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
