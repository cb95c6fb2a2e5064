/*
 * Holds a list of ClassInfor entries in one field, with a plain getter and setter.
 */
package com.selvabex.app.allclass.beans;

import java.util.List;

public class ClassMenu {
    private List<ClassInfor> classmenu;
    public List<ClassInfor> getClassmenu() {
        return classmenu;
    }
    public void setClassmenu(List<ClassInfor> classmenu) {
        this.classmenu = classmenu;
    }
}
