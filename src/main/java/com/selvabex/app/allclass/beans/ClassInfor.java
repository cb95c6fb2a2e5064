/*
 * Holds a list of GradeClass entries in one field, exposed by a plain getter and setter.
 */
package com.selvabex.app.allclass.beans;

import java.util.List;

public class ClassInfor {
    private List<GradeClass> Classinfo;
    public List<GradeClass> getClassinfo() {
        return Classinfo;
    }
    public void setClassinfo(List<GradeClass> classinfo) {
        Classinfo = classinfo;
    }
}
