package stubserver;

import com.google.gson.JsonObject;

/** Favourites endpoints of the forum site: favourite a thread. */
public class FavouritesApi {

    FavouritesApi(StubServer server) {
        server.forum("saveFavThreadPath", req -> {
            JsonObject user = server.users.byToken(req.get("token"));
            if (user == null) {
                return StubServer.error("000013", "Please log in again");
            }
            if (server.forum.thread(req.get("id")) == null) {
                return StubServer.error("1", "No such thread");
            }
            String uid = user.get("uid").getAsString();
            int favid = 0;
            synchronized (server.forum) {
                for (JsonObject f : server.forum.favourites) {
                    if (f.get("uid").getAsString().equals(uid) && f.get("type").getAsString().equals("tid")
                            && f.get("id").getAsString().equals(req.get("id"))) {
                        return StubServer.error("1", "Already in your favourites");
                    }
                    favid = Math.max(favid, f.get("favid").getAsInt());
                }
                JsonObject fav = new JsonObject();
                fav.addProperty("favid", String.valueOf(favid + 1));
                fav.addProperty("uid", uid);
                fav.addProperty("type", "tid");
                fav.addProperty("id", req.get("id"));
                server.forum.favourites.add(fav);
            }
            return StubServer.ok("Added to your favourites");
        });
    }
}
