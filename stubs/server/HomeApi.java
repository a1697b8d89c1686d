package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static server.StubServer.HOST;
import static server.StubServer.copy;
import static server.StubServer.esc;
import static server.StubServer.fail;
import static server.StubServer.list;
import static server.StubServer.ok;
import static server.StubServer.route;

/**
 * Stand-in for the authority's backend, start screens (appSWTHome/..., areaList, versionInfo): the
 * news list with likes and views kept per user, posters, videos, regions, the query and service
 * grids, file records, versions, the crash reports it is sent, and the pages the app's web views open.
 */
public class HomeApi {
    static final Map<String, Integer> seeks = new ConcurrentHashMap<>();   // views per TRAIN_MANAGE_ID
    public static final List<JSONObject> crashes = new CopyOnWriteArrayList<>();   // CrashHandler's reports

    static void register() {
        route("appSWTHome/findAll", r -> {
            UserApi.User u = r.user();
            String type = r.p("TYPE"), fileType = r.p("FILE_TYPE"), pro = r.p("ADDRESS_PRO_ID"), city = r.p("ADDRESS_CITY_ID");
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject n : list("news")) {
                if (!type.isEmpty() && !type.equals(n.getString("TYPE"))) continue;
                if (!fileType.isEmpty() && !fileType.equals(n.getString("FILE_TYPE"))) continue;
                if (!pro.isEmpty() && !pro.equals(n.getString("ADDRESS_PRO_ID"))) continue;
                if (!city.isEmpty() && !city.equals(n.getString("ADDRESS_CITY_ID"))) continue;
                if (!matches(r.p("CONTENT"), n.getString("TITLE"), n.getString("INTRODUCE"), n.getString("CONTENT"))) continue;
                all.add(item(u, n));
            }
            all.sort((a, b) -> Long.compare(Long.parseLong(b.getString("TIME")), Long.parseLong(a.getString("TIME"))));
            return StubServer.page(ok("查询成功"), "list", all, r);
        });
        route("appSWTHome/appSWTPoster", r -> {
            JSONArray posters = new JSONArray();
            for (JSONObject p : list("posters")) if (r.p("TYPE").isEmpty() || r.p("TYPE").equals(p.getString("TYPE"))) posters.add(p);
            JSONObject res = ok("查询成功");
            res.put("PosterList", posters);
            return res;
        });
        route("appSWTHome/VideoPath", r -> {
            r.user();
            JSONObject f = StubServer.file(r.p("VIDEO_ID"));
            if (f == null) return fail(400, "视频不存在");
            JSONObject v = new JSONObject(true);
            v.put("VIDEO_MANAGE_ID", f.getString("FILE_ID"));
            v.put("VIDEO_NAME", f.getString("FILE_NAME"));
            v.put("VIDEO_SIZE", f.getString("FILE_SIZE"));
            v.put("VIDEO_TYPE", f.getString("FILE_TYPE"));
            v.put("VIDEO_PATH", f.getString("FILE_PATH"));
            v.put("CREATE_TIME", f.getString("CREATE_TIME"));
            v.put("CREATE_USER_ID", f.getString("CREATE_USER_ID"));
            JSONObject res = ok("查询成功");
            res.put("VideoPath", v);
            return res;
        });
        // Toggles the user's like; the first like of an item earns points once.
        route("appSWTHome/agreeAdd", r -> {
            UserApi.User u = r.need();
            String id = r.p("TRAIN_MANAGE_ID");
            if (StubServer.find("news", "TRAIN_MANAGE_ID", id) == null) return fail(400, "资讯不存在");
            synchronized (u) {
                if (u.likes.remove(id)) return integral(ok("已取消点赞"), u, 0);
                u.likes.add(id);
                return integral(ok("点赞成功"), u, reward(u, "agree:" + id, "agree"));
            }
        });
        // Counts one view and keeps it in the user's history; the first view of an item earns points once.
        route("appSWTHome/Viewadd", r -> {
            UserApi.User u = r.need();
            String id = r.p("TRAIN_MANAGE_ID");
            if (StubServer.find("news", "TRAIN_MANAGE_ID", id) == null) return fail(400, "资讯不存在");
            seeks.merge(id, 1, Integer::sum);
            synchronized (u) {
                u.views.remove(id);
                u.views.add(0, id);
                return integral(ok("浏览成功"), u, reward(u, "view:" + id, "view"));
            }
        });
        route("appReport/areaList", r -> {
            JSONObject res = ok("查询成功");
            JSONArray areas = StubServer.data().getJSONObject("regions").getJSONArray(r.p("PARENT_ID"));
            res.put("arealist", areas == null ? new JSONArray() : areas);
            return res;
        });
        route("appSWTHome/fastSearch", r -> {
            r.user();
            JSONObject res = ok("查询成功");
            res.put("fastSearch", list("fastSearch"));
            return res;
        });
        route("appSWTHome/serverSearch", r -> {
            r.user();
            JSONObject res = ok("查询成功");
            res.putAll(StubServer.data().getJSONObject("services"));
            return res;
        });
        route("appSWTHome/FilePath", r -> {
            r.user();
            JSONObject f = StubServer.file(r.p("FILE_ID"));
            if (f == null) return fail(400, "文件不存在");
            JSONObject res = ok("查询成功");
            res.put("FilePath", f);
            return res;
        });
        // Water balance filings: the water balance tests in the units' business records, by unit name.
        route("appWaterBalance/getList", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject rec : list("records")) {
                JSONObject unit = ServiceApi.unit(rec.getString("BUSINESS_ID"));
                List<JSONObject> tests = StubServer.listOf(rec.getJSONArray("recordList"));
                for (int i = 0; i < tests.size(); i++) {
                    if (unit == null || !"水平衡测试".equals(tests.get(i).getString("RECORD_TYPE"))
                            || !matches(r.p("COMPANY_NAME"), unit.getString("BUSINESS_NAME"))) continue;
                    JSONObject o = new JSONObject(true);
                    o.put("WATER_BALANCE_ID", rec.getString("BUSINESS_RECORD_ID") + "-" + i);
                    o.put("COMPANY_NAME", unit.getString("BUSINESS_NAME"));
                    o.put("USER_NUMBER", unit.getString("BUSINESS_CODE"));
                    o.put("RECORD_YEAR", tests.get(i).getString("RECORD_DATE").substring(0, 4));
                    out.add(o);
                }
            }
            JSONObject res = ok("查询成功");
            res.put("waterBalance", out);
            return res;
        });
        route("appInfoCath/versionInfo", r -> {
            List<JSONObject> versions = new ArrayList<>();
            for (JSONObject v : list("versions")) if (r.p("APP_TYPE").isEmpty() || r.p("APP_TYPE").equals(v.getString("APP_TYPE"))) versions.add(0, v);
            JSONObject res = ok("查询成功");
            res.put("versionList", versions);
            return res;
        });
        route("appInfoCath/errorInfo", r -> {
            JSONObject report = new JSONObject(true);
            for (String k : new String[]{"USER_ID", "ERROR_CONTENT", "PHONE_TYPE"}) report.put(k, r.p(k));
            report.put("CREATE_TIME", StubServer.now());
            crashes.add(report);
            return ok("提交成功");
        });
        // Pages the web views open.
        route("appSWTHome/article", r -> {
            JSONObject n = StubServer.find("news", "TRAIN_MANAGE_ID", r.p("TRAIN_MANAGE_ID"));
            if (n == null) return StubServer.html("资讯不存在", "");
            StringBuilder body = new StringBuilder("<p>" + esc(n.getString("TIME")) + "</p>");
            for (String url : new String[]{n.getString("IMG_URL_ONE"), n.getString("IMG_URL_TWO"), n.getString("IMG_URL_THREE")})
                if (url != null && !url.isEmpty()) body.append("<img style=\"width:100%\" src=\"").append(HOST).append(esc(url)).append("\">");
            for (String para : String.valueOf(n.getString("CONTENT")).split("\n")) body.append("<p>").append(esc(para)).append("</p>");
            return StubServer.html(n.getString("TITLE"), body.toString());
        });
        route("appSWTHome/fileDetail", r -> {
            JSONObject f = StubServer.file(r.p("FILE_ID"));
            if (f == null) return StubServer.html("文件不存在", "");
            String url = HOST + f.getString("FILE_PATH");
            String body = f.getString("FILE_TYPE").matches("png|jpe?g")
                    ? "<img style=\"width:100%\" src=\"" + esc(url) + "\">"
                    : "<p>" + esc(f.getString("FILE_NAME")) + "." + esc(f.getString("FILE_TYPE")) + "</p><p><a href=\"" + esc(url) + "\">下载文件</a></p>";
            return StubServer.html(f.getString("FILE_NAME"), body);
        });
        // page/<key>: a page of the data file's "pages"; with BUSINESS_CODE it also shows that unit.
        StubServer.prefix("page/", r -> {
            JSONObject p = StubServer.data().getJSONObject("pages").getJSONObject(r.path.substring(5));
            if (p == null) return StubServer.html("页面不存在", "");
            StringBuilder body = new StringBuilder(p.getString("body"));
            for (JSONObject unit : ServiceApi.units()) {
                if (!unit.getString("BUSINESS_CODE").equals(r.p("BUSINESS_CODE"))) continue;
                body.append("<table border=\"1\">");
                for (String k : new String[]{"BUSINESS_NAME", "BUSINESS_CODE", "ADDRESS", "CONTACTS", "PHONE"})
                    body.append("<tr><td>").append(k).append("</td><td>").append(esc(unit.getString(k))).append("</td></tr>");
                body.append("</table>");
            }
            return StubServer.html(p.getString("title"), body.toString());
        });
    }

    /** A news entry as the app lists it, with this user's like and the counts kept here. */
    public static JSONObject item(UserApi.User u, JSONObject n) {
        JSONObject c = copy(n);
        String id = n.getString("TRAIN_MANAGE_ID");
        int likes = 0;
        for (UserApi.User x : UserApi.users.values()) if (x.likes.contains(id)) likes++;
        c.put("AGREE_SUM", String.valueOf(n.getIntValue("AGREE_SUM") + likes));
        c.put("SEEK_SUM", String.valueOf(n.getIntValue("SEEK_SUM") + seeks.getOrDefault(id, 0)));
        c.put("IS_AGREE", u != null && u.likes.contains(id) ? "1" : "0");
        c.put("TIME", StubServer.stamp(n.getString("TIME")));
        c.remove("CONTENT");
        return c;
    }

    /** Every search word must occur in one of the texts. */
    public static boolean matches(String words, String... texts) {
        for (String w : words.trim().split("\\s+")) {
            boolean found = w.isEmpty();
            for (String t : texts) found |= t != null && t.contains(w);
            if (!found) return false;
        }
        return true;
    }

    /** Adds the points of rule once per key; returns the points given (0 the second time). */
    static int reward(UserApi.User u, String key, String rule) {
        if (!u.rewarded.add(key)) return 0;
        int points = StubServer.data().getJSONObject("rules").getIntValue(rule);
        u.score += points;
        return points;
    }

    static JSONObject integral(JSONObject res, UserApi.User u, int points) {
        JSONObject i = new JSONObject(true);
        i.put("score", String.valueOf(points));
        res.put("integral", i);
        res.put("USER_SCORE", String.valueOf(u.score));
        return res;
    }
}
