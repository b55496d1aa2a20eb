package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Favourites endpoints: the user's favourite boards, and deleting favourites by favid. The
 * favourites are kept in {@link Forum#favourites}.
 */
public class FavouritesApi {

    FavouritesApi(StubServer server) {
        server.forum("myFavForumPath", req -> {
            JsonObject user = server.users.byToken(req.get("token"));
            if (user == null) {
                return StubServer.error(ForumApi.EXPIRED, "Please log in again");
            }
            JsonArray list = new JsonArray();
            synchronized (server.forum) {
                for (JsonObject f : server.forum.favourites) {
                    JsonObject board = server.forum.board(f.get("id").getAsString());
                    if (f.get("uid").equals(user.get("uid")) && "fid".equals(f.get("type").getAsString())
                            && board != null) {
                        JsonObject item = new JsonObject();
                        item.add("favid", f.get("favid"));
                        item.add("fid", f.get("id"));
                        item.add("forumname", board.get("title"));
                        item.add("icon", board.get("imgurl"));
                        item.addProperty("type", "fid");
                        list.add(item);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("favoriteList", list);
            JsonObject out = StubServer.ok("");
            out.addProperty("nowPage", "1");
            out.addProperty("totalPage", "1");
            out.add("data", data);
            return out;
        });
        server.forum("deleFavPath", req -> {
            JsonObject user = server.users.byToken(req.get("token"));
            if (user == null) {
                return StubServer.error(ForumApi.EXPIRED, "Please log in again");
            }
            List<String> ids = Arrays.asList(req.get("favorite").split(","));
            boolean removed;
            synchronized (server.forum) {
                removed = server.forum.favourites.removeIf(f -> f.get("uid").equals(user.get("uid"))
                        && ids.contains(f.get("favid").getAsString()));
            }
            return removed ? StubServer.ok("Removed from your favourites")
                    : StubServer.error("1", "No such favourite");
        });
    }
}
