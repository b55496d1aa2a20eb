package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The picture upload (the app's PicUploader, at the config's picUploadUrl): a resumable upload in
 * chunks, each a POST with Session-ID and Content-Range. A chunk that leaves the picture incomplete
 * gets 201; the last one gets 200 and the picture's address, where the static files serve it.
 */
public class UploadApi {

    /** Pictures being uploaded, by Session-ID: the bytes so far (sized to the whole picture). */
    private final Map<String, byte[]> pending = new ConcurrentHashMap<>();
    private final Map<String, Integer> received = new ConcurrentHashMap<>();

    UploadApi(StubServer server) {
        server.productPath("/picUpload", req -> {
            String session = req.headers.get("session-id");
            String range = req.headers.get("content-range");
            if (session == null || range == null || !range.startsWith("bytes ")) {
                return new StubServer.Raw(400, new byte[0]);
            }
            // "bytes <start>-<end>/<total>"
            String[] r = range.substring(6).split("[-/]");
            int start = Integer.parseInt(r[0].trim());
            int total = Integer.parseInt(r[2].trim());
            byte[] data = pending.computeIfAbsent(session, k -> new byte[total]);
            if (start > received.getOrDefault(session, 0) || start + req.body.length > total) {
                return new StubServer.Raw(416, new byte[0]);
            }
            System.arraycopy(req.body, 0, data, start, req.body.length);
            received.put(session, start + req.body.length);
            if (start + req.body.length < total) {
                return new StubServer.Raw(201, new byte[0]);
            }
            pending.remove(session);
            received.remove(session);
            String name = "upload/" + session + ".jpg";
            server.startUp.files.put(name, data);
            JsonObject pic = new JsonObject();
            pic.addProperty("imgUrl", server.productUrl("/static/" + name));
            JsonArray list = new JsonArray();
            list.add(pic);
            JsonObject out = new JsonObject();
            out.add("data", list);
            return out;
        });
    }
}
