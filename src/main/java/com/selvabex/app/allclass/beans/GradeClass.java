package com.selvabex.app.allclass.beans;

/**
 * A class as get_class_web lists it (classid, gradename, classname), and the class chosen for
 * the feed as UserPreferences keeps it (name, id, is_seletet).
 */
public class GradeClass {
    /**
     * These three fields are set only when a class is parsed from the class list. The constructor
     * leaves them null.
     */
    private String classid;
    private String gradename;
    private String classname;
    private String name;
    private String id;
    private boolean is_seletet;

    public GradeClass() {
    }

    /**
     * Builds the chosen-class form. classid, gradename and classname stay null here.
     */
    public GradeClass(String name, String id, boolean is_seletet) {
        this.name = name;
        this.id = id;
        this.is_seletet = is_seletet;
    }

    public String getClassid() {
        return classid;
    }

    public String getGradename() {
        return gradename;
    }

    public String getClassname() {
        return classname;
    }

    public String getName() {
        return name;
    }

    /**
     * The setters cover only the chosen-class fields.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean is_seletet() {
        return is_seletet;
    }

    public void setIs_seletet(boolean is_seletet) {
        this.is_seletet = is_seletet;
    }
}
