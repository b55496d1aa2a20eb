package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The forum's content: groups of boards (with sub-boards and thread types), threads, their posts
 * (floors) and users' favourites. The endpoint classes read and change it; new threads and
 * replies show up in every list that is computed from it.
 */
public class Forum {

    /** Groups, each {fid, title, childrens: boards}; a board {fid, fup, title, todayposts,
     *  imgurl, threadclass: [{typeid, title}], childrens: sub-boards}. */
    public final JsonArray groups;
    /** Threads: {tid, fid, typeid, subject, authorid, dateline (ms), lastpost (ms), lastposterid,
     *  views, digest, displayorder}. */
    public final List<JsonObject> threads = new ArrayList<>();
    /** Posts: {pid, tid, authorid, message (BBCode), dateline (ms)}; a thread's first post is its body. */
    public final List<JsonObject> posts = new ArrayList<>();
    /** Favourites: {favid, uid, type ("fid" or "tid"), id}. */
    public final List<JsonObject> favourites = new ArrayList<>();

    private final Users users;
    private int nextId = 1000;

    Forum(JsonObject seed, Users users) {
        this.users = users;
        groups = seed.getAsJsonArray("groups").deepCopy();
        for (JsonElement e : seed.getAsJsonArray("threads")) {
            JsonObject t = e.getAsJsonObject();
            JsonArray replies = t.getAsJsonArray("posts");
            String tid = t.get("tid").getAsString();
            long time = t.get("dateline").getAsLong();
            JsonObject thread = t.deepCopy();
            thread.remove("posts");
            threads.add(thread);
            for (JsonElement p : replies) {
                JsonObject post = p.getAsJsonObject().deepCopy();
                post.addProperty("tid", tid);
                post.addProperty("pid", String.valueOf(nextId++));
                post.addProperty("dateline", time);
                time += 3600000L;
                posts.add(post);
            }
            updateLast(thread);
        }
    }

    /** Every board and sub-board, depth first. */
    public List<JsonObject> boards() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement g : groups) {
            collect(g.getAsJsonObject().getAsJsonArray("childrens"), out);
        }
        return out;
    }

    private static void collect(JsonArray list, List<JsonObject> out) {
        if (list == null) {
            return;
        }
        for (JsonElement e : list) {
            out.add(e.getAsJsonObject());
            collect(e.getAsJsonObject().getAsJsonArray("childrens"), out);
        }
    }

    public JsonObject board(String fid) {
        for (JsonObject b : boards()) {
            if (b.get("fid").getAsString().equals(fid)) {
                return b;
            }
        }
        return null;
    }

    public synchronized JsonObject thread(String tid) {
        for (JsonObject t : threads) {
            if (t.get("tid").getAsString().equals(tid)) {
                return t;
            }
        }
        return null;
    }

    /** The posts of a thread in floor order. */
    public synchronized List<JsonObject> posts(String tid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts) {
            if (p.get("tid").getAsString().equals(tid)) {
                out.add(p);
            }
        }
        return out;
    }

    /** Posts a new thread and returns it. */
    public synchronized JsonObject addThread(JsonObject author, String fid, String typeid, String subject,
            String message) {
        JsonObject t = new JsonObject();
        t.addProperty("tid", String.valueOf(nextId++));
        t.addProperty("fid", fid);
        t.addProperty("typeid", typeid == null || typeid.isEmpty() ? "0" : typeid);
        t.addProperty("subject", subject);
        t.addProperty("authorid", author.get("uid").getAsString());
        t.addProperty("dateline", System.currentTimeMillis());
        t.addProperty("views", 0);
        t.addProperty("digest", "0");
        t.addProperty("displayorder", "0");
        threads.add(t);
        addPost(author, t, message);
        return t;
    }

    /** Adds a reply (or a thread's first post) and returns it. */
    public synchronized JsonObject addPost(JsonObject author, JsonObject thread, String message) {
        JsonObject p = new JsonObject();
        p.addProperty("pid", String.valueOf(nextId++));
        p.addProperty("tid", thread.get("tid").getAsString());
        p.addProperty("authorid", author.get("uid").getAsString());
        p.addProperty("message", message);
        p.addProperty("dateline", Math.max(System.currentTimeMillis(), last(thread) + 1));
        posts.add(p);
        updateLast(thread);
        return p;
    }

    private long last(JsonObject thread) {
        List<JsonObject> ps = posts(thread.get("tid").getAsString());
        return ps.isEmpty() ? 0 : ps.get(ps.size() - 1).get("dateline").getAsLong();
    }

    private void updateLast(JsonObject thread) {
        List<JsonObject> ps = posts(thread.get("tid").getAsString());
        JsonObject lastPost = ps.get(ps.size() - 1);
        thread.addProperty("lastpost", lastPost.get("dateline").getAsLong());
        thread.addProperty("lastposterid", lastPost.get("authorid").getAsString());
        thread.addProperty("replies", ps.size() - 1);
    }

    /** Whether a thread's first post holds a picture. */
    public boolean hasImage(JsonObject thread) {
        return firstImage(thread) != null;
    }

    /** The address of the first picture in a thread's first post, or null. */
    public String firstImage(JsonObject thread) {
        String body = posts(thread.get("tid").getAsString()).get(0).get("message").getAsString();
        int i = body.indexOf("[img]");
        return i < 0 ? null : body.substring(i + 5, body.indexOf("[/img]", i));
    }

    public String userName(String uid) {
        JsonObject u = users.byUid(uid);
        return u == null ? "" : u.get("username").getAsString();
    }

    /** A thread as the app's PostsBean reads it (thread lists, feeds, my threads, search). */
    public JsonObject postsBean(JsonObject t) {
        JsonObject b = new JsonObject();
        JsonObject board = board(t.get("fid").getAsString());
        String image = firstImage(t);
        b.addProperty("tid", t.get("tid").getAsString());
        b.addProperty("fid", t.get("fid").getAsString());
        b.addProperty("subject", t.get("subject").getAsString());
        b.addProperty("author", userName(t.get("authorid").getAsString()));
        b.addProperty("authorid", t.get("authorid").getAsString());
        b.addProperty("dateline", date(t.get("dateline").getAsLong()));
        b.addProperty("lastpost", date(t.get("lastpost").getAsLong()));
        b.addProperty("lastposter", userName(t.get("lastposterid").getAsString()));
        b.addProperty("views", t.get("views").getAsString());
        b.addProperty("replies", t.get("replies").getAsString());
        b.addProperty("forumname", board == null ? "" : board.get("title").getAsString());
        b.addProperty("displayorder", t.get("displayorder").getAsString());
        b.addProperty("typeid", t.get("typeid").getAsString());
        b.addProperty("digest", t.get("digest").getAsString());
        b.addProperty("attachment", image == null ? "0" : "2");
        b.addProperty("attachmenturl", image == null ? "" : image);
        b.addProperty("type", "");
        return b;
    }

    public static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }
}
