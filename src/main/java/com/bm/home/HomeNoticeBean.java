/*
 * A read-only list of notices, each with a title and a content string, filled from the reply.
 */
package com.bm.home;

import java.util.List;

/**
 * 首页公告: each notice's title scrolls in the marquee, its content opens in the details screen.
 */
public class HomeNoticeBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
