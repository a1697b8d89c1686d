package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.MonthCensusApi.sync;
import static server.StubServer.HOST;
import static server.StubServer.data;
import static server.StubServer.fail;
import static server.StubServer.list;
import static server.StubServer.listOf;
import static server.StubServer.nextId;
import static server.StubServer.ok;
import static server.StubServer.route;

/**
 * Stand-in for the authority's backend: the quota-overage reports a unit fills for a trade and a
 * year (appDinger/..., data key "overQuota"), generated as a tab-separated .xls from the saved
 * answers, with five upload slots (the seal first) and the send-back rule of MonthCensusApi (TYPE
 * 1); and the construction-site water reports (appJzsg/..., data key "buildingReports"): a site's
 * unit page and licences, then its water plan, whose monthly volumes stay within the building area
 * times the data file's water quota.
 */
public class OverQuotaBuildingApi {
    static final String[] SLOTS = {"SEAL_FILE", "OTHER_FILE", "FORM_3", "FORM_4", "FORM_5"};
    /** Quota-overage rows by unit|year|trade|report, with their hidden answers. */
    static final Map<String, JSONObject> reports = new LinkedHashMap<>();
    /** Saved construction-site reports by jzsg_report_info_id. */
    static final Map<String, JSONObject> sites = new LinkedHashMap<>();

