/*
 * A read-only page of a paged reply: a list of rows plus the number of the next page to ask for.
 */
package com.bm.caring.bean;

import java.util.List;

/**
 * Reply of "/front/raise/raise/page": one page of the raises the user started, each with whom it was for and when
 * ("yyyy-MM-dd HH:mm:ss"); nextPage is 0 on the last page.
 */
public class CaringCrowNumInfo {
    /**
     * Stays null if the reply was never given a list; getList returns it as is.
     */
    private List<ListBean> list;
    /**
     * Keeps 0 if never filled, which reads as the last page.
     */
    private int nextPage;

    public List<ListBean> getList() {
        return list;
    }

    public int getNextPage() {
        return nextPage;
    }

    public static class ListBean {
        private String applySelf;
        private String createTime;

        public String getApplySelf() {
            return applySelf;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
