// Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a footer text whose accent colour can be set.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ClassicsFooter extends TextView {

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAccentColor(int color) {
        // Text only, unlike the library's tinted arrow and progress.
        setTextColor(color);
    }
}
