/*
 * Stand-in for the app's backend server, which can't be had: products, checkout and orders (card lists,
 * tutoring-time packages, checkout info with coins and coupons, order create / re-pay / cancel / query,
 * group buy, physical cards, order lists and details, shop SKUs; endpoints.md B1-B17). Billing SDK payments stay
 * unpaid until the payment provider's paid notice comes (the stand-ins send it only when a test sets them to
 * paid); an order fully covered by coins and coupon is paid at once and answered with code 1006.
 */
package stub.backend;

import com.google.gson.*;
import java.util.*;
import static stub.backend.Backend.*;

final class Shop {
    private final Backend b;

    Shop(Backend b) { this.b = b; }

    void register() {
        b.routes.put("/phone_pay_info.php", r -> {
            Map<String, Object> res = m("cardlist", cards(r.p("cardType").equals("2") ? "gold" : "learn", null));
            res.putAll(map(b.obj("card_info")));
            return res;
        });
        b.routes.put("/pay_info.php", r -> m("status", "200", "message", "", "orderid", "",
                "cardlist", m("primary", cards("time", "primary"), "junior", cards("time", "junior"), "high", cards("time", "high"))));
        b.routes.put("/api/xiaodu/card_show.php", r -> {
            User u = b.who(r);
            String now = "0";
            for (Order o : u != null && u.vip() ? b.orders(u.username) : List.<Order>of())
                if (o.status.equals(PAID) && o.kind().matches("gold|learn")) now = o.kind().equals("gold") ? "1" : "2";
            return m("status", "200", "data", m("zuanshi", cards("learn", null).isEmpty() ? "0" : "1",
                    "huangjin", cards("gold", null).isEmpty() ? "0" : "1", "now", now));
        });
        b.routes.put("/api/promo/user_pay_info.php", this::checkoutInfo);
        b.routes.put("/api/app_pay.php", this::appPay);
        b.routes.put("/api/order_cancel.php", this::cancel);
        b.routes.put("/App_Wx/wxPay/app_query.php", this::query);
        b.routes.put("/space/api/order.php", this::list);
        b.routes.put("/space/api/order_details.php", this::detail);
        b.routes.put("/online/app_order_card.php", this::orderCard);
        b.routes.put("/api/group_buy/group_order.php", this::group);
        b.routes.put("/api/shop/get_sku.php", this::sku);
        b.routes.put("/api/pay_notify.php", r -> {
            Order o = b.orders.get(r.p("out_trade_no"));
            if (o != null && o.status.equals(UNPAID) && r.p("trade_status").equals("TRADE_SUCCESS")) b.pay(o);
            return "success";
        });
    }

    /** Products of a kind (and grade type) as the app's CardBean. */
    private List<Object> cards(String kind, String grade) {
        List<Object> l = new ArrayList<>();
        for (JsonElement e : b.arr("products")) {
            JsonObject p = e.getAsJsonObject();
            if (!str(p, "kind").equals(kind) || (grade != null && !str(p, "grade_type").equals(grade))) continue;
            Map<String, Object> c = map(p);
            // the app reads a package's grade as 1 primary, 2 junior, 3 high (LearnTimeOrderActivity, LearnTimeBuyFragment)
            c.putAll(m("grade_type", Map.of("primary", "1", "junior", "2", "high", "3").getOrDefault(str(p, "grade_type"), ""),
                    "card_class", str(p, "id"), "bind_goods", str(p, "id"), "photo", photo(p), "is_spend", "yes",
                    "get_promo", "yes", "use_promo", "yes", "exam_id", "", "material", c.getOrDefault("material", List.of())));
            l.add(c);
        }
        return l;
    }

    private static String photo(JsonObject p) { return "https://www.studyapp.example/photo/goods_" + str(p, "id") + ".png"; }

    private static String fmt(long t) { return t == 0 ? "" : date(t, "yyyy-MM-dd HH:mm:ss"); }

    private static final Map<String, Object> LOGIN = m("status", "false", "code", "1002", "message", "请您登陆后再进行操作!");

    private Order unpaid(User u) {
        Order last = null;
        for (Order o : b.orders(u.username)) if (o.status.equals(UNPAID)) last = o;
        return last;
    }

