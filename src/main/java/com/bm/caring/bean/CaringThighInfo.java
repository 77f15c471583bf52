/*
 * Plain data holder for a participation summary: an amount already sent, an amount pending plus
 * the remainder, and a count of current holders, accessed only through getters and setters.
 */
package com.bm.caring.bean;

/**
 * desc 大腿的参与爱心
 */
public class CaringThighInfo {
    private double hasSend; //已发送金额
    private double residue; //待发送和筹余
    private int hold; //当前持有人个数

    public double getHasSend() {
        return hasSend;
    }

    public void setHasSend(double hasSend) {
        this.hasSend = hasSend;
    }

    public double getResidue() {
        return residue;
    }

    public void setResidue(double residue) {
        this.residue = residue;
    }

    public int getHold() {
        return hold;
    }

    public void setHold(int hold) {
        this.hold = hold;
    }
}