    static void register() {
        MonthCensusApi.returnable("1", "TRADE_CREATE_REPORT_ID", OverQuotaBuildingApi::created);
        route("appDinger/getTradeList", r -> {
            r.need();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : list("trades")) if ("1".equals(t.getString("IS_USE"))) out.add(t);
            return put(ok("查询成功"), "tradeList", out);
        });
        route("appDinger/getTradeRegion", r -> put(ok("查询成功"), "trades", list("trades")));
        route("appDinger/getWading", r -> put(ok("查询成功"), "varList", list("wadingObjects")));
        // What the unit saved for a trade: empty until one of the trade's reports has been saved.
        route("appDinger/tradeState", sync(r -> {
            JSONObject unit = MonthCensusApi.unit(r);
            if (unit == null) return fail(400, "单位不存在");
            int saves = 0;
            for (JSONObject row : reports.values())
                if (row.getString("BUSINESS_ID").equals(r.p("BUSINESS_ID")) && row.getString("TRADE_MANAGE_ID").equals(r.p("TRADE_MANAGE_ID")))
                    saves += row.getIntValue("SUB_NUM");
            JSONObject state = new JSONObject(true);
            if (saves > 0) {
                state.put("TRADE_MANAGE_ID", r.p("TRADE_MANAGE_ID"));
                state.put("SUB_NUM", String.valueOf(saves));
            }
            return put(ok("查询成功"), "data", state);
        }));
        // The trade's reports of a year up to this one (made on first sight), without their answers.
        route("appDinger/dingerList", sync(r -> {
            if (MonthCensusApi.unit(r) == null) return fail(400, "单位不存在");
            JSONArray out = new JSONArray();
            if (MonthCensusApi.year(r) <= Calendar.getInstance().get(Calendar.YEAR))
                for (JSONObject t : templates())
                    if (t.getJSONArray("trades").contains(r.p("TRADE_MANAGE_ID"))) {
                        String key = r.p("BUSINESS_ID") + "|" + r.p("DATE_YEAR") + "|" + r.p("TRADE_MANAGE_ID") + "|" + t.getString("SUB_REPORT_MANAGE_ID");
                        JSONObject row = reports.computeIfAbsent(key, k -> blank(t, r));
                        JSONObject o = StubServer.copy(row);
                        o.remove("answers");
                        out.add(o);
                    }
            return put(ok("查询成功"), "reportList", out);
        }));
        route("appDinger/loadText", sync(r -> {
            JSONObject row = row(r);
            if (row == null) return fail(400, "报表不存在");
            JSONArray pages = new JSONArray();
            for (JSONObject p : listOf(template(row).getJSONArray("form"))) {
                JSONArray nodes = new JSONArray();
                for (JSONObject q : listOf(p.getJSONArray("nodes"))) nodes.add(MonthCensusApi.question(q, row.getJSONObject("answers"), String.valueOf(nodes.size() + 1)));
                pages.add(page(p.getString("name"), nodes));
            }
            // National-economy classes grouped by trade, for the two-level picker.
            JSONArray groups = new JSONArray();
            for (JSONObject t : list("trades")) {
                JSONArray kids = new JSONArray();
                for (JSONObject c : list("gmfl")) if (t.getString("TRADE_MANAGE_ID").equals(c.getString("TRADE_MANAGE_ID"))) kids.add(BalanceRegulationApi.pick(c, "dingerCode", "dingerName"));
                JSONObject g = new JSONObject(true);
                g.put("dingerCode", t.getString("TRADE_MANAGE_ID"));
                g.put("dingerName", t.getString("TRADE_NAME"));
                g.put("nodes", kids);
                groups.add(g);
            }
            return put(put(ok("查询成功"), "reportAllList", pages), "dingerManagerList", groups);
        }));
        // Keeps the answers (new pictures become their addresses) and the unit details the form carries.
        route("appDinger/saveText", sync(r -> {
            JSONObject row = row(r);
            if (row == null) return fail(400, "报表不存在");
            if (!row.getString("TRADE_CREATE_REPORT_ID").isEmpty()) return fail(400, "您已生成报表无法进行修改");
            StringBuilder pictures = new StringBuilder();
            for (Req.Upload up : r.files) pictures.append(pictures.length() == 0 ? "" : ",").append(HOST).append(StubServer.saveFile(up, r.need().id).getString("FILE_PATH"));
            JSONObject answers = row.getJSONObject("answers");
            for (JSONObject a : listOf(JSON.parseArray(r.p("formData").isEmpty() ? "[]" : r.p("formData")))) {
                String v = a.getString("INPUT_INFO") == null ? "" : a.getString("INPUT_INFO");
                answers.put(a.getString("TRADE_REPORT_DETAIL_ID"), "7".equals(a.getString("TYPE")) && v.isEmpty() ? pictures.toString() : v);
            }
            JSONObject unit = ServiceApi.unit(row.getString("BUSINESS_ID"));
            synchronized (ServiceApi.units) {
                for (String f : new String[]{"TYSHXY_CODE", "GMFL_CODE", "WADING_OBJECT"}) if (!r.p(f).isEmpty()) unit.put(f, r.p(f));
            }
            row.put("SUB_NUM", String.valueOf(row.getIntValue("SUB_NUM") + 1));
            return ok("保存成功");
        }));
        route("appDinger/createReport", sync(r -> {
            JSONObject row = row(r);
            if (row == null) return fail(400, "报表不存在");
            if (row.getString("SUB_NUM").equals("0")) return fail(400, "请先填报数据");
            if (!row.getString("TRADE_CREATE_REPORT_ID").isEmpty()) return fail(400, "您已生成报表");
            JSONObject unit = ServiceApi.unit(row.getString("BUSINESS_ID"));
            StringBuilder sb = new StringBuilder("\uFEFF").append(row.getString("REPORT_NAME")).append('\t').append(row.getString("DATE_YEAR")).append('\n')
                    .append(unit.getString("BUSINESS_NAME")).append('\t').append(unit.getString("BUSINESS_CODE")).append('\n');
            for (JSONObject p : listOf(template(row).getJSONArray("form"))) {
                sb.append('\n').append(p.getString("name")).append('\n');
                for (JSONObject q : listOf(p.getJSONArray("nodes")))
                    sb.append(q.getString("name")).append('\t').append(row.getJSONObject("answers").getString(q.getString("id")) == null ? "" : row.getJSONObject("answers").getString(q.getString("id"))).append('\n');
            }
            String id = nextId("TCR");
            Req.Upload up = new Req.Upload();
            up.filename = "overquota-" + unit.getString("BUSINESS_CODE") + "-" + id + "-" + row.getString("SUB_REPORT_MANAGE_ID") + "-" + row.getString("DATE_YEAR") + ".xls";
            up.bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
            row.put("REPORT_PATH", StubServer.saveFile(up, r.need().id).getString("FILE_PATH"));
            row.put("TRADE_CREATE_REPORT_ID", id);
            row.put("STATE", "");
            row.put("REPORT_FILE_ORDER_ID", "");
            return ok("生成成功");
        }));
        route("appReport/reportDownload", sync(r -> {
            UserApi.User u = r.need();
            JSONObject row = created(r.p("TRADE_CREATE_REPORT_ID"));
            if (row == null || !ServiceApi.canSee(u, ServiceApi.unit(row.getString("BUSINESS_ID")))) return fail(400, "报表未生成");
            return StubServer.serveFile(row.getString("REPORT_PATH"));
        }));
        // One file per slot of a generated report, once.
        route("appDinger/uploadKeyFile", sync(r -> {
            UserApi.User u = r.need();
            JSONObject row = created(r.p("TRADE_CREATE_REPORT_ID"));
            if (row == null || !ServiceApi.canSee(u, ServiceApi.unit(row.getString("BUSINESS_ID")))) return fail(400, "报表未生成");
            if (!java.util.Arrays.asList(SLOTS).contains(r.p("key"))) return fail(400, "文件类型不存在");
            if (!row.getString(r.p("key")).isEmpty()) return fail(400, "已上传");
            if (r.files.isEmpty()) return fail(400, "请选择文件");
            row.put(r.p("key"), StubServer.saveFile(r.files.get(0), u.id).getString("FILE_PATH"));
            return ok("上传成功");
        }));

