package com.selvabex.app.work.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The classes the user is class master of; an empty list means he audits no homework.
 */
public class MasterInfor {
    private List<Object> masterinfo = new ArrayList<>();

    public List<Object> getMasterinfo() {
        return masterinfo;
    }
}
