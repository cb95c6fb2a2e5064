package com.selvabex.beans;

/**
 * A class of a grade; selected marks it chosen in the class picker.
 */
public class SchoolClass {
    private String classid;
    private String classname;
    private String gradename;
    /**
     * Picker state only; classid is what identifies the class.
     */
    private boolean selected;

    public String getClassid() {
        return classid;
    }

    public String getClassname() {
        return classname;
    }

    public String getGradename() {
        return gradename;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
