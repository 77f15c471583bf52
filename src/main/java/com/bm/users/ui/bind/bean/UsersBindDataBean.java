/*
 * Groups three account beans, one per field, each with a plain getter and setter. A field that is
 * never set stays null, so callers must null-check each account before reading it.
 */
package com.bm.users.ui.bind.bean;

import java.io.Serializable;

public class UsersBindDataBean implements Serializable {

    private UsersBindAccountBean aliPay;
    private UsersBindAccountBean wxPay;
    private UsersBindAccountBean yhkPay;

    public UsersBindAccountBean getAliPay() {
        return aliPay;
    }

    public void setAliPay(UsersBindAccountBean aliPay) {
        this.aliPay = aliPay;
    }

    public UsersBindAccountBean getWxPay() {
        return wxPay;
    }

    public void setWxPay(UsersBindAccountBean wxPay) {
        this.wxPay = wxPay;
    }

    public UsersBindAccountBean getYhkPay() {
        return yhkPay;
    }

    public void setYhkPay(UsersBindAccountBean yhkPay) {
        this.yhkPay = yhkPay;
    }
}
