/*
 * Summary counts for the top of the team screen. All four values are strings as received, so any
 * arithmetic on them needs parsing first.
 */
package com.bm.users.ui.team.bean;

/**
 * Reply of "/front/user/myTeam": direct invitees, whole team, and the activity of the biggest branch
 * and of the others.
 */
public class UsersTeamListTopBean {
    private String subCount;
    private String teamCount;
    private String bigArea;
    private String smallArea;

    public String getSubCount() {
        return subCount;
    }

    public String getTeamCount() {
        return teamCount;
    }

    public String getBigArea() {
        return bigArea;
    }

    public String getSmallArea() {
        return smallArea;
    }
}
