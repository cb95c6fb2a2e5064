/*
 * Walks leave requests through their screens under Robolectric. A teacher files one with approver,
 * type, duration, reason, a photo and a cover teacher, and an approver agrees or rejects. The
 * tests also check that incomplete input is refused and that several screens hold up across pause,
 * resume and recreation. Screens are opened one at a time from the intents their predecessor
 * started, and each answer is delivered by hand with receiveResult. Much of the data moves through
 * static fields of Variables (admin, userid, selectedPhotoList, lessonchild), which the tests fill
 * or read directly, so their values carry over between the steps of a test.
 */
package com.selvabex.app.atten;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordevex.handler.WcfAccessor;
import com.selvabex.app.atten.bean.Subject;
import com.selvabex.app.login.UserAdmin;
import com.selvabex.base.Variables;
import com.selvabex.beans.Photo;
import com.selvabex.json.JsonParser;
import com.selvabex.test.SchoolTestBase;
import com.selvabex.yanxiaobenbu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeaveTest extends SchoolTestBase {

    /**
     * Arguments go first and the method name last, the reverse of getJsonFronNet; the reply is the
     * raw JSON text.
     */
    private String call(String method, Object... params) throws Exception {
        return WcfAccessor.getInstance().getJsonFronNet(params, method);
    }

    /** Logs in and loads the rights as the OA hub does. */
    private String loginWithRights(String username) throws Exception {
        String key = login(username).getSession_key();
        // Variables.admin is static, so each call replaces the rights left by the previous user.
        Variables.admin = new Gson().fromJson(call("get_user_right", key), UserAdmin.class);
        return key;
    }

    /** A pending request of tea1 to admin1 (user 4), sent as AddLeaveActivity sends it. */
    private void submit(String reason) throws Exception {
        String key = login("tea1").getSession_key();
        // isSuccess has to accept the reply, so a seed the server refuses stops the test here
        // rather than in a later assertion.
        assertTrue(JsonParser.isSuccess(call("attendance_submit1", key, 4, "2026/12/14", "1", reason, "", "", "", "1")));
    }

    /**
     * No settle here; callers settle themselves when the screen has to load data first.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static void pick(View list, int position) {
        // PullToRefreshListView wraps the real list, which is the AdapterView that can take the
        // item click; the id passed equals the position.
        if (list instanceof PullToRefreshListView) list = ((PullToRefreshListView) list).getRefreshableView();
        ((AdapterView<?>) list).performItemClick(null, position, position);
    }

    /** A finger tap, which a view that is not clickable ignores. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Down and up share one timestamp, so the gesture is too short to become a long press. The
        // arguments after the action are x, y and meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Switches the list through the title's popup. */
    private void showList(ForLeaveActivity home, int item) throws Exception {
        home.findViewById(R.id.title_lila).performClick();
        // The title's popup is found as the application's latest popup window, and its item must
        // be clicked inside that window's content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        settle();
    }

    /** The list of the index-th fragment added to the screen. */
    private static View fragmentList(ForLeaveActivity home, int index) {
        // Children of the container are in the order the fragments were added, so index 2 is the
        // third list shown.
        return ((ViewGroup) home.findViewById(R.id.fragment_container)).getChildAt(index).findViewById(R.id.refresh_lv);
    }

    @Test
    public void teacherAppliesAndFindsItUnderAllAndPending() throws Exception {
        loginWithRights("tea1");
        ForLeaveActivity home = open(ForLeaveActivity.class, null);
        settle();
        home.findViewById(R.id.right_rela).performClick();
        // Kept so the home screen can be handed RESULT_OK for this very request once the form is
        // sent.
        Intent addIntent = shadowOf(home).getNextStartedActivity();
        AddLeaveActivity add = open(AddLeaveActivity.class, addIntent);

        add.findViewById(R.id.atten_admin_type_layout).performClick();
        Intent approver = shadowOf(add).getNextStartedActivity();
        SubjectActivity subjects = open(SubjectActivity.class, approver);
        settle();
        pick(subjects.findViewById(R.id.work_subject_list), 0);
        // The result carries no data; the refusal test below sets Variables.userid by hand before
        // the same call.
        shadowOf(add).receiveResult(approver, Activity.RESULT_OK, null);
        // Chosen once, the approver is ticked when the list opens again.
        subjects = open(SubjectActivity.class, approver);
        settle();
        assertEquals(View.VISIBLE, subjects.findViewById(R.id.subject_tick).getVisibility());

        add.findViewById(R.id.atten_type_layout).performClick();
        settle();
        // Row 1 of the type dialog is the one stored as 病假, as the server row checked below shows.
        pick(dialogView(R.id.listview), 1);
        ((EditText) add.findViewById(R.id.leave_duration)).setText("2");
        ((EditText) add.findViewById(R.id.leave_reason)).setText("发烧看病");

        pick(add.findViewById(R.id.atten_gridView), 0);
        dialogView(R.id.alnum).performClick();
        Intent album = shadowOf(add).getNextStartedActivity();
        File photo = File.createTempFile("leave", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Variables.selectedPhotoList.add(new Photo("", photo.getPath(), "", photo.length(), true));
        // The album is never opened: the photo goes into Variables.selectedPhotoList and the
        // result is delivered with no data.
        shadowOf(add).receiveResult(album, Activity.RESULT_OK, null);

        pick(add.findViewById(R.id.atten_suject_gridView), 0);
        Intent lessonIntent = shadowOf(add).getNextStartedActivity();
        LessonSettlRealizeActivity lessons = open(LessonSettlRealizeActivity.class, lessonIntent);
        settle();
        ((ExpandableListView) lessons.findViewById(R.id.salary_lesson_settl_list)).expandGroup(0);
        settle();
        ((EditText) lessons.findViewById(R.id.lesson_tea_edit)).setText("刘老师");
        lessons.findViewById(R.id.right_tv).performClick();
        // This result also carries no data. The cover teacher typed above comes back through
        // Variables.lessonchild, the field the lesson-screen tests read after confirming.
        shadowOf(add).receiveResult(lessonIntent, Activity.RESULT_OK, null);

        add.findViewById(R.id.right_tv).performClick();
        settle();
        assertTrue(add.isFinishing());
        JsonObject leave = server.table("leaves").get(0).getAsJsonObject();
        assertEquals("赵主任", leave.get("approvername").getAsString());
        assertEquals("病假", leave.get("type").getAsString());
        assertEquals("2", leave.get("duration").getAsString());
        assertEquals(1, leave.getAsJsonArray("images").size());
        // table_plan holds period, subject, class and cover teacher in one phrase.
        assertTrue(leave.get("table_plan").getAsString().contains("第1节 语文 101班由刘老师代课"));

        shadowOf(home).receiveResult(addIntent, Activity.RESULT_OK, null);
        // After the result, the home list must show the new reason both in the list it opens on
        // and under pending.
        settle();
        assertTrue(texts(home).contains("发烧看病"));
        showList(home, R.id.auditing_leave);
        assertTrue(texts(home).contains("发烧看病"));
    }

    @Test
    public void approverAgreesOrRejectsAndTheTeacherSeesTheAnswer() throws Exception {
        submit("家中有事");
        submit("外出培训");
        loginWithRights("admin1");
        CheckLeaveActivity check = open(CheckLeaveActivity.class, null);
        settle();
        assertTrue(texts(check).containsAll(List.of("家中有事", "外出培训")));
        // Each answer pairs the reply text with a button id kept as a string, which is parsed back
        // when the button is clicked.
        String[][] answers = {{"准假", "" + R.id.popu_ok}, {"请改期", "" + R.id.popu_cancel}};
        for (String[] answer : answers) {
            // Position 1 is the first item below the refresh header. The list is newest first, so
            // the first pass agrees to 外出培训 and, once that has left the list, the second rejects
            // 家中有事.
            pick(check.findViewById(R.id.refresh_lv), 1);
            ShowLeaveActivity show = open(ShowLeaveActivity.class, shadowOf(check).getNextStartedActivity());
            show.findViewById(R.id.right_tv).performClick();
            ((EditText) dialogView(R.id.popu_edit)).setText(answer[0]);
            dialogView(Integer.parseInt(answer[1])).performClick();
            settle();
            assertTrue(show.isFinishing());
            // A fresh CheckLeaveActivity is opened because the old one is handed no result for the
            // answer.
            check = open(CheckLeaveActivity.class, null);
            settle();
        }
        assertFalse(texts(check).contains("家中有事"));

        loginWithRights("tea1");
        ForLeaveActivity home = open(ForLeaveActivity.class, null);
        settle();
        showList(home, R.id.pass_leave);
        assertTrue(texts(home).contains("外出培训"));
        assertFalse(texts(home).contains("家中有事"));
        showList(home, R.id.unpass_leave);
        assertTrue(texts(home).contains("家中有事"));
        // The screen holds the list it opened on, then pass, then unpass, so index 2 is the unpass
        // list, where row 1 is the rejected request.
        pick(fragmentList(home, 2), 1);
        ShowLeaveActivity show = open(ShowLeaveActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(texts(show).containsAll(List.of("未通过", "审批回复：\t\t请改期")));
    }

    @Test
    public void submitWithoutApproverOrReasonIsRefused() throws Exception {
        loginWithRights("tea1");
        // Opened with no intent and no settle; the first send must fail on the missing approver
        // before anything else is checked.
        AddLeaveActivity add = open(AddLeaveActivity.class, null);
        add.findViewById(R.id.right_tv).performClick();
        assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.atten_admin_type_layout).performClick();
        // The approver is put into Variables.userid directly, parsed from JSON into a Subject,
        // instead of being picked from the approver list.
        Variables.userid = new Gson().fromJson("{\"user_id\":\"4\",\"user_name\":\"赵主任\"}", Subject.class);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, null);
        ((EditText) add.findViewById(R.id.leave_duration)).setText("1");
        add.findViewById(R.id.atten_type_layout).performClick();
        settle();
        pick(dialogView(R.id.listview), 0);
        add.findViewById(R.id.right_tv).performClick();
        settle();
        // Approver, duration and type are set, so the reason is the only thing left missing.
        assertEquals("请填写请假理由", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("leaves").size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void agreeWithAnEmptyReplyIsNotSent() throws Exception {
        submit("头疼");
        String key = loginWithRights("admin1");
        Intent intent = new Intent();
        Bundle b = new Bundle();
        // The intent is built by hand: the Bundle stored under Bundle carries the list call's
        // first request as leaveDay, and isAdmin is set for the approver.
        b.putSerializable("leaveDay", JsonParser.getAttendanceList(call("attendance_review_list", key, 4, "", 0, 2, 0, 10)).get(0));
        intent.putExtra("Bundle", b);
        intent.putExtra("isAdmin", true);
        ShowLeaveActivity show = open(ShowLeaveActivity.class, intent);
        show.findViewById(R.id.right_tv).performClick();
        settle();
        // The reply field is left empty. tap sends real touch events, so the button's own
        // clickable state decides whether the click happens.
        tap(dialogView(R.id.popu_ok));
        settle();
        assertEquals("待审核", server.table("leaves").get(0).getAsJsonObject().get("status").getAsString());
        assertFalse(show.isFinishing());
    }

    @Test
    public void onlyLeaveAdminsAreOfferedReview() throws Exception {
        loginWithRights("tea1");
        // Checked right after setup without settle, from whatever Variables.admin holds when the
        // screen is created.
        assertEquals(View.GONE, open(ForLeaveActivity.class, null).findViewById(R.id.leave_admin).getVisibility());
        loginWithRights("admin1");
        assertEquals(View.VISIBLE, open(ForLeaveActivity.class, null).findViewById(R.id.leave_admin).getVisibility());
    }

    @Test
    public void confirmingADayWithoutLessonsDoesNotCrash() throws Exception {
        login("stu1");
        // Setting add to true opens the lesson screen for a new request. stu1's list yields
        // nothing to cover, so confirming must finish with an empty Variables.lessonchild.
        LessonSettlRealizeActivity lessons = open(LessonSettlRealizeActivity.class, new Intent().putExtra("add", true));
        settle();
        lessons.findViewById(R.id.right_tv).performClick();
        assertTrue(lessons.isFinishing());
        assertEquals(0, Variables.lessonchild.getItems().size());
    }

    @Test
    public void coverTeacherStaysAfterLeavingTheLessonsAndComingBack() throws Exception {
        login("tea1");
        ActivityController<LessonSettlRealizeActivity> screen = Robolectric.buildActivity(LessonSettlRealizeActivity.class, new Intent().putExtra("add", true)).setup();
        settle();
        LessonSettlRealizeActivity lessons = screen.get();
        ((ExpandableListView) lessons.findViewById(R.id.salary_lesson_settl_list)).expandGroup(0);
        settle();
        ((EditText) lessons.findViewById(R.id.lesson_tea_edit)).setText("刘老师");
        // pause() and resume() between typing and confirming; the typed cover teacher must survive
        // the screen's refresh on resume.
        screen.pause().resume();
        settle();
        lessons.findViewById(R.id.right_tv).performClick();
        assertEquals("刘老师", Variables.lessonchild.getItems().get(0).getTea());
    }

    @Test
    public void recreatedLeaveScreenShowsOneList() throws Exception {
        loginWithRights("tea1");
        ActivityController<ForLeaveActivity> screen = Robolectric.buildActivity(ForLeaveActivity.class).setup();
        settle();
        // recreate() destroys the screen and builds it again from saved state. Fragments restored
        // by the framework and ones the screen adds afresh could then both be attached, and
        // exactly one may remain.
        ForLeaveActivity home = screen.recreate().get();
        settle();
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.fragment_container)).getChildCount());
    }
}
