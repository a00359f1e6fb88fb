/*
 * Stand-in for the app's back end, which can't be had: a small HTTP server on 127.0.0.1 serving the
 * app's calls under /zhijt-api/ over StandInState, and placeholder PNGs under /img/.
 */
package com.tj.zhijian.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tj.zhijian.server.StandInState.Coupon;
import com.tj.zhijian.server.StandInState.Event;
import com.tj.zhijian.server.StandInState.Fail;
import com.tj.zhijian.server.StandInState.Fund;
import com.tj.zhijian.server.StandInState.Guess;
import com.tj.zhijian.server.StandInState.Order;
import com.tj.zhijian.server.StandInState.Product;
import com.tj.zhijian.server.StandInState.User;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** The stand-in back end: {@code StandInServer.start(0).baseUrl()} is the app's base URL in tests. */
public class StandInServer {

    private static String prefix = "/zhijt-api/";
    private HttpServer http;
    private StandInState st = new StandInState();
    private Map<String, Function<Req, Object>> routes = new HashMap<>();
    private Gson gson = new Gson();
    private String root;

    /** Starts on 127.0.0.1 at the given port, or a free one for 0. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        routes();
        http.createContext("/", this::handle);
        http.start();
    }

    /** "http://127.0.0.1:port/zhijt-api/", the value for the app's base-URL setting. */
    public String baseUrl() {
        return root + prefix.substring(1);
    }

    public void stop() {
        http.stop(0);
    }

    // ---- test hooks ----

    /** A recharge order's status ("unpaid": nothing pays it here), null for an unknown order. */
    public synchronized String rechargeStatus(String orderId) {
        return st.recharges.get(orderId);
    }

    /** The balance of the user with this phone, in cents. */
    public synchronized long balanceCents(String phone) {
        return st.userByPhone(phone).balance;
    }

    /** Takes a product off the product lists. */
    public synchronized void delist(String productId) {
        st.seed.products.remove(st.product(productId));
    }

    /** Logs a user in as the login call does and returns the session token. */
    public synchronized String login(String phone, String password) {
        return st.login(phone, password);
    }

    // ---- requests ----

    /** One call: its params, JSON payload and session user. */
    private class Req {
        final Map<String, String> params = new HashMap<>();
        JsonObject p = new JsonObject();
        User user;

