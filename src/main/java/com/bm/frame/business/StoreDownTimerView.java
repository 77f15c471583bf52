/*
 * Countdown view that shows hours, minutes and seconds as six single-digit TextViews inflated from
 * a layout and styled from custom attributes. setTime writes the digits, and start schedules a
 * java.util.Timer whose task posts a message every second to a Handler, which runs countDown on
 * the Handler's thread. The remaining time is kept only in the digits' own text, so each digit
 * must hold parseable integer text before the first tick. When every digit borrows, meaning the
 * display was 00:00:00, the timer stops, the display is reset to zeros and the listener gets true.
 */
package com.bm.frame.business;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.frame.R;
import com.bm.library.utils.DensityUtils;
import com.bm.library.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

// 此View只做倒计时转换的View, 请勿使用其他玩法
public class StoreDownTimerView extends LinearLayout {

    private TextView tv_hour_decade, tv_hour_unit;
    private TextView tv_min_decade, tv_min_unit;
    private TextView tv_sec_decade, tv_sec_unit;

    public StoreDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.home_store_box_down_time_layout, this);

        tv_hour_decade = findViewById(R.id.tv_down_hour_decade);
        tv_hour_unit = findViewById(R.id.tv_down_hour_unit);

        tv_min_decade = findViewById(R.id.tv_down_min_decade);
        tv_min_unit = findViewById(R.id.tv_down_min_unit);

        tv_sec_decade = findViewById(R.id.tv_down_sec_decade);
        tv_sec_unit = findViewById(R.id.tv_down_sec_unit);

        // 设置自定义属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StoreDownTimerView);
        // The default of 12 is read as pixels, then converted to sp because setTextSize(float)
        // takes sp units.
        int size = typedArray.getDimensionPixelSize(R.styleable.StoreDownTimerView_viewSize, 12);
        int viewSize = (int) DensityUtils.px2sp(context, size);
        int viewColor = typedArray.getColor(R.styleable.StoreDownTimerView_viewColor, Color.parseColor("#000000"));
        boolean viewIsBold = typedArray.getBoolean(R.styleable.StoreDownTimerView_viewIsBold, true);

        tv_hour_decade.setTextSize(viewSize);
        tv_hour_decade.setTextColor(viewColor);

        tv_hour_unit.setTextSize(viewSize);
        tv_hour_unit.setTextColor(viewColor);

        tv_min_decade.setTextSize(viewSize);
        tv_min_decade.setTextColor(viewColor);

        tv_min_unit.setTextSize(viewSize);
        tv_min_unit.setTextColor(viewColor);

        tv_sec_decade.setTextSize(viewSize);
        tv_sec_decade.setTextColor(viewColor);

        tv_sec_unit.setTextSize(viewSize);
        tv_sec_unit.setTextColor(viewColor);

        // Fake bold is only turned off when the attribute is false; with true the layout's own
        // text style is left as is.
        if (!viewIsBold) {
            tv_hour_decade.getPaint().setFakeBoldText(false);
            tv_hour_unit.getPaint().setFakeBoldText(false);

            tv_min_decade.getPaint().setFakeBoldText(false);
            tv_min_unit.getPaint().setFakeBoldText(false);
            tv_sec_decade.getPaint().setFakeBoldText(false);
            tv_sec_unit.getPaint().setFakeBoldText(false);
        }

        TextView tv_colon_minute = findViewById(R.id.tv_down_colon_minute);
        TextView tv_colon_hour = findViewById(R.id.tv_down_colon_hour);

        tv_colon_minute.setTextSize(viewSize);
        tv_colon_minute.setTextColor(viewColor);

        tv_colon_hour.setTextSize(viewSize);
        tv_colon_hour.setTextColor(viewColor);

        typedArray.recycle();
    }

    public void start() {
        // The null check makes start a no-op while running; stop nulls both fields, so a later
        // start builds a fresh Timer and task, since a cancelled Timer or TimerTask cannot be
        // scheduled again.
        if (timer == null) {
            timer = new Timer();
            if (mTimerTask == null) {
                mTimerTask = new MyTimerTask(handler);
            }
            // With a delay of 0 the first tick runs at once, so one second is taken off right
            // after start.
            timer.schedule(mTimerTask, 0, 1 * 1000);   // 设定每秒执行一次倒计时
        }
    }

    /**
     * Stop keeps the displayed digits and the listener, so a later start resumes from the digits
     * currently shown.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Cancels the timer and the task and drops the listener, so a later start() runs again.
     */
    public void releaseObj() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mListener != null) {
            mListener = null;
        }
    }

    public void setTime(int hour, int min, int sec) {
        LogUtil.e("SecondKillDataRes", "hour->" + hour + ", min->" + min + ", sec->" + sec);
        // Hours 0 to 72 are accepted, and any value out of range leaves the display unchanged. For
        // example, hour 47 gives decade 4 and unit 47 - 40 = 7.
        if (hour < 73 && min < 60 && sec < 60
                && hour >= 0 && min >= 0 && sec >= 0) {
            int decadeHour = hour / 10;
            int decadeMin = min / 10;
            int decadeSec = sec / 10;

            tv_hour_decade.setText(decadeHour + "");
            tv_hour_unit.setText((hour - decadeHour * 10) + "");

            tv_min_decade.setText(decadeMin + "");
            tv_min_unit.setText((min - decadeMin * 10) + "");

            tv_sec_decade.setText(decadeSec + "");
            tv_sec_unit.setText((sec - decadeSec * 10) + "");
        }
    }

    private void countDown() {
        // The && chain short-circuits, so each digit is decremented only when the digit below it
        // borrowed. Example: 01:00:00 gives sec unit 0->9, sec decade 0->5, min unit 0->9, min
        // decade 0->5, then hour unit 1->0 with no borrow, showing 00:59:59.
        if (isCarry4Unit(tv_sec_unit)
                && isCarry4Decade(tv_sec_decade)
                && isCarry4Unit(tv_min_unit)
                && isCarry4Decade(tv_min_decade)
                && isCarry4Unit(tv_hour_unit)
                && isCarry4Decade(tv_hour_decade)) {
            stop();
            // When all six digits borrow, the hour digits have wrapped to 5 and 9, so the display
            // must be reset to zeros.
            setTime(0, 0, 0);
            if (mListener != null) {
                mListener.countDown(true);
            }
        }
    }

    /**
     * Decades wrap to 5 because minutes and seconds run 0 to 59. The hour decade wraps only on the
     * final tick, which setTime then overwrites.
     */
    private boolean isCarry4Decade(TextView tv_decade) {
        boolean isTen = false;
        int valueDecade = Integer.valueOf(tv_decade.getText().toString());
        valueDecade = valueDecade - 1;
        if (valueDecade < 0) {
            valueDecade = 5;
            isTen = true;
            tv_decade.setText(valueDecade + "");
        } else {
            tv_decade.setText(valueDecade + "");
        }
        return isTen;
    }

    private boolean isCarry4Unit(TextView tv_unit) {
        boolean isTen = false;
        int valueUnit = Integer.valueOf(tv_unit.getText().toString());
        valueUnit = valueUnit - 1;
        if (valueUnit < 0) {
            valueUnit = 9;
            isTen = true;
            tv_unit.setText(valueUnit + "");
        } else {
            tv_unit.setText(valueUnit + "");
        }
        return isTen;
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that creates this view, and
     * countDown runs there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            countDown();
        }
    };

    private Timer timer;
    private TimerTask mTimerTask;
    /**
     * run executes on the Timer's background thread and only posts message 0, so the TextView
     * updates happen on the Handler's thread.
     */
    private static class MyTimerTask extends TimerTask {
        private Handler handler;
        private MyTimerTask(Handler handler) {
            this.handler = handler;
        }
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

    // 倒计时结束监听
    public interface OnCountDownListener {
        void countDown(boolean isFinish);
    }
    /**
     * The listener is only ever called with true, once the countdown reaches zero.
     */
    private OnCountDownListener mListener;
    public void setOnCountDownListener(OnCountDownListener listener) {
        mListener = listener;
    }
}
