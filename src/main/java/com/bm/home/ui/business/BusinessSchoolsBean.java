/*
 * A read-only page of rows, each with a title and a content string, plus the number of the next
 * page.
 */
package com.bm.home.ui.business;

import java.util.List;

/**
 * One page of a business-school column. A row's content is text for the article and Q&A columns,
 * an audio url for the audio column and a video url for the video column.
 */
public class BusinessSchoolsBean {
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
