package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.needLogin;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.reply;

/** The billing backend: chapter purchases from the balance, auto-buy, recharge orders (never paid), histories. */
class PayRoutes {

    static void register(StubServer s) {
        final Store st = s.store;
        // what buying this chapter (or the rest) would cost
        s.on("POST", ".*/api/purchase", r -> {
            JSONObject c = st.comic(r.i("comic_id", 0));
            int at = ComicRoutes.index(c, r.i("chapter_id", 0));
            if (at < 0) {
                return reply(0, "章节不存在", null);
            }
            Store.User u = st.byUid(r.p("uid", "0"));
            List<JSONObject> rest = unbought(st, c, at, u);
            JSONObject ch = c.getJSONArray("chapters").getJSONObject(at);
            return ok(obj("balance", u == null ? JSONObject.NULL : u.balance,
                    "auto_status", u == null ? 2 : st.autoBuy(u.uid, c.getInt("id")), "chapter_price", ch.getInt("price"),
                    "chapter_num", rest.size(), "price_total", total(rest), "chapter_title", ch.getString("title")));
        });
        s.on("POST", ".*/api/purchase/chapter", r -> {
            Store.User u = r.user();
            if (u == null) {
                return needLogin();
            }
            JSONObject c = st.comic(r.i("comic_id", 0));
            int at = ComicRoutes.index(c, r.i("chapter_id", 0));
            if (at < 0) {
                return reply(0, "章节不存在", null);
            }
            synchronized (st) {
                List<JSONObject> rest = unbought(st, c, at, u);
                if (rest.isEmpty() || rest.get(0).getInt("id") != r.i("chapter_id", 0)) {
                    return reply(0, "该章节无需购买", null);
                }
                List<JSONObject> buy = rest.subList(0, Math.max(1, Math.min(r.i("num", 1), rest.size())));
                int price = total(buy);
                if (u.balance < price) {
                    return reply(0, "余额不足", obj("balance", u.balance));
                }
                u.balance -= price;
                JSONArray ids = new JSONArray(), titles = new JSONArray();
                for (JSONObject ch : buy) {
                    st.bought(u.uid).add(ch.getInt("id"));
                    ids.put(ch.getInt("id"));
                    titles.put(ch.getString("title"));
                }
                st.autoBuy.computeIfAbsent(u.uid, k -> new LinkedHashMap<>()).put(c.getInt("id"), r.i("auto_status", 2));
                st.spends.add(obj("id", st.ids.incrementAndGet(), "uid", u.uid, "comic_id", c.getInt("id"),
                        "chapter_id", ids.join(","), "payment", price, "chapter_title", titles,
                        "comic_title", c.getString("title"), "created_at", StubServer.now()));
                return reply(1, "购买成功", obj("balance", u.balance));
            }
        });
        s.on("POST", ".*/api/purchase/status", r -> {
            Store.User u = r.user();
            if (u == null) {
                return needLogin();
            }
            if (st.comic(r.i("comic_id", 0)) == null) {
                return reply(0, "漫画不存在", null);
            }
            st.autoBuy.computeIfAbsent(u.uid, k -> new LinkedHashMap<>()).put(r.i("comic_id", 0), r.i("auto_status", 2));
            return reply(1, "设置成功", null);
        });
        // purchased comics, newest purchase first
        s.on("POST", ".*/api/consume/comic", r -> {
            Store.User u = r.user();
            if (u == null) {
                return needLogin();
            }
            Map<Integer, JSONObject> latest = new LinkedHashMap<>();
            for (JSONObject sp : mine(st, st.spends, u)) {
                latest.putIfAbsent(sp.getInt("comic_id"), sp);
            }
            JSONArray rows = new JSONArray();
            for (JSONObject sp : latest.values()) {
                JSONObject c = st.comic(sp.getInt("comic_id"));
                int n = 0;
                JSONArray chs = c.getJSONArray("chapters");
                for (int i = 0; i < chs.length(); i++) {
                    n += st.bought(u.uid).contains(chs.getJSONObject(i).getInt("id")) ? 1 : 0;
                }
                // The cover links from Store.img point at a host under the reserved .example
                // domain, which never resolves. Clients therefore get no picture where the real
                // service serves cover images.
                rows.put(obj("comic_id", c.getInt("id"), "id", c.getInt("id"), "comic_title", c.getString("title"),
                        "comic_cover", Store.img(c.getString("color"), 300, 400),
                        "comic_cover_row", Store.img(c.getString("color"), 750, 412),
                        "auto_status", st.autoBuy(u.uid, c.getInt("id")),
                        "update_chapter", HomeRoutes.last(c).getString("title"), "bought_num", n,
                        "created_at", sp.getString("created_at")));
            }
            return ok(obj("list", rows));
        });
        s.on("POST", ".*/api/consume/list", r -> {
            Store.User u = r.user();
            return u == null ? needLogin() : ok(obj("list", page(mine(st, st.spends, u), r.i("page", 1))));
        });
        s.on("POST", ".*/api/recharge/list", r -> {
            Store.User u = r.user();
            return u == null ? needLogin() : ok(page(mine(st, st.orders, u), r.i("page", 1)));
        });
        // recharge: packages, balance, orders that stay unpaid
        s.on("GET", ".*/api/goods/list/\\d+", r -> ok(st.data.getJSONArray("packages")));
        s.on("GET", ".*/api/user/token_price", r -> {
            Store.User u = st.auth(r.p("uid"), r.p("token"));
            return u == null ? reply(0, "请先登录", new JSONObject()) : ok(obj("token_price", u.balance));
        });
        s.on("POST", ".*/api/orders/recharge/add", r -> {
            Store.User u = st.auth(r.p("userid"), r.p("token"));
            if (u == null) {
                return needLogin();
            }
            for (JSONObject g : st.list("packages")) {
                if (g.getString("item_id").equals(r.p("item_id"))) {
                    String no = "R" + st.ids.incrementAndGet();
                    synchronized (st) {
                        st.orders.add(obj("orders_no", no, "uid", u.uid, "item_id", g.getString("item_id"),
                                "price", g.get("price"), "token_price", g.getInt("token_price"),
                                "pay_channel", r.p("pay_channel", "1"), "pay_status", 1, "created_at", StubServer.now()));
                    }
                    // The payment fields are fixed placeholders. partnerid is "stub", sign is
                    // "unsigned", and alicontent has no app id or signature. The WeChat Pay and
                    // Alipay app SDKs accept an order only with a valid merchant signature, so no
                    // real payment can start from this reply.
                    return ok(obj("orders_no", no, "alicontent", "out_trade_no=" + no + "&total_amount=" + g.get("price")
                                    + "&subject=" + g.getInt("token_price") + "M Coin", "partnerid", "stub",
                            "prepayid", "wx" + no, "package", "Sign=WXPay", "noncestr", no,
                            "timestamp", String.valueOf(StubServer.secs()), "sign", "unsigned"));
                }
            }
            return reply(0, "商品不存在", null);
        });
        // Nothing in this stub ever marks an order paid: pay_status only moves from 1 to 3 on
        // cancel. So every owned order is answered as 订单未支付 with code 0, while a live billing
        // backend reports a completed payment as paid.
        s.on("*", ".*/api/pay/verify/status", r -> {
            JSONObject o = order(st, r);
            return reply(0, o == null ? "订单不存在" : "订单未支付", null);
        });
        s.on("*", ".*/api/orders/recharge/cancel", r -> {
            JSONObject o = order(st, r);
            if (o == null || o.getInt("pay_status") != 1) {
                return reply(0, o == null ? "订单不存在" : "订单无法取消", null);
            }
            o.put("pay_status", 3);
            return reply(1, "订单已取消", null);
        });
    }

