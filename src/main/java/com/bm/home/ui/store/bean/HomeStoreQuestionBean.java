/*
 * A read-only question filled from the reply: a string id, the question text and the option
 * strings.
 */
package com.bm.home.ui.store.bean;

import java.util.List;

/**
 * One quiz question of the reserve store: its id (sent back with the answer), text and options.
 */
public class HomeStoreQuestionBean {

    private String id;
    private String question;
    private List<String> answerList;

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public List<String> getAnswerList() {
        return answerList;
    }
}
