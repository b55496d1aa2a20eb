package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The personal centre of the forum site: my threads, reply notices (a reply by someone else to one
 * of my threads), announcements to all users and their read state, the unread counts, and the
 * daily sign-in (one a day per user). Seeded from seed.json "personal".
 */
public class PersonalApi {

    /** Announcements to every user: {id, authorid, message, dateline}. */
    public final List<JsonObject> announcements = new ArrayList<>();
    /** The sign-in moods {qdxq, imgurl, name} and the quick phrases offered for the day's words. */
    public final JsonArray moods;
    public final JsonArray phrases;
    /** Sign-ins, oldest first: {uid, day (yyyy-MM-dd), time (ms), qdxq, todaysay}. */
    public final List<JsonObject> signs = Collections.synchronizedList(new ArrayList<>());
    /** What each user has read, by uid: "post:<pid>" for reply notices, "pm:<id>" for announcements. */
    public final Map<String, Set<String>> read = new ConcurrentHashMap<>();

    private final StubServer server;

    public PersonalApi(StubServer server) {
        this.server = server;
        JsonObject seed = server.seed.getAsJsonObject("personal");
        for (JsonElement e : seed.getAsJsonArray("announcements")) {
            announcements.add(e.getAsJsonObject().deepCopy());
        }
        moods = seed.getAsJsonArray("moods").deepCopy();
        phrases = seed.getAsJsonArray("phrases").deepCopy();

        server.forum("myThreadPath", req -> {
            JsonObject user = server.users.byToken(req.get("token"));
            if (user == null) {
                return loginAgain();
            }
            List<JsonObject> mine = new ArrayList<>();
            synchronized (server.forum) {
                for (JsonObject t : server.forum.threads) {
                    if (t.get("authorid").getAsString().equals(uid(user))) {
                        mine.add(t);
                    }
                }
            }
            mine.sort((a, b) -> Long.compare(b.get("dateline").getAsLong(), a.get("dateline").getAsLong()));
            int page = req.getInt("page", 1);
            JsonObject out = pageInfo(mine.size(), page, 20);
            int total = out.get("totalPage").getAsInt();
            out.addProperty("nextPage", page < total ? String.valueOf(page + 1) : "");
            JsonArray data = new JsonArray();
            for (JsonObject t : pageOf(mine, page, 20)) {
                data.add(server.forum.postsBean(t));
            }
            out.add("data", data);
            return out;
        });
        server.forum("noticeNumPath", req -> {
            JsonObject user = server.users.byToken(req.get("token"));
            if (user == null) {
                return loginAgain();
            }
            int mypost = 0;
            for (JsonObject n : notices(user)) {
                mypost += n.get("news").getAsInt();
            }
            int pm = 0;
            for (JsonObject a : announcements) {
                pm += readBy(user).contains("pm:" + a.get("id").getAsString()) ? 0 : 1;
            }
            JsonObject data = new JsonObject();
            data.addProperty("mypost", mypost);
            data.addProperty("pm", pm);
            JsonObject out = StubServer.ok("");
            out.add("data", data);
            return out;
        });
        server.forum("personalNoticePath", req -> {
            JsonObject user = server.users.byToken(req.get("token"));
            if (user == null) {
                return loginAgain();
            }
            List<JsonObject> all = notices(user);
            int page = req.getInt("page", 1);
            JsonObject out = pageInfo(all.size(), page, 20);
            JsonArray data = new JsonArray();
            for (JsonObject n : pageOf(all, page, 20)) {
                // Listed notices count as read from now on.
                readBy(user).add("post:" + n.remove("pid").getAsString());
                data.add(n);
            }
            out.add("data", data);
            return out;
        });
        server.forum("personalMsgPath", req -> {
            JsonObject user = server.users.byToken(req.get("token"));
            if (user == null) {
                return loginAgain();
            }
            List<JsonObject> all = new ArrayList<>(announcements);
            Collections.reverse(all);
            int page = req.getInt("page", 1);
            JsonObject out = pageInfo(all.size(), page, 20);
            JsonArray data = new JsonArray();
            for (JsonObject a : pageOf(all, page, 20)) {
                JsonObject m = message(a);
                m.addProperty("status", readBy(user).contains("pm:" + a.get("id").getAsString()) ? 1 : 0);
                data.add(m);
            }
            out.add("data", data);
            return out;
        });
        server.forum("personalMsgDetailPath", req -> {
            JsonObject user = server.users.byToken(req.get("token"));
            if (user == null) {
                return loginAgain();
            }
            for (JsonObject a : announcements) {
                if (a.get("id").getAsString().equals(req.get("pmid"))) {
                    readBy(user).add("pm:" + req.get("pmid"));
                    JsonObject m = message(a);
                    m.addProperty("authorid", a.get("authorid").getAsString());
                    int readers = 0;
                    for (Set<String> r : read.values()) {
                        readers += r.contains("pm:" + req.get("pmid")) ? 1 : 0;
                    }
                    m.addProperty("numbers", String.valueOf(readers));
                    JsonObject out = StubServer.ok("");
                    out.add("data", m);
                    return out;
                }
            }
            return StubServer.error("1", "No such message");
        });
        server.forum("getSignPluginPath", req -> {
            JsonObject user = server.users.byToken(req.get("token"));
            if (user == null) {
                return loginAgain();
            }
            JsonObject data = new JsonObject();
            data.addProperty("pluginid", "dsu_paulsign");
            JsonObject mine = signOf(uid(user), today());
            if (mine == null) {
                data.addProperty("message", "You have not signed in today. Pick a mood and say a few words.");
                data.addProperty("todaysignin", "0");
                data.add("emots", moods);
                data.add("fastreplytext", phrases);
            } else {
                data.addProperty("message", "You signed in today at " + Forum.date(mine.get("time").getAsLong()).substring(11)
                        + ", " + days(uid(user), "") + " days in all.");
                data.addProperty("todaysignin", "1");
                JsonArray records = new JsonArray();
                JsonObject counts = new JsonObject();
                synchronized (signs) {
                    for (JsonObject s : signs) {
                        if (s.get("day").getAsString().equals(today())) {
                            records.add(record(s));
                            String q = s.get("qdxq").getAsString();
                            counts.addProperty(q, counts.has(q) ? counts.get(q).getAsInt() + 1 : 1);
                        }
                    }
                }
                data.add("mrcs", records);
                JsonArray tops = new JsonArray();
                for (String q : counts.keySet()) {
                    JsonObject top = new JsonObject();
                    top.addProperty("qdxq", q);
                    top.addProperty("count", counts.get(q).getAsInt());
                    tops.add(top);
                }
                data.add("emottops", tops);
            }
            JsonObject out = StubServer.ok("");
            out.add("data", data);
            return out;
        });
        server.forum("signPath", req -> {
            JsonObject user = server.users.byToken(req.get("token"));
            if (user == null) {
                return loginAgain();
            }
            synchronized (signs) {
                if (signOf(uid(user), today()) != null) {
                    return StubServer.error("1", "You have already signed in today");
                }
                boolean mood = false;
                for (JsonElement m : moods) {
                    mood |= m.getAsJsonObject().get("qdxq").getAsString().equals(req.get("qdxq"));
                }
                if (!mood) {
                    return StubServer.error("1", "Pick a mood first");
                }
                if (req.get("todaysay").trim().length() < 3) {
                    return StubServer.error("1", "Say at least three characters");
                }
                JsonObject s = new JsonObject();
                s.addProperty("uid", uid(user));
                s.addProperty("day", today());
                s.addProperty("time", System.currentTimeMillis());
                s.addProperty("qdxq", req.get("qdxq"));
                s.addProperty("todaysay", req.get("todaysay"));
                signs.add(s);
            }
            return StubServer.ok("Signed in");
        });
    }

