package com.selvabex.test;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordevex.handler.WcfAccessor;
import com.selvabex.base.Variables;
import com.selvabex.greendao.User;
import com.selvabex.tools.InitUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import school.SchoolServer;

/**
 * Starts the school service stand-in on a free port for each test and points the app at it, as
 * InitUtils does at start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SchoolTestBase {

    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port, and getUrl reports the one actually bound.
        server = SchoolServer.start(0);
        // InitUtils reads the service URL from this property, so it is set before both init calls.
        System.setProperty("wcf.url", server.getUrl());
        InitUtils.initWcfJson(RuntimeEnvironment.getApplication());
        InitUtils.initWcf();
        // These are cleared so no user or admin from an earlier test is still signed in.
        Variables.userInfo = null;
        Variables.admin = null;
        // Static state outlives a test within one Robolectric sandbox.
        Variables.clearPhotoList();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in through the service as the app's LoginActivity does, without the screen. */
    protected User login(String username) throws Exception {
        // Every test account shares the password 123456.
        String json = WcfAccessor.getInstance().getJsonFronNet(new Object[]{username, "123456"}, "login");
        User user = new com.google.gson.Gson().fromJson(json, User.class);
        Variables.userInfo = user;
        return user;
    }

    /** Lets background tasks finish and runs what they posted to the main thread. */
    protected void settle() throws InterruptedException {
        // 50 rounds of 40 ms give background threads about 2 s of real time. Each round runs what
        // they posted. The final idle runs posts delayed by up to 100 ms.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(40);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Points the app at a port where nothing answers, or back at the stand-in. */
    protected void network(boolean up) {
        // Nothing listens on port 1, so every call fails as the network would when down.
        System.setProperty("wcf.url", up ? server.getUrl() : "http://127.0.0.1:1/service2.svc");
        InitUtils.initWcf();
    }

    /** Taps the load-more footer of an XListView and lets the load finish. */
    protected void more(ListView list) throws Exception {
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
        settle();
    }

    /** Every text shown in the activity's window. */
    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Hidden views and their children are skipped, so texts() lists only what is visible.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
