/*
 * Builds comma-separated strings from lists of chosen classes or contact members: class ids,
 * member ids or member names, in list order. Each method walks its list once with a StringBuilder,
 * and an empty list gives an empty string.
 */
package com.selvabex.tools;

import com.selvabex.beans.ContactMember;
import com.selvabex.beans.SchoolClass;

import java.util.List;

/**
 * Joins the ids or names of chosen items into one comma-separated service parameter.
 */
public class StringUtils {

    public static String subClassIdStr(List<SchoolClass> list) {
        StringBuilder sb = new StringBuilder();
        for (SchoolClass schoolClass : list) {
            // A comma is added only when the builder already holds something, so ids 3 and 7 give
            // "3,7".
            if (sb.length() > 0) sb.append(",");
            sb.append(schoolClass.getClassid());
        }
        return sb.toString();
    }

    public static String subIdStr(List<ContactMember> list) {
        StringBuilder sb = new StringBuilder();
        for (ContactMember member : list) {
            if (sb.length() > 0) sb.append(",");
            sb.append(member.getMemberId());
        }
        return sb.toString();
    }

    public static String subNameStr(List<ContactMember> list) {
        StringBuilder sb = new StringBuilder();
        for (ContactMember member : list) {
            if (sb.length() > 0) sb.append(",");
            sb.append(member.getMemberName());
        }
        return sb.toString();
    }
}
