// Part of the stand-in for the school's WCF service (see SchoolServer): the votes open to a user, one vote's
// questions with the user's choices, and casting a vote (stored per user in "voteRecords").
package school;

import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class VoteMethods {

    static void register(SchoolServer s) {
        // session_key -> [{id, title, data, isend}], newest first; isend "true" once the user voted.
        s.register("get_vote_list", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return SchoolServer.fail("登录已过期");
            }
            JsonArray list = new JsonArray();
            JsonArray votes = s.table("votes");
            for (int i = votes.size() - 1; i >= 0; i--) {
                JsonObject v = votes.get(i).getAsJsonObject();
                if (openTo(v, u)) {
                    JsonObject row = new JsonObject();
                    for (String k : new String[]{"id", "title", "data"}) {
                        row.add(k, v.get(k));
                    }
                    row.addProperty("isend", String.valueOf(record(s, v, u) != null));
                    list.add(row);
                }
            }
            return SchoolServer.json(list);
        });

        // session_key, vote id -> [{title, single, options: [{id, content, isselect}]}]
        s.register("get_vote_info", c -> {
            JsonObject u = c.user();
            JsonObject v = vote(s, c.arg(1), u);
            if (v == null) {
                return SchoolServer.fail("投票不存在");
            }
            JsonObject record = record(s, v, u);
            JsonArray chosen = record == null ? new JsonArray() : record.getAsJsonArray("options");
            JsonArray questions = new JsonArray();
            for (JsonElement e : v.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                for (JsonElement o : q.getAsJsonArray("options")) {
                    o.getAsJsonObject().addProperty("isselect", String.valueOf(chosen.contains(o.getAsJsonObject().get("id"))));
                }
                questions.add(q);
            }
            return SchoolServer.json(questions);
        });

        // session_key, vote id, chosen option ids joined by "," - every question answered, a single-choice one once.
        s.register("submit_vote", c -> {
            JsonObject u = c.user();
            JsonObject v = vote(s, c.arg(1), u);
            if (v == null) {
                return SchoolServer.fail("投票不存在");
            }
            if (record(s, v, u) != null) {
                return SchoolServer.fail("您已投过票");
            }
            List<String> ids = Arrays.asList(c.arg(2) == null ? new String[0] : c.arg(2).split(","));
            JsonArray options = new JsonArray();
            JsonArray questions = v.getAsJsonArray("questions");
            for (int i = 0; i < questions.size(); i++) {
                JsonObject q = questions.get(i).getAsJsonObject();
                int count = 0;
                for (JsonElement o : q.getAsJsonArray("options")) {
                    if (ids.contains(o.getAsJsonObject().get("id").getAsString())) {
                        options.add(o.getAsJsonObject().get("id"));
                        count++;
                    }
                }
                if (count == 0) {
                    return SchoolServer.fail("请完成第" + (i + 1) + "题");
                }
                if (count > 1 && q.get("single").getAsBoolean()) {
                    return SchoolServer.fail("第" + (i + 1) + "题只能选一项");
                }
            }
            if (options.size() != ids.size()) {
                return SchoolServer.fail("选项不存在");
            }
            JsonObject record = new JsonObject();
            record.add("voteid", v.get("id"));
            record.add("userid", u.get("id"));
            record.add("options", options);
            s.table("voteRecords").add(record);
            return SchoolServer.ok();
        });
    }

    /** A vote is open to the user types it lists. */
    private static boolean openTo(JsonObject vote, JsonObject user) {
        return vote.getAsJsonArray("usertypes").contains(new JsonPrimitive(user.get("usertype").getAsString()));
    }

    /** The vote of that id if it is open to the user (null without a user). */
    private static JsonObject vote(SchoolServer s, String id, JsonObject user) {
        for (JsonElement e : s.table("votes")) {
            JsonObject v = e.getAsJsonObject();
            if (user != null && v.get("id").getAsString().equals(id) && openTo(v, user)) {
                return v;
            }
        }
        return null;
    }

    /** The user's submission for the vote, or null. */
    private static JsonObject record(SchoolServer s, JsonObject vote, JsonObject user) {
        for (JsonElement e : s.table("voteRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("voteid").getAsString().equals(vote.get("id").getAsString())
                    && r.get("userid").getAsString().equals(user.get("id").getAsString())) {
                return r;
            }
        }
        return null;
    }
}
