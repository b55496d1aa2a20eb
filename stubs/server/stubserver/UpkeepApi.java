package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Skins and styles, feedback and push polling. The skin and style zips are built at start from
 * the colours seed.json gives each one, in the form the app reads (a folder named after the skin
 * with config.xml and colors.xml), and served as static files (skinPath, themePath).
 */
public class UpkeepApi {

    /** Feedback received: the form fields of each (uid, title, content, version). */
    public final List<Map<String, String>> feedback = new ArrayList<>();
    /** Pushes held for each endpoint ("push", "torvivexPush"), newest last: the app is given the newest. */
    public final Map<String, JsonArray> pushes = new LinkedHashMap<>();

    UpkeepApi(StubServer server) throws IOException {
        server.upkeep = this;
        JsonObject seed = server.seed.getAsJsonObject("upkeep");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("skins").entrySet()) {
            String name = e.getKey();
            server.startUp.files.put("skin/" + name + "_android.zip", zip(name + "/config.xml",
                    "<theme name=\"" + name + "\" />", name + "/colors.xml", colors(e.getValue())));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("styles").entrySet()) {
            server.startUp.files.put("style/" + e.getKey() + "_style.zip",
                    zip(e.getKey() + "/colors.xml", colors(e.getValue())));
        }
        server.product("feedback", req -> {
            feedback.add(req.params);
            return "1";
        });
        for (String key : new String[] {"push", "torvivexPush"}) {
            pushes.put(key, seed.getAsJsonObject("pushes").getAsJsonArray(key).deepCopy());
            server.product(key, req -> {
                JsonArray held = pushes.get(key);
                JsonObject out = new JsonObject();
                if (held.size() > 0) {
                    out.add("data", held.get(held.size() - 1));
                }
                return out;
            });
        }
    }

    /** A colors.xml as XmlColorReader reads it, from a name-to-colour object. */
    private static String colors(JsonElement colors) {
        StringBuilder xml = new StringBuilder("<resources>\n");
        for (Map.Entry<String, JsonElement> c : colors.getAsJsonObject().entrySet()) {
            xml.append("<color name=\"").append(c.getKey()).append("\">")
                    .append(c.getValue().getAsString()).append("</color>\n");
        }
        return xml.append("</resources>\n").toString();
    }

    /** A zip of text files: path, content, path, content... */
    public static byte[] zip(String... entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new java.util.zip.ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