        String s(String key) {
            JsonElement e = p.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        User user() {
            if (user == null) throw new Fail(401, "请先登录");
            return user;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        byte[] body = readAll(ex.getRequestBody());
        try {
            if (path.startsWith("/img/") && st.seedText.contains("\"" + path.substring(1) + "\"")) {
                send(ex, "image/png", png(path));
                return;
            }
            JsonObject reply = new JsonObject();
            try {
                Req r = parse(ex, body);
                Function<Req, Object> route = routes.get(ex.getRequestMethod() + " " + path.substring(Math.min(path.length(), prefix.length())));
                if (!path.startsWith(prefix) || route == null) throw new Fail(404, "接口不存在: " + path);
                Object data;
                synchronized (this) {
                    r.user = st.sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
                    data = route.apply(r);
                }
                reply.addProperty("code", 0);
                reply.addProperty("msg", "success");
                reply.add("data", absolute(gson.toJsonTree(data).deepCopy()));
            } catch (Fail f) {
                reply.addProperty("code", f.code);
                reply.addProperty("msg", f.getMessage());
            } catch (RuntimeException e) {
                reply.addProperty("code", 500);
                reply.addProperty("msg", "服务器错误: " + e);
            }
            send(ex, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Req parse(HttpExchange ex, byte[] body) {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.params);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") || text.startsWith("{")) {
            if (!text.isEmpty()) r.p = JsonParser.parseString(text).getAsJsonObject();
        } else {
            form(text, r.params);
        }
        String data = r.params.remove("data");
        if (data != null) {
            String json = new String(Base64.getMimeDecoder().decode(data.trim().replace(' ', '+')), StandardCharsets.UTF_8);
            r.p = JsonParser.parseString(json).getAsJsonObject();
        }
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!r.p.has(e.getKey())) r.p.addProperty(e.getKey(), e.getValue());
        }
        return r;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Seed paths "img/..." and "page/..." become URLs on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i)));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(absolute(m.getValue()));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("img/")) return new JsonPrimitive(root + s);
            if (s.startsWith("page/")) return new JsonPrimitive(baseUrl() + s);
        }
        return e;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A plain one-colour placeholder, its colour taken from the file name. */
    private static byte[] png(String path) throws IOException {
        boolean banner = path.contains("banner") || path.contains("activity");
        BufferedImage img = new BufferedImage(banner ? 320 : 120, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- endpoints ----

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The named fields of a seed row, those the app's entity reads. */
    private static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, row.get(k));
        return m;
    }

    private static String yuan(long cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, page) * Math.max(1, size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + Math.max(1, size), all.size())));
    }

    private static String percent(int part, int total) {
        return (total == 0 ? 0 : Math.round(part * 100f / total)) + "%";
    }

    private static List<Integer> ids(String text) {
        List<Integer> ids = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(text);
        while (m.find()) ids.add(Integer.parseInt(m.group()));
        return ids;
    }

    private Product product(String id) {
        Product p = st.product(id.trim());
        if (p == null) throw new Fail(1, "商品不存在: " + id);
        return p;
    }

    private String phone(Req r) {
        for (String k : new String[]{"mobile", "userid"}) if (!r.s(k).isEmpty()) return r.s(k).trim();
        return "";
    }

    private Map<String, Object> memberInfo(User u) {
        return map("id", u.id, "nickName", u.nickName, "avatarUrl", u.avatar);
    }

    private Map<String, Object> products(List<Integer> cats) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Product p : st.seed.products) {
            if (cats != null && !cats.contains(p.cat)) continue;
            list.add(map("id", p.id, "name", p.name, "is_close", p.is_close, "delStatus", p.delStatus, "items", p.items));
        }
        return map("products", list);
    }

    private Map<String, Object> order(Order o) {
        return map("id", o.id, "order_no", o.order_no, "type", o.type, "open_price", o.open_price,
                "flu_price", o.flu_price, "quantity", o.quantity, "flag", o.flag);
    }

    private Object buy(Req r) {
        Order o = st.buy(r.user(), r.s("productId"), r.i("quantity", 0), r.s("flag"),
                r.p.has("coupon_id") ? r.s("coupon_id") : null, r.i("profitLimit", 0), r.i("lossLimit", 0));
        return map("openPrice", o.open_price, "fluPrice", String.valueOf(o.flu_price), "flag", String.valueOf(o.flag),
                "quantity", String.valueOf(o.quantity));
    }

    private Object close(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : st.close(r.user(), ids(r.s("orderids")))) {
            list.add(map("flag", o.flag, "quantity", o.quantity, "product_name", o.product_name,
                    "close_profit", String.valueOf(o.profit)));
        }
        return list;
    }

    private Object prices(Req r) {
        String type = r.s("type");
        String id = r.s("id").isEmpty() ? r.s("") : r.s("id");
        if ("now".equals(type)) {
            List<List<String>> rows = new ArrayList<>();
            if (id.isEmpty()) for (Product p : st.seed.products) rows.add(st.quote(p));
            else for (String one : id.split(",")) rows.add(st.quote(product(one)));
            return map("prices", rows);
        }
        Product p = product(id);
        if (!"timeline_today".equals(type)) return map("arraydata", st.kline(p, type, r.i("quantity", 100)));
        return map("type", type, "id", Integer.parseInt(p.id), "arraydata", st.timeline(p));
    }

    private Object calendar(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Event e : st.seed.calendar) {
            boolean done = st.published(e);
            int[] n = st.guessCounts(e.id);
            Guess g = st.guessOf(r.user, e.id);
            list.add(map("id", e.id, "title", e.title, "previous", e.previous, "consensus", e.consensus,
                    "actual", done ? e.actual : "", "unit", e.unit, "points", e.points, "url", e.url,
                    "status_name", done ? e.effect : "未公布",
                    "countDown", Math.max(0, st.startedAt + e.publishIn - StandInState.now()),
                    "high", percent(n[0], n[2]), "low", percent(n[1], n[2]), "totalnum", String.valueOf(n[2]),
                    "guessStatus", g == null ? "2" : g.guessStatus));
        }
        return map("financialList", list);
    }

    private Object guess(Req r) {
        User u = r.user();
        Event e = st.event(r.s("dataId"));
        String side = r.s("guessStatus");
        if (e == null) throw new Fail(1, "竞猜不存在");
        if (st.published(e)) throw new Fail(1, "数据已公布，竞猜已结束");
        if (!side.equals("0") && !side.equals("1")) throw new Fail(1, "请选择利多或利空");
        if (st.guessOf(u, e.id) != null) throw new Fail(1, "您已参与过本次竞猜");
        Guess g = new Guess();
        g.userId = u.id;
        g.dataId = e.id;
        g.guessStatus = side;
        g.time = st.stamp();
        st.guesses.add(g);
        return map();
    }

    private Object guessHistory(Req r) {
        User u = r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Guess g : st.guesses) {
            if (!g.userId.equals(u.id)) continue;
            Event e = st.event(g.dataId);
            Boolean right = st.guessRight(g);
            list.add(0, map("title", e.title, "guessStatus", g.guessStatus,
                    "result", right == null ? "待公布" : right ? "猜对" : "猜错",
                    "points", Boolean.TRUE.equals(right) ? e.points : "0", "createTime", g.time));
        }
        return list;
    }

    private Object tasks(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : st.seed.tasks) {
            if (!String.valueOf(t.get("taskType")).equals(r.s("taskType"))) continue;
            Map<String, Object> row = new LinkedHashMap<>(t);
            int done = r.user == null ? 0 : st.count(r.user, (String) t.get("metric"));
            boolean claimed = r.user != null && r.user.claimed.contains(t.get("id"));
            row.remove("metric");
            row.put("taskNumProcess", String.valueOf(done));
            row.put("status", claimed ? "2" : done >= Integer.parseInt((String) t.get("taskNum")) ? "1" : "0");
            list.add(row);
        }
        return list;
    }

    private Object claim(Req r) {
        User u = r.user();
        for (Map<String, Object> t : st.seed.tasks) {
            if (!t.get("id").equals(r.s("taskId"))) continue;
            if (u.claimed.contains(t.get("id"))) return map("status", "0", "descr", "该任务奖励已领取");
            if (st.count(u, (String) t.get("metric")) < Integer.parseInt((String) t.get("taskNum"))) {
                return map("status", "0", "descr", "任务尚未完成");
            }
            u.claimed.add((String) t.get("id"));
            u.points += Integer.parseInt((String) t.get("taskIntegral"));
            return map("status", "1", "descr", "领取成功");
        }
        throw new Fail(1, "任务不存在");
    }

    private Object syncMember(Req r) {
        User u = r.user();
        if (!r.s("platformUid").isEmpty() && !r.s("platformUid").equals(u.id)
                || !r.s("mobile").isEmpty() && !r.s("mobile").equals(u.phone)) {
            throw new Fail(403, "会员信息不符");
        }
        if (r.p.has("nickName")) {
            String name = r.s("nickName").trim();
            if (name.isEmpty()) throw new Fail(1, "昵称不能为空");
            u.nickName = name;
        }
        return memberInfo(u);
    }

    private Object userInfo(Req r) {
        User u = r.user();
        List<Map<String, Object>> coupons = new ArrayList<>();
        for (Coupon c : u.coupons) {
            if (st.usable(c)) coupons.add(map("id", c.id, "amount", c.amount, "end_time", c.end_time));
        }
        return map("userId", u.id, "phone", u.phone, "ballance", yuan(u.balance), "coupons", coupons);
    }

    private Object funds(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Fund f : r.user().funds) {
            if (f.type == r.i("type", 0)) {
                list.add(map("amount", yuan(f.amount), "createTime", f.time, "remark", f.remark));
            }
        }
        return page(list, r.i("page", 0), r.i("page_size", 20));
    }

    private Object rank(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<User> users = new ArrayList<>(st.seed.users);
        Map<User, Long> profit = new HashMap<>();
        for (User u : users) {
            long sum = 0;
            for (Fund f : u.funds) if (f.type == 5 || f.type == 6) sum += f.amount;
            profit.put(u, sum);
        }
        users.sort((a, b) -> Long.compare(profit.get(b), profit.get(a)));
        for (User u : users.subList(0, Math.min(10, users.size()))) {
            list.add(map("rank", list.size() + 1, "name", u.nickName, "profit", yuan(profit.get(u))));
        }
        return map("list", list);
    }

    private Object articles(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : st.seed.articles) {
            if (r.s("type").equals(a.get("type"))) list.add(0, pick(a, "title", "author", "createTime", "content"));
        }
        return page(list, r.i("row", 1) - 1, r.i("pageSize", 10));
    }

    private Object article(Req r) {
        for (Map<String, Object> a : st.seed.articles) {
            if (a.get("id").equals(r.s("id"))) return pick(a, "title", "author", "createTime", "content");
        }
        throw new Fail(1, "文章不存在");
    }

    private Object messages(Req r) {
        List<Map<String, Object>> list = new ArrayList<>(st.seed.messages);
        java.util.Collections.reverse(list);
        return page(list, r.i("row", 1) - 1, r.i("pageSize", 10));
    }

    private Object checkCoupon(Req r) {
        User u = r.user();
        for (JsonElement id : r.p.has("couponList") ? r.p.getAsJsonArray("couponList") : new JsonArray()) {
            Coupon c = st.coupon(u, id.getAsString());
            if (c != null && st.usable(c)) return map("couponId", String.valueOf(c.id));
        }
        return map("couponId", "");
    }

    private Object historyCoupons(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Coupon c : r.user().coupons) {
            list.add(map("amount", c.amount, "end_time", c.end_time, "status", st.couponStatus(c)));
        }
        return page(list, r.i("page", 0), r.i("page_size", 20));
    }

    private Object highLow(Req r) {
        int up = 0, all = 0;
        for (Order o : st.orders) {
            if (o.closed || !String.valueOf(o.type).equals(r.s("typeName"))) continue;
            all++;
            if (o.flag == 0) up++;
        }
        return all == 0 ? map("high", "50%", "low", "50%") : map("high", percent(up, all), "low", percent(all - up, all));
    }

    private Object rechargeConfig(Req r) {
        JsonObject c = st.seed.recharge;
        return map("amounts", c.get("amounts"), "minAmount", c.get("minAmount").getAsString(), "channels", c.get("channels"),
                "instructions", c.get("instructions").getAsString(), "bankCard", r.user == null ? "" : r.user.bankCard);
    }

    private Object addBankCard(Req r) {
        User u = r.user();
        String card = r.s("cardNo").replace(" ", "");
        if (!card.matches("\\d{12,19}")) throw new Fail(1, "请输入正确的银行卡号");
        u.bankCard = card;
        return map("cardNo", card);
    }

    private Object fundGold(Req r) {
        r.user(); // logged-in users only
        long cents;
        try {
            cents = Math.round(Double.parseDouble(r.s("amount")) * 100);
        } catch (NumberFormatException e) {
            throw new Fail(1, "请输入充值金额");
        }
        return st.recharge(cents, baseUrl() + "pay?orderId=");
    }

    private void routes() {
        routes.put("POST api/transcation/aitaoapi/login", r -> {
            String token = st.login(phone(r), r.s("password"));
            return map("token", token, "data", map("token", token, "secret_access_key", token.substring(0, 16)));
        });
        routes.put("POST api/member/aitaoapi/register", r -> {
            st.register(phone(r), r.s("password"));
            return map();
        });
        routes.put("POST api/member/aitaoapi/forgot", r -> {
            st.resetPassword(phone(r), r.s("password"));
            return map("mobile", phone(r));
        });
        routes.put("GET api/v1/user/info", this::userInfo);
        routes.put("POST api/transcation/synMemberInfo", this::syncMember);
        routes.put("GET api/fund/aitaoapi/orderFund", this::funds);
        routes.put("GET api/msg/mySysMsgList", this::messages);
        routes.put("POST api/sign/findMemberSignInfo", r -> map("currIntegral", String.valueOf(st.points(r.user()))));
        routes.put("POST api/task/list", this::tasks);
        routes.put("POST api/task/receive", this::claim);
        routes.put("GET api/fund/aitaoapi/list", r -> products(null));
        routes.put("GET api/v1/product/list", r -> products(r.p.has("product_cat_id") ? ids(r.s("product_cat_id")) : null));
        routes.put("GET api/v1/product/price", this::prices);
        routes.put("GET api/banner/list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> b : st.seed.banners) {
                if (r.s("position").isEmpty() || r.s("position").equals(b.get("position"))) list.add(pick(b, "images", "url"));
            }
            return list;
        });
        routes.put("GET api/financial/list", this::calendar);
        routes.put("POST api/financial/guess", this::guess);
        routes.put("POST api/financial/guessList", this::guessHistory);
        routes.put("GET api/article/list", this::articles);
        routes.put("GET api/article/detail", this::article);
        routes.put("GET activity/findDetailByType", r -> {
            for (Map<String, Object> a : st.seed.activities) if (a.get("type").equals(r.s("type"))) return pick(a, "ext", "link");
            return map();
        });
        routes.put("POST api/fund/aitaoapi/checkCoupon", this::checkCoupon);
        routes.put("GET api/v1/coupon/get_history_coupons", this::historyCoupons);
        routes.put("GET api/v1/user/order/list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Order o : st.orders) if (!o.closed && o.userId.equals(r.user().id)) list.add(order(o));
            return map("orders", list);
        });
        routes.put("POST api/area/highLow", this::highLow);
        routes.put("POST api/transcation/aitaoapi/order", this::buy);
        routes.put("POST api/v1/user/order/purchase", this::buy);
        routes.put("POST api/transcation/aitaoapi/callback/backorder", r -> {
            for (Order o : st.orders) {
                if (o.userId.equals(r.user().id) && o.open_price.equals(r.s("openPrice")) && String.valueOf(o.quantity).equals(r.s("quantity"))) {
                    return "ok";
                }
            }
            throw new Fail(1, "订单不存在");
        });
        routes.put("POST api/transcation/aitaoapi/batchRemove", this::close);
        routes.put("POST api/v1/user/order/transfer", this::close);
        routes.put("POST api/fund/aitaoapi/riskWarn", r -> {
            String risk = product(r.s("typeId")).risk;
            return map("isCheck", risk.isEmpty() ? "0" : "1", "checkContent", risk);
        });
        routes.put("GET api/fund/aitaoapi/oneFull", r -> map("chargeActivity",
                r.user != null && st.recharged(r.user) ? "" : st.seed.recharge.get("chargeActivity").getAsString()));
        routes.put("POST api/area/aitaoapi/rank", this::rank);
        routes.put("GET api/fund/aitaoapi/fundRecharge", this::rechargeConfig);
        routes.put("POST api/fund/aitaoapi/activityRecharge", r -> st.seed.recharge.get("activity"));
        routes.put("POST api/fund/addBankCard", this::addBankCard);
        routes.put("POST api/transcation/aitaoapi/fundGold", this::fundGold);
    }
}
