package stubserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Start-up endpoints: the start-up bundle, floor names, device registration, crash-log upload,
 * version and patch checks, and the static files they name (cover image, update package).
 */
public class StartUpApi {

    /** Devices registered through usercountPath (their form fields). */
    public final List<Map<String, String>> devices = new ArrayList<>();
    /** Crash logs uploaded through uploadLogPath: file name to content. */
    public final Map<String, String> logs = new ConcurrentHashMap<>();
    /** Static files served under /static/ (path below /static/ to bytes). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The start-up bundle; tests may change it before the app asks. */
    public JsonObject startUp;
    /** The newest version the server offers, and its patch level. */
    public int versionCode;
    public int fixVersion;
    private final JsonObject app;

    private final StubServer server;

    StartUpApi(StubServer server) throws IOException {
        this.server = server;
        server.startUp = this;
        JsonObject seed = server.seed.getAsJsonObject("startUp");
        startUp = seed.getAsJsonObject("bundle").deepCopy();
        app = seed.getAsJsonObject("app");
        versionCode = app.get("versionCode").getAsInt();
        fixVersion = app.get("fixVersion").getAsInt();
        files.put("cover.png", image(320, 480, new Color(0x1E, 0x88, 0xE5)));
        files.put("avatar.png", image(64, 64, new Color(0xFB, 0x8C, 0x00)));
        files.put("icon.png", image(32, 32, new Color(0x43, 0xA0, 0x47)));
        files.put("pic1.png", image(240, 160, new Color(0xFF, 0x70, 0x43)));
        byte[] apk = new byte[app.get("fileSize").getAsInt()];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        files.put(app.get("fileName").getAsString(), apk);
        server.product("startUpPath", req -> {
            // The update answers for the version and patch level that the app sends.
            JsonObject out = bundle();
            out.add("version", update(versionCode > req.getInt("versionCode", 0)));
            out.add("getFixVersion", update(fixVersion > req.getInt("fixVersion", 0)));
            return out;
        });
        server.forum("custominfoPath", req -> server.gson.fromJson(
                "{\"erron\":\"0\",\"msg\":\"\",\"data\":" + seed.get("floorNames") + "}", JsonObject.class));
        server.product("usercountPath", req -> {
            devices.add(req.params);
            return "1";
        });
        server.product("uploadLogPath", req -> {
            if (!req.files.containsKey("log")) {
                return "false";
            }
            logs.put(req.get("logName"), new String(req.files.get("log"), java.nio.charset.StandardCharsets.UTF_8));
            return "true";
        });
        server.product("updatePath", req -> update(versionCode > req.getInt("versionCode", 0)));
        server.product("getFixVersion", req -> update(
                fixVersion > req.getInt("fixVersion", 0)));
        server.productPath("/static/", this::file);
    }

    /** The start-up bundle, with the cover's length and the update answer filled in. */
    private JsonObject bundle() {
        JsonObject out = startUp.deepCopy();
        // The home feed's ads (type 2) and the thread detail's (type 1), as adPath gives them.
        out.add("push_ad", server.feed.adList("2"));
        out.add("ad", server.feed.adList("1"));
        if (out.has("cover")) {
            for (com.google.gson.JsonElement c : out.getAsJsonObject("cover").getAsJsonArray("data")) {
                JsonObject cover = c.getAsJsonObject();
                String name = cover.get("imgUrl").getAsString();
                byte[] img = files.get(name);
                cover.addProperty("imgUrl", server.productUrl("/static/" + name));
                cover.addProperty("imgLength", img == null ? "0" : String.valueOf(img.length));
            }
        }
        return out;
    }

    private JsonObject update(boolean newer) {
        JsonObject data = new JsonObject();
        data.addProperty("neekUpdate", String.valueOf(newer));
        if (newer) {
            String name = app.get("fileName").getAsString();
            data.addProperty("updateUrl", server.productUrl("/static/" + name));
            data.addProperty("versionCode", String.valueOf(versionCode));
            data.addProperty("versionShow", app.get("versionShow").getAsString());
            data.addProperty("fileSize", String.valueOf(files.get(name).length));
            data.addProperty("fileName", name);
            data.addProperty("content", app.get("content").getAsString());
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /** A static file, whole or the byte range the request asks for. */
    private Object file(StubServer.Req req) {
        byte[] data = files.get(req.path.substring(req.path.indexOf("/static/") + 8));
        if (data == null) {
            return new StubServer.Raw(404, new byte[0]);
        }
        String range = req.headers.get("range");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-");
            int start = Integer.parseInt(se[0]);
            int end = se.length > 1 && !se[1].isEmpty() ? Integer.parseInt(se[1]) : data.length - 1;
            return new StubServer.Raw(206, Arrays.copyOfRange(data, start, end + 1))
                    .header("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        }
        return data;
    }

    /** A PNG image of one colour. */
    public static byte[] image(int w, int h, Color color) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
