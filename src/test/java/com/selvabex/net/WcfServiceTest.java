/*
 * Calls the SOAP client WcfAccessor and the task wrappers directly against the SchoolServer, with
 * no screens. A successful login answers user JSON that Gson maps to User, and errors are read
 * back through JsonParser.isSuccess and getErrorCode. ParamsTask wraps one service call, and
 * CompoundTask joins the answers of its tasks with "@%". A wrong parameter count or a stopped
 * server makes a task answer the string "wcf_error" instead of throwing.
 */
package com.selvabex.net;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lordevex.handler.WcfAccessor;
import com.selvabex.greendao.User;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.task.CompoundTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.test.SchoolTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class WcfServiceTest extends SchoolTestBase {

    /**
     * The varargs become the parameter array, and the method name goes second, as getJsonFronNet
     * takes them.
     */
    private String call(String method, Object... params) throws Exception {
        return WcfAccessor.getInstance().getJsonFronNet(params, method);
    }

    @Test
    public void loginAndRightsThroughSoap() throws Exception {
        User user = new Gson().fromJson(call("login", "admin1", "123456"), User.class);
        assertNotNull(user.getSession_key());
        assertEquals("赵主任", user.getName());
        assertEquals("tea", user.getUsertype());

        // A wrong password still returns JSON, which isSuccess rejects and whose error code holds
        // the message.
        String wrong = call("login", "admin1", "bad");
        assertFalse(JsonParser.isSuccess(wrong));
        assertEquals("用户名或密码错误", JsonParser.getErrorCode(wrong));

        JsonObject rights = new Gson().fromJson(call("get_user_right", user.getSession_key()), JsonObject.class);
        // Rights come back as the strings "true" and "false", not JSON booleans.
        assertEquals("true", rights.get("isnoticeadmin").getAsString());
        assertEquals("false", rights.get("ishqlader").getAsString());

        assertFalse(JsonParser.isSuccess(call("get_user_right", "no-such-key")));
    }

    @Test
    public void tasksAnswerWcfErrorWhenTheServiceFails() throws Exception {
        String key = login("stu1").getSession_key();
        ParamsTask rights = new ParamsTask(new Object[]{key}, "get_user_right");
        ParamsTask rightsAgain = new ParamsTask(new Object[]{key}, "get_user_right");
        // The compound answer equals both single answers joined in order with "@%".
        assertEquals(rights.call() + "@%" + rightsAgain.call(),
                new CompoundTask("both", rights, rightsAgain).call());
        // Passing the key twice gives get_user_right a parameter it does not take, and the task
        // answers "wcf_error".
        assertEquals("wcf_error", new ParamsTask(new Object[]{key, key}, "get_user_right").call());

        server.stop();
        assertEquals("wcf_error", new ParamsTask(new Object[]{key}, "get_user_right").call());
        // With the service stopped, the compound built from tasks that succeeded earlier also
        // answers "wcf_error", so their earlier answers are not reused.
        assertEquals("wcf_error", new CompoundTask(1, rights, rightsAgain).call());
    }
}
