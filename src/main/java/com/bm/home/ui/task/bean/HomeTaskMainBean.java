/*
 * Holds task data: a top-level contribution and circulation pair, plus a list of FragmentInfoBean
 * items, each describing one task row as read by the three task adapters. Most fields are read
 * only through getters. Only hasSee, hasReceive, hasSubCount and hasComplete have setters, so
 * those are the progress and status values a caller can change on an item.
 */
package com.bm.home.ui.task.bean;

import java.util.List;

public class HomeTaskMainBean {

    private String contribution;
    private String circulation;
    /**
     * Nothing in this class assigns it, so it stays null unless it is filled from outside the
     * class.
     */
    private List<FragmentInfoBean> fragmentInfo;



    public String getContribution() {
        return contribution;
    }


    public String getCirculation() {
        return circulation;
    }


    public List<FragmentInfoBean> getFragmentInfo() {
        return fragmentInfo;
    }


    public static class FragmentInfoBean {

        private String id;
        private String createTime;
        private String updateTime;
        private int version;
        private String name;
        /**
         * These are kept as strings, so the adapters put them into text as they are, with no
         * number formatting.
         */
        private String contribution;
        private String circulation;
        private int rooibos;
        /**
         * hasSubCount over baseNum is the progress the circulate adapter shows, e.g. "(2/10)",
         * next to the rooibos amount.
         */
        private int baseNum;
        private int hasSubCount;
        /**
         * HomeTaskMainAdapter treats 1003 and 1004 as progress tasks that show hasSee/baseLink,
         * and renders any other value as a plain title.
         */
        private int type;
        private String path;
        /**
         * hasComplete drives the main adapter's button, and hasReceive drives the buttons in the
         * circulate and video adapters.
         */
        private boolean hasComplete;
        private boolean hasReceive;
        /**
         * hasSee over baseLink is the progress shown for types 1003 and 1004.
         */
        private int hasSee;
        private int baseLink;


        public int getBaseLink() {
            return baseLink;
        }


        public int getHasSee() {
            return hasSee;
        }

        public void setHasSee(int hasSee) {
            this.hasSee = hasSee;
        }

        public boolean isHasReceive() {
            return hasReceive;
        }

        public void setHasReceive(boolean hasReceive) {
            this.hasReceive = hasReceive;
        }



        public int getBaseNum() {
            return baseNum;
        }

        public int getHasSubCount() {
            return hasSubCount;
        }

        public void setHasSubCount(int hasSubCount) {
            this.hasSubCount = hasSubCount;
        }



        public String getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }


        public String getUpdateTime() {
            return updateTime;
        }


        public int getVersion() {
            return version;
        }


        public String getName() {
            return name;
        }


        public String getContribution() {
            return contribution;
        }


        public String getCirculation() {
            return circulation;
        }


        public int getRooibos() {
            return rooibos;
        }


        public String getPath() {
            return path;
        }


        public int getType() {
            return type;
        }


        public boolean isHasComplete() {
            return hasComplete;
        }

        public void setHasComplete(boolean hasComplete) {
            this.hasComplete = hasComplete;
        }

    }
}
