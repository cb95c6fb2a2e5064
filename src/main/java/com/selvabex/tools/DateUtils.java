package com.selvabex.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Date texts: "yyyy/MM/dd" is the form sent to the service, "yyyy年MM月dd日" the one shown.
 * getDate and getDate2 take a DatePicker's year, zero-based month and day.
 */
public class DateUtils {

    private static final String SEND = "yyyy/MM/dd";
    private static final String SHOW = "yyyy年MM月dd日";
    private static final String TIME = "yyyy/MM/dd HH:mm:ss";

    /**
     * A new formatter per call, so no SimpleDateFormat instance is shared between callers.
     */
    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Month is zero-based as in Calendar: month 0 prints as 01, month 11 as 12. The calendar is
     * lenient, so day 32 rolls into the next month.
     */
    public static String getDate(int year, int month, int day) {
        return format(new GregorianCalendar(year, month, day).getTime(), SEND);
    }

    /**
     * Same rules as getDate, in the shown form.
     */
    public static String getDate2(int year, int month, int day) {
        return format(new GregorianCalendar(year, month, day).getTime(), SHOW);
    }

    public static String getCurrentTime(String pattern) {
        return format(new Date(), pattern);
    }

    public static String getDateTime(String pattern) {
        return getCurrentTime(pattern);
    }

    /**
     * Now, to the second.
     */
    public static String getDateTime() {
        return getCurrentTime(TIME);
    }

    /**
     * Today, to the day.
     */
    public static String getDateTimedd() {
        return getCurrentTime(SEND);
    }

    /**
     * A time from the service ("yyyy/MM/dd HH:mm:ss") as a list shows it: the time of day for
     * today, the date otherwise; other text is shown as it is.
     */
    public static String dateChange(String date) {
        try {
            Date d = new SimpleDateFormat(TIME, Locale.CHINA).parse(date);
            // Same calendar day as now in the default time zone shows only hour and minute, e.g. a
            // time of today at 09:05:00 gives "09:05".
            if (format(d, SEND).equals(getDateTimedd())) return format(d, "HH:mm");
            return format(d, SEND);
        } catch (ParseException e) {
            // Text that does not start with a value in TIME form is returned unchanged.
            return date;
        }
    }
}
