/*
 * Runs a quiz dialog that the user cannot cancel. It shows one question at a time from a list
 * supplied through setQuestionData(List), sends the chosen answer to the server, and reports
 * progress through OnStoreQuestionListener codes. mIndex and mRightNum are the shared state. Each
 * pass, whether a correct answer or a wrong one followed by a fully played video ad, adds one to
 * mRightNum, reports it, advances mIndex and rebinds the screen. requestQuestion only hands a
 * fetched list to the listener and stores nothing itself.
 */
package com.bm.home.ui.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.business.ttad.OnTTVideoPlayListener;
import com.bm.frame.business.ttad.TTVideoPlayCommon;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.home.R;
import com.bm.home.ui.store.bean.HomeStoreQuestionBean;
import com.bm.library.base.BaseDialogFragment;
import com.bm.library.base.BaseResp;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.recyclerview.OnItemClickListener;
import com.bm.library.utils.LogUtil;
import com.bm.library.view.SuperToast;
import com.bm.library.view.zloading.ZLoadingView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreBoxQuestionDialog extends BaseDialogFragment {


    private ZLoadingView mLoading;
    private TextView mTvTitle;
    private RecyclerView mRvData;
    private List<HomeStoreQuestionBean> mQuestionList;
    /**
     * Position in mQuestionList of the question on screen; reaching the list size means every
     * question has been passed.
     */
    private int mIndex= 0;
    /**
     * Passes so far, which can be seeded through setRightNum; this is the total sent with code 4.
     */
    private int mRightNum = 0;
    private TTVideoPlayCommon mTTPlayCommon;
    /**
     * Written by the video player's completion callback; onClose advances only when it is true.
     */
    private boolean mIsPlayComplete = false;
    /**
     * Text of the tapped answer option, submitted as-is; null until an option is tapped for the
     * current question.
     */
    private String mAnswer;
    private OnStoreQuestionListener mListener;

    @Override
    protected boolean getDialogCancelable() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_dialog_store_box_question;
    }

    @Override
    protected void initDataView(View view) {
        mLoading = view.findViewById(R.id.zlv_store_box_question_loading);
        mTvTitle = view.findViewById(R.id.tv_store_box_question_title);
        mRvData = view.findViewById(R.id.rv_store_box_question_data);

        view.findViewById(R.id.tv_store_box_question_summit).setOnClickListener(this);
        view.findViewById(R.id.tv_store_box_question_close).setOnClickListener(this);

        mRvData.setLayoutManager(new LinearLayoutManager(mContext));
        mRvData.setHasFixedSize(true);
        mRvData.setNestedScrollingEnabled(false);

        // Binds whatever list was set beforehand; with a null list the dialog shows no question
        // and stays that way.
        setQuestionData();
        initTTadVideo();
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_store_box_question_close) {//关闭
            dismiss();
        } else if (id == R.id.tv_store_box_question_summit) {//提交答题
            validAnswer();
        }
    }

    private void initTTadVideo() {
        // The player is created from the host activity; validAnswer and watchVideoAd read its
        // state later.
        mTTPlayCommon = new TTVideoPlayCommon(getActivity());

        mTTPlayCommon.setOnPlayListener(new OnTTVideoPlayListener() {

            @Override
            public void onVideoLoad(boolean isLoad) {
                // Hides the loading view shown by watchVideoAd, whatever the load result is.
                dismissLoadView();
            }

            @Override//播放完成
            public void onComplete(boolean isPlayCompleted) {
                mIsPlayComplete = isPlayCompleted;
            }

            @Override//关闭Video
            public void onClose() {
                // Closing a video that was not fully played leaves the same question on screen, so
                // it must be answered again.
                if (mIsPlayComplete) {
                    skipNextQuestion();
                }

            }
        });
    }

    /**
     * 获取全部题目
     */
    public void requestQuestion(Context context) {
        Map<String, Object> params = new HashMap<>();
        // Posts def=0 to the question endpoint; success goes to dealQuestion, and an error is
        // reported as code 0.
        params.put("def", "0");
        HttpUtils.with(context).url("/search/question/get/question").addParams(params).post().execute(new EngineOtherCallBack<BaseResp<List<HomeStoreQuestionBean>>>() {

            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (mListener!=null){
                    mListener.onMarks(0,null,0);
                }
            }

            @Override
            public void onSuccessData(final BaseResp<List<HomeStoreQuestionBean>> resp) {
                dealQuestion(resp);
            }
        });
    }
    private void dealQuestion(BaseResp<List<HomeStoreQuestionBean>> resp){
        // Only an OK response with a non-empty list counts as success; a null or empty list is
        // reported as code 0, like a failure. The list goes to the listener and is not kept here.
        if (resp.isOk() && resp.getObj()!=null && resp.getObj().size()>0){
            if (mListener!=null){
                mListener.onMarks(1,resp.getObj(),0);
            }
        }else {
            if (mListener!=null){
                mListener.onMarks(0,null,0);
            }
        }
    }
    public void setRightNum(int rightNum){
        mRightNum = rightNum;
    }
    /**
     * Call before the view is created. A later call replaces the list but nothing is rebound until
     * setQuestionData() next runs after a pass.
     */
    public void setQuestionData(List<HomeStoreQuestionBean> questionList) {
        mQuestionList =  questionList;
    }

    private void setQuestionData() {
        LogUtil.e("ShowDialog","-->8");
        if (mQuestionList==null){
            return;
        }
        LogUtil.e("ShowDialog","-->9");

        // Clearing the previous pick means submit needs a fresh selection on each question, and
        // has none to send once the last one has been passed.
        mAnswer = null;

        // With 3 questions, the third pass brings mIndex to 3, so code 3 is reported and no
        // question is bound.
        if (mIndex == mQuestionList.size()) {
            if (mListener!=null){
                mListener.onMarks(3,null,0);
            }
            return;
        }

        LogUtil.e("ShowDialog","-->10");

        // Guards any index past the end, which the equality check above does not catch.
        if (mIndex>= mQuestionList.size()){
            return;
        }

        LogUtil.e("ShowDialog","-->11");

        //更新题目
        mTvTitle.setText(mQuestionList.get(mIndex).getQuestion());

        //更新答案
        final  List<String> list = mQuestionList.get(mIndex).getAnswerList();
        // A new adapter per question also resets the checked position along with the options.
        final StoreBoxQuestionAdapter adapter = new StoreBoxQuestionAdapter(getContext(),list);
        mRvData.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                adapter.updateCheckPos(position);
                // Keeps the option's own text, which is exactly what validAnswer submits.
                mAnswer = list.get(position);
            }
        });
    }


    /**
     * 验证答案
     */
    private void validAnswer() {
        // Blocks submit until an option is picked. This also keeps the mIndex lookup below in
        // range, since mAnswer is only set after a question has been bound.
        if (TextUtils.isEmpty(mAnswer)) {
            SuperToast.init().textNormal("请回答问题");
            return;
        }
        // The loading view stays up until either callback hides it.
        showLoadingOrDismiss(true);
        Map<String, Object> params = new HashMap<>();
        params.put("questionId", mQuestionList.get(mIndex).getId());
        params.put("answer", mAnswer);
        HttpUtils.with(mContext).url("/search/question/submit/answer").addParams(params).post().execute(new EngineOtherCallBack<BaseResp<String>>() {

            @Override
            public void onError(Exception e) {
                super.onError(e);
                showLoadingOrDismiss(false);
            }

            @Override
            public void onSuccessData(final BaseResp<String> resp) {
                showLoadingOrDismiss(false);
                String obj = resp.getObj();
                // The verdict arrives as the string true or false in obj. Any other value,
                // including null, is treated as an error and its message is shown.
                if (!TextUtils.isEmpty(obj) && "true".equals(obj)) {//回答问题正确
                    skipNextQuestion();
                } else if (!TextUtils.isEmpty(obj) && "false".equals(obj)) {//回答问题错误
                    SuperToast.init().textNormal("回答错误");
                    // A wrong answer still advances when the player reports a play status of true.
                    // Otherwise a video ad is loaded, and the advance waits for onClose after a
                    // completed play.
                    if (mTTPlayCommon != null && mTTPlayCommon.getVideoPlayStatus()) {
                        skipNextQuestion();
                    } else {
                        watchVideoAd();
                    }
                } else {
                    SuperToast.init().textNormal(resp.getMsg());
                    // Messages that AppCommonUtil recognises as login text also open the login
                    // screen.
                    if (AppCommonUtil.isContainLoginText(resp.getMsg())) {
                        ARouteUtils.startLoginActivity();
                    }
                }
            }
        });
    }
    private void skipNextQuestion(){
        // Counts and reports the pass before advancing, so the listener gets the new total even
        // when no question is left. For example, with mRightNum at 2 it gets code 4 with 3, and
        // code 3 may follow.
        mRightNum +=1;
        if (mListener!=null){
            mListener.onMarks(4,null,mRightNum);
        }
        mIndex += 1;
        setQuestionData();
    }

    private void watchVideoAd() {
        // Returns early while the player's can-play flag is set, and this method sets it before
        // loading, so repeated calls start no second load until that flag is cleared.
        if (mTTPlayCommon.isCanPlay()) {
            return;
        }
        showLoadView();
        mTTPlayCommon.setCanPlay(true);
        mTTPlayCommon.loadAd();
    }

    private void showLoadingOrDismiss(boolean show) {
        mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnStoreQuestionListener(OnStoreQuestionListener listener){
        mListener = listener;
    }
    public interface OnStoreQuestionListener{
        /**
         *
         * @param code 0 获取题目失败，1 从服务端拿到了题目，3 题目已经回答完，4 回答正确
         * @param list 问题集合
         * @param rightNum 已答对数量
         */
        void onMarks(int code,List<HomeStoreQuestionBean> list,int rightNum);
    }

    /**
     * Fixed target of 3 passes; nothing in this class compares mRightNum against it.
     */
    public int getNeedRightNum(){
        return 3;
    }

}
