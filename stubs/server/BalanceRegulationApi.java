/*
 * Keeps a unit's water-balance rows, yearly regulation reports, index receipts and report-return
 * orders in in-memory maps, and register() binds each route to handlers that read and change them,
 * holding the map's own lock while they do. A water-balance row goes from STATUS 1 when added, to
 * 2 once its answers are saved, 3 once generated, and 4 while a return request is open; reopen
 * sets a status-4 row whose STATE is empty back to 2 whenever rows or sphRow reads it. A
 * regulation report is made by reg on first request, keyed unit|template|year, and its answers can
 * change until createReport sets its WATER_REGULATION_CREATE_ID. Routes registered through gov
 * answer only users whose isGov is "1". Generated reports, either a hand-built one-page PDF or
 * tab-separated UTF-8 text, are saved through StubServer.saveFile, and the saved FILE_PATH is what
 * the download routes serve.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.HOST;
import static server.StubServer.copy;
import static server.StubServer.fail;
import static server.StubServer.find;
import static server.StubServer.list;
import static server.StubServer.nextId;
import static server.StubServer.ok;
import static server.StubServer.route;

/**
 * Stand-in for the authority's backend: a unit's water-balance test rows (appSphReceipt/...: one
 * receipt, then progress reports), the yearly water-index receipts (appAnnualTargetController/...),
 * and for the authority's staff the water-saving regulation reports (appWaterRegulation/...) and
 * unit management (appBusiness/getList...). Units are ServiceApi's; a unit added here is one of them.
 */
public class BalanceRegulationApi {
    static final String REJECTED = MonthCensusApi.REJECTED;
    static final String[] RECEIPT = {"BUSINESS_NAME", "ADDRESS", "BUSINESS_CODE", "CONTACTS", "PHONE", "EMAIL", "VIEW"};
    static final String[] PROGRESS = {"BUSINESS_NAME", "ADDRESS", "BUSINESS_CODE", "CONTACTS", "PHONE", "IS_IN", "TEST_BUSINESS",
            "PROGRESS", "PLAN", "PLAN_END_DATE", "FILLING_DATE", "MEMO"};
    static final String[] UNIT_EDIT = {"BUSINESS_NAME", "ADDRESS", "BUSINESS_CODE", "TYSHXY_CODE", "ZIP_CODE", "TRADE_MANAGE_ID",
            "ADDRESS_CITY_ID", "GMFL_CODE", "WADING_OBJECT"};
    static final String[] INDEX_RECEIPT = {"BUSINESS_NAME", "ADDRESS", "TYSHXY_CODE", "ZIP_CODE", "CONTACTS", "PHONE", "DEPARTMENT"};
    /** Water-balance rows by SPH_REPORT_INFO_ID, in the order they were added (hidden: BUSINESS_ID, answers). */
    static final Map<String, JSONObject> sph = new LinkedHashMap<>();
    /** Regulation reports by BUSINESS_ID|WATER_REGULATION_ID|DATE_YEAR (hidden: BUSINESS_ID, answers). */
    static final Map<String, JSONObject> regs = new LinkedHashMap<>();
    /** Water-index receipts by the annual target's id. */
    static final Map<String, JSONObject> receipts = new LinkedHashMap<>();
    /** Requests to return a generated water-balance report, by REPORT_FILE_ORDER_ID. */
    static final Map<String, JSONObject> orders = new LinkedHashMap<>();

