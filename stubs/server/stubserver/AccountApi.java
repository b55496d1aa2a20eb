/*
 * Serves the forum's account endpoints, each hooked in under a path name from the server config
 * through server.forum or server.forumPath. Answers are built with StubServer.ok or
 * StubServer.error. Log-in, registration and a matched QQ account all end in session, which issues
 * a token from server.users and attaches the profile. The profile's thread count is recounted from
 * server.forum.threads on every call. The QQ address is a three-step flow chosen by op: no op
 * sends a 302 to op=authorize, that page's form submits to op=callback, and the callback checks
 * qqAccounts and places the JSON answer in the page.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Account endpoints of the forum site: log in, register, a user's profile, the QQ login pages
 * (the login address sends the browser to the QQ authorisation form; its callback page carries the
 * login result as JSON in the page source, which the app reads), and the site's own web page.
 */
public class AccountApi {

    /** QQ accounts bound to forum users: {qq, password, uid}. */
    public final JsonArray qqAccounts;

    AccountApi(StubServer server) {
        qqAccounts = server.seed.getAsJsonObject("account").getAsJsonArray("qq").deepCopy();
        server.forum("loginPath", req -> {
            JsonObject user = server.users.byName(req.get("username"));
            if (user == null || !user.get("password").getAsString().equals(req.get("password"))) {
                return StubServer.error("1", "Wrong user name or password");
            }
            return session(server, user, "Logged in");
        });
        server.forum("registerPath", req -> {
            String name = req.get("username").trim();
            if (name.isEmpty() || req.get("password").isEmpty() || req.get("email").isEmpty()) {
                return StubServer.error("1", "Fill in the user name, password and email");
            }
            if (!req.get("password").equals(req.get("password2"))) {
                return StubServer.error("1", "The two passwords differ");
            }
            if (server.users.byName(name) != null) {
                return StubServer.error("1", "The user name " + name + " is taken");
            }
            JsonObject user = server.users.add(name, req.get("password"), req.get("email"),
                    server.productUrl("/static/avatar.png"));
            String now = Forum.date(System.currentTimeMillis());
            user.addProperty("uId", user.get("uid").getAsString());
            user.addProperty("grouptitle", "New member");
            user.addProperty("regDate", now.substring(0, 10));
            user.addProperty("credits", "0");
            user.addProperty("friends", "0");
            user.addProperty("olTime", "0");
            user.addProperty("lastVisit", now);
            user.addProperty("lastPost", "");
            user.add("extcreditsBeans", new JsonArray());
            return session(server, user, "Registered");
        });
        server.forum("userInfoPath", req -> {
            JsonObject user = server.users.byUid(req.get("uid"));
            if (user == null) {
                return StubServer.error("1", "No such user");
            }
            JsonObject out = StubServer.ok("");
            out.add("data", profile(server, user));
            return out;
        });
        server.forum("qqLoginPath", req -> {
            String login = server.forumBase + StubServer.config().getString("qqLoginPath").trim();
            if ("callback".equals(req.get("op"))) {
                JsonObject answer = StubServer.error("1", "Wrong QQ number or password");
                for (JsonElement e : qqAccounts) {
                    JsonObject qq = e.getAsJsonObject();
                    if (qq.get("qq").getAsString().equals(req.get("qq"))
                            && qq.get("password").getAsString().equals(req.get("password"))) {
                        answer = session(server, server.users.byUid(qq.get("uid").getAsString()), "Logged in with QQ");
                    }
                }
                // Gson escapes <, > and & in strings, so the JSON stands in the page as it is.
                return page("QQ login", "<pre id=\"result\">" + server.gson.toJson(answer) + "</pre>");
            }
            if ("authorize".equals(req.get("op"))) {
                return page("Log in with QQ", "<form action=\"" + login + "\" method=\"get\">"
                        + "<input type=\"hidden\" name=\"mod\" value=\"login\"/>"
                        + "<input type=\"hidden\" name=\"op\" value=\"callback\"/>"
                        + "<p>QQ number <input name=\"qq\"/></p><p>Password <input name=\"password\" type=\"password\"/></p>"
                        + "<p><input type=\"submit\" value=\"Authorise and log in\"/></p></form>");
            }
            return new StubServer.Raw(302, new byte[0]).header("Location",
                    login + "?mod=login&op=authorize&referer=" + URLEncoder.encode(login, StandardCharsets.UTF_8));
        });
        // The site's address ends in "/", which makes it a folder route: only the address itself is
        // the page, the rest of the folder is what other endpoints do not serve.
        server.forumPath("", req -> {
            if (!req.path.equals(java.net.URI.create(server.forumBase).getPath())) {
                return new StubServer.Raw(404, "not found".getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder body = new StringBuilder();
            for (JsonObject b : server.forum.boards()) {
                body.append("<h3>").append(b.get("title").getAsString()).append("</h3><ul>");
                for (JsonObject t : server.forum.threads) {
                    if (t.get("fid").getAsString().equals(b.get("fid").getAsString())) {
                        body.append("<li>").append(t.get("subject").getAsString()).append("</li>");
                    }
                }
                body.append("</ul>");
            }
            return page("Torvivex forum", body.toString());
        });
    }

    /** Starts a session: the login answer with the token and the user's profile. */
    private static JsonObject session(StubServer server, JsonObject user, String msg) {
        JsonObject out = StubServer.ok(msg);
        out.addProperty("token", server.users.newToken(user));
        out.add("data", profile(server, user));
        return out;
    }

    /** The profile, with the number of threads the user has started counted from the forum. */
    static JsonObject profile(StubServer server, JsonObject user) {
        JsonObject p = Users.profile(user);
        int threads = 0;
        for (JsonObject t : server.forum.threads) {
            if (t.get("authorid").getAsString().equals(user.get("uid").getAsString())) {
                threads++;
            }
        }
        p.addProperty("threads", String.valueOf(threads));
        return p;
    }

    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"/><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>";
    }
}
