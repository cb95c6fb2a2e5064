package com.selvabex.app.vote.bean;

/**
 * One option of a vote question: its id (a number, it becomes the option's CheckBox id), its
 * text, and isselect, "true" when the user chose it.
 */
public class VoteBean {

    private String id;
    private String content;
    private String isselect;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getIsselect() {
        return isselect;
    }
}
