// Small stand-in for FlycoRoundView (com.flyco.roundview): a RelativeLayout whose fill and stroke are set through its delegate.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {

    private final RoundViewDelegate mDelegate = new RoundViewDelegate(this);

    /**
     * Ignores the library's round-view XML attributes.
     */
    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return mDelegate;
    }
}
