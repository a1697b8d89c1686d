package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static server.StubServer.fail;
import static server.StubServer.ok;
import static server.StubServer.route;

/**
 * Stand-in for the authority's backend, accounts (appSWTUser/...): SMS codes, registering, logging
 * in and out, passwords, closing an account, account recovery requests and push registration ids.
 * No SMS can be sent, so the code is given back in INFO for the user to read.
 */
public class UserApi {
    /** One account and what the server keeps for it. */
    public static class User {
        public String id, username, name, password, idenType, isGov = "0", regId, token, unit;
        public int score;
        public final Set<String> likes = new LinkedHashSet<>(), rewarded = new HashSet<>(), readMsgs = new HashSet<>(), signDays = new HashSet<>();
        public final List<String> views = new ArrayList<>(), units = new ArrayList<>();
        public final List<JSONObject> orders = new ArrayList<>(), feedback = new ArrayList<>(), messages = new ArrayList<>();
        public JSONObject address;
    }

    static final Map<String, User> users = new ConcurrentHashMap<>();      // by USERNAME (phone)
    static final Map<String, User> tokens = new ConcurrentHashMap<>();
    static final Map<String, String> codes = new ConcurrentHashMap<>();    // phone|TYPE -> code
    static final List<JSONObject> recoveries = new ArrayList<>();
    private static final Random random = new Random();

    static void register() {
        for (JSONObject a : StubServer.list("accounts")) {
            User u = add(a.getString("USERNAME"), a.getString("PASSWORD"), a.getString("NAME"), a.getString("USER_IDEN_TYPE_ID"));
            u.isGov = a.getString("IS_GOV");
        }
        // TYPE 1: a number that is not registered yet (register, new number); TYPE 2: an account's number.
        route("appSWTUser/idenCodeGet", r -> {
            String phone = r.p("USERNAME"), type = r.p("TYPE");
            if (!phone.matches("1\\d{10}")) return fail(400, "请输入正确的手机号");
            if (type.equals("1") && users.containsKey(phone)) return fail(400, "该手机号已注册");
            if (type.equals("2") && !users.containsKey(phone)) return fail(400, "该手机号未注册");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone + "|" + type, code);
            return ok("验证码已发送，验证码：" + code);
        });
        route("appSWTUser/swtuserInfoAdd", r -> {
            String phone = r.p("USERNAME");
            if (users.containsKey(phone)) return fail(400, "该手机号已注册");
            if (!checkCode(phone, "1", r.p("SIGN_CODE"))) return fail(400, "验证码错误");
            if (r.p("NAME").isEmpty() || r.p("PASSWORD").length() < 6) return fail(400, "请填写名称和至少6位的密码");
            User u = add(phone, r.p("PASSWORD"), r.p("NAME"), r.p("USER_IDEN_TYPE_ID"));
            JSONObject m = new JSONObject(true);
            m.put("MSG_TITLE", "注册成功");
            m.put("MSG_CONTENT", u.name + "，欢迎使用。");
            MineApi.push(u, m);
            return ok("注册成功");
        });
        route("appSWTUser/appSWTLogin", r -> {
            User u = users.get(r.p("USERNAME"));
            if (u == null || !u.password.equals(r.p("PASSWORD"))) return fail(400, "用户名或密码错误");
            if (u.token != null) tokens.remove(u.token);
            u.token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(u.token, u);
            if (!r.p("REGISTRATION_ID").isEmpty()) u.regId = r.p("REGISTRATION_ID");
            JSONObject user = new JSONObject(true);
            user.put("USER_ID", u.id);
            user.put("USERNAME", u.username);
            user.put("NAME", u.name);
            user.put("USER_IDEN_TYPE_ID", u.idenType);
            user.put("IS_GOV", u.isGov);
            user.put("HAVE_MSG", MineApi.unread(u) > 0 ? "1" : "0");
            JSONObject res = ok("登录成功");
            res.put("USER", user);
            res.put("TOKEN", u.token);
            return res;
        });
        route("appSWTUser/appFindPSD", r -> setPassword(users.get(r.p("USERNAME")), r));
        route("appSWTUser/appEditPSD", r -> {
            User u = r.need();
            if (!u.username.equals(r.p("USERNAME"))) return fail(400, "手机号与当前账号不符");
            return setPassword(u, r);
        });
        route("appSWTUser/signOut", r -> {
            for (User u : users.values()) {
                if (u.id.equals(r.p("USER_ID")) && u.token != null) {
                    tokens.remove(u.token);
                    u.token = null;
                }
            }
            return ok("已退出登录");
        });
        route("appSWTUser/deleteUser", r -> {
            User u = r.need();
            if (!u.password.equals(r.p("PASSWORD"))) return fail(400, "密码错误");
            if (!checkCode(u.username, "2", r.p("SIGN_CODE"))) return fail(400, "验证码错误");
            users.remove(u.username);
            tokens.remove(u.token);
            return ok("账号已注销");
        });
        route("appPush/saveRegistrationID", r -> {
            r.need().regId = r.p("REGISTRATION_ID");
            return ok("保存成功");
        });
        // Account recovery: the old number is lost; asks to move the account to a new number.
        // The request and its photo are kept for the authority to review.
        route("appSWTUser/unReplaceUser", r -> {
            String target = r.p("TARGET_USERNAME");
            if (!users.containsKey(r.p("USERNAME"))) return fail(400, "原账号不存在");
            if (users.containsKey(target)) return fail(400, "新手机号已注册");
            if (!checkCode(target, "1", r.p("SIGN_CODE"))) return fail(400, "验证码错误");
            if (r.files.isEmpty()) return fail(400, "请上传证件照片");
            JSONObject a = new JSONObject(true);
            a.put("USER_ORDER_ID", StubServer.nextId("R"));
            a.put("USERNAME", r.p("USERNAME"));
            a.put("TARGET_USERNAME", target);
            a.put("TARGET_PASSWORD", r.p("TARGET_PASSWORD"));
            a.put("REASON", r.p("REASON"));
            a.put("FILE_ID", StubServer.saveFile(r.files.get(0), "").getString("FILE_ID"));
            a.put("CREATE_TIME", StubServer.now());
            synchronized (recoveries) {
                recoveries.add(a);
            }
            return ok("申请已提交，请等待审核");
        });
    }

    static User add(String phone, String password, String name, String idenType) {
        User u = new User();
        u.id = StubServer.nextId("U");
        u.username = phone;
        u.password = password;
        u.name = name;
        u.idenType = idenType;
        users.put(phone, u);
        return u;
    }

    public static User byToken(String token) {
        return tokens.get(token);
    }

    /** The last code given for this phone and TYPE (for tests; the app shows it from INFO). */
    public static String code(String phone, String type) {
        return codes.get(phone + "|" + type);
    }

    /** Checks and uses up the code sent to phone for TYPE. */
    static boolean checkCode(String phone, String type, String code) {
        return !code.isEmpty() && codes.remove(phone + "|" + type, code);
    }

    private static JSONObject setPassword(User u, Req r) {
        if (u == null) return fail(400, "该手机号未注册");
        if (!checkCode(u.username, "2", r.p("SIGN_CODE"))) return fail(400, "验证码错误");
        if (r.p("PASSWORD").length() < 6) return fail(400, "密码至少6位");
        u.password = r.p("PASSWORD");
        if (u.token != null) tokens.remove(u.token);
        u.token = null;
        return ok("密码修改成功，请重新登录");
    }
}
