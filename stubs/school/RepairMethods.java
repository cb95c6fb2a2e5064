// Part of the stand-in for the school's WCF service (see SchoolServer): repair requests (后勤报修),
// the new calls (getMaintainuser, addMaintain, setMaintain...) and the older ones (getwx, addwx, setwx...)
// over one table "repairs".
package school;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class RepairMethods {

    /** Department code -> name. */
    private static final String[] DEPS = {"后勤部", "信息部"};

    /** State code -> the text the screens show and compare (申请中 = R.string.apply_ing ...). */
    private static String stateText(int state) {
        switch (state) {
            case 1: return "已维修";
            case 2: return "已拒绝";
            case 4: return "外修审核中";
            case 5: return "校长审核通过";
            case 6: return "校长拒绝";
            default: return "申请中";
        }
    }

    /** The list category of a state: "0" in progress, "1" passed, "2" rejected. */
    private static String category(int state) {
        return state == 1 || state == 5 ? "1" : state == 2 || state == 6 ? "2" : "0";
    }

    static void register(SchoolServer s) {
        s.register("getMaintainuser", c -> {
            JsonObject u = c.user();
            if (u == null) return SchoolServer.fail("登录已过期");
            return maintainPage(s, u, false, c.arg(1), c.intArg(2), c.intArg(3));
        });
        s.register("getMaintainuseradmin", c -> {
            JsonObject u = c.user();
            if (u == null) return SchoolServer.fail("登录已过期");
            return maintainPage(s, u, true, c.arg(3), c.intArg(4), c.intArg(5));
        });
        SchoolServer.Method add = c -> {
            JsonObject u = c.user();
            if (u == null) return SchoolServer.fail("登录已过期");
            if (blank(c.arg(2)) || blank(c.arg(3))) return SchoolServer.fail("请填写维修地点和事项");
            JsonObject r = new JsonObject();
            r.addProperty("id", s.newId("repairs"));
            r.add("userid", u.get("id"));
            r.addProperty("username", u.get("name").getAsString());
            r.addProperty("applytime", c.arg(1));
            r.addProperty("nr", c.arg(2));
            r.addProperty("address", c.arg(3));
            JsonArray image = new JsonArray();
            if (!blank(c.arg(6))) {
                for (String url : s.unzipBase64(c.arg(6))) image.add(url);
            }
            r.add("image", image);
            r.addProperty("classid", "1".equals(c.arg(7)) ? 1 : 0);
            r.addProperty("state", 0);
            r.addProperty("isout", "0");
            r.addProperty("money", "");
            r.addProperty("reslut", "");
            s.table("repairs").add(r);
            return SchoolServer.ok();
        };
        s.register("addMaintain", add);
        s.register("addwx", add);

        // The screen toasts these answers as they come.
        s.register("setMaintain", c -> {
            JsonObject u = s.user(c.arg(1));
            JsonObject r = find(s, c.arg(0));
            if (!hasRole(u, "hqadmin")) return "没有审核权限";
            if (r == null) return "报修不存在";
            if (r.get("state").getAsInt() != 0) return "该报修已处理";
            int state = c.intArg(5);
            if (state != 1 && state != 2 && state != 4) return "审核状态错误";
            r.addProperty("state", state);
            r.addProperty("reslut", c.arg(3) == null ? "" : c.arg(3));
            r.addProperty("money", c.arg(7) == null ? "" : c.arg(7));
            r.addProperty("isout", state == 4 ? "1" : "0");
            r.addProperty("dealtime", today());
            return state == 1 ? "审核通过" : state == 2 ? "已拒绝该报修" : "已送外修,等待校长审核";
        });
        s.register("setMaintainlader", c -> {
            JsonObject u = s.user(c.arg(2));
            JsonObject r = find(s, c.arg(0));
            if (!hasRole(u, "hqlader")) return "没有审核外修的权限";
            if (r == null) return "报修不存在";
            if (r.get("state").getAsInt() != 4) return "该报修不在外修审核中";
            int state = c.intArg(3);
            if (state != 5 && state != 6) return "审核状态错误";
            r.addProperty("state", state);
            r.addProperty("ladername", c.arg(1));
            r.addProperty("dealtime", today());
            return state == 5 ? "已同意外修" : "已拒绝外修";
        });
        SchoolServer.Method transfer = c -> {
            JsonObject u = c.user();
            JsonObject r = find(s, c.arg(1));
            if (!hasRole(u, "hqadmin")) return "没有转交权限";
            if (r == null) return "报修不存在";
            int dep = "1".equals(c.arg(2)) ? 1 : 0;
            r.addProperty("classid", dep);
            return "已转交到" + DEPS[dep];
        };
        s.register("setMaintainclassid", transfer);
        s.register("setwxclassid", transfer);

        // The older screens: type 2 = not yet dealt with, 1 = dealt with; the repair admin sees every request.
        s.register("getwx", c -> {
            JsonObject u = c.user();
            if (u == null) return SchoolServer.fail("登录已过期");
            boolean admin = hasRole(u, "hqadmin");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject r : newestFirst(s)) {
                boolean open = category(r.get("state").getAsInt()).equals("0");
                if ((admin || mine(u, r)) && open == (c.intArg(2) == 2)) rows.add(r);
            }
            JsonArray out = new JsonArray();
            for (JsonObject r : page(rows, c.intArg(3), c.intArg(4))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "applytime", "address", "nr"}) o.add(k, r.get(k));
                o.addProperty("dealtime", r.has("dealtime") ? r.get("dealtime").getAsString() : "");
                o.addProperty("classid", DEPS[r.get("classid").getAsInt()]);
                o.add("result", r.get("reslut"));
                o.add("imageList", r.get("image"));
                out.add(o);
            }
            return SchoolServer.json(out);
        });
        s.register("setwx", c -> {
            JsonObject u = s.user(c.arg(1));
            JsonObject r = find(s, c.arg(0));
            if (!hasRole(u, "hqadmin")) return SchoolServer.fail("没有处理权限");
            if (r == null) return SchoolServer.fail("报修不存在");
            if (!category(r.get("state").getAsInt()).equals("0")) return SchoolServer.fail("该报修已处理");
            r.addProperty("state", c.intArg(5));
            r.addProperty("reslut", c.arg(3));
            r.addProperty("dealtime", c.arg(4));
            return SchoolServer.ok();
        });
    }

    /** {"maintain":[...]}: the user's own requests, or for the audit list those the admin (all) or the leader (outside repairs) audits. */
    private static String maintainPage(SchoolServer s, JsonObject u, boolean audit, String cat, int page, int size) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject r : newestFirst(s)) {
            boolean shown = audit ? hasRole(u, "hqadmin") || hasRole(u, "hqlader") && "1".equals(r.get("isout").getAsString())
                    : mine(u, r);
            if (shown && ("-1".equals(cat) || category(r.get("state").getAsInt()).equals(cat))) rows.add(r);
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : page(rows, page, size)) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "username", "applytime", "address", "nr", "image", "isout", "money", "reslut", "dealtime", "ladername"}) {
                o.add(k, r.get(k));
            }
            o.addProperty("classid", DEPS[r.get("classid").getAsInt()]);
            o.addProperty("dealstate", stateText(r.get("state").getAsInt()));
            list.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.add("maintain", list);
        return SchoolServer.json(answer);
    }

    private static List<JsonObject> newestFirst(SchoolServer s) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : s.table("repairs")) rows.add(0, e.getAsJsonObject());
        return rows;
    }

    private static List<JsonObject> page(List<JsonObject> rows, int page, int size) {
        int from = Math.min(rows.size(), Math.max(0, page * size));
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static JsonObject find(SchoolServer s, String id) {
        for (JsonElement e : s.table("repairs")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean mine(JsonObject u, JsonObject r) {
        return r.get("userid").getAsString().equals(u.get("id").getAsString());
    }

    private static boolean hasRole(JsonObject u, String role) {
        return u != null && u.has("roles") && u.getAsJsonArray("roles").contains(new JsonPrimitive(role));
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    }
}