    static void register() {
        // ---- water-balance test ----
        route("appSphReceipt/list", r -> {
            JSONObject unit = unit(r);
            if (unit == null) return fail(400, "单位不存在");
            return reply("data", out(rows(unit.getString("BUSINESS_ID"), r.p("DATE_YEAR"))));
        });
        // The first row of a year is the receipt; later rows are progress reports, each added once
        // the last one is generated (or while only the receipt exists).
        route("appSphReceipt/addReport", r -> {
            JSONObject unit = unit(r);
            String year = r.p("DATE_YEAR");
            if (unit == null) return fail(400, "单位不存在");
            if (!year.matches("\\d{4}")) return fail(400, "年份有误");
            synchronized (sph) {
                List<JSONObject> rows = rows(unit.getString("BUSINESS_ID"), year);
                JSONObject last = rows.isEmpty() ? null : rows.get(rows.size() - 1);
                boolean onlyReceipt = rows.size() == 1 && "1".equals(last.getString("TYPE"));
                if (last != null && !onlyReceipt && !"3".equals(last.getString("STATUS"))) return fail(400, "该状态不能进行添加操作");
                String type = rows.isEmpty() ? "1" : "2";
                JSONObject row = new JSONObject(true);
                row.put("SPH_REPORT_INFO_ID", nextId("SPH"));
                row.put("REPORT_NAME", year + "年" + find("sphReports", "TYPE", type).getString("REPORT_NAME")
                        + (type.equals("2") ? "（第" + rows.size() + "期）" : ""));
                row.put("DATE_YEAR", year);
                for (String k : new String[]{"REPORT_PATH", "SEAL_FILE", "REPORT_FILE_ORDER_ID", "STATE"}) row.put(k, "");
                row.put("STATUS", "1");
                row.put("TYPE", type);
                row.put("BUSINESS_ID", unit.getString("BUSINESS_ID"));
                row.put("answers", new JSONObject(true));
                sph.put(row.getString("SPH_REPORT_INFO_ID"), row);
            }
            return ok("添加成功");
        });
        // The saved answers over the unit's details.
        route("appSphReceipt/loadText", r -> {
            JSONObject row = sphRow(r);
            if (row == null || !row.getString("TYPE").equals(r.p("TYPE"))) return fail(400, "报表不存在");
            JSONObject unit = ServiceApi.unit(row.getString("BUSINESS_ID")), data = new JSONObject(true);
            for (String k : fields(row)) data.put(k, unit.getString(k) == null ? "" : unit.getString(k));
            data.putAll(row.getJSONObject("answers"));
            return reply("data", data);
        });
        route("appSphReceipt/saveReport", r -> {
            JSONObject row = sphRow(r);
            if (row == null || !row.getString("TYPE").equals(r.p("TYPE"))) return fail(400, "报表不存在");
            synchronized (sph) {
                if (!row.getString("STATUS").matches("[12]")) return fail(400, "已生成报表，无法修改");
                for (String k : fields(row))
                    if (r.p(k).isEmpty() && !k.equals("MEMO") && !(k.equals("TEST_BUSINESS") && !r.p("IS_IN").equals("是"))) return fail(400, "请填写完整信息");
                for (String k : fields(row)) row.getJSONObject("answers").put(k, r.p(k));
                row.put("STATUS", "2");
            }
            return ok("保存成功");
        });
        // Generates the report file from the saved answers; it can no longer be changed.
        route("appSphReceipt/createReport", r -> {
            JSONObject row = sphRow(r);
            if (row == null) return fail(400, "报表不存在");
            synchronized (sph) {
                if (!row.getString("STATUS").equals("2")) return fail(400, row.getString("STATUS").equals("1") ? "请先填报数据" : "您已生成报表");
                List<String> lines = new ArrayList<>(Arrays.asList(row.getString("REPORT_NAME"), ""));
                JSONObject a = row.getJSONObject("answers");
                for (String k : a.keySet()) lines.add(k + "：" + a.getString(k));
                String name = "sph-" + a.getString("BUSINESS_CODE") + "-" + row.getString("DATE_YEAR") + "-" + row.getString("SPH_REPORT_INFO_ID") + ".pdf";
                row.put("REPORT_PATH", store(name, pdf(lines), r.need().id));
                row.put("STATUS", "3");
            }
            return ok("生成成功");
        });
        route("appSphReceipt/reportDownload", r -> {
            JSONObject row = sphRow(r);
            if (row == null || row.getString("REPORT_PATH").isEmpty()) return fail(400, "报表未生成");
            return StubServer.serveFile(row.getString("REPORT_PATH"));
        });
        // The sealed copy of a generated report, uploaded once.
        route("appSphReceipt/uploadFile", r -> {
            JSONObject row = sphRow(r);
            if (row == null) return fail(400, "报表不存在");
            if (r.files.isEmpty()) return fail(400, "请选择文件");
            synchronized (sph) {
                if (!row.getString("STATUS").equals("3")) return fail(400, "请先生成报表");
                if (!row.getString("SEAL_FILE").isEmpty()) return fail(400, "盖章文件已上传，不能重复上传");
                row.put("SEAL_FILE", StubServer.saveFile(r.files.get(0), r.need().id).getString("FILE_PATH"));
            }
            return ok("上传成功");
        });
        // Asks the authority to return a generated report for changes (a rejected request is filed
        // again); MonthCensusApi's authority answers it, and an approved row is open again (STATUS 2).
        route("appSphReceipt/back", r -> {
            JSONObject row = sphRow(r);
            if (row == null) return fail(400, "报表不存在");
            if (r.p("REASON").isEmpty()) return fail(400, "请输入退回原因");
            synchronized (sph) {
                String status = row.getString("STATUS");
                if (!status.equals("3") && !(status.equals("4") && REJECTED.equals(row.getString("STATE"))))
                    return fail(400, status.equals("4") ? "退回申请审核中" : "您未生成报表，可直接修改报表");
                JSONObject o = orders.get(row.getString("REPORT_FILE_ORDER_ID"));
                if (o == null) {
                    o = new JSONObject(true);
                    o.put("REPORT_FILE_ORDER_ID", nextId("RFO"));
                    o.put("FILE_ID", row.getString("SPH_REPORT_INFO_ID"));
                    o.put("USER_ID", r.need().id);
                    orders.put(o.getString("REPORT_FILE_ORDER_ID"), o);
                }
                o.put("FILENAME", r.p("FILENAME"));
                row.put("STATUS", "4");
                row.put("REPORT_FILE_ORDER_ID", o.getString("REPORT_FILE_ORDER_ID"));
                return MonthCensusApi.submit(o, row, r.p("REASON"));
            }
        });
        // Only the newest progress report, before it is generated.
        route("appSphReceipt/deleteReport", r -> {
            JSONObject row = sphRow(r);
            if (row == null) return fail(400, "报表不存在");
            synchronized (sph) {
                List<JSONObject> rows = rows(row.getString("BUSINESS_ID"), row.getString("DATE_YEAR"));
                if (!row.getString("TYPE").equals("2")) return fail(400, "回执单报表不能进行删除");
                if (rows.get(rows.size() - 1) != row) return fail(400, "只能删除最新的进度报表");
                if (!row.getString("STATUS").matches("[12]")) return fail(400, "该状态下报表不能进行删除");
                sph.remove(row.getString("SPH_REPORT_INFO_ID"));
            }
            return ok("删除成功");
        });

        // ---- water-index receipts: the yearly targets issued to a user number, confirmed once ----
        route("appAnnualTargetController/getYearList", r -> {
            if (indexUnit(r) == null) return fail(400, "单位不存在");
            JSONArray out = new JSONArray();
            for (JSONObject t : list("annualTargets")) {
                if (!r.p("businessCode").equals(t.getString("businessCode"))) continue;
                JSONObject o = copy(t);
                o.put("is_receive", receipt(t.getString("id")) == null ? "0" : "1");
                out.add(o);
            }
            return reply("data", out);
        });
        route("appAnnualTargetController/getList", r -> {
            JSONObject unit = indexUnit(r), t = target(r.p("businessCode"), r.p("year"));
            if (unit == null || t == null) return fail(400, "回执单不存在");
            JSONObject saved = receipt(t.getString("id")), o = new JSONObject(true);
            o.put("id", t.getString("id"));
            o.put("BUSINESS_ID", saved == null ? unit.getString("BUSINESS_ID") : saved.getString("BUSINESS_ID"));
            o.put("business_code", saved == null ? t.getString("businessCode") : saved.getString("BUSINESS_CODE"));
            for (String k : INDEX_RECEIPT) o.put(k, (saved == null ? unit : saved).getString(k));
            o.put("is_receive", saved == null ? "0" : "1");
            return reply("data", o);
        });
        route("appAnnualTargetController/editList", r -> {
            UserApi.User u = r.need();
            JSONObject t = find("annualTargets", "id", r.p("id")), unit = ServiceApi.unit(r.p("BUSINESS_ID"));
            if (t == null || unit == null || !ServiceApi.canSee(u, unit) || !unit.getString("BUSINESS_CODE").equals(t.getString("businessCode")))
                return fail(400, "回执单不存在");
            for (String k : INDEX_RECEIPT) if (r.p(k).isEmpty()) return fail(400, "请填写完整信息");
            synchronized (receipts) {
                if (receipts.containsKey(t.getString("id"))) return fail(400, "该回执单已提交");
                JSONObject o = new JSONObject(true);
                o.put("BUSINESS_ID", unit.getString("BUSINESS_ID"));
                o.put("BUSINESS_CODE", r.p("BUSINESS_CODE"));
                for (String k : INDEX_RECEIPT) o.put(k, r.p(k));
                o.put("CREATE_TIME", StubServer.now());
                o.put("USER_ID", u.id);
                receipts.put(t.getString("id"), o);
            }
            return ok("提交成功");
        });

        // ---- the authority's staff: areas, units, regulation reports ----
        for (String p : new String[]{"appWaterRegulation/getAddressCityList", "appBusiness/getAddressCityList"})
            gov(p, r -> reply("AddressCityList", list("waterAreas")));
        gov("appWaterRegulation/reportUnitList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject unit : units(r)) out.add(unitRow(unit));
            return StubServer.page(ok("查询成功"), "unitList", out, r);
        });
        gov("appBusiness/getList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject unit : units(r)) out.add(pick(unit, "BUSINESS_ID", "BUSINESS_NAME", "BUSINESS_CODE", "ADDRESS"));
            return StubServer.page(ok("查询成功"), "varList", out, r);
        });
        // TYPE 1 first lists the units of the same name and adds nothing; TYPE 2 adds anyway.
        gov("appWaterRegulation/createUnit", r -> {
            String bad = checkUnit(r);
            if (bad != null) return fail(400, bad);
            JSONArray same = new JSONArray();
            JSONObject res = ok("新增成功");
            synchronized (ServiceApi.units) {
                String name = r.p("BUSINESS_NAME");
                for (JSONObject unit : ServiceApi.units.values())
                    if (unit.getString("BUSINESS_NAME").contains(name) || name.contains(unit.getString("BUSINESS_NAME"))) same.add(unitRow(unit));
                if (r.p("TYPE").equals("1") && !same.isEmpty()) {
                    res.put("INFO", "存在同名单位");
                    res.put("unitList", same);
                    return res;
                }
                JSONObject unit = new JSONObject(true);
                unit.put("BUSINESS_ID", nextId("B"));
                for (String k : ServiceApi.EDITABLE) unit.put(k, r.p(k));
                unit.put("DYH", "0");
                ServiceApi.units.put(unit.getString("BUSINESS_ID"), unit);
                res.put("BUSINESS_ID", unit.getString("BUSINESS_ID"));
            }
            res.put("unitList", new JSONArray());
            return res;
        });
        // The unit and the users who bound it.
        gov("appBusiness/getBusinessInfo", r -> {
            JSONObject unit = ServiceApi.unit(r.p("BUSINESS_ID"));
            if (unit == null) return fail(400, "单位不存在");
            JSONObject o = unitRow(unit);
            for (String k : new String[]{"TYSHXY_CODE", "GMFL_CODE", "WADING_OBJECT", "ZIP_CODE", "SALESMAN"}) o.put(k, unit.getString(k));
            JSONObject f = StubServer.file(unit.getString("FILE_ID"));
            o.put("FILE_PATH", f == null ? "" : f.getString("FILE_PATH"));
            JSONArray users = new JSONArray();
            for (UserApi.User u : UserApi.users.values()) {
                if (!u.units.contains(unit.getString("BUSINESS_ID"))) continue;
                JSONObject b = new JSONObject(true);
                b.put("USER_NAME", unit.getString("BUSINESS_NAME"));
                b.put("USER_CODE", unit.getString("BUSINESS_CODE"));
                b.put("CONTACTS", u.name);
                b.put("USER_PHONE", u.username);
                users.add(b);
            }
            return reply("varData", o, "businessUser", users);
        });
        gov("appBusiness/editBusinessInfo", r -> {
            JSONObject unit = ServiceApi.unit(r.p("BUSINESS_ID"));
            String bad = unit == null ? "单位不存在" : checkUnit(r);
            if (bad != null) return fail(400, bad);
            synchronized (ServiceApi.units) {
                for (String k : UNIT_EDIT) unit.put(k, r.p(k));
            }
            return ok("保存成功");
        });
        gov("appWaterRegulation/getReportList", r -> {
            JSONObject unit = ServiceApi.unit(r.p("BUSINESS_ID"));
            if (unit == null || !r.p("DATE_YEAR").matches("\\d{4}")) return fail(400, "单位不存在");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : list("regulationReports")) rows.add(reg(unit.getString("BUSINESS_ID"), t.getString("WATER_REGULATION_ID"), r.p("DATE_YEAR")));
            return reply("varList", out(rows));
        });
        // The template's groups with their values, and the unit's trade's classifications (trade > class).
        gov("appWaterRegulation/loadText", r -> {
            JSONObject row = regRow(r);
            if (row == null) return fail(400, "报表不存在");
            String tradeId = r.p("TRADE_MANAGE_ID").isEmpty() ? ServiceApi.unit(row.getString("BUSINESS_ID")).getString("TRADE_MANAGE_ID") : r.p("TRADE_MANAGE_ID");
            JSONObject trade = find("trades", "TRADE_MANAGE_ID", tradeId), d = new JSONObject(true);
            JSONArray kids = new JSONArray(), tree = new JSONArray();
            for (JSONObject c : list("gmfl")) if (tradeId.equals(c.getString("TRADE_MANAGE_ID"))) kids.add(pick(c, "dingerCode", "dingerName"));
            if (trade != null && !kids.isEmpty()) {
                d.put("dingerCode", tradeId);
                d.put("dingerName", trade.getString("TRADE_NAME"));
                d.put("nodes", kids);
                tree.add(d);
            }
            return reply("reportAllList", groups(row), "dingerManagerList", tree);
        });
        // formData [{TYPE, WATER_REGULATION_DETAIL_ID, INPUT_INFO}]; new pictures come as FILES parts.
        // The unit's credit code, trade, classification and water objects follow the answers.
        gov("appWaterRegulation/saveReportText", r -> {
            JSONObject row = regRow(r);
            if (row == null) return fail(400, "报表不存在");
            UserApi.User u = r.need();
            synchronized (regs) {
                if (!row.getString("WATER_REGULATION_CREATE_ID").isEmpty()) return fail(400, "已生成报表，无法修改");
                for (JSONObject a : StubServer.listOf(JSON.parseArray(r.p("formData").isEmpty() ? "[]" : r.p("formData")))) {
                    String value = a.getString("INPUT_INFO");
                    if ("7".equals(a.getString("TYPE")) && !r.files.isEmpty()) {
                        List<String> urls = new ArrayList<>();
                        for (Req.Upload f : r.files) urls.add(HOST + StubServer.saveFile(f, u.id).getString("FILE_PATH"));
                        value = String.join(",", urls);
                    }
                    row.getJSONObject("answers").put(a.getString("WATER_REGULATION_DETAIL_ID"), value == null ? "" : value);
                }
                row.put("SUB_NUM", String.valueOf(row.getIntValue("SUB_NUM") + 1));
            }
            JSONObject unit = ServiceApi.unit(row.getString("BUSINESS_ID"));
            synchronized (ServiceApi.units) {
                for (String k : new String[]{"TYSHXY_CODE", "TRADE_MANAGE_ID", "GMFL_CODE", "WADING_OBJECT"}) if (!r.p(k).isEmpty()) unit.put(k, r.p(k));
            }
            return ok("保存成功");
        });
        // Generates the report (a spreadsheet of the answers); download path reportDownload below.
        gov("appWaterRegulation/createReport", r -> {
            JSONObject row = regRow(r);
            if (row == null) return fail(400, "报表不存在");
            JSONObject unit = ServiceApi.unit(row.getString("BUSINESS_ID"));
            synchronized (regs) {
                if (row.getString("SUB_NUM").equals("0")) return fail(400, "请先填报数据");
                if (!row.getString("WATER_REGULATION_CREATE_ID").isEmpty()) return fail(400, "您已生成报表");
                StringBuilder sb = new StringBuilder("\uFEFF" + row.getString("REGULATION_NAME") + "\t" + row.getString("DATE_YEAR") + "\n");
                for (JSONObject g : StubServer.listOf(groups(row))) {
                    sb.append(g.getString("name")).append('\n');
                    for (JSONObject n : StubServer.listOf(g.getJSONArray("nodes"))) sb.append(n.getString("name")).append('\t').append(n.getString("value")).append('\n');
                }
                String id = nextId("WRC");
                String name = "regulation-" + unit.getString("BUSINESS_CODE") + "-" + id + "-" + row.getString("WATER_REGULATION_ID") + "-" + row.getString("DATE_YEAR") + ".xls";
                row.put("REPORT_PATH", store(name, sb.toString().getBytes(StandardCharsets.UTF_8), r.need().id));
                row.put("WATER_REGULATION_CREATE_ID", id);
            }
            return ok("生成成功");
        });
        // The screens build this path themselves: reportDownload?WATER_REGULATION_CREATE_ID=...&USER_ID=...&TOKEN=...
        gov("appWaterRegulation/reportDownload", r -> {
            JSONObject row = regulationReport(r.p("WATER_REGULATION_CREATE_ID"));
            if (row == null) return fail(400, "报表未生成");
            return StubServer.serveFile(row.getString("REPORT_PATH"));
        });
    }

    /** A water-balance request to return a report, by REPORT_FILE_ORDER_ID (MEMO, REASON, STATE...). */
    public static JSONObject backOrder(String id) {
        synchronized (sph) {
            return id == null ? null : orders.get(id);
        }
    }

    /** The regulation report (its row: STATE, REPORT_FILE_ORDER_ID...) generated under a WATER_REGULATION_CREATE_ID. */
    public static JSONObject regulationReport(String createId) {
        synchronized (regs) {
            for (JSONObject row : regs.values()) if (!createId.isEmpty() && createId.equals(row.getString("WATER_REGULATION_CREATE_ID"))) return row;
        }
        return null;
    }

    /** "查询成功" with the given keys and values. */
    static JSONObject reply(Object... kv) {
        JSONObject res = ok("查询成功");
        for (int i = 0; i < kv.length; i += 2) res.put((String) kv[i], kv[i + 1]);
        return res;
    }

    /** Registers a path only the authority's staff (IS_GOV 1) may use. */
    static void gov(String path, StubServer.Handler h) {
        route(path, r -> "1".equals(r.need().isGov) ? h.handle(r) : fail(400, "仅限节水管理部门使用"));
    }

    /** The unit BUSINESS_ID names, when the user may see it. */
    static JSONObject unit(Req r) {
        UserApi.User u = r.need();
        JSONObject unit = ServiceApi.unit(r.p("BUSINESS_ID"));
        return unit != null && ServiceApi.canSee(u, unit) ? unit : null;
    }

    static List<JSONObject> rows(String unitId, String year) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (sph) {
            for (JSONObject row : sph.values()) if (row.getString("BUSINESS_ID").equals(unitId) && row.getString("DATE_YEAR").equals(year)) out.add(reopen(row));
        }
        return out;
    }

    static JSONObject sphRow(Req r) {
        UserApi.User u = r.need();
        JSONObject row;
        synchronized (sph) {
            row = reopen(sph.get(r.p("SPH_REPORT_INFO_ID")));
        }
        return row != null && ServiceApi.canSee(u, ServiceApi.unit(row.getString("BUSINESS_ID"))) ? row : null;
    }

    /** A row whose return the authority approved (STATE emptied) is filled in again. */
    static JSONObject reopen(JSONObject row) {
        if (row != null && row.getString("STATUS").equals("4") && row.getString("STATE").isEmpty()) row.put("STATUS", "2");
        return row;
    }

    static String[] fields(JSONObject row) {
        return row.getString("TYPE").equals("1") ? RECEIPT : PROGRESS;
    }

    /** Rows as the app reads them (without the saved answers). */
    static JSONArray out(List<JSONObject> rows) {
        JSONArray a = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject o = copy(row);
            o.remove("answers");
            a.add(o);
        }
        return a;
    }

    static JSONObject pick(JSONObject o, String... keys) {
        JSONObject p = new JSONObject(true);
        for (String k : keys) p.put(k, o.getString(k));
        return p;
    }

    /** Stores generated bytes as a file; its FILE_PATH serves them back. */
    static String store(String name, byte[] b, String userId) {
        Req.Upload up = new Req.Upload();
        up.filename = name;
        up.bytes = b;
        return StubServer.saveFile(up, userId).getString("FILE_PATH");
    }

    /** A user number's unit for its index receipts: the user's own, or any for the authority. */
    static JSONObject indexUnit(Req r) {
        UserApi.User u = r.need();
        for (JSONObject unit : ServiceApi.units())
            if (unit.getString("BUSINESS_CODE").equals(r.p("businessCode")) && ServiceApi.canSee(u, unit)) return unit;
        return null;
    }

    static JSONObject target(String code, String year) {
        for (JSONObject t : list("annualTargets")) if (code.equals(t.getString("businessCode")) && year.equals(t.getString("year"))) return t;
        return null;
    }

    static JSONObject receipt(String id) {
        synchronized (receipts) {
            return receipts.get(id);
        }
    }

    /** The units in the areas ADDRESS_CITY_ID lists (comma-separated; all when empty) that match keywords. */
    static List<JSONObject> units(Req r) {
        List<String> areas = Arrays.asList(r.p("ADDRESS_CITY_ID").split(","));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject unit : ServiceApi.units())
            if ((r.p("ADDRESS_CITY_ID").isEmpty() || areas.contains(unit.getString("ADDRESS_CITY_ID")))
                    && HomeApi.matches(r.p("keywords"), unit.getString("BUSINESS_NAME"), unit.getString("BUSINESS_CODE"), unit.getString("ADDRESS"))) out.add(unit);
        return out;
    }

    /** A unit as the regulation lists show it; WATER_REGULATION_CREATE_ID once it has a report this year. */
    static JSONObject unitRow(JSONObject unit) {
        JSONObject o = pick(unit, "BUSINESS_ID", "BUSINESS_NAME", "BUSINESS_CODE", "ADDRESS", "ADDRESS_CITY_ID", "TRADE_MANAGE_ID");
        o.put("WATER_AREA_NAME", ServiceApi.areaName(unit));
        o.put("TRADE_NAME", unitValue(unit, "TRADE_NAME"));
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), created = "";
        synchronized (regs) {
            for (JSONObject row : regs.values())
                if (row.getString("BUSINESS_ID").equals(unit.getString("BUSINESS_ID")) && row.getString("DATE_YEAR").equals(year) && created.isEmpty())
                    created = row.getString("WATER_REGULATION_CREATE_ID");
        }
        o.put("WATER_REGULATION_CREATE_ID", created);
        return o;
    }

    static String unitValue(JSONObject unit, String key) {
        JSONObject t = find("trades", "TRADE_MANAGE_ID", unit.getString("TRADE_MANAGE_ID")), g = find("gmfl", "dingerCode", unit.getString("GMFL_CODE"));
        String v = key.equals("TRADE_NAME") ? (t == null ? null : t.getString("TRADE_NAME"))
                : key.equals("GMFL_NAME") ? (g == null ? null : g.getString("dingerName")) : unit.getString(key);
        return v == null ? "" : v;
    }

    /** What is wrong with the unit details sent, or null. */
    static String checkUnit(Req r) {
        for (String k : new String[]{"BUSINESS_NAME", "ADDRESS", "BUSINESS_CODE", "TYSHXY_CODE", "ZIP_CODE"}) if (r.p(k).isEmpty()) return "请填写完整的单位信息";
        if (find("trades", "TRADE_MANAGE_ID", r.p("TRADE_MANAGE_ID")) == null) return "请选择所属行业";
        if (find("waterAreas", "WATER_AREA_MANAGE_ID", r.p("ADDRESS_CITY_ID")) == null) return "请选择所属区域";
        return null;
    }

    /** A unit's report of one template and year, made when first asked for. */
    static JSONObject reg(String unitId, String regId, String year) {
        JSONObject t = find("regulationReports", "WATER_REGULATION_ID", regId);
        if (t == null) return null;
        synchronized (regs) {
            return regs.computeIfAbsent(unitId + "|" + regId + "|" + year, k -> {
                JSONObject row = new JSONObject(true);
                row.put("WATER_REGULATION_ID", regId);
                row.put("REGULATION_NAME", t.getString("REGULATION_NAME"));
                row.put("DATE_YEAR", year);
                for (String f : new String[]{"WATER_REGULATION_CREATE_ID", "REPORT_FILE_ORDER_ID", "STATE", "REPORT_PATH"}) row.put(f, "");
                row.put("SUB_NUM", "0");
                row.put("BUSINESS_ID", unitId);
                row.put("answers", new JSONObject(true));
                return row;
            });
        }
    }

    static JSONObject regRow(Req r) {
        return ServiceApi.unit(r.p("BUSINESS_ID")) == null || !r.p("DATE_YEAR").matches("\\d{4}") ? null
                : reg(r.p("BUSINESS_ID"), r.p("WATER_REGULATION_ID"), r.p("DATE_YEAR"));
    }

    /** The template's groups of a report, each question with its saved value, or the unit's detail where none is saved. */
    static JSONArray groups(JSONObject row) {
        JSONObject unit = ServiceApi.unit(row.getString("BUSINESS_ID"));
        JSONArray groups = JSON.parseArray(find("regulationReports", "WATER_REGULATION_ID", row.getString("WATER_REGULATION_ID")).getJSONArray("groups").toJSONString());
        for (int g = 0; g < groups.size(); g++) {
            JSONArray nodes = groups.getJSONObject(g).getJSONArray("nodes");
            for (int i = 0; i < nodes.size(); i++) {
                JSONObject n = nodes.getJSONObject(i);
                String saved = row.getJSONObject("answers").getString(n.getString("id"));
                n.put("value", saved != null ? saved : n.containsKey("unitKey") ? unitValue(unit, n.getString("unitKey")) : "");
                n.put("detailCode", n.getString("id"));
                n.put("serialNumber", String.valueOf(i + 1));
                n.put("isEdit", row.getString("WATER_REGULATION_CREATE_ID").isEmpty() ? "1" : "0");
                for (String k : new String[]{"memo", "selectItem"}) n.putIfAbsent(k, "");
                n.putIfAbsent("isRequired", "0");
            }
        }
        return groups;
    }

    /** A one-page PDF of text lines (Chinese too, in the reader's standard Song font). */
    static byte[] pdf(List<String> lines) {
        StringBuilder s = new StringBuilder("BT /F1 12 Tf 50 800 Td 18 TL");
        for (String line : lines) {
            s.append(" <");
            for (char c : line.toCharArray()) s.append(String.format("%04X", (int) c));
            s.append("> Tj T*");
        }
        String stream = s.append(" ET").toString();
        String[] obj = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
                "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R >>",
                "<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>"};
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
}