    /** B5: coins usable, the user's coupons, and an unpaid order waiting for payment. */
    private Object checkoutInfo(Req r) {
        User u = b.who(r);
        if (u == null) return LOGIN;
        JsonObject p = b.product(r.p("gid"));
        int price = num(p, "price");
        List<Object> promo = new ArrayList<>();
        u.coupons.forEach((id, v) -> promo.add(m("id", id, "price", String.valueOf(v))));
        Order o = unpaid(u);
        return m("status", "true", "message", "", "result", m("coin", String.valueOf(p == null ? u.coins : Math.min(u.coins, price)),
                "description", str(p, "description"), "goods_id", str(p, "id"), "price", p == null ? "" : String.valueOf(price),
                "title", p != null || o == null ? str(p, "title") : str(o.product, "title"), "order", o == null ? null : m("method", o.method, "orderNum", o.num), "promo", promo));
    }

    /**
     * B7/B8: a new order (also a group-buy order), or re-pay of an unpaid one: orderNum without goods (reAllPay), or
     * orderNum naming the user's own unpaid order (the pay centre SelectPaySpellActivity sends goods with it).
     */
    private Object appPay(Req r) {
        User u = b.who(r);
        if (u == null) return LOGIN;
        String method = r.p("method");
        Order own = b.orders.get(r.p("orderNum"));
        if ((r.p("goods").isEmpty() && !r.p("orderNum").isEmpty()) || (own != null && own.user.equals(u.username) && own.status.equals(UNPAID))) {
            Order o = own;
            if (o == null || !o.user.equals(u.username) || !o.status.equals(UNPAID))
                return m("status", "false", "code", "1003", "message", "订单不存在或已处理");
            o.method = method;
            return m("status", "success", "code", "1014", "order_num", o.num, "pay_str", payStr(o), "pay_mthod", method, "amount", String.valueOf(o.amount()));
        }
        JsonObject p = b.product(r.p("goods"));
        if (p == null) return m("status", "false", "code", "1001", "message", "商品不存在");
        Order o = create(u, p, r.i("spend", 0), r.p("promo_code"), 1);
        if (o == null) return m("status", "false", "code", "1008", "message", "优惠券不可用");
        o.method = method;
        if (!r.p("group_type").isEmpty() || str(p, "kind").equals("group")) {
            Order lead = b.orders.get(r.p("orderNum"));
            o.groupSize = r.i("group_type", num(p, "group_size"));
            if (lead != null && !lead.groupId.isEmpty() && groupStatus(lead).equals("拼团中")) {
                o.groupId = lead.groupId; o.groupDeadline = lead.groupDeadline; o.groupSize = lead.groupSize;
            } else {
                o.groupId = o.num; o.groupDeadline = now() + 86400;
            }
        }
        if (o.amount() == 0) {
            o.method = "coin";
            b.pay(o);
            return m("status", "success", "code", "1006", "message", "支付成功", "order_num", o.num, "amount", "0",
                    "end_time", date(u.vipEnd, "yyyy-MM-dd"), "type", str(p, "kind"));
        }
        return m("status", "success", "code", "1014", "message", "", "order_num", o.num, "pay_str", payStr(o), "pay_mthod", method,
                "amount", String.valueOf(o.amount()), "type", str(p, "kind"));
    }

    /** Creates an unpaid order, taking the coins and the coupon; null if the coupon is not the user's. */
    private Order create(User u, JsonObject p, int spend, String promoId, int qty) {
        Integer coupon = promoId.isEmpty() ? Integer.valueOf(0) : u.coupons.remove(promoId);
        if (coupon == null) return null;
        Order o = new Order(date(now(), "yyyyMMddHHmmss") + b.nextId(), u.username, p);
        o.qty = Math.max(1, qty);
        o.price = num(p, "price");
        o.coins = Math.max(0, Math.min(spend, Math.min(u.coins, o.price * o.qty)));
        o.promo = Math.min(coupon, o.price * o.qty - o.coins);
        o.promoId = promoId;
        u.coins -= o.coins;
        b.orders.put(o.num, o);
        return o;
    }

