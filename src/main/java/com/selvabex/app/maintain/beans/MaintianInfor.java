/*
 * Gson reads a server reply into this class, taking the record array from the JSON key maintain.
 */
package com.selvabex.app.maintain.beans;

import java.util.List;

/**
 * Class: MaintianInfor
 */
public class MaintianInfor {

    private List<MaintianBaen> maintain;

    public List<MaintianBaen> getMaintain() {
        return maintain;
    }

    public void setMaintain(List<MaintianBaen> maintain) {
        this.maintain = maintain;
    }
}
