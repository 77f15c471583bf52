/*
 * One page of change rows, shared by two endpoints whose replies have the same shape; hasNextPage
 * tells a list whether to request more. Each row names the sub-account by name and phone and keeps
 * time, change and back as unparsed strings.
 */
package com.bm.users.ui.devote.bean;

import java.util.List;

/**
 * A page of "/front/profit/contribution/pagination" or "/front/profit/activity/pagination": the
 * change rows and whether a next page exists.
 */
public class UsersDevoteListBean {
    private boolean hasNextPage;
    private List<ListBean> list;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String subName;
        private String subPhone;
        private String createTime;
        private String change;
        private String back;

        public String getSubName() {
            return subName;
        }

        public String getSubPhone() {
            return subPhone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getChange() {
            return change;
        }

        public String getBack() {
            return back;
        }
    }
}
