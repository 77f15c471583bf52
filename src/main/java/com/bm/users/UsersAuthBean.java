/*
 * Holder for the auth-info reply. The auth field stays null unless the reply fills it, so callers
 * of getAuth() must expect that.
 */
package com.bm.users;

/**
 * Reply of "/front/user/authInfo": {"auth":{"authStatus":int}}, 2 verified, 1 paid and waiting.
 */
public class UsersAuthBean {
    private AuthBean auth;

    public AuthBean getAuth() {
        return auth;
    }

    public static class AuthBean {
        private int authStatus;

        public int getAuthStatus() {
            return authStatus;
        }
    }
}
