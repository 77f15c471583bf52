/*
 * Holds account figures exposed only through getters; nothing in this class assigns the fields, so
 * every value has to be set from outside it.
 */
package com.bm.users.ui.account.bean;

public class UserAccountBean {

    private double using;
    private String contribution;
    private String wallet;
    private String activity;
    private double redRate;

    public double getUsing() {
        return using;
    }

    public String getContribution() {
        return contribution;
    }

    public String getWallet() {
        return wallet;
    }

    public String getActivity() {
        return activity;
    }

    public double getRedRate() {
        return redRate;
    }
}
