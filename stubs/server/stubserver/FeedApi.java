package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The home feed and the ads: the focus lists computed from the forum's threads, the ad lists
 * of each page (also handed out in the start-up bundle) and their click counts.
 */
public class FeedApi {

    /** Ads: {adID, page ("1" thread detail, "2" home feed, "read" reading plaza), adType ("2"
     *  thread, "7" board, else web page), webUrl, imgUrl (a static file name), adTitle, tid, fid}. */
    public final List<JsonObject> ads = new ArrayList<>();
    /** Clicks counted per ad id. */
    public final Map<String, Integer> clicks = new ConcurrentHashMap<>();
    /** Whether each page's carousel scrolls by itself ("1"), by page. */
    private final JsonObject scroll;
    private final StubServer server;

    FeedApi(StubServer server) throws IOException {
        this.server = server;
        server.feed = this;
        JsonObject seed = server.seed.getAsJsonObject("feed");
        scroll = seed.getAsJsonObject("isscroll");
        int colour = 0x3949AB;
        for (JsonElement e : seed.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject().deepCopy();
            ads.add(ad);
            server.startUp.files.put(ad.get("imgUrl").getAsString(), StartUpApi.image(320, 192, new Color(colour)));
            colour += 0x302010;
        }
        server.forum("focusListPath", this::focusList);
        server.product("adPath", req -> adList(req.get("type")));
        server.product("newAdPath", req -> adList("read"));
        server.product("adcountPath", req -> {
            clicks.merge(req.get("adid"), 1, Integer::sum);
            return "1";
        });
    }

    /** A page of the threads in the order asked for (new, hot, reply, digest, pic). */
    private JsonObject focusList(StubServer.Req req) {
        Forum forum = server.forum;
        List<JsonObject> list = new ArrayList<>();
        synchronized (forum) {
            for (JsonObject t : forum.threads) {
                String order = req.get("order");
                if ("digest".equals(order) && "0".equals(t.get("digest").getAsString())
                        || "pic".equals(order) && !forum.hasImage(t)) {
                    continue;
                }
                list.add(t);
            }
        }
        String key = "hot".equals(req.get("order")) ? "replies" : "reply".equals(req.get("order")) ? "lastpost" : "dateline";
        list.sort(Comparator.comparingLong((JsonObject t) -> t.get(key).getAsLong()).reversed());
        int size = Math.max(1, req.getInt("pagesize", 20));
        int page = Math.max(1, req.getInt("page", 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            rows.add(forum.postsBean(list.get(i)));
        }
        JsonObject out = StubServer.ok("");
        out.addProperty("nowPage", String.valueOf(page));
        out.addProperty("totalPage", String.valueOf(Math.max(1, (list.size() + size - 1) / size)));
        JsonObject data = new JsonObject();
        data.add("forumlist", rows);
        out.add("data", data);
        return out;
    }

    /** The ads of a page as the app's AdListBean reads them. */
    public JsonObject adList(String page) {
        JsonArray data = new JsonArray();
        for (JsonObject ad : ads) {
            if (ad.get("page").getAsString().equals(page)) {
                JsonObject a = ad.deepCopy();
                a.remove("page");
                a.addProperty("imgUrl", server.productUrl("/static/" + ad.get("imgUrl").getAsString()));
                data.add(a);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("isscroll", scroll.has(page) ? scroll.get(page).getAsString() : "0");
        out.add("data", data);
        return out;
    }
}
