/*
 * Carries one page of the friend list: the total page count, which the activity compares with its
 * page index, a next-page flag, and the rows themselves.
 */
package com.bm.home.ui.grap;

import java.util.List;

public class HomeGrapStealBean {

    private int pages;
    private boolean hasNextPage;
    private List<ListBean> list;

    public int getPages() {
        return pages;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

//        userId (用户ID),profit(用户收益),userName(用户名),headImg(用户头像地址)
        private String userId;
        private String userName;
        private String profit;
        private String headImg;
        /**
         * The activity sets this to 1 after a successful steal, and from then on taps on the row
         * are ignored.
         */
        private int grabStatus;//抓取状态 0=未抓取 1=已抓取

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getProfit() {
            return profit;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getGrabStatus() {
            return grabStatus;
        }

        public void setGrabStatus(int grabStatus) {
            this.grabStatus = grabStatus;
        }
    }
}
