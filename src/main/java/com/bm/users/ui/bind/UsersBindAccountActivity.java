/*
 * Shows three buttons (Alipay and bank, WeChat, and account settings), all hidden until
 * "/front/user/payInit" answers. Their text, colour and enabled state then come from which payment
 * records the response holds. Tapping a button opens a bind screen with request code 211 or 212,
 * or the settings screen with 213, passing along the loaded bean. onActivityResult reloads after a
 * successful bind, copies status extras from settings back into the bean, and reloads or finishes
 * after login. mAccountBean is the shared state: every ok load replaces it, and the settings click
 * and status updates read it.
 */
package com.bm.users.ui.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.arouter.ARouterConfig;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.utils.LogUtil;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;
import com.bm.users.R;
import com.bm.users.ui.bind.bean.UsersBindDataBean;
import com.flyco.roundview.RoundTextView;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/users/UsersBindAccountAct")
public class UsersBindAccountActivity extends BaseMvpActivity {

	private RoundTextView mTvALiBank,mTvWechat;

	private RoundTextView mTvSetting;

	/**
	 * Stays null until the first ok response and may still be null if the response object is null.
	 * Each reload replaces it, which discards any statuses copied in from the settings screen.
	 */
	private UsersBindDataBean mAccountBean;

	@Override
	protected void initIntentParam(Intent mIntent) {
		setStatusColorMark(5, 0);
		setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#270DB8")));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.users_activity_bind_account_layout;
	}


	@Override
	protected void initTitleBar(CommonTitleBar mTitleBar) {
		mTitleBar.setTitleBarBg("#270DB8").setTitleBackIcon(R.drawable.title_bar_black_white);
	}

