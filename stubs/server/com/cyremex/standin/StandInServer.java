/*
 * Stand-in for the two HTTP servers the app calls, which cannot be had here. One local port serves:
 *   /xst/...               the content API of http/cms/Api.java (HTTP_URL_BASE), its web pages
 *                          (pc/bus/viewNews, pc/bus/viewAnnounce) and its files (/xst/files/...)
 *   /app/pigPrice/xst/...  the pig-price API of http/ans/AnsAPI.java (HTTP_BASE_URL) and of
 *                          Api.getRetrofitA() (HTTP_URL_BASEA)
 *   /map/map.html          the area map page MarketToolsFragment opens
 * State lives in memory, seeded from standin-data.json. The app reaches it through the setting
 * cyremex.server (com.cyremex.http.ServerAddress).
 *
 * Command line: java com.cyremex.standin.StandInServer [port]    (default 8089, 127.0.0.1)
 * Tests: StandInServer.startLocal() (free port, sets cyremex.server), or new StandInServer().start(0).
 */
package com.cyremex.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StandInServer {

    /** The app's setting (see com.cyremex.http.ServerAddress); startLocal() sets it. */
    public static final String PROPERTY = "cyremex.server";
    /** Optional path of another seed file. */
    public static final String DATA_PROPERTY = "cyremex.standin.data";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String FILES = "/xst/files/";

    private static StandInServer shared;
    private static int sharedPort;

    private HttpServer http;
    private ExecutorService executor;
    private Blobs blobs;
    private ContentApi content;
    private PriceApi price;

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in listening on " + server.url() + "  (run the app with -D" + PROPERTY + "=" + server.url() + ")");
    }

    /**
     * Starts one stand-in for this class loader on a free port of 127.0.0.1 and points cyremex.server
     * at it. The app reads the setting when its http classes load, so after stop() the next call
     * binds the same port again (a new port only if that one is taken).
     */
    public static synchronized StandInServer startLocal() throws IOException {
        if (shared == null) {
            StandInServer server = new StandInServer();
            try {
                server.start(sharedPort);
            } catch (IOException busy) {
                server.start(0);
            }
            sharedPort = server.port();
            System.setProperty(PROPERTY, server.url());
            shared = server;
        }
        return shared;
    }

    /** Binds 127.0.0.1:port (0 picks a free port) and seeds the state. */
    public synchronized StandInServer start(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
        synchronized (StandInServer.class) {
            if (shared == this) shared = null;
        }
    }

    /** Drops every change and seeds the state again from the data file. */
    public synchronized void reset() {
        JsonObject data = loadData();
        blobs = new Blobs();
        content = new ContentApi(data, blobs);
        price = new PriceApi(data);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Scheme, host and port, e.g. http://127.0.0.1:8089 (the value for cyremex.server). */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    // ---------------------------------------------------------------- requests

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = read(ex);
            Answer answer;
            synchronized (this) {
                answer = route(req);
            }
            send(ex, req, answer);
        } catch (Exception e) {
            e.printStackTrace();
            byte[] body = ("stand-in error: " + e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private Answer route(Req r) {
        String path = r.path;
        if (path.startsWith(FILES)) return blobs.serve(r, path);
        if (path.startsWith("/xst/")) return content.handle(r, path.substring(5));
        if (path.startsWith("/app/pigPrice/xst/")) return price.handle(r, path.substring(18));
        if (path.equals("/map/map.html")) return price.mapPage();
        return Answer.text(404, "not found: " + path);
    }

    static final class Req {
        String method;
        String path;
        /** http://host:port as the client addressed it; file paths in answers are made absolute with it. */
        String base;
        String range;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, List<Upload>> uploads = new LinkedHashMap<>();
        JsonObject json;

        String p(String key) {
            List<String> v = params.get(key);
            if (v != null && !v.isEmpty()) return v.get(0);
            if (json != null && json.has(key) && json.get(key).isJsonPrimitive()) return json.get(key).getAsString();
            return null;
        }

        List<String> all(String key) {
            List<String> v = params.get(key);
            return v == null ? Collections.<String>emptyList() : v;
        }

        int i(String key, int def) {
            try {
                return (int) Double.parseDouble(p(key).trim());
            } catch (Exception e) {
                return def;
            }
        }

        Upload upload(String key) {
            List<Upload> v = uploads.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<Upload> uploads(String key) {
            List<Upload> v = uploads.get(key);
            return v == null ? Collections.<Upload>emptyList() : v;
        }
    }

    static final class Upload {
        final String fileName;
        final String type;
        final byte[] bytes;

        Upload(String fileName, String type, byte[] bytes) {
            this.fileName = fileName;
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final class Answer {
        int code = 200;
        String type;
        byte[] body;
        JsonElement json;
        final Map<String, String> headers = new LinkedHashMap<>();

        static Answer json(JsonElement json) {
            Answer a = new Answer();
            a.json = json;
            a.type = "application/json;charset=UTF-8";
            return a;
        }

        static Answer html(String html) {
            Answer a = new Answer();
            a.type = "text/html;charset=UTF-8";
            a.body = html.getBytes(StandardCharsets.UTF_8);
            return a;
        }

        static Answer text(int code, String text) {
            Answer a = new Answer();
            a.code = code;
            a.type = "text/plain;charset=UTF-8";
            a.body = text.getBytes(StandardCharsets.UTF_8);
            return a;
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        r.range = ex.getRequestHeaders().getFirst("Range");
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && body.length > 0) {
            String lower = type.toLowerCase();
            if (lower.startsWith("multipart/")) {
                parseMultipart(body, boundary(type), r);
            } else if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            } else if (lower.startsWith("application/json")) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) r.json = e.getAsJsonObject();
            }
        }
        return r;
    }

    private static void parseForm(String raw, Map<String, List<String>> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            add(into, k, v);
        }
    }

    private static <T> void add(Map<String, List<T>> map, String key, T value) {
        List<T> list = map.get(key);
        if (list == null) map.put(key, list = new ArrayList<>());
        list.add(value);
    }

    private static String boundary(String contentType) {
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) return unquote(piece.substring(9));
        }
        return null;
    }

    private static String unquote(String s) {
        s = s.trim();
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    /** Reads form-data and mixed bodies alike (OkHttp names every part in Content-Disposition). */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        if (boundary == null) return;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) break;
            String name = null, fileName = null, type = null;
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon).trim().toLowerCase();
                String value = line.substring(colon + 1).trim();
                if (key.equals("content-type")) type = value;
                if (key.equals("content-disposition")) {
                    for (String piece : value.split(";")) {
                        piece = piece.trim();
                        if (piece.startsWith("name=")) name = decodeQuoted(piece.substring(5));
                        if (piece.startsWith("filename=")) fileName = decodeQuoted(piece.substring(9));
                    }
                }
            }
            int dataStart = headersEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next delimiter
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            if (name != null) {
                if (fileName != null) add(r.uploads, name, new Upload(fileName, type, data));
                else add(r.params, name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String decodeQuoted(String s) {
        return unquote(s).replace("%22", "\"").replace("%0A", "\n").replace("%0D", "\r");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, Req r, Answer a) throws IOException {
        byte[] body = a.body;
        // JSON answers store file paths relative to /xst/files/ and are made absolute here with
        // the Host the client used, so every file link points back at this one local port, not at
        // a separate file host.
        if (a.json != null) body = GSON.toJson(absolute(a.json, r.base)).getBytes(StandardCharsets.UTF_8);
        if (body == null) body = new byte[0];
        for (Map.Entry<String, String> h : a.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        if (a.type != null) ex.getResponseHeaders().set("Content-Type", a.type);
        if (r.method.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(a.code, -1);
            return;
        }
        ex.sendResponseHeaders(a.code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
        }
    }

    /** A copy of the tree in which every stored file path (/xst/files/...) is a full address. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) copy.add(m.getKey(), absolute(m.getValue(), base));
            return copy;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) copy.add(absolute(x, base));
            return copy;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith(FILES)) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    /** The stored path of a full file address the app sends back (e.g. a chosen cover). */
    static String relative(String url) {
        int at = url == null ? -1 : url.indexOf(FILES);
        return at < 0 ? url : url.substring(at);
    }

    static String escape(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- seed data

    static JsonObject loadData() {
        try {
            InputStream in = null;
            String path = System.getProperty(DATA_PROPERTY);
            if (path != null) in = new FileInputStream(path);
            if (in == null) in = StandInServer.class.getResourceAsStream("/standin-data.json");
            if (in == null) in = new FileInputStream(new File("stubs/server/standin-data.json"));
            try {
                JsonObject data = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
                // Seed dates are fixed relative to today at 09:00 local time each time the data
                // loads, so the same seed gives different timestamps on different days and after
                // every reset().
                datesFromDaysAgo(data, todayAt(9));
                return data;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in seed file standin-data.json not found", e);
        }
    }

    static long todayAt(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Seed times are written as days before today: "initialDateDaysAgo": 60 becomes "initialDate": <ms>. */
    private static void datesFromDaysAgo(JsonElement e, long today) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) datesFromDaysAgo(x, today);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String key : new ArrayList<>(o.keySet())) {
                if (key.endsWith("DaysAgo")) {
                    long days = o.remove(key).getAsLong();
                    o.addProperty(key.substring(0, key.length() - 7), today - days * 86400000L);
                } else {
                    datesFromDaysAgo(o.get(key), today);
                }
            }
        }
    }

    // ---------------------------------------------------------------- files

    /** Files served under /xst/files/: uploads, and the seed's files made up from their names. */
    static final class Blobs {
        private final Map<String, String> types = new HashMap<>();
        private final Map<String, byte[]> bytes = new HashMap<>();
        private int counter;

        String put(Upload u) {
            String name = u.fileName == null || u.fileName.isEmpty() ? "file" : u.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            String path = FILES + "u" + (++counter) + "-" + name;
            // An upload keeps the part's declared type unless that type is missing or multipart,
            // in which case the type is guessed from the extension. The guess falls back to
            // image/png for any name that does not end in .pdf, .mp4, .jpg or .jpeg.
            String type = u.type == null || u.type.startsWith("multipart/") ? typeOf(path) : u.type;
            types.put(path, type);
            bytes.put(path, u.bytes);
            return path;
        }

        int size(String path) {
            byte[] b = bytes.get(path);
            return b == null ? 0 : b.length;
        }

        /** Makes up every seed file the data names: PNG images, PDF documents, MP4 videos. */
        void seed(JsonElement e) {
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) seed(m.getValue());
            } else if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) seed(x);
            } else if (e.isJsonPrimitive() && e.getAsString().startsWith(FILES) && !bytes.containsKey(e.getAsString())) {
                String path = e.getAsString();
                String type = typeOf(path);
                types.put(path, type);
                // Seeded files are generated from their paths rather than stored. Images become a
                // one-colour 160x120 PNG whose colour comes from the path's hash, PDFs become one
                // page showing the file name, and videos become an MP4 with no tracks.
                bytes.put(path, type.equals("application/pdf") ? pdf(path.substring(FILES.length()))
                        : type.equals("video/mp4") ? mp4() : png(path.hashCode()));
            }
        }

        static String typeOf(String path) {
            String p = path.toLowerCase();
            if (p.endsWith(".pdf")) return "application/pdf";
            if (p.endsWith(".mp4")) return "video/mp4";
            if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
            return "image/png";
        }

        Answer serve(Req r, String path) {
            byte[] all = bytes.get(path);
            if (all == null) return Answer.text(404, "no such file: " + path);
            Answer a = new Answer();
            a.type = types.get(path);
            a.headers.put("Accept-Ranges", "bytes");
            a.body = all;
            if (r.range != null && r.range.startsWith("bytes=") && all.length > 0) {
                String[] se = r.range.substring(6).split(",")[0].split("-", -1);
                long from, to;
                if (se[0].trim().isEmpty()) {
                    from = Math.max(0, all.length - Long.parseLong(se[1].trim()));
                    to = all.length - 1;
                } else {
                    from = Long.parseLong(se[0].trim());
                    to = se[1].trim().isEmpty() ? all.length - 1 : Math.min(all.length - 1, Long.parseLong(se[1].trim()));
                }
                if (from > to || from >= all.length) {
                    Answer bad = Answer.text(416, "range not satisfiable");
                    bad.headers.put("Content-Range", "bytes */" + all.length);
                    return bad;
                }
                a.code = 206;
                a.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
                a.body = new byte[(int) (to - from + 1)];
                System.arraycopy(all, (int) from, a.body, 0, a.body.length);
            }
            return a;
        }

        /** A 160x120 PNG in one colour taken from the name. */
        static byte[] png(int seed) {
            int w = 160, h = 120;
            int rgb = 0x404040 | (seed & 0xBFBFBF);
            byte[] raw = new byte[h * (1 + w * 3)];
            for (int y = 0, i = 0; y < h; y++) {
                raw[i++] = 0;
                for (int x = 0; x < w; x++) {
                    raw[i++] = (byte) (rgb >> 16);
                    raw[i++] = (byte) (rgb >> 8);
                    raw[i++] = (byte) rgb;
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        }

        private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
            byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
            CRC32 crc = new CRC32();
            crc.update(t);
            crc.update(data);
            out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
            out.write(t, 0, 4);
            out.write(data, 0, data.length);
            out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
        }

        /** A one-page PDF that shows the file name. */
        static byte[] pdf(String title) {
            String text = title.replaceAll("[^A-Za-z0-9 ._-]", " ");
            String stream = "BT /F1 18 Tf 60 760 Td (" + text + ") Tj ET";
            String[] objects = {
                    "<< /Type /Catalog /Pages 2 0 R >>",
                    "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                    "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                    "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                    "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
            StringBuilder sb = new StringBuilder("%PDF-1.4\n");
            List<Integer> offsets = new ArrayList<>();
            for (int i = 0; i < objects.length; i++) {
                offsets.add(sb.length());
                sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
            }
            int xref = sb.length();
            sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
            for (int o : offsets) sb.append(String.format("%010d 00000 n \n", o));
            sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
            return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
        }

        /** An MP4 file with a movie header and no tracks (a valid, empty movie). */
        static byte[] mp4() {
            ByteBuffer ftyp = ByteBuffer.allocate(24).putInt(24).put("ftypisom".getBytes(StandardCharsets.ISO_8859_1))
                    .putInt(512).put("isommp41".getBytes(StandardCharsets.ISO_8859_1));
            ByteBuffer mvhd = ByteBuffer.allocate(108).putInt(108).put("mvhd".getBytes(StandardCharsets.ISO_8859_1))
                    .putInt(0).putInt(0).putInt(0).putInt(1000).putInt(0).putInt(0x00010000).putShort((short) 0x0100)
                    .put(new byte[10]);
            int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
            for (int m : matrix) mvhd.putInt(m);
            mvhd.put(new byte[24]).putInt(1);
            ByteBuffer moov = ByteBuffer.allocate(116).putInt(116).put("moov".getBytes(StandardCharsets.ISO_8859_1)).put(mvhd.array());
            ByteBuffer all = ByteBuffer.allocate(140).put(ftyp.array()).put(moov.array());
            return all.array();
        }
    }
}
