package com.selvabex.beans;

/**
 * A person who can receive a notice; selected marks him chosen in the contact lists.
 */
public class ContactMember {
    private String memberId;
    private String memberName;
    private String headPic;
    /**
     * The only mutable field; the contact lists toggle it in place.
     */
    private boolean selected;

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
