/*
 * Publishes a buy order from a price, a quantity and a trade password, with the title showing a
 * running total of price times quantity. addInputListener installs the watchers: price is kept to
 * at most two decimals with no redundant leading zero, quantity accepts digits only and is cleared
 * if it starts with zero, and each edit calls setMoney to redraw the total. Confirm checks the
 * fields in order and posts the raw strings. On success it tells the listener and closes.
 * setCurrentPrice has to be called before the views are built, because initDataView reads the
 * price only once.
 */
package com.bm.users.ui.circle.dialog;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.frame.utils.NumbersConvertUtil;
import com.bm.frame.view.CustomTextWatcher;
import com.bm.library.base.BaseDialogFragment;
import com.bm.library.base.BaseResp;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.utils.DecimalCalculate;
import com.bm.library.view.SuperToast;
import com.bm.library.view.zloading.ZLoadingView;
import com.bm.users.R;

import java.util.HashMap;
import java.util.Map;

/***
 * 圈子发布买单弹窗
 */

public class UsersCirclePublishBuyDialog extends BaseDialogFragment {

    private TextView mTvTitle;
    private EditText mEtPrice, mEtCount, mEtPwd;
    private ZLoadingView mLoading;

    /**
     * Used only for the "当前价格" label, which is written once in initDataView, so later calls to
     * setCurrentPrice do not change what is shown.
     */
    private String mCurrentPrice;

    @Override
    protected int getLayoutId() {
        return R.layout.users_dialog_circle_publish_buy;
    }

    public void setCurrentPrice(String price) {
        mCurrentPrice = price;
    }

