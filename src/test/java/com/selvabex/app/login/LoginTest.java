package com.selvabex.app.login;

import android.widget.EditText;

import com.selvabex.base.Variables;
import com.selvabex.db.GreenDaoManager;
import com.selvabex.test.SchoolTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends SchoolTestBase {

    private LoginActivity open(String username, String pwd) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(com.selvabex.yanxiaobenbu.R.id.login_username)).setText(username);
        ((EditText) activity.findViewById(com.selvabex.yanxiaobenbu.R.id.login_pwd)).setText(pwd);
        activity.findViewById(com.selvabex.yanxiaobenbu.R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void rightPasswordLogsInAndIsRestoredNextStart() throws Exception {
        LoginActivity activity = open("tea1", "123456");
        settle();
        assertEquals("王老师", Variables.userInfo.getName());
        assertTrue(activity.isFinishing());
        assertEquals(Variables.userInfo.getSession_key(), GreenDaoManager.getInstance().getUser().getSession_key());
    }

    @Test
    public void emptyFieldOrWrongPasswordLeavesUserLoggedOut() throws Exception {
        open("tea1", "");
        settle();
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());

        LoginActivity activity = open("tea1", "wrong");
        settle();
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(Variables.userInfo);
        assertFalse(activity.isFinishing());
    }
}
