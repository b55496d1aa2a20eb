package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The plaza's channels: subscriptions with their articles, jokes, the twelve signs' readings and
 * the picture square with its votes and comments.
 */
public class ChannelApi {

    /** Subscriptions: {id, name, sourceurl, mark, imageUrl, articles: [{id, title, imgurl,
     *  sourceurl, publishtime, grabtime, content (HTML)}]}, newest article last. */
    public final List<JsonObject> subscriptions = new ArrayList<>();
    /** Joke categories: {id, list: [{id, title, sourceFrom, content (HTML)}]}. */
    public final List<JsonObject> jokes = new ArrayList<>();
    /** Today's readings: {dayOfInfo, signs: twelve readings, Aries to Pisces}. */
    public final JsonObject horoscope;
    /** Picture categories: {id, mark ("meng" or "jiong"), title, list: [{id, title, content,
     *  imgUrl, sourceFrom, digg, bury, comments: [{userName, commentTime, commentContent,
     *  userAvatar}]}]}; digg and bury count the votes. */
    public final List<JsonObject> pictures = new ArrayList<>();
    private final int picPageSize;
    private final StubServer server;

    ChannelApi(StubServer server) {
        this.server = server;
        server.channels = this;
        JsonObject seed = server.seed.getAsJsonObject("channels");
        copy(seed.getAsJsonArray("subscriptions"), subscriptions);
        copy(seed.getAsJsonArray("jokes"), jokes);
        copy(seed.getAsJsonArray("pictures"), pictures);
        horoscope = seed.getAsJsonObject("horoscope").deepCopy();
        picPageSize = seed.get("picPageSize").getAsInt();
        server.product("rssList", req -> {
            JsonObject sub = find(subscriptions, req.get("id"));
            JsonObject out = new JsonObject();
            if (sub != null) {
                JsonArray data = new JsonArray();
                for (JsonElement e : sub.getAsJsonArray("articles")) {
                    JsonObject a = e.getAsJsonObject().deepCopy();
                    a.remove("content");
                    a.addProperty("imgurl", image(a.get("imgurl").getAsString()));
                    a.addProperty("sourceid", sub.get("id").getAsString());
                    data.add(a);
                }
                out.add("data", data);
            }
            return out;
        });
        server.product("rssDetail", req -> {
            JsonObject out = new JsonObject();
            for (JsonObject sub : subscriptions) {
                JsonObject a = find(sub.getAsJsonArray("articles"), req.get("id"));
                if (a != null) {
                    out.add("data", a);
                }
            }
            return out;
        });
        server.product("getJokeInfoPath", req -> {
            JsonObject category = find(jokes, req.get("id"));
            return page((category == null ? jokes.get(0) : category).getAsJsonArray("list"),
                    req.getInt("p", 1), req.getInt("limit", 10), e -> e);
        });
        server.product("getHoroscopePath", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : horoscope.getAsJsonArray("signs")) {
                JsonObject sign = e.getAsJsonObject().deepCopy();
                sign.addProperty("dayOfInfo", horoscope.get("dayOfInfo").getAsString());
                data.add(sign);
            }
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });
        server.product("getPicList", req -> {
            JsonObject category = find(pictures, req.get("id"));
            return page(category == null ? new JsonArray() : category.getAsJsonArray("list"),
                    req.getInt("p", 1), picPageSize, p -> {
                        JsonObject row = new JsonObject();
                        for (String key : new String[] {"id", "title", "digg", "bury"}) {
                            row.add(key, p.get(key));
                        }
                        row.addProperty("imgUrl", image(p.get("imgUrl").getAsString()));
                        return row;
                    });
        });
        server.product("getPicVeiw", req -> {
            JsonObject p = picture(req.get("id"));
            JsonObject out = new JsonObject();
            if (p != null) {
                JsonObject data = p.deepCopy();
                data.remove("id");
                data.remove("comments");
                data.addProperty("imgUrl", image(p.get("imgUrl").getAsString()));
                JsonArray comments = new JsonArray();
                for (JsonElement e : p.getAsJsonArray("comments")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.addProperty("userAvatar", image(c.get("userAvatar").getAsString()));
                    comments.add(c);
                }
                data.add("commentList", comments);
                out.add("data", data);
            }
            return out;
        });
        server.product("setDigBury", req -> {
            JsonObject p = picture(req.get("id"));
            String type = req.get("type");
            if (p == null || !"digg".equals(type) && !"bury".equals(type)) {
                return "0";
            }
            synchronized (this) {
                p.addProperty(type, String.valueOf(p.get(type).getAsInt() + 1));
            }
            return "1";
        });
    }

    /** A picture of any category by its id, or null. */
    public JsonObject picture(String id) {
        for (JsonObject category : pictures) {
            JsonObject p = find(category.getAsJsonArray("list"), id);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    /** One page of a list as {nowPage, totalPage, data}; page 0 is the first page too. */
    private static JsonObject page(JsonArray list, int page, int size,
            java.util.function.Function<JsonObject, JsonObject> row) {
        page = Math.max(1, page);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            data.add(row.apply(list.get(i).getAsJsonObject()));
        }
        JsonObject out = new JsonObject();
        out.addProperty("nowPage", String.valueOf(page));
        out.addProperty("totalPage", String.valueOf(Math.max(1, (list.size() + size - 1) / size)));
        out.add("data", data);
        return out;
    }

    static JsonObject find(Iterable<? extends JsonElement> list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static void copy(JsonArray from, List<JsonObject> into) {
        for (JsonElement e : from) {
            into.add(e.getAsJsonObject().deepCopy());
        }
    }

    /** The address of a picture the server serves under /static/, made on first use. */
    public String image(String name) {
        if (!server.startUp.files.containsKey(name)) {
            try {
                server.startUp.files.put(name, StartUpApi.image(160, 120, new Color(name.hashCode() & 0xFFFFFF)));
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return server.productUrl("/static/" + name);
    }
}
