package com.selvabex.beans;

/**
 * One label/value row of the repair detail and deal lists.
 */
public class RepairItem {
    private String title;
    private String content;

    public RepairItem(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * content is writable so a row can change after it is built; title is fixed.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
