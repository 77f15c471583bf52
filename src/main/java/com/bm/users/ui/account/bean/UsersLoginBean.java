/*
 * Read-only holder for the login reply. It has no setters, so its fields are filled only by
 * deserialization and stay null if the reply lacks them.
 */
package com.bm.users.ui.account.bean;

/**
 * Reply of "/front/loginNV": the login token, the account name (phone) and its invite code.
 */
public class UsersLoginBean {
    private String token;
    private String name;
    private String inviteCode;

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getInviteCode() {
        return inviteCode;
    }
}
