/*
 * Lets the user type an appeal for a trade record and send it to the server. A tap on confirm
 * trims the text, rejects it if empty, then posts it with the id given to setRecordId. A loading
 * view stays visible while the request is in flight. On success the listener receives true, a
 * toast is shown and the dialog closes. On failure the server message is shown as a toast, and
 * ARouteUtils.startLoginActivity runs when AppCommonUtil.isContainLoginText accepts that message.
 */
package com.bm.users.ui.circle.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.base.BaseDialogFragment;
import com.bm.library.base.BaseResp;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.view.SuperToast;
import com.bm.library.view.zloading.ZLoadingView;
import com.bm.users.R;

import java.util.HashMap;
import java.util.Map;

/***
 * 圈子申诉弹窗
 */

public class UsersCircleAppealDialog extends BaseDialogFragment {

    /**
     * Sent as "recordId" and read only when confirm is tapped, so setRecordId must be called
     * before then; if it never is, null goes into the request map.
     */
    private String mRecordId;

    private ZLoadingView mLoading;
    private EditText mEtContent;

    @Override
    protected int getLayoutId() {
        return R.layout.users_dialog_circle_appeal_layout;
    }

    @Override
    protected void initDataView(View rootView) {
        mLoading = rootView.findViewById(R.id.zlv_circle_log_appeal_loading);
        mEtContent = rootView.findViewById(R.id.et_circle_log_appeal_content);
        rootView.findViewById(R.id.tv_circle_log_appeal_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_circle_log_appeal_confirm).setOnClickListener(this);

    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_circle_log_appeal_cancel) {
            dismiss();
        } else if (id == R.id.tv_circle_log_appeal_confirm) {
            summitData();
        }
    }

    public void setRecordId(String recordId) {
        mRecordId = recordId;
    }

    private void summitData() {
        // The text is trimmed before the check, so input made only of spaces counts as empty and
        // stops here with the prompt toast.
        final String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            SuperToast.init().textNormal("请输入申诉内容");
            return;
        }
        // Both callbacks hide the loader again; onError does so after the base class has handled
        // the exception.
        mLoading.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("recordId", mRecordId);
        map.put("content", content);
        HttpUtils.with(mContext)
                .url("/front/trade/appeal")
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
                        // The listener is told only about success; neither the error path nor a
                        // failed response calls it.
                        if (entity.isOk()) {
                            if (mListener != null) {
                                mListener.onMarks(true);
                            }
                            SuperToast.init().textNormal("确认申诉成功");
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
     * Optional, and checked for null before it is called.
     */
    private OnCircleAppealListener mListener;

    public void setOnCircleAppealListener(OnCircleAppealListener listener) {
        this.mListener = listener;
    }

    public interface OnCircleAppealListener {
        void onMarks(boolean isSuccess);
    }

}
