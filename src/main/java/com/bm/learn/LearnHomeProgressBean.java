/*
 * Holds three read-only double counts (total, complete and ingNum); each is 0.0 until filled.
 */
package com.bm.learn;

public class LearnHomeProgressBean {

    private double total;
    private double complete;
    private double ingNum;

    public double getTotal() {
        return total;
    }

    public double getComplete() {
        return complete;
    }

    public double getIngNum() {
        return ingNum;
    }
}
