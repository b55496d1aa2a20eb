package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The life plates' deals: each plate's list (with coordinates and view counts), search within a
 * plate, a deal's detail, and the view counter that opening a deal raises.
 */
public class DealsApi {

    /** Deals: {id, plate, type ("1" deal, "2" thread, "3" board), title, addr, views, image,
     *  imageUrl (a static file), tid, fid, lat, lng, and the detail: dateline, deputytitle,
     *  content, starttime, endtime, author, phone}. */
    public final List<JsonObject> deals = new ArrayList<>();

    private static final String[] ITEM = {"id", "type", "title", "addr", "views", "image", "imageUrl", "tid", "fid", "lat", "lng"};
    private static final String[] DETAIL = {"id", "title", "dateline", "deputytitle", "content", "starttime", "endtime", "addr", "author", "phone", "lat", "lng"};

    DealsApi(StubServer server) {
        server.deals = this;
        for (JsonElement e : server.seed.getAsJsonArray("deals")) {
            deals.add(e.getAsJsonObject().deepCopy());
        }
        server.product("plazaListPath", req -> list(server, req.get("id"), ""));
        server.product("plazaSearch", req -> list(server, req.get("id"), req.get("keyword").trim()));
        server.product("plazaContent", req -> {
            JsonObject deal = deal(req.get("id"));
            JsonObject out = new JsonObject();
            if (deal == null) {
                out.addProperty("data", "");
            } else {
                out.add("data", pick(deal, DETAIL));
            }
            return out;
        });
        server.product("updateView", req -> {
            JsonObject deal = deal(req.get("id"));
            if (deal == null) {
                return "0";
            }
            synchronized (this) {
                deal.addProperty("views", deal.get("views").getAsInt() + 1);
            }
            return "1";
        });
    }

    public synchronized JsonObject deal(String id) {
        for (JsonObject d : deals) {
            if (d.get("id").getAsString().equals(id)) {
                return d;
            }
        }
        return null;
    }

    /** A plate's items, those whose title or address holds the keyword when one is given. */
    private synchronized JsonObject list(StubServer server, String plate, String keyword) {
        JsonArray data = new JsonArray();
        for (JsonObject d : deals) {
            if (d.get("plate").getAsString().equals(plate) && (keyword.isEmpty()
                    || d.get("title").getAsString().contains(keyword) || d.get("addr").getAsString().contains(keyword))) {
                JsonObject item = pick(d, ITEM);
                if (!d.get("imageUrl").getAsString().isEmpty()) {
                    item.addProperty("imageUrl", server.productUrl("/static/" + d.get("imageUrl").getAsString()));
                }
                data.add(item);
            }
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /** The named fields, as the text the beans read. */
    private static JsonObject pick(JsonObject d, String[] fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            o.addProperty(f, d.get(f).getAsString());
        }
        return o;
    }
}
