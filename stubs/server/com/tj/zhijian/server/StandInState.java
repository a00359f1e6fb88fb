/*
 * Stand-in for the app's back end (state half): users, products with moving prices, orders, guesses,
 * tasks and recharges, seeded from seed.json.
 */
package com.tj.zhijian.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/** In-memory state of the stand-in back end and the rules that change it. */
class StandInState {

    /** A reply with a non-zero code. */
    static class Fail extends RuntimeException {
        int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Coupon {
        int id, amount;
        String end_time;
        boolean used;
    }

    static class Fund {
        int type;
        long amount;
        String time, remark;
    }

    static class User {
        String id, phone, password, nickName, avatar, bankCard = "";
        long balance;
        int points, logins;
        List<Coupon> coupons = new ArrayList<>();
        List<Fund> funds = new ArrayList<>();
        List<String> claimed = new ArrayList<>();
    }

    static class Product {
        String id, name, is_close, delStatus, risk;
        int cat;
        double base, vol;
        List<Map<String, String>> items;
        transient List<Double> levels = new ArrayList<>();
    }

    static class Order {
        int id, type, flu_price, quantity, flag, profitLimit, lossLimit;
        Integer coupon_id;
        String order_no, product_name, open_price, userId;
        long margin, fee, profit;
        boolean closed;
    }

    static class Event {
        String id, title, previous, consensus, actual, unit, points, effect, url;
        long publishIn;
    }

    static class Guess {
        String userId, dataId, guessStatus, time;
    }

    static class Seed {
        List<User> users;
        List<Product> products;
        List<Map<String, Object>> articles, banners, activities, tasks, messages;
        List<Event> calendar;
        JsonObject recharge;
        String newUserAvatar;
    }

