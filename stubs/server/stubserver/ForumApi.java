package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Forum endpoints: the board tree, a board's threads, favouring a board, thread search and posting
 * a new thread. Everything is computed from {@link Forum}.
 */
public class ForumApi {

    /** The answer code the app takes as "session no longer valid". */
    static final String EXPIRED = "000013";

    private final StubServer server;

    ForumApi(StubServer server) {
        this.server = server;
        server.forum("forumListTreePath", req -> tree());
        server.forum("viewThreadListPath", this::threadList);
        server.forum("saveFavForumPath", this::saveFavForum);
        server.forum("searchThreadPath", this::search);
        server.forum("newThreadPath", this::newThread);
    }

    /** The board tree in the shape both of the app's parsers read (groups, boards, sub-boards,
     *  thread types carrying their board's fid). */
    private JsonObject tree() {
        JsonArray groups = new JsonArray();
        for (JsonElement g : server.forum.groups) {
            JsonObject group = node(g.getAsJsonObject());
            group.addProperty("urls", server.forumBase + "forum.php?gid=" + group.get("fid").getAsString());
            groups.add(group);
        }
        JsonObject data = new JsonObject();
        data.add("forumlist", groups);
        JsonObject out = StubServer.ok("");
        out.add("data", data);
        return out;
    }

    private JsonObject node(JsonObject b) {
        String fid = b.get("fid").getAsString();
        JsonObject n = new JsonObject();
        for (String key : new String[] {"fid", "fup", "type", "title", "imgurl"}) {
            if (b.has(key)) {
                n.add(key, b.get(key));
            }
        }
        n.addProperty("name", b.get("title").getAsString());
        n.addProperty("todayposts", String.valueOf(todayPosts(fid)));
        n.addProperty("urls", server.forumBase + "forum-" + fid + "-1.html");
        JsonArray children = new JsonArray();
        if (b.has("childrens")) {
            for (JsonElement c : b.getAsJsonArray("childrens")) {
                children.add(node(c.getAsJsonObject()));
            }
        }
        n.add("childrens", children);
        JsonArray classes = new JsonArray();
        if (b.has("threadclass")) {
            for (JsonElement c : b.getAsJsonArray("threadclass")) {
                JsonObject t = c.getAsJsonObject().deepCopy();
                t.addProperty("fid", fid);
                t.addProperty("type", "");
                classes.add(t);
            }
        }
        n.add("threadclass", classes);
        return n;
    }

