package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Replacement for the two servers the app talks to: the forum site (config key "url") and the
 * product platform ("productBasePath"), on 127.0.0.1 at the port those two addresses name.
 * Endpoints are registered by their torvivex_config key, so the paths follow the config. The
 * state is kept in memory, seeded from stubs/server/seed.json; each area of the API is a class of
 * its own that registers its endpoints in {@link #start()}.
 */
public class StubServer {

    /** One endpoint: answers a request with a String, byte[] or an object written as JSON. */
    public interface Api {
        Object handle(Req req) throws Exception;
    }

    /** A parsed request: form fields (POST body or query), multipart files, headers, body. */
    public static class Req {
        public String method;
        public String path;
        public Map<String, String> params = new HashMap<>();
        public Map<String, byte[]> files = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();
        public byte[] body;

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** Sent as is with a status code and headers (for uploads and ranged downloads). */
    public static class Raw {
        final int status;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        public Raw(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }

        public Raw header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static StubServer instance;

    public final Gson gson = new Gson();
    public final JsonObject seed;
    public final String forumBase;
    public final String productBase;
    private final int port;
    private final Map<String, Api> routes = new ConcurrentHashMap<>();
    /** Every request seen, newest last: "path?field=value&..." (tests read it). */
    public final java.util.List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();
    private HttpServer http;

    /** The areas of the API, for tests to read and change their state. */
    public StartUpApi startUp;
    public Users users;
    public Forum forum;
    public ThreadApi thread;
    public FeedApi feed;
    public PlazaApi plaza;
    public ChannelApi channels;
    public PersonalApi personal;
    public DealsApi deals;
    public ImApi im;
    public UpkeepApi upkeep;

    public StubServer() throws IOException {
        ResourceBundle rb = config();
        forumBase = rb.getString("url").trim();
        productBase = rb.getString("productBasePath").trim();
        port = URI.create(forumBase).getPort();
        seed = gson.fromJson(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8),
                JsonObject.class);
    }

    /** The running server, started on first use. */
    public static synchronized StubServer get() throws IOException {
        if (instance == null) {
            StubServer s = new StubServer();
            // Another test run on this machine may hold the port for a while: wait for it.
            for (int tries = 0; ; tries++) {
                try {
                    s.start();
                    break;
                } catch (java.net.BindException e) {
                    if (tries > 1800) {
                        throw e;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        throw new IOException(ie);
                    }
                }
            }
            instance = s;
        }
        return instance;
    }

    static ResourceBundle config() {
        return ResourceBundle.getBundle("torvivex_config");
    }

    static File seedFile() {
        File f = new File("stubs/server/seed.json");
        if (!f.exists()) {
            f = new File(System.getProperty("stubs.dir", "stubs"), "server/seed.json");
        }
        return f;
    }

    public void start() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Puts every area of the API back to its seeded state (its endpoints re-registered). */
    public synchronized void reset() throws IOException {
        routes.clear();
        log.clear();
        users = new Users(seed.getAsJsonArray("users"));
        forum = new Forum(seed.getAsJsonObject("forum"), users);
        new StartUpApi(this);
        new AccountApi(this);
        new ThreadApi(this);
        new FeedApi(this);
        new PlazaApi(this);
        new ChannelApi(this);
        new FavouritesApi(this);
        personal = new PersonalApi(this);
        new DealsApi(this);
        new ImApi(this);
        new ForumApi(this);
        new UploadApi(this);
        new UpkeepApi(this);
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** The forum site's answer envelope for success: erron "0" and a message. */
    public static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("erron", "0");
        o.addProperty("msg", msg);
        return o;
    }

    /** The forum site's answer envelope for a refusal: its code and the message the app shows. */
    public static JsonObject error(String erron, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("erron", erron);
        o.addProperty("msg", msg);
        return o;
    }

    /** Registers an endpoint of the forum site under its config key. */
    public void forum(String key, Api api) {
        routes.put(URI.create((forumBase + config().getString(key)).trim()).getPath(), api);
    }

    /** Registers an endpoint of the product platform under its config key. */
    public void product(String key, Api api) {
        routes.put(URI.create((productBase + config().getString(key)).trim()).getPath(), api);
    }

    /** Registers an endpoint at a path of the forum site (its own web pages). */
    public void forumPath(String path, Api api) {
        routes.put(URI.create(forumBase + path).getPath(), api);
    }

    /** Registers an endpoint at a path of the product platform (static files, IM calls). */
    public void productPath(String path, Api api) {
        routes.put(URI.create(productBase + path).getPath(), api);
    }

    /** The address at which a product path is served. */
    public String productUrl(String path) {
        return productBase + path;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req req = parse(ex);
            Api api = routes.get(req.path);
            if (api == null) {
                // Prefix routes end in "/" (static folders).
                for (Map.Entry<String, Api> e : routes.entrySet()) {
                    if (e.getKey().endsWith("/") && req.path.startsWith(e.getKey())) {
                        api = e.getValue();
                    }
                }
            }
            StringBuilder line = new StringBuilder(req.path);
            req.params.forEach((k, v) -> line.append(line.indexOf("?") < 0 ? '?' : '&').append(k).append('=').append(v));
            log.add(line.toString());
            if (api == null) {
                send(ex, new Raw(404, "not found".getBytes(StandardCharsets.UTF_8)));
                return;
            }
            Object out = api.handle(req);
            if (out instanceof Raw) {
                send(ex, (Raw) out);
            } else if (out instanceof byte[]) {
                send(ex, new Raw(200, (byte[]) out));
            } else if (out instanceof String) {
                send(ex, new Raw(200, ((String) out).getBytes(StandardCharsets.UTF_8)));
            } else {
                send(ex, new Raw(200, gson.toJson(out).getBytes(StandardCharsets.UTF_8))
                        .header("Content-Type", "application/json; charset=utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, new Raw(500, String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        }
    }

    private static void send(HttpExchange ex, Raw raw) throws IOException {
        raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        if (raw.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.body);
            }
        }
        ex.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            in.transferTo(bos);
            req.body = bos.toByteArray();
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            form(query, StandardCharsets.UTF_8, req.params);
        }
        String type = req.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            // The app sends UTF-8, except HttpClientUtil.postData (ISO-8859-1, ASCII values).
            form(new String(req.body, StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8, req.params);
        } else if (type.startsWith("multipart/form-data")) {
            Multipart.parse(req.body, type, req.params, req.files);
        }
        return req;
    }

    private static void form(String text, java.nio.charset.Charset cs, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, cs), URLDecoder.decode(v, cs));
        }
    }

    /** Runs the server alone until killed: `java -cp ... stubserver.StubServer`. */
    public static void main(String[] args) throws Exception {
        get();
        System.out.println("stub server on " + instance.forumBase + " and " + instance.productBase);
        Thread.currentThread().join();
    }
}
