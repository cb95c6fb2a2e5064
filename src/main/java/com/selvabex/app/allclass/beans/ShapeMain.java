/*
 * Carries a class id together with a list of ShapeBean posts, the bean type that
 * ShapeSingexListAdapter renders as feed rows.
 */
package com.selvabex.app.allclass.beans;

import java.util.List;

public class ShapeMain {
    private String classid;
    private List<ShapeBean> list_infox;

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public List<ShapeBean> getList_infox() {
        return list_infox;
    }

    public void setList_infox(List<ShapeBean> list_infox) {
        this.list_infox = list_infox;
    }
}
