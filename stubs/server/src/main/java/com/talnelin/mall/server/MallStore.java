/*
 * Stand-in for the mall backend's database: plain in-memory maps and lists, seeded at start from
 * mall-data.json (class path resource next to this class, or the same file under
 * stubs/server/src/main/resources). Everything is lost when the server stops.
 */
package com.talnelin.mall.server;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MallStore {
    public static final String SEED_MOBILE = "13800138000";
    public static final String SEED_PASSWORD = "123456";

    /** One account and everything that belongs to it. */
    public static class User {
        public String uid, mobile, password, nickname, avatar = "", token, tag, deviceToken;
        public double balance;
        public int unicoin;
        public String checkinDay = "";
        public final List<Map<String, Object>> cart = new ArrayList<>();
        public final List<Map<String, Object>> orders = new ArrayList<>();
        public final List<Map<String, Object>> addresses = new ArrayList<>();
        public final List<Map<String, Object>> messages = new ArrayList<>();
        public final List<Map<String, Object>> withdrawMethods = new ArrayList<>();
        public final List<Map<String, Object>> withdrawals = new ArrayList<>();
        public final List<Map<String, Object>> incomes = new ArrayList<>();
        public final List<Map<String, Object>> precharges = new ArrayList<>();
        public final Set<String> favGoods = new LinkedHashSet<>();
        public final Set<String> favStores = new LinkedHashSet<>();
        public final Set<String> likedNotes = new LinkedHashSet<>();
        public final Set<String> sharedToday = new LinkedHashSet<>();
        public final Map<String, String> bindings = new LinkedHashMap<>();
        public String selectedAddress;
    }

    final String base;
    final AtomicInteger seq = new AtomicInteger(1000);
    private final Random random = new Random();

    final Map<String, User> users = new ConcurrentHashMap<>();          // by mobile
    final Map<String, User> tokens = new ConcurrentHashMap<>();         // by access_token
    final Map<String, String> codes = new ConcurrentHashMap<>();        // mobile -> last SMS code
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();      // id -> bytes
    final Map<String, Map<String, Object>> shares = new ConcurrentHashMap<>(); // share_id -> what was shared
    final Map<String, List<Map<String, Object>>> goodsComments = new ConcurrentHashMap<>();
    final Map<String, List<Map<String, Object>>> noteComments = new ConcurrentHashMap<>();
    final Map<String, List<Map<String, Object>>> copies = new ConcurrentHashMap<>();
    final Map<String, List<String>> goodsSharers = new ConcurrentHashMap<>();
    public final List<Map<String, Object>> feedback = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    final Map<String, Map<String, Object>> chatGuests = new ConcurrentHashMap<>(); // token -> guest
    final List<Map<String, Object>> chatLog = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    List<Map<String, Object>> categories, stores, goods, home, notes, activities, regions, topics;
    Map<String, Object> find;
    List<String> hotKeywords;
    /** Rush time slots (public: a test may empty them) and the rush page's ads, from mall-data.json "rush". */
    public final List<Map<String, Object>> rushSlots = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    final List<Map<String, Object>> rushAds = new ArrayList<>();
    /** Seconds the flash-sale dialog shows and hides its rush button, from mall-data.json "rush" "flash". */
    public Map<String, Object> rushFlash;
    /** The newest app version that /v2/getVersionInfo answers (public: a test may change it), from mall-data.json "version". */
    public Map<String, Object> version;

    MallStore(String base) {
        this.base = base;
        Map<String, Object> data = load();
        categories = list(data.get("categories"));
        stores = list(data.get("stores"));
        goods = list(data.get("goods"));
        home = list(data.get("home"));
        notes = list(data.get("notes"));
        activities = list(data.get("activities"));
        topics = list(data.get("topics"));
        regions = list(data.get("regions"));
        find = map(data.get("find"));
        Map<String, Object> rush = map(data.get("rush"));
        if (rush != null) {
            rushSlots.addAll(list(rush.get("slots")));
            rushAds.addAll(list(rush.get("ad")));
            rushFlash = map(rush.get("flash"));
        }
        version = map(data.get("version"));
        hotKeywords = new ArrayList<>();
        for (Object o : (List<?>) data.get("hot_keywords")) hotKeywords.add(String.valueOf(o));
        for (Map<String, Object> g : goods) {
            Map<String, Object> pr = map(g.get("promotion"));
            if (pr != null) pr.put("remain", num(pr, "total_stock"));
        }
        for (Map<String, Object> n : notes) {
            n.put("like_count", 0);
            n.put("share_count", 0);
        }
        for (Map<String, Object> su : list(data.get("users"))) seedUser(su);
    }

    private static Map<String, Object> load() {
        try {
            InputStream in = MallStore.class.getResourceAsStream("mall-data.json");
            if (in == null) {
                File f = new File("stubs/server/src/main/resources/com/talnelin/mall/server/mall-data.json");
                in = Files.newInputStream(f.toPath());
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return MallServer.GSON.fromJson(r, new TypeToken<Map<String, Object>>() {
                }.getType());
            }
        } catch (Exception e) {
            throw new IllegalStateException("mall-data.json not readable", e);
        }
    }

    private void seedUser(Map<String, Object> su) {
        User u = createUser(str(su, "mobile"), md5(str(su, "password")), str(su, "nickname"));
        u.balance = Double.parseDouble(str(su, "balance").isEmpty() ? "0" : str(su, "balance"));
        u.unicoin = num(su, "unicoin");
        for (Map<String, Object> a : list(su.get("addresses"))) {
            Map<String, Object> addr = new LinkedHashMap<>(a);
            addr.put("id", nextId());
            u.addresses.add(addr);
        }
        for (Map<String, Object> o : list(su.get("orders"))) {
            List<Map<String, Object>> lines = new ArrayList<>();
            for (Map<String, Object> it : list(o.get("items"))) {
                lines.add(cartLine(goods(str(it, "goods_id")), str(it, "sku_id"), num(it, "count")));
            }
            Map<String, Object> order = createOrder(u, lines, "buy_now");
            order.put("status", str(o, "status"));
            order.put("shipping_no", str(o, "shipping_no"));
        }
    }

    // ---------------------------------------------------------------- users

    synchronized User createUser(String mobile, String passwordMd5, String nickname) {
        User u = new User();
        u.uid = nextId();
        u.mobile = mobile;
        u.password = passwordMd5 == null ? "" : passwordMd5.toLowerCase();
        u.nickname = nickname == null || nickname.isEmpty() ? "用户" + mobile.substring(Math.max(0, mobile.length() - 4)) : nickname;
        u.tag = "u" + u.uid;
        users.put(mobile, u);
        addMessage(u, "notice", "欢迎加入", "欢迎来到示例商城！", base + "/web/help/newbie_guide", false);
        addMessage(u, "bonus", "新人红包", "新人专享5元红包", base + "/web/coupon/list", true).put("bonus_price", "5.00");
        return u;
    }

    /** A fresh token for each login; older tokens of the user stay valid until the server stops. */
    String issueToken(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u);
        return u.token;
    }

    User byToken(String token) {
        return token == null || token.isEmpty() ? null : tokens.get(token);
    }

    public User user(String mobile) {
        return users.get(mobile);
    }

    /** The SMS code last sent to this phone, for tests (the server log prints it too). */
    public String codeFor(String mobile) {
        return codes.get(mobile);
    }

    String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        codeFails.remove(mobile);
        MallServer.log("verify code for " + mobile + ": " + code);
        return code;
    }

    final Map<String, Integer> codeFails = new ConcurrentHashMap<>();

    /**
     * 0 when the code matches (it is then spent, so it cannot be used twice), 1005 when it does
     * not, 1009 on the third wrong try in a row (the code is dropped and a new one must be sent).
     */
    int checkCode(String mobile, String code) {
        String c = codes.get(mobile);
        if (c != null && code != null && c.equals(code.trim())) {
            codes.remove(mobile);
            codeFails.remove(mobile);
            return 0;
        }
        int fails = codeFails.merge(mobile, 1, Integer::sum);
        if (fails >= 3) {
            codes.remove(mobile);
            codeFails.remove(mobile);
            return 1009;
        }
        return 1005;
    }

    /** The app sends md5(password); a plain password is accepted too. */
    static boolean passwordMatches(User u, String given) {
        if (given == null || given.isEmpty() || u.password.isEmpty()) return false;
        return u.password.equalsIgnoreCase(given) || u.password.equalsIgnoreCase(md5(given));
    }

    Map<String, Object> addMessage(User u, String type, String title, String content, String url, boolean bonus) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("message_id", nextId());
        m.put("title", title);
        m.put("content", content);
        m.put("created_at", now());
        m.put("url_type", "h5");
        m.put("url", url);
        m.put("kind", type);
        m.put("type", type.equals("activity") ? 2 : type.equals("bonus") ? 3 : 1); // MessageNewAdapter: 1 通知, 2 活动
        m.put("status", 0);
        if (bonus) {
            m.put("bonus_msg", content);
            m.put("bonus_type", "1");
            m.put("popped", false);
        }
        synchronized (u.messages) {
            u.messages.add(0, m);
        }
        return m;
    }

    // ---------------------------------------------------------------- catalogue

    Map<String, Object> goods(String id) {
        for (Map<String, Object> g : goods) if (str(g, "id").equals(id)) return g;
        return null;
    }

    Map<String, Object> store(String id) {
        for (Map<String, Object> s : stores) if (str(s, "id").equals(id)) return s;
        return null;
    }

    Map<String, Object> note(String id) {
        for (Map<String, Object> n : notes) if (str(n, "id").equals(id)) return n;
        return null;
    }

    Map<String, Object> topic(String id) {
        for (Map<String, Object> t : topics) if (str(t, "id").equals(id)) return t;
        return null;
    }

    Map<String, Object> category(String id) {
        for (Map<String, Object> c : categories) if (str(c, "id").equals(id)) return c;
        return null;
    }

    static Map<String, Object> sku(Map<String, Object> g, String skuId) {
        for (Map<String, Object> s : list(g.get("skus"))) if (str(s, "id").equals(skuId)) return s;
        return null;
    }

    String region(String id) {
        for (Map<String, Object> r : regions) if (str(r, "id").equals(id)) return str(r, "name");
        return "";
    }

    // ---------------------------------------------------------------- cart and orders

    /** A cart or order line: a copy of what the goods (and sku) look like now. */
    Map<String, Object> cartLine(Map<String, Object> g, String skuId, int count) {
        Map<String, Object> sku = skuId == null || skuId.isEmpty() ? null : sku(g, skuId);
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("id", nextId());
        line.put("product_id", str(g, "id"));
        line.put("sku_id", sku == null ? "" : str(sku, "id"));
        line.put("store_id", str(g, "store_id"));
        line.put("name", str(g, "name"));
        line.put("image", abs(str(g, "image")));
        line.put("price", sku == null ? str(g, "price") : str(sku, "price"));
        line.put("rebate", str(g, "rebate"));
        line.put("attr_desc", sku == null ? "" : str(sku, "attr"));
        line.put("count", count);
        line.put("url", goodsUrl(str(g, "id")));
        return line;
    }

    int stockOf(Map<String, Object> g, String skuId) {
        Map<String, Object> sku = skuId == null || skuId.isEmpty() ? null : sku(g, skuId);
        return sku != null ? num(sku, "stock") : num(g, "stock");
    }

    /** Orders are split per store like the real mall; each takes the selected or default address. */
    synchronized Map<String, Object> createOrder(User u, List<Map<String, Object>> lines, String type) {
        Map<String, Object> o = new LinkedHashMap<>();
        String id = nextId();
        double amount = 0;
        int count = 0;
        List<Map<String, Object>> products = new ArrayList<>();
        for (Map<String, Object> l : lines) {
            Map<String, Object> p = new LinkedHashMap<>(l);
            p.put("order_id", Integer.parseInt(id));
            p.put("order_goods_id", nextId());
            int c = num(l, "count");
            double total = Double.parseDouble(str(l, "price")) * c;
            p.put("total_price", money(total));
            products.add(p);
            amount += total;
            count += c;
        }
        String storeId = lines.isEmpty() ? "" : str(lines.get(0), "store_id");
        o.put("id", Integer.parseInt(id));
        o.put("type", type);
        o.put("status", "0");
        o.put("count", count);
        o.put("amount", Math.round(amount * 100) / 100.0);
        o.put("store_id", storeId);
        o.put("products", products);
        o.put("address_id", u.selectedAddress != null ? u.selectedAddress : defaultAddressId(u));
        o.put("created_at", now());
        o.put("is_comment", 0);
        o.put("shipping_no", "");
        synchronized (u.orders) {
            u.orders.add(0, o);
        }
        return o;
    }

    static String defaultAddressId(User u) {
        for (Map<String, Object> a : u.addresses) if ("1".equals(str(a, "is_default"))) return str(a, "id");
        return u.addresses.isEmpty() ? "" : str(u.addresses.get(0), "id");
    }

    static Map<String, Object> order(User u, String id) {
        synchronized (u.orders) {
            for (Map<String, Object> o : u.orders) if (str(o, "id").equals(id)) return o;
        }
        return null;
    }

    // ---------------------------------------------------------------- urls handed out

    String abs(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    String goodsUrl(String id) {
        return base + "/web/goods/" + id;
    }

    String storeUrl(String id) {
        return base + "/web/store/" + id;
    }

    String noteUrl(String id) {
        return base + "/web/note/" + id;
    }

    // ---------------------------------------------------------------- small helpers

    String nextId() {
        return String.valueOf(seq.incrementAndGet());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String money(double d) {
        return String.format("%.2f", d);
    }

    static String str(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v == null) return "";
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return String.valueOf(v);
    }

    static int num(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return v == null ? 0 : (int) Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object o) {
        return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<Map<String, Object>>();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : null;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
