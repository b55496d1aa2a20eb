package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A user's favourites over server.forum.favourites: the favourite boards (the boards tab reads
 * them), the favourite threads (the "me" tab's favourites page), favouriting a thread, and
 * removing favourites by favid.
 */
public class FavouritesApi {

    FavouritesApi(StubServer server) {
        server.forum("myFavForumPath", req -> list(server, req, "fid"));
        server.forum("myFavThreadPath", req -> list(server, req, "tid"));
        server.forum("saveFavThreadPath", req -> {
            JsonObject user = server.users.byToken(req.get("token"));
            if (user == null) {
                return PersonalApi.loginAgain();
            }
            if (server.forum.thread(req.get("id")) == null) {
                return StubServer.error("1", "No such thread");
            }
            if (find(server.forum, user.get("uid").getAsString(), "tid", req.get("id")) != null) {
                return StubServer.error("1", "Already in your favourites");
            }
            add(server.forum, user.get("uid").getAsString(), "tid", req.get("id"));
            return StubServer.ok("Added to your favourites");
        });
        server.forum("deleFavPath", req -> {
            JsonObject user = server.users.byToken(req.get("token"));
            if (user == null) {
                return PersonalApi.loginAgain();
            }
            List<String> ids = Arrays.asList(req.get("favorite").split(","));
            boolean removed;
            synchronized (server.forum) {
                removed = server.forum.favourites.removeIf(f -> ids.contains(f.get("favid").getAsString())
                        && f.get("uid").getAsString().equals(user.get("uid").getAsString()));
            }
            return removed ? StubServer.ok("Removed from your favourites") : StubServer.error("1", "No such favourite");
        });
    }

    /** Adds a favourite (type "fid" for a board, "tid" for a thread) with the next favid. */
    public static JsonObject add(Forum forum, String uid, String type, String id) {
        synchronized (forum) {
            int favid = 0;
            for (JsonObject f : forum.favourites) {
                favid = Math.max(favid, f.get("favid").getAsInt());
            }
            JsonObject f = new JsonObject();
            f.addProperty("favid", String.valueOf(favid + 1));
            f.addProperty("uid", uid);
            f.addProperty("type", type);
            f.addProperty("id", id);
            forum.favourites.add(f);
            return f;
        }
    }

    public static JsonObject find(Forum forum, String uid, String type, String id) {
        synchronized (forum) {
            for (JsonObject f : forum.favourites) {
                if (f.get("uid").getAsString().equals(uid) && f.get("type").getAsString().equals(type)
                        && f.get("id").getAsString().equals(id)) {
                    return f;
                }
            }
            return null;
        }
    }

    /** One page of the user's favourites of a type, as the favourite lists read it. */
    private static Object list(StubServer server, StubServer.Req req, String type) {
        JsonObject user = server.users.byToken(req.get("token"));
        if (user == null) {
            return PersonalApi.loginAgain();
        }
        List<JsonObject> mine = new ArrayList<>();
        synchronized (server.forum) {
            for (JsonObject f : server.forum.favourites) {
                if (f.get("uid").getAsString().equals(user.get("uid").getAsString()) && f.get("type").getAsString().equals(type)) {
                    mine.add(f);
                }
            }
        }
        JsonArray items = new JsonArray();
        JsonObject out = PersonalApi.pageInfo(mine.size(), req.getInt("page", 1), req.getInt("pagesize", 20));
        for (JsonObject f : PersonalApi.pageOf(mine, req.getInt("page", 1), req.getInt("pagesize", 20))) {
            JsonObject item;
            if ("tid".equals(type)) {
                item = server.forum.postsBean(server.forum.thread(f.get("id").getAsString()));
            } else {
                JsonObject board = server.forum.board(f.get("id").getAsString());
                item = new JsonObject();
                item.addProperty("fid", board.get("fid").getAsString());
                item.addProperty("forumname", board.get("title").getAsString());
                item.addProperty("icon", board.has("imgurl") ? board.get("imgurl").getAsString() : "");
            }
            item.addProperty("favid", f.get("favid").getAsString());
            item.addProperty("type", type);
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("favoriteList", items);
        out.add("data", data);
        return out;
    }
}