    /** The answer to a token the site does not know (or none): the app sends the user to log in. */
    static JsonObject loginAgain() {
        return StubServer.error("000013", "Please log in again");
    }

    /** The success envelope with the page fields the lists read. */
    static JsonObject pageInfo(int count, int page, int size) {
        JsonObject out = StubServer.ok("");
        out.addProperty("nowPage", String.valueOf(page));
        out.addProperty("totalPage", String.valueOf(Math.max(1, (count + size - 1) / size)));
        return out;
    }

    static <T> List<T> pageOf(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** Replies by others to the user's threads, newest first, each with its pid and read state. */
    private List<JsonObject> notices(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (server.forum) {
            for (JsonObject t : server.forum.threads) {
                if (!t.get("authorid").getAsString().equals(uid(user))) {
                    continue;
                }
                List<JsonObject> posts = server.forum.posts(t.get("tid").getAsString());
                for (int floor = 1; floor < posts.size(); floor++) {
                    JsonObject p = posts.get(floor);
                    String author = p.get("authorid").getAsString();
                    if (author.equals(uid(user))) {
                        continue;
                    }
                    JsonObject n = new JsonObject();
                    n.addProperty("pid", p.get("pid").getAsString());
                    n.addProperty("tid", t.get("tid").getAsString());
                    n.addProperty("page", String.valueOf(floor / 10 + 1));
                    n.addProperty("note", server.forum.userName(author) + " replied to your thread <a>"
                            + t.get("subject").getAsString() + "</a>");
                    n.addProperty("dateline", Forum.date(p.get("dateline").getAsLong()));
                    n.addProperty("author", server.forum.userName(author));
                    n.addProperty("authorid", author);
                    n.addProperty("authoravatar", avatar(author));
                    n.addProperty("news", readBy(user).contains("post:" + p.get("pid").getAsString()) ? 0 : 1);
                    n.addProperty("time", p.get("dateline").getAsLong());
                    out.add(n);
                }
            }
        }
        out.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        out.forEach(n -> n.remove("time"));
        return out;
    }

    private JsonObject message(JsonObject a) {
        JsonObject m = new JsonObject();
        m.addProperty("id", a.get("id").getAsString());
        m.addProperty("message", a.get("message").getAsString());
        m.addProperty("dateline", a.get("dateline").getAsString());
        m.addProperty("author", server.forum.userName(a.get("authorid").getAsString()));
        m.addProperty("authoravatar", avatar(a.get("authorid").getAsString()));
        return m;
    }

    private String avatar(String uid) {
        JsonObject u = server.users.byUid(uid);
        return u == null ? "" : u.get("avtUrl").getAsString();
    }

    private JsonObject record(JsonObject s) {
        String uid = s.get("uid").getAsString();
        JsonObject r = new JsonObject();
        r.addProperty("days", String.valueOf(days(uid, "")));
        r.addProperty("mdays", String.valueOf(days(uid, today().substring(0, 7))));
        r.addProperty("time", Forum.date(s.get("time").getAsLong()));
        r.addProperty("qdxq", s.get("qdxq").getAsString());
        r.addProperty("uid", uid);
        r.addProperty("todaysay", s.get("todaysay").getAsString());
        r.addProperty("lastreward", "0");
        r.addProperty("username", server.forum.userName(uid));
        r.addProperty("todaysignin", "1");
        r.addProperty("level", "1");
        return r;
    }

    /** The number of days a user has signed in whose date starts with the prefix ("" for all). */
    private int days(String uid, String prefix) {
        int n = 0;
        synchronized (signs) {
            for (JsonObject s : signs) {
                n += s.get("uid").getAsString().equals(uid) && s.get("day").getAsString().startsWith(prefix) ? 1 : 0;
            }
        }
        return n;
    }

    public JsonObject signOf(String uid, String day) {
        synchronized (signs) {
            for (JsonObject s : signs) {
                if (s.get("uid").getAsString().equals(uid) && s.get("day").getAsString().equals(day)) {
                    return s;
                }
            }
        }
        return null;
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private Set<String> readBy(JsonObject user) {
        return read.computeIfAbsent(uid(user), k -> ConcurrentHashMap.newKeySet());
    }

    private static String uid(JsonObject user) {
        return user.get("uid").getAsString();
    }
}
