/*
 * Checks the announcements screen. Opening it clears its push-dot count and lists the notices, and
 * a row tap opens WebActivity with the detail title and a URL ending in /news/1.
 */
package com.selvabex.app.activity;

import android.app.Activity;
import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.baidu.push.PushDotManager;
import com.selvabex.test.SchoolTestBase;
import com.selvabex.yanxiaobenbu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The announcements list (AfficheActivity). */
public class AfficheTest extends SchoolTestBase {

    @Test
    public void announcementsListTheNoticeColumnClearTheDotAndOpenInWebActivity() throws Exception {
        PushDotManager dots = PushDotManager.getInstance(RuntimeEnvironment.getApplication());
        // Raised before launch, so the check below proves the screen cleared it.
        dots.increase("公告");
        Activity activity = Robolectric.buildActivity(AfficheActivity.class).setup().get();
        NewsAdminTest.run();
        assertEquals(0, dots.getCount("公告"));
        assertTrue(texts(activity).containsAll(Arrays.asList("寒假放假通知", "期末考试安排", "校服征订公告")));

        ((PullToRefreshListView) activity.findViewById(R.id.refresh_lv)).getRefreshableView().performItemClick(null, 1, 1);
        // The item click is at position 1 of the inner ListView, and it is that row's Intent
        // checked here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("公告详情", intent.getStringExtra("title"));
        assertTrue(intent.getStringExtra("url").endsWith("/news/1"));
    }
}
