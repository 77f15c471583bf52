/*
 * One page of box ledger entries. The outer object carries the paging flag a list checks before
 * asking for the next page. Each ListBean row keeps remark, time and money as strings, while the
 * balance is a double.
 */
package com.bm.users.ui.box.bean;

import java.util.List;

/**
 * A page of "/front/profit/rooibos/pagination": the box ledger rows and whether a next page exists.
 */
public class UsersBoxListBean {
    private boolean hasNextPage;
    private List<ListBean> list;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String remark;
        private String createTime;
        private String money;
        private double balance;

        public String getRemark() {
            return remark;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getMoney() {
            return money;
        }

        public double getBalance() {
            return balance;
        }
    }
}
