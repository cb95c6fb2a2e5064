package com.selvabex.beans;

/**
 * A receiver of a sent notice, in its read or unread list.
 */
public class Person {
    /**
     * Only the name is kept for each read or unread receiver.
     */
    private String name;

    public String getName() {
        return name;
    }
}
