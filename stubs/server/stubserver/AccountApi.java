package stubserver;

import com.google.gson.JsonObject;

/** Account endpoints of the forum site: log in. */
public class AccountApi {

    AccountApi(StubServer server) {
        server.forum("loginPath", req -> {
            JsonObject user = server.users.byName(req.get("username"));
            if (user == null || !user.get("password").getAsString().equals(req.get("password"))) {
                return StubServer.error("1", "Wrong user name or password");
            }
            JsonObject out = StubServer.ok("Logged in");
            out.addProperty("token", server.users.newToken(user));
            out.add("data", Users.profile(user));
            return out;
        });
    }
}
