/*
 * One page of team members for the chosen tab, with a flag saying whether another page can be
 * requested. Each row keeps phone, join time and activity as strings, which UsersTeamListAdapter
 * puts into its text views.
 */
package com.bm.users.ui.team.bean;

import java.util.List;

/**
 * A page of "/front/user/myInviteList": the team members of the chosen tab and whether a next page
 * exists.
 */
public class UsersTeamListBean {
    private boolean hasNextPage;
    private List<ListBean> list;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String phone;
        private String createTime;
        private String activity;

        public String getPhone() {
            return phone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getActivity() {
            return activity;
        }
    }
}
