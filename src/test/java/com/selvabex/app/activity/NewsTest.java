/*
 * Robolectric tests of the public school-news screen: one tab per news column, each tab listing
 * its column's articles, an article tap opening NewsDetailActivity, and a retry message when there
 * are no columns. shownList() finds the pull-to-refresh list inside the fragment of the pager's
 * current page. The waiting and the text search come from NewsAdminTest.
 */
package com.selvabex.app.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.base.Variables;
import com.selvabex.test.SchoolTestBase;
import com.selvabex.yanxiaobenbu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends SchoolTestBase {

    @Before
    public void clearMenus() {
        // Clears the static column lists left by an earlier test.
        Variables.schoolMenuList = null;
        Variables.adminSchoolMenuList = null;
    }

    private FragmentActivity openSchoolNews() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(SchoolNesActicity.class).setup().get();
        NewsAdminTest.run();
        return activity;
    }

    private PullToRefreshListView shownList(FragmentActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        int page = pager.getCurrentItem();
        // The fragment's view exists only once its page has been created, so this is called after
        // run().
        return (PullToRefreshListView) ((com.selvabex.adapter.impl.NewsPagerAdapter) pager.getAdapter())
                .getFragment(page).getView().findViewById(R.id.refresh_lv);
    }

    @Test
    public void schoolNewsShowsOneTabPerColumnAndEachColumnsArticles() throws Exception {
        FragmentActivity activity = openSchoolNews();
        List<String> texts = texts(activity);
        assertTrue(texts.containsAll(java.util.Arrays.asList("学校新闻", "校园动态", "通知公告")));
        assertTrue(texts.contains("我校获市科技创新大赛一等奖"));
        // Article 6, which NewsAdminTest finds in public column 0201 only after publishing it, is
        // absent here.
        assertFalse(texts.contains("冬季运动会报名开始"));

        NewsAdminTest.withText(activity.getWindow().getDecorView(), "校园动态").performClick();
        NewsAdminTest.run();
        assertTrue(texts(activity).contains("图书馆新书上架"));
        // two articles: the short page turns pull-up loading off
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, shownList(activity).getMode());
    }

    @Test
    public void anArticleOpensNewsDetailOnItsPage() throws Exception {
        FragmentActivity activity = openSchoolNews();
        ListView list = shownList(activity).getRefreshableView();
        list.performItemClick(null, 1, 0); // the cover header
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Position 2 opens the first article, id 4, with a URL that ends in that id.
        list.performItemClick(null, 2, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra("newsId"));
        assertTrue(intent.getStringExtra("newsUrl").endsWith("/news/4"));
    }

    @Test
    public void noColumnsShowsTheEmptyState() throws Exception {
        // With the column entry removed from the server data, the screen shows its retry message.
        server.db.remove("newsColumns");
        FragmentActivity activity = openSchoolNews();
        assertEquals("暂无校园新闻,可点击重试", ((TextView) activity.findViewById(R.id.indicate_tv)).getText().toString());
    }
}
