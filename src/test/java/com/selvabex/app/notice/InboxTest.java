/*
 * Checks, as user tea1, that opening the older inbox screen lists the seeded notices under its
 * heading and resets the pending "通知" dot count to zero. It then checks that tapping the "运动会报名"
 * row starts the details screen for that notice. The row lookup and the click reuse NoticeTest's
 * static helpers, which return the intent the inbox started, so the details activity can be built
 * from it.
 */
package com.selvabex.app.notice;

import android.app.Activity;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.app.activity.InboxActivity;
import com.selvabex.baidu.push.PushDotManager;
import com.selvabex.test.SchoolTestBase;
import com.selvabex.yanxiaobenbu.NoticeDetailsActivity;
import com.selvabex.yanxiaobenbu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older inbox (InboxActivity extends DotCountActivity).
 */
public class InboxTest extends SchoolTestBase {

    @Test
    public void olderInboxListsTheNoticesAndClearsTheDot() throws Exception {
        login("tea1");
        PushDotManager dots = PushDotManager.getInstance(RuntimeEnvironment.getApplication());
        // The dot is raised before the activity is built, so a count of zero afterwards can only
        // come from the inbox's own startup.
        dots.increase("通知");
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        settle();
        assertTrue(texts(inbox).containsAll(Arrays.asList("收件箱", "运动会报名", "期中考试安排")));
        assertEquals(0, dots.getCount("通知"));
        ListView lv = ((PullToRefreshListView) inbox.findViewById(R.id.refresh_lv)).getRefreshableView();
        Activity details = Robolectric.buildActivity(NoticeDetailsActivity.class,
                NoticeTest.click(inbox, lv, NoticeTest.rowWith(lv, "运动会报名"))).setup().get();
        settle();
        assertTrue(texts(details).containsAll(Arrays.asList("内容详情", "运动会报名")));
    }
}
