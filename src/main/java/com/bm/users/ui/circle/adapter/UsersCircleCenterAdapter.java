/*
 * Renders rows of the consignment square in one of several modes chosen by mMarks. In mode 2 a row
 * shows the other party's avatar and phone and runs a live countdown. Mode 3 shows the status text
 * instead of payment icons. Mode 0 shows a sell button. Every mode other than 0 shows a total.
 * Countdown views from mode 2 rows are kept in a SparseArray, so a caller can stop them all
 * through cancelAllTimers.
 */
package com.bm.users.ui.circle.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.bm.frame.business.StoreDownTimerView;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.frame.utils.NumbersConvertUtil;
import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;
import com.bm.library.utils.DateUtils;
import com.bm.library.utils.LogUtil;
import com.bm.library.utils.MyImageLoader;
import com.bm.library.view.CircleImageView;
import com.bm.users.R;
import com.bm.users.ui.circle.bean.UsersCircleMainItemBean;

import java.util.List;

public class UsersCircleCenterAdapter extends CommonRecyclerAdapter<UsersCircleMainItemBean.ListBean> {
    private OnUsersCircleCenterListener mListener;
    /**
     * Display mode. The code tests it for exactly 0, 2 and 3. Any other value gets the non-0,
     * non-2, non-3 branches: icons, total, no countdown and no sell button.
     */
    private int mMarks = 0;
    /**
     * Only mode 2 binds add entries. A recycled timer view has the same hashCode, so binding it
     * again overwrites its entry instead of adding a duplicate.
     */
    private SparseArray<StoreDownTimerView> mCountDownMap; // 以倒计时控件hashCode为key的集合

    public UsersCircleCenterAdapter(Context context, List<UsersCircleMainItemBean.ListBean> datas) {
        super(context, datas, R.layout.users_item_circle_main_center);
        mCountDownMap = new SparseArray<>();
    }

    /**
     * This only stores the mode, so rows already on screen show the old layout until they are
     * bound again.
     */
    public void setCircleMarks(int mark) {
        mMarks = mark;
    }

