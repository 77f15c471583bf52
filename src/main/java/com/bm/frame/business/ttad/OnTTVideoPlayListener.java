package com.bm.frame.business.ttad;

/**
 * FileName: OnTTVideoPlayListener
 * Profile: 视频监听器
 */
public interface OnTTVideoPlayListener {

    /**
     * 广告视频是否加载出来
     *
     * @param isLoad true 加载成功 false加载失败
     */
    public void onVideoLoad(boolean isLoad);

    /**
     * 广告视频是否播放完成
     *
     * @param isCompelte true 完成 false未完成
     */
    public void onComplete(boolean isCompelte);

    /**
     * 点击广告视频关闭按钮
     */
    public void onClose();

}