    static long daySeconds = 86400;
    String seedText = readSeed();
    Seed seed = new Gson().fromJson(seedText, Seed.class);
    Map<String, User> sessions = new HashMap<>();
    List<Order> orders = new ArrayList<>();
    List<Guess> guesses = new ArrayList<>();
    /** Recharge orders by id: their status. */
    Map<String, String> recharges = new LinkedHashMap<>();
    long startedAt = now();
    long zoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    private Map<String, double[]> dayCache = new LinkedHashMap<String, double[]>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, double[]> eldest) {
            return size() > 64;
        }
    };
    private int nextId = 1000;

    private static String readSeed() {
        try (InputStream in = StandInState.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[8192];
                for (int n; (n = r.read(buf)) > 0; ) sb.append(buf, 0, n);
                return sb.toString();
            }
            return new String(Files.readAllBytes(Paths.get("stubs/server/com/tj/zhijian/server/seed.json")),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String time(long epochSeconds, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date((epochSeconds + zoneOffset) * 1000));
    }

    String stamp() {
        return time(now(), "yyyy-MM-dd HH:mm:ss");
    }

    // ---- users and sessions ----

    User userByPhone(String phone) {
        for (User u : seed.users) if (u.phone.equals(phone)) return u;
        return null;
    }

    String login(String phone, String password) {
        User u = userByPhone(phone);
        if (u == null || !u.password.equals(password)) throw new Fail(1, "账号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u);
        u.logins++;
        return token;
    }

    void register(String phone, String password) {
        checkAccount(phone, password);
        if (userByPhone(phone) != null) throw new Fail(1, "该手机号已注册");
        User u = new User();
        u.id = String.valueOf(10001 + seed.users.size());
        u.phone = phone;
        u.password = password;
        u.nickName = "用户" + phone.substring(7);
        u.avatar = seed.newUserAvatar;
        Coupon c = new Coupon();
        c.id = ++nextId;
        c.amount = 1000;
        c.end_time = time(now() + 30 * daySeconds, "yyyy-MM-dd HH:mm:ss");
        u.coupons.add(c);
        seed.users.add(u);
    }

    void resetPassword(String phone, String password) {
        checkAccount(phone, password);
        User u = userByPhone(phone);
        if (u == null) throw new Fail(1, "该手机号未注册");
        u.password = password;
    }

    private static void checkAccount(String phone, String password) {
        if (!phone.matches("1\\d{10}")) throw new Fail(1, "请输入正确的手机号");
        if (password.length() < 6) throw new Fail(1, "密码至少6位");
    }

    boolean usable(Coupon c) {
        return !c.used && c.end_time.compareTo(stamp()) > 0;
    }

    String couponStatus(Coupon c) {
        return c.used ? "已使用" : usable(c) ? "未使用" : "已过期";
    }

    Coupon coupon(User u, Object id) {
        for (Coupon c : u.coupons) if (String.valueOf(c.id).equals(String.valueOf(id))) return c;
        return null;
    }

    boolean recharged(User u) {
        for (Fund f : u.funds) if (f.type == 0) return true;
        return false;
    }

    void addFund(User u, int type, long cents, String remark) {
        Fund f = new Fund();
        f.type = type;
        f.amount = cents;
        f.time = stamp();
        f.remark = remark;
        u.funds.add(0, f);
    }

    // ---- prices: per product a daily AR(1) walk on the log price, bridged minute by minute ----

    private static double noise(String productId, long a, long b) {
        long z = (productId.hashCode() * 0x9E3779B97F4A7C15L) ^ (a * 0xBF58476D1CE4E5B9L) ^ (b * 0x94D049BB133111EBL);
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        z ^= z >>> 31;
        return ((z >>> 11) * 0x1.0p-53 * 2 - 1) * 1.732;
    }

    Product product(String id) {
        for (Product p : seed.products) if (p.id.equals(id)) return p;
        return null;
    }

    Product productOfItem(String itemId) {
        for (Product p : seed.products) for (Map<String, String> i : p.items) if (i.get("id").equals(itemId)) return p;
        return null;
    }

    private double level(Product p, long day) {
        int i = (int) Math.max(0, day - 16000);
        if (p.levels.isEmpty()) p.levels.add(0.0);
        while (p.levels.size() <= i) {
            int k = p.levels.size();
            p.levels.add(p.levels.get(k - 1) * 0.97 + 0.012 * noise(p.id, k, -1));
        }
        return p.levels.get(i);
    }

    private double[] day(Product p, long day) {
        String key = p.id + ":" + day;
        double[] a = dayCache.get(key);
        if (a == null) {
            a = new double[1441];
            for (int m = 1; m <= 1440; m++) a[m] = a[m - 1] + p.vol * noise(p.id, day, m);
            double l0 = level(p, day), l1 = level(p, day + 1), end = a[1440];
            for (int m = 0; m <= 1440; m++) {
                double f = m / 1440.0;
                a[m] = p.base * Math.exp(l0 + f * (l1 - l0) + a[m] - f * end);
            }
            dayCache.put(key, a);
        }
        return a;
    }

    /** The price of a product at a time (epoch seconds), rounded to whole price units. */
    long price(Product p, long t) {
        long local = t + zoneOffset, d = Math.floorDiv(local, daySeconds), s = local - d * daySeconds;
        double[] a = day(p, d);
        int m = (int) (s / 60);
        return Math.round(a[m] + (a[m + 1] - a[m]) * (s % 60) / 60.0);
    }

    long dayStart(long t) {
        return Math.floorDiv(t + zoneOffset, daySeconds) * daySeconds - zoneOffset;
    }

    /** [id, time, price, open, yesterday close, low, high] for now. */
    List<String> quote(Product p) {
        long t = now(), start = dayStart(t);
        long cur = price(p, t), low = cur, high = cur;
        for (long s = start; s < t; s += 60) {
            long v = price(p, s);
            low = Math.min(low, v);
            high = Math.max(high, v);
        }
        return strings(p.id, t, cur, price(p, start), price(p, start - 60), low, high);
    }

    static List<String> strings(Object... values) {
        List<String> l = new ArrayList<>();
        for (Object v : values) l.add(String.valueOf(v));
        return l;
    }

    /** A price as chart rows give it, in shown units: products other than 12-14 are quoted in tenths. */
    static Object shown(Product p, long price) {
        return p.id.matches("1[2-4]") ? price : price / 10.0;
    }

    /** Today's minute series: [HH:mm, price] from midnight to now. */
    List<List<String>> timeline(Product p) {
        List<List<String>> rows = new ArrayList<>();
        long t = now();
        for (long s = dayStart(t); s <= t; s += 60) rows.add(strings(time(s, "HH:mm"), shown(p, price(p, Math.min(s + 59, t)))));
        return rows;
    }

    /** Bars [date, open, close, low, high] of the period the type names (kline_5m, kline_1h, kline_day...). */
    List<List<String>> kline(Product p, String type, int quantity) {
        long period = 60;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)([mh])").matcher(type);
        if (type.endsWith("week")) period = 7 * daySeconds;
        else if (type.endsWith("day")) period = daySeconds;
        else if (m.find()) period = Long.parseLong(m.group(1)) * (m.group(2).equals("h") ? 3600 : 60);
        String pattern = period >= daySeconds ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm";
        long t = now(), first = Math.floorDiv(t + zoneOffset, period) * period - zoneOffset;
        List<List<String>> rows = new ArrayList<>();
        long step = Math.max(60, period / 1440 / 60 * 60);
        for (long start = first - (Math.max(1, Math.min(quantity, 500)) - 1) * period; start <= first; start += period) {
            long end = Math.min(start + period, t), low = price(p, end), high = low;
            for (long s = start; s < end; s += step) {
                long v = price(p, s);
                low = Math.min(low, v);
                high = Math.max(high, v);
            }
            rows.add(strings(time(start, pattern), shown(p, price(p, start)), shown(p, price(p, end)), shown(p, low), shown(p, high)));
        }
        return rows;
    }

    // ---- orders ----

    Order buy(User u, String itemId, int quantity, String flag, Object couponId, int profitLimit, int lossLimit) {
        Product p = productOfItem(itemId);
        if (p == null) throw new Fail(1, "商品不存在");
        if ("1".equals(p.is_close)) throw new Fail(1, "休市中，暂不能交易");
        if (quantity < 1 || !("0".equals(flag) || "1".equals(flag))) throw new Fail(1, "下单参数有误");
        Map<String, String> item = null;
        for (Map<String, String> i : p.items) if (i.get("id").equals(itemId)) item = i;
        Order o = new Order();
        o.margin = Long.parseLong(item.get("price")) * quantity;
        o.fee = Long.parseLong(item.get("fee")) * quantity;
        if (couponId != null && !String.valueOf(couponId).isEmpty()) {
            Coupon c = coupon(u, couponId);
            if (c == null || !usable(c)) throw new Fail(1, "优惠券不可用");
            if (quantity != 1 || c.amount != o.margin) throw new Fail(1, "优惠券只能抵扣一手" + c.amount / 100 + "元");
            c.used = true;
            o.coupon_id = c.id;
            o.fee = 0;
        } else {
            if (u.balance < o.margin + o.fee) throw new Fail(1, "余额不足，请充值");
            u.balance -= o.margin + o.fee;
        }
        o.id = ++nextId;
        o.order_no = "D" + time(now(), "yyyyMMdd") + o.id;
        o.type = Integer.parseInt(p.id);
        o.product_name = p.name;
        o.open_price = String.valueOf(price(p, now()));
        o.flu_price = Integer.parseInt(item.get("flu_price"));
        o.quantity = quantity;
        o.flag = Integer.parseInt(flag);
        o.profitLimit = profitLimit;
        o.lossLimit = lossLimit;
        o.userId = u.id;
        orders.add(o);
        return o;
    }

    /** Closes the user's open orders among ids and settles each into the balance (profit in cents). */
    List<Order> close(User u, List<Integer> ids) {
        List<Order> closed = new ArrayList<>();
        for (Order o : orders) {
            if (o.closed || !o.userId.equals(u.id) || !ids.contains(o.id)) continue;
            long cur = price(product(String.valueOf(o.type)), now());
            long profit = (cur - Long.parseLong(o.open_price)) * o.flu_price * o.quantity * (o.flag == 0 ? 1 : -1);
            if (o.profitLimit > 0) profit = Math.min(profit, o.margin * o.profitLimit / 100);
            if (o.lossLimit > 0) profit = Math.max(profit, -o.margin * o.lossLimit / 100);
            o.closed = true;
            o.profit = profit;
            u.balance += o.coupon_id == null ? o.margin + profit : Math.max(profit, 0);
            addFund(u, profit >= 0 ? 5 : 6, profit, o.product_name + (profit >= 0 ? " 平仓盈利" : " 平仓亏损"));
            closed.add(o);
        }
        if (closed.isEmpty()) throw new Fail(1, "没有可平仓的订单");
        return closed;
    }

    int count(User u, String metric) {
        int n = 0;
        if ("login".equals(metric)) return u.logins;
        if ("recharge".equals(metric)) return recharged(u) ? 1 : 0;
        if ("order".equals(metric)) for (Order o : orders) if (o.userId.equals(u.id)) n++;
        if ("guess".equals(metric)) for (Guess g : guesses) if (g.userId.equals(u.id)) n++;
        return n;
    }

    // ---- calendar and guesses ----

    boolean published(Event e) {
        return now() >= startedAt + e.publishIn;
    }

    Event event(String id) {
        for (Event e : seed.calendar) if (e.id.equals(id)) return e;
        return null;
    }

    Guess guessOf(User u, String dataId) {
        for (Guess g : guesses) if (u != null && g.userId.equals(u.id) && g.dataId.equals(dataId)) return g;
        return null;
    }

    /** "0" (up) or "1" (down) counts and the total for an event. */
    int[] guessCounts(String dataId) {
        int[] n = new int[3];
        for (Guess g : guesses) {
            if (!g.dataId.equals(dataId)) continue;
            n["0".equals(g.guessStatus) ? 0 : 1]++;
            n[2]++;
        }
        return n;
    }

    /** Whether a guess came true; null while the event is unpublished. */
    Boolean guessRight(Guess g) {
        Event e = event(g.dataId);
        if (!published(e)) return null;
        return "0".equals(g.guessStatus) == e.effect.contains("利多");
    }

    /** Points from claims and the seed plus those won by guesses. */
    int points(User u) {
        int n = u.points;
        for (Guess g : guesses) {
            if (g.userId.equals(u.id) && Boolean.TRUE.equals(guessRight(g))) n += Integer.parseInt(event(g.dataId).points);
        }
        return n;
    }

    // ---- recharge ----

    Map<String, Object> recharge(long cents, String payUrl) {
        String min = seed.recharge.get("minAmount").getAsString();
        if (cents < Math.round(Double.parseDouble(min) * 100)) throw new Fail(1, "单笔最低充值" + min + "元");
        String id = "R" + time(now(), "yyyyMMdd") + (++nextId);
        recharges.put(id, "unpaid");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("payUrl", payUrl + id);
        r.put("status", "unpaid");
        return r;
    }
}
