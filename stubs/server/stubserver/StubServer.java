// Stands in for the app's server: answers the calls of quarinia.marathisms.rest.ApiInterface from data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small HTTP server on 127.0.0.1 that computes every reply from the request and the data file.
 * Lists come newest (highest id) first, PAGE_SIZE items after fromMsgId ("0": from the newest);
 * unreadCnt counts the matching items newer than lastMsgId. Pictures are served from the img
 * directory next to the data file, and each img_url is prefixed with this server's address.
 */
public class StubServer {

    public static final String DEFAULT_DATA_FILE = "stubs/server/data.json";
    public static final int PAGE_SIZE = 10;

    public static class App {
        public int latestVersionCode;
        public int lowestVersionCode;
    }

    public static class Tag {
        public String tagNm;
        public String tagTitle;
    }

    public static class TextMsg {
        public String msgId;
        public int category;
        public String msgType;
        public String lang;
        public List<String> tags;
        public long age;
        public int likeCnt;
        public int shareCnt;
        public int commentsCnt;
        public String message;
    }

    public static class Picture {
        public String img_id;
        public String img_type;
        public String msgType;
        public List<String> tags;
        public String imgNm;
        public long age;
        public String img_url;
    }

    public static class Data {
        public Map<String, App> apps;
        public List<Tag> tags;
        public List<TextMsg> messages;
        public List<Picture> pictures;
    }

    /** Signals a request the server cannot answer; sent back as the given HTTP status. */
    private static class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** The loaded data; replies read it on every request, so changes show up at once. */
    public final Data data;
    private final File imgDir;
    private final HttpServer server;

    public StubServer(int port) throws IOException {
        this(port, new File(DEFAULT_DATA_FILE));
    }