    @Override
    public void convert(BaseViewHolder holder, final UsersCircleMainItemBean.ListBean item, final int position) {
        CircleImageView mIvAvatar = holder.getView(R.id.iv_circle_main_item_avatar);
        // In mode 2 the avatar is the other party's. If the current user is the buyer (isBuy), it
        // shows the seller's image; otherwise it shows the buyer's image. The phone text below
        // follows the same choice.
        if (mMarks == 2) {
            if (item.isBuy()) {
                MyImageLoader.getInstance().displayImage(mContext, item.getSellImage(), mIvAvatar);
            } else {
                MyImageLoader.getInstance().displayImage(mContext, item.getBuyImage(), mIvAvatar);
            }
        } else {
            MyImageLoader.getInstance().displayImage(mContext, item.getImage(), mIvAvatar);
        }

        holder.setText(R.id.tv_circle_main_item_name, mMarks == 2 ? (item.isBuy() ? item.getSellPhoneStr() : item.getBuyPhoneStr()) : item.getUserName());

        //单价
        holder.setText(R.id.tv_circle_main_item_price, AppCommonUtil.fromHtml("单价&nbsp;&nbsp;:&nbsp;&nbsp;<strong><big>" + AppCommonUtil.setHtmlColor("#000000", "￥" + NumbersConvertUtil.cutDecimalOrInt(item.getPrice())) + "</big></strong>"));
        //数量
        holder.setText(R.id.tv_circle_main_item_count, AppCommonUtil.fromHtml("数量/个&nbsp;&nbsp;:&nbsp;&nbsp;<strong><big>" + AppCommonUtil.setHtmlColor("#000000", NumbersConvertUtil.cutDecimalOrInt(item.getQuantity())) + "</big></strong>"));
        //剩余时间
        if (mMarks == 2) {
            StoreDownTimerView mDownTimerView = holder.getView(R.id.dtv_circle_main_item_time);
            // countdown is a remaining duration, added to System.currentTimeMillis, so it is in
            // milliseconds. The first bind turns it into an absolute deadline on the item, and
            // later binds reuse that deadline, so scrolling does not restart the timer. Example:
            // countdown 60000 bound at time 1000 gives a deadline of 61000; binding again at 31000
            // gives downTime 30000.
            long endTimer = item.getCountdown();
            // A countdown of zero or less clears the deadline, so downTime below is negative and
            // the row takes the expired branch.
            if (endTimer <= 0) {
                mData.get(position).setEndDownTime(0);
            } else if (item.getEndDownTime() <= 0) {
                mData.get(position).setEndDownTime(endTimer + System.currentTimeMillis());
            } else {
                mData.get(position).setEndDownTime(mData.get(position).getEndDownTime());
            }
            long downTime = mData.get(position).getEndDownTime() - System.currentTimeMillis();
            // Expired: the row shows the status text and hides the time block. The timer is zeroed
            // and stopped because this recycled view may still be ticking for another row.
            if (downTime <= 0) {
                holder.setText(R.id.tv_circle_main_item_marks, item.getStatusStr());
                holder.setViewVisibility(R.id.ll_circle_main_item_time, View.GONE);
                mDownTimerView.setTime(0, 0, 0);
                mDownTimerView.stop();
            } else {
                holder.setText(R.id.tv_circle_main_item_marks, "");
                holder.setViewVisibility(R.id.ll_circle_main_item_time, View.VISIBLE);
                startDownTime(mDownTimerView, downTime);
            }
            // Registered in both branches, so even stopped timers are released by cancelAllTimers.
            mCountDownMap.put(mDownTimerView.hashCode(), mDownTimerView);
        } else {
            holder.setText(R.id.tv_circle_main_item_marks, "");
        }
        //付款方式
        if (mMarks == 3) {
            // Mode 3 removes the bank, WeChat and Alipay icons and shows the status. The other
            // branch puts the icons back and clears the status, so a recycled row never keeps the
            // look of the other mode.
            holder.setDrawableLeft(R.id.tv_circle_main_item_bank, 0);
            holder.setDrawables(R.id.tv_circle_main_item_third, 0, 0, 0, 0);
            holder.setViewVisibility(R.id.tv_circle_main_item_status, View.VISIBLE);
            holder.setText(R.id.tv_circle_main_item_status, item.getStatusStr());
        } else {
            holder.setDrawableLeft(R.id.tv_circle_main_item_bank, R.drawable.users_circle_main_bank_img);
            holder.setDrawables(R.id.tv_circle_main_item_third, R.drawable.users_circle_main_wechat_img, 0, R.drawable.users_circle_main_ali_img, 0);
            holder.setViewVisibility(R.id.tv_circle_main_item_status, View.GONE);
            holder.setText(R.id.tv_circle_main_item_status, "");
        }

        // Only mode 0 shows the sell button, and its click reports mark 0 with the position
        // captured at bind.
        if (mMarks == 0) {
            holder.getView(R.id.tv_circle_main_item_sell).setVisibility(View.VISIBLE);
            if (mListener != null) {
                holder.getView(R.id.tv_circle_main_item_sell).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onMarks(0, position);
                    }
                });
            }
            holder.getView(R.id.tv_circle_main_item_money).setVisibility(View.GONE);
            holder.setText(R.id.tv_circle_main_item_money, "");
        } else {
            holder.getView(R.id.tv_circle_main_item_sell).setVisibility(View.GONE);
            //总额
            holder.getView(R.id.tv_circle_main_item_money).setVisibility(View.VISIBLE);
            // In mode 2 the total is money, formatted with the pattern "#.####" (at most four
            // decimal places). Other modes concatenate totalAmount as a plain double string.
            holder.setText(R.id.tv_circle_main_item_money, AppCommonUtil.fromHtml("总额&nbsp;&nbsp;:&nbsp;&nbsp;<strong><big>" + AppCommonUtil.setHtmlColor("#000000", mMarks == 2 ? NumbersConvertUtil.cutDecimal(item.getMoney(), "#.####") : item.getTotalAmount() + "") + "</big></strong>"));
        }
    }

    /**
     * 功能：开始倒计时
     *
     * @param mDownTimerView 控件
     * @param count          时间
     */
    private void startDownTime(final StoreDownTimerView mDownTimerView, long count) {
        // Expects calculateTime to return at least three colon-separated fields; fewer would throw
        // ArrayIndexOutOfBoundsException. The first three fields go to setTime in order, after
        // conversion by returnInt.
        String[] timeArray = DateUtils.calculateTime(count).split(":");
        mDownTimerView.setTime(NumbersConvertUtil.returnInt(timeArray[0]),
                NumbersConvertUtil.returnInt(timeArray[1]),
                NumbersConvertUtil.returnInt(timeArray[2]));
        // The empty listener replaces whatever listener this recycled view held from an earlier
        // row.
        mDownTimerView.setOnCountDownListener(new StoreDownTimerView.OnCountDownListener() {
            @Override
            public void countDown(boolean isFinish) {
            }
        });
        mDownTimerView.start();
    }

    /**
     * 功能：释放所有时间
     */
    public void cancelAllTimers() {
        // The map is created in the constructor, so this guard only matters if the field is later
        // set to null.
        if (mCountDownMap == null) {
            return;
        }
        LogUtil.e("timerViewHashCode", "释放");
        int size = mCountDownMap.size();
        StoreDownTimerView timer;
        // Walks the map by index and releases each non-null timer. It does not remove the entries,
        // so calling it twice releases the same views again.
        for (int i = 0; i < size; i++) {
            int key = mCountDownMap.keyAt(i);
            timer = mCountDownMap.get(key);
            if (timer != null) {
                timer.releaseObj();
            }
        }
    }

    public interface OnUsersCircleCenterListener {
        void onMarks(int marks, int position);
    }

    public void setOnUsersCircleCenterListener(OnUsersCircleCenterListener listener) {
        mListener = listener;
    }
}
