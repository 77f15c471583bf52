/*
 * Holds one page of the paginated profit reply: the total count, page size, a next-page flag and
 * the list of records. There are no setters or constructors, so the fields keep their Java
 * defaults unless they are set reflectively, as a JSON parser does. The activity reads only
 * hasNextPage and list to drive paging and the empty state. Each ListBean is one record; the
 * adapter reads only its createTime and orignNum.
 */
package com.bm.learn.ui;

import java.util.List;

public class LearnGoodsOutputBean {

    private int total;
    private int pageSize;
    /**
     * When false, the activity stops paging after appending this page.
     */
    private boolean hasNextPage;
    /**
     * The activity treats null the same as an empty list, as the end of the data.
     */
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

        private String id;
        private String createTime;
        private String updateTime;
        private String userId;
        private String configId;
        private double profit;
        private int levelUserId;
        private int type;
        private String back;
        /**
         * Kept as a String and shown verbatim by the adapter, with no number formatting.
         */
        private String orignNum;
        private String userName;
        private String levelName;
        private String taskName;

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

        public String getConfigId() {
            return configId;
        }

        public double getProfit() {
            return profit;
        }

        public int getLevelUserId() {
            return levelUserId;
        }

        public int getType() {
            return type;
        }

        public String getBack() {
            return back;
        }

        public String getOrignNum() {
            return orignNum;
        }

        public String getUserName() {
            return userName;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getTaskName() {
            return taskName;
        }
    }
}
