/*
 * Collects the account holder's name, ID number, Alipay account, bank name, bank card number and
 * safety password, and requires each to be non-blank in that order before sending anything. The
 * six trimmed values go to "/front/user/setPay" with payType "1". A loading view is shown before
 * the request and dismissed in both the error and success callbacks. On an ok response the screen
 * sets RESULT_OK and finishes, which the bind-account screen treats as a signal to reload bind
 * state. A response message containing login text opens the login screen.
 */
package com.bm.users.ui.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;
import com.bm.users.R;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/users/UsersBindALiBankAct")
public class UsersBindALiBankActivity extends BaseMvpActivity {

	/**
	 * Bound in initView and read only when the confirm view is tapped, so initView must run before
	 * any submit.
	 */
	private EditText mEtPeopleName,mEtPeopleId;//姓名，身份证

	private EditText mEtALiAccount,mEtBankName,mEtBankAccount;//支付宝、银行名，银行卡号

	private EditText mEtSafePwd;

	@Override
	protected void initIntentParam(Intent mIntent) {
		setStatusColorMark(5, 0);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.users_activity_bind_ali_bank;
	}


	@Override
	protected void initTitleBar(CommonTitleBar mTitleBar) {
		mTitleBar.setTitleBarBg("#270DB8").setTitleBackIcon(R.drawable.title_bar_black_white);
	}

	@Override
	protected void initView() {
		mEtPeopleName=findViewById(R.id.et_users_bind_people_name);
		mEtPeopleId=findViewById(R.id.et_users_bind_people_id);

		mEtALiAccount=findViewById(R.id.et_users_bind_ali_account);
		mEtBankName=findViewById(R.id.et_users_bind_bank_name);
		mEtBankAccount=findViewById(R.id.et_users_bind_bank_account);

		mEtSafePwd=findViewById(R.id.et_users_bind_safe_pwd);

		// Only the confirm view registers this activity as its click listener, so widgetClick
		// needs to handle only this id.
		findViewById(R.id.tv_users_bind_ali_confirm).setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void doBusiness(Context mContext) {
	}

	@Override
	protected void widgetClick(View v) {
		if (v.getId() == R.id.tv_users_bind_ali_confirm) {
			summitData();
		}
	}

	//提交设置
	private void summitData() {
		//姓名
		if (TextUtils.isEmpty(mEtPeopleName.getText().toString().trim())) {
			// Checks run in form order and return at the first blank field, so each tap shows a
			// single prompt. Because of trim, a field holding only spaces counts as blank.
			SuperToast.init().textNormal("请输入您的姓名");
			return;
		}
		//身份证号
		if (TextUtils.isEmpty(mEtPeopleId.getText().toString().trim())) {
			SuperToast.init().textNormal("请输入您的身份证号");
			return;
		}
		//支付宝
		if (TextUtils.isEmpty(mEtALiAccount.getText().toString().trim())) {
			SuperToast.init().textNormal("请输入您的支付宝账号");
			return;
		}
		//银行名称
		
		if (TextUtils.isEmpty(mEtBankName.getText().toString().trim())) {
			SuperToast.init().textNormal("请输入您的银行名称");
			return;
		}
		//银行卡号
		if (TextUtils.isEmpty(mEtBankAccount.getText().toString().trim())) {
			SuperToast.init().textNormal("请输入您的银行卡账号");
			return;
		}
		//安全密码
		if (TextUtils.isEmpty(mEtSafePwd.getText().toString().trim())) {
			SuperToast.init().textNormal("请输入您的安全密码");
			return;
		}
		// The loading view appears only after all six checks pass, which is why each callback
		// below has to dismiss it.
		showLoadView();
		// Each field is trimmed again here, so the text sent matches the text that was validated.
		// The map keys are the server's field names.
		Map<String, Object> mParam = new HashMap<>();
		mParam.put("realName", mEtPeopleName.getText().toString().trim());
		mParam.put("idcart", mEtPeopleId.getText().toString().trim());
		mParam.put("no", mEtALiAccount.getText().toString().trim());
		mParam.put("bankNo", mEtBankAccount.getText().toString().trim());
		mParam.put("bankName", mEtBankName.getText().toString().trim());
		mParam.put("tradePwd", mEtSafePwd.getText().toString().trim());
		mParam.put("payType", "1");
		HttpUtils.with(this).post().url("/front/user/setPay").addParams(mParam).execute(new EngineOtherCallBack<BaseResp>() {
			@Override
			public void onError(Exception ex) {
				// The base error handling runs first. The loading view is then removed so the
				// screen does not stay blocked after a failed request.
				super.onError(ex);
				dismissLoadView();
			}

			@Override
			public void onSuccessData(BaseResp mResult) {
				dismissLoadView();
				// The server message is shown whether or not the result is ok.
				SuperToast.init().textNormal(mResult.getMsg());
				//判断是否成功
				if (mResult.isOk()) {
					// The Intent carries no extras. The caller checks only the result code (211
					// with RESULT_OK triggers its reload).
					Intent intent = new Intent();
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				// This check runs separately from isOk. A failed response whose message contains
				// login text therefore still opens the login screen, and so would an ok response
				// after finish().
				if(AppCommonUtil.isContainLoginText(mResult.getMsg())){
					ARouteUtils.startLoginActivity();
				}
			}
		});
	}

}
