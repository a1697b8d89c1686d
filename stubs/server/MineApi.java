package server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static server.StubServer.HOST;
import static server.StubServer.copy;
import static server.StubServer.fail;
import static server.StubServer.list;
import static server.StubServer.ok;
import static server.StubServer.route;

/**
 * Stand-in for the authority's backend, the "Me" tab (appPush/..., appIntegral/..., appPersonal/...):
 * messages and their read state, daily sign-in and points, the points shop with its orders, the
 * user's likes and browse history, and feedback.
 */
public class MineApi {
    static final Map<String, Integer> sold = new ConcurrentHashMap<>();   // per WARES_MANAGE_ID

    static void register() {
        route("appPush/getUserMsgList", r -> StubServer.page(ok("查询成功"), "MsgList", messages(r.need(), false), r));
        route("appPush/getUnreadMsgList", r -> {
            JSONObject res = ok("查询成功");
            res.put("MsgList", messages(r.need(), true));
            return res;
        });
        route("appPush/readMsg", r -> {
            r.need().readMsgs.add(r.p("PUSH_MSG_ID"));
            return ok("已读");
        });
        route("appPush/getUserMsgState", r -> {
            UserApi.User u = r.need();
            JSONObject s = new JSONObject(true);
            s.put("HAVE_MSG", unread(u) > 0 ? "1" : "0");
            s.put("USER_ID", u.id);
            JSONObject res = ok("查询成功");
            res.put("MsgState", s);
            return res;
        });
        route("appPush/msgDetail", r -> {
            UserApi.User u = r.user();
            for (JSONObject m : u == null ? list("messages") : messages(u, false)) {
                if (m.getString("PUSH_MSG_ID").equals(r.p("PUSH_MSG_ID"))) {
                    if (u != null) u.readMsgs.add(r.p("PUSH_MSG_ID"));
                    return StubServer.html(m.getString("MSG_TITLE"), "<p>" + StubServer.esc(m.getString("MSG_CONTENT")) + "</p>");
                }
            }
            return StubServer.html("消息不存在", "");
        });
        route("appIntegral/checkSignIn", r -> {
            UserApi.User u = r.need();
            JSONObject s = new JSONObject(true);
            s.put("code", u.signDays.contains(today()) ? "400" : "200");
            JSONObject res = ok("查询成功");
            res.put("USER_SCORE", String.valueOf(u.score));
            res.put("exchange", StubServer.data().getJSONObject("rules").getString("exchange"));
            res.put("signIn", s);
            return res;
        });
        route("appIntegral/signIn", r -> {
            UserApi.User u = r.need();
            synchronized (u) {
                if (!u.signDays.add(today())) return fail(400, "今日已签到");
                int points = StubServer.data().getJSONObject("rules").getIntValue("signIn");
                u.score += points;
                return HomeApi.integral(ok("签到成功"), u, points);
            }
        });
        route("appIntegral/getWares", r -> {
            UserApi.User u = r.need();
            List<JSONObject> wares = new ArrayList<>();
            for (JSONObject w : list("wares")) wares.add(ware(w));
            JSONObject res = ok("查询成功");
            res.put("USER_SCORE", String.valueOf(u.score));
            return StubServer.page(res, "varList", wares, r);
        });
        route("appIntegral/toBuy", r -> {
            UserApi.User u = r.need();
            JSONObject res = ok("查询成功");
            if (u.address != null) res.put("userAddress", u.address);
            res.put("USER_SCORE", String.valueOf(u.score));
            return res;
        });
        route("appIntegral/buyWares", r -> {
            UserApi.User u = r.need();
            JSONObject w = StubServer.find("wares", "WARES_MANAGE_ID", r.p("WARES_MANAGE_ID"));
            if (w == null) return fail(400, "商品不存在");
            if (r.p("USER_NAME").isEmpty() || r.p("USER_PHONE").isEmpty() || r.p("USER_ADDR").isEmpty()) return fail(400, "请填写收货信息");
            int price = w.getIntValue("WARES_PRICE");
            synchronized (MineApi.class) {
                JSONObject now = ware(w);
                if (now.getIntValue("ALL_SUM") - now.getIntValue("USE_SUM") <= 0) return fail(400, "商品已兑换完");
                if (u.score < price) return fail(400, "积分不足");
                u.score -= price;
                sold.merge(w.getString("WARES_MANAGE_ID"), 1, Integer::sum);
            }
            JSONObject address = new JSONObject(true);
            for (String k : new String[]{"USER_NAME", "USER_PHONE", "USER_ADDR"}) address.put(k, r.p(k));
            u.address = address;
            JSONObject order = copy(address);
            order.put("WARES_IMG_ONE", w.getString("WARES_IMG_ONE"));
            order.put("WARES_NAME", w.getString("WARES_NAME"));
            order.put("WARES_PRICE", w.getString("WARES_PRICE"));
            order.put("SEND_INFO", "");
            order.put("SEND_STATE", "待发货");
            order.put("CREATE_TIME", StubServer.now());
            synchronized (u) {
                u.orders.add(0, order);
            }
            JSONObject m = new JSONObject(true);
            m.put("MSG_TITLE", "兑换成功");
            m.put("MSG_CONTENT", "您已用" + price + "积分兑换" + w.getString("WARES_NAME") + "，我们将尽快发货。");
            push(u, m);
            JSONObject res = ok("兑换成功");
            res.put("USER_SCORE", String.valueOf(u.score));
            return res;
        });
        route("appIntegral/getRecord", r -> StubServer.page(ok("查询成功"), "varList", new ArrayList<>(r.need().orders), r));
        route("appPersonal/agreeList", r -> {
            UserApi.User u = r.need();
            List<String> ids = new ArrayList<>(u.likes);
            Collections.reverse(ids);
            return StubServer.page(ok("查询成功"), "agreeList", items(u, ids), r);
        });
        route("appPersonal/clickList", r -> {
            UserApi.User u = r.need();
            return StubServer.page(ok("查询成功"), "clickList", items(u, new ArrayList<>(u.views)), r);
        });
        route("appPersonal/feedback", r -> {
            UserApi.User u = r.need();
            if (r.p("SUGGEST_CONTENT").isEmpty()) return fail(400, "请填写反馈内容");
            JSONObject f = new JSONObject(true);
            f.put("SUGGEST_CONTENT", r.p("SUGGEST_CONTENT"));
            f.put("CREATE_TIME", StubServer.now());
            synchronized (u) {
                u.feedback.add(f);
            }
            return ok("感谢您的反馈");
        });
    }

