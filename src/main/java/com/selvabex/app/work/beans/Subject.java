package com.selvabex.app.work.beans;

/**
 * A homework subject; tick marks the one chosen.
 */
public class Subject {
    private String name;
    private boolean tick;

    public String getName() {
        return name;
    }

    public boolean isTick() {
        return tick;
    }

    public void setTick(boolean tick) {
        this.tick = tick;
    }
}
