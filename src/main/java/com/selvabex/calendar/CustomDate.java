package com.selvabex.calendar;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

/**
 * A day (today when made with no arguments) that steps back and forth, never past today; its
 * text is the date sent to the service, yyyy/MM/dd like the first request of the homework list.
 */
public class CustomDate implements Serializable {
    private static final long serialVersionUID = 1L;

    private int year;
    /*1-12*/
    private int month;
    private int day;

    /**
     * Today, read when the object is made.
     */
    public CustomDate() {
        set(Calendar.getInstance());
    }

    /**
     * Not checked: month must be 1-12 and day valid for compareToToday and toString to hold; only
     * the next step normalises it.
     */
    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * No lower bound, so going back is always allowed.
     */
    public void decreaseDay() {
        addDays(-1);
    }

    /**
     * Moves one day on and returns true, unless this day is today or later.
     */
    public boolean increaseDay() {
        // A day after today, which only the three-argument constructor can make, does not move
        // either.
        if (compareToToday() >= 0) return false;
        addDays(1);
        return true;
    }

    public boolean isCurrentDay() {
        return compareToToday() == 0;
    }

    private int compareToToday() {
        // Today is read fresh on each call, so the bound moves on past midnight.
        CustomDate today = new CustomDate();
        // year*10000+month*100+day keeps calendar order because month and day stay below 100.
        return Integer.compare(year * 10000 + month * 100 + day, today.year * 10000 + today.month * 100 + today.day);
    }

    private void addDays(int days) {
        Calendar c = Calendar.getInstance();
        // clear() drops the time of day, so add moves whole calendar days.
        c.clear();
        // Calendar months start at 0; this class keeps 1-12.
        c.set(year, month - 1, day);
        // Calendar rolls month and year over, e.g. day 31 of a 31-day month plus 1 gives day 1 of
        // the next.
        c.add(Calendar.DAY_OF_MONTH, days);
        set(c);
    }

    private void set(Calendar c) {
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public String toString() {
        // Locale.US keeps ASCII digits whatever the device locale; the year is padded to four
        // digits.
        return String.format(Locale.US, "%04d/%02d/%02d", year, month, day);
    }
}