	@Override
	protected void initView() {
		mTvALiBank = findViewById(R.id.tv_users_bind_ali_bank);
		// All three buttons start hidden so no default label or click is available before the bind
		// state is known.
		mTvALiBank.setVisibility(View.GONE);
		mTvALiBank.setOnClickListener(this);
		
		mTvWechat = findViewById(R.id.tv_users_bind_account_wechat);
		mTvWechat.setVisibility(View.GONE);
		mTvWechat.setOnClickListener(this);
		
		mTvSetting = findViewById(R.id.tv_users_bind_account_setting);
		mTvSetting.setVisibility(View.GONE);
		mTvSetting.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void doBusiness(Context mContext) {
		// The first load starts here, and every later refresh goes through the same method.
		initBindData();
	}

	@Override
	protected void widgetClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_users_bind_ali_bank) {
			// Request codes 211, 212 and 213 must match the checks in onActivityResult, or the
			// result is ignored.
			ARouteUtils.startActivity(UsersBindAccountActivity.this, "/users/UsersBindALiBankAct", 211);
		} else if (id == R.id.tv_users_bind_account_wechat) {
			ARouteUtils.startActivity(UsersBindAccountActivity.this, "/users/UsersBindWeChatAct", 212);
		} else if (id == R.id.tv_users_bind_account_setting) {
			//点击账号设置，进入设置界面
			LogUtil.e("UsersBindSettingBean","2->"+mAccountBean);
			// The settings button is enabled only after a load that returned a non-null bean with
			// at least one record, so a usable bean is normally passed here.
			ARouteUtils.startUsersAccountSetAct(this, mAccountBean, 213);
		}
	}

	/**
	 * 初始化綁定狀態
	 */
	private void initBindData(){
		showLoadView();
		Map<String, Object> params = new HashMap<>();
		params.put("def", "0");
		
		HttpUtils.with(this).post().url("/front/user/payInit").addParams(params).execute(new EngineOtherCallBack<BaseResp<UsersBindDataBean>>() {

			@Override
			public void onError(Exception ex) {
				super.onError(ex);
				dismissLoadView();
			}

			@Override
			public void onSuccessData(BaseResp<UsersBindDataBean> result) {
				// The success path does not dismiss loading itself; dealInitBand does that as its
				// first step.
				dealInitBand(result);
			}
		});
		
	}
	
	private void dealInitBand(BaseResp<UsersBindDataBean> result){
		dismissLoadView();
		if(result.isOk()){//成功
			mAccountBean = result.getObj();
			//控件顯示狀態
			int textEnableColor = Color.parseColor("#FFFFFF");
			int textDisableColor = Color.parseColor("#2A2A2A");
			int bgEnableColor = Color.parseColor("#F5A623");
			// Nothing is bound when the bean is null or all three records are null. In that case
			// both bind buttons are enabled and settings is disabled. Example: aliPay present with
			// yhkPay and wxPay null takes the else branch. There Alipay/bank stays bindable
			// because it needs both records, WeChat stays bindable, and settings becomes enabled.
			if(mAccountBean ==null ||
					(mAccountBean.getAliPay()==null && //支付宝
							mAccountBean.getWxPay()==null && //微信
							mAccountBean.getYhkPay()==null//银行卡
							)
					){//完全沒有
				//支付宝银行卡账号
				mTvALiBank.setText("绑定支付宝账号和银行卡账号");
				//微信收款码:
				mTvWechat.setText("绑定微信收款码");
				
				mTvALiBank.getDelegate().setBackgroundColor(bgEnableColor);
				mTvWechat.getDelegate().setBackgroundColor(bgEnableColor);
				// Settings is grey and disabled because there is no account yet to configure.
				mTvSetting.getDelegate().setBackgroundColor(Color.parseColor("#DDDDDD"));
				
				mTvALiBank.setTextColor(textEnableColor);
				mTvWechat.setTextColor(textEnableColor);
				
				mTvALiBank.setEnabled(true);
				mTvWechat.setEnabled(true);
				mTvSetting.setEnabled(false);
				
			}else{
				//支付宝银行卡账号
				int bgDisableColor = Color.parseColor("#F7F8FC");
				// Alipay and bank count as bound only together, since a single form submits both.
				// With only one of the two present, the button stays enabled for binding.
				if(mAccountBean.getAliPay()!=null && mAccountBean.getYhkPay()!=null){
					mTvALiBank.setText("已绑定支付宝账号和银行卡账号");
					mTvALiBank.getDelegate().setBackgroundColor(bgDisableColor);
					mTvALiBank.setTextColor(textDisableColor);
					mTvALiBank.setEnabled(false);
				}else{
					mTvALiBank.setText("绑定支付宝账号和银行卡账号");
					mTvALiBank.getDelegate().setBackgroundColor(bgEnableColor);
					mTvALiBank.setTextColor(textEnableColor);
					mTvALiBank.setEnabled(true);
				}
				//微信收款码:
				if(mAccountBean.getWxPay()!=null ){
					mTvWechat.setText("已绑定微信收款码");
					mTvWechat.getDelegate().setBackgroundColor(bgDisableColor);
					mTvWechat.setTextColor(textDisableColor);
					mTvWechat.setEnabled(false);
				}else{
					mTvWechat.setText("绑定微信收款码");
					mTvWechat.getDelegate().setBackgroundColor(bgEnableColor);
					mTvWechat.setTextColor(textEnableColor);
					mTvWechat.setEnabled(true);
				}
				
				// Settings is enabled as soon as any one of the three records exists.
				mTvSetting.getDelegate().setBackgroundColor(Color.parseColor("#1ACD4E"));
				mTvSetting.setEnabled(true);
			}
			
			// The buttons become visible only on an ok response. On failure they keep their
			// previous visibility, which is hidden on the first load.
			mTvALiBank.setVisibility(View.VISIBLE);
			mTvWechat.setVisibility(View.VISIBLE);
			mTvSetting.setVisibility(View.VISIBLE);
		}else{
			// A login message opens the login screen, and the message is still shown as a toast in
			// either case.
			if(AppCommonUtil.isContainLoginText(result.getMsg())){
		        //返回登录页面
		        ARouteUtils.startLoginActivity(this);
		    }
		    SuperToast.init().textNormal(result.getMsg());
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//綁定支付寶和微信都重新加載，設置界面返回各帳號的狀態
		if(requestCode==211
				|| requestCode == 212){
			// Only RESULT_OK reloads, so backing out of a bind screen leaves the current state as
			// it is.
			if(resultCode == Activity.RESULT_OK){
				initBindData();
			}
		}
		
		if(requestCode == 213){//結果的處理
		    if(resultCode == Activity.RESULT_OK){
		    	// Without a loaded bean there is nothing to copy the statuses into.
		    	if(mAccountBean == null)	
					return;
		    	
		    	// A missing extra sets status 0. These updates change only the in-memory bean,
		    	// with no reload and no redraw of the buttons.
		    	if(mAccountBean.getAliPay()!=null && data!=null)
		    		mAccountBean.getAliPay().setStatus(data.getIntExtra("UsersSetALiStatus", 0));

		    	if(mAccountBean.getYhkPay()!=null && data!=null)
		    		mAccountBean.getYhkPay().setStatus(data.getIntExtra("UsersSetBankStatus", 0));
		    	
		    	if(mAccountBean.getWxPay()!=null && data!=null)
		    		mAccountBean.getWxPay().setStatus(data.getIntExtra("UsersSetWechatStatus", 0));
		    }
		}else if(requestCode==ARouterConfig.UserLoginRequestCode  ){
            // For the login request, RESULT_OK reloads bind state and any other result closes this screen.
            if(resultCode == Activity.RESULT_OK){
                initBindData();
            }else{
                finish();
            }
        }
	}
}
