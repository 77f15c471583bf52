/*
 * Read-only holder for the share reply: the account's invite code and the link a share screen can
 * offer.
 */
package com.bm.users.ui.team.bean;

/**
 * Reply of "/front/user/shareAddress": the account's invite code and its share link.
 */
public class UsersTeamShareBean {
    private String inviteCode;
    private String address;

    public String getInviteCode() {
        return inviteCode;
    }

    public String getAddress() {
        return address;
    }
}
