package com.selvabex.beans;

import java.util.List;

/**
 * A department of teachers or a class of students, with its members.
 */
public class ContactGroup {
    private String groupName;
    private List<ContactMember> memberList;
    private boolean selected;

    public String getGroupName() {
        return groupName;
    }

    public List<ContactMember> getMemberList() {
        return memberList;
    }

    public int getChildCount() {
        return memberList == null ? 0 : memberList.size();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
