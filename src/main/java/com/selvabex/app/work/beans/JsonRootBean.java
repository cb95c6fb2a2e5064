package com.selvabex.app.work.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of get_homework_subject.
 */
public class JsonRootBean {
    private List<Subject> subject = new ArrayList<>();

    public List<Subject> getSubject() {
        return subject;
    }
}