    /**
     * The string handed to the billing SDK (WeChat key=value list, Alipay order string, UnionPay tn). Alipay and UnionPay
     * carry the notify_url their servers post the paid notice to.
     */
    private static String payStr(Order o) {
        String nonce = md5(o.num + RND.nextLong()).substring(0, 16), ts = String.valueOf(now());
        String notify = "&out_trade_no=" + o.num + "&notify_url=https://m.payshop.example/api/pay_notify.php";
        return switch (o.method) {
            case "wechat" -> "appid=wxstub0000000000&partnerid=1900000109&prepayid=wx" + o.num + "&noncestr=" + nonce + "&timestamp=" + ts
                    + "&package=Sign=WXPay&sign=" + md5(o.num + nonce + ts).toUpperCase() + "&out_trade_no=" + o.num;
            case "alipay" -> "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&total_amount="
                    + o.amount() + "&subject=" + str(o.product, "title") + "&timestamp=" + ts + "&sign=" + md5(o.num + ts) + notify;
            case "unionpay" -> "tn=" + o.num + notify;
            default -> "";
        };
    }

    private Object cancel(Req r) {
        User u = b.who(r);
        Order o = b.orders.get(r.any("order_num", "orderNum"));
        if (u == null || o == null || !o.user.equals(u.username) || !o.status.equals(UNPAID))
            return m("status", "false", "message", "订单不存在或不能取消");
        o.status = CANCELLED;
        u.coins += o.coins;
        if (!o.promoId.isEmpty()) u.coupons.put(o.promoId, o.promo);
        return m("status", "success", "message", "订单已取消");
    }

    /** B10: payment result of an order. */
    private Object query(Req r) {
        Order o = b.orders.get(r.any("out_trade_no", "order_num"));
        if (o == null || !o.status.equals(PAID))
            return m("status", "false", "message", o == null ? "订单不存在" : "订单未支付", "goods_type", "", "type", "");
        User u = b.users.get(o.user);
        return m("status", "success", "message", "", "end_time", date(u.vipEnd, "yyyy-MM-dd"), "end_timestamp", String.valueOf(u.vipEnd),
                "goods_type", o.groupId.isEmpty() ? "普通订单" : "拼团订单", "type", o.groupId.isEmpty() ? "6" : "12",
                "pay_method", o.method, "gift_str", "", "amount", String.valueOf(o.amount()), "weixin", "");
    }

    private Object list(Req r) {
        User u = b.who(r);
        if (u == null) return m("status", "false", "msg", "请先登录", "data", List.of());
        List<Object> l = new ArrayList<>();
        for (Order o : b.orders(u.username))
            l.add(0, m("gid", o.gid, "title", str(o.product, "title"), "price", String.valueOf(o.price), "out_trade_no", o.num,
                    "time", fmt(o.created), "pic_url", photo(o.product), "status", o.status,
                    "group_num", o.groupId.isEmpty() ? "" : String.valueOf(o.groupSize), "goods_name", str(o.product, "title"),
                    "goods_num", String.valueOf(o.qty), "goods_price", String.valueOf(o.amount())));
        return m("status", "200", "msg", "", "data", l);
    }

    private Object detail(Req r) {
        User u = b.who(r);
        Order o = b.orders.get(r.p("out_trade"));
        if (u == null || o == null || !o.user.equals(u.username)) return m("code", "201", "msg", "订单不存在");
        int days = num(o.product, "valid_time");
        boolean ship = !o.shipping.isEmpty();
        return m("code", "200", "msg", "", "data", m("goods_name", str(o.product, "title"), "price", String.valueOf(o.price * o.qty),
                "coin", String.valueOf(o.coins), "promo", String.valueOf(o.promo), "goods_price", String.valueOf(o.amount()),
                "pay_type", o.method, "time", fmt(o.created), "end_time", o.paidAt > 0 && days > 0 ? date(o.paidAt + 86400L * days, "yyyy-MM-dd") : "",
                "company_status", ship ? "待发货" : o.status, "company", "", "numbers", "", "pic_url", photo(o.product), "company_res", List.of()));
    }