    @Override
    protected void initDataView(View rootView) {
        mLoading = rootView.findViewById(R.id.zlv_circle_publish_buy_loading);
        rootView.findViewById(R.id.tv_circle_publish_buy_close).setOnClickListener(this);
        mTvTitle = rootView.findViewById(R.id.tv_circle_publish_buy_title);
        mEtPrice = rootView.findViewById(R.id.et_circle_publish_buy_price);
        TextView tvCurrent = rootView.findViewById(R.id.tv_circle_publish_buy_current);
        mEtCount = rootView.findViewById(R.id.et_circle_publish_buy_count);
        mEtPwd = rootView.findViewById(R.id.et_circle_publish_buy_pwd);
        rootView.findViewById(R.id.tv_circle_publish_buy_confirm).setOnClickListener(this);
        addInputListener();
        // Fills the title once before the user types anything, so the total line is present as
        // soon as the dialog opens.
        setMoney();
        tvCurrent.setText("当前价格：" + mCurrentPrice);
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_circle_publish_buy_close) {
            dismiss();
        } else if (id == R.id.tv_circle_publish_buy_confirm) {
            publishBuy();
        }
    }

    private void publishBuy() {
        final String price = mEtPrice.getText().toString().trim();
        // A trailing "." is refused here because the price watcher lets text such as "12." through
        // while the user is still typing.
        if (TextUtils.isEmpty(price) || price.endsWith(".")) {
            SuperToast.init().textNormal("请输入想购买的价格");
            return;
        }
        // This runs only after the empty check, so it catches values that parse to zero, such as
        // "0" or "0.00"; the input rule lets both through.
        if (NumbersConvertUtil.returnDouble(price) <= 0) {
            SuperToast.init().textNormal("购买的价格须大于0");
            return;
        }
        String count = mEtCount.getText().toString().trim();
        if (TextUtils.isEmpty(count)) {
            SuperToast.init().textNormal("请输入购买数量");
            return;
        }
        if (NumbersConvertUtil.returnDouble(count) <= 0) {
            SuperToast.init().textNormal("购买数量须大于0");
            return;
        }
        String pwd = mEtPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            SuperToast.init().textNormal("请输入安全密码");
            return;
        }
        mLoading.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("price", price);
        map.put("quantity", count);
        // Price and quantity are sent exactly as typed strings, not as parsed numbers.
        map.put("tradePwd", pwd);
        HttpUtils.with(mContext)
                .url("/front/trade/publish")
                .addParams(map)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<String>>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        mLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccessData(BaseResp<String> entity) {
                        mLoading.setVisibility(View.GONE);
                        if (entity.isOk()) {
                            if (mListener != null) {
                                mListener.marks(true);
                            }
                            SuperToast.init().textNormal("发布成功");
                            dismiss();
                        } else {
                            SuperToast.init().textNormal(entity.getMsg());
                            if(AppCommonUtil.isContainLoginText(entity.getMsg())){
                                ARouteUtils.startLoginActivity();
                            }

                        }
                    }
                });
    }

    /**
     * Reads both fields directly rather than taking the watcher's text, and multiplies them with
     * DecimalCalculate.mul. The resulting double is appended with + "", so it appears in Java's
     * default double format (for example 10.0), in blue under the bold heading.
     */
    private void setMoney() {
        // 单价
        double price = NumbersConvertUtil.returnDouble(mEtPrice.getText().toString().trim());
        double count = NumbersConvertUtil.returnDouble(mEtCount.getText().toString().trim());
        // 总额
        double money = DecimalCalculate.mul(price, count);
        mTvTitle.setText(AppCommonUtil.fromHtml("<strong>发布买单</strong><br/><small><small>" +
                AppCommonUtil.setHtmlColor("#666666", "总额:") +
                "<strong>" + AppCommonUtil.setHtmlColor("#3574FA", money + "") + "</strong>" +
                "</small></small>"));
    }

    private void addInputListener() {
        // The input type only brings up a decimal number keyboard; the two-decimal limit is
        // enforced by setPriceInputRule.
        mEtPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mEtPrice.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // The rule may call setText, and that runs this watcher again with the corrected
                // text. setMoney reads the field itself, so the total still matches the corrected
                // value even though s here is the text from before the correction.
                setPriceInputRule(mEtPrice, s);
                // The total is recomputed for empty text and for any text that does not end in
                // "."; for a value such as "3." the last total is kept until a digit follows the
                // point.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    setMoney();
                } else if (!s.toString().trim().endsWith(".")) {
                    setMoney();
                }
            }
        });
        // Only the digits 0 to 9 can be typed, so a quantity never has a sign or a decimal point.
        mEtCount.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        mEtCount.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                if (!TextUtils.isEmpty(s.toString().trim())) {
                    // Any quantity that begins with "0" is wiped entirely: typing "0" or pasting
                    // "05" leaves the field empty. The setText call runs this watcher again with
                    // the empty text, which also refreshes the total.
                    if (s.toString().trim().startsWith("0")) {
                        mEtCount.setText("");
                    }
                }
                setMoney();
            }
        });
    }

    /**
     * 对价格输入框做输入规则校验
     *
     * @param edt 输入框
     * @param s   输入内容
     */
    private void setPriceInputRule(EditText edt, CharSequence s) {
        // Cuts the text to two digits after the point. For "1.234", the length 5 minus 1 minus the
        // point index 1 gives 3, which is more than 2, so it becomes "1.23" with the caret at the
        // end.
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                edt.setText(s);
                edt.setSelection(s.length());
            }
        }
        // A lone "." is turned into "0." and the caret is placed after the point.
        if (s.toString().trim().equals(".")) {
            s = "0" + s;
            edt.setText(s);
            edt.setSelection(2);
        }

        // A leading zero must be followed by a point: "05" collapses to "0", while "0.5" is kept.
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                edt.setText(s.subSequence(0, 1));
                edt.setSelection(1);
                return;
            }
        }
    }


    /**
     * Optional, and checked for null before the success call.
     */
    private OnCirclePublishBuyListener mListener;

    public void setOnCirclePublishBuyListener(OnCirclePublishBuyListener listener) {
        this.mListener = listener;
    }

    public interface OnCirclePublishBuyListener {
        void marks(boolean isSuccess);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEtPrice != null) {
            mEtPrice = null;
        }
        if (mEtCount != null) {
            mEtCount = null;
        }
        if (mEtPwd != null) {
            mEtPwd = null;
        }
    }
}
