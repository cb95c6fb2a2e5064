package com.selvabex.app.work.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One homework: subject (title), text, classes, teacher, time, picture URLs, voice URL, and
 * whether it is published ("是").
 */
public class HomeWork implements Serializable {
    private String id;
    private String title;
    private String content;
    private String classname = "";
    private String time;
    private String realname;
    private String issumbit = "";
    private ArrayList<String> pathList = new ArrayList<>();
    private String voice = "";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getClassname() {
        return classname;
    }

    public String getTime() {
        return time;
    }

    public String getRealname() {
        return realname;
    }

    public String getIssumbit() {
        return issumbit;
    }

    public void setIssumbit(String issumbit) {
        this.issumbit = issumbit;
    }

    public List<String> getPathList() {
        return pathList;
    }

    public String getVoice() {
        return voice;
    }
}
