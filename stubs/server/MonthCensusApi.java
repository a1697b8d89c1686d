package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import static server.StubServer.HOST;
import static server.StubServer.data;
import static server.StubServer.fail;
import static server.StubServer.listOf;
import static server.StubServer.nextId;
import static server.StubServer.ok;
import static server.StubServer.route;

/**
 * Stand-in for the authority's backend: a unit's monthly reports (appMonthReport/...), water-use
 * reports (appWaterUse/...) and quota-census reports (appQuotaCensus/...), one per unit, year and
 * report, filled from the data file's forms, generated as a tab-separated .xls from the saved
 * answers and downloaded back; and the requests to return a generated report for changes
 * (appReport/backFile...), shared by every report area that registers its rows through returnable().
 */
public class MonthCensusApi {
    static final String PENDING = "47ecafdde99c40b28e8be497ba215849", REJECTED = "bf90259e084a47e8b8ca3b0f9c82ea28";
    static final String[] QUESTION = {"id", "name", "type", "isRequired", "selectItem", "memo"};

    /** One kind of report: its paths, its return TYPE and the keys its screens send and read. */
    static class Kind {
        final String path, type, id, create, detail, data, file;

        Kind(String path, String type, String id, String create, String detail, String data, String file) {
            this.path = path;
            this.type = type;
            this.id = id;
            this.create = create;
            this.detail = detail;
            this.data = data;
            this.file = file;
        }

        JSONArray form() {
            return data().getJSONObject(data).getJSONArray("form");
        }
    }

    static final Kind MONTH = new Kind("appMonthReport/", "3", "MONTHLY_REPORT_ID", "MONTHLY_CREATE_REPORT_ID", "MONTHLY_REPORT_DETAIL_ID", "monthReport", "month");
    static final Kind WATER = new Kind("appWaterUse/", "5", "WATER_USE_ID", "WATER_USE_CREATE_ID", "WATER_USE_DETAIL_ID", "waterUseReport", "wateruse");
    static final Kind CENSUS = new Kind("appQuotaCensus/", "6", "QUOTA_CENSUS_REPORT_ID", "QUOTA_CENSUS_CREATE_ID", "QUOTA_CENSUS_DETAIL_ID", "quotaCensus", "census");

