/*
 * Holds a single content string, read-only after parsing.
 */
package com.bm.home.ui.task.bean;

/**
 * The task wall's notice text.
 */
public class HomeTaskMainNotifyBean {

    private String content;

    public String getContent() {
        return content;
    }
}
