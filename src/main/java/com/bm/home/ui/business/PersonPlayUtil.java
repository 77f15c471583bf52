/*
 * Plays one audio address with a MediaPlayer created in the constructor and reports to an optional
 * listener: state 0 on start or resume, 1 on pause, 2 on completion or when the address cannot be
 * opened. While playing, showVideoProgressInfo passes duration and position to the listener and
 * posts itself again one second later through the WeakHandler, so progress repeats until message 0
 * is removed. pause and completion remove that message; release stops and frees the player and
 * drops every pending message. play needs the player object, so it must come before release.
 */
package com.bm.home.ui.business;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bm.library.utils.LogUtil;
import com.bm.library.utils.WeakHandler;
import com.bm.library.view.SuperToast;

import java.io.IOException;

public class PersonPlayUtil {
    private MediaPlayer mMediaPlayer;
    private Context mContext;
    private String mVoiceUrl;

    private OnVoicePlayStateListener onVoicePlayStateListener;

    //播放进度
    private WeakHandler progressUpdateTimer = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            showVideoProgressInfo();
            return false;
        }
    });

    public PersonPlayUtil(Context mContext, String mVoiceUrl) {
        this.mContext = mContext;
        this.mVoiceUrl = mVoiceUrl;

        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
    }

    //开始播放
    public void play() {
        try {
            // Returns while already playing, so a repeated tap does not try to set a second
            // source.
            if (mMediaPlayer.isPlaying()) {
                return;
            }
            // An empty address or the placeholder text checked here skips setting a source; only
            // the listeners are then attached and nothing plays.
            if (!TextUtils.isEmpty(mVoiceUrl) && !"无".equals(mVoiceUrl)) {
                LogUtil.i("videoPaly", "->" + mVoiceUrl);
                mMediaPlayer.setDataSource(mVoiceUrl);
                // Preparation is asynchronous: start, state 0 and the first progress report all
                // happen in onPrepared.
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mMediaPlayer.start();
                        if (onVoicePlayStateListener != null) {
                            onVoicePlayStateListener.onVoicePlayState(0);
                        }

                        showVideoProgressInfo();
                    }
                });
            }
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Resetting returns the player to idle, so a later play() can set the source
                    // again.
                    mp.reset();
                    if (onVoicePlayStateListener != null) {
                        onVoicePlayStateListener.onVoicePlayState(2);
                    }
                    stopUpdateTimer();
                }
            });

            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    SuperToast.init().textNormal("该音频不存在");
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // resets the player, reports state 2 and stops progress updates.
                    return false;
                }
            });
        } catch (IllegalStateException e) {
            // A call while the source of an earlier one is still preparing does nothing, like one
            // while playing: the player takes a data source only when idle.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // An address that cannot be opened ends as a playback error does: a message and
            // state 2.
            SuperToast.init().textNormal("该音频不存在");
            if (onVoicePlayStateListener != null) {
                onVoicePlayStateListener.onVoicePlayState(2);
            }
        }
    }

    //继续播放
    public void playPause() {
        if (mMediaPlayer != null) {
            // Resumes a paused player, restarts the progress chain and reports state 0.
            mMediaPlayer.start();
            showVideoProgressInfo();
            if (onVoicePlayStateListener != null) {
                onVoicePlayStateListener.onVoicePlayState(0);
            }
        }
    }

    //暂停播放
    public void pause() {
        // Acts only while playing, so state 1 is not reported for a player that is already
        // stopped.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            stopUpdateTimer();
            if (onVoicePlayStateListener != null) {
                onVoicePlayStateListener.onVoicePlayState(1);
            }
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            // Clearing the field makes later pause and playPause calls skip the player.
            mMediaPlayer = null;
        }
        if (progressUpdateTimer != null) {
            // Drops any pending progress message so no report runs against the released player.
            progressUpdateTimer.removeCallbacksAndMessages(null);
        }
    }

    //播放监听
    public void setOnVoicePlayStateListener(OnVoicePlayStateListener onVoicePlayStateListener) {
        this.onVoicePlayStateListener = onVoicePlayStateListener;
    }

    public interface OnVoicePlayStateListener {
        void onVoicePlayState(int state);

        /**
         * duration comes first, then currentPosition, both in milliseconds as MediaPlayer returns
         * them.
         */
        void onVoicePlayProgress(int duration, int currentPosition);
    }

    /**
     * 停止播放进度更新
     */
    private void stopUpdateTimer() {
        if (progressUpdateTimer != null) {
            progressUpdateTimer.removeMessages(0);
        }
    }

    /**
     * 开始播放进度更新
     */
    private void startUpdateTimer() {
        if (progressUpdateTimer != null) {
            // Removing before sending keeps at most one pending message, so repeated starts from
            // onPrepared and playPause do not stack extra chains.
            progressUpdateTimer.removeMessages(0);
        }

        if (progressUpdateTimer != null) {
            progressUpdateTimer.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * 显示当前播放时间
     */
    private void showVideoProgressInfo() {
        //获取当前时间
        int currentPosition = mMediaPlayer.getCurrentPosition();
        //获取总时间 毫秒
        int totalTime = mMediaPlayer.getDuration();

        // Progress is reported only while playing, but the next tick is always scheduled; only
        // stopUpdateTimer or release ends the chain.
        if (mMediaPlayer.isPlaying()) {
            if (onVoicePlayStateListener != null) {
                onVoicePlayStateListener.onVoicePlayProgress(totalTime,currentPosition);
            }
        }
        startUpdateTimer();
    }

}
