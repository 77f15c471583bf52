/*
 * A read-only page of raise orders. Each row carries its id, state, applicant and the amounts
 * asked for and raised, and the page also carries the number of the next page.
 */
package com.bm.caring.bean;

import java.util.List;

/**
 * Reply of "/front/raise/pagination": one page of raise orders, newest first; nextPage is 0 on the last page.
 */
public class CaringMainDataInfo {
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
        /**
         * Each row's id, returned as an int exactly as received.
         */
        private int id;
        private int status; // 0 raising, otherwise finished
        private String applyName;
        private int money; // amount asked for
        private int raiseMoney; // amount raised so far

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getApplyName() {
            return applyName;
        }

        public int getMoney() {
            return money;
        }

        public int getRaiseMoney() {
            return raiseMoney;
        }
    }
}
