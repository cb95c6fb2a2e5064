// Part of the stand-in for the school's WCF service (see SchoolServer): notices - contacts, send, inbox, sent box.
package school;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class NoticeMethods {

    static void register(SchoolServer s) {
        s.register("get_contacts_tea", c -> {
            if (c.user() == null) {
                return SchoolServer.fail("登录已过期");
            }
            JsonArray groups = new JsonArray();
            for (JsonElement d : s.table("departments")) {
                JsonArray members = new JsonArray();
                for (JsonElement id : d.getAsJsonObject().getAsJsonArray("members")) {
                    members.add(member(userById(s, id.getAsString())));
                }
                groups.add(group(d.getAsJsonObject().get("name").getAsString(), members));
            }
            return SchoolServer.json(groups);
        });

        s.register("get_contacts_stu", c -> {
            if (c.user() == null) {
                return SchoolServer.fail("登录已过期");
            }
            JsonArray groups = new JsonArray();
            for (JsonElement g : s.table("grades")) {
                for (JsonElement cl : g.getAsJsonObject().getAsJsonArray("classes")) {
                    JsonArray members = new JsonArray();
                    for (JsonElement u : s.table("users")) {
                        JsonObject user = u.getAsJsonObject();
                        if ("stu".equals(user.get("usertype").getAsString()) && user.has("classid")
                                && user.get("classid").getAsString().equals(cl.getAsJsonObject().get("id").getAsString())) {
                            members.add(member(user));
                        }
                    }
                    groups.add(group(cl.getAsJsonObject().get("name").getAsString(), members));
                }
            }
            return SchoolServer.json(groups);
        });

        // session_key, sender, receiverid, receiveruser, title, content, images, imagenames, voice, voicename
        s.register("send_notice", c -> {
            JsonObject user = c.user();
            if (user == null) {
                return SchoolServer.fail("登录已过期");
            }
            if (isEmpty(c.arg(4))) {
                return SchoolServer.fail("标题不能为空");
            }
            List<JsonObject> receivers = new ArrayList<JsonObject>();
            for (String id : (c.arg(2) == null ? "" : c.arg(2)).split("[^0-9A-Za-z_]+")) {
                JsonObject r = id.isEmpty() ? null : userById(s, id);
                if (r != null && !receivers.contains(r)) {
                    receivers.add(r);
                }
            }
            if (receivers.isEmpty()) {
                return SchoolServer.fail("接收人不能为空");
            }
            JsonArray images = new JsonArray();
            if (!isEmpty(c.arg(6))) {
                for (String url : s.unzipBase64(c.arg(6))) {
                    images.add(url);
                }
            }
            String voice = isEmpty(c.arg(8)) ? "" : s.unzipBase64(c.arg(8)).get(0);
            String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());

            JsonObject sent = new JsonObject();
            sent.addProperty("id", s.newId("sendNotices"));
            sent.addProperty("userId", user.get("id").getAsString());
            sent.addProperty("title", c.arg(4));
            sent.addProperty("content", c.arg(5) == null ? "" : c.arg(5));
            sent.addProperty("sendDate", date);
            sent.add("images", images);
            sent.addProperty("voice", voice);
            JsonArray ids = new JsonArray();
            sent.add("receivers", ids);
            s.table("sendNotices").add(sent);
            for (JsonObject r : receivers) {
                ids.add(r.get("id").getAsString());
                JsonObject in = new JsonObject();
                in.addProperty("id", s.newId("receiveNotices"));
                in.add("noticeId", sent.get("id"));
                in.addProperty("userId", r.get("id").getAsString());
                in.add("title", sent.get("title"));
                in.add("content", sent.get("content"));
                in.addProperty("date", date);
                in.add("sender", user.get("name"));
                in.addProperty("state", "0");
                in.add("images", images.deepCopy());
                in.addProperty("voice", voice);
                s.table("receiveNotices").add(in);
            }
            return SchoolServer.ok();
        });

        s.register("receive_notice_list", c -> page(s, c, "receiveNotices",
                new String[]{"id", "title", "content", "date", "sender", "state"}));

        s.register("send_notice_list", c -> page(s, c, "sendNotices", new String[]{"id", "title", "sendDate"}));

        s.register("read_notice", c -> {
            JsonObject row = own(s, c, "receiveNotices");
            if (row == null) {
                return SchoolServer.fail("通知不存在");
            }
            row.addProperty("state", "1");
            return SchoolServer.ok();
        });

        s.register("get_notice_content", c -> {
            JsonObject row = own(s, c, "receiveNotices");
            return row == null ? SchoolServer.fail("通知不存在") : SchoolServer.json(row);
        });

        // The sent notice with its receivers split by read state.
        s.register("get_send_notice_content", c -> {
            JsonObject row = own(s, c, "sendNotices");
            if (row == null) {
                return SchoolServer.fail("通知不存在");
            }
            JsonObject answer = row.deepCopy();
            answer.add("date", row.get("sendDate"));
            JsonArray read = new JsonArray();
            JsonArray unread = new JsonArray();
            for (JsonElement e : s.table("receiveNotices")) {
                JsonObject in = e.getAsJsonObject();
                if (in.get("noticeId").getAsString().equals(row.get("id").getAsString())) {
                    JsonObject person = new JsonObject();
                    person.add("name", userById(s, in.get("userId").getAsString()).get("name"));
                    ("0".equals(in.get("state").getAsString()) ? unread : read).add(person);
                }
            }
            answer.add("readPerson", read);
            answer.add("unReadPerson", unread);
            return SchoolServer.json(answer);
        });
    }

    /** The user's rows of a table, newest first, one page of the given size (page from 0). */
    private static String page(SchoolServer s, Call c, String table, String[] keys) {
        JsonObject user = c.user();
        if (user == null) {
            return SchoolServer.fail("登录已过期");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : s.table(table)) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(user.get("id").getAsString())) {
                rows.add(0, e.getAsJsonObject());
            }
        }
        JsonArray answer = new JsonArray();
        int size = c.intArg(2);
        for (int i = c.intArg(1) * size; i >= 0 && i < rows.size() && i < (c.intArg(1) + 1) * size; i++) {
            JsonObject item = new JsonObject();
            for (String k : keys) {
                item.add(k, rows.get(i).get(k));
            }
            answer.add(item);
        }
        return SchoolServer.json(answer);
    }

    /** The row of the table with id arg(1) that belongs to the caller, or null. */
    private static JsonObject own(SchoolServer s, Call c, String table) {
        JsonObject user = c.user();
        for (JsonElement e : s.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (user != null && row.get("id").getAsString().equals(c.arg(1))
                    && row.get("userId").getAsString().equals(user.get("id").getAsString())) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject userById(SchoolServer s, String id) {
        for (JsonElement u : s.table("users")) {
            if (u.getAsJsonObject().get("id").getAsString().equals(id)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject member(JsonObject user) {
        JsonObject m = new JsonObject();
        m.addProperty("memberId", user.get("id").getAsString());
        m.add("memberName", user.get("name"));
        m.add("headPic", user.get("headPic"));
        return m;
    }

    private static JsonObject group(String name, JsonArray members) {
        JsonObject g = new JsonObject();
        g.addProperty("groupName", name);
        g.add("memberList", members);
        return g;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
