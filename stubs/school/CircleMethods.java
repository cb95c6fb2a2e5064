// Part of the stand-in for the school's WCF service (see SchoolServer): the class circle - posts of a class with
// photos, likes, comments and replies to comments, deleting a post (only its author may delete a post), and the
// list of classes.
// Tables: "dynamics" {id, classid, userid, content, time, photos:[url], praise:[name, newest first]} and
// "dynamicReplies" {id, dynamicid, parentid ("0" for a comment on the post), rootid (the comment it hangs under),
// userid, name, content, auth, authid, time}.
package school;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class CircleMethods {

    static void register(SchoolServer s) {
        // {"Classinfo":[{classid, gradename, classname}]}, every class of every grade.
        s.register("get_class_web", c -> {
            if (c.user() == null) {
                return SchoolServer.fail("登录已过期");
            }
            JsonArray classes = new JsonArray();
            for (JsonElement g : s.table("grades")) {
                String gradename = g.getAsJsonObject().get("name").getAsString();
                for (JsonElement k : g.getAsJsonObject().getAsJsonArray("classes")) {
                    String name = k.getAsJsonObject().get("name").getAsString();
                    JsonObject o = new JsonObject();
                    o.add("classid", k.getAsJsonObject().get("id"));
                    o.addProperty("gradename", gradename);
                    o.addProperty("classname", name.startsWith(gradename) ? name.substring(gradename.length()) : name);
                    classes.add(o);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("Classinfo", classes);
            return SchoolServer.json(answer);
        });

        // A page of a class's posts, newest first; no class given means the user's own.
        s.register("get_class_dynamic_list", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return SchoolServer.fail("登录已过期");
            }
            String classid = c.arg(1) == null || c.arg(1).isEmpty() ? str(u, "classid") : c.arg(1);
            List<JsonObject> posts = new ArrayList<JsonObject>();
            for (JsonElement d : newestFirst(s)) {
                if (str(d.getAsJsonObject(), "classid").equals(classid)) {
                    posts.add(d.getAsJsonObject());
                }
            }
            return page(s, classid, posts, c.intArg(2), c.intArg(3));
        });

        // A page of one user's posts (args: user id, page, size), newest first.
        s.register("get_user_dynamic_list", c -> {
            if (c.user() == null) {
                return SchoolServer.fail("登录已过期");
            }
            List<JsonObject> posts = new ArrayList<JsonObject>();
            for (JsonElement d : newestFirst(s)) {
                if (str(d.getAsJsonObject(), "userid").equals(c.arg(1))) {
                    posts.add(d.getAsJsonObject());
                }
            }
            JsonObject author = userById(s, c.arg(1));
            String classid = !posts.isEmpty() ? str(posts.get(0), "classid") : author != null ? str(author, "classid") : "";
            return page(s, classid, posts, c.intArg(2), c.intArg(3));
        });

        s.register("get__dynamic_byid", c -> {
            if (c.user() == null) {
                return SchoolServer.fail("登录已过期");
            }
            JsonObject d = row(s, "dynamics", c.arg(1));
            if (d == null) {
                return SchoolServer.fail("动态不存在");
            }
            List<JsonObject> one = new ArrayList<JsonObject>();
            one.add(d);
            return page(s, str(d, "classid"), one, 0, 1);
        });

        // args: class id, session key, text, url, picture names, username, base64 zip of the pictures.
        s.register("add_class_dynamic_news", c -> {
            JsonObject u = s.user(c.arg(1));
            if (u == null) {
                return SchoolServer.fail("登录已过期");
            }
            if (!classExists(s, c.arg(0))) {
                return SchoolServer.fail("请选择班级");
            }
            String text = c.arg(2) == null ? "" : c.arg(2).trim();
            boolean hasPhotos = c.arg(6) != null && !c.arg(6).trim().isEmpty();
            if (text.isEmpty() && !hasPhotos) {
                return SchoolServer.fail("内容不能为空");
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", s.newId("dynamics"));
            d.addProperty("classid", c.arg(0));
            d.addProperty("userid", str(u, "id"));
            d.addProperty("content", text);
            d.addProperty("time", now());
            JsonArray photos = new JsonArray();
            if (hasPhotos) {
                for (String url : s.unzipBase64(c.arg(6))) {
                    photos.add(url);
                }
            }
            d.add("photos", photos);
            d.add("praise", new JsonArray());
            s.table("dynamics").add(d);
            return SchoolServer.ok();
        });

        // args: session key, name shown, post id; "true" or the reason.
        s.register("get_class_dynamic_praise", c -> {
            if (c.user() == null) {
                return "登录已过期";
            }
            JsonObject d = row(s, "dynamics", c.arg(2));
            if (d == null) {
                return "动态不存在";
            }
            JsonArray praise = d.getAsJsonArray("praise");
            if (praise.contains(new JsonPrimitive(c.arg(1)))) {
                return "已经赞过了";
            }
            JsonArray newest = new JsonArray();
            newest.add(c.arg(1));
            newest.addAll(praise);
            d.add("praise", newest);
            return "true";
        });

        // args: session key, post id, replied comment id ("0" for a comment), class id, author shown, text,
        // name and id of the one replied to; "true" or the reason.
        s.register("get_class_dynamic_reply", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return "登录已过期";
            }
            if (row(s, "dynamics", c.arg(1)) == null) {
                return "动态不存在";
            }
            String text = c.arg(5) == null ? "" : c.arg(5).trim();
            if (text.isEmpty()) {
                return "评论内容不能为空";
            }
            String parent = c.arg(2) == null || c.arg(2).isEmpty() ? "0" : c.arg(2);
            JsonObject replied = parent.equals("0") ? null : row(s, "dynamicReplies", parent);
            if (!parent.equals("0") && (replied == null || !str(replied, "dynamicid").equals(c.arg(1)))) {
                return "评论不存在";
            }
            JsonObject r = new JsonObject();
            String id = s.newId("dynamicReplies");
            r.addProperty("id", id);
            r.addProperty("dynamicid", c.arg(1));
            r.addProperty("parentid", parent);
            r.addProperty("rootid", replied == null ? id : str(replied, "rootid"));
            r.addProperty("userid", str(u, "id"));
            r.addProperty("name", c.arg(4) == null ? str(u, "name") : c.arg(4));
            r.addProperty("content", text);
            r.addProperty("auth", replied == null || c.arg(6) == null ? "" : c.arg(6));
            r.addProperty("authid", replied == null || c.arg(7) == null ? "0" : c.arg(7));
            r.addProperty("time", now());
            s.table("dynamicReplies").add(r);
            return "true";
        });

        // args: session key, post id; "true" or the reason.
        s.register("delete_dynamic", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return "登录已过期";
            }
            JsonArray posts = s.table("dynamics");
            for (int i = 0; i < posts.size(); i++) {
                JsonObject d = posts.get(i).getAsJsonObject();
                if (d.get("id").getAsString().equals(c.arg(1))) {
                    if (!d.get("userid").getAsString().equals(u.get("id").getAsString())) {
                        return "只能删除自己的动态";
                    }
                    posts.remove(i);
                    JsonArray replies = s.table("dynamicReplies");
                    for (int j = replies.size() - 1; j >= 0; j--) {
                        if (replies.get(j).getAsJsonObject().get("dynamicid").getAsString().equals(c.arg(1))) {
                            replies.remove(j);
                        }
                    }
                    return "true";
                }
            }
            return "动态不存在";
        });
    }

    /** {"classid":..., "list_infox":[posts page*size .. +size]}, every value a string, photos always an array. */
    private static String page(SchoolServer s, String classid, List<JsonObject> posts, int page, int size) {
        JsonArray items = new JsonArray();
        for (int i = page * size; i < posts.size() && i < (page + 1) * size; i++) {
            items.add(item(s, posts.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("classid", classid);
        answer.add("list_infox", items);
        // "praise" is null when nobody liked the post.
        return new GsonBuilder().disableHtmlEscaping().serializeNulls().create().toJson(answer);
    }

    private static JsonObject item(SchoolServer s, JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("dynamic_id", str(d, "id"));
        author(o, userById(s, str(d, "userid")));
        o.addProperty("time", str(d, "time"));
        o.addProperty("dynamic_content_text", str(d, "content"));
        o.addProperty("url", "");
        JsonArray photos = new JsonArray();
        for (JsonElement url : d.getAsJsonArray("photos")) {
            JsonObject p = new JsonObject();
            p.add("detailPhoto", url);
            p.add("simplePhoto", url);
            photos.add(p);
        }
        o.add("photos", photos);
        StringBuilder praise = new StringBuilder();
        for (JsonElement name : d.getAsJsonArray("praise")) {
            praise.append(',').append(name.getAsString());
        }
        o.add("praise", praise.length() == 0 ? JsonNull.INSTANCE : new JsonPrimitive(praise.toString()));
        JsonArray replya = new JsonArray();
        for (JsonElement e : s.table("dynamicReplies")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "dynamicid").equals(str(d, "id")) && str(r, "parentid").equals("0")) {
                JsonObject a = reply(s, r);
                JsonArray replyb = new JsonArray();
                for (JsonElement f : s.table("dynamicReplies")) {
                    JsonObject b = f.getAsJsonObject();
                    if (str(b, "rootid").equals(str(r, "id")) && !str(b, "parentid").equals("0")) {
                        replyb.add(reply(s, b));
                    }
                }
                a.add("replyb", replyb);
                replya.add(a);
            }
        }
        o.add("replya", replya);
        return o;
    }

    private static JsonObject reply(SchoolServer s, JsonObject r) {
        JsonObject o = new JsonObject();
        author(o, userById(s, str(r, "userid")));
        o.addProperty("name", str(r, "name"));
        o.addProperty("replyid", str(r, "id"));
        o.addProperty("auth", str(r, "auth"));
        o.addProperty("authid", str(r, "authid"));
        o.addProperty("reply_content", str(r, "content"));
        o.addProperty("time", str(r, "time"));
        return o;
    }

    /** name, headPic, and the id as student_id or tearcherid ("0" in the other). */
    private static void author(JsonObject o, JsonObject u) {
        boolean student = u != null && "stu".equals(str(u, "usertype"));
        o.addProperty("name", u == null ? "" : str(u, "name"));
        o.addProperty("headPic", u == null ? "" : str(u, "headPic"));
        o.addProperty("student_id", student ? str(u, "id") : "0");
        o.addProperty("tearcherid", u == null ? "0" : student ? "0" : str(u, "id"));
    }

    private static List<JsonElement> newestFirst(SchoolServer s) {
        List<JsonElement> rows = new ArrayList<JsonElement>();
        s.table("dynamics").forEach(rows::add);
        rows.sort((a, b) -> Long.compare(Long.parseLong(str(b.getAsJsonObject(), "id")), Long.parseLong(str(a.getAsJsonObject(), "id"))));
        return rows;
    }

    private static JsonObject row(SchoolServer s, String table, String id) {
        for (JsonElement e : s.table(table)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject userById(SchoolServer s, String id) {
        return row(s, "users", id);
    }

    private static boolean classExists(SchoolServer s, String classid) {
        for (JsonElement g : s.table("grades")) {
            for (JsonElement k : g.getAsJsonObject().getAsJsonArray("classes")) {
                if (str(k.getAsJsonObject(), "id").equals(classid)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