    /** Sends a message to one user (it shows in the message list, unread). */
    public static void push(UserApi.User u, JSONObject m) {
        m.put("PUSH_MSG_ID", StubServer.nextId("M"));
        m.put("RELEASE_DATE", StubServer.now());
        m.put("MSG_URL", HOST + "appPush/msgDetail");
        m.put("MSG_TYPE", "1");
        synchronized (u) {
            u.messages.add(m);
        }
    }

    /** The data file's messages and the user's own, newest first, with the user's read state. */
    static List<JSONObject> messages(UserApi.User u, boolean unreadOnly) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject m : list("messages")) {
            JSONObject c = copy(m);
            c.put("RELEASE_DATE", StubServer.stamp(m.getString("RELEASE_DATE")));
            all.add(c);
        }
        synchronized (u) {
            for (JSONObject m : u.messages) all.add(copy(m));
        }
        all.sort((a, b) -> Long.compare(b.getLongValue("RELEASE_DATE"), a.getLongValue("RELEASE_DATE")));
        all.removeIf(m -> {
            m.put("IS_READ", u.readMsgs.contains(m.getString("PUSH_MSG_ID")) ? "1" : "0");
            return unreadOnly && m.getString("IS_READ").equals("1");
        });
        return all;
    }

    static int unread(UserApi.User u) {
        return messages(u, true).size();
    }

    private static JSONObject ware(JSONObject w) {
        JSONObject c = copy(w);
        c.put("USE_SUM", String.valueOf(w.getIntValue("USE_SUM") + sold.getOrDefault(w.getString("WARES_MANAGE_ID"), 0)));
        return c;
    }

    private static List<JSONObject> items(UserApi.User u, List<String> ids) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : ids) {
            JSONObject n = StubServer.find("news", "TRAIN_MANAGE_ID", id);
            if (n != null) out.add(HomeApi.item(u, n));
        }
        return out;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
