/*
 * Holds a balance pair, using and freeze; the buy screen compares prices only against using.
 */
package com.bm.learn.ui;

public class LearnBuySurplusBean {

    private double using;
    private double freeze;

    public double getUsing() {
        return using;
    }

    public double getFreeze() {
        return freeze;
    }
}
