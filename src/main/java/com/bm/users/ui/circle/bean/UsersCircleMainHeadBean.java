/*
 * Holds the summary figures for the top of the consignment square. It has yesterday's and today's
 * trade quantity, maximum and average price, the last trade price, the price gain, and the minimum
 * and maximum price in the window from startTime to endTime. It has getters only.
 */
package com.bm.users.ui.circle.bean;

/**
 * 功能：寄售广场头部
 */
public class UsersCircleMainHeadBean {

    /**
     * The lowest price within the window from startTime to endTime. rangeMaxPrice is the highest.
     */
    private double rangeMinPrice;//该时间段的最小价
    private double total;//总上架数量
    private double tdMaxPrice;//今日最高成交价
    private double ydTradeQuantity;//昨日成交数量
    private double tdAvgPrice;//今日成交均价
    /**
     * Kept as raw strings. This class does not parse them.
     */
    private String startTime;//开始时间
    private String endTime;//结束时间
    /**
     * For example, a price of 1.2 today against a yesterday average of 1.0 gives a gain of 0.2. A
     * negative value means a drop.
     */
    private double gain;//今日的价格 - 昨日的均价
    private double rangeMaxPrice;//该时间段内最大的价格
    private double curPrice;//最后一笔成交价
    private double ydMaxPrice;//昨日最高成交价
    private double ydAvgPrice;//昨日成交均价
    private double tdTradeQuantity;//今日成交数量

    public double getRangeMinPrice() {
        return rangeMinPrice;
    }

    public double getYdTradeQuantity() {
        return ydTradeQuantity;
    }

    public double getTdAvgPrice() {
        return tdAvgPrice;
    }

    public double getTdMaxPrice() {
        return tdMaxPrice;
    }

    public double getGain() {
        return gain;
    }

    public double getRangeMaxPrice() {
        return rangeMaxPrice;
    }

    public double getTotal() {
        return total;
    }

    public String getStartTime() {
        return startTime;
    }

    public double getYdMaxPrice() {
        return ydMaxPrice;
    }

    public double getCurPrice() {
        return curPrice;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getTdTradeQuantity() {
        return tdTradeQuantity;
    }

    public double getYdAvgPrice() {
        return ydAvgPrice;
    }

}
