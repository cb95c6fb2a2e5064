// Part of the stand-in for the school's WCF service (see SchoolServer): login and user rights.
package school;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class CoreMethods {

    /** get_user_right key -> role in a user's "roles". */
    private static final String[][] RIGHTS = {
            {"isnoticeadmin", "noticeadmin"}, {"isqjadmin", "qjadmin"}, {"ishqadmin", "hqadmin"},
            {"ishqlader", "hqlader"}, {"isnewsadmin", "newsadmin"}, {"iscommentadmin", "commentadmin"}};

    static void register(SchoolServer s) {
        // A solid colour head picture per user, served by the stand-in.
        int i = 0;
        for (JsonElement e : s.table("users")) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("headPic", s.saveFile("head_" + u.get("username").getAsString() + ".png",
                    squarePng(Color.getHSBColor(i++ / 7f, 0.5f, 0.9f))));
        }

        s.register("login", c -> {
            for (JsonElement e : s.table("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("username").getAsString().equals(c.arg(0)) && u.get("pwd").getAsString().equals(c.arg(1))) {
                    String key = UUID.randomUUID().toString().replace("-", "");
                    s.sessions.put(key, u.get("id").getAsString());
                    JsonObject answer = new JsonObject();
                    answer.add("id", u.get("id"));
                    answer.addProperty("idU", u.get("id").getAsString());
                    answer.addProperty("session_key", key);
                    for (String k : new String[]{"name", "username", "usertype", "headPic", "pwd", "fxid"}) {
                        answer.add(k, u.get(k));
                    }
                    return SchoolServer.json(answer);
                }
            }
            return SchoolServer.fail("用户名或密码错误");
        });

        s.register("get_user_right", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return SchoolServer.fail("登录已过期");
            }
            JsonObject rights = new JsonObject();
            for (String[] r : RIGHTS) {
                boolean has = u.has("roles") && u.getAsJsonArray("roles").contains(new JsonPrimitive(r[1]));
                rights.addProperty(r[0], String.valueOf(has));
            }
            return SchoolServer.json(rights);
        });
    }

    private static byte[] squarePng(Color color) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
