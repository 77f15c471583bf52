/*
 * Shows the crowdfunding rules before an application. It tints the status bar and title bar
 * purple, binds two rule texts and two buttons, and fills the texts with fixed rule text. Refusing
 * closes the screen, and agreeing routes to the application screen at /caring/CaringViewCrowApply.
 * initData writes into the views found in initView, so those fields must be set first. Intent
 * extras are not read.
 */
package com.bm.caring.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bm.caring.R;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.view.CommonTitleBar;
import com.flyco.roundview.RoundTextView;

/**
 * Other modules open this screen through ARouter by this path rather than by class, so callers
 * must use the same string.
 */
@Route(path = "/caring/CaringViewAgree")
public class CaringAgreeActivity extends BaseMvpActivity {
    private TextView tv_caring_agree_top_text;
    private TextView tv_caring_agree_bottom_text;
    private RoundTextView rtv_caring_agree_refuse;
    private RoundTextView rtv_caring_agree_agree;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(0, Color.parseColor("#270DB8"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.caring_agree_activity;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("发起众筹").setTitleTextColor(Color.parseColor("#ffffff"))
                .setTitleBarBg(Color.parseColor("#270DB8"))
                .setTitleBackIcon(R.drawable.title_bar_black_white); //设置返回按钮icon
    }

    @Override
    protected void initView() {
        tv_caring_agree_top_text = findViewById(R.id.tv_caring_agree_top_text);
        tv_caring_agree_bottom_text = findViewById(R.id.tv_caring_agree_bottom_text);
        rtv_caring_agree_refuse = findViewById(R.id.rtv_caring_agree_refuse);
        // The activity itself is the listener, so taps reach widgetClick, which tells the two
        // buttons apart by view id.
        rtv_caring_agree_refuse.setOnClickListener(this);
        rtv_caring_agree_agree = findViewById(R.id.rtv_caring_agree_agree);
        rtv_caring_agree_agree.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The rules are fixed in code: each item starts with two tab characters and ends with a
        // line break.
        tv_caring_agree_top_text.setText("\t\t1. 填写申请人身份信息，患者身份信息。\n" +
                "\t\t2. 上传身份证照片， 医院证明， 检验报告， 相片放在患者身上拍照， 所有相片上都要有日期（比如下载水印相机拍谢）\n" +
                "\t\t3.爱心款:金额 不得提供虚假信息，一侦查实将永久封号处罚！ 以上资料提交后，客服24小时后审核，通过后平台公示众筹，240小时倒计时开始.若 爱心款提前筹满 或 未满 但 倒计时结束了.两项达到任意一项条件，都会停止此次爱心 公益捐献。\n" +
                "\t\t4. 爱心款1%平台管理费1%核对真实性的城市服务站49%申请者自由出售，解决患者的部分医疗保障，49%患者本人注册的会员账户持有（实名认证与上传患者身份证号一致.如：患者是儿童由抚养人持有）用于兑换平台的储备库，最少持续兑换时间不低于6个月，每月出售利息.确保患者在康复期内生活保障，衣食无忧 ，\n" +
                "\t\t5.直推2名有效会员可为自己申请爱心 款， 直推5名有效会员可为自己及直系亲属申请爱心 款！\n" +
                "\t\t6.每次参与捐献爱心 的会员都可获得平台的分红股权，平台有限赠送500万分红股权，唯一获得方式只有捐献爱心才能获得相应分红股权，平台每送出50万股将增加捐献比例， 例如:前50万股（您为患者捐献1个如意宝，平台赠送您0.2股），第二个50万股（您为患者捐献1个如意宝，平台赠送您0.1股）第三个50万股，第四个50万股……第十个50万股，按同样的比例，依次赠送完为止，获得分红股权的每月可获得平台分红， 备注：1个如意宝起捐，分红是分现金（根据平台的广告收益及其它生态收益，财务报表决定分红比例） 2. 发布筹款的会员账号里最少要有一台任意储备库在有效生产。 \n" +
                "\t\t 7. 爱心筹申请最高额度为：￥10W等值的如意宝。额度比例如下：\n");
        tv_caring_agree_bottom_text.setText("\t\t周岁以身份证日期为准住院满3天以上才可申请，医疗费用￥5000元内不得申请（含5千）； 举例：小明一次意外负伤，需要六万元医疗费用，60000元减去5000元乘以周岁额度＝最高可申请众筹爱心款额度。 同一张身份证患者申请爱心款次数不限， 同一张身份证患者再次申请爱心款要与前一次申请时间相隔满180天（患者收到爱心款时.倒计时计算时间");
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.rtv_caring_agree_refuse) {
            // Refusing only closes this screen and has no other effect.
            finish();
        } else if (v.getId() == R.id.rtv_caring_agree_agree) {
            // The agree path does not finish this activity, so going back from the application
            // screen returns here.
            ARouter.getInstance().build("/caring/CaringViewCrowApply").navigation();
        }
    }

    /**
     * Left empty because this screen loads nothing beyond its fixed text.
     */
    @Override
    protected void doBusiness(Context mContext) {

    }
}
