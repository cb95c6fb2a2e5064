/*
 * Tests the class moments feed (MomentsActivity) against the SchoolServer, along with posting
 * (SendActivity), a person's page, a post's detail, class choice and the offline cache. Posts are
 * seeded straight through add_class_dynamic_news. as() logs in and also saves the user in
 * MyPreference, where LoginActivity leaves it. freshStatics nulls the static fields of DbManager
 * and MyPreference by reflection, so each test starts with no cache and no preferences. Rows are
 * read through the adapter with the two header rows skipped. Further pages are fetched by
 * selecting the last row and reporting an idle scroll.
 */
package com.selvator.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordevex.handler.WcfAccessor;
import com.selvabex.app.activity.PhotoTest;
import com.selvabex.greendao.User;
import com.selvabex.test.SchoolTestBase;
import com.selvabex.yanxiaobenbu.R;
import com.selvator.chooseimgs.ChoosePicsActivity;
import com.selvator.ui.view.RefreshListView;
import com.selvator.utils.DbManager;
import com.selvator.utils.MyPreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircleTest extends SchoolTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The cache and the preferences are process-wide statics: each test starts without them. */
    @Before
    public void freshStatics() throws Exception {
        // The first name of each pair picks the class ("helper" selects DbManager, the other pair
        // selects MyPreference), and both names in the pair are fields set to null. So
        // DbManager.helper, DbManager.manager, MyPreference.instance and MyPreference.mPreferences
        // are cleared. field.set(null, ...) works only on static fields.
        for (String[] f : new String[][]{{"helper", "manager"}, {"instance", "mPreferences"}}) {
            Class<?> c = f[0].equals("helper") ? DbManager.class : MyPreference.class;
            for (String name : f) {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /** Logged in as LoginActivity leaves it: the user kept in MyPreference. */
    private void as(String username) throws Exception {
        // login() sets Variables.userInfo, and the same user is stored in MyPreference as well.
        MyPreference.getInstance(app).setUserInfo(login(username));
    }

    private void post(String username, String classid, String text) throws Exception {
        User u = login(username);
        // Parameters in order: class id, session key, text, two empty slots, the author's
        // username, one empty slot.
        WcfAccessor.getInstance().getJsonFronNet(new Object[]{classid, u.getSession_key(), text, "", "", u.getUsername(), ""}, "add_class_dynamic_news");
    }

    private MomentsActivity moments() throws Exception {
        MomentsActivity m = Robolectric.buildActivity(MomentsActivity.class).setup().get();
        settle();
        return m;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Rows of a RefreshListView: its pull header and the screen's header come first. */
    private static View row(Activity a, int i) {
        ListView list = (ListView) a.findViewById(R.id.listview);
        // i + 2 skips the two header rows. getView is given no view to reuse, so the row is built
        // from the adapter for that position.
        return list.getAdapter().getView(i + 2, null, list);
    }

    private static int rows(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.listview);
        // Subtracts the two header rows and one more row at the end. For example, 10 posts give a
        // count of 13.
        return list.getAdapter().getCount() - 3;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String comment(View row, int i) {
        // Each comment line is a group of TextViews whose texts are concatenated, giving the
        // "stu1:  加油" form asserted below.
        ViewGroup line = (ViewGroup) ((ViewGroup) row.findViewById(R.id.comments_content)).getChildAt(i);
        StringBuilder s = new StringBuilder();
        for (int k = 0; k < line.getChildCount(); k++) {
            s.append(((TextView) line.getChildAt(k)).getText());
        }
        return s.toString();
    }

    /** Scrolls a feed to its end, which asks for the next page. */
    private void loadMore(Activity a) throws Exception {
        RefreshListView list = (RefreshListView) a.findViewById(R.id.listview);
        // Selecting the last row and idling the looper lays it out before the idle scroll state is
        // reported, which is what asks for the next page.
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
    }

    private void send(MomentsActivity m, String text) throws Exception {
        ((EditText) m.findViewById(R.id.edt_input)).setText(text);
        m.findViewById(R.id.btn_send).performClick();
        settle();
    }

    @Test
    public void teacherPostsTextAndPhotoAndTheFeedShowsItOnTop() throws Exception {
        File photo = new File(app.getCacheDir(), "spring.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The media provider is registered for MediaStore's authority with the one photo, so the
        // album picker lists that file.
        PhotoTest.MediaProvider.files = Arrays.asList(photo);
        Robolectric.setupContentProvider(PhotoTest.MediaProvider.class, MediaStore.AUTHORITY);
        post("tea1", "101", "早读");
        as("tea1");
        MomentsActivity m = moments();
        m.findViewById(R.id.title_bar_right_menu).performClick();
        Intent sendIntent = shadowOf(m).getNextStartedActivity();
        SendActivity send = open(SendActivity.class, sendIntent);
        ((EditText) send.findViewById(R.id.edt_content)).setText("春游照片");
        ((GridView) send.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txt_choose).performClick();
        Intent album = shadowOf(send).getNextStartedActivity();
        ChoosePicsActivity choose = open(ChoosePicsActivity.class, album);
        ((GridView) choose.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        choose.findViewById(R.id.right_btn).performClick();
        // The picker's own result code and intent are returned, so the chosen photo travels in the
        // intent.
        shadowOf(send).receiveResult(album, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        send.findViewById(R.id.right_btn).performClick();
        settle();

        assertTrue(send.isFinishing());
        shadowOf(m).receiveResult(sendIntent, Activity.RESULT_OK, null);
        settle();
        // Two rows: the post seeded before and the new one, with the new one on top.
        assertEquals(2, rows(m));
        assertEquals("春游照片", text(row(m, 0), R.id.content));
        row(m, 0).findViewById(R.id.one_pic).performClick();
        ShowPicActivity viewer = open(ShowPicActivity.class, shadowOf(m).getNextStartedActivity());
        assertTrue(texts(viewer).contains("1/1"));
        // Index 1 is the new post, because the seeded post was stored first.
        JsonObject stored = server.table("dynamics").get(1).getAsJsonObject();
        assertEquals("101", stored.get("classid").getAsString());
        assertEquals(1, stored.getAsJsonArray("photos").size());
    }

    @Test
    public void pullingDownShowsNewPostsAndScrollingToTheEndLoadsTheNextPage() throws Exception {
        for (int i = 1; i <= 11; i++) {
            post("tea1", "101", "第" + i + "条");
        }
        as("stu1");
        MomentsActivity m = moments();
        // Eleven posts give a first page of 10. One load adds the eleventh, the oldest, at index
        // 10.
        assertEquals(10, rows(m));
        loadMore(m);
        assertEquals(11, rows(m));
        assertEquals("第1条", text(row(m, 10), R.id.content));
        RefreshListView list = (RefreshListView) m.findViewById(R.id.listview);

        post("tea1", "101", "新的");
        // Scrolls to the top first, since the pull only refreshes from there.
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        // A drag 600 pixels down at x = 10: down at y 0, move to 600, release at 600. This counts
        // as a pull and reloads the feed, putting the newest post first.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
        settle();
        assertEquals(12, rows(m));
        assertEquals("新的", text(row(m, 0), R.id.content));
    }

    @Test
    public void memberLikesAndCommentsThenTheAuthorRepliesToTheComment() throws Exception {
        post("tea1", "101", "运动会");
        as("stu1");
        MomentsActivity m = moments();
        // Like first, then open the comment input on the same row, so both show under one post.
        row(m, 0).findViewById(R.id.layout_zan).performClick();
        settle();
        row(m, 0).findViewById(R.id.layout_comments).performClick();
        send(m, "加油");
        assertEquals("stu1", text(row(m, 0), R.id.zan_members));
        assertEquals("stu1:  加油", comment(row(m, 0), 0));

        as("tea1");
        m = moments();
        ((ViewGroup) row(m, 0).findViewById(R.id.comments_content)).getChildAt(0).performClick();
        send(m, "谢谢");
        assertEquals("tea1回复stu1:  谢谢", comment(row(m, 0), 1));
        assertNotEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoadMoreIsTriedAgainForTheSamePage() throws Exception {
        for (int i = 1; i <= 11; i++) {
            post("tea1", "101", "第" + i + "条");
        }
        as("stu1");
        MomentsActivity m = moments();
        row(m, 0).findViewById(R.id.head_img).performClick();
        // The same check runs on the feed and on the person page opened from row 0's avatar. A
        // load that fails offline must be asked for again once the service is reachable, ending
        // with 11 rows and the oldest post last.
        for (Activity a : new Activity[]{m, open(PersonActivity.class, shadowOf(m).getNextStartedActivity())}) {
            network(false);
            loadMore(a);
            network(true);
            loadMore(a);
            assertEquals(11, rows(a));
            assertEquals("第1条", text(row(a, 10), R.id.content));
        }
    }

    @Test
    public void avatarOpensThatPersonsPostsAndAPostOpensItsDetail() throws Exception {
        post("tea1", "101", "第一条");
        post("stu1", "101", "学生的");
        post("tea1", "102", "第二条");
        as("stu1");
        MomentsActivity m = moments();
        // In class 101, stu1 sees its own post at row 0 and tea1's at row 1, so this avatar opens
        // tea1's page.
        row(m, 1).findViewById(R.id.head_img).performClick();
        PersonActivity p = open(PersonActivity.class, shadowOf(m).getNextStartedActivity());

        assertEquals("王老师的动态", text(p.getWindow().getDecorView(), R.id.title));
        // The person page lists tea1's posts from both classes, newest first.
        assertEquals(2, rows(p));
        assertEquals("第二条", text(row(p, 0), R.id.content));
        ((ListView) p.findViewById(R.id.listview)).performItemClick(null, 3, 0);
        DynamicDetailActivity d = open(DynamicDetailActivity.class, shadowOf(p).getNextStartedActivity());
        assertTrue(texts(d).contains("第一条"));
    }

    @Test
    public void choosingAnotherClassShowsOnlyThatClasssFeedAndIsKept() throws Exception {
        post("tea1", "101", "一班的");
        post("tea1", "102", "二班的");
        as("tea1");
        MomentsActivity m = moments();
        assertEquals(1, rows(m));
        assertEquals("一班的", text(row(m, 0), R.id.content));

        m.findViewById(R.id.txt_grade).performClick();
        Intent chooser = shadowOf(m).getNextStartedActivity();
        ChooseGradActivity c = open(ChooseGradActivity.class, chooser);
        GridView grid = (GridView) c.findViewById(R.id.gridview);
        // The chooser shows four classes, and item 1 is class (2).
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 0);
        shadowOf(m).receiveResult(chooser, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        settle();

        assertEquals("一年级(2)班", text(m.getWindow().getDecorView(), R.id.txt_grade));
        assertEquals(1, rows(m));
        assertEquals("二班的", text(row(m, 0), R.id.content));
        // A new feed screen opens on the chosen class, so the choice outlives the screen.
        m = moments();
        assertEquals("二班的", text(row(m, 0), R.id.content));
    }

    @Test
    public void offlineTheCachedFeedShowsPageByPage() throws Exception {
        for (int i = 1; i <= 10; i++) {
            post("tea1", "101", "第" + i + "条");
        }
        post("tea1", "101", "缓存的");
        as("tea1");
        // Loading both pages online fills the cache with all 11 posts. freshStatics runs only
        // before the test, so the cache stays for the offline screen.
        loadMore(moments());
        // With no active network the new feed reads the cache, shows the network-error toast, and
        // still serves the second page.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MomentsActivity m = moments();
        assertEquals("缓存的", text(row(m, 0), R.id.content));
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        loadMore(m);
        assertEquals(11, rows(m));
        assertEquals("第1条", text(row(m, 10), R.id.content));
    }

    @Test
    public void anEmptyPostIsRefusedAndAFailedUploadClosesItsDialog() throws Exception {
        as("tea1");
        // Sets the class in the preferences, since SendActivity is opened here without the feed.
        MyPreference.getInstance(app).setMomentClassid("101");
        SendActivity send = open(SendActivity.class, new Intent(app, SendActivity.class));
        send.findViewById(R.id.right_btn).performClick();
        settle();
        assertEquals(app.getString(R.string.empty_content), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("dynamics").size());

        ((EditText) send.findViewById(R.id.edt_content)).setText("春游");
        network(false);
        send.findViewById(R.id.right_btn).performClick();
        settle();
        // The failed upload shows the network toast and dismisses its progress dialog.
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