        // ---- construction sites ----
        route("appJzsg/getReportList", sync(r -> {
            UserApi.User u = r.need();
            JSONObject unit = ServiceApi.unit(r.p("business_id"));
            if (unit == null || !ServiceApi.canSee(u, unit)) return fail(400, "单位不存在");
            JSONArray out = new JSONArray();
            if (r.p("date_year").matches("\\d{4}") && Integer.parseInt(r.p("date_year")) <= Calendar.getInstance().get(Calendar.YEAR))
                for (JSONObject t : listOf(data().getJSONObject("buildingReports").getJSONArray("reports"))) {
                    String id = t.getString("jzsg_report_id") + "," + r.p("business_id") + "," + r.p("date_year");
                    JSONObject site = site(id);
                    JSONObject o = BalanceRegulationApi.pick(t, "report_name", "report_info");
                    o.put("jzsg_report_id", id);
                    o.put("jzsg_report_info_id", site == null ? "" : site.getString("jzsg_report_info_id"));
                    o.put("business_id", r.p("business_id"));
                    o.put("user_id", site == null ? "" : site.getString("user_id"));
                    out.add(o);
                }
            return put(ok("查询成功"), "data", out);
        }));
        // The form with the saved answers; a new water plan starts from the site's area and the quota.
        route("appJzsg/loadText", sync(r -> {
            String[] id = r.p("jzsg_report_id").split(",");
            JSONObject t = buildTemplate(id[0]);
            if (t == null || id.length < 3 || !ServiceApi.canSee(r.need(), ServiceApi.unit(id[1]))) return fail(400, "报表不存在");
            JSONObject site = sites.get(r.p("jzsg_report_info_id"));
            JSONObject answers = site == null ? new JSONObject() : site.getJSONObject("answers");
            JSONObject base = site(buildTemplates().get(0).getString("jzsg_report_id") + "," + id[1] + "," + id[2]);
            if (site == null && base != null && base.getJSONObject("answers").getString("jzsgjb_0004") != null && !base.getJSONObject("answers").getString("jzsgjb_0004").isEmpty()) {
                BigDecimal area = new BigDecimal(base.getJSONObject("answers").getString("jzsgjb_0004")), quota = new BigDecimal(data().getJSONObject("buildingReports").getString("waterQuota"));
                answers.put("jzsgys_0001", area.toPlainString());
                answers.put("jzsgys_0002", quota.toPlainString());
                answers.put("jzsgys_0003", area.multiply(quota).setScale(0, java.math.RoundingMode.DOWN).toPlainString());
            }
            JSONArray pages = new JSONArray();
            for (JSONObject p : listOf(t.getJSONArray("form"))) {
                JSONArray nodes = new JSONArray();
                for (JSONObject q : listOf(p.getJSONArray("nodes"))) {
                    JSONObject o = MonthCensusApi.question(q, new JSONObject(), String.valueOf(nodes.size() + 1));
                    o.put("detailCode", q.getString("detailCode"));
                    o.put("value", answers.getString(q.getString("detailCode")) == null ? "" : answers.getString(q.getString("detailCode")));
                    o.put("targetId", site == null ? "" : site.getString("jzsg_report_info_id") + "-" + q.getString("id"));
                    nodes.add(o);
                }
                pages.add(page(p.getString("name"), nodes));
            }
            return put(ok("查询成功"), "reportAllList", pages);
        }));
        route("appJzsg/saveText", sync(r -> {
            UserApi.User u = r.need();
            String[] id = r.p("jzsg_report_id").split(",");
            if (buildTemplate(id[0]) == null || id.length < 3 || !ServiceApi.canSee(u, ServiceApi.unit(id[1]))) return fail(400, "报表不存在");
            if (!id[0].equals(buildTemplates().get(0).getString("jzsg_report_id")) && site(buildTemplates().get(0).getString("jzsg_report_id") + "," + id[1] + "," + id[2]) == null)
                return fail(400, "请先填报" + buildTemplates().get(0).getString("report_name"));
            JSONObject answers = new JSONObject();
            for (JSONObject a : listOf(JSON.parseArray(r.p("formData").isEmpty() ? "[]" : r.p("formData"))))
                answers.put(a.getString("detail_code"), a.getString("input_info") == null ? "" : a.getString("input_info"));
            JSONArray volumes = JSON.parseArray(r.p("waterVolume").isEmpty() ? "[]" : r.p("waterVolume"));
            long total = 0;
            for (JSONObject y : listOf(volumes)) for (Object m : y.getJSONArray("months")) total += m == null || m.toString().isEmpty() ? 0 : new BigDecimal(m.toString()).longValue();
            if (answers.containsKey("jzsgys_0003") && total > new BigDecimal(answers.getString("jzsgys_0003").isEmpty() ? "0" : answers.getString("jzsgys_0003")).longValue())
                return fail(400, "填报总分配水量不能超过剩余施工水量");
            JSONObject site = sites.get(r.p("jzsg_report_info_id"));
            if (site == null) site = site(r.p("jzsg_report_id"));
            if (site == null) {
                site = new JSONObject(true);
                site.put("jzsg_report_info_id", nextId("JZI"));
                site.put("jzsg_report_id", r.p("jzsg_report_id"));
                for (String f : new String[]{"licences", "waters", "waterVolume"}) site.put(f, new JSONArray());
                sites.put(site.getString("jzsg_report_info_id"), site);
            }
            site.put("user_id", u.id);
            site.put("answers", answers);
            // A list is sent only once its screen has been opened; an empty one leaves the saved list.
            JSONArray licences = new JSONArray();
            for (JSONObject l : listOf(JSON.parseArray(r.p("licences").isEmpty() ? "[]" : r.p("licences")))) if (l.getString("licenceCode") != null && !l.getString("licenceCode").isEmpty()) licences.add(l);
            if (!licences.isEmpty()) site.put("licences", licences);
            if (!JSON.parseArray(r.p("waters").isEmpty() ? "[]" : r.p("waters")).isEmpty()) site.put("waters", JSON.parseArray(r.p("waters")));
            if (!volumes.isEmpty()) site.put("waterVolume", volumes);
            return ok("保存成功");
        }));
        route("appJzsg/uploadFile", r -> {
            UserApi.User u = r.need();
            if (r.files.isEmpty()) return fail(400, "请选择文件");
            JSONObject f = StubServer.saveFile(r.files.get(0), u.id);
            JSONObject res = ok("上传成功");
            res.put("filePath", HOST + f.getString("FILE_PATH"));
            res.put("fileType", f.getString("FILE_TYPE"));
            res.put("fileSize", f.getString("FILE_SIZE"));
            return res;
        });
        route("appJzsg/checkWaterCode", r -> {
            r.need();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : list("meters")) if (m.getString("WATER_METER_CODE").equals(r.p("water_meter_code"))) out.add(m);
            return put(ok("查询成功"), "data", out);
        });
        // A licence question's rows: the saved ones of its kind, or one blank row of that kind.
        route("appJzsg/licenceList", sync(r -> {
            r.need();
            String kind = "";
            for (JSONObject t : buildTemplates())
                for (JSONObject p : listOf(t.getJSONArray("form")))
                    for (JSONObject q : listOf(p.getJSONArray("nodes"))) if (q.getString("detailCode").equals(r.p("detail_code"))) kind = q.getString("name");
            JSONObject site = sites.get(r.p("jzsg_report_info_id"));
            JSONArray out = new JSONArray();
            for (JSONObject l : site == null ? new ArrayList<JSONObject>() : listOf(site.getJSONArray("licences"))) if (kind.equals(l.getString("licenceType"))) out.add(l);
            if (out.isEmpty()) {
                JSONObject l = new JSONObject(true);
                l.put("licenceType", kind);
                out.add(l);
            }
            return put(ok("查询成功"), "data", out);
        }));
        // The plan's years, from the report's year to the planned completion, with the saved volumes.
        route("appJzsg/waterVolume", sync(r -> {
            r.need();
            JSONObject site = sites.get(r.p("jzsg_report_info_id")), base = sites.get(r.p("befor_jzsg_report_info_id"));
            if (base == null) return fail(400, "请先填报" + buildTemplates().get(0).getString("report_name"));
            int year = Integer.parseInt(base.getString("jzsg_report_id").split(",")[2]);
            String end = base.getJSONObject("answers").getString("jzsgjb_0005");
            if (end == null || !end.matches("\\d{4}-\\d{2}.*")) end = year + "-12";
            JSONArray out = site == null ? new JSONArray() : site.getJSONArray("waterVolume");
            if (out.isEmpty())
                for (int y = year; y <= Math.max(year, Integer.parseInt(end.substring(0, 4))); y++) {
                    JSONObject o = new JSONObject(true);
                    o.put("dateYear", String.valueOf(y));
                    JSONArray months = new JSONArray();
                    for (int m = 0; m < 12; m++) months.add("");
                    o.put("months", months);
                    out.add(o);
                }
            return put(put(ok("查询成功"), "data", out), "endDate", end);
        }));
    }

    static JSONObject put(JSONObject res, String key, Object value) {
        res.put(key, value);
        return res;
    }

    static JSONObject page(String name, JSONArray nodes) {
        JSONObject page = new JSONObject(true);
        page.put("name", name);
        page.put("nodes", nodes);
        return page;
    }

    static List<JSONObject> templates() {
        return listOf(data().getJSONObject("overQuota").getJSONArray("reports"));
    }

    static JSONObject template(JSONObject row) {
        for (JSONObject t : templates()) if (t.getString("SUB_REPORT_MANAGE_ID").equals(row.getString("SUB_REPORT_MANAGE_ID"))) return t;
        return null;
    }

    static JSONObject blank(JSONObject t, Req r) {
        JSONObject row = new JSONObject(true);
        for (String f : new String[]{"SUB_REPORT_MANAGE_ID", "REPORT_NAME", "TYPE"}) row.put(f, t.getString(f));
        for (String f : new String[]{"DATE_YEAR", "BUSINESS_ID", "TRADE_MANAGE_ID"}) row.put(f, r.p(f));
        row.put("START_DATE", r.p("DATE_YEAR") + "-01-01");
        row.put("END_DATE", r.p("DATE_YEAR") + "-12-31");
        row.put("SUB_NUM", "0");
        for (String f : new String[]{"TRADE_CREATE_REPORT_ID", "REPORT_PATH", "STATE", "REPORT_FILE_ORDER_ID", "FORM_1", "FORM_2"}) row.put(f, "");
        for (String f : SLOTS) row.put(f, "");
        row.put("answers", new JSONObject());
        return row;
    }

    /** The listed row the request names by unit, year, trade and report (null when unknown or not the user's). */
    static JSONObject row(Req r) {
        if (MonthCensusApi.unit(r) == null) return null;
        return reports.get(r.p("BUSINESS_ID") + "|" + r.p("DATE_YEAR") + "|" + r.p("TRADE_MANAGE_ID") + "|" + r.p("SUB_REPORT_MANAGE_ID"));
    }

    static JSONObject created(String createId) {
        synchronized (MonthCensusApi.class) {
            for (JSONObject row : reports.values()) if (!createId.isEmpty() && createId.equals(row.getString("TRADE_CREATE_REPORT_ID"))) return row;
        }
        return null;
    }

    static List<JSONObject> buildTemplates() {
        return listOf(data().getJSONObject("buildingReports").getJSONArray("reports"));
    }

    static JSONObject buildTemplate(String id) {
        for (JSONObject t : buildTemplates()) if (t.getString("jzsg_report_id").equals(id)) return t;
        return null;
    }

    /** The saved site report of a joined report id (template,unit,year), or null. */
    static JSONObject site(String reportId) {
        for (JSONObject s : sites.values()) if (s.getString("jzsg_report_id").equals(reportId)) return s;
        return null;
    }
}
