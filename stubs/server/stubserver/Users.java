package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The forum's users and their sessions (the token the app sends with every request). */
public class Users {

    /** Users in the order they registered; each is the profile the app reads, plus "password". */
    public final List<JsonObject> all = new ArrayList<>();
    private final Map<String, JsonObject> byToken = new ConcurrentHashMap<>();

    Users(JsonArray seed) {
        for (JsonElement e : seed) {
            all.add(e.getAsJsonObject().deepCopy());
        }
    }

    public synchronized JsonObject byName(String username) {
        for (JsonObject u : all) {
            if (u.get("username").getAsString().equals(username)) {
                return u;
            }
        }
        return null;
    }

    public synchronized JsonObject byUid(String uid) {
        for (JsonObject u : all) {
            if (u.get("uid").getAsString().equals(uid)) {
                return u;
            }
        }
        return null;
    }

    /** The user a token belongs to, or null for a guest or an unknown token. */
    public JsonObject byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** Starts a session for a user and returns its token. */
    public String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, user);
        return token;
    }

    /** A new user with the next uid. */
    public synchronized JsonObject add(String username, String password, String email, String avatarUrl) {
        int uid = 0;
        for (JsonObject u : all) {
            uid = Math.max(uid, u.get("uid").getAsInt());
        }
        JsonObject u = new JsonObject();
        u.addProperty("uid", String.valueOf(uid + 1));
        u.addProperty("username", username);
        u.addProperty("userName", username);
        u.addProperty("password", password);
        u.addProperty("email", email);
        u.addProperty("avtUrl", avatarUrl);
        all.add(u);
        return u;
    }

    /** The profile as the app reads it: everything but the password. */
    public static JsonObject profile(JsonObject user) {
        JsonObject p = user.deepCopy();
        p.remove("password");
        return p;
    }
}
