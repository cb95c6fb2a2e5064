// Part of the stand-in for the school's WCF service (see SchoolServer): leave requests, their approvers,
// leave types and the timetable whose lessons a request arranges cover for.
package school;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class LeaveMethods {

    private static final String PENDING = "待审核", PASSED = "已通过", REJECTED = "未通过";
    /** List filter: 0 all, 1 passed, 2 pending, 3 rejected. */
    private static final String[] FILTER = {null, PASSED, PENDING, REJECTED};

    static void register(SchoolServer s) {
        s.register("attendance_approve", c -> {
            JsonArray approvers = new JsonArray();
            for (JsonElement e : s.table("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.getAsJsonArray("roles").contains(new JsonPrimitive("qjadmin"))) {
                    JsonObject a = new JsonObject();
                    a.addProperty("user_id", u.get("id").getAsString());
                    a.addProperty("user_name", u.get("name").getAsString());
                    approvers.add(a);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("approve_user", approvers);
            return SchoolServer.json(answer);
        });

        s.register("attendance_type", c -> {
            JsonArray types = new JsonArray();
            for (JsonElement e : s.table("leaveTypes")) {
                JsonObject t = new JsonObject();
                t.add("typeid", e.getAsJsonObject().get("id"));
                t.add("typename", e.getAsJsonObject().get("name"));
                types.add(t);
            }
            return SchoolServer.json(types);
        });

        // The lessons the user teaches, each to be given a cover teacher.
        s.register("attendance_timetable", c -> {
            JsonObject u = c.user();
            JsonArray lessons = new JsonArray();
            for (JsonElement e : s.table("timetable")) {
                JsonObject l = e.getAsJsonObject();
                if (u != null && l.get("userid").getAsString().equals(u.get("id").getAsString())) {
                    JsonObject t = new JsonObject();
                    t.add("typeid", l.get("id"));
                    t.add("typename", l.get("lesson"));
                    t.addProperty("tea", "");
                    lessons.add(t);
                }
            }
            return SchoolServer.json(lessons);
        });

        // session_key, approver id, start time, duration, reason, table plan, photos zip, photo titles, leave type id
        s.register("attendance_submit1", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return SchoolServer.fail("登录已过期");
            }
            JsonObject approver = byId(s.table("users"), c.arg(1));
            JsonObject type = byId(s.table("leaveTypes"), c.arg(8));
            if (approver == null) {
                return SchoolServer.fail("审批人不存在");
            }
            if (type == null) {
                return SchoolServer.fail("请假类型不存在");
            }
            JsonObject leave = new JsonObject();
            leave.addProperty("id", s.newId("leaves"));
            leave.add("userid", u.get("id"));
            leave.add("username", u.get("name"));
            leave.addProperty("adddate", new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date()));
            leave.add("approverid", approver.get("id"));
            leave.add("approvername", approver.get("name"));
            leave.add("type", type.get("name"));
            leave.addProperty("start_time", c.arg(2));
            leave.addProperty("duration", c.arg(3));
            leave.addProperty("reason", c.arg(4));
            leave.addProperty("table_plan", c.arg(5) == null ? "" : c.arg(5));
            JsonArray images = new JsonArray();
            if (c.arg(6) != null && !c.arg(6).isEmpty()) {
                for (String url : s.unzipBase64(c.arg(6))) {
                    images.add(url);
                }
            }
            leave.add("images", images);
            leave.addProperty("status", PENDING);
            leave.addProperty("reply", "");
            s.table("leaves").add(leave);
            return SchoolServer.ok();
        });

        // session_key, type, state, page, size: the user's own requests, newest first.
        s.register("attendancelist", c -> {
            JsonObject u = c.user();
            String userId = u == null ? null : u.get("id").getAsString();
            return page(s, "userid", userId, "", c.intArg(2), c.intArg(3), c.intArg(4));
        });

        // session_key, approver id, key, type, state, page, size: requests addressed to the approver.
        s.register("attendance_review_list", c ->
                page(s, "approverid", c.arg(1), c.arg(2), c.intArg(4), c.intArg(5), c.intArg(6)));

        // session_key, leave id, reply, result (3 agree, 2 reject): the approver answers a pending request.
        s.register("attendance_did_review", c -> {
            JsonObject u = c.user();
            JsonObject leave = byId(s.table("leaves"), c.arg(1));
            if (u == null || leave == null || !leave.get("approverid").getAsString().equals(u.get("id").getAsString())
                    || !PENDING.equals(leave.get("status").getAsString())) {
                return "false";
            }
            leave.addProperty("status", c.intArg(3) == 3 ? PASSED : REJECTED);
            leave.addProperty("reply", c.arg(2));
            return "true";
        });
    }

    private static String page(SchoolServer s, String owner, String ownerId, String key, int state, int page, int size) {
        JsonArray all = s.table("leaves");
        JsonArray answer = new JsonArray();
        int skip = page * size;
        for (int i = all.size() - 1; i >= 0 && answer.size() < size; i--) {
            JsonObject l = all.get(i).getAsJsonObject();
            boolean match = l.get(owner).getAsString().equals(ownerId)
                    && (state <= 0 || FILTER[state].equals(l.get("status").getAsString()))
                    && (key == null || key.isEmpty() || l.get("username").getAsString().contains(key));
            if (match && skip-- <= 0) {
                answer.add(l);
            }
        }
        return SchoolServer.json(answer);
    }

    private static JsonObject byId(JsonArray table, String id) {
        for (JsonElement e : table) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