    /** Posts written today in a board (its threads' floors). */
    private int todayPosts(String fid) {
        String today = Forum.date(System.currentTimeMillis()).substring(0, 10);
        int n = 0;
        synchronized (server.forum) {
            for (JsonObject p : server.forum.posts) {
                JsonObject t = server.forum.thread(p.get("tid").getAsString());
                if (t.get("fid").getAsString().equals(fid)
                        && Forum.date(p.get("dateline").getAsLong()).startsWith(today)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** A board's threads, pinned ones first then by last post, a page at a time. */
    private JsonObject threadList(StubServer.Req req) {
        JsonObject board = server.forum.board(req.get("fid"));
        if (board == null) {
            return StubServer.error("1", "This board does not exist");
        }
        if (!req.get("token").isEmpty() && server.users.byToken(req.get("token")) == null) {
            return StubServer.error(EXPIRED, "Please log in again");
        }
        String typeid = req.get("typeid");
        List<JsonObject> threads = new ArrayList<>();
        synchronized (server.forum) {
            for (JsonObject t : server.forum.threads) {
                if (t.get("fid").getAsString().equals(board.get("fid").getAsString())
                        && (typeid.isEmpty() || "0".equals(typeid) || typeid.equals(t.get("typeid").getAsString()))) {
                    threads.add(t);
                }
            }
        }
        threads.sort(Comparator.comparing((JsonObject t) -> t.get("displayorder").getAsInt()).reversed()
                .thenComparing(t -> -t.get("lastpost").getAsLong()).thenComparing(t -> -t.get("tid").getAsLong()));
        JsonObject data = new JsonObject();
        JsonObject out = page(threads, req.getInt("page", 1), req.getInt("pagesize", 20), data, "forumlist");
        JsonArray subs = new JsonArray();
        if (board.has("childrens")) {
            for (JsonElement c : board.getAsJsonArray("childrens")) {
                JsonObject sub = new JsonObject();
                String fid = c.getAsJsonObject().get("fid").getAsString();
                sub.addProperty("fid", fid);
                sub.add("title", c.getAsJsonObject().get("title"));
                sub.addProperty("todayposts", String.valueOf(todayPosts(fid)));
                subs.add(sub);
            }
        }
        data.add("subforumlist", subs);
        JsonArray classes = new JsonArray();
        classes.add(threadClass("0", "All", count(board, null)));
        if (board.has("threadclass")) {
            for (JsonElement c : board.getAsJsonArray("threadclass")) {
                String id = c.getAsJsonObject().get("typeid").getAsString();
                classes.add(threadClass(id, c.getAsJsonObject().get("title").getAsString(), count(board, id)));
            }
        }
        data.add("threadclass", classes);
        out.add("data", data);
        return out;
    }

    private static JsonObject threadClass(String typeid, String title, int nums) {
        JsonObject c = new JsonObject();
        c.addProperty("typeid", typeid);
        c.addProperty("title", title);
        c.addProperty("nums", String.valueOf(nums));
        return c;
    }

    private int count(JsonObject board, String typeid) {
        int n = 0;
        synchronized (server.forum) {
            for (JsonObject t : server.forum.threads) {
                if (t.get("fid").getAsString().equals(board.get("fid").getAsString())
                        && (typeid == null || typeid.equals(t.get("typeid").getAsString()))) {
                    n++;
                }
            }
        }
        return n;
    }

    /** One page of threads as list rows under data[key] (or data itself when key is null), with
     *  nowPage and totalPage at the top level. */
    private JsonObject page(List<JsonObject> threads, int page, int size, JsonObject data, String key) {
        size = size < 1 ? 20 : size;
        int total = Math.max(1, (threads.size() + size - 1) / size);
        page = Math.max(1, page);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(threads.size(), page * size); i++) {
            rows.add(server.forum.postsBean(threads.get(i)));
        }
        JsonObject out = StubServer.ok("");
        out.addProperty("nowPage", String.valueOf(page));
        out.addProperty("totalPage", String.valueOf(total));
        if (key == null) {
            out.add("data", rows);
        } else {
            data.add(key, rows);
        }
        return out;
    }

    /** Adds a board to the user's favourites. */
    private JsonObject saveFavForum(StubServer.Req req) {
        JsonObject user = server.users.byToken(req.get("token"));
        if (user == null) {
            return StubServer.error(EXPIRED, "Please log in again");
        }
        if (server.forum.board(req.get("id")) == null) {
            return StubServer.error("1", "This board does not exist");
        }
        String uid = user.get("uid").getAsString();
        synchronized (server.forum) {
            int favid = 0;
            for (JsonObject f : server.forum.favourites) {
                favid = Math.max(favid, f.get("favid").getAsInt());
                if (f.get("uid").getAsString().equals(uid) && "fid".equals(f.get("type").getAsString())
                        && f.get("id").getAsString().equals(req.get("id"))) {
                    return StubServer.error("1", "This board is already in your favourites");
                }
            }
            JsonObject fav = new JsonObject();
            fav.addProperty("favid", String.valueOf(favid + 1));
            fav.addProperty("uid", uid);
            fav.addProperty("type", "fid");
            fav.addProperty("id", req.get("id"));
            server.forum.favourites.add(fav);
        }
        return StubServer.ok("Board added to your favourites");
    }

    /** Threads whose title or first post holds every keyword, newest first. */
    private JsonObject search(StubServer.Req req) {
        String[] words = req.get("kw").trim().toLowerCase(Locale.ROOT).split("\\s+");
        if (words[0].isEmpty()) {
            return StubServer.error("1", "Please enter a keyword");
        }
        List<JsonObject> found = new ArrayList<>();
        synchronized (server.forum) {
            for (JsonObject t : server.forum.threads) {
                String text = (t.get("subject").getAsString() + "\n" + server.forum.posts(t.get("tid").getAsString())
                        .get(0).get("message").getAsString()).toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String w : words) {
                    all &= text.contains(w);
                }
                if (all) {
                    found.add(t);
                }
            }
        }
        found.sort(Comparator.comparing((JsonObject t) -> -t.get("lastpost").getAsLong())
                .thenComparing(t -> -t.get("tid").getAsLong()));
        return page(found, req.getInt("page", 1), 20, null, null);
    }

    /** Posts a new thread in a board; it then shows in the board's list and the board tree's count. */
    private JsonObject newThread(StubServer.Req req) {
        JsonObject user = server.users.byToken(req.get("token"));
        if (user == null) {
            return StubServer.error("1", "Please log in first");
        }
        if (server.forum.board(req.get("fid")) == null) {
            return StubServer.error("1", "Please choose a board");
        }
        if (req.get("subject").trim().isEmpty() || req.get("message").trim().isEmpty()) {
            return StubServer.error("1", "The title and the message may not be empty");
        }
        JsonObject thread = server.forum.addThread(user, req.get("fid"), req.get("typeid"), req.get("subject"),
                req.get("message"));
        JsonObject data = new JsonObject();
        data.add("tid", thread.get("tid"));
        JsonObject out = StubServer.ok("Thread posted");
        out.add("data", data);
        return out;
    }
}
