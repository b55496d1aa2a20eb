package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The IM side of the platform: a forum user's IM identity (im_name "u" + uid, an im_token per
 * sign-in and the RongCloud token, which the IM stand-in is told to accept), friends, profiles,
 * the locations users report and the users near a point. Requests are signed with authCode, the
 * MD5 of their fields and the app's tag; the RongCloud token travels AES-encrypted with a key
 * made from the tag's MD5 (the app's transport encoding, unnamed/AesDecryptor).
 */
public class ImApi {

    /** The app tags the platform knows; a request signed with one of them is the app's. */
    public final List<String> appTags = new ArrayList<>();
    /** Friends: uid to the uids of their friends. */
    public final JsonObject friends;
    /** IM sessions: im_name to its im_token. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Reported locations: uid to {longitude, latitude, visible, locationTm}. */
    public final Map<String, JsonObject> locations = new ConcurrentHashMap<>();
    private final String fromName;
    private final StubServer server;

    /** Fills the transport key up to 16 bytes, as the app's AesDecryptor does. */
    private static final String KEY_SALT = "KEY_SALT_PLACEHOLDER_0123456789";

    ImApi(StubServer server) {
        this.server = server;
        server.im = this;
        JsonObject seed = server.seed.getAsJsonObject("im");
        for (JsonElement e : seed.getAsJsonArray("appTags")) {
            appTags.add(e.getAsString());
        }
        friends = seed.getAsJsonObject("friends").deepCopy();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("locations").entrySet()) {
            locations.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
        }
        fromName = seed.get("fromName").getAsString();

        server.product("getImInfo", req -> {
            JsonObject user = server.users.byToken(req.get("token"));
            String tag = tag(req, req.get("uid") + req.get("aid") + device(req) + req.get("uname")
                    + req.get("pwd") + req.get("user_id") + req.get("token"));
            if (user == null || tag == null || !user.get("password").getAsString().equals(req.get("pwd"))) {
                return status("403", "resultMsg", "Chat sign-in refused");
            }
            String uid = user.get("uid").getAsString();
            String imName = "u" + uid;
            String imToken = UUID.randomUUID().toString().replace("-", "");
            String ryToken = UUID.randomUUID().toString().replace("-", "");
            sessions.put(imName, imToken);
            System.setProperty("rongim.token." + ryToken, imName);
            JsonArray myFriends = new JsonArray();
            if (friends.has(uid)) {
                for (JsonElement f : friends.getAsJsonArray(uid)) {
                    myFriends.add(profile(server.users.byUid(f.getAsString()), -1));
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("im_name", imName);
            result.addProperty("ry_token", encrypt(tag, ryToken));
            result.addProperty("im_token", imToken);
            result.addProperty("my_friend", myFriends.size() == 0 ? "" : myFriends.toString());
            JsonObject out = status("200", "resultMsg", "ok");
            out.add("result", result);
            return out;
        });
        server.product("getImUsers", req -> {
            if (user(req, req.get("queryUsers")) == null) {
                return status("401", "message", "Please sign in to chat again");
            }
            JsonArray result = new JsonArray();
            for (String name : req.get("queryUsers").split(",")) {
                JsonObject u = server.users.byUid(name.substring(1));
                if (name.startsWith("u") && u != null) {
                    result.add(profile(u, -1));
                }
            }
            JsonObject out = status("200", "message", "ok");
            out.add("result", result);
            return out;
        });
        server.product("updateImLocation", req -> {
            JsonObject user = user(req, (int) Double.parseDouble(req.get("longitude")) + ""
                    + (int) Double.parseDouble(req.get("latitude")));
            if (user == null) {
                return status("401", "message", "Please sign in to chat again");
            }
            JsonObject at = new JsonObject();
            for (String f : new String[] {"longitude", "latitude", "visible", "locationTm"}) {
                at.addProperty(f, req.get(f));
            }
            locations.put(user.get("uid").getAsString(), at);
            return status("200", "message", "ok");
        });
        server.productPath("/InterfaceRy/getImNearBy", req -> {
            double lng = Double.parseDouble(req.get("longitude"));
            double lat = Double.parseDouble(req.get("latitude"));
            JsonObject me = user(req, (int) lng + "" + (int) lat);
            if (me == null) {
                return status("401", "message", "Please sign in to chat again");
            }
            List<JsonObject> near = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : locations.entrySet()) {
                JsonObject at = e.getValue();
                if (!e.getKey().equals(me.get("uid").getAsString()) && "1".equals(at.get("visible").getAsString())) {
                    near.add(profile(server.users.byUid(e.getKey()), distance(lat, lng,
                            at.get("latitude").getAsDouble(), at.get("longitude").getAsDouble())));
                }
            }
            near.sort((a, b) -> a.get("distance").getAsInt() - b.get("distance").getAsInt());
            JsonArray result = new JsonArray();
            for (int i = req.getInt("index", 0); i < near.size() && result.size() < 20; i++) {
                result.add(near.get(i));
            }
            JsonObject out = status("200", "message", "ok");
            out.add("result", result);
            return out;
        });
    }

    /** The user of a signed request from a live IM session (postData: what the call signs), or null. */
    private JsonObject user(StubServer.Req req, String postData) {
        String imName = req.get("im_name");
        if (!req.get("im_token").equals(sessions.get(imName)) || tag(req, req.get("uid") + req.get("aid") + imName
                + req.get("im_token") + device(req) + postData) == null) {
            return null;
        }
        return server.users.byUid(imName.substring(1));
    }

    /** The device code as the app signs it: a phone without one (no IMEI) signs "null". */
    private static String device(StubServer.Req req) {
        return req.get("deviceCode").isEmpty() ? "null" : req.get("deviceCode");
    }

    /** The app tag the request's authCode was made with (its fields, the timestamp, the tag), or null. */
    private String tag(StubServer.Req req, String fields) {
        for (String tag : appTags) {
            if (md5(fields + req.get("timestamps") + tag).equals(req.get("authCode"))) {
                return tag;
            }
        }
        return null;
    }

    /** A user as IMUserBean reads it; distance in whole metres (-1: not known). */
    private JsonObject profile(JsonObject user, int distance) {
        JsonObject p = new JsonObject();
        p.addProperty("imName", "u" + user.get("uid").getAsString());
        p.addProperty("nickname", user.get("username").getAsString());
        p.addProperty("icon", user.get("avtUrl").getAsString());
        p.addProperty("fromName", fromName);
        p.addProperty("distance", distance);
        return p;
    }

    private static JsonObject status(String code, String msgKey, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty(msgKey, msg);
        return o;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The token as the app receives it: AES/ECB with the key from the tag's MD5, in Base64. */
    private static String encrypt(String tag, String token) throws Exception {
        byte[] key = new byte[16];
        System.arraycopy((md5(tag) + KEY_SALT).getBytes(StandardCharsets.UTF_8), 0, key, 0, 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(token.getBytes(StandardCharsets.UTF_8)));
    }

    /** Metres between two points on the sphere, whole. */
    static int distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1);
        double b = Math.toRadians(lat2);
        double c = Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(Math.toRadians(lng1 - lng2));
        return (int) (Math.acos(Math.min(1, c)) * 6371000);
    }
}
