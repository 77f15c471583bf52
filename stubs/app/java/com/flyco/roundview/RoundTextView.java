// Small stand-in for FlycoRoundView (com.flyco.roundview): a TextView whose fill and stroke are set through its delegate.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {

    private final RoundViewDelegate mDelegate = new RoundViewDelegate(this);

    /**
     * Ignores the library's round-view XML attributes.
     */
    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return mDelegate;
    }
}
