/*
 * Drives the homework screens end to end under Robolectric against the SchoolServer that the base
 * class starts. A test logs a user in through the service and opens activities with open(), which
 * sets them up and then calls settle() so background loads post their results. It then checks the
 * visible texts and the server's "homework" table. When a screen launches another, the test takes
 * the started intent from the shadow, opens the target with it, and hands a result back with
 * receiveResult. The Variables statics (photos, class cache, grade list, subject) carry picks
 * between screens and are emptied before each test.
 */
package com.selvabex.app.work;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordevex.handler.WcfAccessor;
import com.gy.record.beans.Record;
import com.selvabex.app.activity.AddHomeworkActivity;
import com.selvabex.app.activity.HomeworkDetailActivity;
import com.selvabex.app.work.beans.HomeWork;
import com.selvabex.base.Variables;
import com.selvabex.beans.Photo;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.json.JsonParser;
import com.selvabex.test.SchoolTestBase;
import com.selvabex.yanxiaobenbu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeworkTest extends SchoolTestBase {

    /**
     * Computed once when the class loads, in the yyyy/MM/dd form that the day list's date header
     * is asserted to contain.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

    @Before
    public void clearSelections() {
        Variables.clearPhotoList();
        Variables.clearClassCache();
        Variables.userSchoolGradeList = null;
        Variables.subject = null;
    }

    /**
     * A null intent builds the activity with no extras. setup() runs create, start, resume and
     * visible. settle() then lets the loads begun there finish.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Toolbar items are found by the bare ids 1 and 2 that the tests pass. A missing item gives
     * null, which the student test asserts. The activity must extend BaseActivity or the cast
     * fails.
     */
    private static View menu(Activity activity, int id) {
        return ((BaseActivity) activity).toolbar.findViewById(id);
    }

    /** Taps the first text view showing text. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        // The text is the failure message, so a missing label names itself.
        assertTrue(text, view != null);
        view.performClick();
    }

    /**
     * Depth-first and pre-order: the view is tested before its children, and the first match in
     * child order wins. Matching is exact, so "(1)班" does not match a longer label that contains
     * it.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Assigns homework through the service as that user. */
    private void assign(String username, String classes, String title, String time) throws Exception {
        // Login replaces Variables.userInfo as a side effect. The call sends the session key
        // first, then the classes, title, fixed content "读课文" and time, with every other slot
        // empty.
        String key = login(username).getSession_key();
        WcfAccessor.getInstance().getJsonFronNet(new Object[]{key, "", classes, title, "读课文", time, "", "", "", ""}, "send_homework");
    }

    private HomeworkListActivity dayList(String username) throws Exception {
        // Logging in first makes the list load as this user, since login overwrites
        // Variables.userInfo.
        login(username);
        return open(HomeworkListActivity.class, null);
    }

    /** Opens the first homework of the day list. */
    private Intent openFirst(HomeworkListActivity list) {
        // The first homework sits at position 1 of the inner list, not 0.
        rows(list).performItemClick(null, 1, 0);
        // Returns the intent of the activity the click started and removes it from the shadow's
        // queue; it is null if nothing was started.
        return shadowOf(list).getNextStartedActivity();
    }

    private static ListView rows(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.refresh_lv)).getRefreshableView();
    }

    private JsonObject stored() {
        // Index 0 is used because each test that calls this has created exactly one homework.
        return server.table("homework").get(0).getAsJsonObject();
    }

    @Test
    public void teacherAssignsWithPhotoAndOnlyThatClassSeesIt() throws Exception {
        login("tea1");
        AddWordActivity add = open(AddWordActivity.class, null);
        // The subject screen is opened from the intent AddWordActivity started. The result goes
        // back with null data, so the chosen subject can reach the form only through shared state
        // such as Variables.subject.
        add.findViewById(R.id.work_chooes_subject).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        SubjectActivity subjects = open(SubjectActivity.class, pick);
        ((ListView) subjects.findViewById(R.id.work_subject_list)).performItemClick(null, 1, 1);
        assertTrue(subjects.isFinishing());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, null);

        add.findViewById(R.id.word_classes_chooes).performClick();
        pick = shadowOf(add).getNextStartedActivity();
        ClassSelectActivity classes = open(ClassSelectActivity.class, pick);
        // Taps the class label, then toolbar item 2 confirms. The form then shows a one-class
        // summary.
        tap(classes.findViewById(R.id.listView), "(1)班");
        menu(classes, 2).performClick();
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, null);
        assertTrue(texts(add).contains("已选1个"));

        // A three-byte temp file goes into Variables.selectedPhotoList before the add-icon click.
        // The read permission is granted so the icon opens its dialog, and the album option's
        // result is returned empty because the list already holds the photo.
        File photo = File.createTempFile("work", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Variables.selectedPhotoList.add(new Photo("", photo.getPath(), "", photo.length(), false));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        add.findViewById(R.id.word_edit_news_add_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alnum).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, null);
        ((EditText) add.findViewById(R.id.word_edit_content_et)).setText("练习册第3页");
        menu(add, 2).performClick();
        // Waits for the upload and send to finish before reading the toast and the table.
        settle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        JsonObject h = stored();
        // The chosen subject is stored as the title, with class 101 and one attached path.
        assertEquals("数学", h.get("title").getAsString());
        assertEquals("101", h.getAsJsonArray("classids").get(0).getAsString());
        assertEquals(1, h.getAsJsonArray("pathList").size());

        // stu1 sees the homework and stu2 does not, so delivery follows the chosen class.
        assertTrue(texts(dayList("stu1")).contains("数学"));
        assertFalse(texts(dayList("stu2")).contains("数学"));
    }

    @Test
    public void steppingBackShowsYesterdaysHomeworkButNotPastToday() throws Exception {
        // 86400000 ms is 24 × 60 × 60 × 1000, one day back from now, in the same yyyy/MM/dd form.
        String yesterday = new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() - 86400000L));
        assign("tea1", "101", "英语", yesterday + " 08:00");
        HomeworkListActivity list = dayList("stu1");
        // The list opens on today, so yesterday's 08:00 homework is hidden until the date steps
        // back.
        assertFalse(texts(list).contains("英语"));
        list.findViewById(R.id.btnPreMonth).performClick();
        settle();
        assertTrue(texts(list).contains(yesterday));
        assertTrue(texts(list).contains("英语"));

        // Two forward presses from yesterday still end on today: the first reaches today and the
        // second does not move past it.
        list.findViewById(R.id.btnNextMonth).performClick();
        list.findViewById(R.id.btnNextMonth).performClick();
        settle();
        assertTrue(texts(list).contains(TODAY));
    }

    @Test
    public void calendarPicksAPastDayOnly() throws Exception {
        HomeworkListActivity list = dayList("stu1");
        list.findViewById(R.id.tvCurrentMonth).performClick();
        Intent pick = shadowOf(list).getNextStartedActivity();
        CalendarActivity calendar = open(CalendarActivity.class, pick);
        GridView grid = calendar.findViewById(R.id.calendar_grid);
        // Remembers where day "1" sits in the current month's grid before the month changes.
        int first = ((ArrayAdapter<String>) grid.getAdapter()).getPosition("1");
        calendar.findViewById(R.id.calendar_next).performClick();
        // The position is looked up again because the adapter now holds the next month. Picking a
        // future day there leaves the calendar open.
        grid.performItemClick(null, ((ArrayAdapter<String>) grid.getAdapter()).getPosition("1"), 0);
        assertFalse(calendar.isFinishing());
        calendar.findViewById(R.id.calendar_prev).performClick();
        grid.performItemClick(null, first, 0);
        // The calendar's own result intent is handed to the list. That intent carries the picked
        // day, unlike the null data used elsewhere.
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        settle();
        // substring(0, 8) keeps "yyyy/MM/" (4 + 1 + 2 + 1 characters), so the header must read the
        // first of this month.
        assertTrue(texts(list).contains(TODAY.substring(0, 8) + "01"));
    }

    @Test
    public void teacherEditsTheTextAndTheStudentReadsIt() throws Exception {
        assign("tea1", "101", "语文", TODAY);
        Intent detail = openFirst(dayList("tea1"));
        // Opening from the day list marks the detail intent with "list" = true.
        assertTrue(detail.getBooleanExtra("list", false));
        AuditorWorkActivity work = open(AuditorWorkActivity.class, detail);
        // Toolbar item 1 opens the editor and item 2 there saves. The stored content is then
        // re-read from the server, and also from the student's view.
        menu(work, 1).performClick();
        EditWordActivity edit = open(EditWordActivity.class, shadowOf(work).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.word_edit_content_et)).setText("背诵第二课");
        menu(edit, 2).performClick();
        settle();
        assertEquals("背诵第二课", stored().get("content").getAsString());

        work = open(AuditorWorkActivity.class, openFirst(dayList("stu1")));
        assertTrue(texts(work).contains("背诵第二课"));
    }

    @Test
    public void deleteRemovesTheHomework() throws Exception {
        assign("tea1", "101", "语文", TODAY);
        AuditorWorkActivity work = open(AuditorWorkActivity.class, openFirst(dayList("tea1")));
        work.findViewById(R.id.delete_btn).performClick();
        settle();
        // After the delete both the table and the student's list are empty.
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("homework").size());
        assertFalse(texts(dayList("stu1")).contains("语文"));
    }

    @Test
    public void classMasterForbidsAndPublishesInAudit() throws Exception {
        assign("admin1", "101", "科学", TODAY);
        HomeworkListActivity list = dayList("tea1");
        // tea1 gets toolbar item 2 on the day list when a class master's homework is present.
        // leader1 gets it as GONE at the end.
        assertEquals(View.VISIBLE, menu(list, 2).getVisibility());
        menu(list, 2).performClick();
        HomeworkAdminActivity admin = open(HomeworkAdminActivity.class, shadowOf(list).getNextStartedActivity());
        assertTrue(texts(admin).contains("已发布"));
        // The same toolbar item flips the published state on each pass. The first press stores "否"
        // and hides the homework from students; the second stores "是" and shows it again.
        for (String state : new String[]{"否", "是"}) {
            rows(admin).performItemClick(null, 1, 0);
            AuditorWorkActivity work = open(AuditorWorkActivity.class, shadowOf(admin).getNextStartedActivity());
            menu(work, 2).performClick();
            settle();
            assertEquals(state, stored().get("issumbit").getAsString());
            assertEquals(state.equals("是"), texts(dayList("stu1")).contains("科学"));
            // dayList("stu1") switched the session to the student, so the teacher logs in again
            // before the audit screen is rebuilt.
            login("tea1");
            admin = open(HomeworkAdminActivity.class, null);
        }
        assertEquals(View.GONE, menu(dayList("leader1"), 2).getVisibility());
    }

    @Test
    public void olderEditorAddsHomeworkWithVoiceThatTheOlderDetailShows() throws Exception {
        login("tea1");
        // This older add screen pairs with the ClassSelectActivity of com.selvabex.app.activity,
        // written in full because the work package has a class of the same simple name.
        AddHomeworkActivity add = open(AddHomeworkActivity.class, null);
        ((EditText) add.findViewById(R.id.title_et)).setText("物理");
        ((EditText) add.findViewById(R.id.content_et)).setText("预习第一章");
        add.findViewById(R.id.receiver_lila).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        com.selvabex.app.activity.ClassSelectActivity classes = open(com.selvabex.app.activity.ClassSelectActivity.class, pick);
        tap(classes.findViewById(R.id.listView), "(2)班");
        classes.findViewById(R.id.right_tv).performClick();
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, null);
        File voice = File.createTempFile("voice", ".aac");
        Files.write(voice.toPath(), new byte[]{4, 5, 6});
        add.findViewById(R.id.record_tvs).performClick();
        // The recorder's result carries a Record extra named "record" that points at the
        // three-byte temp file.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("record", new Record("录音1", voice.getPath(), 3)));
        add.findViewById(R.id.right_tv).performClick();
        settle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The stored voice value begins with "http", so the file was uploaded and saved by
        // address.
        assertTrue(stored().get("voice").getAsString().startsWith("http"));

        String key = login("stu2").getSession_key();
        // stu2 reads the list straight from the service, and the first parsed HomeWork is passed
        // to the older detail screen as the "homework" extra.
        HomeWork homework = JsonParser.getHomeWorkList(WcfAccessor.getInstance()
                .getJsonFronNet(new Object[]{key, "", 0, 10}, "homework_my_list")).get(0);
        HomeworkDetailActivity detail = open(HomeworkDetailActivity.class, new Intent().putExtra("homework", homework));
        assertTrue(texts(detail).containsAll(Arrays.asList("物理", "预习第一章", "王老师")));
        // The record view is visible because the homework has a voice attached.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.record).getVisibility());
    }

    @Test
    public void sendingWithoutSubjectOrClassIsRefusedAndLeavingClearsThePicks() throws Exception {
        login("tea1");
        // The controller is kept so the screen can be destroyed at the end.
        ActivityController<AddWordActivity> screen = Robolectric.buildActivity(AddWordActivity.class).setup();
        AddWordActivity add = screen.get();
        // No settle() is needed here: the empty-title toast is checked at once, with nothing sent.
        menu(add, 2).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.work_chooes_subject).performClick();
        // The subject is set directly and the picker's result is returned empty, which mirrors how
        // the first test's pick reaches the form.
        Variables.subject = "数学";
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, null);
        menu(add, 2).performClick();
        settle();
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("homework").size());
        Variables.selectedPhotoList.add(new Photo("", "/a.jpg", "", 1, true));
        // Destroying the add screen must empty the shared photo list that was filled just before.
        screen.destroy();
        assertTrue(Variables.selectedPhotoList.isEmpty());
    }

    @Test
    public void studentIsOfferedNoAddOrAuditEvenWhenListedAsMaster() throws Exception {
        JsonObject master = new JsonObject();
        master.addProperty("classid", "101");
        master.addProperty("userid", 1);
        // Adds a class-master row for class 101 directly to the server table before the student
        // logs in.
        server.table("classMasters").add(master);
        HomeworkListActivity list = dayList("stu1");
        // Both lookups return null: the student's toolbar has neither item.
        assertNull(menu(list, 1));
        assertNull(menu(list, 2));
    }
}
