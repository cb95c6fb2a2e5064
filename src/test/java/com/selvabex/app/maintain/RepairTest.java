/*
 * Tests the repair workflow end to end under Robolectric. A teacher files requests on the newer
 * and the older screens, and an admin approves, rejects, transfers or sends one out for outside
 * repair, which a leader then approves. Paging, recreation and access to the audit entry are
 * checked too. Seed data on the test server holds three requests, the newest with id 3, so a new
 * request gets id 4. Screens are opened with next() from whatever the previous one started. Lists
 * are found inside tab fragments by string tags: -1 for all, 0 for in progress, 1 for passed, 2
 * for rejected.
 */
package com.selvabex.app.maintain;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lordevex.handler.WcfAccessor;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.app.activity.RepairCallActivity;
import com.selvabex.app.activity.ShowPicActivity3;
import com.selvabex.app.login.UserAdmin;
import com.selvabex.app.maintain.beans.MaintianBaen;
import com.selvabex.baidu.push.PushDotManager;
import com.selvabex.base.Variables;
import com.selvabex.beans.Photo;
import com.selvabex.test.SchoolTestBase;
import com.selvabex.yanxiaobenbu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RepairTest extends SchoolTestBase {

    /** Logs in and loads the rights as the OA hub does before it opens the repair screens. */
    private void as(String username) throws Exception {
        login(username);
        String json = WcfAccessor.getInstance().getJsonFronNet(new Object[]{Variables.userInfo.getSession_key()}, "get_user_right");
        // The session key comes from Variables.userInfo after login(), so the rights belong to the
        // user just logged in.
        Variables.admin = new Gson().fromJson(json, UserAdmin.class);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Settles after setup, so the screen's first requests have finished when it is returned.
        settle();
        return activity;
    }

    /** Opens the screen that the activity started last. */
    @SuppressWarnings("unchecked")
    private Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Class.forName on the component's class name lets the caller open a screen without naming
        // its type. The cast is unchecked, and a null intent ends in a NullPointerException.
        return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Shows a tab of a repair list screen and returns its list. */
    private ListView tab(FragmentActivity screen, int tabId, String tag) throws Exception {
        screen.findViewById(tabId).performClick();
        settle();
        // findFragmentByTag returns null until the tab's fragment has been added, hence the settle
        // after the click.
        return (ListView) screen.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.all_fragment_xlist);
    }

    /** Opens row i (from 0) of a tab's list. */
    private Activity row(FragmentActivity screen, int tabId, String tag, int i) throws Exception {
        // Position 0 is a header row: the paging test counts one request as 1 + 2 adapter items,
        // so item i sits at position i + 1.
        tab(screen, tabId, tag).performItemClick(null, i + 1, 0);
        return next(screen);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens row i of the audit screen's all tab; row 0 is the newest seed request (id 3, pending, 信息部). */
    private Activity auditItem(String username, int row) throws Exception {
        as(username);
        return row(open(MaintainAudtorActivity.class, null), R.id.maintain_all, "-1", row);
    }

    private JsonObject request(String id) {
        for (int i = 0; i < server.table("repairs").size(); i++) {
            JsonObject r = server.table("repairs").get(i).getAsJsonObject();
            if (r.get("id").getAsString().equals(id)) return r;
        }
        // null when no row has that id; ids are compared as strings.
        return null;
    }

    /** Answers the EditTextActivity the screen opened with the typed text. */
    private void typeInto(Activity screen, int clickId, String typed) {
        screen.findViewById(clickId).performClick();
        // The text goes back under the content extra, and the editor screen itself is never built.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("content", typed));
    }

    @Test
    public void teacherFilesRequestWithPhotoAndFindsItUnderAllAndInProgress() throws Exception {
        as("tea1");
        MaintainAddRepairActivity add = open(MaintainAddRepairActivity.class, null);
        typeInto(add, R.id.trouble_place, "三楼厕所");
        typeInto(add, R.id.trouble_content, "灯不亮");
        GridView grid = (GridView) add.findViewById(R.id.gridView);
        // The last cell of the grid is the one that adds photos.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // Granted before the album button is pressed, so the permission is already held when the
        // dialog acts.
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.alnum).performClick();
        Intent album = shadowOf(add).getNextStartedActivity();
        File photo = new File(add.getCacheDir(), "lamp.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // what the album screen leaves on 确定
        Variables.selectedPhotoList.add(new Photo("1", photo.getPath(), "DCIM", 3, true));
        shadowOf(add).receiveResult(album, Activity.RESULT_OK, null);
        // Toolbar child 1 is the send action.
        add.toolbar.findViewById(1).performClick();
        settle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // There are three seeded requests, so the new one is id 4.
        JsonObject filed = request("4");
        assertEquals("灯不亮", filed.get("nr").getAsString());
        assertEquals(1, filed.getAsJsonArray("image").size());

        MaintainActivity mine = open(MaintainActivity.class, null);
        assertTrue(texts(mine).contains("三楼厕所"));
        // maintain_ing is the in-progress tab, tag 0, and the new request is its newest row.
        Activity detail = row(mine, R.id.maintain_ing, "0", 0);
        assertEquals("灯不亮", text(detail, R.id.maintain_apply_content));
        AdapterView<?> gallery = (AdapterView<?>) detail.findViewById(R.id.maintain_icon_gallery);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        gallery.performItemClick(null, 0, 0);
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowPicActivity3.class.getName(), viewer.getComponent().getClassName());
        // The viewer must get exactly the URL the server stored for the photo.
        assertEquals(filed.getAsJsonArray("image").get(0).getAsString(), viewer.getStringArrayListExtra("pathList").get(0));
    }

    @Test
    public void adminApprovesWithReplyAndTeacherFindsItPassed() throws Exception {
        Activity item = auditItem("admin1", 0);
        assertEquals("申请中", text(item, R.id.maintain_state_audit));
        ((EditText) item.findViewById(R.id.maintain_end_content_audit)).setText("已换网线");
        item.findViewById(R.id.maintain_end_success).performClick();
        settle();
        assertEquals("审核通过", ShadowToast.getTextOfLatestToast());
        assertTrue(item.isFinishing());

        as("tea1");
        // Tag 1 is the passed tab, and the approved seed request is its newest row.
        Activity detail = row(open(MaintainActivity.class, null), R.id.maintain_pass, "1", 0);
        assertEquals("已维修", text(detail, R.id.maintain_state));
        assertEquals("已换网线", text(detail, R.id.maintain_end_content));
        assertEquals("办公楼302", text(detail, R.id.maintain_apply_plaec));
    }

    @Test
    public void rejectedRequestLandsUnderRejected() throws Exception {
        auditItem("admin1", 0).findViewById(R.id.maintain_end_reject).performClick();
        settle();
        as("tea1");
        MaintainActivity mine = open(MaintainActivity.class, null);
        tab(mine, R.id.maintain_reject, "2");
        assertTrue(texts(mine).contains("办公楼302"));
        assertTrue(texts(mine).contains("已拒绝"));
    }

    @Test
    public void outsideRepairThenLeaderAgrees() throws Exception {
        // An outside repair needs the leader too. The admin's click only moves the request to
        // 外修审核中, and the leader's screen labels its approve button 同意外修.
        auditItem("admin1", 0).findViewById(R.id.maintain_apply_organ_repaec).performClick();
        settle();
        assertEquals("已送外修,等待校长审核", ShadowToast.getTextOfLatestToast());

        Activity item = auditItem("leader1", 0);
        assertEquals("外修审核中", text(item, R.id.maintain_state_audit));
        assertEquals("同意外修", text(item, R.id.maintain_end_success));
        item.findViewById(R.id.maintain_end_success).performClick();
        settle();
        assertEquals("已同意外修", ShadowToast.getTextOfLatestToast());

        as("tea1");
        // After the leader agrees, the teacher sees the request under passed, with the leader's
        // state text.
        assertEquals("校长审核通过", text(row(open(MaintainActivity.class, null), R.id.maintain_pass, "1", 0), R.id.maintain_state));
    }

    @Test
    public void transferMovesRequestToTheOtherDepartment() throws Exception {
        Activity item = auditItem("admin1", 0);
        item.findViewById(R.id.maintain_apply_organ_change_audit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("已转交到后勤部", ShadowToast.getTextOfLatestToast());
        assertTrue(item.isFinishing());
        assertEquals(0, request("3").get("classid").getAsInt());
    }

    @Test
    public void auditListLoadsOneMoreAtATimeUntilTheEnd() throws Exception {
        as("admin1");
        MaintainAudtorActivity audit = open(MaintainAudtorActivity.class, null);
        ListView list = tab(audit, R.id.maintain_all, "-1");
        // Two adapter positions are not requests, so one request shows as 1 + 2. Of three more
        // calls, the first two each add one request, giving 3 + 2. The third finds no more and
        // shows the end toast.
        assertEquals(1 + 2, list.getAdapter().getCount());
        for (int more = 0; more < 3; more++) {
            more(list);
        }
        assertEquals(3 + 2, list.getAdapter().getCount());
        assertEquals(audit.getString(R.string.success_loadmore_end), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoadMoreThatFailsIsAskedForAgain() throws Exception {
        for (String user : new String[]{"admin1", "tea1"}) {
            as(user);
            // Both list screens are checked the same way: the audit screen as admin1 and the
            // teacher's own list as tea1.
            FragmentActivity screen = user.equals("admin1") ? open(MaintainAudtorActivity.class, null) : open(MaintainActivity.class, null);
            ListView list = tab(screen, R.id.maintain_all, "-1");
            // The failed call runs with the network off. Had it advanced the page, the retry would
            // fetch a third request, and 食堂, the second request after the header, would not be at
            // position 2.
            network(false);
            more(list);
            network(true);
            more(list);
            // newest first, one a page: 办公楼302, then 食堂
            assertEquals("食堂", ((MaintianBaen) list.getAdapter().getItem(2)).getAddress());
        }
    }

    @Test
    public void recreatedListScreensShowOneListEach() throws Exception {
        as("admin1");
        for (Class<? extends Activity> screen : List.of(MaintainAudtorActivity.class, MaintainActivity.class)) {
            ActivityController<? extends Activity> first = Robolectric.buildActivity(screen).setup();
            settle();
            Activity again = first.recreate().get();
            settle();
            // miantian_fagment holds the tab fragments. After recreate() it must hold one child,
            // not a restored one plus a new one.
            assertEquals(1, ((ViewGroup) again.findViewById(R.id.miantian_fagment)).getChildCount());
        }
    }

    @Test
    public void olderScreensListFileAndDealWithTheSameRequests() throws Exception {
        PushDotManager.getInstance(RuntimeEnvironment.getApplication()).increase("后勤报修");
        as("tea1");
        RepairCallActivity list = open(RepairCallActivity.class, null);
        // Opening the older list clears its push-dot count, which the increase above had set.
        assertEquals(0, PushDotManager.getInstance(list).getCount("后勤报修"));
        assertTrue(texts(list).contains("办公楼302"));
        list.findViewById(R.id.right_image).performClick();
        Activity add = next(list);
        typeInto(add, R.id.trouble_place, "操场");
        typeInto(add, R.id.trouble_content, "篮球架松了");
        add.findViewById(R.id.right_tv).performClick();
        settle();
        // The older form files into the same repairs table, again as id 4.
        assertEquals("篮球架松了", request("4").get("nr").getAsString());

        as("admin1");
        list = open(RepairCallActivity.class, null);
        ((PullToRefreshListView) list.findViewById(R.id.refresh_lv)).getRefreshableView().performItemClick(null, 1, 0);
        // The click above used the inner list of the PullToRefreshListView, where position 1 is
        // the first row after the header.
        Activity deal = next(list);
        deal.findViewById(R.id.right_tv).performClick();
        // Sending with no reply is refused first.
        assertEquals("请输入回复", ShadowToast.getTextOfLatestToast());
        ((ListView) deal.findViewById(R.id.listView)).performItemClick(null, 5, 5);
        // The row clicked above starts the reply editor, which is answered here with the reply
        // text.
        shadowOf(deal).receiveResult(shadowOf(deal).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("content", "已加固"));
        deal.findViewById(R.id.right_tv).performClick();
        settle();
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());

        as("tea1");
        list = open(RepairCallActivity.class, null);
        ((ViewGroup) list.findViewById(R.id.menuLayout)).getChildAt(1).performClick();
        // Child 1 of the menu layout switched the list just above, and its first row is the
        // request the admin handled.
        settle();
        ((PullToRefreshListView) list.findViewById(R.id.refresh_lv)).getRefreshableView().performItemClick(null, 1, 0);
        assertTrue(texts(next(list)).contains("已加固"));
    }

    @Test
    public void requestWithoutPlaceOrContentIsRefused() throws Exception {
        as("tea1");
        MaintainAddRepairActivity add = open(MaintainAddRepairActivity.class, null);
        add.toolbar.findViewById(1).performClick();
        assertEquals("请输入维修地点", ShadowToast.getTextOfLatestToast());
        typeInto(add, R.id.trouble_place, "三楼厕所");
        add.toolbar.findViewById(1).performClick();
        settle();
        assertEquals("请输入维修事项", ShadowToast.getTextOfLatestToast());
        // Still only the three seeded requests.
        assertEquals(3, server.table("repairs").size());
    }

    @Test
    public void auditIsOfferedToRepairAdminOrLeaderOnly() throws Exception {
        as("tea1");
        assertFalse(texts(open(MaintainActivity.class, null)).contains("审核"));
        as("leader1");
        assertTrue(texts(open(MaintainActivity.class, null)).contains("审核"));
        // rights without the leader flag
        Variables.admin = new UserAdmin("false", "false", "true", null, "false", "false");
        assertTrue(texts(open(MaintainActivity.class, null)).contains("审核"));
    }
}
