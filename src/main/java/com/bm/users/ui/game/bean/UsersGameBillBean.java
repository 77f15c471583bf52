/*
 * One page of transfer records with a next-page flag. Each row's int type gives the direction: 0
 * means sent and any other value means received. The counterpart name, time and quantity stay as
 * strings.
 */
package com.bm.users.ui.game.bean;

import java.util.List;

/**
 * A page of "/front/transfer/pagination": the transfers (type 0 sent, else received) and whether a
 * next page exists.
 */
public class UsersGameBillBean {
    private boolean hasNextPage;
    private List<ListBean> list;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int type;
        private String transferName;
        private String createTime;
        private String quantity;

        public int getType() {
            return type;
        }

        public String getTransferName() {
            return transferName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getQuantity() {
            return quantity;
        }
    }
}
