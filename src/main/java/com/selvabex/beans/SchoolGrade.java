/*
 * Holds a grade's id, name and classes; gradeid has no getter, so only the name and the class list
 * are read.
 */
package com.selvabex.beans;

import java.util.List;

/**
 * A grade with its classes.
 */
public class SchoolGrade {
    private String gradeid;
    private String gradename;
    private List<SchoolClass> schoolClassList;

    public String getGradename() {
        return gradename;
    }

    public List<SchoolClass> getSchoolClassList() {
        return schoolClassList;
    }
}
