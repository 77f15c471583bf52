/*
 * Two int counters of the user's raise activity, read-only once the reply has filled them.
 */
package com.bm.caring.bean;

/**
 * Reply of "/front/raise/count/raise": how many raises the user has helped and how much was donated.
 */
public class CaringRaiseInfo {
    private int totalAmount; // 已帮助过的人数
    private int raiseNum; // 已捐献数

    public int getTotalAmount() {
        return totalAmount;
    }

    public int getRaiseNum() {
        return raiseNum;
    }
}
