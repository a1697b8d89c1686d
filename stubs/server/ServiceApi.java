package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.copy;
import static server.StubServer.fail;
import static server.StubServer.find;
import static server.StubServer.list;
import static server.StubServer.ok;
import static server.StubServer.route;

/**
 * Stand-in for the authority's backend, query and service tabs: report templates, business
 * records, large users, service phones, and the units (businesses) a user matches, binds, edits and
 * reports for, with their regions, trades and classifications.
 */
public class ServiceApi {
    /** The units of the data file, as edited by users since. */
    static final Map<String, JSONObject> units = new LinkedHashMap<>();
    static final String[] EDITABLE = {"BUSINESS_NAME", "BUSINESS_CODE", "ADDRESS", "ZIP_CODE", "CONTACTS", "PHONE", "DEPARTMENT", "EMAIL",
            "CONTACTS_TWO", "PHONE_TWO", "DEPARTMENT_TWO", "EMAIL_TWO", "ADDRESS_CITY_ID", "TRADE_MANAGE_ID", "GMFL_CODE", "TYSHXY_CODE", "FILE_ID", "WADING_OBJECT"};

    static void register() {
        for (JSONObject u : list("units")) units.put(u.getString("BUSINESS_ID"), copy(u));
        route("appReport/reportList", r -> {
            r.user();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject f : list("reportFiles")) if (r.p("BUSINESS_TYPE").equals(f.getString("BUSINESS_TYPE"))) out.add(f);
            JSONObject res = ok("查询成功");
            res.put("reportList", out);
            return res;
        });
        // Authority staff (IS_GOV 1) see every unit's records; others those of the units they bound.
        route("appBusinessRecord/getList", r -> {
            UserApi.User u = r.need();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject rec : list("records")) {
                JSONObject unit = unit(rec.getString("BUSINESS_ID"));
                if (unit == null || !canSee(u, unit) || !HomeApi.matches(r.p("keywords"), unit.getString("BUSINESS_NAME"), unit.getString("BUSINESS_CODE"))) continue;
                JSONObject o = new JSONObject(true);
                o.put("BUSINESS_RECORD_ID", rec.getString("BUSINESS_RECORD_ID"));
                o.put("BUSINESS_NAME", unit.getString("BUSINESS_NAME"));
                o.put("BUSINESS_CODE", unit.getString("BUSINESS_CODE"));
                o.put("AREA", areaName(unit));
                out.add(o);
            }
            return StubServer.page(ok("查询成功"), "varList", out, r);
        });
        route("appBusinessRecord/getRecordInfo", r -> {
            UserApi.User u = r.need();
            JSONObject rec = find("records", "BUSINESS_RECORD_ID", r.p("BUSINESS_RECORD_ID"));
            JSONObject unit = rec == null ? null : unit(rec.getString("BUSINESS_ID"));
            if (unit == null || !canSee(u, unit)) return fail(400, "记录不存在");
            JSONObject info = new JSONObject(true);
            for (String k : new String[]{"BUSINESS_NAME", "BUSINESS_CODE", "CONTACTS", "ADDRESS"}) info.put(k, unit.getString(k));
            info.put("AREA", areaName(unit));
            info.put("USER_PHONE", unit.getString("PHONE"));
            JSONObject res = ok("查询成功");
            res.put("businessInfo", info);
            res.put("recordList", rec.getJSONArray("recordList"));
            return res;
        });
        route("appBusinessRecord/downloadFile", r -> {
            r.need();
            return StubServer.serveFile(r.p("FILE_PATH"));
        });
        route("appModel/getDyhBusinessList", r -> {
            r.user();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject unit : units()) {
                if (!"1".equals(unit.getString("DYH")) || !HomeApi.matches(r.p("keywords"), unit.getString("BUSINESS_NAME"), unit.getString("BUSINESS_CODE"))) continue;
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"BUSINESS_ID", "BUSINESS_NAME", "BUSINESS_CODE", "ADDRESS"}) o.put(k, unit.getString(k));
                o.put("BUSINESS_AREA", areaName(unit));
                out.add(o);
            }
            return StubServer.page(ok("查询成功"), "data", out, r);
        });
        // TYPE 1: units to pick ("waterList"); TYPE 2: large users' monitoring points ("dyhList").
        route("appModel/getQhBusinessList", r -> {
            r.user();
            JSONArray out = new JSONArray();
            for (JSONObject unit : units()) {
                boolean dots = r.p("TYPE").equals("2");
                if (dots && !"1".equals(unit.getString("DYH")) || !HomeApi.matches(r.p("keywords"), unit.getString("BUSINESS_NAME"))) continue;
                JSONObject o = new JSONObject(true);
                o.put(dots ? "BUSINESS_DOT_ID" : "BUSINESS_CODE", unit.getString(dots ? "BUSINESS_ID" : "BUSINESS_CODE"));
                o.put("BUSINESS_NAME", unit.getString("BUSINESS_NAME"));
                out.add(o);
            }
            JSONObject res = ok("查询成功");
            res.put(r.p("TYPE").equals("2") ? "dyhList" : "waterList", out);
            return res;
        });
        // The unit's own service contact first, then the authority's phones.
        route("appSWTUser/getPhone", r -> {
            JSONArray phones = new JSONArray();
            JSONObject unit = unit(r.p("BUSINESS_ID"));
            if (unit != null && unit.getString("SALESMAN_PHONE") != null) {
                JSONObject p = new JSONObject(true);
                p.put("CONTACT_NAME", unit.getString("SALESMAN"));
                p.put("CONTACT_PHONE", unit.getString("SALESMAN_PHONE"));
                phones.add(p);
            }
            phones.addAll(list("phones"));
            JSONObject res = ok("查询成功");
            res.put("PhoneList", phones);
            return res;
        });
        route("appBusiness/businessList", r -> {
            UserApi.User u = r.need();
            JSONArray out = new JSONArray();
            for (String id : new ArrayList<>(u.units)) if (unit(id) != null) out.add(unit(id));
            JSONObject res = ok("查询成功");
            res.put("data", out);
            return res;
        });
        route("appBusiness/mateBusiness", r -> {
            r.need();
            JSONArray out = new JSONArray();
            for (JSONObject unit : units())
                if (r.p("BUSINESS_CODE").equals(unit.getString("BUSINESS_CODE")) && !r.p("BUSINESS_NAME").isEmpty()
                        && unit.getString("BUSINESS_NAME").contains(r.p("BUSINESS_NAME"))) out.add(unit);
            if (out.isEmpty()) return fail(400, "未匹配到单位，请核对用户号和用户名");
            JSONObject res = ok("匹配成功");
            res.put("data", out);
            return res;
        });
        route("appBusiness/binding", r -> {
            UserApi.User u = r.need();
            JSONObject unit = unit(r.p("BUSINESS_ID"));
            if (unit == null || !unit.getString("BUSINESS_CODE").equals(r.p("BUSINESS_CODE"))) return fail(400, "单位不存在");
            synchronized (u) {
                if (u.units.contains(unit.getString("BUSINESS_ID"))) return fail(400, "该单位已绑定");
                u.units.add(unit.getString("BUSINESS_ID"));
                u.unit = unit.getString("BUSINESS_ID");
            }
            return ok("绑定成功");
        });
        route("appBusiness/selectBusinessItem", r -> {
            UserApi.User u = r.need();
            JSONObject unit = unit(r.p("BUSINESS_ID"));
            if (unit == null || !canSee(u, unit)) return fail(400, "单位不存在");
            JSONObject o = copy(unit);
            o.put("WATER_AREA_NAME", areaName(unit));
            JSONObject trade = find("trades", "TRADE_MANAGE_ID", unit.getString("TRADE_MANAGE_ID"));
            o.put("TRADE_MANAGE_NAME", trade == null ? "" : trade.getString("TRADE_NAME"));
            JSONObject f = StubServer.file(unit.getString("FILE_ID"));
            o.put("FILE_PATH", f == null ? "" : f.getString("FILE_PATH"));
            JSONObject res = ok("查询成功");
            res.put("data", o);
            return res;
        });
        route("appBusiness/upload", r -> upload(r, "FILE_ID"));
        route("apppicture/appVideoUpload", r -> upload(r, "VIDEO_ID"));
        // Saves the unit's details; the unit becomes the one the user reports for.
        route("appBusiness/edit", r -> {
            UserApi.User u = r.need();
            JSONObject unit = unit(r.p("BUSINESS_ID"));
            if (unit == null || !u.units.contains(r.p("BUSINESS_ID"))) return fail(400, "请先绑定该单位");
            if (r.p("BUSINESS_NAME").isEmpty() || r.p("BUSINESS_CODE").isEmpty()) return fail(400, "请填写单位名称和用户号");
            synchronized (units) {
                for (String k : EDITABLE) if (r.params.containsKey(k)) unit.put(k, r.p(k));
            }
            u.unit = unit.getString("BUSINESS_ID");
            return ok("保存成功");
        });
        route("appDinger/reportDetailRegion", r -> {
            r.user();
            JSONObject res = ok("查询成功");
            res.put("regionList", list("waterAreas"));
            return res;
        });
        route("appBusiness/toAdd", r -> {
            r.user();
            JSONObject res = ok("查询成功");
            res.put("trades", list("trades"));
            res.put("wares", list("waterAreas"));
            return res;
        });
        route("appDinger/getDingerGMFLList", r -> {
            r.user();
            // The trade with its classifications: [{dingerCode, dingerName, nodes: [{dingerCode, dingerName}]}].
            JSONArray out = new JSONArray(), kids = new JSONArray();
            for (JSONObject g : list("gmfl")) if (r.p("TRADE_MANAGE_ID").equals(g.getString("TRADE_MANAGE_ID"))) kids.add(BalanceRegulationApi.pick(g, "dingerCode", "dingerName"));
            JSONObject trade = find("trades", "TRADE_MANAGE_ID", r.p("TRADE_MANAGE_ID")), node = new JSONObject(true);
            if (trade != null && !kids.isEmpty()) {
                node.put("dingerCode", trade.getString("TRADE_MANAGE_ID"));
                node.put("dingerName", trade.getString("TRADE_NAME"));
                node.put("nodes", kids);
                out.add(node);
            }
            JSONObject res = ok("查询成功");
            res.put("data", out);
            return res;
        });
        route("appDinger/getWadingObject", r -> {
            r.user();
            JSONObject res = ok("查询成功");
            res.put("varList", list("wadingObjects"));
            return res;
        });
        // The unit the user reports for (the last one bound or saved); no "unit" when there is none.
        route("appDinger/getUnitInfo", r -> {
            JSONObject unit = unit(r.need().unit);
            JSONObject res = ok("查询成功");
            if (unit != null) {
                JSONObject o = copy(unit);
                JSONObject trade = find("trades", "TRADE_MANAGE_ID", unit.getString("TRADE_MANAGE_ID"));
                o.put("TRADE_MANAGE_NAME", trade == null ? "" : trade.getString("TRADE_NAME"));
                res.put("unit", o);
            }
            return res;
        });
    }

    /** A unit by BUSINESS_ID, as it stands now (null when unknown). */
    public static JSONObject unit(String id) {
        synchronized (units) {
            return id == null ? null : units.get(id);
        }
    }

    public static List<JSONObject> units() {
        synchronized (units) {
            return new ArrayList<>(units.values());
        }
    }

    public static String areaName(JSONObject unit) {
        JSONObject a = find("waterAreas", "WATER_AREA_MANAGE_ID", unit.getString("ADDRESS_CITY_ID"));
        return a == null ? "" : a.getString("WATER_AREA_NAME");
    }

    static boolean canSee(UserApi.User u, JSONObject unit) {
        return "1".equals(u.isGov) || u.units.contains(unit.getString("BUSINESS_ID"));
    }

    /** Stores the first uploaded file; answers its id under idKey and its FILE_PATH. */
    static JSONObject upload(Req r, String idKey) {
        UserApi.User u = r.need();
        if (r.files.isEmpty()) return fail(400, "请选择文件");
        JSONObject f = StubServer.saveFile(r.files.get(0), u.id);
        JSONObject res = ok("上传成功");
        res.put(idKey, f.getString("FILE_ID"));
        res.put("FILE_PATH", f.getString("FILE_PATH"));
        return res;
    }
}
