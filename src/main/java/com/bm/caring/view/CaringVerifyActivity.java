/*
 * Collects and posts a verification form: a phone number with a verification code requested for
 * it, the applicant's name and ID number, two choices picked from one list of relationship labels,
 * and the patient's age, disease and amount. initView binds the views and routes taps on the code
 * button, both selector rows and submit into widgetClick. initData builds the three-minute code
 * countdown and the eight popup labels. Both selector rows share one lazily built popup;
 * popupState records which row it serves, which decides the arrow that rotates and the label that
 * receives the picked item. Submit checks the seven text fields in order, posts them with the two
 * labels, and then finishes with RESULT_OK, shows the server message or sends the user to login,
 * depending on the response code.
 */
package com.bm.caring.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.caring.R;
import com.bm.caring.adapter.CaringPopupRecyclerAdapter;
import com.bm.caring.common.CaringVerifyCountdown;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.recyclerview.OnItemClickListener;
import com.bm.library.utils.DensityUtils;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;
import com.bm.library.view.SupportPopupWindow;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundRelativeLayout;
import com.flyco.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：信息核实页面
 */
@Route(path = "/caring/CaringViewVerify")
public class CaringVerifyActivity extends BaseMvpActivity {

    private EditText et_caring_verify_tel;
    private EditText et_caring_verify_verification_code;
    private RoundTextView rtv_caring_verify_code;
    private EditText et_caring_verify_user_name;
    private EditText et_caring_verify_id_number;
    private TextView tv_caring_verify_who_text;
    private ImageView iv_caring_verify_who_arrow;
    private RoundRelativeLayout rrl_caring_verify_who;
    private TextView tv_caring_verify_relation_text;
    private ImageView iv_caring_verify_relation_arrow;
    private RoundRelativeLayout rrl_caring_verify_relation;
    private EditText et_caring_verify_patient_age;
    private EditText et_caring_verify_patient_disease;
    private EditText et_caring_verify_patient_money;
    private RoundTextView rtv_caring_verify_submit;

    /**
     * Built in initData with a span of 3 * 60 * 1000 = 180000 ms and a step of 1000 ms, bound to
     * the code button; onDestroy cancels it.
     */
    private CaringVerifyCountdown mCountdown;
    /**
     * Created on the first selector tap and reused by both rows afterwards, so its width, adapter
     * and dismiss listener are set only once.
     */
    private SupportPopupWindow mPopMenu;
    /**
     * Shared item source for both selector rows; the picked position indexes into this list, so
     * its order is the order the popup shows.
     */
    private List<String> popupTextList = new ArrayList<>();
    /**
     * Stays 0 until a selector row is first tapped; with 0 neither arrow moves and a picked item
     * sets no label.
     */
    private int popupState;/*1对应为谁选项，2对应关系选项*/

