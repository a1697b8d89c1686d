package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request to the stand-in for the authority's backend: its path, its parameters (query string,
 * form body, multipart fields or a JSON body, all in one map), its uploaded files, and the user its
 * TOKEN names.
 */
public class Req {
    /** One uploaded file of a multipart body. */
    public static class Upload {
        public String field, filename, type;
        public byte[] bytes;
    }

    public final String path;
    public final Map<String, String> params = new HashMap<>();
    public final List<Upload> files = new ArrayList<>();

    Req(HttpExchange ex) throws IOException {
        path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (type.contains("json") && body.length > 0) {
            JSONObject o = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            for (String k : o.keySet()) params.put(k, o.getString(k));
        } else {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** A parameter, "" when absent. */
    public String p(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    public int num(String key, int def) {
        try {
            return Integer.parseInt(p(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The user the TOKEN names; null for a guest (no TOKEN). A TOKEN naming nobody gives 10001. */
    public UserApi.User user() {
        if (p("TOKEN").isEmpty()) return null;
        UserApi.User u = UserApi.byToken(p("TOKEN"));
        if (u == null) throw new StubServer.Expired();
        return u;
    }

    /** The user the TOKEN names; 10001 when there is none. */
    public UserApi.User need() {
        UserApi.User u = user();
        if (u == null) throw new StubServer.Expired();
        return u;
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher n = NAME.matcher(head), f = FILENAME.matcher(head), t = TYPE.matcher(head);
            String name = n.find() ? n.group(1) : "";
            if (f.find()) {
                Upload u = new Upload();
                u.field = name;
                u.filename = f.group(1);
                u.type = t.find() ? t.group(1) : "application/octet-stream";
                u.bytes = content;
                files.add(u);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
