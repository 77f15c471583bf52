/*
 * Holds the user record returned by the base-info request; HomeFragment reads only the picture,
 * the level string and the rate level from it. Every field is private with a getter, and there are
 * no setters or constructors. The shown code therefore never assigns any field, and unset fields
 * stay null, 0 or false.
 */
package com.bm.home;

public class HomeUserDataBean {

    private String id;
    private String createTime;
    private String updateTime;
    /**
     * The one int field, so it defaults to 0 where the String fields default to null.
     */
    private int version;
    private String remark;
    private String startCreateTime;
    private String endCreateTime;
    private String inviteCode;
    private String name;
    private String weChatAccount;
    private String parentName;
    private String pwd;
    private String ninePassword;
    private String nineStatus;
    private String loginAddress;
    private String openid;
    private String nick;
    /**
     * Passed directly to MyImageLoader as the avatar source in HomeFragment.dealUserData.
     */
    private String image;
    private String activity;
    private String contribution;
    private String circulation;
    private String status;
    private String isCity;
    private String city;
    private String cityId;
    private String countyId;
    private String qqAccount;
    private String realName;
    private String phoneEmail;
    private String zone;
    private String grabTimes;
    private String tradePwd;
    private String lastLoginTime;
    private String payStatus;
    private String using;
    private String freeze;
    private String tradeRate;
    private String lotteryCount;
    /**
     * Kept as a String and shown with a V prefix as the contribution level, so a value of 5 is
     * displayed as V5.
     */
    private String rateLevel;
    private String partnerLevel;
    private String userLevel;

    private String statusStr;
    private String isCityStr;
    /**
     * When this is null or empty, dealUserData skips the level line. Otherwise it is shown in bold
     * blue after a fixed prefix and before a star image.
     */
    private String userLevelStr;

    /**
     * A primitive boolean, so it reads false unless set.
     */
    private boolean flag;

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

    public int getVersion() {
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

    public String getPwd() {
        return pwd;
    }

    public String getTradePwd() {
        return tradePwd;
    }

    public String getZone() {
        return zone;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getLoginAddress() {
        return loginAddress;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getNinePassword() {
        return ninePassword;
    }

    public String getNineStatus() {
        return nineStatus;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getNick() {
        return nick;
    }

    public String getImage() {
        return image;
    }

    public String getActivity() {
        return activity;
    }

    public String getContribution() {
        return contribution;
    }

    public String getCirculation() {
        return circulation;
    }

    public String getStatus() {
        return status;
    }

    public String getLotteryCount() {
        return lotteryCount;
    }

    public String getIsCity() {
        return isCity;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCountyId() {
        return countyId;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getOpenid() {
        return openid;
    }

    public String getWeChatAccount() {
        return weChatAccount;
    }

    public String getQqAccount() {
        return qqAccount;
    }

    public String getGrabTimes() {
        return grabTimes;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhoneEmail() {
        return phoneEmail;
    }

    public String getParentName() {
        return parentName;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getTradeRate() {
        return tradeRate;
    }

    public String getRateLevel() {
        return rateLevel;
    }

    public String getUserLevelStr() {
        return userLevelStr;
    }

    public String getIsCityStr() {
        return isCityStr;
    }

    public String getUsing() {
        return using;
    }

    public String getFreeze() {
        return freeze;
    }

    public String getPartnerLevel() {
        return partnerLevel;
    }

    public boolean isFlag() {
        return flag;
    }
}
