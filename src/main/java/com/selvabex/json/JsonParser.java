/*
 * Static helpers that turn the service's JSON text into beans or lists of beans, all through one
 * shared Gson. List readers pass a TypeToken type to parseList, because type erasure would
 * otherwise leave Gson without the element class. Single-object readers pass the class directly.
 * isSuccess and getErrorCode read the "result" and "msg" fields of a status answer, and fall back
 * to false or a fixed message when the text is not a JSON object or the field is missing.
 */
package com.selvabex.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.selvabex.app.notice.bean.ReceiveNoticeDetail;
import com.selvabex.beans.ContactGroup;
import com.selvabex.app.work.beans.HomeWork;
import com.selvabex.beans.AdminNews;
import com.selvabex.beans.Comment;
import com.selvabex.beans.BoxLetter;
import com.selvabex.app.atten.bean.Attendance;
import com.selvabex.app.atten.bean.LeaveType;
import com.selvabex.app.vote.bean.Vote;
import com.selvabex.app.vote.bean.VoteQuestion;
import com.selvabex.beans.NewsMenu;
import com.selvabex.beans.Repair;
import com.selvabex.beans.ReadState;
import com.selvabex.beans.ReceiveNotice;
import com.selvabex.beans.SchoolGrade;
import com.selvabex.beans.SendNotice;
import com.selvabex.beans.SchoolNews;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Turns the service's JSON answers into beans; a bean's JSON keys are its field names.
 */
public class JsonParser {

    /**
     * One Gson instance is shared by every method, which works because Gson is thread-safe.
     */
    private static final Gson gson = new Gson();

    /**
     * The cast to List<T> is unchecked, so the caller must pass a type whose element class is T.
     * Malformed text makes Gson throw JsonSyntaxException, and null or empty input gives null.
     */
    private static <T> List<T> parseList(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static List<Repair> getRepairList(String json) {
        // The anonymous TypeToken subclass records the full generic type List<Repair> for Gson.
        return parseList(json, new TypeToken<List<Repair>>() {}.getType());
    }

    public static List<NewsMenu> getAdminNewsMenuList(String json) {
        return parseList(json, new TypeToken<List<NewsMenu>>() {}.getType());
    }

    /** The same column tree as getAdminNewsMenuList. */
    public static List<NewsMenu> getNewsMenuList(String json) {
        // Delegates so that both menu readers always parse the same way.
        return getAdminNewsMenuList(json);
    }

    /**
     * The same element type as getAdminNewsMenuList, but parsed through its own call.
     */
    public static List<NewsMenu> getShowNewsMenuList(String json) {
        return parseList(json, new TypeToken<List<NewsMenu>>() {}.getType());
    }

    public static List<SchoolNews> getSchoolNewsList(String json) {
        return parseList(json, new TypeToken<List<SchoolNews>>() {}.getType());
    }

    public static List<AdminNews> getAdminNewsList(String json) {
        return parseList(json, new TypeToken<List<AdminNews>>() {}.getType());
    }

    public static List<Comment> getCommentList(String json) {
        return parseList(json, new TypeToken<List<Comment>>() {}.getType());
    }

    public static List<SchoolGrade> getSchoolGradeList(String json) {
        return parseList(json, new TypeToken<List<SchoolGrade>>() {}.getType());
    }

    public static List<ReceiveNotice> getReceiveNoticeList(String json) {
        return parseList(json, new TypeToken<List<ReceiveNotice>>() {}.getType());
    }

    public static List<SendNotice> getSendNoticeList(String json) {
        return parseList(json, new TypeToken<List<SendNotice>>() {}.getType());
    }

    /**
     * A single object, so the plain class is enough and no TypeToken is needed.
     */
    public static ReceiveNoticeDetail getReceiveNoticeicon(String json) {
        return gson.fromJson(json, ReceiveNoticeDetail.class);
    }

    public static ReadState getReadState(String json) {
        return gson.fromJson(json, ReadState.class);
    }

    /** Teachers by department and students by class come in the same shape. */
    public static List<ContactGroup> getTeacherContactsList(String json) {
        // One list type serves both groupings.
        return parseList(json, new TypeToken<List<ContactGroup>>() {}.getType());
    }

    public static List<HomeWork> getHomeWorkList(String json) {
        return parseList(json, new TypeToken<List<HomeWork>>() {}.getType());
    }

    public static List<BoxLetter> getBoxLetterList(String json) {
        return parseList(json, new TypeToken<List<BoxLetter>>() {}.getType());
    }

    public static List<Attendance> getAttendanceList(String json) {
        return parseList(json, new TypeToken<List<Attendance>>() {}.getType());
    }

    public static List<LeaveType> getLeaveTypeList(String json) {
        return parseList(json, new TypeToken<List<LeaveType>>() {}.getType());
    }

    /**
     * Salary lessons share LeaveType's shape, so they are parsed into LeaveType beans.
     */
    public static List<LeaveType> getSalaryLessonList(String json) {
        return parseList(json, new TypeToken<List<LeaveType>>() {}.getType());
    }

    public static List<Vote> getVoteList(String json) {
        return parseList(json, new TypeToken<List<Vote>>() {}.getType());
    }

    public static List<VoteQuestion> getVoteQuestionList(String json) {
        return parseList(json, new TypeToken<List<VoteQuestion>>() {}.getType());
    }

    /**
     * A success answer is {"result":true}; a failure is {"result":false,"msg":"..."}.
     */
    public static boolean isSuccess(String json) {
        // Text that is not a JSON object, such as "[]" or "abc", throws. Null text gives a null
        // object, so get throws a NullPointerException. Both land in the catch and give false.
        try {
            JsonElement result = gson.fromJson(json, JsonObject.class).get("result");
            // For example, {"result":true} gives true, while {"result":false} and {} give false. A
            // non-primitive "result" throws on getAsBoolean and is caught.
            return result != null && result.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * The message of a failure answer.
     */
    public static String getErrorCode(String json) {
        try {
            JsonElement msg = gson.fromJson(json, JsonObject.class).get("msg");
            // A missing "msg" gives the fixed fallback text, the same text the catch returns.
            return msg == null ? "操作失败" : msg.getAsString();
        } catch (RuntimeException e) {
            return "操作失败";
        }
    }
}
