/*
 * A read-only page of invitees, each with a real name and a user name, plus the number of the next
 * page.
 */
package com.bm.caring.bean;

import java.util.List;

/**
 * Reply of "/front/raise/effective/page": one page of the user's effective direct invitees; nextPage is 0 on the
 * last page.
 */
public class CaringInvitationInfo {
    private List<ListBean> list;
    /**
     * Keeps 0 if never filled, which reads the same as the last page.
     */
    private int nextPage;

    public List<ListBean> getList() {
        return list;
    }

    public int getNextPage() {
        return nextPage;
    }

    public static class ListBean {
        private String realName;
        private String userName;

        public String getRealName() {
            return realName;
        }

        public String getUserName() {
            return userName;
        }
    }
}
