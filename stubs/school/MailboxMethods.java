// Part of the stand-in for the school's WCF service (see SchoolServer): the principal's mailbox.
// Letters are kept in table "letters" (status "0" unpublished, "1" published); publishing, forbidding
// and deleting them go through installCommentStatus, which the news comments share (NewsMethods).
package school;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class MailboxMethods {

    /** The members of a letter that the app reads. */
    private static final String[] SHOWN = {"id", "words_content", "reply_content", "status"};

    static void register(SchoolServer s) {
        s.register("isBoss", c -> isBoss(c.user()) ? SchoolServer.ok() : SchoolServer.fail("不是校长"));

        // Anyone, logged in or not ("gus0"): the published letters with their replies.
        s.register("getpagewords", c -> letters(s, c, true));

        // The principal: every letter.
        s.register("getwords", c -> isBoss(c.user()) ? letters(s, c, false) : "[]");

        s.register("words", c -> {
            JsonObject letter = new JsonObject();
            letter.addProperty("id", s.newId("letters"));
            letter.addProperty("name", c.arg(1));
            letter.addProperty("mail", c.arg(2));
            letter.addProperty("contact_way", c.arg(3));
            letter.addProperty("words_content", c.arg(4));
            letter.addProperty("reply_content", "");
            letter.addProperty("status", "0");
            letter.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            s.table("letters").add(letter);
            return SchoolServer.ok();
        });

        s.register("reply_words", c -> {
            if (!isBoss(c.user())) {
                return SchoolServer.fail("没有权限");
            }
            for (JsonElement e : s.table("letters")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(c.arg(1))) {
                    e.getAsJsonObject().addProperty("reply_content", c.arg(2) == null ? "" : c.arg(2));
                    return SchoolServer.ok();
                }
            }
            return SchoolServer.fail("留言不存在");
        });
    }

    static boolean isBoss(JsonObject user) {
        return user != null && user.has("roles") && user.getAsJsonArray("roles").contains(new JsonPrimitive("boss"));
    }

    /** Newest first (by date, then id), the page (arg 1) of size arg(2). */
    private static String letters(SchoolServer s, Call c, boolean publishedOnly) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : s.table("letters")) {
            if (!publishedOnly || "1".equals(e.getAsJsonObject().get("status").getAsString())) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort((a, b) -> {
            int byDate = b.get("date").getAsString().compareTo(a.get("date").getAsString());
            return byDate != 0 ? byDate : Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong());
        });
        int from = Math.min(found.size(), c.intArg(1) * c.intArg(2));
        JsonArray out = new JsonArray();
        for (JsonObject letter : found.subList(from, Math.min(found.size(), from + c.intArg(2)))) {
            JsonObject o = new JsonObject();
            for (String key : SHOWN) {
                o.add(key, letter.get(key));
            }
            out.add(o);
        }
        return SchoolServer.json(out);
    }
}
