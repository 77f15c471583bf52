/*
 * Shows a fixed, read-only rules text under a title bar styled like the main tab screen, with no
 * click handling. initView finds the text view, and initData fills it with a hard-coded
 * multi-paragraph string.
 */
package com.bm.users.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.view.CommonTitleBar;
import com.bm.users.R;

/**
 * UsersCircleMainActivity opens this screen by this route path, so changing it requires changing
 * the string there as well.
 */
@Route(path = "/users/UsersCircleRuleAct")
public class UsersCircleRuleActivity extends BaseMvpActivity {
    private TextView mTvContent;

    @Override
    protected void initIntentParam(Intent intent) {
        // Uses the same color as the title bar background and as the main tab screen, so the two
        // screens look alike.
        setStatusColorMark(0, Color.parseColor("#270DB8"));
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F9FC")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_circle_rule_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("流通规则")
                .setTitleBarBg("#270DB8")
                .setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        mTvContent = findViewById(R.id.tv_user_circle_rule_content);
    }

    @Override
    protected void initData() {
        // Uses mTvContent, so it depends on initView having already assigned that field.
        // Paragraphs in the text are separated by blank lines made of double newlines.
        mTvContent.setText("1. 未实名认证的用户，不可进行交易买卖。\n\n" +
                " 2. 3个如意宝起售.1的整倍数，每个账户每个IP每天限流通两笔交易，出售需消耗贡献值、流通值（1如意宝：1贡献值：1流通值）如您的手续费是55%，账户里分别有15.5个如意宝+15.5贡献值+15.5流通值.可流通10个。\n\n" +
                " " +
                " 3. 一个账户可同时挂5笔求购单。\n\n" +
                " 4. 买入如意宝的账户.满24小时后可流通出售。\n\n" +
                "5. 付款请根据卖方后台留有的支付宝、银行卡付款必须姓名与支付宝、银行卡对应，如卖方信息不相符，请点击资料不符取消订单。\n\n" +
                "6. 交易不支持除后台留有的支付宝银行卡外所有交易方式，一切除支付宝、银行卡外交易方式所引起的交易纠纷后果自负。\n\n" +
                "7. 订单匹配成功后，买方在付款时一定仔细核对卖家的账户、名字与收款的名字是否一致，如不是一致一律视为骗子，" +
                " 买方及时向客服反应，平台核查确认后并将卖方账户进行封号处理，" +
                " 卖方账户里的资产拿出60％奖励给买方。\n\n" +
                "8. 订单匹配成功后，双方可电话沟通提醒对方进行流通，" +
                " 如:发现对方是虚拟号码无人接听，及时向客服反应，核对属实" +
                " 并将封号处理，封号账户里资产拿出60%奖励给举报方。\n\n" +
                "9. 发布求购订单后.卖方匹配之后无故取消订单超过三次，将限制当天流通资格。\n\n" +
                "10.因资料不符导致被取消订单多次的、后台将介入审核，发现姓名和支付宝不符的，将作禁止交易处理。\n\n" +
                "11.故意上传虚假截图、虚假投诉对方等行为将作禁止交易处理。\n\n" +
                "12.付款时间为2小时，确认时间为2小时。过时不付款，自动取消订单。到期不确认、不投诉，将自动确认订单。\n\n" +
                "13.交易时间：am9:00--pm10:00");
    }

    @Override
    protected void doBusiness(Context mContext) {
    }

    /**
     * No click listener is registered anywhere on this screen, so this handler has no work to do.
     */
    @Override
    protected void widgetClick(View v) {
    }

}
