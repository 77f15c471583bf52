/*
 * Holds one page of the consignment-square list. The page has a total count, a page size, a
 * hasNextPage flag and a list of ListBean rows. ListBean is what both adapters bind. Its buy flag
 * selects which party's avatar and phone a row shows. countdown and endDownTime carry the mode 2
 * timer across rebinds. Price and quantity are strings, and the adapters format them through
 * NumbersConvertUtil.
 */
package com.bm.users.ui.circle.bean;

import java.util.List;

/**
 * 功能：寄售广场Item
 */
public class UsersCircleMainItemBean {

    private int total;//所有条数
    private int pageSize;
    /**
     * When this is false, there is no further page to request.
     */
    private boolean hasNextPage;//是否有下一页
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * The adapter reads true as "the current user is the buyer" and then shows the seller's
         * avatar and phone.
         */
        private boolean buy;//当前用户是否是买入详情
        private String id;//订单id
        private String createTime;//创建时间
        private String updateTime;//更新时间
        private String userId;//发单人id
        private int currencyId;//货币id
        /**
         * Kept as text. Both adapters pass it through cutDecimalOrInt before display, and the same
         * goes for quantity.
         */
        private String price;//单价
        private String quantity;//数量
        private int type;//交易方式：0人民币；1微信；2支付宝；3银行卡
        private String tradeQuantity;//交易数量
        private String poundage;//手续费
        private int status;//状态（0,"待审核",10，"上架中"， 20，"已下架"）
        private String statusStr;//状态（0,"待审核",10，"上架中"， 20，"已下架"）
        private String userName;//发单人名字
        private String residue;//剩余数量
        private String currencyName;//货币单位
        private String typeStr;//交易方式描述
        private String image;//头像
        /**
         * Shown as the total only in mode 2, with up to four decimals. Every other mode shows
         * totalAmount.
         */
        private double money;//总价
        /**
         * Defaults to 0, so a row without this value shows "0.0" through the adapter's string
         * concatenation.
         */
        private double totalAmount = 0;//总额
        private String buyImage;//头像
        private String buyPhoneStr;//接单人手机号
        private String sellImage;//头像
        private String sellPhoneStr;//卖出人手机号
        /**
         * A duration in milliseconds; the adapter adds it to the current time. Zero or less means
         * the row is already expired.
         */
        private long countdown;//倒计时时长
        /**
         * An absolute deadline in epoch milliseconds, written by the adapter on first bind. Zero
         * means there is no deadline yet, or the timer has expired.
         */
        private long endDownTime;

        public long getEndDownTime() {
            return endDownTime;
        }

        public void setEndDownTime(long endDownTime) {
            this.endDownTime = endDownTime;
        }

        public long getCountdown() {
            return countdown;
        }

        /**
         * Takes an int that is widened to the long field, so this setter cannot store durations
         * above Integer.MAX_VALUE milliseconds.
         */
        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public String getBuyImage() {
            return buyImage;
        }

        public String getSellImage() {
            return sellImage;
        }

        public boolean isBuy() {
            return buy;
        }

        public String getBuyPhoneStr() {
            return buyPhoneStr;
        }

        public String getSellPhoneStr() {
            return sellPhoneStr;
        }

        public double getMoney() {
            return money;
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

        public String getUserId() {
            return userId;
        }

        public int getCurrencyId() {
            return currencyId;
        }

        public String getPrice() {
            return price;
        }

        public String getQuantity() {
            return quantity;
        }

        public int getType() {
            return type;
        }

        public String getTradeQuantity() {
            return tradeQuantity;
        }

        public String getPoundage() {
            return poundage;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        /**
         * The only setter besides the countdown pair, so statusStr is the one display text a
         * caller can replace after loading.
         */
        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public String getUserName() {
            return userName;
        }

        public String getResidue() {
            return residue;
        }

        public String getCurrencyName() {
            return currencyName;
        }

        public String getTypeStr() {
            return typeStr;
        }

        public String getImage() {
            return image;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

    }
}
