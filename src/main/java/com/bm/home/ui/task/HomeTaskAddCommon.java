/*
 * Reports one more watched link video for a task: addTaskCount posts the task id as "fragId", and
 * the outcome goes to the listener set through setOnTaskAddListener. That listener is read only
 * when the reply arrives, so it may be set before or after the call, and a null listener simply
 * drops the result. Network errors and non-ok replies both report false. When a non-ok message
 * contains login text, the login screen opens with the context cast to Activity, so callers that
 * can reach that path must pass an Activity.
 */
package com.bm.home.ui.task;

import android.app.Activity;
import android.content.Context;

import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.base.BaseResp;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 兼职任务增加共通
 */
public class HomeTaskAddCommon {
    private OnTaskAddListener mListener;

    public interface OnTaskAddListener {
        /**
         * mark is always 0 here. isSuccess is true only when the server reports isOk.
         */
        void onMarks(int mark, boolean isSuccess);
    }

    /**
     * 增加任务已播放的视频的数量
     */
    public void addTaskCount(final Context context, String taskId) {
        Map<String, Object> params = new HashMap<>();
        params.put("fragId", taskId);
        HttpUtils.with(context)
                .post()
                .url("/front/part/time/update/link/see")
                .addParams(params)
                .execute(new EngineOtherCallBack<BaseResp<String>>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        // Errors give the listener the same false result as a server rejection, so
                        // it cannot tell the two apart.
                        if (mListener != null) {
                            mListener.onMarks(0, false);
                        }
                    }

                    @Override
                    public void onSuccessData(BaseResp<String> result) {
                        if (result.isOk()) {
                            if (mListener != null) {
                                mListener.onMarks(0, true);
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onMarks(0, false);
                            }
                            if (AppCommonUtil.isContainLoginText(result.getMsg())) {
                                ARouteUtils.startLoginActivity((Activity) context);
                            }
                        }
                    }
                });

    }

    public void setOnTaskAddListener(OnTaskAddListener listener) {
        this.mListener = listener;
    }
}
