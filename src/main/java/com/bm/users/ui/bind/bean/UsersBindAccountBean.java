/*
 * Serializable data holder for one bound payout account: record metadata, owner id, payment type,
 * holder name and number, bank name and address, a picture, a numeric status, an update flag kept
 * as a String, identity, bank number and phone. Only status has a setter, and the class declares
 * no constructor, so every other field stays null unless something sets it reflectively.
 */
package com.bm.users.ui.bind.bean;

import java.io.Serializable;

public class UsersBindAccountBean implements Serializable {

    private String id;
    private String createTime;
    private String updateTime;
    private String remark;
    private String version;

    private String userId;
    private String payType;
    private String name;
    private String no;
    private String bankAddress;
    private String bankName;
    private String pic;
    /**
     * Being a primitive int, status defaults to 0 when never set, unlike the String fields, which
     * default to null.
     */
    private int status;
    private String isUpdate;

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getVersion() {
        return version;
    }

    public String getUserId() {
        return userId;
    }

    public String getPayType() {
        return payType;
    }

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public String getBankName() {
        return bankName;
    }

    public String getPic() {
        return pic;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    /**
     * These three fields are declared after the methods but are read-only like the others, with
     * getters and no setters.
     */
    private String identity;
    private String bankNo;
    private String phone;

    public String getIdentity() {
        return identity;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getPhone() {
        return phone;
    }
}
