package com.selvabex.app.vote.bean;

/**
 * A vote open to the user: its title, its date (data) and isend, "false" while the user has not
 * voted and "true" once the user has.
 */
public class Vote {

    private String id;
    private String title;
    /**
     * The vote's date.
     */
    private String data;
    /**
     * Compared as text: only "false" means the user has not voted yet.
     */
    private String isend;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }

    public String getIsend() {
        return isend;
    }
}
