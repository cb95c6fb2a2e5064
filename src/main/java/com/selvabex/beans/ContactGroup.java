/*
 * Holds a named group of ContactMember entries with a selected flag, and exposes the members
 * through ChildCount as numbered children.
 */
package com.selvabex.beans;

import com.selvabex.base.ChildCount;

import java.util.List;

/**
 * A department of teachers or a class of students, with its members.
 */
public class ContactGroup implements ChildCount {
    private String groupName;
    private List<ContactMember> memberList;
    private boolean selected;

    public String getGroupName() {
        return groupName;
    }

    public List<ContactMember> getMemberList() {
        return memberList;
    }

    @Override
    public int getChildCount() {
        // A null member list counts as zero children, so an unfilled group shows as empty.
        return memberList == null ? 0 : memberList.size();
    }

    @Override
    public Object getChild(int childPosition) {
        // This throws on a null list, so ask only for positions below getChildCount.
        return memberList.get(childPosition);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
