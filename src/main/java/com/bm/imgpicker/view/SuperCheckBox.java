/*
 * A check box that makes sure a click sound plays even when no click listener consumed the click.
 */
package com.bm.imgpicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * 解决SuperCheckBox点击事件无音效问题
 **/
public class SuperCheckBox extends AppCompatCheckBox {

    public SuperCheckBox(Context context) {
        super(context);
    }

    public SuperCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        //如果当前button已经有了click监听事件，则super.performClick() 会返回true，否则返回false
        final boolean flag = super.performClick();
        // View.performClick plays the sound itself when a listener handled the click, so it is
        // played here only in the false case. Either way each click sounds once.
        if (!flag) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return flag;
    }

}