    @Override
    protected void initIntentParam(Intent intent) {
        // The intent is not read; only the status bar is tinted, with the same color initTitleBar
        // gives the title bar.
        setStatusColorMark(0, Color.parseColor("#270DB8"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.caring_verify_activity;
    }

    @Override
    protected void initTitleBar(CommonTitleBar mCommonTitleBar) {
        mCommonTitleBar.setTitleText("信息核实")
                .setTitleTextColor(Color.parseColor("#ffffff"))
                .setTitleBarBg(Color.parseColor("#270DB8"))
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        et_caring_verify_tel = findViewById(R.id.et_caring_verify_tel);
        et_caring_verify_verification_code = findViewById(R.id.et_caring_verify_verification_code);
        rtv_caring_verify_code = findViewById(R.id.rtv_caring_verify_code);
        // Registering the activity as listener sends these taps into widgetClick, which dispatches
        // on the view id.
        rtv_caring_verify_code.setOnClickListener(this);

        et_caring_verify_user_name = findViewById(R.id.et_caring_verify_user_name);
        et_caring_verify_id_number = findViewById(R.id.et_caring_verify_id_number);

        tv_caring_verify_who_text = findViewById(R.id.tv_caring_verify_who_text);
        iv_caring_verify_who_arrow = findViewById(R.id.iv_caring_verify_who_arrow);
        rrl_caring_verify_who = findViewById(R.id.rrl_caring_verify_who);
        rrl_caring_verify_who.setOnClickListener(this);

        tv_caring_verify_relation_text = findViewById(R.id.tv_caring_verify_relation_text);
        iv_caring_verify_relation_arrow = findViewById(R.id.iv_caring_verify_relation_arrow);
        rrl_caring_verify_relation = findViewById(R.id.rrl_caring_verify_relation);
        rrl_caring_verify_relation.setOnClickListener(this);

        et_caring_verify_patient_age = findViewById(R.id.et_caring_verify_patient_age);
        et_caring_verify_patient_disease = findViewById(R.id.et_caring_verify_patient_disease);
        et_caring_verify_patient_money = findViewById(R.id.et_caring_verify_patient_money);

        rtv_caring_verify_submit = findViewById(R.id.rtv_caring_verify_submit);
        rtv_caring_verify_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mCountdown = new CaringVerifyCountdown(mContext, 3 * 60 * 1000, 1000, rtv_caring_verify_code);

        // Both selectors offer these same eight labels; onItemClick copies the chosen string
        // verbatim into the label that postVerify later sends.
        popupTextList.add("本人");
        popupTextList.add("儿子");
        popupTextList.add("女儿");
        popupTextList.add("丈夫");
        popupTextList.add("妻子");
        popupTextList.add("父亲");
        popupTextList.add("母亲");
        popupTextList.add("近亲属");
    }

    @Override
    protected void doBusiness(Context mContext) {

    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.rtv_caring_verify_code) {
            // The trimmed phone text is handed over as is; unlike submit, no emptiness check is
            // made here.
            mCountdown.gainVerificationCodeData(et_caring_verify_tel.getText().toString().trim());
        } else if (id == R.id.rrl_caring_verify_who) {
            // showFilterPopup runs before popupState changes. If this tap dismisses an open popup,
            // the dismiss listener rotates back the arrow of the row that opened it.
            showFilterPopup(rrl_caring_verify_who);
            popupState = 1;
            setArrowImageShow();
        } else if (id == R.id.rrl_caring_verify_relation) {
            showFilterPopup(rrl_caring_verify_relation);
            popupState = 2;
            setArrowImageShow();
        } else if (id == R.id.rtv_caring_verify_submit) {
            submit();
        }
    }

    /**
     * 显示箭头动画
     */
    private void setArrowImageShow() {
        // Turns from 0 to 180 degrees around the image's center in 200 ms; setFillAfter keeps the
        // arrow flipped after the animation ends, since the view itself is never rotated.
        RotateAnimation animation = new RotateAnimation(0, 180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        // Only one arrow moves, chosen by popupState, so callers must set popupState before
        // calling.
        if (popupState == 1) {
            iv_caring_verify_who_arrow.startAnimation(animation);
        } else if (popupState == 2) {
            iv_caring_verify_relation_arrow.startAnimation(animation);
        }
    }

    /**
     * 隐藏箭头动画
     */
    private void setArrowImageHide() {
        // Reverse of setArrowImageShow, from 180 back to 0; it runs from the popup's dismiss
        // listener, so it acts on whichever row popupState names at dismiss time.
        RotateAnimation animation = new RotateAnimation(180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        if (popupState == 1) {
            iv_caring_verify_who_arrow.startAnimation(animation);
        } else if (popupState == 2) {
            iv_caring_verify_relation_arrow.startAnimation(animation);
        }
    }

    private void showFilterPopup(View v) {
        // Later calls only toggle: a visible popup is dismissed, and its listener turns the arrow
        // back, while a hidden one is shown again, anchored at v.
        if (mPopMenu != null) {
            if (mPopMenu.isShowing()) {
                mPopMenu.dismiss();
            } else {
                int screenWidth = DensityUtils.getScreenWidth(mContext);
                // Value passed to showPop is screen width minus the who row's width minus 25dp.
                // Example: a 1080 px screen, an 800 px row and 25dp at density 3 = 75 px give 1080
                // - 800 - 75 = 205. The who row's width is used for both rows.
                int popupX = screenWidth - rrl_caring_verify_who.getWidth() - DensityUtils.dp2px(mContext, 25);
                mPopMenu.showPop(v, 0, popupX);
            }
            return;
        }

        View contentView = View.inflate(mContext, R.layout.caring_tab_popup_layout, null);
        RoundLinearLayout rll_caring_tab_popup = contentView.findViewById(R.id.rll_caring_tab_popup);
        rll_caring_tab_popup.getDelegate().setBackgroundColor(Color.parseColor("#DDE8FF"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The panel copies the who row's measured width even when opened from the relation row;
        // this runs on a tap, after layout has measured the row.
        layoutParams.width = rrl_caring_verify_who.getWidth();
        rll_caring_tab_popup.setLayoutParams(layoutParams);
        RecyclerView rv_caring_tab_popup = contentView.findViewById(R.id.rv_caring_tab_popup);
        rv_caring_tab_popup.setLayoutManager(new LinearLayoutManager(mContext));
        CaringPopupRecyclerAdapter adapter = new CaringPopupRecyclerAdapter(mContext, popupTextList);
        adapter.setLayoutWidth(layoutParams.width);
        adapter.setTextColor(Color.parseColor("#3574FA"));
        rv_caring_tab_popup.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Dismissing first fires the dismiss listener, so the active arrow turns back
                // while popupState still names the row whose label is set next.
                mPopMenu.dismiss();
                if (popupState == 1) {
                    tv_caring_verify_who_text.setText(popupTextList.get(position));
                } else if (popupState == 2) {
                    tv_caring_verify_relation_text.setText(popupTextList.get(position));
                }

            }
        });

        // WRAP_CONTENT in both directions lets the content view, whose panel width was fixed
        // above, decide the popup size.
        mPopMenu = new SupportPopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A focusable popup that is outside-touchable closes on a touch outside it, which also
        // runs the dismiss listener set below.
        mPopMenu.setParamsBackground(Color.WHITE)
                .setSetHeight(false)
                .setParamsFocusable(true)
                .setParamsOutsideTouchable(true);
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        int popupX = screenWidth - rrl_caring_verify_who.getWidth() - DensityUtils.dp2px(mContext, 25);
        mPopMenu.showPop(v, 0, popupX);
        // The listener is attached right after the first showPop, before any close can happen, so
        // each later close turns the arrow back, whether by item pick, outside touch or row tap.
        mPopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setArrowImageHide();
            }
        });
    }

    private void submit() {
        // Checks run in this fixed order and stop at the first blank field with a toast naming it.
        // The two selector labels are not checked, so untouched rows post whatever text their
        // labels already hold.
        if (TextUtils.isEmpty(et_caring_verify_tel.getText().toString().trim())) {
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_caring_verify_verification_code.getText().toString().trim())) {
            Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_caring_verify_user_name.getText().toString().trim())) {
            Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_caring_verify_id_number.getText().toString().trim())) {
            Toast.makeText(this, "请填写身份证号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_caring_verify_patient_age.getText().toString().trim())) {
            Toast.makeText(this, "请填写患者年龄", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_caring_verify_patient_disease.getText().toString().trim())) {
            Toast.makeText(this, "请填写所患疾病", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_caring_verify_patient_money.getText().toString().trim())) {
            Toast.makeText(this, "请填写众筹金额", Toast.LENGTH_SHORT).show();
            return;
        }

        postVerify();
    }

    private void postVerify() {
        // Values are the same trimmed strings that submit checked; forName and applySelf are read
        // from the who and relation labels.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", et_caring_verify_tel.getText().toString().trim());
        params.put("code", et_caring_verify_verification_code.getText().toString().trim());
        params.put("applyName", et_caring_verify_user_name.getText().toString().trim());
        params.put("idCard", et_caring_verify_id_number.getText().toString().trim());
        params.put("forName", tv_caring_verify_who_text.getText().toString().trim());
        params.put("applySelf", tv_caring_verify_relation_text.getText().toString().trim());
        params.put("sickness", et_caring_verify_patient_disease.getText().toString().trim());
        params.put("money", et_caring_verify_patient_money.getText().toString().trim());
        params.put("age", et_caring_verify_patient_age.getText().toString().trim());

        HttpUtils.with(mContext)
                .post()
                .url("/front/raise/apply/info")
                .addParams(params)
                .isUiThread(true)
                .execute(new EngineOtherCallBack<BaseResp<String>>() {
                    @Override
                    public void onSuccessData(BaseResp<String> bean) {
                        // Only three codes are handled: 0 shows the server message, returns
                        // RESULT_OK to the caller and closes; -1 shows the server message and
                        // keeps the form for editing; -2 asks for a fresh login and opens the
                        // login screen. Any other code gives no feedback.
                        int code = bean.getCode();
                        if (code == 0) {
                            SuperToast.init().textNormal(bean.getMsg());
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else if (code == -1) {
                            SuperToast.init().textNormal(bean.getMsg());
                        } else if (code == -2) {
                            SuperToast.init().textNormal("请重新登录");
                            ARouteUtils.startLoginActivity();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling ends the code-button countdown together with the activity; the null check
        // covers a destroy that happens before initData ran.
        if (mCountdown != null) {
            mCountdown.cancel();
        }
    }
}
