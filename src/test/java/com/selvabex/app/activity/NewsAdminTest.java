/*
 * Robolectric tests for the administration of news and comments, run against the fake server of
 * SchoolTestBase, whose "news" and "comments" tables are read by id. They cover uploading an
 * article with a captioned photo, the ManageNewsActivity and ManageCommentActivity lists, the
 * older admin_msg manager with AdminNewsActivity, paging, failed loads and a login with no admin
 * columns. A row is acted on by tapping it to open its action bar and then tapping the action's
 * view, with run() after each step so the server call and the list refresh finish. Text fields are
 * filled through the EditTextActivity round trip in edit(). run() and withText() are static so
 * NewsTest reuses them.
 */
package com.selvabex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordevex.handler.WcfAccessor;
import com.selvabex.app.admin_msg.AdminNewsActivity;
import com.selvabex.base.Variables;
import com.selvabex.beans.Photo;
import com.selvabex.beans.SchoolNews;
import com.selvabex.json.JsonParser;
import com.selvabex.test.SchoolTestBase;
import com.selvabex.yanxiaobenbu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsAdminTest extends SchoolTestBase {

    @Before
    public void clearMenus() {
        // The column lists are static, so both are cleared to keep lists from an earlier test out
        // of this one.
        Variables.adminSchoolMenuList = null;
        Variables.schoolMenuList = null;
    }

    private JsonObject news(String id) {
        return row("news", id);
    }

    private JsonObject comment(String id) {
        return row("comments", id);
    }

    /**
     * Linear scan comparing the id as a string. It returns null once the row has been deleted,
     * which the delete tests assert.
     */
    private JsonObject row(String table, String id) {
        for (JsonElement e : server.table(table)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Like settle(), with the main clock kept in step, so the pull-to-refresh scrolls that start and end a load run. */
    static void run() throws InterruptedException {
        // Sixty rounds of 40 ms give about 2.4 s of real time for worker threads, and the same
        // amount of main-clock time for scrolls and posted work.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(40);
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
        }
    }

    /** The first visible view under root showing the text. */
    static View withText(View root, String text) {
        // Only the view's own visibility is tested, so children of a hidden group are still
        // searched. The search goes depth first in child order and returns the first match.
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the list row showing the text, then the view of its action bar. */
    private void rowAction(ListView list, String text, int actionId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (withText(row, text) != null) {
                // Child indexes count only the laid-out rows, so the first visible position is
                // added to get the adapter position the item click needs.
                int position = list.getFirstVisiblePosition() + i;
                // The item click opens the row's action bar, which has to be shown before its
                // action view is clicked.
                list.performItemClick(row, position, position);
                row.findViewById(actionId).performClick();
                return;
            }
        }
        // Only rows laid out at the moment are searched, so a row scrolled out of view fails here.
        throw new AssertionError("no row " + text);
    }

    /** A finger drags the list far down and lets go. */
    private static void pullDown(View list) {
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 30}, {MotionEvent.ACTION_MOVE, 50},
                {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            // MotionEvent.obtain takes down time, event time, action, x, y and meta state. x stays
            // at 100 and only y changes: short steps from 10 to 50, then a jump to 600 that is
            // held on release.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
    }

    /** What a pull-up at the end of the list calls. */
    private static void pullUp(PullToRefreshBase<ListView> view) throws Exception {
        // The listener sits in a private field of the library, so it is read by reflection and its
        // pull-up callback is called directly, without a gesture. If the field is absent, this
        // throws NoSuchFieldException.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(view)).onPullUpToRefresh(view);
    }

    private List<SchoolNews> publicNews(String column) throws Exception {
        // Calls getnewslist directly through WcfAccessor and parses the answer with JsonParser, so
        // the public side of a column is checked apart from any screen.
        return JsonParser.getSchoolNewsList(WcfAccessor.getInstance().getJsonFronNet(new Object[]{column, 0, 10, ""}, "getnewslist"));
    }

    private boolean listed(List<SchoolNews> list, String title) {
        for (SchoolNews n : list) {
            if (n.getNews_title().equals(title)) return true;
        }
        return false;
    }

    /** Types the text in the EditTextActivity just started and hands its result back. */
    private void edit(Activity from, String text) {
        // Takes the next started-for-result request, so it must run right after the tap that opens
        // the editor.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        Activity edit = Robolectric.buildActivity(EditTextActivity.class, request.intent).setup().get();
        ((EditText) edit.findViewById(R.id.content_et)).setText(text);
        // The editor's confirm view is found by its label 完成, not by its id.
        withText(edit.getWindow().getDecorView(), "完成").performClick();
        // Hands the editor's result code and intent back to the calling screen with the original
        // request, as a return from the editor would.
        shadowOf(from).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    private UploadNewsActivity openUpload(String username) throws Exception {
        login(username);
        // The selected photo list is static, so it is cleared to keep photos picked in another
        // test out of this upload.
        Variables.selectedPhotoList.clear();
        UploadNewsActivity activity = Robolectric.buildActivity(UploadNewsActivity.class).setup().get();
        run();
        return activity;
    }

    @Test
    public void uploadPutsAnUnpublishedArticleWithACaptionedPhotoInTheChosenColumn() throws Exception {
        UploadNewsActivity activity = openUpload("admin1");
        activity.findViewById(R.id.title_edit_bt).performClick();
        edit(activity, "运动会通知");
        activity.findViewById(R.id.content_edit_bt).performClick();
        edit(activity, "周五举行运动会");

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "track.jpg");
        // A small file with known bytes, so the server's copy can be compared byte for byte below.
        Files.write(file.toPath(), "photo".getBytes());
        activity.findViewById(R.id.add_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alnum).performClick();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        // The album screen is not run. The photo is put into the shared selection list directly,
        // and the screen is told the pick succeeded with no result data.
        Variables.selectedPhotoList.add(new Photo("1", file.getPath(), "cache", file.length(), true));
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, null);
        run();
        ListView pics = (ListView) activity.findViewById(R.id.pic_listview);
        // Tapping the photo row opens the caption editor, filled by the edit call below.
        pics.performItemClick(pics.getChildAt(0), 0, 0);
        edit(activity, "起跑");

        activity.findViewById(R.id.upload_news).performClick();
        ListView columns = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // The two clicks walk the column dialog, second row then first. With the seeded columns
        // this ends on column 021701, as asserted below.
        columns.performItemClick(null, 2, 2);
        columns.performItemClick(null, 0, 0);
        run();
        JsonObject added = news("9");
        assertEquals("021701", added.get("column").getAsString());
        // The new article, stored with id 9, starts unpublished with status "0".
        assertEquals("0", added.get("status").getAsString());
        assertEquals("周五举行运动会", added.get("content").getAsString());
        JsonObject photo = added.getAsJsonArray("images").get(0).getAsJsonObject();
        assertEquals("起跑", photo.get("title").getAsString());
        // The photo's bytes land in the server's file directory under the file's own name.
        assertEquals("photo", new String(Files.readAllBytes(new File(server.filesDir, "track.jpg").toPath())));
    }

    @Test
    public void uploadWithoutATitleIsRefused() throws Exception {
        UploadNewsActivity activity = openUpload("admin1");
        activity.findViewById(R.id.content_edit_bt).performClick();
        edit(activity, "周五举行运动会");
        activity.findViewById(R.id.upload_news).performClick();
        assertEquals("请添加标题", ShadowToast.getTextOfLatestToast());
        // No column dialog appears, so the missing title is caught before a column is chosen.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void manageNewsPublishesForbidsAndDeletesAnArticle() throws Exception {
        login("admin1");
        Activity activity = Robolectric.buildActivity(ManageNewsActivity.class).setup().get();
        run();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refresh_lv)).getRefreshableView();
        // forbid_tv toggles. On this unpublished article the first tap sets status "1", and the
        // article appears in public column 0201.
        rowAction(list, "冬季运动会报名开始", R.id.forbid_tv);
        run();
        assertEquals("1", news("6").get("status").getAsString());
        assertTrue(listed(publicNews("0201"), "冬季运动会报名开始"));

        // A second tap on the same view hides the article from the public column again.
        rowAction(list, "冬季运动会报名开始", R.id.forbid_tv);
        run();
        assertFalse(listed(publicNews("0201"), "冬季运动会报名开始"));
        rowAction(list, "冬季运动会报名开始", R.id.delete_tv);
        run();
        assertNull(news("6"));
        // After the delete, the row is gone from both the table and the screen.
        assertFalse(texts(activity).contains("冬季运动会报名开始"));
    }

    @Test
    public void aCommentIsPublishedThenDeleted() throws Exception {
        login("admin1");
        Activity activity = Robolectric.buildActivity(ManageCommentActivity.class).setup().get();
        run();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refresh_lv)).getRefreshableView();
        // The release view sets the comment's status to "1"; the delete then removes the row.
        rowAction(list, "希望明年再创佳绩", R.id.release_tv);
        run();
        assertEquals("1", comment("c2").get("status").getAsString());
        rowAction(list, "希望明年再创佳绩", R.id.delete_tv);
        run();
        assertNull(comment("c2"));
        assertFalse(texts(activity).contains("希望明年再创佳绩"));
    }

    @Test
    public void aShortLoadMoreOfCommentsEndsPullingUp() throws Exception {
        // Nine copies of comment c1, with ids c10 to c18, make the list longer than the seed
        // alone.
        for (int i = 0; i < 9; i++) {
            JsonObject copy = comment("c1").deepCopy();
            copy.addProperty("id", "c1" + i);
            server.table("comments").add(copy);
        }
        login("admin1");
        Activity activity = Robolectric.buildActivity(ManageCommentActivity.class).setup().get();
        run();
        PullToRefreshListView lv = (PullToRefreshListView) activity.findViewById(R.id.refresh_lv);
        // Calls the load-more path directly, the same callback a pull-up at the end of the list
        // reaches.
        pullUp(lv);
        run();
        // Subtracting 2 leaves out the two adapter rows that are not comments. After the short
        // load more, the mode falls back to pulling from the start only.
        assertEquals(12, lv.getRefreshableView().getAdapter().getCount() - 2);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, lv.getMode());
    }

    @Test
    public void aColumnSwitchThatFailsLeavesNoOldRowToTap() throws Exception {
        login("admin1");
        Activity activity = Robolectric.buildActivity(ManageNewsActivity.class).setup().get();
        run();
        // From here on every getAdmNews call throws, so the column switch below fails.
        server.register("getAdmNews", c -> { throw new Exception("down"); });
        ListView menu = (ListView) activity.findViewById(R.id.menu_list);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        run();
        // After the failed switch, the previous column's article must be off screen, so no old row
        // is left to tap.
        assertFalse(texts(activity).contains("冬季运动会报名开始"));
    }

    @Test
    public void aFailedLoadMoreOfTheOlderManagerAsksForTheSamePageAgain() throws Exception {
        // Eight copies of article 4, ids 40 to 47, titled 旧闻0 to 旧闻7 and dated 2000-01-01 to
        // 2000-01-08, give the column enough rows to page.
        for (int i = 0; i < 8; i++) {
            JsonObject copy = news("4").deepCopy();
            copy.addProperty("id", "4" + i);
            copy.addProperty("title", "旧闻" + i);
            copy.addProperty("date", "2000-01-0" + (i + 1));
            server.table("news").add(copy);
        }
        login("admin1");
        // Starts the older list directly for column 0201, without going through its column menu.
        Activity list = Robolectric.buildActivity(AdminNewsActivity.class, new Intent()
                .putExtra("title", "学校新闻").putExtra("id", "0201").putExtra("type", "school")).setup().get();
        run();
        ListView lv = (ListView) list.findViewById(R.id.refresh_lv);
        // The first load more runs with the network off and fails; the second runs with the
        // network on.
        network(false);
        more(lv);
        network(true);
        more(lv);
        // Eleven article rows after the retry show that the retry fetched the page the failed call
        // had asked for.
        assertEquals(11, lv.getAdapter().getCount() - 2);
    }

    @Test
    public void aUserWithoutAdminColumnsGetsTheNoRightMessage() throws Exception {
        login("tea1");
        Activity activity = Robolectric.buildActivity(ManageNewsActivity.class).setup().get();
        run();
        // tea1 has no admin columns, so the loading text shows the no-right message.
        assertEquals("您没有管理此栏目的权限", ((TextView) activity.findViewById(R.id.loading_tv)).getText().toString());
    }

    @Test
    public void olderManagerListsColumnsAndPublishesAnArticle() throws Exception {
        login("admin1");
        // The older manager in admin_msg shares its simple name with this package's
        // ManageNewsActivity, so it is written in full.
        Activity menu = Robolectric.buildActivity(com.selvabex.app.admin_msg.ManageNewsActivity.class).setup().get();
        run();
        ListView columns = (ListView) menu.findViewById(R.id.manage_news_list);
        columns.performItemClick(columns.getChildAt(0), 0, 0);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The first column opens the article list for column 0201.
        assertEquals("0201", intent.getStringExtra("id"));

        Activity list = Robolectric.buildActivity(AdminNewsActivity.class, intent).setup().get();
        run();
        assertTrue(texts(list).contains("学校新闻"));
        // The first visible 发布 view publishes article 6.
        withText(list.getWindow().getDecorView(), "发布").performClick();
        run();
        assertEquals("1", news("6").get("status").getAsString());

        // a refresh that fails leaves no old row whose buttons index the emptied list
        server.register("getAdmNews", c -> { throw new Exception("down"); });
        // A pull-down refresh, which the registered handler makes fail.
        pullDown(list.findViewById(R.id.refresh_lv));
        run();
        assertFalse(texts(list).contains("冬季运动会报名开始"));
    }
}
