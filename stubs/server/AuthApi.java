package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static server.StubServer.copy;
import static server.StubServer.data;
import static server.StubServer.fail;
import static server.StubServer.find;
import static server.StubServer.list;
import static server.StubServer.ok;
import static server.StubServer.route;

/**
 * Stand-in for the authority's backend: a user's unit certifications (appAuth/...), the search of
 * user numbers by water-meter code (appPersonal/selectCode), the units a user may report for and
 * the switch between them (appBusiness/getUnitList, unitSwitch), and requests to move an account to
 * another phone (appSWTUser/replace...). The authority reviews each certification and request a
 * few seconds after it is filed, by the rules of the data file's "authReview".
 */
public class AuthApi {
    static final String PENDING = "47ecafdde99c40b28e8be497ba215849", PASSED = "438d9e5ab48044d5b28e22805d133fed",
            REJECTED = "bf90259e084a47e8b8ca3b0f9c82ea28";
    /** Certifications by USER_IDEN_INFO_ID; account change requests by USER_ORDER_ID. */
    public static final Map<String, JSONObject> auths = new LinkedHashMap<>(), changes = new LinkedHashMap<>();

    static void register() {
        on("appAuth/authList", r -> {
            UserApi.User u = r.need();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : auths.values()) if (a.getString("USER_ID").equals(u.id)) out.add(a);
            JSONObject res = ok("查询成功");
            res.put("AuthList", out);
            return res;
        });
        // A new certification (USER_IDEN_ID empty) or a rejected one filed again.
        on("appAuth/authAdd", r -> {
            UserApi.User u = r.need();
            JSONObject a = auths.get(r.p("USER_IDEN_ID"));
            if (!r.p("USER_IDEN_ID").isEmpty() && (a == null || !a.getString("USER_ID").equals(u.id))) return fail(400, "认证信息不存在");
            if (a != null && !REJECTED.equals(a.getString("USER_IDEN_STATUS_ID"))) return fail(400, "该认证不能修改");
            for (String k : new String[]{"USER_NAME", "USER_PHONE", "UNIT_NAME", "CODE", "ADDRESS", "WATER_AREA_MANAGE_ID", "TYSHXY_CODE"})
                if (r.p(k).isEmpty()) return fail(400, "请填写完整的认证信息");
            if (a == null && r.files.isEmpty()) return fail(400, "请上传统一社会信用代码证书");
            if (a == null) {
                a = new JSONObject(true);
                a.put("USER_IDEN_INFO_ID", StubServer.nextId("UI"));
                a.put("USER_ID", u.id);
                auths.put(a.getString("USER_IDEN_INFO_ID"), a);
            }
            for (String[] k : new String[][]{{"USER_NAME", "USER_NAME"}, {"USER_PHONE", "USER_PHONE"}, {"BUSINESS_NAME", "UNIT_NAME"},
                    {"BUSINESS_CODE", "CODE"}, {"ADDRESS", "ADDRESS"}, {"WATER_AREA_MANAGE_ID", "WATER_AREA_MANAGE_ID"}, {"TYSHXY_CODE", "TYSHXY_CODE"}})
                a.put(k[0], r.p(k[1]));
            JSONObject area = find("waterAreas", "WATER_AREA_MANAGE_ID", r.p("WATER_AREA_MANAGE_ID"));
            a.put("WATER_AREA_NAME", area == null ? "" : area.getString("WATER_AREA_NAME"));
            JSONObject unit = unitOf(a);
            a.put("BUSINESS_ADDRESS", unit == null ? r.p("ADDRESS") : unit.getString("ADDRESS"));
            if (!r.files.isEmpty()) a.put("FILE_PATH", StubServer.saveFile(r.files.get(0), u.id).getString("FILE_PATH"));
            file(a, "USER_IDEN_STATUS_ID", "RES_INFO");
            return ok("提交成功");
        });
        on("appAuth/authDel", r -> {
            UserApi.User u = r.need();
            JSONObject a = auths.get(r.p("USER_IDEN_ID"));
            if (a == null || !a.getString("USER_ID").equals(u.id)) return fail(400, "认证信息不存在");
            String state = a.getString("USER_IDEN_STATUS_ID");
            if (PENDING.equals(state) || PASSED.equals(state)) return fail(400, PENDING.equals(state) ? "审核中不能删除" : "审核通过不能删除");
            auths.remove(a.getString("USER_IDEN_INFO_ID"));
            return ok("删除成功");
        });
        on("appPersonal/selectCode", r -> {
            r.need();
            JSONArray out = new JSONArray();
            for (JSONObject m : list("meters")) {
                JSONObject unit = ServiceApi.unit(m.getString("BUSINESS_ID"));
                if (unit == null || !m.getString("WATER_METER_CODE").contains(r.p("WATER_METER_CODE"))) continue;
                JSONObject o = new JSONObject(true);
                o.put("WATER_METER_CODE", m.getString("WATER_METER_CODE"));
                o.put("BUSINESS_CODE", unit.getString("BUSINESS_CODE"));
                out.add(o);
            }
            JSONObject res = ok("查询成功");
            res.put("data", out);
            return res;
        });
        // The units the user bound or had certified; the switch makes one the unit the user reports for.
        on("appBusiness/getUnitList", r -> {
            UserApi.User u = r.need();
            JSONArray out = new JSONArray();
            for (String id : new ArrayList<>(u.units)) if (ServiceApi.unit(id) != null) out.add(ServiceApi.unit(id));
            JSONObject res = ok("查询成功");
            res.put("businessList", out);
            return res;
        });
        on("appBusiness/unitSwitch", r -> {
            UserApi.User u = r.need();
            if (!u.units.contains(r.p("BUSINESS_ID"))) return fail(400, "请先添加单位认证");
            u.unit = r.p("BUSINESS_ID");
            JSONObject user = new JSONObject(true);
            user.put("USER_ID", u.id);
            user.put("USERNAME", u.username);
            user.put("NAME", u.name);
            user.put("IS_GOV", u.isGov);
            user.put("BUSINESS_ID", u.unit);
            JSONObject res = ok("切换成功");
            res.put("user", user);
            return res;
        });
        // The user's latest account change request (no "data" when there is none).
        on("appSWTUser/replaceState", r -> {
            UserApi.User u = r.need();
            JSONObject res = ok("查询成功");
            for (JSONObject c : changes.values()) {
                if (!c.getString("USER_ID").equals(u.id)) continue;
                JSONObject o = copy(c);
                o.remove("TARGET_PASSWORD");
                res.put("data", o);
            }
            return res;
        });
        on("appSWTUser/replaceUser", r -> change(r, null));
        on("appSWTUser/replaceUserEdit", r -> {
            JSONObject c = changes.get(r.p("USER_ORDER_ID"));
            if (c == null || !c.getString("USER_ID").equals(r.need().id)) return fail(400, "更换申请不存在");
            if (!REJECTED.equals(c.getString("STATE"))) return fail(400, PENDING.equals(c.getString("STATE")) ? "更换申请审核中" : "更换申请已通过");
            return change(r, c);
        });
    }

    /** Files a new account change request, or the rejected request c again. */
    static JSONObject change(Req r, JSONObject c) {
        UserApi.User u = r.need();
        String target = r.p("TARGET_USERNAME");
        if (!u.username.equals(r.p("USERNAME")) || !u.password.equals(r.p("PASSWORD"))) return fail(400, "原账号或原密码错误");
        if (c == null) for (JSONObject o : changes.values())
            if (o.getString("USER_ID").equals(u.id) && !REJECTED.equals(o.getString("STATE"))) return fail(400, "已有更换申请");
        if (UserApi.users.containsKey(target)) return fail(400, "新手机号已注册");
        if (r.p("TARGET_PASSWORD").length() < 6 || r.p("REASON").isEmpty()) return fail(400, "请填写新密码和更换原因");
        if (!UserApi.checkCode(target, "1", r.p("SIGN_CODE"))) return fail(400, "验证码错误");
        if (c == null) {
            c = new JSONObject(true);
            c.put("USER_ORDER_ID", StubServer.nextId("RO"));
            c.put("USER_ID", u.id);
            changes.put(c.getString("USER_ORDER_ID"), c);
        }
        c.put("USERNAME", u.username);
        for (String k : new String[]{"TARGET_USERNAME", "TARGET_PASSWORD", "REASON"}) c.put(k, r.p(k));
        file(c, "STATE", "MEMO");
        return ok("申请已提交，请等待审核");
    }

    /** Marks o pending under its state and memo keys and has the authority review it after a while. */
    static void file(JSONObject o, String stateKey, String memoKey) {
        JSONObject rule = data().getJSONObject("authReview");
        int round = o.getIntValue("ROUND") + 1;
        o.put("ROUND", round);
        o.put(stateKey, PENDING);
        o.put(memoKey, rule.getString("pending"));
        o.put("CREATE_TIME", StubServer.now());
        MonthCensusApi.authority.schedule(() -> review(o, round), rule.getLongValue("seconds"), TimeUnit.SECONDS);
    }

    /**
     * The authority's answer. A certification passes when it names a registered unit (which becomes
     * one of the user's units); an account change when its reason is specific enough and the new
     * number still free (the account moves to the new number and password, its session ends).
     */
    static synchronized void review(JSONObject o, int round) {
        if (o.getIntValue("ROUND") != round) return;
        JSONObject rule = data().getJSONObject("authReview");
        UserApi.User u = null;
        for (UserApi.User x : UserApi.users.values()) if (x.id.equals(o.getString("USER_ID"))) u = x;
        if (o.containsKey("USER_IDEN_INFO_ID")) {
            JSONObject unit = unitOf(o);
            boolean pass = unit != null && u != null && unit.getString("ADDRESS_CITY_ID").equals(o.getString("WATER_AREA_MANAGE_ID"))
                    && unit.getString("TYSHXY_CODE").equals(o.getString("TYSHXY_CODE"));
            o.put("USER_IDEN_STATUS_ID", pass ? PASSED : REJECTED);
            o.put("RES_INFO", rule.getString(pass ? "authPassed" : "authRejected"));
            if (pass && !u.units.contains(unit.getString("BUSINESS_ID"))) u.units.add(unit.getString("BUSINESS_ID"));
            if (pass && u.unit == null) u.unit = unit.getString("BUSINESS_ID");
        } else {
            String target = o.getString("TARGET_USERNAME");
            boolean pass = u != null && o.getString("REASON").trim().length() >= rule.getIntValue("minReason") && !UserApi.users.containsKey(target);
            o.put("STATE", pass ? PASSED : REJECTED);
            o.put("MEMO", rule.getString(pass ? "changePassed" : "changeRejected"));
            if (pass) {
                UserApi.users.remove(u.username);
                u.username = target;
                u.password = o.getString("TARGET_PASSWORD");
                UserApi.users.put(target, u);
                if (u.token != null) UserApi.tokens.remove(u.token);
                u.token = null;
            }
        }
    }

    /** The registered unit a certification names by user number and unit name, or null. */
    static JSONObject unitOf(JSONObject a) {
        for (JSONObject unit : ServiceApi.units())
            if (unit.getString("BUSINESS_CODE").equals(a.getString("BUSINESS_CODE")) && unit.getString("BUSINESS_NAME").equals(a.getString("BUSINESS_NAME")))
                return unit;
        return null;
    }

    /** Answers this area's requests one at a time, since they share its state. */
    static void on(String path, StubServer.Handler h) {
        route(path, r -> {
            synchronized (AuthApi.class) {
                return h.handle(r);
            }
        });
    }
}