    /** The charged chapters from position at on that the user (null: a guest) has not bought. */
    static List<JSONObject> unbought(Store st, JSONObject c, int at, Store.User u) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray chs = c.getJSONArray("chapters");
        for (int i = at; i < chs.length(); i++) {
            JSONObject ch = chs.getJSONObject(i);
            if (ch.getInt("charge") == 1 && (u == null || !st.bought(u.uid).contains(ch.getInt("id")))) {
                out.add(ch);
            }
        }
        return out;
    }

    static int total(List<JSONObject> chapters) throws Exception {
        int n = 0;
        for (JSONObject ch : chapters) {
            n += ch.getInt("price");
        }
        return n;
    }

    /** The user's rows of a list kept oldest first, newest first. */
    static List<JSONObject> mine(Store st, List<JSONObject> rows, Store.User u) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        synchronized (st) {
            for (JSONObject o : rows) {
                if (o.getLong("uid") == u.uid) {
                    out.add(o);
                }
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** The order named by orders_no, when uid and token are the owner's. */
    static JSONObject order(Store st, StubServer.Req r) throws Exception {
        Store.User u = st.auth(r.p("uid"), r.p("token"));
        for (JSONObject o : u == null ? new ArrayList<JSONObject>() : mine(st, st.orders, u)) {
            if (o.getString("orders_no").equals(r.p("orders_no"))) {
                return o;
            }
        }
        return null;
    }
}
