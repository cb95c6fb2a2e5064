// Part of the stand-in for the school's WCF service (see SchoolServer): deleting a post of the class circle
// (tables of CircleMethods: "dynamics" and "dynamicReplies"). Only its author may delete a post.
package school;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class Circle2Methods {

    static void register(SchoolServer s) {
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
}
