/*
 * An AppCompatEditText subclass that adds no behaviour. It has no Context-only constructor, so it
 * is built from layout XML or with explicit attributes.
 */
package com.bm.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The search input of the title bar and the search screens.
 */
public class SearchEditText extends AppCompatEditText {

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
