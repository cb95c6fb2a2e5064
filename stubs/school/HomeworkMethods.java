// Part of the stand-in for the school's WCF service (see SchoolServer): homework (a day's list, assign, edit,
// delete, the class master's audit), the subjects and the grades with their classes.
package school;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class HomeworkMethods {

    static void register(SchoolServer s) {
        s.register("getbj", c -> SchoolServer.json(grades(s)));

        s.register("get_homework_subject", c -> {
            JsonArray subjects = new JsonArray();
            for (JsonElement e : s.table("subjects")) {
                JsonObject sub = new JsonObject();
                sub.add("name", e.getAsJsonObject().get("name"));
                subjects.add(sub);
            }
            JsonObject o = new JsonObject();
            o.add("subject", subjects);
            return SchoolServer.json(o);
        });

        s.register("get_master_info", c -> {
            JsonArray classes = new JsonArray();
            for (String id : masterOf(s, c.user())) {
                JsonObject o = new JsonObject();
                o.addProperty("classid", id);
                o.addProperty("classname", className(s, id));
                classes.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("masterinfo", classes);
            return SchoolServer.json(o);
        });

        // A day's homework: a student sees the published homework of his class, others what they assigned.
        s.register("homework_stu_info", c -> day(s, c.user(), c.arg(1), ""));
        s.register("homework_tea_info", c -> day(s, c.user(), c.arg(2), c.arg(1)));

        s.register("homework_master_list", c -> {
            List<String> classes = masterOf(s, c.user());
            return page(s, h -> forClasses(h, classes) && issh(h, c.arg(1)), c.intArg(2), c.intArg(3));
        });
        s.register("homework_my_list", c -> {
            JsonObject u = c.user();
            return page(s, h -> mine(h, u) && issh(h, c.arg(1)), c.intArg(2), c.intArg(3));
        });
        s.register("homework_stu_list", c -> {
            JsonObject u = c.user();
            return page(s, h -> mine(h, u), c.intArg(1), c.intArg(2));
        });

        s.register("del_homework", c -> {
            JsonObject h = find(s, c.arg(0));
            if (h == null) {
                return SchoolServer.fail("作业不存在");
            }
            s.table("homework").remove(h);
            return SchoolServer.ok();
        });
        s.register("set_homework", c -> {
            JsonObject h = find(s, c.arg(0));
            if (h == null) {
                return SchoolServer.fail("作业不存在");
            }
            h.addProperty("issumbit", c.arg(1));
            return SchoolServer.ok();
        });

        // session, name, class ids, title, content, time, photos (base64 zip), photo titles, voice (base64), isvoice
        s.register("send_homework", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return SchoolServer.fail("登录已过期");
            }
            JsonArray classids = new JsonArray();
            List<String> names = new ArrayList<String>();
            for (String id : split(c.arg(2), "[,|;]")) {
                if (className(s, id) == null) {
                    return SchoolServer.fail("班级不存在");
                }
                classids.add(id);
                names.add(className(s, id));
            }
            if (classids.size() == 0) {
                return SchoolServer.fail("请选择班级");
            }
            if (blank(c.arg(3))) {
                return SchoolServer.fail("标题不能为空");
            }
            JsonObject h = new JsonObject();
            h.addProperty("id", s.newId("homework"));
            h.addProperty("title", c.arg(3));
            h.addProperty("content", c.arg(4) == null ? "" : c.arg(4));
            h.add("classids", classids);
            h.addProperty("classname", String.join(",", names));
            h.addProperty("time", blank(c.arg(5)) ? new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date()) : c.arg(5));
            h.addProperty("date", day(h.get("time").getAsString()));
            h.addProperty("realname", blank(c.arg(1)) ? u.get("name").getAsString() : c.arg(1));
            h.add("teacherid", u.get("id"));
            h.addProperty("issumbit", "是");
            h.add("pathList", photos(s, new JsonArray(), c.arg(6)));
            h.addProperty("voice", "true".equals(c.arg(9)) && !blank(c.arg(8))
                    ? s.saveFile("homework_" + h.get("id").getAsString() + ".aac", Base64.getMimeDecoder().decode(c.arg(8))) : "");
            s.table("homework").add(h);
            return SchoolServer.ok();
        });

        // session, id, title, content, time, kept picture URLs joined with "|", new photos, their titles, voice, isvoice
        s.register("edit_homework", c -> {
            JsonObject h = find(s, c.arg(1));
            if (c.user() == null || h == null) {
                return SchoolServer.fail(h == null ? "作业不存在" : "登录已过期");
            }
            if (!blank(c.arg(2))) {
                h.addProperty("title", c.arg(2));
            }
            h.addProperty("content", c.arg(3) == null ? "" : c.arg(3));
            if (!blank(c.arg(4))) {
                h.addProperty("time", c.arg(4));
            }
            JsonArray kept = new JsonArray();
            for (String url : split(c.arg(5), "\\|")) {
                kept.add(url);
            }
            h.add("pathList", photos(s, kept, c.arg(6)));
            return SchoolServer.ok();
        });
    }

    /** The grades with their classes, as the class pickers read them. */
    static JsonArray grades(SchoolServer s) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("grades")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray classes = new JsonArray();
            for (JsonElement ce : g.getAsJsonArray("classes")) {
                JsonObject c = new JsonObject();
                c.add("classid", ce.getAsJsonObject().get("id"));
                // The pickers show a class under its grade, and the grade name before it once chosen.
                c.addProperty("classname", ce.getAsJsonObject().get("name").getAsString().replace(g.get("name").getAsString(), ""));
                c.add("gradename", g.get("name"));
                classes.add(c);
            }
            JsonObject grade = new JsonObject();
            grade.add("gradeid", g.get("id"));
            grade.add("gradename", g.get("name"));
            grade.add("schoolClassList", classes);
            out.add(grade);
        }
        return out;
    }

    private static String day(SchoolServer s, JsonObject u, String date, String issh) {
        if (u == null) {
            return SchoolServer.fail("登录已过期");
        }
        String d = day(date);
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("homework")) {
            JsonObject h = e.getAsJsonObject();
            if (d.equals(h.get("date").getAsString()) && mine(h, u) && issh(h, issh)) {
                out.add(h);
            }
        }
        return SchoolServer.json(out);
    }

    /** A student's: published homework of his class; anyone else's: what he assigned. */
    private static boolean mine(JsonObject h, JsonObject u) {
        if (u == null) {
            return false;
        }
        if ("stu".equals(u.get("usertype").getAsString())) {
            return u.has("classid") && forClasses(h, List.of(u.get("classid").getAsString())) && "是".equals(h.get("issumbit").getAsString());
        }
        return h.get("teacherid").getAsString().equals(u.get("id").getAsString());
    }

    private static boolean forClasses(JsonObject h, List<String> classes) {
        for (JsonElement id : h.getAsJsonArray("classids")) {
            if (classes.contains(id.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean issh(JsonObject h, String issh) {
        return blank(issh) || issh.equals(h.get("issumbit").getAsString());
    }

    /** Newest first, page 0-based. */
    private static String page(SchoolServer s, Predicate<JsonObject> filter, int page, int size) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : s.table("homework")) {
            if (filter.test(e.getAsJsonObject())) {
                all.add(0, e.getAsJsonObject());
            }
        }
        JsonArray out = new JsonArray();
        for (int i = page * size; i < all.size() && i < (page + 1) * size; i++) {
            out.add(all.get(i));
        }
        return SchoolServer.json(out);
    }

    private static List<String> masterOf(SchoolServer s, JsonObject u) {
        List<String> ids = new ArrayList<String>();
        for (JsonElement e : s.table("classMasters")) {
            if (u != null && e.getAsJsonObject().get("userid").getAsString().equals(u.get("id").getAsString())) {
                ids.add(e.getAsJsonObject().get("classid").getAsString());
            }
        }
        return ids;
    }

    private static String className(SchoolServer s, String classid) {
        for (JsonElement g : s.table("grades")) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("classes")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(classid)) {
                    return c.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return null;
    }

    private static JsonObject find(SchoolServer s, String id) {
        for (JsonElement e : s.table("homework")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray photos(SchoolServer s, JsonArray urls, String base64Zip) {
        if (!blank(base64Zip)) {
            for (String url : s.unzipBase64(base64Zip)) {
                urls.add(new JsonPrimitive(url));
            }
        }
        return urls;
    }

    /** yyyy/MM/dd of a date or time text in any separator form; today if it holds none. */
    static String day(String text) {
        Matcher m = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})").matcher(text == null ? "" : text);
        if (!m.find()) {
            return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        }
        return String.format("%s/%02d/%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    private static List<String> split(String text, String separator) {
        List<String> out = new ArrayList<String>();
        for (String part : (text == null ? "" : text).split(separator)) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