    public StubServer(int port, File dataFile) throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8);
        try {
            data = new Gson().fromJson(reader, Data.class);
        } finally {
            reader.close();
        }
        imgDir = new File(dataFile.getAbsoluteFile().getParentFile(), "img");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (HttpError e) {
                    send(exchange, e.status, "text/plain; charset=utf-8",
                            e.getMessage().getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address to give the app as its base URL, for example http://127.0.0.1:8080/. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException, HttpError {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            String name = path.substring("/img/".length());
            File file = new File(imgDir, name);
            if (name.contains("/") || !file.isFile()) {
                throw new HttpError(404, "no such picture: " + name);
            }
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            return;
        }
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = host != null ? "http://" + host + "/" : baseUrl();
        JsonObject reply;
        if (path.equals("/appVersion")) {
            reply = appVersion(q.get("app"), number(q, "versionCode"));
        } else if (path.equals("/tagList")) {
            reply = new JsonObject();
            reply.add("tagList", new Gson().toJsonTree(data.tags));
        } else if (path.equals("/tagTxtMsg") || path.equals("/catTxtMsg")) {
            boolean byTag = path.equals("/tagTxtMsg");
            String msgTag = q.get("msgTag");
            List<TextMsg> found = new ArrayList<TextMsg>();
            for (TextMsg m : data.messages) {
                boolean match = byTag ? has(m.tags, msgTag) : "Mix".equals(msgTag)
                        || String.valueOf(m.msgType).equals(msgTag) || String.valueOf(m.category).equals(msgTag);
                if (match && String.valueOf(m.lang).equals(q.get("lang"))) {
                    found.add(m);
                }
            }
            reply = textList(found, number(q, "fromMsgId"), number(q, "lastMsgId"));
        } else if (path.equals("/tagImgMsg") || path.equals("/catImgMsg")) {
            // Pictures carry no language, so lang does not narrow them.
            boolean byTag = path.equals("/tagImgMsg");
            String msgTag = q.get("msgTag");
            List<Picture> found = new ArrayList<Picture>();
            for (Picture p : data.pictures) {
                if (byTag ? has(p.tags, msgTag) : "Mix".equals(msgTag)
                        || String.valueOf(p.msgType).equals(msgTag) || String.valueOf(p.img_type).equals(msgTag)) {
                    found.add(p);
                }
            }
            reply = pictureList(found, number(q, "fromMsgId"), number(q, "lastMsgId"), base);
        } else if (path.equals("/msgs") || path.equals("/allMsgs") || path.equals("/hindiMarathiMsgs")
                || path.equals("/wishesTxt") || path.equals("/dailyDtls")) {
            long category = number(q, "category");
            List<TextMsg> found = new ArrayList<TextMsg>();
            for (TextMsg m : data.messages) {
                if (path.equals("/allMsgs") || m.category == category) {
                    found.add(m);
                }
            }
            reply = textList(found, number(q, "fromMsgId"), number(q, "lastMsgId"));
        } else if (path.equals("/singleTxtMsg")) {
            long msgId = number(q, "msgId");
            JsonArray list = new JsonArray();
            for (TextMsg m : data.messages) {
                if (Long.parseLong(m.msgId) == msgId) {
                    list.add(text(m));
                }
            }
            reply = new JsonObject();
            reply.add("msgList", list);
            reply.addProperty("error", list.size() == 0 ? 1 : 0);
        } else if (path.equals("/singleImgMsg")) {
            long msgId = number(q, "msgId");
            JsonArray list = new JsonArray();
            for (Picture p : data.pictures) {
                if (Long.parseLong(p.img_id) == msgId) {
                    list.add(picture(p, base));
                }
            }
            reply = new JsonObject();
            reply.add("images", list);
            reply.addProperty("error", list.size() == 0);
        } else {
            throw new HttpError(404, "unknown path: " + path);
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Status 0: up to date, 1: an update exists, 2: older than the lowest supported version. */
    private JsonObject appVersion(String app, long versionCode) {
        JsonObject reply = new JsonObject();
        App record = app == null ? null : data.apps.get(app);
        if (record == null) {
            reply.addProperty("error", 1);
            return reply;
        }
        int status = 0;
        if (versionCode < record.lowestVersionCode) {
            status = 2;
        } else if (versionCode < record.latestVersionCode) {
            status = 1;
        }
        reply.addProperty("error", 0);
        reply.addProperty("status", status);
        return reply;
    }

    private JsonObject textList(List<TextMsg> found, long fromMsgId, long lastMsgId) {
        Collections.sort(found, new Comparator<TextMsg>() {
            @Override
            public int compare(TextMsg a, TextMsg b) {
                return Long.compare(Long.parseLong(b.msgId), Long.parseLong(a.msgId));
            }
        });
        JsonArray list = new JsonArray();
        int unread = 0;
        for (TextMsg m : found) {
            long id = Long.parseLong(m.msgId);
            if (id > lastMsgId) {
                unread++;
            }
            if ((fromMsgId == 0 || id < fromMsgId) && list.size() < PAGE_SIZE) {
                list.add(text(m));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("msgList", list);
        reply.addProperty("unreadCnt", String.valueOf(unread));
        reply.addProperty("error", 0);
        return reply;
    }

    private JsonObject pictureList(List<Picture> found, long fromMsgId, long lastMsgId, String base) {
        Collections.sort(found, new Comparator<Picture>() {
            @Override
            public int compare(Picture a, Picture b) {
                return Long.compare(Long.parseLong(b.img_id), Long.parseLong(a.img_id));
            }
        });
        JsonArray list = new JsonArray();
        int unread = 0;
        for (Picture p : found) {
            long id = Long.parseLong(p.img_id);
            if (id > lastMsgId) {
                unread++;
            }
            if ((fromMsgId == 0 || id < fromMsgId) && list.size() < PAGE_SIZE) {
                list.add(picture(p, base));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("images", list);
        reply.addProperty("unreadcnt", String.valueOf(unread));
        reply.addProperty("error", false);
        return reply;
    }

    private static JsonObject text(TextMsg m) {
        JsonObject o = new JsonObject();
        o.addProperty("msgId", m.msgId);
        o.addProperty("subId", String.valueOf(m.category));
        o.addProperty("message", m.message);
        o.addProperty("isFav", 0);
        o.addProperty("msgTime", String.valueOf(now() - m.age));
        o.addProperty("msgTag", join(m.tags));
        o.addProperty("msgType", m.msgType);
        o.addProperty("likeCnt", m.likeCnt);
        o.addProperty("shareCnt", m.shareCnt);
        o.addProperty("commentsCnt", m.commentsCnt);
        return o;
    }

    private static JsonObject picture(Picture p, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("img_id", p.img_id);
        o.addProperty("imgNm", p.imgNm);
        o.addProperty("img_type", p.img_type);
        o.addProperty("img_url", base + p.img_url);
        o.addProperty("msgTime", String.valueOf(now() - p.age));
        o.addProperty("imgTag", join(p.tags));
        o.addProperty("is_fav", "0");
        return o;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean has(List<String> tags, String tag) {
        return tags != null && tags.contains(tag);
    }

    private static String join(List<String> tags) {
        StringBuilder sb = new StringBuilder();
        if (tags != null) {
            for (String t : tags) {
                sb.append(sb.length() > 0 ? "," : "").append(t);
            }
        }
        return sb.toString();
    }

    private static long number(Map<String, String> q, String name) throws HttpError {
        try {
            return Long.parseLong(q.get(name));
        } catch (NumberFormatException e) {
            throw new HttpError(400, name + " must be a number: " + q.get(name));
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return q;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Runs the server alone: args[0] is the port (default 8080), args[1] the data file. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataFile = new File(args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
        StubServer stub = new StubServer(port, dataFile);
        stub.start();
        System.out.println("Stub server at " + stub.baseUrl() + " serving " + dataFile);
    }
}
