/*
 * Holds the data of one learn home row as strings, read only through getters. The class has no
 * setters and no logic, so its fields are filled without setter calls. The adapter picks fields by
 * mode: name, total, holdMax, hasCount, day and money for mode 2, and millName, expireTime,
 * alreadyProduct and totalProduct for the others. Amounts and counts stay as text and are
 * formatted when shown.
 */
package com.bm.learn;

public class LearnHomeItemBean {

    private String activity;
    private String adNumber;
    private String alreadyProduct;
    private String createTime;
    /**
     * Shown as the mode-2 period, followed by a days suffix.
     */
    private String day;
    private String endCreateTime;
    private String expireDay;
    /**
     * Shown only up to its first space, so any time part after a space is dropped.
     */
    private String expireTime;
    private String hasCount;
    private String holdMax;
    private String id;
    private String linkNumber;
    /**
     * Row title in every mode except 2.
     */
    private String millName;
    /**
     * Shown in the mode-2 count box with a unit suffix.
     */
    private String money;
    private String name;
    private String remark;
    private String startCreateTime;
    private String startTime;
    private String total;
    private String totalProduct;
    private String updateTime;
    private String version;

    public String getMillName() {
        return millName;
    }

    public String getTotalProduct() {
        return totalProduct;
    }

    public String getAlreadyProduct() {
        return alreadyProduct;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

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

    public String getStartCreateTime() {
        return startCreateTime;
    }

    public String getEndCreateTime() {
        return endCreateTime;
    }

    public String getName() {
        return name;
    }

    public String getAdNumber() {
        return adNumber;
    }

    public String getLinkNumber() {
        return linkNumber;
    }

    public String getMoney() {
        return money;
    }

    public String getTotal() {
        return total;
    }

    public String getDay() {
        return day;
    }

    public String getActivity() {
        return activity;
    }

    public String getHoldMax() {
        return holdMax;
    }

    public String getExpireDay() {
        return expireDay;
    }

    public String getHasCount() {
        return hasCount;
    }
}
