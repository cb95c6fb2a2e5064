package com.selvabex.app.vote.bean;

import java.util.List;

/**
 * One question of a vote: its title, whether one option only may be chosen, and its options.
 */
public class VoteQuestion {

    private String title;
    private boolean single;
    private List<VoteBean> options;

    public String getTitle() {
        return title;
    }

    public boolean isSingle() {
        return single;
    }

    public List<VoteBean> getOptions() {
        return options;
    }
}
