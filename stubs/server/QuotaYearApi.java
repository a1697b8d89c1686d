package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.HOST;
import static server.StubServer.copy;
import static server.StubServer.fail;
import static server.StubServer.find;
import static server.StubServer.list;
import static server.StubServer.listOf;
import static server.StubServer.nextId;
import static server.StubServer.now;
import static server.StubServer.ok;
import static server.StubServer.route;

/**
 * Stand-in for the authority's backend: the quarterly quota reports (appQuotaReport/..., data key
 * "quarterReports") and the annual reports (appYearReport/..., data key "yearReports") a unit fills
 * for its trades. Each kind reports the last finished period (quarter or year) during the current
 * one. A report goes 0 created, 1 saved, 2 file generated, 3 seal uploaded, 4 submitted, 5
 * submitted again. Both kinds save through appYearReport/saveText and upload their seal through
 * appYearReport/uploadSeal, so the report instances of both kinds are kept in one store.
 */
public class QuotaYearApi {
    static final String QUARTER = "quarterReports", YEAR = "yearReports";
    /** Report instances of both kinds by SUB_REPORT_INFO_ID (hidden: BUSINESS_ID, KIND, values). */
    static final Map<String, JSONObject> reports = new LinkedHashMap<>();

    static void register() {
        on("appDinger/tradeList", r -> {
            r.need();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : list("trades")) if ("1".equals(t.getString("IS_USE"))) out.add(t);
            JSONObject res = ok("查询成功");
            res.put("tradeList", out);
            return res;
        });
        for (String kind : new String[]{QUARTER, YEAR}) {
            String p = kind.equals(QUARTER) ? "appQuotaReport/" : "appYearReport/";
            // FLAG "true" once the unit's main trade has submitted all its reports of the period.
            on(p + "checkHost", r -> {
                JSONObject unit = unit(r);
                if (unit == null) return fail(400, "单位不存在");
                JSONObject res = ok("查询成功");
                res.put("FLAG", String.valueOf(mainDone(kind, unit)));
                return res;
            });
            on(p + "getUserReportList", r -> {
                JSONObject unit = unit(r);
                if (unit == null) return fail(400, "单位不存在");
                String[] per = period(kind);
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject t : templates(kind, r.p("TRADE_MANAGE_ID"))) {
                    JSONObject rep = instance(unit, t.getString("SUB_REPORT_MANAGE_ID"), r.p("TRADE_MANAGE_ID"), per[0]);
                    out.add(view(rep != null ? rep : blank(t, r.p("TRADE_MANAGE_ID"), per)));
                }
                JSONObject res = ok("查询成功");
                res.put("data", out);
                return res;
            });
            on(p + "addInfo", r -> {
                UserApi.User u = r.need();
                JSONObject unit = unit(r);
                String trade = r.p("TRADE_MANAGE_ID");
                JSONObject t = template(r.p("SUB_REPORT_MANAGE_ID"));
                if (unit == null) return fail(400, "单位不存在");
                if (t == null || !templates(kind, trade).contains(t)) return fail(400, "该行业没有此报表");
                if (!trade.equals(unit.getString("TRADE_MANAGE_ID")) && !mainDone(kind, unit)) return fail(400, "请先完成主用水行业的填报");
                String[] per = period(kind);
                JSONObject rep = instance(unit, t.getString("SUB_REPORT_MANAGE_ID"), trade, per[0]);
                if (rep == null) {
                    rep = blank(t, trade, per);
                    rep.put("SUB_REPORT_INFO_ID", nextId("RI"));
                    rep.put("SUB_NUM", nextId("SN"));
                    rep.put("STATUS", "0");
                    rep.put("BUSINESS_ID", unit.getString("BUSINESS_ID"));
                    rep.put("KIND", kind);
                    rep.put("USER_ID", u.id);
                    rep.put("values", new JSONObject(true));
                    reports.put(rep.getString("SUB_REPORT_INFO_ID"), rep);
                }
                JSONObject res = ok("创建成功");
                res.put("SUB_REPORT_INFO_ID", rep.getString("SUB_REPORT_INFO_ID"));
                return res;
            });
            // The template's pages with the report's saved answers (or the unit's details) as values.
            on(p + "loadText", r -> {
                JSONObject unit = unit(r);
                if (unit == null) return fail(400, "单位不存在");
                JSONObject rep = null;
                for (JSONObject o : reports.values())
                    if (!r.p("SUB_NUM").isEmpty() && r.p("SUB_NUM").equals(o.getString("SUB_NUM"))) rep = o;
                if (rep == null) rep = instance(unit, r.p("SUB_REPORT_MANAGE_ID"), r.p("TRADE_MANAGE_ID"), r.p("DATE_YEAR"));
                if (rep != null && !rep.getString("BUSINESS_ID").equals(unit.getString("BUSINESS_ID"))) return fail(400, "报表不存在");
                JSONObject t = template(rep != null ? rep.getString("SUB_REPORT_MANAGE_ID") : r.p("SUB_REPORT_MANAGE_ID"));
                if (t == null) return fail(400, "报表不存在");
                JSONObject values = rep == null ? new JSONObject() : rep.getJSONObject("values");
                JSONArray pages = new JSONArray();
                for (JSONObject page : pages(t)) {
                    JSONObject o = new JSONObject(true);
                    o.put("name", page.getString("name"));
                    JSONArray qs = new JSONArray();
                    for (JSONObject q : listOf(page.getJSONArray("nodes"))) {
                        JSONObject c = copy(q);
                        c.remove("unitField");
                        c.put("value", value(values, q, unit));
                        JSONArray nodes = new JSONArray();
                        for (JSONObject n : listOf(q.getJSONArray("nodes"))) {
                            JSONObject cn = copy(n);
                            cn.remove("unitField");
                            cn.put("value", value(values, n, unit));
                            nodes.add(cn);
                        }
                        c.put("nodes", nodes);
                        qs.add(c);
                    }
                    o.put("nodes", qs);
                    pages.add(o);
                }
                JSONObject res = ok("查询成功");
                res.put("data", pages);
                return res;
            });
            // The report as a PDF made from its answers; the first download moves it to status 2.
            on(p + "getCreateFile", r -> {
                UserApi.User u = r.need();
                JSONObject rep = report(u, r.p("SUB_REPORT_INFO_ID"));
                if (rep == null) return fail(404, "报表不存在");
                if (rep.getString("STATUS").equals("0")) return fail(404, "请先填写数据");
                byte[] pdf = pdf(lines(rep));
                Req.Upload f = new Req.Upload();
                f.filename = rep.getString("SUB_NUM") + ".pdf";
                f.bytes = pdf;
                rep.put("CREATE_FILE_PATH", StubServer.saveFile(f, u.id).getString("FILE_PATH"));
                if (rep.getString("STATUS").equals("1")) rep.put("STATUS", "2");
                return new StubServer.Raw("application/pdf", pdf);
            });
            // Quarterly: reportList [{SUB_REPORT_INFO_ID, STATUS}]; annual: one SUB_REPORT_INFO_ID and
            // STATUS, which submits the reports of its unit, trade and year that are ready with it.
            on(p + "editInfo", r -> {
                UserApi.User u = r.need();
                JSONArray items = r.p("reportList").isEmpty() ? new JSONArray() : JSON.parseArray(r.p("reportList"));
                if (items.isEmpty()) {
                    JSONObject one = report(u, r.p("SUB_REPORT_INFO_ID"));
                    if (one == null) return fail(400, "报表不存在");
                    for (JSONObject o : reports.values())
                        if (o == one || o.getString("STATUS").equals("3") && same(o, one)) items.add(item(o, r.p("STATUS")));
                }
                List<JSONObject> reps = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    JSONObject rep = report(u, items.getJSONObject(i).getString("SUB_REPORT_INFO_ID"));
                    String s = rep == null ? "" : rep.getString("STATUS"), want = items.getJSONObject(i).getString("STATUS");
                    if (rep == null) return fail(400, "报表不存在");
                    if (!(s.equals("3") && "4".equals(want) || s.matches("[45]") && "5".equals(want)))
                        return fail(400, rep.getString("REPORT_NAME") + "：请先填写、下载并上传盖章文件");
                    reps.add(rep);
                }
                if (reps.isEmpty()) return fail(400, "没有可提交的报表");
                for (int i = 0; i < reps.size(); i++) {
                    reps.get(i).put("STATUS", items.getJSONObject(i).getString("STATUS"));
                    reps.get(i).put("SUBMIT_TIME", now());
                }
                return ok("提交成功");
            });
        }
        on("appDinger/reportList", r -> history(r, QUARTER, "reportList"));
        on("appYearReport/getUserHistoryReportList", r -> history(r, YEAR, "data"));
        // Both kinds: formData [{TRADE_REPORT_DETAIL_ID, INPUT_INFO}], new pictures as FILES.
        on("appYearReport/saveText", r -> {
            UserApi.User u = r.need();
            JSONObject rep = report(u, r.p("SUB_REPORT_INFO_ID"));
            if (rep == null) return fail(400, "报表不存在");
            if (rep.getString("STATUS").matches("[45]")) return fail(400, "已提交，不可修改");
            Map<String, String> types = new LinkedHashMap<>();
            for (JSONObject page : pages(template(rep.getString("SUB_REPORT_MANAGE_ID"))))
                for (JSONObject q : listOf(page.getJSONArray("nodes"))) {
                    types.put(q.getString("id"), q.getString("type"));
                    for (JSONObject n : listOf(q.getJSONArray("nodes"))) types.put(n.getString("id"), n.getString("type"));
                }
            StringBuilder pics = new StringBuilder();
            for (Req.Upload f : r.files)
                pics.append(pics.length() == 0 ? "" : ",").append(HOST).append(StubServer.saveFile(f, u.id).getString("FILE_PATH"));
            JSONArray form = JSON.parseArray(r.p("formData").isEmpty() ? "[]" : r.p("formData"));
            JSONObject values = rep.getJSONObject("values");
            for (int i = 0; i < form.size(); i++) {
                String id = form.getJSONObject(i).getString("TRADE_REPORT_DETAIL_ID");
                String v = form.getJSONObject(i).getString("INPUT_INFO");
                if (!types.containsKey(id)) continue;
                values.put(id, "7".equals(types.get(id)) && (v == null || v.isEmpty()) ? pics.toString() : v == null ? "" : v);
            }
            rep.put("STATUS", "1");
            rep.put("SEAL_FILE", "");
            rep.put("SAVE_TIME", now());
            return ok("保存成功");
        });
        on("appYearReport/uploadSeal", r -> {
            UserApi.User u = r.need();
            JSONObject rep = report(u, r.p("SUB_REPORT_INFO_ID"));
            if (rep == null) return fail(400, "报表不存在");
            if (rep.getString("STATUS").matches("[45]")) return fail(400, "已提交，不可修改");
            if (rep.getString("STATUS").matches("[01]")) return fail(400, "请先下载报表盖章后上传");
            if (r.files.isEmpty()) return fail(400, "请上传盖章文件");
            rep.put("SEAL_FILE", StubServer.saveFile(r.files.get(0), u.id).getString("FILE_PATH"));
            rep.put("STATUS", "3");
            JSONObject res = ok("上传成功");
            res.put("FILE_PATH", rep.getString("SEAL_FILE"));
            return res;
        });
        on("apppicture/appRegUpload", r -> ServiceApi.upload(r, "FILE_ID"));
    }

    /** Routes path to h, one request at a time (they share the report store). */
    static void on(String path, StubServer.Handler h) {
        route(path, r -> {
            synchronized (reports) {
                return h.handle(r);
            }
        });
    }

    /** The BUSINESS_ID unit if the user may see it (10001 without a session), else null. */
    static JSONObject unit(Req r) {
        UserApi.User u = r.need();
        JSONObject unit = ServiceApi.unit(r.p("BUSINESS_ID"));
        return unit != null && ServiceApi.canSee(u, unit) ? unit : null;
    }

    /** A report instance by id if the user may see its unit, else null. */
    static JSONObject report(UserApi.User u, String id) {
        JSONObject rep = reports.get(id);
        JSONObject unit = rep == null ? null : ServiceApi.unit(rep.getString("BUSINESS_ID"));
        return unit != null && ServiceApi.canSee(u, unit) ? rep : null;
    }

    static JSONObject instance(JSONObject unit, String template, String trade, String dateYear) {
        for (JSONObject o : reports.values())
            if (o.getString("BUSINESS_ID").equals(unit.getString("BUSINESS_ID")) && o.getString("SUB_REPORT_MANAGE_ID").equals(template)
                    && o.getString("TRADE_MANAGE_ID").equals(trade) && o.getString("DATE_YEAR").equals(dateYear)) return o;
        return null;
    }

    static boolean same(JSONObject a, JSONObject b) {
        for (String k : new String[]{"KIND", "BUSINESS_ID", "TRADE_MANAGE_ID", "DATE_YEAR"}) if (!a.getString(k).equals(b.getString(k))) return false;
        return true;
    }

    static JSONObject item(JSONObject rep, String status) {
        JSONObject o = new JSONObject();
        o.put("SUB_REPORT_INFO_ID", rep.getString("SUB_REPORT_INFO_ID"));
        o.put("STATUS", status);
        return o;
    }

    /** Whether every report of the period for the unit's main trade is submitted. */
    static boolean mainDone(String kind, JSONObject unit) {
        String trade = unit.getString("TRADE_MANAGE_ID");
        for (JSONObject t : templates(kind, trade)) {
            JSONObject rep = instance(unit, t.getString("SUB_REPORT_MANAGE_ID"), trade, period(kind)[0]);
            if (rep == null || !rep.getString("STATUS").matches("[45]")) return false;
        }
        return true;
    }

    /** The templates of a kind for a trade (those without TRADES are for every trade). */
    static List<JSONObject> templates(String kind, String trade) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : list(kind)) if (t.getJSONArray("TRADES") == null || t.getJSONArray("TRADES").contains(trade)) out.add(t);
        return out;
    }

    static JSONObject template(String id) {
        JSONObject t = find(QUARTER, "SUB_REPORT_MANAGE_ID", id);
        return t != null ? t : find(YEAR, "SUB_REPORT_MANAGE_ID", id);
    }

    /**
     * A template's pages with every field the forms read filled in: ids (template-page-question,
     * then -node), serial numbers, and "" for what the data file leaves out.
     */
    static List<JSONObject> pages(JSONObject t) {
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> pages = listOf(t.getJSONArray("pages"));
        for (int p = 0; p < pages.size(); p++) {
            JSONObject page = copy(pages.get(p));
            JSONArray qs = new JSONArray();
            List<JSONObject> src = listOf(page.getJSONArray("nodes"));
            for (int i = 0; i < src.size(); i++) {
                String id = t.getString("SUB_REPORT_MANAGE_ID") + "-" + (p + 1) + "-" + (i + 1);
                JSONObject q = fields(src.get(i), id);
                q.put("serialNumber", String.valueOf(i + 1));
                JSONArray nodes = new JSONArray();
                List<JSONObject> ns = listOf(src.get(i).getJSONArray("nodes"));
                for (int n = 0; n < ns.size(); n++) nodes.add(fields(ns.get(n), id + "-" + (n + 1)));
                q.put("nodes", nodes);
                qs.add(q);
            }
            page.put("nodes", qs);
            out.add(page);
        }
        return out;
    }

    static JSONObject fields(JSONObject src, String id) {
        JSONObject q = new JSONObject(true);
        q.put("id", id);
        for (String k : new String[]{"name", "type", "detailCode", "isRequired", "isEdit", "memo", "selectItem", "unitField"})
            q.put(k, src.getString(k) != null ? src.getString(k) : k.equals("isRequired") ? "0" : k.equals("isEdit") ? "1" : "");
        return q;
    }

    /** The saved answer of a question, or before any save the unit's field it names. */
    static String value(JSONObject values, JSONObject q, JSONObject unit) {
        if (values.containsKey(q.getString("id"))) return values.getString(q.getString("id"));
        String f = q.getString("unitField");
        return f == null || f.isEmpty() || unit.getString(f) == null ? "" : unit.getString(f);
    }

    /**
     * The period a kind reports now: {DATE_YEAR, name prefix, START_DATE, END_DATE}. That is the
     * last finished quarter (or year), filled during the current quarter (or year).
     */
    static String[] period(String kind) {
        LocalDate d = LocalDate.now();
        boolean q = kind.equals(QUARTER);
        int quarter = (d.getMonthValue() - 1) / 3;
        LocalDate start = q ? LocalDate.of(d.getYear(), quarter * 3 + 1, 1) : LocalDate.of(d.getYear(), 1, 1);
        LocalDate end = q ? start.plusMonths(3) : start.plusYears(1);
        LocalDate last = q ? start.minusMonths(3) : start.minusYears(1);
        int lq = (last.getMonthValue() - 1) / 3 + 1;
        return new String[]{q ? last.getYear() + "Q" + lq : String.valueOf(last.getYear()),
                q ? last.getYear() + "年第" + lq + "季度" : last.getYear() + "年度", millis(start), String.valueOf(Long.parseLong(millis(end)) - 1)};
    }

    static String millis(LocalDate d) {
        return String.valueOf(d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    /** A list row for a template the unit has not started in this period. */
    static JSONObject blank(JSONObject t, String trade, String[] per) {
        JSONObject o = new JSONObject(true);
        o.put("SUB_REPORT_INFO_ID", "");
        o.put("SUB_REPORT_MANAGE_ID", t.getString("SUB_REPORT_MANAGE_ID"));
        o.put("REPORT_NAME", per[1] + t.getString("REPORT_NAME"));
        o.put("TYPE", t.getString("TYPE"));
        o.put("TRADE_MANAGE_ID", trade);
        o.put("DATE_YEAR", per[0]);
        o.put("START_DATE", per[2]);
        o.put("END_DATE", per[3]);
        for (String k : new String[]{"SUB_NUM", "STATUS", "CREATE_FILE_PATH", "SEAL_FILE"}) o.put(k, "");
        return o;
    }

    /** A report as the lists send it: without its hidden fields, with its trade's name. */
    static JSONObject view(JSONObject rep) {
        JSONObject o = copy(rep);
        for (String k : new String[]{"BUSINESS_ID", "KIND", "USER_ID", "values"}) o.remove(k);
        JSONObject trade = find("trades", "TRADE_MANAGE_ID", rep.getString("TRADE_MANAGE_ID"));
        o.put("BUTTON_NAME", trade == null ? "" : trade.getString("BUTTON_NAME"));
        return o;
    }

    /** The unit's submitted reports of a kind, every trade, newest period first. */
    static Object history(Req r, String kind, String key) {
        JSONObject unit = unit(r);
        if (unit == null) return fail(400, "单位不存在");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : reports.values())
            if (o.getString("KIND").equals(kind) && o.getString("BUSINESS_ID").equals(unit.getString("BUSINESS_ID"))
                    && o.getString("STATUS").matches("[45]")) out.add(view(o));
        out.sort((a, b) -> b.getString("DATE_YEAR").compareTo(a.getString("DATE_YEAR")));
        JSONObject res = ok("查询成功");
        res.put(key, out);
        return res;
    }

    /** The text of a report's file: its heading, then each page's questions with their answers. */
    static List<String> lines(JSONObject rep) {
        JSONObject unit = ServiceApi.unit(rep.getString("BUSINESS_ID"));
        JSONObject values = rep.getJSONObject("values");
        List<String> out = new ArrayList<>();
        out.add(rep.getString("REPORT_NAME"));
        out.add("填报单位：" + unit.getString("BUSINESS_NAME") + "（用户号 " + unit.getString("BUSINESS_CODE") + "）");
        out.add("用水行业：" + view(rep).getString("BUTTON_NAME") + "    报表编号：" + rep.getString("SUB_NUM"));
        for (JSONObject page : pages(template(rep.getString("SUB_REPORT_MANAGE_ID")))) {
            out.add("");
            out.add(page.getString("name"));
            for (JSONObject q : listOf(page.getJSONArray("nodes"))) {
                StringBuilder a = new StringBuilder();
                for (JSONObject n : listOf(q.getJSONArray("nodes"))) a.append(n.getString("name")).append(" ").append(value(values, n, unit)).append("；");
                String v = value(values, q, unit);
                String t = q.getString("type");
                if (!v.isEmpty() && t.matches("7|9|14")) v = t.equals("7") ? v.split(",").length + "张照片" : t.equals("9") ? "已上传视频" : "已上传附件";
                String line = q.getString("serialNumber") + ". " + q.getString("name") + "：" + (a.length() > 0 ? a : v);
                for (int i = 0; i < line.length(); i += 40) out.add(line.substring(i, Math.min(line.length(), i + 40)));
            }
        }
        return out;
    }

    /** A PDF (A4 pages of 48 lines) printing lines in the standard Chinese font STSong-Light. */
    static byte[] pdf(List<String> lines) {
        int pages = Math.max(1, (lines.size() + 47) / 48);
        List<String> obj = new ArrayList<>();
        obj.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(5 + 2 * i).append(" 0 R ");
        obj.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        obj.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [4 0 R] >>");
        obj.add("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >>"
                + " /FontDescriptor << /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0"
                + " /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >> >>");
        for (int p = 0; p < pages; p++) {
            StringBuilder s = new StringBuilder("BT /F1 12 Tf 50 790 Td 16 TL");
            for (String l : lines.subList(p * 48, Math.min(lines.size(), p * 48 + 48))) {
                s.append(" <");
                for (char c : l.toCharArray()) s.append(String.format("%04X", (int) c));
                s.append("> Tj T*");
            }
            s.append(" ET");
            obj.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (6 + 2 * p) + " 0 R >>");
            obj.add("<< /Length " + s.length() + " >>\nstream\n" + s + "\nendstream");
        }
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[obj.size()];
        for (int i = 0; i < obj.size(); i++) {
            off[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(obj.get(i)).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(obj.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : off) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(obj.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
