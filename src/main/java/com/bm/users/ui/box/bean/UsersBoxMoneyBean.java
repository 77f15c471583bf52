/*
 * Holds two double amounts, using and freeze, each exposed read-only.
 */
package com.bm.users.ui.box.bean;

public class UsersBoxMoneyBean {
    private double using;
    private double freeze;

    public double getUsing() {
        return using;
    }

    public double getFreeze() {
        return freeze;
    }
}
