/*
 * Logs the user in. A tap on login_btn checks that both fields are filled and sends name and
 * password as the "login" call. onSuccess reads a User from the reply and treats a missing
 * session_key as failure. On success it stores the user in the user table and in MyPreference,
 * makes it Variables.userInfo and closes the screen.
 */
package com.selvabex.app.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.db.GreenDaoManager;
import com.selvabex.dialog.LoadingDialog;
import com.selvabex.greendao.User;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.yanxiaobenbu.R;
import com.selvator.utils.MyPreference;

import java.util.Date;

/**
 * 登录界面: the user is kept in the user table and in MyPreference, so the next start restores it.
 */
public class LoginActivity extends WcfActivity implements View.OnClickListener {

    private EditText username_et, pwd_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        toolbar.setTitle(R.string.login);
        username_et = (EditText) findViewById(R.id.login_username);
        pwd_et = (EditText) findViewById(R.id.login_pwd);
        setOnClickListener(this, R.id.login_btn);
    }

    @Override
    public void onClick(View v) {
        String username = username_et.getText().toString().trim();
        // Only the name is trimmed; spaces in the password are sent as typed.
        String pwd = pwd_et.getText().toString();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
            toast("请输入用户名和密码");
            return;
        }
        // The name comes before the password in the parameter array, and the LoadingDialog goes
        // with the task.
        execute(new ParamsTask(new Object[]{username, pwd}, "login", "login", new LoadingDialog(this)));
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        User user = gson.fromJson(result, User.class);
        // A reply with no session_key, such as an error reply, still parses into a User with a
        // null key, so the error code from the same text is shown instead.
        if (user == null || user.getSession_key() == null) {
            toast(JsonParser.getErrorCode(result));
            return false;
        }
        // Stamps the login time on the record saved just below.
        user.setDate(new Date());
        // The password the service sends back is not kept on the phone.
        user.setPwd(null);
        GreenDaoManager.getInstance().addNote(user);
        // The same User goes to the database, the preferences and Variables, so the next start can
        // restore it.
        MyPreference.getInstance(this).setUserInfo(user);
        Variables.userInfo = user;
        // Clears Variables.admin so no value set before this login remains.
        Variables.admin = null;
        toast("登录成功");
        finish();
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        toast("网络异常,登录失败");
    }
}