    /** B15: a physical card with delivery, paid on delivery (coins and coupon taken now). */
    private Object orderCard(Req r) {
        User u = b.who(r);
        if (u == null) return m("order_pay", "no", "message", "请先登录");
        JsonObject p = b.product(r.p("card"));
        if (p == null) return m("order_pay", "no", "message", "商品不存在");
        for (String k : new String[]{"real_name", "tel", "city", "address"})
            if (r.p(k).isEmpty()) return m("order_pay", "no", "message", "请填写完整的收货信息");
        if (!Account.validPhone(Account.phone(r.p("tel")))) return m("order_pay", "no", "message", "手机号码不正确");
        Order o = create(u, p, r.i("spend", 0), r.p("promo_code"), r.i("number", 1));
        if (o == null) return m("order_pay", "no", "message", "优惠券不可用");
        o.method = "daofu";
        o.status = COD;
        for (String k : new String[]{"real_name", "tel", "city", "address"}) o.shipping.put(k, r.p(k));
        return m("order_pay", "ok", "message", "下单成功", "order_num", o.num);
    }

    /** B17: the in-stock SKUs of shop goods pid matching the chosen attributes (attr_1..3 are attribute ids, in order). */
    private Object sku(Req r) {
        List<Object> l = new ArrayList<>();
        for (JsonElement g : b.arr("shop_goods")) {
            if (!str(g.getAsJsonObject(), "id").equals(r.p("pid"))) continue;
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("skus")) {
                JsonObject s = e.getAsJsonObject();
                JsonArray attrs = s.getAsJsonArray("attrs");
                boolean hit = num(s, "stock") > 0;
                for (int i = 0; i < attrs.size(); i++)
                    if (!r.p("attr_" + (i + 1)).isEmpty() && !r.p("attr_" + (i + 1)).equals(attrs.get(i).getAsString())) hit = false;
                if (hit) l.add(m("id", str(s, "id"), "title", str(s, "title"), "price", str(s, "price"), "stock", str(s, "stock")));
            }
        }
        return l.isEmpty() ? m("status", "false", "message", "out of stock", "chinese_message", "该规格暂无库存")
                : m("status", "success", "message", "", "chinese_message", "", "data", l);
    }

    private List<Order> members(Order o) {
        List<Order> l = new ArrayList<>();
        for (Order x : b.orders.values()) if (x.groupId.equals(o.groupId) && !x.status.equals(CANCELLED)) l.add(x);
        return l;
    }

    private String groupStatus(Order o) {
        long paid = members(o).stream().filter(x -> x.status.equals(PAID)).count();
        return paid >= o.groupSize ? "拼团成功" : now() > o.groupDeadline ? "拼团失败" : "拼团中";
    }

    /** B16: a group-buy order with its members. */
    private Object group(Req r) {
        User u = b.who(r);
        Order o = b.orders.get(r.p("out_trade"));
        if (u == null || o == null || o.groupId.isEmpty()) return m("request_status", "false", "err_info", "订单不存在");
        List<Object> l = new ArrayList<>();
        for (Order x : members(o))
            l.add(m("photo", "https://www.studyapp.example/photo/avatar_" + x.user + ".png", "status", x.status, "time", fmt(x.created),
                    "out_trade_no", x.num, "group_id", x.groupId, "type", x.num.equals(x.groupId) ? "团长" : "团员", "user_name", x.user));
        int days = num(o.product, "valid_time");
        return m("request_status", "true", "status", o.status, "group_id", o.groupId, "group_type", String.valueOf(o.groupSize),
                "group_status", groupStatus(o), "goods_title", str(o.product, "title"), "goods_photo", photo(o.product), "gid", o.gid,
                "Amounts", String.valueOf(o.amount()), "coin", String.valueOf(o.coins), "group_refund", "0", "payment_type", o.method,
                "Card_star_time", o.paidAt > 0 ? date(o.paidAt, "yyyy-MM-dd") : "",
                "Card_end_time", o.paidAt > 0 ? date(o.paidAt + 86400L * days, "yyyy-MM-dd") : "", "group_time", String.valueOf(o.groupDeadline),
                "share", "https://m.studyapp.example/join_link.php?group=" + o.groupId, "user_name", o.user, "type", "1", "data", l);
    }
}
