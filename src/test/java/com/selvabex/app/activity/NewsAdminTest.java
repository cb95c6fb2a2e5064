package com.selvabex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvabex.app.admin_msg.AdminNewsActivity;
import com.selvabex.base.Variables;
import com.selvabex.test.SchoolTestBase;
import com.selvabex.yanxiaobenbu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsAdminTest extends SchoolTestBase {

    @Before
    public void clearMenus() {
        Variables.adminSchoolMenuList = null;
        Variables.schoolMenuList = null;
    }

    private JsonObject news(String id) {
        for (JsonElement e : server.table("news")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The first visible view under root showing the text. */
    static View withText(View root, String text) {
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

    @Test
    public void olderManagerListsColumnsAndPublishesAnArticle() throws Exception {
        login("admin1");
        Activity menu = Robolectric.buildActivity(com.selvabex.app.admin_msg.ManageNewsActivity.class).setup().get();
        settle();
        ListView columns = (ListView) menu.findViewById(R.id.manage_news_list);
        columns.performItemClick(columns.getChildAt(0), 0, 0);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals("0201", intent.getStringExtra("id"));

        Activity list = Robolectric.buildActivity(AdminNewsActivity.class, intent).setup().get();
        settle();
        assertTrue(texts(list).contains("学校新闻"));
        withText(list.getWindow().getDecorView(), "发布").performClick();
        settle();
        assertEquals("1", news("6").get("status").getAsString());
    }
}
