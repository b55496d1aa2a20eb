package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Thread endpoints of the forum site: a thread's floors page by page (all of them, or the thread
 * author's only), a reply, a report. A floor's BBCode message is turned into the items the app
 * reads: [quote] into "block", text and [img] pictures into "message".
 */
public class ThreadApi {

    /** Reports received: {tid, uid, message}. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    private static final Pattern IMG = Pattern.compile("\\[img\\](.*?)\\[/img\\]", Pattern.DOTALL);
    private static final Pattern QUOTE = Pattern.compile("\\[quote\\](.*?)\\[/quote\\]", Pattern.DOTALL);
    private static final Pattern TAG = Pattern.compile("\\[/?(size|color|url|b|i|u|font)(=[^\\]]*)?\\]");

    private final StubServer server;

    ThreadApi(StubServer server) {
        this.server = server;
        server.thread = this;
        server.forum("viewThreadPath", req -> floors(req, false));
        server.forum("checkAuthorReplyPath", req -> floors(req, true));
        server.forum("replyThreadPath", req -> {
            JsonObject user = server.users.byToken(req.get("token"));
            JsonObject thread = server.forum.thread(req.get("tid"));
            if (user == null) {
                return StubServer.error("000013", "Please log in again");
            }
            if (thread == null || req.get("message").trim().isEmpty()) {
                return StubServer.error("1", thread == null ? "No such thread" : "The reply is empty");
            }
            server.forum.addPost(user, thread, req.get("message"));
            return StubServer.ok("Reply posted");
        });
        server.forum("reportPath", req -> {
            JsonObject user = server.users.byToken(req.get("token"));
            if (user == null) {
                return StubServer.error("000013", "Please log in again");
            }
            if (server.forum.thread(req.get("tid")) == null) {
                return StubServer.error("1", "No such thread");
            }
            reports.add(Map.of("tid", req.get("tid"), "uid", user.get("uid").getAsString(),
                    "message", req.get("message")));
            return StubServer.ok("Thanks, the report was sent");
        });
    }

    /** One page of a thread's floors; a token that is sent must be a live one. */
    private JsonObject floors(StubServer.Req req, boolean authorOnly) {
        if (!req.get("token").isEmpty() && server.users.byToken(req.get("token")) == null) {
            return StubServer.error("000013", "Please log in again");
        }
        JsonObject thread = server.forum.thread(req.get("tid"));
        if (thread == null) {
            return StubServer.error("1", "The thread does not exist or was deleted");
        }
        List<JsonObject> all = server.forum.posts(thread.get("tid").getAsString());
        List<Integer> floors = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            if (!authorOnly || all.get(i).get("authorid").getAsString().equals(thread.get("authorid").getAsString())) {
                floors.add(i);
            }
        }
        int size = Math.max(1, req.getInt("pagesize", 10));
        int total = Math.max(1, (floors.size() + size - 1) / size);
        int page = Math.min(Math.max(1, req.getInt("page", 1)), total);
        JsonArray items = new JsonArray();
        for (int f : floors.subList((page - 1) * size, Math.min(floors.size(), page * size))) {
            items.add(floor(thread, all.get(f), f + 1));
        }
        JsonObject board = server.forum.board(thread.get("fid").getAsString());
        JsonArray navigation = new JsonArray();
        navigation.add("Home");
        if (board != null) {
            navigation.add(board.get("title").getAsString());
        }
        navigation.add(thread.get("subject").getAsString());
        JsonObject data = new JsonObject();
        data.add("navigation", navigation);
        data.add("forummsginfo", items);
        JsonObject out = StubServer.ok("");
        out.addProperty("nowPage", String.valueOf(page));
        out.addProperty("totalPage", String.valueOf(total));
        out.add("data", data);
        return out;
    }

    /** A floor as the app reads it. */
    private JsonObject floor(JsonObject thread, JsonObject post, int floor) {
        String tid = thread.get("tid").getAsString();
        String uid = post.get("authorid").getAsString();
        JsonObject user = server.users.byUid(uid);
        JsonObject o = new JsonObject();
        o.addProperty("tid", tid);
        o.addProperty("pid", post.get("pid").getAsString());
        o.addProperty("author", server.forum.userName(uid));
        o.addProperty("authorid", uid);
        o.addProperty("avatarUrl", user == null ? "" : user.get("avtUrl").getAsString());
        o.addProperty("title", thread.get("subject").getAsString());
        o.addProperty("urls", server.forumBase + "thread-" + tid + "-1-1.html");
        o.addProperty("dateline", Forum.date(post.get("dateline").getAsLong()));
        o.addProperty("nofollowUrl", "");
        o.addProperty("floor", floor);
        String message = post.get("message").getAsString();
        JsonArray block = new JsonArray();
        Matcher q = QUOTE.matcher(message);
        while (q.find()) {
            items(q.group(1), block);
        }
        JsonArray items = new JsonArray();
        items(QUOTE.matcher(message).replaceAll(""), items);
        o.add("block", block);
        o.add("message", items);
        o.add("attachments", new JsonArray());
        return o;
    }

    /** BBCode into items: text (as HTML, other tags dropped) and [img] pictures, in order. */
    private static void items(String bbcode, JsonArray out) {
        Matcher m = IMG.matcher(bbcode);
        int at = 0;
        while (m.find()) {
            text(bbcode.substring(at, m.start()), out);
            out.add(item(1, 1, m.group(1).trim()));
            at = m.end();
        }
        text(bbcode.substring(at), out);
    }

    private static void text(String bbcode, JsonArray out) {
        String text = TAG.matcher(bbcode).replaceAll("").trim();
        if (!text.isEmpty()) {
            out.add(item(0, 0, text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\n", "<br>")));
        }
    }

    private static JsonObject item(int msgType, int imgType, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("msgType", msgType);
        o.addProperty("imgType", imgType);
        o.addProperty("msg", msg);
        return o;
    }
}
