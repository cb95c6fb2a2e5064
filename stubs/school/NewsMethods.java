// Part of the stand-in for the school's WCF service (see SchoolServer): news columns, articles (served as
// small HTML pages at /news/<id>), uploads of articles with photos, and comments.
package school;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class NewsMethods {

    static void register(SchoolServer s) {
        String pages = s.getUrl().substring(0, s.getUrl().lastIndexOf('/')) + "/news/";
        s.page("/news/", id -> {
            JsonObject n = find(s.table("news"), id);
            return n == null ? null : html(n);
        });

        // The columns under a column code (getmenu "02": the school-news columns).
        s.register("getmenu", c -> SchoolServer.json(columns(s, c.arg(0), false)));

        // The column tree the user may publish in: every column for a news admin, none otherwise.
        s.register("getadminmenu", c -> SchoolServer.json(
                hasRole(c.user(), "newsadmin") ? columns(s, "02", true) : new JsonArray()));

        s.register("getnewslist", c -> {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonElement e : s.table("news")) {
                JsonObject n = e.getAsJsonObject();
                if ("1".equals(str(n, "status")) && str(n, "column").startsWith(c.arg(0))
                        && str(n, "title").contains(c.arg(3) == null ? "" : c.arg(3))) {
                    found.add(n);
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject n : page(found, c.intArg(1), c.intArg(2))) {
                JsonObject o = new JsonObject();
                o.addProperty("news_id", str(n, "id"));
                o.addProperty("news_title", str(n, "title"));
                o.addProperty("news_time", str(n, "date"));
                JsonArray images = n.getAsJsonArray("images");
                o.addProperty("news_image", images.size() > 0 ? str(images.get(0).getAsJsonObject(), "url") : "");
                o.addProperty("news_comment_count", comments(s, str(n, "id"), true).size());
                o.addProperty("news_info_detailed", pages + str(n, "id"));
                out.add(o);
            }
            return SchoolServer.json(out);
        });

        // Session, column, page, size, search. The class variant names its column with a leading "*" when paging.
        SchoolServer.Method admNews = c -> {
            List<JsonObject> found = new ArrayList<JsonObject>();
            String column = c.arg(1).replaceFirst("^\\*", "");
            if (hasRole(c.user(), "newsadmin")) {
                for (JsonElement e : s.table("news")) {
                    JsonObject n = e.getAsJsonObject();
                    if (str(n, "column").startsWith(column) && str(n, "title").contains(c.arg(4) == null ? "" : c.arg(4))) {
                        found.add(n);
                    }
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject n : page(found, c.intArg(2), c.intArg(3))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "title", "status", "date"}) {
                    o.add(k, n.get(k));
                }
                o.addProperty("url", pages + str(n, "id"));
                out.add(o);
            }
            return SchoolServer.json(out);
        };
        s.register("getAdmNews", admNews);
        s.register("getclassNews", admNews);

        // State "1" publishes, "0" forbids, "2" deletes; the answer is the text true or false.
        s.register("installNewsStatu", c -> {
            JsonObject n = find(s.table("news"), c.arg(1));
            return String.valueOf(n != null && hasRole(c.user(), "newsadmin") && setStatus(s.table("news"), n, c.arg(2)));
        });

        // classId, session, content, title, photo captions, author name, zipped photos.
        s.register("add_news", c -> {
            JsonObject u = s.user(c.arg(1));
            JsonObject column = find(s.table("newsColumns"), c.arg(0));
            if (u == null) {
                return SchoolServer.fail("登录已过期");
            }
            if (!hasRole(u, "newsadmin") || column == null) {
                return SchoolServer.fail("您没有上传新闻的权限");
            }
            if (c.arg(3) == null || c.arg(3).trim().isEmpty()) {
                return SchoolServer.fail("请添加标题");
            }
            JsonArray images = new JsonArray();
            List<String> urls = c.arg(6) == null || c.arg(6).isEmpty() ? new ArrayList<String>() : s.unzipBase64(c.arg(6));
            List<String> captions = captions(c.arg(4));
            for (int i = 0; i < urls.size(); i++) {
                JsonObject image = new JsonObject();
                image.addProperty("url", urls.get(i));
                image.addProperty("title", i < captions.size() ? captions.get(i) : "");
                images.add(image);
            }
            JsonObject n = new JsonObject();
            n.addProperty("id", s.newId("news"));
            n.addProperty("column", c.arg(0));
            n.addProperty("title", c.arg(3).trim());
            n.addProperty("content", c.arg(2) == null ? "" : c.arg(2));
            n.addProperty("author", c.arg(5) != null ? c.arg(5) : str(u, "name"));
            n.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            n.addProperty("status", "0");
            n.add("images", images);
            s.table("news").add(n);
            return SchoolServer.ok();
        });

        // Comments on the articles of the user's columns (comment admins), or the user's own comments.
        s.register("getAdmComment", c -> commentList(s, pages, c, hasRole(c.user(), "commentadmin") ? null : "-"));
        s.register("getMyComment", c -> commentList(s, pages, c, c.user() == null ? "-" : str(c.user(), "username")));

        // One method for comments and the principal's letters: a comment id starts with "c", any other id names
        // a letter. State "1" publishes, "0" forbids, "2" deletes; the answer is the text true or false.
        s.register("installCommentStatus", c -> {
            boolean comment = c.arg(1) != null && c.arg(1).startsWith("c");
            JsonArray table = s.table(comment ? "comments" : "letters");
            JsonObject row = find(table, c.arg(1));
            return String.valueOf(row != null && hasRole(c.user(), comment ? "commentadmin" : "boss")
                    && setStatus(table, row, c.arg(2)));
        });
    }

    /** The columns directly under the code, each with its sub-columns when tree is set. */
    private static JsonArray columns(SchoolServer s, String parent, boolean tree) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("newsColumns")) {
            String id = str(e.getAsJsonObject(), "id");
            if (id.startsWith(parent) && id.length() == parent.length() + 2) {
                JsonObject o = new JsonObject();
                o.addProperty("programa_id", id);
                o.addProperty("programa_name", str(e.getAsJsonObject(), "name"));
                if (tree) {
                    JsonArray children = columns(s, id, true);
                    o.addProperty("islast", String.valueOf(children.size() == 0));
                    o.add("newsMenuList", children);
                }
                out.add(o);
            }
        }
        return out;
    }

    private static String commentList(SchoolServer s, String pages, Call c, String username) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : s.table("comments")) {
            JsonObject m = e.getAsJsonObject();
            if (username == null || username.equals(str(m, "username"))) {
                found.add(m);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : page(found, c.intArg(1), c.intArg(2))) {
            JsonObject o = m.deepCopy();
            o.remove("username");
            JsonObject n = find(s.table("news"), str(m, "newsId"));
            o.addProperty("title", n == null ? "" : str(n, "title"));
            o.addProperty("url", pages + str(m, "newsId"));
            out.add(o);
        }
        return SchoolServer.json(out);
    }

    private static JsonArray comments(SchoolServer s, String newsId, boolean published) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("comments")) {
            JsonObject m = e.getAsJsonObject();
            if (newsId.equals(str(m, "newsId")) && (!published || "1".equals(str(m, "status")))) {
                out.add(m);
            }
        }
        return out;
    }

    private static boolean setStatus(JsonArray table, JsonObject row, String state) {
        if ("2".equals(state)) {
            table.remove(row);
        } else if ("0".equals(state) || "1".equals(state)) {
            row.addProperty("status", state);
        } else {
            return false;
        }
        return true;
    }

    /** Newest first, then the page'th slice of size rows. */
    private static List<JsonObject> page(List<JsonObject> rows, int page, int size) {
        rows.sort((a, b) -> {
            int byDate = str(b, "date").compareTo(str(a, "date"));
            return byDate != 0 ? byDate : str(b, "id").compareTo(str(a, "id"));
        });
        int from = Math.min(rows.size(), page * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** The photo captions of an upload ("column_entry|caption^" per photo), in the order of the zip's entries. */
    static List<String> captions(String zipTitle) {
        List<String> out = new ArrayList<String>();
        if (zipTitle != null) {
            for (String entry : zipTitle.split("\\^")) {
                if (!entry.isEmpty()) {
                    out.add(entry.substring(entry.indexOf('|') + 1));
                }
            }
        }
        return out;
    }

    private static boolean hasRole(JsonObject user, String role) {
        return user != null && user.has("roles") && user.getAsJsonArray("roles").contains(new JsonPrimitive(role));
    }

    private static JsonObject find(JsonArray table, String id) {
        for (JsonElement e : table) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String html(JsonObject n) {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(str(n, "title")))
                .append("</title></head><body><h2>").append(esc(str(n, "title"))).append("</h2><p>")
                .append(esc(str(n, "author") + " " + str(n, "date"))).append("</p><p>").append(esc(str(n, "content")))
                .append("</p>");
        for (JsonElement e : n.getAsJsonArray("images")) {
            b.append("<p><img src=\"").append(str(e.getAsJsonObject(), "url")).append("\" width=\"100%\"><br>")
                    .append(esc(str(e.getAsJsonObject(), "title"))).append("</p>");
        }
        return b.append("</body></html>").toString();
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
