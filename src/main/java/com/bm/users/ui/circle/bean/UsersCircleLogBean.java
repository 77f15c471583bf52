/*
 * Holds the details of one consignment-square order record, with a top-level isBuy flag and a
 * nested RecordBean. No class in either bean defines setters, so a field only holds a value other
 * than the Java default (false, 0, null) when something writes the fields directly, for example by
 * reflection. RecordBean keeps both parties' names, phones, avatars and ids side by side. A reader
 * picks the seller or the buyer side from these flags.
 */
package com.bm.users.ui.circle.bean;

/**
 * 功能：寄售广场详情
 */
public class UsersCircleLogBean {

    /**
     * Top-level flag, separate from RecordBean.buy. This bean never links the two.
     */
    private boolean isBuy;
    private RecordBean record;

    /**
     * The getter is named isIsBuy, so any code that maps fields to getters by name sees this as a
     * property called isBuy.
     */
    public boolean isIsBuy() {
        return isBuy;
    }

    public RecordBean getRecord() {
        return record;
    }

    public static class RecordBean {
        /**
         * Its getter is isCancel.
         */
        private boolean isCancel;
        private boolean buy;//是否买
        private String id;//订单id
        private String createTime;//创建时间
        private String updateTime;//更新时间
        private String orderId;
        private String buyUserId;//接单人用户id
        private String sellUserId;//发单人用户id
        private String currencyId;//货币id
        /**
         * The numeric code for the payment channel. typeStr holds the text for it.
         */
        private int type;//交易类型：0人民币；1微信；2支付宝；3银行卡
        /**
         * Amounts and prices here are double, while UsersCircleMainItemBean keeps price and
         * quantity as strings.
         */
        private double quantity;//数量
        private String sellNo;//账号
        private double price;//单价
        private double money;//总价
        private String sellName;//发单人名字
        private String sellPhone;//手机号
        private String image;//头像
        private double tradeQuantity;//交易数量
        /**
         * The numeric code behind statusStr. The meaning of each value is not defined in this
         * class.
         */
        private int status;//订单状态
        private int successStatus;//成功状态
        private double rate;//手续费
        private String no;//订单号
        private String bankNo;//银行卡号
        private String buyPhone;//手机号
        private String buyName;//接单人名字
        private String typeStr;//交易方式描述
        private String statusStr;//订单状态描述
        private String currencyName;//货币
        private String appealTypeStr;//申诉类型描述
        /**
         * Formatted phone text, kept apart from the raw sellPhone. The same pattern holds for
         * buyPhone and buyPhoneStr.
         */
        private String sellPhoneStr;//手机号
        private String sellImage;//头像
        private String buyPhoneStr;//接单人手机号
        private String buyImage;//头像
        private String wxInfo;//二维码链接
        private String buyRealName;//接单人真实姓名
        private String sellRealName;//发单人真实姓名
        /**
         * An int here, while the list item keeps countdown as a long.
         */
        private int countdown;

        public String getWxInfo() {
            return wxInfo;
        }

        public String getBuyImage() {
            return buyImage;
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

        public String getOrderId() {
            return orderId;
        }

        public String getBuyUserId() {
            return buyUserId;
        }

        public String getSellUserId() {
            return sellUserId;
        }

        public String getCurrencyId() {
            return currencyId;
        }

        public int getType() {
            return type;
        }

        public double getQuantity() {
            return quantity;
        }

        public String getSellNo() {
            return sellNo;
        }

        public double getPrice() {
            return price;
        }

        public double getMoney() {
            return money;
        }

        public String getSellName() {
            return sellName;
        }

        public String getSellPhone() {
            return sellPhone;
        }

        public String getImage() {
            return image;
        }

        public double getTradeQuantity() {
            return tradeQuantity;
        }

        public int getStatus() {
            return status;
        }

        public int getSuccessStatus() {
            return successStatus;
        }

        public double getRate() {
            return rate;
        }

        public String getNo() {
            return no;
        }

        public String getBankNo() {
            return bankNo;
        }

        public String getBuyPhone() {
            return buyPhone;
        }

        public String getBuyName() {
            return buyName;
        }

        public String getTypeStr() {
            return typeStr;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public String getCurrencyName() {
            return currencyName;
        }

        public String getBuyPhoneStr() {
            return buyPhoneStr;
        }

        public String getSellPhoneStr() {
            return sellPhoneStr;
        }

        public String getSellImage() {
            return sellImage;
        }

        public String getAppealTypeStr() {
            return appealTypeStr;
        }

        public String getBuyRealName() {
            return buyRealName;
        }

        public String getSellRealName() {
            return sellRealName;
        }

        public int getCountdown() {
            return countdown;
        }

        public boolean isCancel() {
            return isCancel;
        }

        public boolean isBuy() {
            return buy;
        }
    }
}
