package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the authority's backend. A small HTTP server (the JDK's com.sun.net.httpserver) on
 * 127.0.0.1:8071 that answers the paths the app calls, keeping everything it is sent in memory.
 * Content only the authority would create comes from the data file stubs/server/data.json (or the
 * file named by the system property "stub.data"). Each area registers its paths in its own file
 * (UserApi, HomeApi, MineApi, ServiceApi...) through route() and prefix().
 */
public class StubServer {
    public static final String HOST = "http://app-server.example:8071/";
    public static final int PORT = 8071;

    /** Answers one request: a JSONObject (sent as JSON) or a Raw (sent as it is). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A body sent as it is, with its content type. */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Thrown when a request needs a session and its TOKEN names none: answered with 10001. */
    public static class Expired extends RuntimeException {
    }

    private static final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private static final Map<String, Handler> prefixes = new TreeMap<>();
    private static final Map<String, JSONObject> files = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> bytes = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger(1000);
    private static JSONObject data;
    private static boolean started;

    public static synchronized void start() {
        if (started) return;
        try {
            String file = System.getProperty("stub.data", "stubs/server/data.json");
            data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), Feature.OrderedField);
            for (JSONObject f : list("files")) files.put(f.getString("FILE_ID"), f);
            prefix("uploadFiles/", r -> serveFile(r.path));
            UserApi.register();
            HomeApi.register();
            MineApi.register();
            ServiceApi.register();
            OverQuotaBuildingApi.register();
            AuthApi.register();
            MonthCensusApi.register();
            QuotaYearApi.register();
            BalanceRegulationApi.register();
            HttpServer server = HttpServer.create();
            server.createContext("/", StubServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.bind(new InetSocketAddress("127.0.0.1", PORT), 50);
            // Started from a daemon thread, so the server's own dispatcher thread is a daemon too
            // and does not keep the JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (BindException e) {
            // Another copy (another class loader in this JVM) already serves the port.
        } catch (Exception e) {
            throw new RuntimeException("stub server did not start", e);
        }
        started = true;
    }

    public static void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** Serves every path that starts with p (the longest matching prefix wins). */
    public static synchronized void prefix(String p, Handler h) {
        prefixes.put(p, h);
    }

    private static void serve(HttpExchange ex) {
        Object out;
        try {
            Req r = new Req(ex);
            Handler h = routes.get(r.path);
            if (h == null) {
                String best = null;
                synchronized (StubServer.class) {
                    for (String p : prefixes.keySet()) if (r.path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
                }
                h = best == null ? null : prefixes.get(best);
            }
            out = h == null ? fail(404, "没有这个接口：" + r.path) : h.handle(r);
        } catch (Expired e) {
            out = fail(10001, "登录已过期，请重新登录");
        } catch (Exception e) {
            e.printStackTrace();
            out = fail(500, "服务器错误：" + e);
        }
        try {
            Raw raw = out instanceof Raw ? (Raw) out : new Raw("application/json;charset=UTF-8",
                    JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
            int code = out instanceof JSONObject && ((JSONObject) out).getIntValue("STATUS") == 404 ? 404 : 200;
            ex.getResponseHeaders().set("Content-Type", raw.type);
            ex.sendResponseHeaders(code, raw.bytes.length == 0 ? -1 : raw.bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.bytes);
            }
        } catch (Exception e) {
            ex.close();
        }
    }

    // ---- replies ----

    public static JSONObject ok(String info) {
        JSONObject o = new JSONObject(true);
        o.put("STATUS", 200);
        o.put("INFO", info);
        return o;
    }

    public static JSONObject fail(int status, String info) {
        JSONObject o = new JSONObject(true);
        o.put("STATUS", status);
        o.put("INFO", info);
        return o;
    }

    /** Puts one page of all under key, and "page" {totalPage...}, from showCount and currentPage. */
    public static JSONObject page(JSONObject res, String key, List<?> all, Req r) {
        int show = Math.max(1, r.num("showCount", 10));
        int cur = Math.max(1, r.num("currentPage", 1));
        int from = Math.min(all.size(), (cur - 1) * show);
        res.put(key, new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + show)))));
        JSONObject p = new JSONObject(true);
        p.put("showCount", show);
        p.put("currentPage", cur);
        p.put("totalResult", all.size());
        p.put("totalPage", Math.max(1, (all.size() + show - 1) / show));
        res.put("page", p);
        return res;
    }

    public static Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new Raw("text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    public static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- data file ----

    public static JSONObject data() {
        return data;
    }

    /** The objects of the data file's array under key (empty when absent). */
    public static List<JSONObject> list(String key) {
        return listOf(data.getJSONArray(key));
    }

    public static List<JSONObject> listOf(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    /** The first object of the data file's array key whose field equals value, or null. */
    public static JSONObject find(String key, String field, String value) {
        for (JSONObject o : list(key)) if (value != null && value.equals(o.getString(field))) return o;
        return null;
    }

    /** A shallow copy, to add per-user fields to a data entry without changing it. */
    public static JSONObject copy(JSONObject o) {
        JSONObject c = new JSONObject(true);
        c.putAll(o);
        return c;
    }

    public static String nextId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    public static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** "2024-03-01 09:00" (as the data file writes times) to milliseconds, as the app reads them. */
    public static String stamp(String time) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime());
        } catch (Exception e) {
            return time;
        }
    }

    // ---- files: uploads and the data file's files ----

    /** Stores uploaded bytes under a new FILE_ID; the record's FILE_PATH serves them back. */
    public static JSONObject saveFile(Req.Upload u, String userId) {
        String id = nextId("F");
        String name = u.filename.replaceAll("[^\\w.\\-]", "_");
        JSONObject f = new JSONObject(true);
        f.put("FILE_ID", id);
        f.put("FILE_NAME", u.filename);
        f.put("FILE_TYPE", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "");
        f.put("FILE_SIZE", String.valueOf(u.bytes.length));
        f.put("FILE_PATH", "uploadFiles/app/" + id + "/" + name);
        f.put("CREATE_TIME", now());
        f.put("CREATE_USER_ID", userId);
        files.put(id, f);
        bytes.put(f.getString("FILE_PATH"), u.bytes);
        return f;
    }

    public static JSONObject file(String id) {
        return id == null ? null : files.get(id);
    }

    /** Serves a stored upload, or makes the bytes of a data-file path from its kind. */
    public static Object serveFile(String path) {
        byte[] b = bytes.get(path);
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("pdf") ? "application/pdf" : ext.matches("png|jpe?g|gif") ? "image/png"
                : ext.equals("mp4") ? "video/mp4" : ext.matches("html?") ? "text/html;charset=UTF-8" : "application/octet-stream";
        if (b != null) return new Raw(type, b);
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (ext.equals("pdf")) return new Raw(type, pdf(name));
        if (ext.matches("png|jpe?g|gif")) return new Raw(type, png(path.hashCode()));
        if (ext.matches("html?")) return html(name, "");
        return new Raw("text/plain;charset=UTF-8", ("File " + name + " from the stand-in server.\n").getBytes(StandardCharsets.UTF_8));
    }

    /** A one-page PDF that prints text (ASCII). */
    static byte[] pdf(String text) {
        String t = text.replaceAll("[^ -~]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 18 Tf 60 760 Td (" + t + ") Tj ET";
        String[] obj = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[obj.length];
        for (int i = 0; i < obj.length; i++) {
            off[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(obj[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(obj.length + 1).append("\n0000000000 65535 f \n");
        for (int o : off) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(obj.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A 240x160 PNG in a colour taken from seed, with a lighter band across the middle. */
    static byte[] png(int seed) {
        int w = 240, h = 160;
        int r = 60 + (seed & 0x7f), g = 90 + ((seed >> 8) & 0x7f), b = 120 + ((seed >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            boolean band = y > h / 3 && y < 2 * h / 3;
            for (int x = 0; x < w; x++) {
                raw.write(band ? 255 - r / 2 : r);
                raw.write(band ? 255 - g / 2 : g);
                raw.write(band ? 255 - b / 2 : b);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        int n = body.length;
        long c = crc.getValue();
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(body, 0, n);
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }
}
