/*
 * Holds the terms for putting an amount up for sale. It has three flags for the accepted payment
 * channels (WeChat, Alipay, bank card), the quantity, the unit price and fee rate, the listing
 * time window, and the amount still left to list.
 */
package com.bm.users.ui.circle.bean;

/**
 * 功能：上架
 */
public class UsersCircleSellBean {

    private boolean wx;//微信
    private double quantity;//上架数量
    private double rate;//手续费
    private double price;//单价
    private boolean zfb;//支付宝
    private String startTime;//上架开始时间
    private String endTime;//上架结束时间
    private boolean yhk;//银行卡
    /**
     * Remaining listable quantity, kept apart from quantity, which is the amount being listed.
     */
    private double off;//剩余上架数量

    public boolean isWx() {
        return wx;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getRate() {
        return rate;
    }

    public double getPrice() {
        return price;
    }

    public boolean isZfb() {
        return zfb;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isYhk() {
        return yhk;
    }

    public double getOff() {
        return off;
    }

}
