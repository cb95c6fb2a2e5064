/*
 * Robolectric tests of the OA hub: the launcher list, login gating, fetched admin rights, the
 * session key in the schedule page, and push dots. login and settle come from SchoolTestBase. Each
 * test builds its own activities and checks the next started Intent or the views.
 */
package com.selvabex.app;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selvabex.app.activity.WebActivity;
import com.selvabex.app.login.LoginActivity;
import com.selvabex.baidu.push.PushDotManager;
import com.selvabex.baidu.push.PushHoldService;
import com.selvabex.base.Variables;
import com.selvabex.test.SchoolTestBase;
import com.selvabex.yanxiaobenbu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OaTest extends SchoolTestBase {

    @Test
    public void launcherListsTheHubAndConfiguresTheService() throws Exception {
        // List position 0 leads to OaActivity and position 4 to LoginActivity.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ListView list = launch.getListView();
        assertEquals("OA办公", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        assertEquals(OaActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).performItemClick(4);
        assertEquals(LoginActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        // Launching also sets up the WcfAccessor configuration.
        assertNotNull(com.lordevex.handler.WcfAccessor.getInstance().getWcfConfiguration());
    }

    @Test
    public void gatedTileAsksForLoginThenRightsAreFetched() throws Exception {
        OaActivity oa = Robolectric.buildActivity(OaActivity.class).setup().get();
        // With no one logged in, the vote tile starts LoginActivity instead of its page.
        oa.findViewById(R.id.vote).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(oa).getNextStartedActivity().getComponent().getClassName());

        login("admin1");
        // A fresh OaActivity after the admin1 login fetches the rights into Variables.admin. The
        // values are compared as strings, not booleans.
        Robolectric.buildActivity(OaActivity.class).setup();
        settle();
        assertEquals("true", Variables.admin.getIsnoticeadmin());
        assertEquals("false", Variables.admin.getIshqlader());
    }

    @Test
    public void scheduleTileCarriesTheSessionKey() throws Exception {
        // The user that login returns supplies the key the schedule URL must end with.
        String key = login("tea1").getSession_key();
        OaActivity oa = Robolectric.buildActivity(OaActivity.class).setup().get();
        oa.findViewById(R.id.schdelu).performClick();
        Intent web = shadowOf(oa).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // The Intent from the schedule tile is started for real, so the test can read what its
        // WebView loaded.
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("sessionkey=" + key));
    }

    @Test
    public void pushedTitleShowsItsDotAndRaisesTheBadge() throws Exception {
        OaActivity oa = Robolectric.buildActivity(OaActivity.class).setup().get();
        PushDotManager dots = PushDotManager.getInstance(oa);
        // The count is compared with its earlier value rather than with zero.
        int before = dots.getTotalCount();
        // The push title picks which tile's dot lights; this title maps to vote_dot.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushHoldService.class).putExtra("title", "投票");
        Robolectric.buildService(PushHoldService.class, push).startCommand(0, 1);
        settle();
        assertEquals(View.VISIBLE, oa.findViewById(R.id.vote_dot).getVisibility());
        assertEquals(before + 1, dots.getTotalCount());
    }
}
