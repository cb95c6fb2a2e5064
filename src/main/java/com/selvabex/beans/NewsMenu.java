package com.selvabex.beans;

import java.util.List;

/**
 * A news column; a column that is not the last level holds its sub-columns.
 */
public class NewsMenu {
    private String programa_id;
    private String programa_name;
    private String islast;
    /**
     * Sub-columns of the same type, so columns nest to any depth; null when not set.
     */
    private List<NewsMenu> newsMenuList;

    public String getPrograma_id() {
        return programa_id;
    }

    public String getPrograma_name() {
        return programa_name;
    }

    public String getIslast() {
        return islast;
    }

    public List<NewsMenu> getNewsMenuList() {
        return newsMenuList;
    }
}
