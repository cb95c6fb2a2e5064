/*
 * Walks both roles through the older homework list. A teacher posts homework through the
 * send_homework call. A student then sees it without the right_rela control, with the dot cleared.
 * The teacher then deletes it from the row's dialog, which empties the homework table and the
 * screen.
 */
package com.selvabex.app.activity;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordevex.handler.WcfAccessor;
import com.selvabex.baidu.push.PushDotManager;
import com.selvabex.test.SchoolTestBase;
import com.selvabex.yanxiaobenbu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older homework list (HomeworkShowActivity, a LaunchActivity entry).
 */
public class HomeworkShowTest extends SchoolTestBase {

    @Test
    public void olderListShowsClearsTheDotAndDeletes() throws Exception {
        String key = login("tea1").getSession_key();
        // Posted straight through WcfAccessor. The array holds the call's positional parameters,
        // session key first.
        WcfAccessor.getInstance().getJsonFronNet(new Object[]{key, "", "101", "化学", "实验报告", "", "", "", "", ""}, "send_homework");
        PushDotManager dots = PushDotManager.getInstance(RuntimeEnvironment.getApplication());
        // Raised before the student opens the list, so the list is shown to clear it.
        dots.increase("作业");
        login("stu1");
        HomeworkShowActivity show = Robolectric.buildActivity(HomeworkShowActivity.class).setup().get();
        settle();
        assertTrue(texts(show).contains("化学"));
        // right_rela stays GONE for a student.
        assertEquals(View.GONE, show.findViewById(R.id.right_rela).getVisibility());
        assertEquals(0, dots.getCount("作业"));

        login("tea1");
        show = Robolectric.buildActivity(HomeworkShowActivity.class).setup().get();
        settle();
        ((PullToRefreshListView) show.findViewById(R.id.refresh_lv)).getRefreshableView().performItemClick(null, 1, 0);
        // The delete button sits in the dialog that the row click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        settle();
        // Checks both the stored table and the shown texts.
        assertEquals(0, server.table("homework").size());
        assertFalse(texts(show).contains("化学"));
    }
}
