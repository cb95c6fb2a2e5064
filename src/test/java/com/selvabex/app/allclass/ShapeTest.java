/*
 * Drives the class feed screens through Robolectric: each test seeds posts on the test server,
 * then clicks through the screens as a user would and checks both the views and the server tables.
 * post() sends a news item as a given user and returns the new id. open() and next() build
 * screens, next() taking the intent the previous screen started. row(), rows() and text() read the
 * feed list beneath its header. The intent field is shared: each next() overwrites it, so a
 * receiveResult that passes it must follow the next() that opened the answering screen.
 */
package com.selvabex.app.allclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordevex.handler.WcfAccessor;
import com.selvabex.app.LaunchActivity;
import com.selvabex.app.activity.AlbumOneActivity;
import com.selvabex.app.activity.PhotoTest;
import com.selvabex.app.activity.ShowPicActivity3;
import com.selvabex.app.allclass.beans.GradeClass;
import com.selvabex.db.UserPreferences;
import com.selvabex.greendao.User;
import com.selvabex.test.SchoolTestBase;
import com.selvabex.yanxiaobenbu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShapeTest extends SchoolTestBase {

    /**
     * Logs the author in because the request carries that user's session key and name. Since this
     * switches the current user, tests log the reader in again afterwards. The id is read from the
     * last row of the dynamics table, where the new post lands.
     */
    private String post(String username, String classid, String text) throws Exception {
        User u = login(username);
        WcfAccessor.getInstance().getJsonFronNet(new Object[]{classid, u.getSession_key(), text, "", "", u.getUsername(), ""}, "add_class_dynamic_news");
        return server.table("dynamics").get(server.table("dynamics").size() - 1).getAsJsonObject().get("id").getAsString();
    }

    /** Opens the screen, lets its requests finish. */
    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        settle();
        return c;
    }

    /**
     * Intent of the screen the latest next() opened, passed back to receiveResult. The photo test
     * keeps the poster's intent in its own variable because the album's next() replaces this one.
     */
    private Intent intent;

    /** The screen that activity started last, opened. */
    private <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so another call
        // yields the screen started after it, or null.
        intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** The feed with class 101 chosen. */
    private ShapeSingleActivity feed() throws Exception {
        UserPreferences.getInstance().saveClassId(new GradeClass("一年级(1)班", "101", true));
        return open(ShapeSingleActivity.class, null).get();
    }

    /**
     * Going through the wrapped adapter skips the list's header rows, so i counts posts, with 0
     * the newest. Each call builds a view with nothing to recycle, so a row is fetched again after
     * any change.
     */
    private static View row(ShapeSingleActivity feed, int i) {
        ListView list = (ListView) feed.findViewById(R.id.graded_main_xlist);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
    }

    private static int rows(ShapeSingleActivity feed) {
        return ((HeaderViewListAdapter) ((ListView) feed.findViewById(R.id.graded_main_xlist)).getAdapter()).getWrappedAdapter().getCount();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Types into the comment or reply editor and sends. */
    private void write(Activity editor, String text) throws Exception {
        ((EditText) editor.findViewById(R.id.edit_conent_edit)).setText(text);
        ((com.selvabex.base.activity.BaseActivity) editor).toolbar.findViewById(1).performClick();
        // Send is the toolbar child with id 1 in both editors, reached through the BaseActivity
        // cast. Settling lets its request finish before callers check toasts, result codes or
        // tables.
        settle();
    }

    @Test
    public void postWithPhotoShowsAtTopOfFeed() throws Exception {
        post("stu1", "101", "早上好");
        login("tea1");
        ShapeSingleActivity feed = feed();
        feed.toolbar.findViewById(1).performClick();
        ActivityController<ShapeDynamicActivity> poster = next(feed, ShapeDynamicActivity.class);
        Intent toPoster = intent;

        File pic = new File(poster.get().getCacheDir(), "DCIM/a.jpg");
        // Files.write creates no missing directories, hence mkdirs first.
        pic.getParentFile().mkdirs();
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        // the photo test's media store, holding this one file
        Field files = PhotoTest.MediaProvider.class.getDeclaredField("files");
        files.setAccessible(true);
        // set(null, …) works because the field is static. Once the provider is registered under
        // the media store authority, the album's queries are answered from this one-file list.
        files.set(null, Arrays.asList(pic));
        Robolectric.setupContentProvider(PhotoTest.MediaProvider.class, MediaStore.AUTHORITY);
        GridView grid = (GridView) poster.get().findViewById(R.id.shape_dynamic_grid);
        // Cell 0 of the empty grid starts the album. After one photo is picked the grid has two
        // cells, one beyond the photos.
        grid.performItemClick(null, 0, 0);
        AlbumOneActivity album = next(poster.get(), AlbumOneActivity.class).get();
        GridView photos = (GridView) album.findViewById(R.id.pic_gridview);
        photos.getAdapter().getView(0, null, photos).performClick();
        album.findViewById(R.id.ok_tv).performClick();
        // intent now holds the album's intent, so the album's own result code and data reach the
        // poster as the answer to that request.
        shadowOf(poster.get()).receiveResult(intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertEquals(2, grid.getAdapter().getCount());
        // four cells fill the grid's width inside its paddings
        int width = poster.get().getResources().getDisplayMetrics().widthPixels - grid.getPaddingLeft() - grid.getPaddingRight();
        // Integer division: with 470 pixels left after the paddings, each cell is 117 pixels wide
        // and the remainder of 2 is dropped.
        assertEquals(width / 4, grid.getAdapter().getView(0, null, grid).findViewById(R.id.picture).getLayoutParams().width);
        ((EditText) poster.get().findViewById(R.id.shape_dynamic_edit)).setText("春游照片");
        poster.get().toolbar.findViewById(1).performClick();
        settle();
        assertTrue(poster.get().isFinishing());

        // The poster's result, under its own intent, makes the feed load again; the rows read
        // below come from that reload.
        shadowOf(feed).receiveResult(toPoster, Activity.RESULT_OK, null);
        settle();
        View top = row(feed, 0);
        View second = row(feed, 1);
        assertEquals("春游照片", text(top, R.id.content));
        assertEquals("王老师", text(top, R.id.name));
        // each row's grid keeps its own photos
        assertEquals(1, ((GridView) top.findViewById(R.id.gridView)).getAdapter().getCount());
        assertEquals(0, ((GridView) second.findViewById(R.id.gridView)).getAdapter().getCount());
        ((GridView) top.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        Intent viewer = shadowOf(feed).getNextStartedActivity();
        assertEquals(ShowPicActivity3.class.getName(), viewer.getComponent().getClassName());
        String url = viewer.getStringArrayListExtra("pathList").get(0);
        // The server table keeps insertion order, the reverse of the feed, so the teacher's post
        // is its index 1. The viewer must get exactly the URL stored for that post's first photo.
        assertEquals(url, server.table("dynamics").get(1).getAsJsonObject().getAsJsonArray("photos").get(0).getAsString());
    }

    @Test
    public void openPostCommentAndReply() throws Exception {
        post("stu1", "101", "今天下雨");
        login("tea1");
        ShapeSingleActivity feed = feed();
        row(feed, 0).findViewById(R.id.comment).performClick();
        ActivityController<ShapeDetailActivity> detail = next(feed, ShapeDetailActivity.class);
        assertTrue(texts(detail.get()).contains("今天下雨"));

        detail.get().toolbar.findViewById(1).performClick();
        ActivityController<EditContentActivity> comment = next(detail.get(), EditContentActivity.class);
        write(comment.get(), "记得带伞");
        assertEquals(5, shadowOf(comment.get()).getResultCode());
        // The detail screen is brought up to date by pause() and resume(), not by a delivered
        // result.
        detail.pause().resume();
        settle();
        assertTrue(texts(detail.get()).contains("记得带伞"));

        ExpandableListView list = (ExpandableListView) detail.get().findViewById(R.id.shape_detail_list);
        list.performItemClick(null, 2, 0);
        ActivityController<ReplyDialogueActivity> thread = next(detail.get(), ReplyDialogueActivity.class);
        // a tap on the comment header opens no reply
        ((ListView) thread.get().findViewById(R.id.reply_dialogue_xlist)).performItemClick(null, 1, 0);
        assertNull(shadowOf(thread.get()).getNextStartedActivity());
        thread.get().findViewById(R.id.reply_dialogue_comment).performClick();
        ActivityController<EditReplyActivity> reply = next(thread.get(), EditReplyActivity.class);
        write(reply.get(), "好的");
        assertTrue(reply.get().isFinishing());
        detail.pause().resume();
        settle();
        assertTrue(texts(detail.get()).contains("1 条回复 >"));
        // Index 1 because the comment sent earlier in this test is index 0 of the same table.
        JsonObject r = server.table("dynamicReplies").get(1).getAsJsonObject();
        assertEquals("王老师", r.get("auth").getAsString());
        assertEquals("好的", r.get("content").getAsString());
    }

    /**
     * The editor opens straight from an intent carrying the post id under DyId. Text of spaces
     * only must be refused just like empty text.
     */
    @Test
    public void emptyCommentIsRefused() throws Exception {
        String id = post("tea1", "101", "通知");
        EditContentActivity comment = open(EditContentActivity.class,
                new Intent().putExtra("DyId", id)).get();
        write(comment, "   ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("dynamicReplies").size());
        assertFalse(comment.isFinishing());
    }

    @Test
    public void likeAPost() throws Exception {
        post("stu1", "101", "运动会");
        login("tea1");
        ShapeSingleActivity feed = feed();
        row(feed, 0).findViewById(R.id.praise).performClick();
        settle();
        assertEquals(",王老师", text(row(feed, 0), R.id.who_praise));
    }

    /**
     * If PAGE_NUM were 10, the loop posts 第0条 to 第10条, eleven in all. Page one holds the ten
     * newest, leaving only 第0条 for page two. Had the failed attempt advanced the page, the retry
     * would ask past it and 第0条 would never show.
     */
    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        for (int i = 0; i <= ShapeSingleActivity.PAGE_NUM; i++) post("tea1", "101", "第" + i + "条");
        ShapeSingleActivity feed = feed();
        assertEquals(ShapeSingleActivity.PAGE_NUM, rows(feed));
        ListView list = (ListView) feed.findViewById(R.id.graded_main_xlist);
        network(false);
        more(list);
        network(true);
        more(list);
        assertEquals(ShapeSingleActivity.PAGE_NUM + 1, rows(feed));
        assertEquals("第0条", text(row(feed, ShapeSingleActivity.PAGE_NUM), R.id.content));
    }

    @Test
    public void deleteOnlyOwnPostAfterConfirming() throws Exception {
        post("stu1", "101", "别人的");
        post("tea1", "101", "我的");
        // post() logged tea1 in last, so the feed opens as tea1: row 0 is its own post and row 1
        // the student's.
        ShapeSingleActivity feed = feed();
        row(feed, 1).findViewById(R.id.layout_group).performLongClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        row(feed, 0).findViewById(R.id.layout_group).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, server.table("dynamics").size());
        assertEquals(1, rows(feed));
        assertEquals("别人的", text(row(feed, 0), R.id.content));
    }

    /**
     * No class is saved here, so the feed opens on a dialog whose positive button leads to the
     * class chooser. Class 102's post shows only after the chooser's result comes back.
     */
    @Test
    public void chooseClassThenChangeIt() throws Exception {
        post("stu2", "102", "二班的消息");
        login("tea1");
        LaunchActivity launch = open(LaunchActivity.class, null).get();
        shadowOf(launch.getListView()).performItemClick(((ArrayAdapter<String>) launch.getListAdapter()).getPosition("班级圈"));
        ShapeSingleActivity feed = next(launch, ShapeSingleActivity.class).get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ShapeChangeGradeActivity chooser = next(feed, ShapeChangeGradeActivity.class).get();
        ListView classes = (ListView) chooser.findViewById(R.id.shape_change_grade_xlist);
        assertEquals("一年级(2)班", text(classes.getAdapter().getView(2, null, classes), R.id.change_grade_name));
        classes.performItemClick(null, 2, 0);
        assertEquals(ShapeSingleActivity.ChangeCode, shadowOf(chooser).getResultCode());
        // intent still holds the chooser's intent from the next() above, which matches the result
        // to the request that opened the chooser.
        shadowOf(feed).receiveResult(intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        settle();
        assertEquals("二班的消息", text(row(feed, 0), R.id.content));
        assertEquals("一年级(2)班", ((TextView) feed.findViewById(R.id.xlist_head).findViewById(R.id.group_item_name)).getText().toString());
    }
}