    /** Reports by kind|unit|year|report id: the row the lists show, plus hidden answers and products. */
    static final Map<String, JSONObject> reports = new LinkedHashMap<>();
    /** Return requests by REPORT_FILE_ORDER_ID. */
    static final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** By return TYPE: the row a create id names, and the row's create-id key. */
    static final Map<String, Function<String, JSONObject>> returns = new HashMap<>();
    static final Map<String, String> createKeys = new HashMap<>();
    static final ScheduledExecutorService authority = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-authority");
        t.setDaemon(true);
        return t;
    });

    static void register() {
        for (Kind k : new Kind[]{MONTH, WATER, CENSUS}) {
            returnable(k.type, k.create, id -> created(k, id));
            route(k.path + "reportDownload", sync(r -> {
                r.need();
                JSONObject row = created(k, r.p(k.create));
                return row == null ? fail(400, "报表未生成") : StubServer.serveFile(row.getString("REPORT_PATH"));
            }));
        }
        returnable("4", "WATER_REGULATION_CREATE_ID", BalanceRegulationApi::regulationReport);

        // Monthly: one report a month, up to this month.
        route("appMonthReport/getReportList", sync(r -> {
            int year = year(r), now = Calendar.getInstance().get(Calendar.YEAR);
            int last = year < now ? 12 : year > now ? 0 : Calendar.getInstance().get(Calendar.MONTH) + 1;
            List<String[]> list = new ArrayList<>();
            for (int m = 1; m <= last; m++) list.add(new String[]{String.format("MR%02d", m), m + "月" + data().getJSONObject("monthReport").getString("name")});
            return rows(MONTH, r, list);
        }));
        route("appMonthReport/loadText", sync(r -> load(MONTH, r, report(MONTH, r))));
        route("appMonthReport/saveText", sync(r -> {
            JSONObject unit = unit(r);
            Object res = save(MONTH, r, report(MONTH, r));
            // The form also carries some of the unit's details.
            if (unit != null && res instanceof JSONObject && ((JSONObject) res).getIntValue("STATUS") == 200)
                synchronized (ServiceApi.units) {
                    for (String f : new String[]{"TYSHXY_CODE", "TRADE_MANAGE_ID", "GMFL_CODE", "WADING_OBJECT"}) if (!r.p(f).isEmpty()) unit.put(f, r.p(f));
                }
            return res;
        }));
        route("appMonthReport/createReport", sync(r -> create(MONTH, r, report(MONTH, r))));

        // Water use: the data file's reports, for this year and earlier ones.
        route("appWaterUse/getReportList", sync(r -> {
            List<String[]> list = new ArrayList<>();
            if (year(r) <= Calendar.getInstance().get(Calendar.YEAR))
                for (JSONObject o : listOf(data().getJSONObject("waterUseReport").getJSONArray("reports")))
                    list.add(new String[]{o.getString("WATER_USE_ID"), o.getString("REPORT_NAME")});
            return rows(WATER, r, list);
        }));
        route("appWaterUse/loadText", sync(r -> load(WATER, r, report(WATER, r))));
        route("appWaterUse/saveReportText", sync(r -> save(WATER, r, report(WATER, r))));
        route("appWaterUse/createReport", sync(r -> create(WATER, r, report(WATER, r))));

        // Quota census: the industries, each with its reports.
        route("appQuotaCensus/getIndustryList", sync(r -> {
            r.need();
            JSONArray out = new JSONArray();
            for (JSONObject o : industries()) {
                JSONObject i = new JSONObject(true);
                for (String f : new String[]{"QUOTA_CENSUS_INDUSTRY_ID", "INDUSTRY_NAME", "IMG_URL"}) i.put(f, o.getString(f));
                out.add(i);
            }
            JSONObject res = ok("查询成功");
            res.put("varList", out);
            return res;
        }));
        route("appQuotaCensus/getReportList", sync(r -> {
            JSONObject industry = null;
            for (JSONObject o : industries()) if (o.getString("QUOTA_CENSUS_INDUSTRY_ID").equals(r.p("QUOTA_CENSUS_INDUSTRY_ID"))) industry = o;
            if (industry == null) return fail(400, "行业不存在");
            List<String[]> list = new ArrayList<>();
            if (year(r) <= Calendar.getInstance().get(Calendar.YEAR))
                for (JSONObject o : listOf(industry.getJSONArray("reports"))) list.add(new String[]{o.getString("QUOTA_CENSUS_REPORT_ID"), o.getString("REPORT_NAME")});
            return rows(CENSUS, r, list);
        }));
        route("appQuotaCensus/loadText", sync(r -> load(CENSUS, r, report(CENSUS, r))));
        // The products of a national-economy class (by its name), and the choice to add unlisted ones.
        route("appQuotaCensus/getSelectProduct", sync(r -> {
            r.need();
            JSONArray names = data().getJSONObject("quotaCensus").getJSONObject("products").getJSONArray(r.p("DINGER_NAME"));
            JSONArray out = new JSONArray();
            for (Object n : names == null ? new JSONArray() : names) out.add(option(String.valueOf(n)));
            out.add(option("未列出产品"));
            JSONObject res = ok("查询成功");
            res.put("varList", out);
            return res;
        }));
        route("appQuotaCensus/saveReportText", sync(r -> save(CENSUS, r, report(CENSUS, r))));
        route("appQuotaCensus/createReport", sync(r -> {
            JSONObject found = null;
            if (unit(r) != null && !r.p("QUOTA_CENSUS_REPORT_INFO_ID").equals("0"))
                for (JSONObject row : reports.values())
                    if (r.p("QUOTA_CENSUS_REPORT_INFO_ID").equals(row.getString("QUOTA_CENSUS_REPORT_INFO_ID")) && row.getString("BUSINESS_ID").equals(r.p("BUSINESS_ID"))) found = row;
            return create(CENSUS, r, found);
        }));
        // The sealed copy of a generated census report: once.
        route("appQuotaCensus/uploadSealFile", sync(r -> {
            UserApi.User u = r.need();
            JSONObject row = created(CENSUS, r.p("QUOTA_CENSUS_CREATE_ID"));
            if (row == null || !ServiceApi.canSee(u, ServiceApi.unit(row.getString("BUSINESS_ID")))) return fail(400, "报表未生成");
            if (!row.getString("SEAL_FILE").isEmpty()) return fail(400, "盖章文件已上传");
            if (r.files.isEmpty()) return fail(400, "请上传报告盖章文件");
            row.put("SEAL_FILE", HOST + StubServer.saveFile(r.files.get(0), u.id).getString("FILE_PATH"));
            JSONObject res = ok("上传成功");
            res.put("SEAL_FILE", row.getString("SEAL_FILE"));
            return res;
        }));

        // ---- returning a generated report: the authority answers after a while (data file "backReview") ----
        route("appReport/backFile", sync(r -> {
            UserApi.User u = r.need();
            JSONObject row = returns.containsKey(r.p("TYPE")) && !r.p("FILE_ID").isEmpty() ? returns.get(r.p("TYPE")).apply(r.p("FILE_ID")) : null;
            if (row == null || !ServiceApi.canSee(u, ServiceApi.unit(row.getString("BUSINESS_ID")))) return fail(400, "报表不存在");
            if (r.p("REASON").isEmpty()) return fail(400, "请输入退回原因");
            if (PENDING.equals(row.getString("STATE"))) return fail(400, "退回申请审核中");
            JSONObject o = new JSONObject(true);
            o.put("REPORT_FILE_ORDER_ID", nextId("RFO"));
            for (String f : new String[]{"TYPE", "FILE_ID", "FILENAME", "FILEPATH"}) o.put(f, r.p(f));
            o.put("USER_ID", u.id);
            orders.put(o.getString("REPORT_FILE_ORDER_ID"), o);
            row.put("REPORT_FILE_ORDER_ID", o.getString("REPORT_FILE_ORDER_ID"));
            return submit(o, row, r.p("REASON"));
        }));
        // Files a rejected request again with a new reason.
        route("appReport/editBackFile", sync(r -> {
            UserApi.User u = r.need();
            JSONObject o = orders.get(r.p("REPORT_FILE_ORDER_ID"));
            if (o == null || !o.getString("USER_ID").equals(u.id)) return fail(400, "退回申请不存在");
            if (r.p("REASON").isEmpty()) return fail(400, "请输入退回原因");
            if (!REJECTED.equals(o.getString("STATE"))) return fail(400, PENDING.equals(o.getString("STATE")) ? "退回申请审核中" : "退回申请已通过");
            return submit(o, returns.get(o.getString("TYPE")).apply(o.getString("FILE_ID")), r.p("REASON"));
        }));
        // A request as it stands (the water-balance area keeps its own requests).
        route("appReport/getBackFileState", sync(r -> {
            UserApi.User u = r.need();
            JSONObject o = orders.get(r.p("REPORT_FILE_ORDER_ID"));
            if (o == null) o = BalanceRegulationApi.backOrder(r.p("REPORT_FILE_ORDER_ID"));
            else if (!o.getString("USER_ID").equals(u.id) && !"1".equals(u.isGov)) o = null;
            if (o == null) return fail(400, "退回申请不存在");
            JSONObject res = ok("查询成功");
            res.put("data", o);
            return res;
        }));
    }

    /**
     * Lets a report area's generated reports be returned under a TYPE: row gives the row (with
     * BUSINESS_ID, STATE, REPORT_FILE_ORDER_ID and REPORT_PATH) a create id names, or null. An
     * approved return empties the row's createKey, REPORT_PATH and SEAL_FILE.
     */
    public static synchronized void returnable(String type, String createKey, Function<String, JSONObject> row) {
        returns.put(type, row);
        createKeys.put(type, createKey);
    }

    /** Answers every request of a path one at a time, since they share this area's state. */
    static StubServer.Handler sync(StubServer.Handler h) {
        return r -> {
            synchronized (MonthCensusApi.class) {
                return h.handle(r);
            }
        };
    }

    /** Files a request (again) and has the authority look at it after the data file's delay. */
    static JSONObject submit(JSONObject o, JSONObject row, String reason) {
        JSONObject rule = data().getJSONObject("backReview");
        int round = o.getIntValue("ROUND") + 1;
        o.put("REASON", reason);
        o.put("MEMO", "");
        o.put("STATE", PENDING);
        o.put("ROUND", round);
        o.put("CREATE_TIME", StubServer.now());
        row.put("STATE", PENDING);
        if (row.containsKey("REPORT_INFO")) row.put("REPORT_INFO", "");
        authority.schedule(() -> review(o, row, round), rule.getLongValue("seconds"), TimeUnit.SECONDS);
        return ok("退回申请已提交，请等待审核");
    }

    /** The authority's answer: a specific enough reason reopens the report, a short one is rejected. */
    static synchronized void review(JSONObject o, JSONObject row, int round) {
        if (o.getIntValue("ROUND") != round || !PENDING.equals(o.getString("STATE"))) return;
        JSONObject rule = data().getJSONObject("backReview");
        boolean approved = o.getString("REASON").trim().length() >= rule.getIntValue("minReason");
        o.put("STATE", approved ? "" : REJECTED);
        o.put("MEMO", rule.getString(approved ? "approved" : "rejected"));
        o.put("CHECK_TIME", StubServer.now());
        row.put("STATE", o.getString("STATE"));
        if (row.containsKey("REPORT_INFO")) row.put("REPORT_INFO", approved ? "" : "退回申请未通过：" + o.getString("MEMO"));
        if (approved) for (String f : new String[]{createKeys.get(o.getString("TYPE")), "REPORT_PATH", "SEAL_FILE"}) if (row.containsKey(f)) row.put(f, "");
    }

    // ---- reports ----

    static int year(Req r) {
        return r.p("DATE_YEAR").matches("\\d{4}") ? Integer.parseInt(r.p("DATE_YEAR")) : Integer.MAX_VALUE;
    }

    static JSONObject unit(Req r) {
        UserApi.User u = r.need();
        JSONObject unit = ServiceApi.unit(r.p("BUSINESS_ID"));
        return unit != null && ServiceApi.canSee(u, unit) ? unit : null;
    }

    /** The report the request names by unit, year and report id (null when not listed yet). */
    static JSONObject report(Kind k, Req r) {
        return unit(r) == null ? null : reports.get(k.file + "|" + r.p("BUSINESS_ID") + "|" + r.p("DATE_YEAR") + "|" + r.p(k.id));
    }

    static JSONObject created(Kind k, String createId) {
        synchronized (MonthCensusApi.class) {
            for (JSONObject row : reports.values()) if (!createId.isEmpty() && createId.equals(row.getString(k.create))) return row;
        }
        return null;
    }

    static List<JSONObject> industries() {
        return listOf(data().getJSONObject("quotaCensus").getJSONArray("industries"));
    }

    static JSONObject option(String name) {
        JSONObject o = new JSONObject(true);
        o.put("DINGER_NAME", name);
        o.put("IS_USE", "1");
        return o;
    }

    /** The rows of a unit's year (made on first sight), without their hidden answers. */
    static Object rows(Kind k, Req r, List<String[]> list) {
        JSONObject unit = unit(r);
        if (unit == null) return fail(400, "单位不存在");
        JSONArray out = new JSONArray();
        for (String[] rep : list) {
            String key = k.file + "|" + r.p("BUSINESS_ID") + "|" + r.p("DATE_YEAR") + "|" + rep[0];
            JSONObject row = reports.get(key);
            if (row == null) {
                row = new JSONObject(true);
                row.put(k.id, rep[0]);
                row.put("REPORT_NAME", rep[1]);
                row.put("DATE_YEAR", r.p("DATE_YEAR"));
                row.put("BUSINESS_ID", r.p("BUSINESS_ID"));
                row.put("SUB_NUM", "0");
                for (String f : new String[]{k.create, "REPORT_PATH", "STATE", "REPORT_FILE_ORDER_ID"}) row.put(f, "");
                if (k == CENSUS) {
                    row.put("QUOTA_CENSUS_REPORT_INFO_ID", "0");
                    row.put("SEAL_FILE", "");
                    row.put("REPORT_INFO", "");
                }
                row.put("answers", new JSONObject());
                row.put("products", new JSONArray());
                reports.put(key, row);
            }
            JSONObject o = StubServer.copy(row);
            o.remove("answers");
            o.remove("products");
            out.add(o);
        }
        JSONObject res = ok("查询成功");
        res.put("varList", out);
        return res;
    }

    /** The form's pages with the saved answers, and what its pickers offer. */
    static Object load(Kind k, Req r, JSONObject row) {
        if (row == null) return fail(400, "报表不存在");
        JSONObject res = ok("查询成功");
        res.put("reportAllList", form(k, row));
        if (k != WATER) {
            // National-economy classes, grouped by trade.
            JSONArray groups = new JSONArray();
            for (JSONObject t : StubServer.list("trades")) {
                JSONObject g = new JSONObject(true);
                g.put("dingerCode", t.getString("TRADE_MANAGE_ID"));
                g.put("dingerName", t.getString("TRADE_NAME"));
                JSONArray nodes = new JSONArray();
                for (JSONObject c : StubServer.list("gmfl"))
                    if (t.getString("TRADE_MANAGE_ID").equals(c.getString("TRADE_MANAGE_ID"))) {
                        JSONObject n = new JSONObject(true);
                        n.put("dingerCode", c.getString("dingerCode"));
                        n.put("dingerName", c.getString("dingerName"));
                        nodes.add(n);
                    }
                g.put("nodes", nodes);
                groups.add(g);
            }
            res.put("dingerManagerList", groups);
        }
        if (k == CENSUS) {
            // The saved products; before any, one blank product that gives new ones their rows.
            JSONArray products = row.getJSONArray("products");
            if (products.isEmpty()) {
                StringBuilder info = new StringBuilder();
                for (Object f : data().getJSONObject("quotaCensus").getJSONArray("productFields")) info.append(info.length() == 0 ? "" : ";").append(f).append(": ");
                JSONObject blank = new JSONObject(true);
                for (String f : new String[]{"quotaCensusProductId", "quotaCensusReportInfoId", "productName", "productRawMaterial", "productUnit"}) blank.put(f, "");
                blank.put("productInfo", info.toString());
                products = new JSONArray();
                products.add(blank);
            }
            res.put("productList", products);
        }
        return res;
    }

    static JSONArray form(Kind k, JSONObject row) {
        JSONArray pages = new JSONArray();
        for (JSONObject p : listOf(k.form())) {
            JSONObject page = new JSONObject(true);
            page.put("name", p.getString("name"));
            JSONArray nodes = new JSONArray();
            for (JSONObject q : listOf(p.getJSONArray("nodes"))) nodes.add(question(q, row.getJSONObject("answers"), String.valueOf(nodes.size() + 1)));
            page.put("nodes", nodes);
            pages.add(page);
        }
        return pages;
    }

    static JSONObject question(JSONObject q, JSONObject answers, String serial) {
        JSONObject o = new JSONObject(true);
        for (String f : QUESTION) o.put(f, q.getString(f) == null ? "" : q.getString(f));
        if (o.getString("isRequired").isEmpty()) o.put("isRequired", "0");
        o.put("detailCode", q.getString("id"));
        o.put("isEdit", "1");
        o.put("serialNumber", serial);
        o.put("value", answers.getString(q.getString("id")) == null ? "" : answers.getString(q.getString("id")));
        o.put("editInput", "");
        JSONArray nodes = new JSONArray();
        for (JSONObject c : listOf(q.getJSONArray("nodes"))) nodes.add(question(c, answers, "0"));
        o.put("nodes", nodes);
        return o;
    }

    /** Keeps the answers (new pictures become their addresses) and counts the save. */
    static Object save(Kind k, Req r, JSONObject row) {
        if (row == null) return fail(400, "报表不存在");
        if (!row.getString(k.create).isEmpty()) return fail(400, "您已生成报表无法进行修改");
        JSONArray form = JSON.parseArray(r.p("formData").isEmpty() ? "[]" : r.p("formData"));
        StringBuilder pictures = new StringBuilder();
        for (Req.Upload up : r.files) pictures.append(pictures.length() == 0 ? "" : ",").append(HOST).append(StubServer.saveFile(up, r.need().id).getString("FILE_PATH"));
        JSONObject answers = row.getJSONObject("answers");
        for (JSONObject a : listOf(form)) {
            String v = a.getString("INPUT_INFO") == null ? "" : a.getString("INPUT_INFO");
            answers.put(a.getString(k.detail), "7".equals(a.getString("TYPE")) && v.isEmpty() ? pictures.toString() : v);
        }
        if (k == CENSUS) {
            if (row.getString("QUOTA_CENSUS_REPORT_INFO_ID").equals("0")) row.put("QUOTA_CENSUS_REPORT_INFO_ID", nextId("QCI"));
            JSONArray products = new JSONArray();
            for (JSONObject p : listOf(JSON.parseArray(r.p("products").isEmpty() ? "[]" : r.p("products")))) {
                JSONObject o = new JSONObject(true);
                o.put("quotaCensusProductId", nextId("QCP"));
                o.put("quotaCensusReportInfoId", row.getString("QUOTA_CENSUS_REPORT_INFO_ID"));
                for (String f : new String[]{"productName", "productRawMaterial", "productUnit", "productInfo"}) o.put(f, p.getString(f) == null ? "" : p.getString(f));
                products.add(o);
            }
            row.put("products", products);
        }
        row.put("SUB_NUM", String.valueOf(Integer.parseInt(row.getString("SUB_NUM")) + 1));
        return ok("保存成功");
    }

    /** Generates the report file from the saved answers; the report can no longer be changed. */
    static Object create(Kind k, Req r, JSONObject row) {
        if (row == null) return fail(400, "报表不存在");
        if (row.getString("SUB_NUM").equals("0")) return fail(400, "请先填报数据");
        if (!row.getString(k.create).isEmpty()) return fail(400, "您已生成报表");
        JSONObject unit = ServiceApi.unit(row.getString("BUSINESS_ID"));
        StringBuilder sb = new StringBuilder("\uFEFF").append(row.getString("REPORT_NAME")).append('\t').append(row.getString("DATE_YEAR")).append('\n')
                .append(unit.getString("BUSINESS_NAME")).append('\t').append(unit.getString("BUSINESS_CODE")).append('\n');
        for (JSONObject page : listOf(form(k, row))) {
            sb.append('\n').append(page.getString("name")).append('\n');
            for (JSONObject q : listOf(page.getJSONArray("nodes"))) {
                sb.append(q.getString("serialNumber")).append('.').append(q.getString("name")).append('\t').append(q.getString("value")).append('\n');
                for (JSONObject c : listOf(q.getJSONArray("nodes"))) sb.append("  ").append(c.getString("name")).append('\t').append(c.getString("value")).append('\n');
            }
        }
        for (JSONObject p : listOf(row.getJSONArray("products")))
            sb.append(p.getString("productName")).append('\t').append(p.getString("productRawMaterial")).append('\t').append(p.getString("productUnit"))
                    .append('\t').append(p.getString("productInfo")).append('\n');
        String id = nextId(k.file.toUpperCase());
        Req.Upload up = new Req.Upload();
        up.filename = k.file + "-" + unit.getString("BUSINESS_CODE") + "-" + id + "-" + row.getString(k.id) + "-" + row.getString("DATE_YEAR") + ".xls";
        up.bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
        row.put("REPORT_PATH", StubServer.saveFile(up, r.need().id).getString("FILE_PATH"));
        row.put(k.create, id);
        row.put("STATE", "");
        row.put("REPORT_FILE_ORDER_ID", "");
        return ok("生成成功");
    }
}
