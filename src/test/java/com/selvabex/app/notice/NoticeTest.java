/*
 * Drives the notice screens under Robolectric as seeded users: the received list with its read and
 * unread icons, the details screen and its picture gallery, picking recipients by group and by
 * search, the sent box with its read lists, paging, and composing and sending a notice with a
 * photo. Tests read and edit the fake server's tables through server, so a test can seed an image
 * or extra rows and then check what the app wrote back. Recipient state is shared through static
 * Variables fields, which clearNoticeState resets before each test. rowWith and click are
 * package-visible so InboxTest can reuse them.
 */
package com.selvabex.app.notice;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lordevex.handler.WcfAccessor;
import com.selvabex.app.activity.AddNoticeActivity;
import com.selvabex.app.activity.ShowPicActivity3;
import com.selvabex.app.login.UserAdmin;
import com.selvabex.base.Variables;
import com.selvabex.beans.ContactMember;
import com.selvabex.json.JsonParser;
import com.selvabex.test.SchoolTestBase;
import com.selvabex.yanxiaobenbu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes drawables paint real pixels into their bitmaps, which centreColour
 * needs in order to read a state icon's colour.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeTest extends SchoolTestBase {

    @Before
    public void clearNoticeState() {
        // The contact caches are nulled and the selection lists replaced with fresh empty ones
        // because these statics outlive a test, and choosingRecipientsByGroupAndBySearch asserts
        // the exact size and order of the selection.
        Variables.teaContactList = null;
        Variables.stuContactList = null;
        Variables.teaSelectedList = new ArrayList<ContactMember>();
        Variables.stuSelectedList = new ArrayList<ContactMember>();
    }

    /** Logs in and loads the rights as OaActivity does. */
    private void enter(String username) throws Exception {
        // login returns the user info, and its session key is the only argument of the
        // get_user_right call; the JSON that call returns is parsed into Variables.admin and stays
        // there for the rest of the test.
        String key = login(username).getSession_key();
        Variables.admin = new Gson().fromJson(WcfAccessor.getInstance().getJsonFronNet(new Object[]{key}, "get_user_right"), UserAdmin.class);
    }

    /** The list row showing the given text, or null. */
    static View rowWith(ListView lv, String text) {
        // Only rows currently laid out are searched (getChildCount, not the adapter count), so a
        // row that is out of view is not found and null comes back; rows without an R.id.title
        // view are skipped.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.title);
            if (title != null && text.equals(title.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    static Intent click(Activity activity, ListView lv, View row) {
        // The position comes from the row view, so it includes any header entries the list puts
        // before the data; performItemClick fires the activity's item listener as a tap would, and
        // the intent that listener started (or null if none) is returned for building the next
        // screen.
        int position = lv.getPositionForView(row);
        lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A finger drag of dy pixels (negative: upwards) on the pull-to-refresh view. */
    private static void pull(View view, int dy) {
        // All events share the down time t; the moves are spaced 10 ms apart and the up event
        // comes 320 ms after the down.
        long t = android.os.SystemClock.uptimeMillis();
        // The drag starts 10 px in from the edge it moves away from: near the bottom for an upward
        // drag, near the top for a downward one.
        float x = view.getWidth() / 2f, y = dy < 0 ? view.getHeight() - 10 : 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Thirty equal steps cover dy. For example, dy = -300 on an 800 px tall view starts at y =
        // 790 and moves 10 px up per step to end at 490, where ACTION_UP is sent.
        for (int i = 1; i <= 30; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 30f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static int centreColour(ImageView view) {
        // The drawable must be a BitmapDrawable, or the cast throws; the pixel is returned as
        // packed ARGB, the form the tests compare against.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void receivedListMarksUnreadAndDetailMarksRead() throws Exception {
        enter("tea1");
        // The object is held by reference, so the later state assert sees what the app wrote back
        // to this server row.
        JsonObject notice = server.table("receiveNotices").get(2).getAsJsonObject();
        // One saved file is appended, so the details gallery must hold exactly one picture and the
        // viewer's pathList must start with this same stored value.
        notice.getAsJsonArray("images").add(server.saveFile("p1.png", new byte[]{1}));
        ActivityController<NoticeActivity> controller = Robolectric.buildActivity(NoticeActivity.class).setup();
        NoticeActivity list = controller.get();
        settle();
        ListView lv = list.refresh_lv.getRefreshableView();
        View unread = rowWith(lv, "运动会报名");
        View read = rowWith(lv, "期中考试安排");
        // The unread and the read row must show different state icon colours at their centre
        // pixel.
        assertEquals(0xffe53935, centreColour((ImageView) unread.findViewById(R.id.state_iv)));
        assertEquals(0xffbdbdbd, centreColour((ImageView) read.findViewById(R.id.state_iv)));

        Activity details = Robolectric.buildActivity(NoticeDetailsActivity.class, click(list, lv, unread)).setup().get();
        settle();
        assertTrue(texts(details).contains("运动会报名"));
        assertEquals("1", notice.get("state").getAsString());
        Gallery gallery = (Gallery) details.findViewById(R.id.notice_icon_gallery);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        assertEquals(1, gallery.getAdapter().getCount());
        // Tapping gallery item 0 must start ShowPicActivity3 with the image's stored path first in
        // pathList.
        gallery.performItemClick(null, 0, 0);
        Intent viewer = shadowOf(details).getNextStartedActivity();
        assertEquals(ShowPicActivity3.class.getName(), viewer.getComponent().getClassName());
        assertEquals(notice.getAsJsonArray("images").get(0).getAsString(), viewer.getStringArrayListExtra("pathList").get(0));

        // The list is paused and resumed as when returning from the details screen; the row is
        // then looked up again, since its view may have been rebuilt, and it must now show the
        // read colour.
        controller.pause().resume();
        settle();
        assertEquals(0xffbdbdbd, centreColour((ImageView) rowWith(lv, "运动会报名").findViewById(R.id.state_iv)));
    }

    /** The first view under root that is a TextView with the given id and text, or null. */
    private static View find(View root, int id, String text) {
        // The walk is depth-first, with children in order, and the first match wins; a view
        // matches only if its id, its type and its exact text all agree.
        if (root.getId() == id && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (a direct child of the list) holding the view. */
    private static View rowOf(View view, View list) {
        // The view must lie under list; otherwise the climb runs past it to a parent that is not a
        // View, and an exception is thrown.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void choosingRecipientsByGroupAndBySearch() throws Exception {
        enter("admin1");
        ActivityController<ChooesContactsActivity> chooser = Robolectric.buildActivity(ChooesContactsActivity.class).setup();
        settle();
        chooser.get().findViewById(R.id.notifcation_index_teacher).performClick();
        // This intent builds ContactsGroupActivity and is later passed to receiveResult, so that
        // the chooser sees the group screen's result.
        Intent groupIntent = shadowOf(chooser.get()).getNextStartedActivity();
        ActivityController<ContactsGroupActivity> group = Robolectric.buildActivity(ContactsGroupActivity.class, groupIntent).setup();
        settle();

        // search by pinyin and tick 王老师
        group.get().findViewById(R.id.search_tv).performClick();
        Intent searchIntent = shadowOf(group.get()).getNextStartedActivity();
        // The group screen is paused while search runs and resumed afterwards, as happens to a
        // screen that is covered and then uncovered.
        group.pause();
        ActivityController<ContactsSearchActivity> search = Robolectric.buildActivity(ContactsSearchActivity.class, searchIntent).setup();
        // Typing the pinyin "wang" must narrow the result list to a single entry, whose select
        // frame is then ticked.
        search.get().clear_et.setText("wang");
        settle();
        ListView found = (ListView) search.get().findViewById(R.id.listView);
        assertEquals(1, found.getAdapter().getCount());
        found.getChildAt(0).findViewById(R.id.select_child_frame).performClick();
        // On the search screen, the toolbar button with id 1 confirms the pick and must finish the
        // screen.
        search.get().toolbar.findViewById(1).performClick();
        assertTrue(search.get().isFinishing());
        group.resume();
        settle();

        // tick the whole 后勤处 group
        ExpandableListView ex = group.get().ex_refresh_lv.getRefreshableView();
        // find locates the group's name view, rowOf climbs to its list row, and that row's select
        // frame ticks the whole group.
        rowOf(find(ex, R.id.group_name, "后勤处"), ex).findViewById(R.id.select_group_frame).performClick();
        // Toolbar id 2 on the group screen commits the selection; the order follows the order of
        // ticking, with the search pick first and then the 后勤处 member.
        group.get().toolbar.findViewById(2).performClick();
        assertEquals(2, Variables.teaSelectedList.size());
        assertEquals("王老师", Variables.teaSelectedList.get(0).getMemberName());
        assertEquals("孙队长", Variables.teaSelectedList.get(1).getMemberName());

        // The chooser gets RESULT_OK for the group request, and its summary must then show the
        // count "已选2人".
        shadowOf(chooser.get()).receiveResult(groupIntent, Activity.RESULT_OK, null);
        assertTrue(texts(chooser.get()).contains("已选2人"));
    }

    @Test
    public void sentBoxShowsWhoHasRead() throws Exception {
        enter("admin1");
        NoticeActivity list = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        // For admin1, toolbar id 1 must start AddNoticeActivity and toolbar id 2 must start
        // SendBoxActivity.
        list.toolbar.findViewById(1).performClick();
        assertEquals(AddNoticeActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        list.toolbar.findViewById(2).performClick();
        Intent toBox = shadowOf(list).getNextStartedActivity();
        assertEquals(SendBoxActivity.class.getName(), toBox.getComponent().getClassName());
        SendBoxActivity box = Robolectric.buildActivity(SendBoxActivity.class, toBox).setup().get();
        settle();
        ListView lv = box.refresh_lv.getRefreshableView();
        assertTrue(texts(box).containsAll(Arrays.asList("运动会报名", "期中考试安排")));
        Activity detail = Robolectric.buildActivity(OutBoxDetailActivity.class, click(box, lv, rowWith(lv, "期中考试安排"))).setup().get();
        settle();
        // The outbox details must name both the recipients who have read the notice and those who
        // have not.
        assertTrue(texts(detail).containsAll(Arrays.asList("通知详情", "期中考试安排", "已读：王老师", "未读：张小明")));
    }

    @Test
    public void pagingStopsAtAShortPage() throws Exception {
        enter("tea1");
        // Ten copies of the first seeded notice, each with a fresh id, are added so that the first
        // page comes back full, which the Mode.BOTH check below relies on.
        for (int i = 0; i < 10; i++) {
            JsonObject more = server.table("receiveNotices").get(0).getAsJsonObject().deepCopy();
            more.addProperty("id", server.newId("receiveNotices"));
            server.table("receiveNotices").add(more);
        }
        NoticeActivity list = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        settle();
        assertEquals(Mode.BOTH, list.refresh_lv.getMode());
        // pull up from the end of the list
        ListView lv = list.refresh_lv.getRefreshableView();
        // Scrolling to the last item puts the list at its end, where an upward pull asks for the
        // next page rather than a refresh.
        lv.setSelection(lv.getCount() - 1);
        settle();
        pull(list.refresh_lv, -300);
        settle();
        // The adapter count includes two entries that are not notices, hence the minus 2; after
        // the second page is appended, 12 notices must be listed.
        assertEquals(12, list.refresh_lv.getRefreshableView().getAdapter().getCount() - 2);
        // The second page came back short, so loading more is switched off, leaving only
        // pull-from-start, and the end-of-list toast is shown.
        assertEquals(Mode.PULL_FROM_START, list.refresh_lv.getMode());
        assertEquals(list.getString(R.string.success_loadmore_end), ShadowToast.getTextOfLatestToast());
    }

    /** AddNoticeActivity with the title, the text and 王老师 as recipient (when withRecipient) filled in. */
    private AddNoticeActivity compose(String title, boolean withRecipient) throws Exception {
        AddNoticeActivity add = Robolectric.buildActivity(AddNoticeActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.title_et)).setText(title);
        ((EditText) add.findViewById(R.id.content_et)).setText("周五下午开家长会");
        // Picking is simulated. The chooser intent is only checked, not run; instead, the first
        // member of the second teacher group from get_contacts_tea is put straight into
        // teaSelectedList, and RESULT_OK is delivered as if the chooser had returned.
        if (withRecipient) {
            add.findViewById(R.id.receiver_lila).performClick();
            Intent chooser = shadowOf(add).getNextStartedActivity();
            assertEquals(ChooesContactsActivity.class.getName(), chooser.getComponent().getClassName());
            String contacts = WcfAccessor.getInstance().getJsonFronNet(new Object[]{Variables.userInfo.getSession_key()}, "get_contacts_tea");
            Variables.teaSelectedList.add(JsonParser.getTeacherContactsList(contacts).get(1).getMemberList().get(0));
            shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, null);
        }
        return add;
    }

    /** The device's media store, as far as the camera intent needs it: a scanned file gets a content URI. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Whatever the method name or arguments, call answers with the same image content URI
         * under EXTRA_STREAM; every other override does nothing and returns null, 0 or true.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/1"));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void sendingWithARecipientAndAPhoto() throws Exception {
        enter("admin1");
        // The fake media store is registered before composing, so that the camera step below can
        // reach MediaStore.AUTHORITY.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        AddNoticeActivity add = compose("家长会", true);
        GridView grid = (GridView) add.findViewById(R.id.gridView);
        // The last grid cell is the one tapped here; it opens the dialog whose take_photo button
        // starts the camera intent.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        Intent camera = shadowOf(add).getNextStartedActivity();
        // The camera is simulated by writing these bytes to AddNoticeActivity.temp_path before
        // RESULT_OK is delivered; the same bytes must later be served back from the uploaded
        // image's URL.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(new File(AddNoticeActivity.temp_path).toPath(), photo);
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        // right_tv sends the notice; a successful send shows the "发送成功" toast and finishes the
        // screen.
        add.findViewById(R.id.right_tv).performClick();
        settle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        JsonObject in = last(server.table("receiveNotices"));
        assertEquals("3", in.get("userId").getAsString());
        assertEquals("家长会", in.get("title").getAsString());
        assertEquals("0", in.get("state").getAsString());
        // The stored image entry is a URL that the fake server serves, and reading it back must
        // give exactly the photo bytes.
        try (InputStream served = new URL(in.getAsJsonArray("images").get(0).getAsString()).openStream()) {
            assertArrayEquals(photo, served.readAllBytes());
        }
        JsonObject sent = last(server.table("sendNotices"));
        assertEquals("4", sent.get("userId").getAsString());
        assertEquals("家长会", sent.get("title").getAsString());
    }

    private static JsonObject last(JsonArray rows) {
        // The array must be non-empty, or get(-1) throws.
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    @Test
    public void anEmptyTitleOrNoRecipientIsRefusedBeforeAnyCall() throws Exception {
        enter("admin1");
        // The sendNotices row count is taken first, so the end of the test can show that neither
        // refused attempt reached the server.
        int rows = server.table("sendNotices").size();
        // The empty title is refused even though a recipient is set; the second attempt has a
        // title but no recipient and must be refused by the other check.
        AddNoticeActivity add = compose("", true);
        add.findViewById(R.id.right_tv).performClick();
        settle();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        add = compose("家长会", false);
        add.findViewById(R.id.right_tv).performClick();
        settle();
        assertEquals("接收人不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(rows, server.table("sendNotices").size());
    }

    @Test
    public void aFailedSendShowsTheServiceMessage() throws Exception {
        enter("admin1");
        AddNoticeActivity add = compose("家长会", true);
        // Replacing the session key after composing makes only the send call fail; the toast must
        // carry the service's own message, and the screen stays open.
        Variables.userInfo.setSession_key("expired");
        add.findViewById(R.id.right_tv).performClick();
        settle();
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void olderDetailsMarksReadAndLoadsThePictures() throws Exception {
        enter("tea1");
        JsonObject notice = server.table("receiveNotices").get(2).getAsJsonObject();
        notice.getAsJsonArray("images").add(server.saveFile("p1.png", new byte[]{1}));
        // This older details screen takes the notice id and title from intent extras; opening it
        // with id "3" must mark the row at index 2 as read.
        Intent intent = new Intent().putExtra("id", "3").putExtra("title", "运动会报名");
        // The fully qualified name selects the yanxiaobenbu details screen rather than the
        // NoticeDetailsActivity in this package.
        Activity details = Robolectric.buildActivity(com.selvabex.yanxiaobenbu.NoticeDetailsActivity.class, intent).setup().get();
        settle();
        assertTrue(texts(details).containsAll(Arrays.asList("内容详情", "运动会报名")));
        assertEquals("1", notice.get("state").getAsString());
        assertEquals(1, ((Gallery) details.findViewById(R.id.notice_icon_gallery)).getAdapter().getCount());
    }
}
