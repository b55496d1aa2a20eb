package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The plaza tab: the read page's modules (built from the channels' content), the life plates and
 * the resources with their download counts.
 */
public class PlazaApi {

    /** The read page's modules in order, by mark: mjtj, mrbx, xzys, dy. */
    public final List<String> read = new ArrayList<>();
    /** Life plates: {id, parentid, name, childs: [{id, parentid, name, image, desc}]}. */
    public final List<JsonObject> life = new ArrayList<>();
    /** Resource groups: {category ("0" for none), list: [{id, name, introduction, icon, type,
     *  ..., downloads}]}; setResource counts a download or visit. */
    public final List<JsonObject> resources = new ArrayList<>();
    private final StubServer server;

    PlazaApi(StubServer server) {
        this.server = server;
        server.plaza = this;
        JsonObject seed = server.seed.getAsJsonObject("plaza");
        for (JsonElement e : seed.getAsJsonArray("read")) {
            read.add(e.getAsString());
        }
        ChannelApi.copy(seed.getAsJsonArray("life"), life);
        ChannelApi.copy(seed.getAsJsonArray("resources"), resources);
        server.product("getRead", req -> {
            JsonArray feed = new JsonArray();
            for (String mark : read) {
                feed.add(module(mark));
            }
            JsonObject out = new JsonObject();
            out.add("feed", feed);
            return out;
        });
        server.product("getLife", req -> {
            JsonObject out = new JsonObject();
            out.add("plaze", withImageUrls(life, "childs", "image"));
            return out;
        });
        server.product("getResource", req -> {
            JsonObject out = new JsonObject();
            out.add("resource", withImageUrls(resources, "list", "icon"));
            return out;
        });
        server.product("setResource", req -> {
            JsonObject res = resource(req.get("id"));
            if (res == null) {
                return "0";
            }
            synchronized (this) {
                res.addProperty("downloads", String.valueOf(res.get("downloads").getAsInt() + 1));
            }
            return "1";
        });
    }

    /** A resource of any group by its id, or null. */
    public JsonObject resource(String id) {
        for (JsonObject group : resources) {
            JsonObject res = ChannelApi.find(group.getAsJsonArray("list"), id);
            if (res != null) {
                return res;
            }
        }
        return null;
    }

    /** A module of the read page from the channels as they stand. */
    /** Copies of the groups whose items name their picture by its full address on this server. */
    private JsonArray withImageUrls(List<JsonObject> groups, String itemsKey, String imageKey) {
        JsonArray out = new JsonArray();
        for (JsonObject group : groups) {
            JsonObject g = group.deepCopy();
            for (JsonElement e : g.getAsJsonArray(itemsKey)) {
                JsonObject item = e.getAsJsonObject();
                item.addProperty(imageKey, server.channels.image(item.get(imageKey).getAsString()));
            }
            out.add(g);
        }
        return out;
    }

    private JsonObject module(String mark) {
        ChannelApi channels = server.channels;
        JsonObject m = new JsonObject();
        m.addProperty("mark", mark);
        if ("mjtj".equals(mark)) {
            // The day's picture categories: their titles, and their ids for the picture square.
            JsonArray childs = new JsonArray();
            for (JsonObject category : channels.pictures) {
                JsonObject item = new JsonObject();
                item.add("id", category.get("id"));
                item.add("mark", category.get("mark"));
                item.add("title", category.get("title"));
                JsonArray one = new JsonArray();
                one.add(item);
                m.add(category.get("mark").getAsString(), one);
                childs.add(item);
            }
            m.add("childs", childs);
        } else if ("mrbx".equals(mark)) {
            // The day's joke: the first of the first category, whose id opens the jokes.
            JsonObject category = channels.jokes.get(0);
            JsonObject joke = new JsonObject();
            joke.add("content", category.getAsJsonArray("list").get(0).getAsJsonObject().get("content"));
            m.add("id", category.get("id"));
            m.add("mrbx", joke);
        } else if ("dy".equals(mark)) {
            // Each subscription with its newest article.
            JsonArray childs = new JsonArray();
            for (JsonObject sub : channels.subscriptions) {
                JsonObject child = new JsonObject();
                for (String key : new String[] {"id", "name", "sourceurl", "mark"}) {
                    child.add(key, sub.get(key));
                }
                child.addProperty("imageUrl", channels.image(sub.get("imageUrl").getAsString()));
                JsonArray articles = sub.getAsJsonArray("articles");
                JsonObject a = articles.get(articles.size() - 1).getAsJsonObject();
                JsonObject content = new JsonObject();
                for (String key : new String[] {"id", "title", "publishtime", "sourceurl"}) {
                    content.add(key, a.get(key));
                }
                content.addProperty("imgUrl", channels.image(a.get("imgurl").getAsString()));
                child.add("content", content);
                childs.add(child);
            }
            m.add("childs", childs);
        }
        return m;
    }
}
