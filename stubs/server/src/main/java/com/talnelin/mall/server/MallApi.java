/*
 * Stand-in for the mall backend's API handlers: one route per endpoint that a code path of the
 * app calls (see shared/gaps/server.md), each working on MallStore. Replies use the app's envelope
 * {ret, data{..., msg}}, or put fields beside ret where the app's bean is flat. Also the plain web
 * pages under /web/ and the chat HTTP endpoints under /chat/chat/.
 */
package com.talnelin.mall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.talnelin.mall.server.MallStore.list;
import static com.talnelin.mall.server.MallStore.map;
import static com.talnelin.mall.server.MallStore.num;
import static com.talnelin.mall.server.MallStore.str;

class MallApi {
    static final String KF_SECRET = "kf-secret-121";
    /** Goods rows per page of a special topic (the seeded topic 7 comes in two pages). */
    private static final int TOPIC_PAGE = 4;
    private static final String[][] STATUS = {{"0", "待付款"}, {"2", "待发货"}, {"3", "待收货"}, {"4", "待评价"}, {"1", "已完成"}, {"5", "已关闭"}};

    private final MallServer srv;
    private final MallStore st;

    MallApi(MallServer srv, MallStore st) {
        this.srv = srv;
        this.st = st;
    }

    // ---------------------------------------------------------------- envelopes

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) out.put(String.valueOf(kv[i]), kv[i + 1]);
        return out;
    }

    /** {ret:0, data:{kv..., msg}} */
    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> data = m(kv);
        if (!data.containsKey("msg")) data.put("msg", "");
        return m("ret", 0, "data", data);
    }

    static Map<String, Object> okData(Object data) {
        return m("ret", 0, "data", data);
    }

    static Map<String, Object> err(int ret, String msg) {
        return m("ret", ret, "data", m("msg", msg));
    }

    private static MallServer.ApiError fail(int ret, String msg) {
        return new MallServer.ApiError(ret, msg);
    }

    private static <T> List<T> page(List<T> all, int offset, int limit) {
        if (offset < 0) offset = 0;
        if (offset >= all.size()) return new ArrayList<>();
        int end = limit <= 0 ? all.size() : Math.min(all.size(), offset + limit);
        return new ArrayList<>(all.subList(offset, end));
    }

    void register() {
        user();
        catalogue();
        cartAndOrders();
        addresses();
        favourites();
        wallet();
        sharing();
        notes();
        promotions();
        upgrade();
        chat();
    }

    // ---------------------------------------------------------------- users

    private static boolean validMobile(String m) {
        return m.matches("1\\d{10}");
    }

    private void verify(String mobile, String code) throws MallServer.ApiError {
        int ret = st.checkCode(mobile, code);
        if (ret == 1009) throw fail(1009, "验证码错误次数过多，请重新获取");
        if (ret != 0) throw fail(1005, "验证码不匹配");
    }

    private Map<String, Object> loginReply(MallStore.User u, String msg) {
        return ok("access_token", st.issueToken(u), "user_id", u.uid, "user_tag", u.tag, "auth_type", 1,
                "site_id", "0", "msg", msg);
    }

    private void user() {
        srv.route("POST", "/v2/user/send_verify_code", r -> {
            String mobile = r.s("mobile");
            if (!validMobile(mobile)) throw fail(1001, "手机号码格式不正确");
            String type = r.s("type");
            boolean exists = st.user(mobile) != null;
            if (type.equals("1") && exists) throw fail(1003, "手机号码已存在");
            if ((type.equals("3") || type.equals("5")) && !exists) throw fail(10001, "用户不存在");
            st.sendCode(mobile);
            return ok("msg", "1".equals(r.s("is_tts")) ? "语音验证码已发送" : "验证码已发送");
        });
        srv.route("POST", "/v3/user/register", r -> {
            String mobile = r.s("mobile");
            if (!validMobile(mobile)) throw fail(1001, "手机号码格式不正确");
            if (st.user(mobile) != null) throw fail(1003, "手机号码已存在");
            verify(mobile, r.s("captcha"));
            MallStore.User u = st.createUser(mobile, r.s("password"), r.s("nickname"));
            return loginReply(u, "注册成功");
        });
        srv.route("POST", "/v3/user/login", r -> {
            MallStore.User u = st.user(r.s("mobile"));
            if (u == null) throw fail(10001, "用户不存在");
            if (!MallStore.passwordMatches(u, r.s("password"))) throw fail(41001, "手机号或密码错误");
            return loginReply(u, "登录成功");
        });
        srv.route("POST", "/v3/user/logout", r -> {     // the token stops working; the app is a guest again
            st.tokens.remove(r.s("access_token"));
            return ok("access_token", "", "user_id", "", "user_tag", "", "auth_type", 0);
        });
        srv.route("POST", "/v3/user/login/otp", r -> {
            MallStore.User u = st.user(r.s("mobile"));
            if (u == null) throw fail(10001, "用户不存在");
            verify(u.mobile, r.s("captcha"));
            return loginReply(u, "登录成功");
        });
        // third-party login: a known binding logs in, else the app must bind a phone (41003)
        srv.route("POST", "/v3/user/(weixin|qq|weibo)/oauth", r -> {
            String key = r.g[1] + ":" + r.s("openid");
            for (MallStore.User u : st.users.values()) if (u.bindings.containsKey(key)) return loginReply(u, "登录成功");
            throw fail(41003, "请先绑定手机号");
        });
        srv.route("POST", "/v3/user/bind_mobile", r -> {
            String mobile = r.s("mobile");
            if (!validMobile(mobile)) throw fail(1001, "手机号码格式不正确");
            verify(mobile, r.s("captcha"));
            MallStore.User u = st.user(mobile);
            if (u == null) u = st.createUser(mobile, r.s("password"), r.s("nickname"));
            u.bindings.put(r.s("bind_type") + ":" + r.s("bind_id"), r.s("bind_hash"));
            return loginReply(u, "绑定成功");
        });
        srv.route("POST", "/v1/user/bind_mobile", r -> {
            String mobile = r.s("mobile");
            if (!validMobile(mobile)) throw fail(1001, "手机号码格式不正确");
            verify(mobile, r.s("verify_code"));
            MallStore.User u = st.user(mobile);
            if (u == null) u = st.createUser(mobile, "", "");
            if (!r.s("login_code").isEmpty()) u.bindings.put("login_code:" + r.s("login_code"), "");
            return loginReply(u, "绑定成功");
        });
        srv.route("POST", "/v1/user/change_mobile", r -> {
            MallStore.User u = r.login();
            String mobile = r.s("mobile");
            if (!validMobile(mobile)) throw fail(1001, "手机号码格式不正确");
            if (st.user(mobile) != null) throw fail(1003, "手机号码已存在");
            verify(mobile, r.s("verify_code"));
            synchronized (st) {
                st.users.remove(u.mobile);
                u.mobile = mobile;
                st.users.put(mobile, u);
            }
            return ok("msg", "手机号已修改");
        });
        srv.route("POST", "/v1/user/mobile_put_pwd", r -> {
            MallStore.User u = st.user(r.s("mobile"));
            if (u == null) throw fail(10001, "用户不存在");
            if (r.s("password").isEmpty()) throw fail(1002, "密码格式不正确");
            verify(u.mobile, r.s("verify_code"));
            u.password = r.s("password").toLowerCase();
            return loginReply(u, "密码已重置");
        });
        srv.route("POST", "/v1/user/profile", r -> {
            MallStore.User u = r.login();
            return ok("uid", u.uid, "nickname", u.nickname, "avatar", avatar(u), "is_default_avatar", u.avatar.isEmpty() ? "1" : "0",
                    "mobile", u.mobile, "user_tag", u.tag, "unicoin", u.unicoin);
        });
        srv.route("POST", "/v1/user/profile_update", r -> {
            MallStore.User u = r.login();
            String field = r.s("field"), value = r.s("value");
            if (field.equals("nickname")) {
                if (value.isEmpty()) throw fail(102, "昵称不能为空");
                u.nickname = value;
            } else if (field.equals("avatar")) {
                if (!st.uploads.containsKey(value)) throw fail(40002, "该数据无效");
                u.avatar = st.base + "/img/upload/" + value + ".png";
            } else if (!field.equals("sex") && !field.equals("location")) {
                throw fail(102, "参数无效");
            }
            return ok("msg", "修改成功");
        });
        srv.route("POST", "/v1/user/bind_user", r -> {
            MallStore.User u = r.login();
            if (r.s("type").isEmpty() || r.s("data").isEmpty()) throw fail(1008, "第三方绑定用户失败");
            String openid = "";
            try {
                JsonObject o = new JsonParser().parse(r.s("data")).getAsJsonObject();
                if (o.has("openid")) openid = o.get("openid").getAsString();
            } catch (Exception ignored) {
                // the OAuth map may come in any shape; the binding keeps the raw data
            }
            u.bindings.put(r.s("type") + ":" + openid, r.s("data"));
            return ok("msg", "绑定成功");
        });
        srv.route("POST", "/v3/update_device_token", r -> {
            r.login().deviceToken = r.s("token");
            return ok();
        });
        srv.route("POST", "/v2.3/service/gdt_activation", r -> ok());
        srv.route("POST", "/v2.3/popupgift", r -> ok("jump_url", "", "bg_image", st.abs("/img/gift/bg.png"),
                "close_image", st.abs("/img/gift/close.png"), "url", ""));
        srv.route("POST", "/v2.3/feedback", r -> {
            MallStore.User u = r.login();
            if (r.s("content").isEmpty()) throw fail(102, "反馈内容不能为空");
            st.feedback.add(m("uid", u.uid, "content", r.s("content"), "channel", r.s("channel"), "version", r.s("version")));
            return ok("msg", "感谢您的反馈");
        });
        srv.route("GET", "/v3/custommenu", r -> okData(m("block", menu(r.user()))));
        // messages
        srv.route("POST", "/v2/user/getmessage", r -> {
            MallStore.User u = r.login();
            String type = "1".equals(r.s("is_get_bonus_msgs")) ? "bonus" : r.s("type");
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (u.messages) {
                for (Map<String, Object> msg : u.messages)
                    if (type.isEmpty() || type.equals("all") || type.equals(str(msg, "kind"))) out.add(msg);
            }
            return ok("message", page(out, r.i("offset", 0), r.i("limit", 0)), "buttonText", "立即查看",
                    "url", st.base + "/web/coupon/list");
        });
        srv.route("POST", "/v2/user/change_msg_status", r -> {
            Map<String, Object> msg = message(r.login(), r.s("message_id"));
            msg.put("status", 1);
            return ok();
        });
        srv.route("POST", "/v3/user/get_alert_message", r -> {
            MallStore.User u = r.login();
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (u.messages) {
                for (Map<String, Object> msg : u.messages) {
                    if ("bonus".equals(str(msg, "kind")) && Boolean.FALSE.equals(msg.get("popped"))) {
                        msg.put("popped", true);
                        out.add(m("message_id", msg.get("message_id"), "bonus_msg", msg.get("bonus_msg")));
                    }
                }
            }
            return ok("message", out, "buttonText", "立即查看", "url", st.base + "/web/coupon/list");
        });
        srv.route("POST", "/v2.3/user/get_(traces|log|coupon)_detail", r -> {
            Map<String, Object> msg = message(r.login(), r.s("id"));
            if (!msg.containsKey("bonus_msg")) throw fail(40002, "该数据无效");
            return ok("bonus_detil", m("bonus_msg", msg.get("bonus_msg"), "bonus_price", msg.get("bonus_price"), "bonus_type", 1,
                    "can_donate", Boolean.TRUE.equals(msg.get("donated")) ? 0 : 1, "content", msg.get("content"), "count", "1",
                    "start_time", msg.get("created_at"), "end_time", "2099-12-31 23:59:59", "from", "示例商城",
                    "rule", "全场通用", "url", st.base + "/web/coupon/list"));
        });
        srv.route("POST", "/v2/user/donation", r -> {
            MallStore.User u = r.login();
            Map<String, Object> msg = message(u, r.s("id"));
            if (!msg.containsKey("bonus_msg") || Boolean.TRUE.equals(msg.get("donated"))) throw fail(40002, "该红包不能赠送");
            MallStore.User to = st.user(r.s("mobile_number"));
            if (to == null) throw fail(10001, "用户不存在");
            if (to == u) throw fail(102, "不能赠送给自己");
            msg.put("donated", true);
            Map<String, Object> copy = st.addMessage(to, "bonus", str(msg, "title"), str(msg, "content"), str(msg, "url"), true);
            copy.put("bonus_price", msg.get("bonus_price"));
            return ok("msg", "赠送成功");
        });
    }

    private Map<String, Object> message(MallStore.User u, String id) throws MallServer.ApiError {
        synchronized (u.messages) {
            for (Map<String, Object> msg : u.messages) if (str(msg, "message_id").equals(id)) return msg;
        }
        throw fail(40002, "该数据无效");
    }

    private String avatar(MallStore.User u) {
        return u.avatar.isEmpty() ? st.abs("/img/avatar/default.png") : u.avatar;
    }

    private List<Object> menu(MallStore.User u) {
        List<Object> blocks = new ArrayList<>();
        Map<String, Object> info = m("avatar", u == null ? st.abs("/img/avatar/default.png") : avatar(u),
                "nickname", u == null ? "未登录" : u.nickname, "is_default_avatar", u == null || u.avatar.isEmpty() ? 1 : 0,
                "set_ico", st.abs("/img/icon/set.png"), "qr_ico", st.abs("/img/icon/qr.png"),
                "share_num", 0, "children_num", 0, "unicoin", u == null ? 0 : u.unicoin,
                "money", u == null ? "0.00" : MallStore.money(u.balance), "share_num_url", st.base + "/web/help/earnMember");
        blocks.add(m("type", "user-info", "item_num", 1, "items", Collections.singletonList(info)));
        List<Object> orderItems = new ArrayList<>();
        for (String[] s : STATUS) {
            if (s[0].equals("1") || s[0].equals("5")) continue;
            int n = 0;
            if (u != null) synchronized (u.orders) {
                for (Map<String, Object> o : u.orders) if (s[0].equals(str(o, "status"))) n++;
            }
            orderItems.add(m("name", s[1], "icon", st.abs("/img/icon/order" + s[0] + ".png"), "num", String.valueOf(n),
                    "url", st.base + "/web/order?status=" + s[0], "name_color", "#666666"));
        }
        orderItems.add(m("name", "全部订单", "icon", st.abs("/img/icon/orders.png"), "num", "0", "url", st.base + "/web/order?spm=9.5.1", "arrow", 1,
                "name_color", "#333333"));
        blocks.add(m("type", "order-info", "item_num", orderItems.size(), "items", orderItems));
        blocks.add(m("type", "line", "item_num", 1, "items", Collections.singletonList(m("color", "#F5F5F5", "height", "10", "line_height", 10))));
        String uid = u == null ? "0" : u.uid;
        Object[][] rows = {{"我的收藏", "/web/storeCollect/"}, {"收货地址", "/web/address?trace_data=menu&position=1"},
                {"我的钱包", "/web/rechange"}, {"意见反馈", "/web/feedback"},
                {"联系客服", "/web/client?orgid=1001&offiName=%E5%AE%98%E6%96%B9%E5%AE%A2%E6%9C%8D&site_id=0&uid=" + uid}};
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < rows.length; i++)
            items.add(m("id", i + 1, "name", rows[i][0], "icon", st.abs("/img/icon/menu" + i + ".png"), "url", st.base + rows[i][1],
                    "arrow", 1, "name_color", "#333333", "color", "#FFFFFF", "intro", "", "newInfo", 0,
                    "line_color", "#EEEEEE", "line_height", 1));
        blocks.add(m("type", "verticle-list", "item_num", items.size(), "items", items));
        return blocks;
    }

    // ---------------------------------------------------------------- catalogue

    /** One goods as every list bean of the app reads it (search, category, store, home card, cart recommendations). */
    private Map<String, Object> card(Map<String, Object> g) {
        String id = str(g, "id"), url = st.goodsUrl(id), img = st.abs(str(g, "image"));
        return m("id", id, "goods_id", id, "name", str(g, "name"), "title", str(g, "name"), "goods_name", str(g, "name"),
                "img", img, "image", img, "goods_img", img, "goods_image", img,
                "price", str(g, "price"), "market_price", str(g, "market_price"), "origin_price", str(g, "market_price"),
                "fencheng", str(g, "rebate"), "rebate", str(g, "rebate"), "rebate1_amount", str(g, "rebate"), "goods_earnings", str(g, "rebate"),
                "url", url, "goodsurl", url, "goods_url", url, "url_type", "h5", "site_id", str(g, "store_id"), "stock", num(g, "stock"),
                "is_jd", 0, "is_free_shipping", 1, "is_cross_border", 0, "type", 3, "intro", str(g, "intro"),
                "label_details", g.getOrDefault("labels", new ArrayList<>()), "trace", m("data_str", "goods_" + id),
                "config", m("width", 750, "height", 750, "price", str(g, "price"), "market_price", str(g, "market_price"), "rebate", str(g, "rebate")));
    }

    private List<Map<String, Object>> search(String keyword, String storeId, String cateId, int type, int sort) {
        List<Map<String, Object>> out = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim().toLowerCase();
        for (Map<String, Object> g : st.goods) {
            if (!k.isEmpty() && !str(g, "name").toLowerCase().contains(k) && !str(g, "intro").toLowerCase().contains(k)) continue;
            if (!storeId.isEmpty() && st.store(storeId) != null && !storeId.equals(str(g, "store_id"))) continue;
            if (!cateId.isEmpty() && !cateId.equals("0") && !cateId.equals(str(g, "cate_id"))) continue;
            out.add(g);
        }
        // the app's sort tabs: type 1 新品 (newest, the highest id), 2 收益 (rebate), 3 价格, 4 销量; sort 2 ascending, else descending
        Comparator<Map<String, Object>> c = null;
        if (type == 1) c = Comparator.comparingInt(g -> Integer.parseInt(str(g, "id")));
        else if (type == 2) c = Comparator.comparingDouble(g -> Double.parseDouble(str(g, "rebate")));
        else if (type == 3) c = Comparator.comparingDouble(g -> Double.parseDouble(str(g, "price")));
        else if (type == 4) c = Comparator.comparingInt(g -> num(g, "sales"));
        if (c != null) out.sort(sort == 2 ? c : c.reversed());
        return out;
    }

    private List<Map<String, Object>> cards(List<Map<String, Object>> goods) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : goods) out.add(card(g));
        return out;
    }

    private List<Map<String, Object>> catesOf(List<Map<String, Object>> goods) {
        Set<String> ids = new LinkedHashSet<>();
        for (Map<String, Object> g : goods) ids.add(str(g, "cate_id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> c = st.category(id);
            if (c != null) out.add(m("id", id, "name", str(c, "name"), "title", str(c, "name"), "icon", st.abs(str(c, "image")),
                    "trace", m("data_str", "cate_" + id)));
        }
        return out;
    }

    private Map<String, Object> goodsList(List<Map<String, Object>> all, int offset, int limit, String cateName) {
        return ok("list", cards(page(all, offset, limit)), "_count", all.size(), "cate_name", cateName,
                "cate", catesOf(all), "categories", catesOf(all), "goods", cards(page(all, offset, limit)));
    }

    private Map<String, Object> storeEntry(Map<String, Object> s, MallStore.User u) {
        String id = str(s, "id");
        List<Map<String, Object>> goods = search("", id, "", 0, 0);
        List<Map<String, Object>> showcase = new ArrayList<>();
        for (Map<String, Object> g : page(goods, 0, 3))
            showcase.add(m("goods_id", str(g, "id"), "showcase_img", st.abs(str(g, "image")), "showcase_name", str(g, "name"),
                    "showcase_url", st.goodsUrl(str(g, "id"))));
        return m("store_id", id, "store_name", str(s, "name"), "store_logo", st.abs(str(s, "logo")), "store_intro", str(s, "intro"),
                "intro", str(s, "intro"), "property", "", "store_url", st.storeUrl(id), "goods_num", goods.size(), "follow_num", followers(id),
                "subscribe", u != null && u.favStores.contains(id), "subscribe_url", subscribeUrl(id, true),
                "unsubscribe_url", subscribeUrl(id, false), "showcase", showcase);
    }

    private int followers(String storeId) {
        int n = 0;
        for (MallStore.User u : st.users.values()) if (u.favStores.contains(storeId)) n++;
        return n;
    }

    private String subscribeUrl(String storeId, boolean on) {
        return st.base + "/api/v2.3/user_site/" + (on ? "subscribe/" : "unsubscribe/") + storeId;
    }

    private String chatUrl(Map<String, Object> s) {
        return st.base + "/web/client?orgid=" + str(s, "org_id") + "&offiName=" + urlEncode(str(s, "name")) + "&site_id=" + str(s, "id")
                + "&chat_params=site_" + str(s, "id");
    }

    private static String urlEncode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void catalogue() {
        // home page: categories, then each category's blocks (cover banner, header, one goods card per block)
        srv.route("GET", "/v3/card/cate", r -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> h : st.home) items.add(m("id", str(h, "id"), "title", str(h, "title"), "name", str(h, "title"), "type", 0));
            return okData(m("block", Collections.singletonList(m("type", "card-cate", "items", items)), "msg", ""));
        });
        srv.route("GET", "/v3/card", r -> {
            List<Map<String, Object>> blocks = "find".equals(r.s("zone")) ? findBlocks() : homeBlocks(r.s("cate"));
            int offset = r.i("offset", 0), limit = r.i("limit", 10);
            Map<String, Object> out = okData(m("block", page(blocks, offset, limit), "msg", ""));
            out.put("pagination", m("limit", limit, "offset", offset, "_count", blocks.size(), "_limit", limit, "_offset", String.valueOf(offset)));
            out.put("now_time", System.currentTimeMillis() / 1000);
            return out;
        });
        srv.route("GET", "/v2.3/search_hot", r -> {
            List<Object> hot = new ArrayList<>();
            for (String k : st.hotKeywords) hot.add(m("word", k, "url", "", "trace", m("data_str", "hot_" + k)));
            return ok("official", "全场包邮，七天无理由退货", "hot_keywords", hot, "operate_keywords", st.hotKeywords,
                    "default_keyword", st.hotKeywords.isEmpty() ? "" : st.hotKeywords.get(0), "url", "");
        });
        srv.route("POST", "/v2.3/search/goodsList", r -> {
            List<String> words = new ArrayList<>();
            for (Map<String, Object> g : search(r.s("keyword"), "", "", 0, 0)) words.add(str(g, "name"));
            return ok("words", words);
        });
        srv.route("POST", "/v2.3/search/goods", r -> {
            String storeId = r.s("storeid");
            List<Map<String, Object>> all = search(r.s("keyword"), storeId, r.s("cate_id"), r.i("type", 1), r.i("sort", 1));
            return goodsList(all, r.i("offset", 0), r.i("limit", 10), r.s("keyword"));
        });
        srv.route("GET", "/v2.3/search/goods", r -> {
            List<Map<String, Object>> all = search(r.s("keyword"), r.s("storeid"), r.s("cate_id"), r.i("type", 1), r.i("sort", 1));
            return goodsList(all, r.i("offset", 0), r.i("limit", 10), "");
        });
        srv.route("POST", "/v1/search", r -> goodsList(search(r.s("keyword"), "", "", 0, 0), 0, r.i("limit", 20), r.s("keyword")));
        srv.route("POST", "/v2.3/search/store", r -> {
            String k = r.s("keyword").toLowerCase();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> s : st.stores)
                if (k.isEmpty() || str(s, "name").toLowerCase().contains(k) || str(s, "intro").toLowerCase().contains(k))
                    out.add(storeEntry(s, r.user()));
            return ok("store", page(out, r.i("offset", 0), r.i("limit", 10)), "_count", out.size());
        });
        // categories
        srv.route("POST", "/v2.3/category_group", r -> {
            String cateId = r.s("cate_id");
            if (cateId.isEmpty()) {
                List<Object> cats = new ArrayList<>();
                for (Map<String, Object> c : st.categories)
                    cats.add(m("id", str(c, "id"), "name", str(c, "name"), "url", st.base + "/web/category2/" + str(c, "id")));
                return ok("category", cats);
            }
            Map<String, Object> c = st.category(cateId);
            if (c == null) throw fail(40002, "分类不存在");
            List<Object> children = new ArrayList<>();
            for (Map<String, Object> s : st.stores) {
                List<Map<String, Object>> gs = search("", str(s, "id"), cateId, 0, 0);
                List<Map<String, Object>> links = cards(gs);
                for (Map<String, Object> l : links) l.put("type", 0); // CateListAdapter: 0 = a goods link row
                if (!gs.isEmpty()) children.add(m("id", str(s, "id"), "name", str(s, "name"), "list", links));
            }
            List<Map<String, Object>> gs = search("", "", cateId, 0, 0);
            List<Object> banner = new ArrayList<>();
            if (!gs.isEmpty())
                banner.add(m("image", st.abs(str(gs.get(0), "image")), "title", str(gs.get(0), "name"), "url", st.goodsUrl(str(gs.get(0), "id")), "height", 200));
            return ok("banner", banner, "children", children);
        });
        srv.route("POST", "/v2/newpage/new/category", r -> {
            List<Object> cats = new ArrayList<>();
            for (Map<String, Object> c : st.categories) {
                List<Object> child = new ArrayList<>();
                for (Map<String, Object> g : search("", "", str(c, "id"), 0, 0))
                    child.add(m("id", str(g, "id"), "name", str(g, "name"), "icon", st.abs(str(g, "image")), "image", st.abs(str(g, "image")),
                            "url", st.goodsUrl(str(g, "id"))));
                cats.add(m("id", str(c, "id"), "name", str(c, "name"), "intro", str(c, "name") + "精选", "icon", st.abs(str(c, "image")),
                        "url", st.base + "/web/category2/" + str(c, "id"), "child", child));
            }
            return ok("category", cats);
        });
        srv.route("POST", "/v2/newpage/cate/child", r -> {
            Map<String, Object> c = st.category(r.s("cateid"));
            if (c == null) throw fail(40002, "分类不存在");
            List<Map<String, Object>> gs = search("", "", str(c, "id"), 0, 0);
            List<Object> sites = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            for (Map<String, Object> g : gs) {
                Map<String, Object> s = st.store(str(g, "store_id"));
                if (s != null && seen.add(str(s, "id")))
                    sites.add(m("name", str(s, "name"), "logo", st.abs(str(s, "logo")), "url", st.storeUrl(str(s, "id"))));
            }
            return ok("catename", str(c, "name"), "cate", catesOf(gs), "site", sites);
        });
        srv.route("POST", "/v2/newpage/goodscate", r -> {
            Map<String, Object> c = st.category(r.s("cateid"));
            if (c == null) throw fail(40002, "分类不存在");
            List<Map<String, Object>> all = search("", "", str(c, "id"), r.i("type", 1), r.i("sort", 1));
            return goodsList(all, r.i("offset", 0), r.i("limit", 20), str(c, "name"));
        });
        // stores
        srv.route("POST", "/v2/store/(\\w+)", r -> {
            Map<String, Object> s = st.store(r.g[1]);
            if (s == null) throw fail(2001, "商家不存在");
            MallStore.User u = r.user();
            String id = str(s, "id");
            List<Object> ads = new ArrayList<>();
            for (Map<String, Object> g : page(search("", id, "", 4, 0), 0, 2))
                ads.add(m("title", str(g, "name"), "image", st.abs(str(g, "image")), "url", st.goodsUrl(str(g, "id")), "duration", 3));
            Map<String, Object> store = m("id", id, "name", str(s, "name"), "logo", st.abs(str(s, "logo")), "background", st.abs(str(s, "background")),
                    "media", "", "banner_ads", ads, "url", st.storeUrl(id), "hasmsg", 0, "orgId", str(s, "org_id"),
                    "friend_url", st.storeUrl(id) + "?share=1", "chat_url", chatUrl(s), "icon_html", "", "coupon", new ArrayList<>());
            return ok("store", store, "subscribe", m("is_subscribed", u != null && u.favStores.contains(id),
                    "subscribe_url", subscribeUrl(id, true), "unsubscribe_url", subscribeUrl(id, false)),
                    "server", m("orgid", str(s, "org_id"), "uid", u == null ? "" : u.uid, "site_id", id));
        });
        srv.route("GET", "/v2.3/site_categories", r -> {
            List<Map<String, Object>> cats = catesOf(search("", r.s("site_id"), "", 0, 0));
            cats.add(0, m("id", "0", "title", "全部", "name", "全部"));
            return okData(cats);
        });
        // goods detail (the same reply serves the new GoodsNewBean and the legacy ShopBean)
        srv.route("POST", "/v3/goods/(\\w+)", r -> {
            Map<String, Object> g = st.goods(r.g[1]);
            if (g == null) throw fail(9050, "商品不存在");
            return okData(goodsDetail(g, r.user()));
        });
        srv.route("GET", "/v3/jd_goods_check_stock/(\\w+)", r -> {
            Map<String, Object> g = st.goods(r.g[1]);
            if (g == null) throw fail(9050, "商品不存在");
            int stock = num(g, "stock");
            Map<String, Object> out = m("ret", 0, "goods_stock", stock, "goods_stock_str", stock > 0 ? "有货" : "无货", "service_jd", "",
                    "user_address", m("province", r.s("province"), "province_name", st.region(r.s("province")), "city", r.s("city"),
                            "city_name", st.region(r.s("city")), "district", r.s("district"), "district_name", st.region(r.s("district")), "town", ""));
            out.put("data", m("msg", ""));
            return out;
        });
        srv.route("GET", "/v2.3/comment", r -> {
            if (st.goods(r.s("goods_id")) == null) throw fail(9050, "商品不存在");
            List<Map<String, Object>> cs = st.goodsComments.get(r.s("goods_id"));
            return ok("comments", cs == null ? new ArrayList<>() : cs);
        });
    }

    private List<Map<String, Object>> homeBlocks(String cate) {
        Map<String, Object> h = st.home.isEmpty() ? null : st.home.get(0);
        for (Map<String, Object> x : st.home) if (str(x, "id").equals(cate)) h = x;
        List<Map<String, Object>> blocks = new ArrayList<>();
        if (h == null) return blocks;
        List<Object> banners = new ArrayList<>();
        for (Object id : (List<?>) h.get("banners")) {
            Map<String, Object> g = st.goods(String.valueOf(id));
            if (g != null) banners.add(m("id", str(g, "id"), "title", str(g, "name"), "image", st.abs(str(g, "image")),
                    "url", st.goodsUrl(str(g, "id")), "url_type", "h5", "type", 1, "coordinate", "banner_" + str(g, "id"), "width", 750, "height", 360));
        }
        blocks.add(m("type", "cover", "items", banners));
        Map<String, Object> rush = map(h.get("rush"));
        if (rush != null) blocks.add(rushBlock(rush));
        // TitleHolder shows the title only for a block with "more"; an empty more title hides the link
        blocks.add(m("type", "header", "title", str(h, "title") + "精选", "desc", "", "url", "", "items", new ArrayList<>(),
                "more", m("title", "", "url", "", "url_type", "h5")));
        for (Object id : (List<?>) h.get("goods")) {
            Map<String, Object> g = st.goods(String.valueOf(id));
            if (g != null) blocks.add(m("type", "card-flat", "items", Collections.singletonList(card(g))));
        }
        return blocks;
    }

    /**
     * The home's flash-sale block (DiscoverAdapter "triangle"): the running rush slot's countdown with its title and goods
     * images, which open the rush screen (native "promotion"), and the seeded image links under it (share-to-earn is
     * native "activity", a special topic a /web/topic/ link).
     */
    private Map<String, Object> rushBlock(Map<String, Object> rush) {
        long now = System.currentTimeMillis() / 1000;
        List<Object> slots = new ArrayList<>();
        Map<String, Object> g = st.goods(str(rush, "goods"));
        synchronized (st.rushSlots) {
            for (Map<String, Object> s : st.rushSlots) {
                long[] span = slotSpan(s, now);
                if (now >= span[0] && now < span[1]) slots.add(m("end_time", span[1],
                        "image1", m("image", st.abs(str(rush, "image")), "title", str(rush, "title"), "url", "promotion", "url_type", "native", "coordinate", "rush_title"),
                        "image2", m("image", st.abs(str(g, "image")), "title", str(g, "name"), "url", "promotion", "url_type", "native", "coordinate", "rush_goods")));
            }
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> it : list(rush.get("items")))
            items.add(m("title", str(it, "title"), "image", st.abs(str(it, "image")), "url", "native".equals(str(it, "url_type")) ? str(it, "url") : st.abs(str(it, "url")),
                    "url_type", str(it, "url_type"), "coordinate", "rush_item_" + items.size()));
        return m("type", "triangle", "title", str(rush, "title"), "now_time", now, "limitedtime", slots, "items", items);
    }

    private List<Map<String, Object>> findBlocks() {
        List<Map<String, Object>> blocks = new ArrayList<>();
        List<Object> banners = new ArrayList<>();
        for (Object id : (List<?>) st.find.get("banners")) {
            Map<String, Object> g = st.goods(String.valueOf(id));
            if (g != null) banners.add(m("id", str(g, "id"), "title", str(g, "name"), "image", st.abs(str(g, "image")),
                    "url", st.goodsUrl(str(g, "id")), "url_type", "h5", "type", 1, "trace", m("data_str", "banner_" + str(g, "id")),
                    "config", m("width", 750, "height", 360)));
        }
        blocks.add(m("type", "card-scroll", "items", banners));
        for (Object id : (List<?>) st.find.get("notes")) {
            Map<String, Object> n = st.note(String.valueOf(id));
            if (n == null) continue;
            Map<String, Object> item = m("id", str(n, "id"), "title", str(n, "title"), "name", str(n, "title"), "image", st.abs(str(n, "cover")),
                    "content", str(n, "content"), "intro", str(n, "content"), "url", st.noteUrl(str(n, "id")), "url_type", "h5", "type", 5, "trace", m("data_str", "note_" + str(n, "id")),
                    "config", m("width", 750, "height", 420, "share_count", String.valueOf(num(n, "share_count"))));
            blocks.add(m("type", "card-flat", "items", Collections.singletonList(item)));
        }
        return blocks;
    }

    private Map<String, Object> goodsDetail(Map<String, Object> g, MallStore.User u) {
        String id = str(g, "id");
        Map<String, Object> s = st.store(str(g, "store_id"));
        String img = st.abs(str(g, "image"));
        List<Object> skus = new ArrayList<>();
        List<Object> attrValues = new ArrayList<>();
        for (Map<String, Object> k : list(g.get("skus"))) {
            attrValues.add(str(k, "attr"));
            skus.add(m("id", str(k, "id"), "price", str(k, "price"), "now_price", str(k, "price"), "stock", num(k, "stock"), "weight", "0.5",
                    "attr_desc", str(k, "attr"), "attributes", Collections.singletonList(m("key", "规格", "value", str(k, "attr"))),
                    "goods_unicoin", 0, "image_url", img));
        }
        Map<String, Object> storeBlock = m("id", str(s, "id"), "name", str(s, "name"), "image", st.abs(str(s, "logo")), "url", st.storeUrl(str(s, "id")),
                "hasmsg", 0, "org_id", str(s, "org_id"), "chat_url", chatUrl(s), "product_count", search("", str(s, "id"), "", 0, 0).size(),
                "is_subscribed", u != null && u.favStores.contains(str(s, "id")), "subscribed_count", followers(str(s, "id")),
                "service", m("hasmsg", 0, "org_id", str(s, "org_id"), "chat_url", chatUrl(s)));
        // GoodsNewFirstFragment adds the banner and name rows itself; the price shows in the html block
        String html = "<html><body><p class=\"price\">¥" + str(g, "price") + " <s>¥" + str(g, "market_price") + "</s></p><p>" + str(g, "intro")
                + "</p><img src=\"" + img + "\" width=\"100%\"/></body></html>";
        List<Object> blocks = Arrays.<Object>asList(
                m("type", "line", "items", Collections.singletonList(m("height", 10, "color", "#F5F5F5"))),
                m("type", "store", "items", Collections.singletonList(storeBlock)),
                m("type", "html", "items", Collections.singletonList(m("html_info", html))));
        Map<String, Object> share = m("type", "goods", "id", id, "url", st.goodsUrl(id), "title", str(g, "name"), "content", str(g, "intro"),
                "image", img, "friend_url", st.goodsUrl(id));
        // GoodsActivity's promotion block: a rush goods is a one-yuan goods
        Map<String, Object> promo = map(g.get("promotion"));
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> oneyuan = promo == null ? null : m("started_at", now - 3600, "expired_at", now + 86400, "now_time", now,
                "unicoin", 0, "consume", 0, "title", "如何赚取益币", "url", st.base + "/web/help/how_to_earn_unicoin");
        return m("id", id, "site_id", str(g, "store_id"), "name", str(g, "name"), "catalog_id", str(g, "cate_id"), "market_price", str(g, "market_price"),
                "price", str(g, "price"), "stock", num(g, "stock"), "weight", "0.5", "intro", str(g, "intro"), "desc", str(g, "intro"), "image", img,
                "image_id", id, "status", "1", "url", st.goodsUrl(id), "share_url", st.goodsUrl(id) + "?share_data=" + urlEncode(MallServer.GSON.toJson(share)),
                "free_shipping", true, "is_free_shipping", 1, "subsidy_des", "", "is_oneyuan", promo == null ? 0 : 1, "oneyuanitem", oneyuan,
                "rebate", str(g, "rebate"), "is_collect", u != null && u.favGoods.contains(id), "user_unicoin", u == null ? 0 : u.unicoin,
                "goods_unicoin", 0, "sharecoins", "5", "title", str(g, "name"), "notice", "", "album", "", "is_welfare", false, "is_jd", 0,
                "is_cross_border", "0", "shipping_address", "上海", "sn", "SN" + id, "banners", Collections.singletonList(m("image", img)),
                "categories", Collections.singletonList(m("id", str(g, "cate_id"), "name", str(st.category(str(g, "cate_id")), "name"))),
                "attribute_set", attrValues.isEmpty() ? new ArrayList<>() : Collections.singletonList(m("key", "规格", "value", attrValues)),
                "sku", skus, "sku_images", Collections.singletonList(m("image", img)), "label_details", new ArrayList<>(),
                "details_img", Collections.singletonList(img), "block", blocks, "share_data", share, "orgId", str(s, "org_id"),
                "hasmsg", 0, "chat_url", chatUrl(s),
                "store", m("id", str(s, "id"), "status", "1", "name", str(s, "name"), "intro", str(s, "intro"), "image", st.abs(str(s, "logo")),
                        "url", st.storeUrl(str(s, "id")), "is_subscribed", u != null && u.favStores.contains(str(s, "id"))),
                "msg", "");
    }

    // ---------------------------------------------------------------- cart, checkout, orders

    private int cartCount(MallStore.User u) {
        int n = 0;
        synchronized (u.cart) {
            for (Map<String, Object> l : u.cart) n += num(l, "count");
        }
        return n;
    }

    private Map<String, Object> line(MallStore.User u, String id) throws MallServer.ApiError {
        synchronized (u.cart) {
            for (Map<String, Object> l : u.cart) if (str(l, "id").equals(id)) return l;
            for (Map<String, Object> l : u.cart) if (str(l, "product_id").equals(id)) return l;
        }
        throw fail(40002, "购物车中没有该商品");
    }

    private Map<String, Object> checkGoods(String goodsId, String skuId, int count) throws MallServer.ApiError {
        Map<String, Object> g = st.goods(goodsId);
        if (g == null) throw fail(9050, "商品不存在");
        boolean hasSku = !list(g.get("skus")).isEmpty();
        if (hasSku && skuId.isEmpty()) throw fail(9062, "请选择商品规格");
        if (!skuId.isEmpty() && MallStore.sku(g, skuId) == null) throw fail(9051, "商品规格不存在");
        if (count <= 0) throw fail(102, "数量无效");
        if (st.stockOf(g, skuId) < count) throw fail(9060, "商品库存不足");
        return g;
    }

    private String orderStatusName(String status) {
        for (String[] s : STATUS) if (s[0].equals(status)) return s[1];
        return "";
    }

    private Map<String, Object> orderView(Map<String, Object> o) {
        String id = str(o, "id"), status = str(o, "status");
        Map<String, Object> s = st.store(str(o, "store_id"));
        List<Object> products = new ArrayList<>();
        for (Map<String, Object> p : list(o.get("products"))) {
            String sku = str(p, "sku_id");
            products.add(m("id", Integer.parseInt(str(p, "product_id")), "name", str(p, "name"), "image", str(p, "image"), "price", str(p, "price"),
                    "count", num(p, "count"), "amount", Double.parseDouble(str(p, "total_price")), "total_price", str(p, "total_price"),
                    "attr_desc", str(p, "attr_desc"), "sku_id", sku.isEmpty() ? 0 : Integer.parseInt(sku), "url", str(p, "url"),
                    "order_id", Integer.parseInt(id), "order_url", st.base + "/web/order/detail/" + id, "goods_status", 1, "refund_status", 0,
                    "refund_status_name", "", "share_url", str(p, "url"), "order_goods_id", str(p, "order_goods_id")));
        }
        boolean commentable = (status.equals("4") || status.equals("1")) && num(o, "is_comment") == 0;
        return m("id", Integer.parseInt(id), "status", status, "status_name", orderStatusName(status), "type", "groupbuy".equals(o.get("type")) ? 2 : 1,
                "count", num(o, "count"), "amount", o.get("amount"), "shipping_no", str(o, "shipping_no"), "is_comment", num(o, "is_comment"),
                "order_url", st.base + "/web/order/detail/" + id, "logistics_url", st.base + "/web/order/logistics/" + id,
                "comment_url", commentable ? st.base + "/web/order/comment/" + id : "", "order_share_url", "",
                "created_at", str(o, "created_at"),
                "store", m("id", str(s, "id"), "order_id", Integer.parseInt(id), "status_name", orderStatusName(status), "image", st.abs(str(s, "logo")),
                        "name", str(s, "name"), "url", st.storeUrl(str(s, "id"))),
                "products", products);
    }

    /** The app sends sku_id "0" (or nothing) for goods without specifications. */
    private static String skuOf(String s) {
        return s == null || s.equals("0") ? "" : s;
    }

    /** Items of a checkout: items[i][product_id|sku_id|count], or type_data. */
    private List<String[]> checkoutItems(MallServer.Req r) {
        List<String[]> items = new ArrayList<>();
        for (int i = 0; r.p.containsKey("items[" + i + "][product_id]"); i++)
            items.add(new String[]{r.s("items[" + i + "][product_id]"), skuOf(r.s("items[" + i + "][sku_id]")), r.s("items[" + i + "][count]")});
        if (items.isEmpty() && !r.s("type_data").isEmpty()) {
            // group_not_buy sends type_data "goods_id[:sku_id[:count]]" instead of items
            String[] t = (r.s("type_data") + "::").split(":", -1);
            items.add(new String[]{t[0], skuOf(t[1]), t[2]});
        }
        return items;
    }

    private void cartAndOrders() {
        srv.route("POST", "/v2.3/cart", r -> {
            MallStore.User u = r.login();
            String goodsId = r.s("product_id"), skuId = skuOf(r.s("sku_id"));
            int count = r.i("count", 1);
            synchronized (u.cart) {
                for (Map<String, Object> l : u.cart) {
                    if (str(l, "product_id").equals(goodsId) && str(l, "sku_id").equals(skuId)) {
                        checkGoods(goodsId, skuId, num(l, "count") + count);
                        l.put("count", num(l, "count") + count);
                        return ok("msg", "已加入购物车", "count", cartCount(u));
                    }
                }
                Map<String, Object> g = checkGoods(goodsId, skuId, count);
                u.cart.add(st.cartLine(g, skuId, count));
            }
            return ok("msg", "已加入购物车", "count", cartCount(u));
        });
        srv.route("PUT", "/v2.3/cart/(\\w+)", r -> {
            MallStore.User u = r.login();
            Map<String, Object> l = line(u, r.g[1]);
            int count = r.i("count", 0);
            checkGoods(str(l, "product_id"), str(l, "sku_id"), count);
            l.put("count", count);
            return ok("msg", "已修改", "count", cartCount(u));
        });
        srv.route("GET", "/v2.3/carts", r -> {
            MallStore.User u = r.login();
            Map<String, Map<String, Object>> byStore = new LinkedHashMap<>();
            List<Object> products = new ArrayList<>(), out = new ArrayList<>();
            synchronized (u.cart) {
                for (Map<String, Object> l : u.cart) {
                    Map<String, Object> g = st.goods(str(l, "product_id"));
                    boolean isOut = g == null || st.stockOf(g, str(l, "sku_id")) < 1;
                    Map<String, Object> p = new LinkedHashMap<>(l);
                    p.put("status", isOut ? 0 : 1);
                    p.put("is_out", isOut);
                    p.put("is_collect", u.favGoods.contains(str(l, "product_id")) ? 1 : 0);
                    p.put("goods_is_oversea", 0);
                    if (isOut) {
                        out.add(p);
                        continue;
                    }
                    products.add(p);
                    String sid = str(l, "store_id");
                    Map<String, Object> group = byStore.get(sid);
                    if (group == null) {
                        Map<String, Object> s = st.store(sid);
                        group = m("id", sid, "name", str(s, "name"), "image", st.abs(str(s, "logo")), "url", st.storeUrl(sid),
                                "site_is_oversea", 0, "status", 1, "products", new ArrayList<>());
                        byStore.put(sid, group);
                    }
                    list(group.get("products")).add(p);
                }
            }
            return m("ret", 0, "count", cartCount(u), "is_out", !out.isEmpty(), "products", products, "out_products", out,
                    "new_out_products", new ArrayList<>(), "stores", new ArrayList<>(byStore.values()), "data", m("msg", ""));
        });
        srv.route("DELETE", "/v2.3/carts", r -> {
            MallStore.User u = r.login();
            Set<String> ids = new LinkedHashSet<>();
            String raw = r.s("ids");
            try {
                for (JsonElement e : new JsonParser().parse(raw).getAsJsonArray()) ids.add(e.getAsString());
            } catch (Exception e) {
                ids.addAll(Arrays.asList(raw.replace("[", "").replace("]", "").split("\\s*,\\s*")));
            }
            int removed = 0;
            synchronized (u.cart) {
                for (Iterator<Map<String, Object>> it = u.cart.iterator(); it.hasNext(); )
                    if (ids.contains(str(it.next(), "id"))) {
                        it.remove();
                        removed++;
                    }
            }
            if (removed == 0) throw fail(40002, "购物车中没有该商品");
            return ok("msg", "已删除", "count", cartCount(u));
        });
        srv.route("POST", "/v2/cart/goods/total", r -> {
            MallStore.User u = r.user();
            return ok("count", u == null ? 0 : cartCount(u));
        });
        srv.route("GET", "/v2/emptycart", r -> {
            List<Map<String, Object>> all = search("", "", "", 4, 0);
            return m("ret", 0, "count", all.size(), "data", cards(page(all, r.i("offset", 0), r.i("limit", 10))));
        });
        srv.route("POST", "/v2.3/checkout", r -> {
            MallStore.User u = r.login();
            String type = r.s("type");
            List<String[]> items = checkoutItems(r);
            List<Map<String, Object>> lines = new ArrayList<>();
            List<Map<String, Object>> fromCart = new ArrayList<>();
            synchronized (u.cart) {
                if (type.equals("cart")) {
                    if (items.isEmpty()) throw fail(9555, "请选择要结算的商品");
                    for (Map<String, Object> l : u.cart) {
                        boolean chosen = false;
                        for (String[] it : items) chosen |= it[0].equals(str(l, "product_id")) && it[1].equals(str(l, "sku_id"));
                        if (chosen) fromCart.add(l);
                    }
                    if (fromCart.isEmpty()) throw fail(9555, "购物车为空");
                    for (Map<String, Object> l : fromCart) {
                        int count = num(l, "count");
                        for (String[] it : items)
                            if (it[0].equals(str(l, "product_id")) && it[1].equals(str(l, "sku_id")) && !it[2].isEmpty()) count = Integer.parseInt(it[2]);
                        lines.add(st.cartLine(checkGoods(str(l, "product_id"), str(l, "sku_id"), count), str(l, "sku_id"), count));
                    }
                } else {
                    if (items.isEmpty()) throw fail(102, "参数无效");
                    for (String[] it : items) {
                        int count = it[2].isEmpty() ? 1 : Integer.parseInt(it[2]);
                        lines.add(st.cartLine(checkGoods(it[0], it[1], count), it[1], count));
                    }
                }
                u.cart.removeAll(fromCart);
            }
            Map<String, List<Map<String, Object>>> perStore = new LinkedHashMap<>();
            for (Map<String, Object> l : lines) {
                perStore.computeIfAbsent(str(l, "store_id"), k -> new ArrayList<>()).add(l);
                takeStock(l, -1);
            }
            List<String> ids = new ArrayList<>();
            for (List<Map<String, Object>> ls : perStore.values())
                ids.add(str(st.createOrder(u, ls, type.equals("groupbuy") ? "groupbuy" : type.isEmpty() ? "buy_now" : type), "id"));
            String joined = String.join(",", ids);
            st.addMessage(u, "notice", "订单已提交", "订单 " + joined + " 已提交，请尽快付款", st.base + "/web/order?status=0", false);
            return ok("url", st.base + "/web/order/confirm/" + joined, "order_id", joined, "msg", "下单成功");
        });
        srv.route("GET", "/v3/order/list", r -> {
            MallStore.User u = r.login();
            String status = r.s("status");
            List<Object> all = new ArrayList<>();
            synchronized (u.orders) {
                for (Map<String, Object> o : u.orders)
                    if (status.isEmpty() || status.equals("all") || status.equals(str(o, "status"))) all.add(orderView(o));
            }
            return m("ret", 0, "total", all.size(), "orders", page(all, r.i("offset", 0), r.i("limit", 10)),
                    "payments", Arrays.asList(m("code", "alipay", "name", "支付宝", "logo", st.abs("/img/pay/alipay.png")),
                            m("code", "wxpay", "name", "微信支付", "logo", st.abs("/img/pay/wxpay.png"))), "data", m("msg", ""));
        });
        srv.route("POST", "/v3/order/cancell/(\\d+)", r -> orderAction(r, "0", "5", "订单当前状态不能取消"));
        srv.route("POST", "/v3/order/accept/(\\d+)", r -> orderAction(r, "3", "4", "订单当前状态不能确认收货"));
        srv.route("POST", "/v3/order/delete/(\\d+)", r -> {
            MallStore.User u = r.login();
            Map<String, Object> o = orderOf(u, r.g[1]);
            if (!str(o, "status").equals("1") && !str(o, "status").equals("5")) throw fail(9600, "订单当前状态不能删除");
            synchronized (u.orders) {
                u.orders.remove(o);
            }
            return m("ret", 0, "order_id", num(o, "id"), "data", m("msg", "订单已删除"));
        });
        srv.route("POST", "/v3/order/share/(\\d+)", r -> {
            Map<String, Object> o = orderOf(r.login(), r.g[1]);
            return m("ret", 0, "order_id", num(o, "id"), "url", st.base + "/web/order/detail/" + r.g[1], "data", m("msg", ""));
        });
        srv.route("POST", "/v3/order/pay/(\\d+)", r -> {
            MallStore.User u = r.login();
            Map<String, Object> o = orderOf(u, r.g[1]);
            if (!str(o, "status").equals("0")) throw fail(9600, "订单无效");
            String code = r.s("payment_code"), id = r.g[1];
            String payId = st.nextId();
            Map<String, Object> pay;
            if (code.equals("alipay")) {
                pay = m("payInfo", "order_id=" + id + "&pay_id=" + payId + "&total_fee=" + o.get("amount"),
                        "pay_success_url", st.base + "/web/pay/success/" + id, "pay_fail_url", st.base + "/web/pay/fail/" + id);
            } else if (code.equals("wxpay")) {
                pay = m("appid", "YOUR_WX_APP_ID", "partnerid", "121", "prepayid", "wx" + payId, "noncestr", MallStore.md5(payId).substring(0, 16),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "packageValue", "Sign=WXPay",
                        "sign", MallStore.md5(id + payId).toUpperCase(), "pay_success_url", st.base + "/web/pay/success/" + id,
                        "pay_fail_url", st.base + "/web/pay/fail/" + id);
            } else {
                throw fail(9552, "支付方式无效");
            }
            return m("ret", 0, "pay_params", MallServer.GSON.toJson(pay), "pay_id", Integer.parseInt(payId), "data", m("msg", ""));
        });
        srv.route("GET", "/v2.3/buy_again/?", r -> {
            MallStore.User u = r.login();
            Map<String, Object> o = orderOf(u, r.s("id"));
            int added = 0;
            for (Map<String, Object> p : list(o.get("products"))) {
                Map<String, Object> g = st.goods(str(p, "product_id"));
                if (g == null || st.stockOf(g, str(p, "sku_id")) < num(p, "count")) continue;
                synchronized (u.cart) {
                    u.cart.add(st.cartLine(g, str(p, "sku_id"), num(p, "count")));
                }
                added++;
            }
            if (added == 0) throw fail(9060, "商品库存不足");
            return ok("url", st.base + "/web/cart", "msg", "已加入购物车");
        });
        srv.route("GET", "/v2.3/comment/order_show/(\\d+)", r -> {
            Map<String, Object> o = orderOf(r.login(), r.g[1]);
            List<Object> products = new ArrayList<>();
            for (Map<String, Object> p : list(o.get("products")))
                products.add(m("id", Long.parseLong(str(p, "product_id")), "name", str(p, "name"), "image", str(p, "image"),
                        "count", num(p, "count"), "order_goods_id", Long.parseLong(str(p, "order_goods_id"))));
            return ok("order", m("id", num(o, "id"), "creat_time", str(o, "created_at"), "products", products));
        });
        srv.route("POST", "/v2.3/comment/create", r -> {
            MallStore.User u = r.login();
            Map<String, Object> o = orderOf(u, r.s("order_id"));
            String status = str(o, "status");
            if (!(status.equals("4") || status.equals("1")) || num(o, "is_comment") != 0) throw fail(9600, "该订单不能评价");
            JsonArray comments;
            try {
                comments = new JsonParser().parse(r.s("comments")).getAsJsonArray();
            } catch (Exception e) {
                throw fail(102, "参数无效");
            }
            for (JsonElement e : comments) {
                JsonObject c = e.getAsJsonObject();
                String goodsId = c.has("goods_id") ? c.get("goods_id").getAsString() : "";
                boolean anonymous = c.has("is_anonymous") && c.get("is_anonymous").getAsInt() == 1;
                Map<String, Object> gc = m("id", Long.parseLong(st.nextId()), "goods_id", Long.parseLong(goodsId.isEmpty() ? "0" : goodsId),
                        "order_comment_id", Long.parseLong(r.s("order_id")), "content", c.has("content") ? c.get("content").getAsString() : "",
                        "is_anonymous", anonymous ? 1 : 0, "goods_rating", r.i("goods_rating", 5), "shipments_rating", r.i("shipments_rating", 5),
                        "logistics_rating", r.i("logistics_rating", 5), "user_id", Long.parseLong(u.uid),
                        "nickname", anonymous ? "匿名用户" : u.nickname, "user_avatar", avatar(u), "status", 1, "created_at", MallStore.now(),
                        "updated_at", System.currentTimeMillis() / 1000, "images", c.has("images") ? c.get("images").toString() : "[]");
                st.goodsComments.computeIfAbsent(goodsId, k -> Collections.synchronizedList(new ArrayList<Map<String, Object>>())).add(0, gc);
            }
            o.put("is_comment", 1);
            o.put("status", "1");
            u.unicoin += 10;
            return ok("go_url", st.base + "/web/unicoin", "msg", "评价成功，获得10益币");
        });
        srv.route("POST", "/v2.3/attachment/upload", r -> {
            r.login();
            if (r.file == null || r.file.length == 0) throw fail(3002, "图片上传错误");
            String id = st.nextId();
            st.uploads.put(id, r.file);
            Map<String, Object> out = ok("id", Long.parseLong(id), "fileUrl", st.base + "/img/upload/" + id + ".png", "msg", "上传成功");
            out.put("success", true);
            return out;
        });
    }

    private Map<String, Object> orderOf(MallStore.User u, String id) throws MallServer.ApiError {
        Map<String, Object> o = MallStore.order(u, id);
        if (o == null) throw fail(9551, "未知订单");
        return o;
    }

    private void takeStock(Map<String, Object> line, int sign) {
        Map<String, Object> g = st.goods(str(line, "product_id"));
        if (g == null) return;
        synchronized (st) {
            int c = num(line, "count") * sign;
            Map<String, Object> sku = MallStore.sku(g, str(line, "sku_id"));
            if (sku != null) sku.put("stock", num(sku, "stock") + c);
            g.put("stock", num(g, "stock") + c);
        }
    }

    private Map<String, Object> orderAction(MallServer.Req r, String from, String to, String error) throws MallServer.ApiError {
        MallStore.User u = r.login();
        Map<String, Object> o = orderOf(u, r.g[1]);
        if (!str(o, "status").equals(from)) throw fail(9600, error);
        o.put("status", to);
        String url = "";
        if (to.equals("5")) {
            for (Map<String, Object> p : list(o.get("products"))) takeStock(p, 1);
        } else if (to.equals("4")) {
            url = st.base + "/web/order/comment/" + r.g[1];
            double rebate = 0;
            for (Map<String, Object> p : list(o.get("products")))
                rebate += Double.parseDouble(str(p, "rebate").isEmpty() ? "0" : str(p, "rebate")) * num(p, "count");
            u.balance += rebate;
            synchronized (u.incomes) {
                u.incomes.add(0, income(u, "done", "订单返利", "订单 " + r.g[1] + " 确认收货", rebate));
            }
        }
        return m("ret", 0, "order_id", num(o, "id"), "status", to, "status_name", orderStatusName(to), "url", url, "data", m("msg", ""));
    }

    private Map<String, Object> income(MallStore.User u, String status, String title, String desc, double amount) {
        return m("title", title, "description", desc, "money_total", MallStore.money(u.balance), "money_transaction", MallStore.money(amount),
                "status", status, "data_date", MallStore.today(), "_data_date", MallStore.today(), "time", MallStore.now(),
                "data_time", MallStore.now(), "icon_url", st.abs("/img/icon/income.png"), "change_type", "1",
                "detail_url", st.base + "/web/help/how_to_earn_unicoin", "amount", MallStore.money(amount));
    }

    // ---------------------------------------------------------------- addresses

    private Map<String, Object> address(MallStore.User u, String id) throws MallServer.ApiError {
        for (Map<String, Object> a : u.addresses) if (str(a, "id").equals(id)) return a;
        throw fail(9559, "地址不存在");
    }

    private Map<String, Object> addressView(Map<String, Object> a, boolean names) {
        Map<String, Object> v = new LinkedHashMap<>(a);
        if (names) for (String k : new String[]{"province", "city", "district", "town"}) v.put(k, st.region(str(a, k)));
        v.put("idcard_no", str(a, "idcard_no"));
        return v;
    }

    private void saveAddress(MallStore.User u, Map<String, Object> a, MallServer.Req r) throws MallServer.ApiError {
        for (String k : new String[]{"name", "mobile", "province", "city", "district", "town", "address", "idcard_no"})
            if (r.p.containsKey(k)) a.put(k, r.s(k));
        if (str(a, "name").isEmpty() || str(a, "mobile").isEmpty()) throw fail(9151, "收货人姓名和电话必须填写");
        if (str(a, "province").isEmpty() || str(a, "city").isEmpty() || str(a, "district").isEmpty() || str(a, "address").isEmpty())
            throw fail(9152, "三级地址信息不全");
        boolean def = "1".equals(r.s("is_default")) || u.addresses.isEmpty() || u.addresses.size() == 1 && u.addresses.contains(a);
        if (def) setDefault(u, a);
        else if (!a.containsKey("is_default")) a.put("is_default", "0");
    }

    private static void setDefault(MallStore.User u, Map<String, Object> a) {
        for (Map<String, Object> x : u.addresses) x.put("is_default", "0");
        a.put("is_default", "1");
    }

    private void addresses() {
        srv.route("GET", "/v2.3/address/subregion/(\\d+)", r -> {
            List<Object> regions = new ArrayList<>();
            for (Map<String, Object> x : st.regions)
                if (str(x, "parent").equals(r.g[1])) regions.add(m("id", str(x, "id"), "name", str(x, "name")));
            return m("ret", 0, "regions", regions, "data", m("msg", ""));
        });
        srv.route("GET", "/v2.3/address", r -> {
            MallStore.User u = r.login();
            List<Object> out = new ArrayList<>();
            synchronized (u.addresses) {
                for (Map<String, Object> a : u.addresses) out.add(addressView(a, true));
            }
            return m("ret", 0, "is_login", true, "addresses", out, "data", m("msg", ""));
        });
        srv.route("POST", "/v2.3/address", r -> {
            MallStore.User u = r.login();
            synchronized (u.addresses) {
                Map<String, Object> a = r.s("id").isEmpty() ? new LinkedHashMap<>() : address(u, r.s("id"));
                boolean isNew = !a.containsKey("id");
                if (isNew) {
                    a.put("id", st.nextId());
                    u.addresses.add(a);
                }
                try {
                    saveAddress(u, a, r);
                } catch (MallServer.ApiError e) {
                    if (isNew) u.addresses.remove(a);
                    throw e;
                }
                return m("ret", 0, "id", Integer.parseInt(str(a, "id")), "data", m("msg", "保存成功"));
            }
        });
        srv.route("GET", "/v2.3/address/(\\d+)", r -> {
            MallStore.User u = r.login();
            Map<String, Object> a = address(u, r.g[1]);
            Map<String, Object> lists = m("provinces", regionList("1", str(a, "province")), "cities", regionList(str(a, "province"), str(a, "city")),
                    "districts", regionList(str(a, "city"), str(a, "district")), "towns", regionList(str(a, "district"), str(a, "town")));
            return m("ret", 0, "address", addressView(a, false), "list", lists, "data", m("msg", ""));
        });
        srv.route("PUT", "/v2.3/address/(\\d+)", r -> {
            MallStore.User u = r.login();
            synchronized (u.addresses) {
                Map<String, Object> a = address(u, r.g[1]);
                Map<String, Object> before = new LinkedHashMap<>(a);
                try {
                    saveAddress(u, a, r);
                } catch (MallServer.ApiError e) {
                    a.clear();
                    a.putAll(before);
                    throw e;
                }
            }
            return m("ret", 0, "id", Integer.parseInt(r.g[1]), "data", m("msg", "保存成功"));
        });
        srv.route("DELETE", "/v2.3/address/(\\d+)", r -> {
            MallStore.User u = r.login();
            synchronized (u.addresses) {
                Map<String, Object> a = address(u, r.g[1]);
                u.addresses.remove(a);
                if ("1".equals(str(a, "is_default")) && !u.addresses.isEmpty()) setDefault(u, u.addresses.get(0));
                if (r.g[1].equals(u.selectedAddress)) u.selectedAddress = null;
            }
            return ok("msg", "已删除");
        });
        srv.route("PUT", "/v2.3/address/(\\d+)/default", r -> {
            MallStore.User u = r.login();
            synchronized (u.addresses) {
                setDefault(u, address(u, r.g[1]));
            }
            return ok("msg", "已设为默认地址");
        });
        srv.route("PUT", "/v2.3/address/selection/(\\d+)", r -> {
            MallStore.User u = r.login();
            address(u, r.g[1]);
            u.selectedAddress = r.g[1];
            synchronized (u.orders) {
                for (Map<String, Object> o : u.orders) if ("0".equals(str(o, "status"))) o.put("address_id", r.g[1]);
            }
            return ok("msg", "已选择收货地址");
        });
    }

    private List<Object> regionList(String parent, String selected) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : st.regions)
            if (str(x, "parent").equals(parent))
                out.add(m("id", str(x, "id"), "name", str(x, "name"), "is_selected", str(x, "id").equals(selected) ? 1 : 0));
        return out;
    }

    // ---------------------------------------------------------------- favourites

    private void favourites() {
        srv.route("GET", "/v2.3/user_goods", r -> {
            MallStore.User u = r.login();
            List<Object> out = new ArrayList<>();
            for (String id : new ArrayList<>(u.favGoods)) {
                Map<String, Object> g = st.goods(id);
                if (g == null) continue;
                out.add(m("goods_id", id, "goods_img", st.abs(str(g, "image")), "goods_name", str(g, "name"), "price", str(g, "price"),
                        "price_desc", "¥" + str(g, "price"), "site_id", str(g, "store_id"), "status", num(g, "stock") > 0 ? "1" : "0",
                        "url", st.goodsUrl(id), "coupons", new ArrayList<>()));
            }
            return okData(out);
        });
        srv.route("POST", "/v2.3/user_goods", r -> {
            MallStore.User u = r.login();
            List<String> ids = new ArrayList<>();
            try {
                for (JsonElement e : new JsonParser().parse(r.s("goods_ids")).getAsJsonArray()) ids.add(e.getAsString());
            } catch (Exception e) {
                if (!r.s("goods_id").isEmpty()) ids.add(r.s("goods_id"));
            }
            if (ids.isEmpty()) throw fail(102, "参数无效");
            for (String id : ids) if (st.goods(id) == null) throw fail(9050, "商品不存在");
            u.favGoods.addAll(ids);
            return ok("msg", "收藏成功");
        });
        srv.route("PUT", "/v2.3/user_goods", r -> {
            if (!r.login().favGoods.remove(r.s("goods_id"))) throw fail(40002, "未收藏该商品");
            return ok("msg", "已取消收藏");
        });
        srv.route("GET", "/v2.3/user_sites", r -> {
            MallStore.User u = r.login();
            List<Object> out = new ArrayList<>();
            for (String id : new ArrayList<>(u.favStores)) {
                Map<String, Object> s = st.store(id);
                if (s == null) continue;
                List<Object> cases = new ArrayList<>();
                for (Map<String, Object> g : page(search("", id, "", 0, 0), 0, 3))
                    cases.add(m("id", str(g, "id"), "site_id", id, "goods_id", str(g, "id"), "image", st.abs(str(g, "image")),
                            "imgurl", st.abs(str(g, "image")), "name", str(g, "name"), "stock", num(g, "stock"), "price", str(g, "price"),
                            "listorder", 0, "url", st.goodsUrl(str(g, "id")), "status", 1));
                out.add(m("id", id, "site_id", id, "uid", u.uid, "site_name", str(s, "name"), "site_logo", st.abs(str(s, "logo")),
                        "total_rebate", "0", "extra_rebate", "0", "url", st.storeUrl(id), "is_followed", 1, "province", "", "city", "",
                        "showcases", cases, "coupons", new ArrayList<>()));
            }
            return okData(out);
        });
        srv.route("PUT", "/v2.3/user_site", r -> {
            if (!r.login().favStores.remove(r.s("site_id"))) throw fail(40002, "未关注该店铺");
            return okData(m("msg", "已取消关注"));
        });
        srv.route("POST", "/v2.3/user_site/(subscribe|unsubscribe)/(\\w+)", r -> {
            MallStore.User u = r.login();
            if (st.store(r.g[2]) == null) throw fail(2001, "商家不存在");
            if (r.g[1].equals("subscribe")) u.favStores.add(r.g[2]);
            else u.favStores.remove(r.g[2]);
            return ok("msg", r.g[1].equals("subscribe") ? "关注成功" : "已取消关注", "is_subscribed", u.favStores.contains(r.g[2]));
        });
    }

    // ---------------------------------------------------------------- wallet, check-in

    private List<Map<String, Object>> incomes(MallStore.User u, String status) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (u.incomes) {
            for (Map<String, Object> i : u.incomes) if (status.isEmpty() || status.equals(str(i, "status"))) out.add(i);
        }
        return out;
    }

    private Map<String, Object> incomeReply(MallServer.Req r) throws MallServer.ApiError {
        List<Map<String, Object>> items = incomes(r.login(), r.s("status"));
        double sum = 0;
        for (Map<String, Object> i : items) sum += Double.parseDouble(str(i, "money_transaction"));
        return ok("sum_amount", MallStore.money(sum), "items", page(items, r.i("offset", 0), r.i("limit", 15)));
    }

    private void wallet() {
        srv.route("GET", "/v3/get_precharges", r -> {
            MallStore.User u = r.login();
            return ok("amount", MallStore.money(u.balance), "count", u.precharges.size(), "details", page(u.precharges, r.i("offset", 0), r.i("limit", 10)));
        });
        srv.route("GET", "/v2/wallet/income", this::incomeReply);
        srv.route("GET", "/v2/wallet/income/money", this::incomeReply);
        srv.route("POST", "/v1/wallet", r -> {
            MallStore.User u = r.login();
            double pending = 0;
            for (Map<String, Object> i : incomes(u, "undone")) pending += Double.parseDouble(str(i, "money_transaction"));
            String bal = MallStore.money(u.balance);
            return ok("money", m("all", MallStore.money(u.balance + pending), "available", bal, "cash", bal, "income", MallStore.money(pending),
                    "total_money_weixin", "0.00"), "is_show_withdraw", 1);
        });
        srv.route("POST", "/v1/wallet/money_include", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> i : incomes(r.login(), "undone"))
                out.add(m("dt_add", System.currentTimeMillis() / 1000, "goods_name", str(i, "title"), "goods_price", str(i, "money_transaction"),
                        "amount", str(i, "money_transaction")));
            return okData(out);
        });
        srv.route("POST", "/v1/wallet/income", r -> {
            MallStore.User u = r.login();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> i : incomes(u, ""))
                out.add(m("order_sn", str(i, "description"), "order", m("order_date", str(i, "data_date")), "goods_name", str(i, "title"),
                        "goods_num", "1", "goods_price", str(i, "money_transaction"), "amount", str(i, "money_transaction"), "from", "示例商城",
                        "status_desc", str(i, "status").equals("done") ? "已到账" : "待到账", "site", m("name", "示例商城"), "user", m("nickname", u.nickname)));
            return ok("lists", page(out, r.i("offset", 0), r.i("limit", 20)));
        });
        srv.route("POST", "/v1/wallet/outgo", r -> {
            MallStore.User u = r.login();
            return ok("lists", page(u.withdrawals, r.i("offset", 0), r.i("limit", 20)));
        });
        srv.route("POST", "/v1/wallet/withdraw_method", r -> ok("methods", r.login().withdrawMethods));
        srv.route("POST", "/v1/wallet/withdraw_method/add", r -> {
            MallStore.User u = r.login();
            String type = r.s("type");
            if (!type.equals("1") && !type.equals("2")) throw fail(102, "参数无效");
            String name = "", account = "";
            try {
                JsonObject o = new JsonParser().parse(r.s("params")).getAsJsonObject();
                if (o.has("name")) name = o.get("name").getAsString();
                if (o.has("account")) account = o.get("account").getAsString();
                if (o.has("openid")) account = o.get("openid").getAsString();
                if (o.has("screen_name")) name = o.get("screen_name").getAsString();
            } catch (Exception e) {
                throw fail(102, "参数无效");
            }
            if (type.equals("2") && (name.isEmpty() || account.isEmpty())) throw fail(102, "请填写支付宝姓名和账号");
            synchronized (u.withdrawMethods) {
                for (Map<String, Object> w : u.withdrawMethods) w.put("selected", false);
                u.withdrawMethods.add(m("id", st.nextId(), "type", type, "method_type", type.equals("1") ? "微信" : "支付宝",
                        "name", name, "account", account, "selected", true));
            }
            return ok("methods", u.withdrawMethods, "msg", "添加成功");
        });
        srv.route("POST", "/v1/wallet/withdraw_method/delete", r -> {
            MallStore.User u = r.login();
            synchronized (u.withdrawMethods) {
                u.withdrawMethods.removeIf(w -> str(w, "id").equals(r.s("method_id")));
            }
            return ok("methods", u.withdrawMethods);
        });
        srv.route("POST", "/v1/wallet/withdraw_apply", r -> {
            MallStore.User u = r.login();
            Map<String, Object> method = null;
            for (Map<String, Object> w : u.withdrawMethods) if (str(w, "id").equals(r.s("method_id"))) method = w;
            if (method == null) throw fail(40002, "请选择提现方式");
            double amount;
            try {
                amount = Double.parseDouble(r.s("amount"));
            } catch (NumberFormatException e) {
                throw fail(102, "提现金额无效");
            }
            if (amount <= 0) throw fail(102, "提现金额无效");
            synchronized (u) {
                if (amount > u.balance + 1e-9) throw fail(2013, "提现余额不足");
                u.balance -= amount;
            }
            u.withdrawals.add(0, m("status", "0", "status_desc", "处理中", "money", MallStore.money(amount), "data_date", MallStore.now(),
                    "method_type", str(method, "method_type"), "account", str(method, "account")));
            u.precharges.add(0, m("amount", "-" + MallStore.money(amount), "intro", "提现", "created_at", MallStore.now(),
                    "icon", st.abs("/img/icon/withdraw.png"), "change_type", 2));
            return ok("msg", "提现申请已提交");
        });
        MallServer.Handler checkin = r -> {
            MallStore.User u = r.login();
            synchronized (u) {
                if (MallStore.today().equals(u.checkinDay)) throw fail(40002, "今天已经签到过了");
                u.checkinDay = MallStore.today();
                u.unicoin += 10;
            }
            return ok("unicon_per_checkin", 10, "checkin_timestamp", System.currentTimeMillis() / 1000, "msg", "签到成功，获得10益币");
        };
        srv.route("POST", "/v1/activity/user/checkin", checkin);
        srv.route("GET", "/v1/activity/user/checkin", checkin);
    }

    // ---------------------------------------------------------------- sharing

    private Map<String, Object> shareQuota(MallStore.User u) {
        int shared = 0;
        for (String s : u.sharedToday) if (s.startsWith(MallStore.today() + ":activity:")) shared++;
        return m("max_share_num", 3, "shared_num", shared, "remain_num", Math.max(0, 3 - shared), "unicon_per_share", 5);
    }

    private Map<String, Object> shareCoin(MallServer.Req r, String type) throws MallServer.ApiError {
        MallStore.User u = r.login();
        if (type.isEmpty()) throw fail(102, "参数无效");
        if (u.sharedToday.add(MallStore.today() + ":" + type)) {
            u.unicoin += 5;
            return ok("msg", "分享成功，获得5益币");
        }
        return ok("msg", "分享成功");
    }

    private List<Map<String, Object>> copiesOf(String goodsId) {
        return st.copies.computeIfAbsent(goodsId, k -> Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
    }

    private Map<String, Object> copiesReply(MallServer.Req r) throws MallServer.ApiError {
        Map<String, Object> g = st.goods(r.s("goods_id"));
        if (g == null) throw fail(9050, "商品不存在");
        List<Map<String, Object>> all = copiesOf(r.s("goods_id"));
        List<Map<String, Object>> shown = page(new ArrayList<>(all), r.i("offset", 0), r.i("limit", 10));
        Map<String, Object> out = ok("copies", shown, "images", Collections.singletonList(st.abs(str(g, "image"))),
                "goods_url", st.goodsUrl(str(g, "id")), "goodsUrl", st.goodsUrl(str(g, "id")));
        out.put("total", all.size());
        return out;
    }

    private void sharing() {
        srv.route("POST", "/v3/share_complete", r -> shareCoin(r, r.s("share_type")));
        // 店铺分享素材（ShareActivity）：店里每件商品一条，文案带商品链接
        srv.route("POST", "/v1/share/source", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : st.goods)
                if (r.s("shop_id").isEmpty() || r.s("shop_id").equals(str(g, "store_id")))
                    out.add(m("desc", str(g, "name") + " " + st.goodsUrl(str(g, "id")), "dt_add", MallStore.now(),
                            "img_arr", Collections.singletonList(m("img", st.abs(str(g, "image"))))));
            return okData(out);
        });
        // 短链接（TuWenShareActivity）：替身不缩短，原样交回
        srv.route("POST", "/v3/service/short_url", r -> ok("url", r.s("url")));
        srv.route("GET", "/v3/share_complete", r -> shareCoin(r, r.s("type")));
        srv.route("POST", "/v3/share_id", r -> {
            MallStore.User u = r.login();
            String id = st.nextId();
            st.shares.put(id, m("uid", u.uid, "nickname", u.nickname, "avatar", avatar(u), "element_id", r.s("element_id"),
                    "element_name", r.s("element_name"), "share_url", r.s("share_url"), "type", r.s("type")));
            return ok("share_id", id);
        });
        srv.route("POST", "/v2.3/goods/share/create", r -> {
            MallStore.User u = r.login();
            if (st.goods(r.s("goods_id")) == null) throw fail(9050, "商品不存在");
            List<String> l = st.goodsSharers.computeIfAbsent(r.s("goods_id"), k -> Collections.synchronizedList(new ArrayList<String>()));
            if (!l.contains(u.mobile)) l.add(0, u.mobile);
            return ok();
        });
        srv.route("GET", "/v2.3/goods/share", r -> {
            List<String> l = st.goodsSharers.get(r.s("goods_id"));
            List<Object> users = new ArrayList<>();
            if (l != null) for (String mobile : page(new ArrayList<>(l), 0, r.i("limit", 10))) {
                MallStore.User u = st.user(mobile);
                if (u != null) users.add(m("user_avatar", avatar(u), "nickname", u.nickname));
            }
            return ok("share_count", l == null ? 0 : l.size(), "user_details", users);
        });
        srv.route("POST", "/v2/get_share_copy", this::copiesReply);
        srv.route("GET", "/v2/get_share_copy", this::copiesReply);
        srv.route("POST", "/v2/set_share_copy", r -> {
            MallStore.User u = r.login();
            String copyId = r.s("copy_id");
            if (!copyId.isEmpty() && r.s("content").isEmpty()) return countCopy(copyId);
            if (st.goods(r.s("goods_id")) == null) throw fail(9050, "商品不存在");
            if (r.s("content").isEmpty()) throw fail(102, "文案不能为空");
            List<Map<String, Object>> all = copiesOf(r.s("goods_id"));
            List<String> images = new ArrayList<>();
            try {
                for (JsonElement e : new JsonParser().parse(r.s("images")).getAsJsonArray()) images.add(e.getAsString());
            } catch (Exception ignored) {
                // no images
            }
            for (Map<String, Object> c : all) {
                if (!copyId.isEmpty() && str(c, "id").equals(copyId)) {
                    c.put("content", r.s("content"));
                    return ok("msg", "文案已更新", "copy_id", copyId);
                }
            }
            String id = st.nextId();
            all.add(0, m("id", id, "goods_id", r.s("goods_id"), "author", u.uid, "author_name", u.nickname, "author_avatar", avatar(u),
                    "created_at", MallStore.now(), "content", r.s("content"), "images", images, "images_show", images, "share_count", "0"));
            return ok("msg", "文案已发布", "copy_id", id);
        });
        srv.route("GET", "/v2/set_share_copy", r -> countCopy(r.s("copy_id")));
        srv.route("GET", "/v2.3/native/share", r -> {
            MallStore.User u = r.login();
            Map<String, Object> g = st.goods(r.s("id"));
            if (g == null) throw fail(9050, "商品不存在");
            Map<String, Object> s = st.store(str(g, "store_id"));
            return ok("id", str(g, "id"), "uid", u.uid, "name", str(g, "name"), "img", st.abs(str(g, "image")), "url", st.goodsUrl(str(g, "id")),
                    "fencheng", str(g, "rebate"), "strore_name", str(s, "name"), "strore_logo", st.abs(str(s, "logo")), "user_name", u.nickname,
                    "avatar", avatar(u), "price", str(g, "price"), "market_price", str(g, "market_price"), "is_avatar", !u.avatar.isEmpty());
        });
        srv.route("GET", "/v2.3/groupbuy/(\\w+)", r -> {
            r.login();
            Map<String, Object> sh = st.shares.get(r.g[1]);
            if (sh == null) throw fail(40002, "该数据无效");
            Map<String, Object> g = st.goods(str(sh, "element_id"));
            return ok("share", sh, "goods", g == null ? m() : card(g), "url", str(sh, "share_url"));
        });
        srv.route("POST", "/v2.3/app_settings", r -> ok("qrcode", m("qrcode_width", 300, "qrcode_height", 300, "qrcode_top", 620, "qrcode_left", 210,
                "avatar_width", 80, "qrcode_image", st.abs("/img/share/qrcode_bg.png"), "share_content", "我在示例商城购物，扫码一起来！")));
        srv.route("POST", "/v1/activity", r -> {
            List<Object> acts = new ArrayList<>();
            for (Map<String, Object> a : st.activities)
                acts.add(m("id", str(a, "id"), "title", str(a, "title"), "image", st.abs(str(a, "image")), "url", st.abs(str(a, "url")),
                        "shareData", m("title", str(a, "title"), "content", str(a, "title"), "image", st.abs(str(a, "image")),
                                "url", st.abs(str(a, "url")), "id", str(a, "id"), "type", "activity", "friend_url", st.abs(str(a, "url")))));
            return ok("activity", r.i("page", 1) > 1 ? new ArrayList<>() : acts, "gallery", new ArrayList<>());
        });
        srv.route("POST", "/v1/activity/share/info", r -> okData(withMsg(shareQuota(r.login()), "")));
        srv.route("POST", "/v1/activity/share", r -> {
            MallStore.User u = r.login();
            if (r.s("url").isEmpty()) throw fail(102, "参数无效");
            Map<String, Object> q = shareQuota(u);
            String msg = "分享成功";
            if (num(q, "remain_num") > 0 && u.sharedToday.add(MallStore.today() + ":activity:" + r.s("url"))) {
                u.unicoin += 5;
                msg = "分享成功，获得5益币";
            }
            return okData(withMsg(shareQuota(u), msg));
        });
    }

    private static Map<String, Object> withMsg(Map<String, Object> d, String msg) {
        d.put("msg", msg);
        return d;
    }

    private Map<String, Object> countCopy(String copyId) throws MallServer.ApiError {
        for (List<Map<String, Object>> all : st.copies.values())
            for (Map<String, Object> c : all)
                if (str(c, "id").equals(copyId)) {
                    c.put("share_count", String.valueOf(num(c, "share_count") + 1));
                    return ok("share_count", c.get("share_count"));
                }
        throw fail(40002, "该数据无效");
    }

    // ---------------------------------------------------------------- notes

    private Map<String, Object> noteReply(String id, MallStore.User u) throws MallServer.ApiError {
        Map<String, Object> n = st.note(id);
        if (n == null) throw fail(40002, "该数据无效");
        String cover = st.abs(str(n, "cover"));
        List<Object> goods = new ArrayList<>();
        for (Object gid : (List<?>) n.get("goods")) {
            Map<String, Object> g = st.goods(String.valueOf(gid));
            if (g != null) goods.add(card(g));
        }
        // NoteActivity reads the body as typed blocks: the text, then the goods one or two a row (goodsone, goodstwo)
        List<Object> block = new ArrayList<>();
        block.add(m("type", "text", "content", str(n, "content"), "item", new ArrayList<>()));
        for (int i = 0; i < goods.size(); i += 2) {
            List<Object> row = new ArrayList<>();
            for (Object o : goods.subList(i, Math.min(i + 2, goods.size()))) {
                Map<String, Object> c = map(o);
                row.add(m("image", c.get("image"), "url", c.get("url"), "title", c.get("name"), "price", c.get("price"), "coordinate", "note_goods_" + c.get("id")));
            }
            block.add(m("type", row.size() == 1 ? "goodsone" : "goodstwo", "item", row));
        }
        Map<String, Object> share = m("type", "note", "id", id, "url", st.noteUrl(id), "friend_url", st.noteUrl(id), "title", str(n, "title"),
                "content", str(n, "content"), "image", cover);
        List<Map<String, Object>> comments = st.noteComments.get(id);
        return ok("note", m("id", id, "title", str(n, "title"), "title_desc", str(n, "title"), "cover", cover, "content", str(n, "content"),
                        "is_like", u != null && u.likedNotes.contains(id), "like_count", num(n, "like_count"), "share_count", num(n, "share_count"),
                        "goods", goods),
                "author", m("name", str(n, "author"), "avatar", st.abs("/img/avatar/author.png")),
                "share_data", m("share_img", cover, "friend_url", st.noteUrl(id), "share_title", str(n, "title"), "share_content", str(n, "content"),
                        "type", "note", "id", id, "url", st.noteUrl(id)),
                "share_url", st.noteUrl(id) + "?share_data=" + urlEncode(MallServer.GSON.toJson(share)),
                "comment_count", comments == null ? 0 : comments.size(), "goods", goods, "block", block);
    }

    private void notes() {
        // special topic (SpecialTopicActivity, GET_ZHUANJI_DETIL + id): a seeded topic's goods, else a category's goods;
        // one goods_one row each, TOPIC_PAGE a page
        srv.route("GET", "/v3/activity/(\\d+)", r -> {
            Map<String, Object> t = st.topic(r.g[1]), c = t != null ? t : st.category(r.g[1]);
            if (c == null) throw fail(40002, "专题已下线");
            String topicUrl = st.base + "/web/topic/" + r.g[1];
            int offset = r.i("offset", 0);
            List<Map<String, Object>> all = t == null ? search("", "", r.g[1], 0, 0) : new ArrayList<Map<String, Object>>();
            if (t != null) for (Object gid : (List<?>) t.get("goods")) {
                Map<String, Object> g = st.goods(String.valueOf(gid));
                if (g != null) all.add(g);
            }
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> g : page(all, offset, TOPIC_PAGE)) rows.add(m("type", "goods_one", "items", Collections.singletonList(card(g))));
            String next = offset + TOPIC_PAGE < all.size() ? st.base + "/api/v3/activity/" + r.g[1] + "?offset=" + (offset + TOPIC_PAGE) : "";
            return ok("activity", m("id", r.g[1], "type", "activity", "name", str(c, "name"), "img", st.abs(str(c, "image")),
                    "share_title", str(c, "name"), "share_desc", str(c, "name"), "share_img", st.abs(str(c, "image")),
                    "share_url", topicUrl, "friend_url", topicUrl, "url", topicUrl), "params", rows, "pagination", m("url", next));
        });
        srv.route("GET", "/v2.3/note/detail", r -> noteReply(r.s("note_id"), r.user()));
        srv.route("GET", "/v2.3/note/newbie_oneyuan_note", r -> {
            Map<String, Object> out = noteReply(r.s("note_id"), r.user());
            map(out.get("data")).put("share_id", r.s("share_id"));
            return out;
        });
        srv.route("POST", "/v2.3/note/create", r -> {
            MallStore.User u = r.login();
            Map<String, Object> n = st.note(r.s("note_id"));
            if (n == null) throw fail(40002, "该数据无效");
            synchronized (n) {
                if (r.s("type").equals("1")) {
                    boolean like = !r.s("action").equals("0");
                    if (like && u.likedNotes.add(r.s("note_id"))) n.put("like_count", num(n, "like_count") + 1);
                    if (!like && u.likedNotes.remove(r.s("note_id"))) n.put("like_count", num(n, "like_count") - 1);
                } else {
                    n.put("share_count", num(n, "share_count") + 1);
                }
            }
            return m("ret", 0, "like_count", num(n, "like_count"), "share_count", num(n, "share_count"),
                    "data", m("like_count", num(n, "like_count"), "share_count", num(n, "share_count"), "msg", ""));
        });
        srv.route("GET", "/v2.3/note/get_comment", r -> {
            if (st.note(r.s("note_id")) == null) throw fail(40002, "该数据无效");
            List<Map<String, Object>> cs = st.noteComments.get(r.s("note_id"));
            return ok("comments", cs == null ? new ArrayList<>() : page(new ArrayList<>(cs), r.i("offset", 0), r.i("limit", 10)));
        });
        srv.route("POST", "/v2.3/note/comment", r -> {
            MallStore.User u = r.login();
            if (st.note(r.s("note_id")) == null) throw fail(40002, "该数据无效");
            if (r.s("content").isEmpty()) throw fail(102, "评论内容不能为空");
            st.noteComments.computeIfAbsent(r.s("note_id"), k -> Collections.synchronizedList(new ArrayList<Map<String, Object>>()))
                    .add(0, m("user_name", u.nickname, "content", r.s("content"), "created_at", MallStore.now(), "avatar", avatar(u)));
            return ok("msg", "评论成功");
        });
    }

    // ---------------------------------------------------------------- rush buying

    private Map<String, Object> promoGoods(String goodsId) throws MallServer.ApiError {
        Map<String, Object> g = st.goods(goodsId);
        if (g == null) throw fail(9050, "商品不存在");
        if (map(g.get("promotion")) == null) throw fail(40002, "该商品没有抢购活动");
        return g;
    }

    private Map<String, Object> promoView(Map<String, Object> g, MallStore.User u) {
        Map<String, Object> p = map(g.get("promotion"));
        long now = System.currentTimeMillis() / 1000;
        List<?> owners = p.get("owners") instanceof List ? (List<?>) p.get("owners") : new ArrayList<>();
        int total = num(p, "total_stock"), remain = num(p, "remain");
        return m("goods_id", str(g, "id"), "pro_id", str(p, "id"), "promotion_id", str(p, "id"), "promotion_goods_id", str(p, "promotion_goods_id"),
                "promotion_price", str(p, "price"), "promotion_total_stock", total, "promotion_remain_stock", remain, "promotion_rushed", total - remain,
                "user_owned", u != null && owners.contains(u.uid), "start_time", now - 3600, "current_time", now, "end_time", now + 86400,
                "fetch_url", st.base + "/api/v2/promotion/rush/fetch/" + str(p, "promotion_goods_id"), "buttonState", remain > 0 ? 1 : 0,
                "build_order", false, "goods_name", str(g, "name"), "goods_img", st.abs(str(g, "image")), "market_price", str(g, "market_price"),
                "goods_url", st.goodsUrl(str(g, "id")), "goods_earnings", str(g, "rebate"),
                "flash_show_time", st.rushFlash.get("show_time"), "flash_hidden_time", st.rushFlash.get("hidden_time"),
                "unicoin", m("cost", 0, "user", u == null ? 0 : u.unicoin));
    }

    /** A rush slot's start and end (seconds), counted from the start of the current hour. */
    private static long[] slotSpan(Map<String, Object> s, long now) {
        long start = now - now % 3600 + num(s, "start_hour") * 3600L;
        return new long[]{start, start + num(s, "hours") * 3600L};
    }

    private void promotions() {
        srv.route("POST", "/v2/promotion/rush/goods", r -> {
            Map<String, Object> g = promoGoods(r.s("goods_id"));
            Map<String, Object> v = promoView(g, r.user());
            return ok("promotion", v, "goods", m("goods_id", str(g, "id"), "pro_id", v.get("pro_id")));
        });
        srv.route("POST", "/v1.3/promotion/rush/(\\w+)/goods/(\\w+)", r -> {
            Map<String, Object> g = promoGoods(r.g[2]);
            if (!str(map(g.get("promotion")), "id").equals(r.g[1])) throw fail(40002, "该商品没有抢购活动");
            return ok("goods", promoView(g, r.user()));
        });
        srv.route("POST", "/v2/promotion/rush/fetch/(\\w+)", r -> {
            MallStore.User u = r.login();
            for (Map<String, Object> g : st.goods) {
                Map<String, Object> p = map(g.get("promotion"));
                if (p == null || !str(p, "promotion_goods_id").equals(r.g[1])) continue;
                synchronized (p) {
                    @SuppressWarnings("unchecked")
                    List<String> owners = p.get("owners") instanceof List ? (List<String>) p.get("owners") : new ArrayList<String>();
                    p.put("owners", owners);
                    if (owners.contains(u.uid)) throw fail(40002, "您已经抢到了");
                    if (num(p, "remain") <= 0) throw fail(9060, "已抢光");
                    p.put("remain", num(p, "remain") - 1);
                    owners.add(u.uid);
                }
                Map<String, Object> line = st.cartLine(g, "", 1);
                line.put("price", str(p, "price"));
                st.createOrder(u, Collections.singletonList(line), "rush");
                return ok("msg", "抢购成功，请尽快付款");
            }
            throw fail(40002, "该数据无效");
        });
        // PanicBuyingActivity: the seeded time slots, each finished, running or pending by the clock, each with its own rush
        // list; and the page's ads
        srv.route("POST", "/v2/promotion/rush/timeline", r -> {
            long now = System.currentTimeMillis() / 1000;
            List<Object> timeline = new ArrayList<>();
            synchronized (st.rushSlots) {
                for (Map<String, Object> s : st.rushSlots) {
                    long[] span = slotSpan(s, now);
                    timeline.add(m("start_time", span[0], "status", now >= span[1] ? "finished" : now >= span[0] ? "opening" : "pending",
                            "search_url", st.base + "/api/v2/promotion/rush/list?slot=" + str(s, "id")));
                }
            }
            List<Object> ads = new ArrayList<>();
            for (Map<String, Object> a : st.rushAds) ads.add(m("image", st.abs(str(a, "image")), "url", st.abs(str(a, "url"))));
            return ok("timeline", timeline, "ad", ads);
        });
        srv.route("POST", "/v2/promotion/rush/list", r -> {
            MallStore.User u = r.user();
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> g : st.goods) {
                Map<String, Object> p = map(g.get("promotion"));
                if (p == null || !r.s("slot").isEmpty() && !r.s("slot").equals(str(p, "slot"))) continue;
                Map<String, Object> v = promoView(g, u), s = st.store(str(g, "store_id"));
                items.add(m("goods", m("goods_img", v.get("goods_img"), "goods_name", str(g, "name"), "goods_url", v.get("goods_url"),
                        "market_price", str(g, "market_price"), "earnings", str(g, "rebate")), "promotion", v,
                        "site", m("logo", st.abs(str(s, "logo")), "site_name", str(s, "name"), "site_url", st.storeUrl(str(g, "store_id")))));
            }
            return ok("items", items);
        });
        srv.route("POST", "/v2/promotion/unicoin/update", r -> {
            MallStore.User u = r.login();
            for (Map<String, Object> g : st.goods) {
                Map<String, Object> p = map(g.get("promotion"));
                if (p != null && str(p, "id").equals(r.s("promotion_id")) && str(p, "promotion_goods_id").equals(r.s("promotion_goods_id")))
                    return ok("msg", "当前益币 " + u.unicoin, "unicoin", u.unicoin);
            }
            throw fail(40002, "该数据无效");
        });
    }

    // ---------------------------------------------------------------- version check

    /** The newest version as AppUpgradeBean reads it (flat, no ret), and its download: a small file of the given size. */
    private void upgrade() {
        srv.route("GET", "/v2/getVersionInfo", r -> m("versionCode", str(st.version, "versionCode"), "versionName", str(st.version, "versionName"),
                "validFrom", num(st.version, "validFrom"), "changeLog", st.version.get("changeLog"), "url", st.abs(str(st.version, "url"))));
        srv.route("GET", "/download/.+", r -> {
            if (!r.path.equals(str(st.version, "url"))) return new MallServer.Raw(404, "text/plain", new byte[0]);
            byte[] line = ("mall " + str(st.version, "versionName") + "\n").getBytes(StandardCharsets.UTF_8);
            byte[] file = new byte[num(st.version, "size")];
            for (int i = 0; i < file.length; i++) file[i] = line[i % line.length];
            return new MallServer.Raw(200, "application/vnd.android.package-archive", file);
        });
    }

    // ---------------------------------------------------------------- chat HTTP (CHAT_URL_BASE + /chat/...)

    private static Map<String, Object> chatReply(String code, String msg, Object... kv) {
        Map<String, Object> out = m("retCode", code, "retMsg", msg);
        out.putAll(m(kv));
        return out;
    }

    private void chat() {
        srv.route("GET", "/get_config_info", r -> {
            MallStore.User u = null;
            for (MallStore.User x : st.users.values()) if (x.uid.equals(r.s("uid"))) u = x;
            if (u == null) throw fail(10001, "用户不存在");
            return m("ret", 0, "nickName", u.nickname, "headImg", avatar(u), "kf_secret_key", KF_SECRET, "data", m("msg", ""));
        });
        srv.route("POST", "/chat/chat/gettoken", r -> {
            String expected = MallStore.md5(r.s("orgId") + r.s("timestamp") + KF_SECRET);
            if (!expected.equalsIgnoreCase(r.s("sign"))) return chatReply("403", "签名错误");
            String key = r.s("uid") + "@" + r.s("orgId");
            Map<String, Object> guest = null;
            for (Map<String, Object> gst : st.chatGuests.values()) if (key.equals(gst.get("key"))) guest = gst;
            String guestId = guest == null ? st.nextId() : str(guest, "guestId");
            String token = MallStore.md5(key + System.nanoTime());
            st.chatGuests.put(token, m("key", key, "guestId", guestId, "uid", r.s("uid"), "orgId", r.s("orgId"),
                    "nickName", r.s("nickName"), "headImg", r.s("headImg")));
            return chatReply("200", "ok", "token", token, "guestId", guestId);
        });
        srv.route("POST", "/chat/chat/history", r -> {
            Map<String, Object> guest = st.chatGuests.get(r.s("token"));
            if (guest == null) return chatReply("401", "token无效");
            List<Map<String, Object>> mine = new ArrayList<>();
            synchronized (st.chatLog) {
                for (Map<String, Object> msg : st.chatLog)
                    if (str(msg, "guestId").equals(r.s("guestId")) && str(msg, "orgId").equals(r.s("orgId"))) mine.add(0, msg);
            }
            return chatReply("200", "ok", "chatList", page(mine, r.i("start", 0), r.i("count", 6)));
        });
        srv.route("GET", "/chat/chat/progress", r -> {
            Map<String, Object> guest = st.chatGuests.get(r.s("token"));
            if (guest == null) return chatReply("401", "token无效");
            synchronized (st.chatLog) {
                for (Map<String, Object> msg : st.chatLog)
                    if (str(msg, "guestId").equals(r.s("guestId")) && "0".equals(str(msg, "msgType"))) msg.put("read", true);
            }
            return chatReply("200", "ok");
        });
        srv.route("GET", "/chat/chat/checkmsg", r -> {
            if (!"aabbcc".equals(r.s("sign"))) return m("retCode", 403, "retMsg", "签名错误", "hasMsg", 0);
            return m("retCode", 200, "retMsg", "ok", "hasMsg", unread(r.s("uid"), r.s("orgId")) > 0 ? 1 : 0);
        });
        srv.route("*", "/chat/chat/getorgid", r -> {
            List<Object> orgs = new ArrayList<>();
            for (Map<String, Object> s : st.stores) {
                int n = unread(r.s("uid"), str(s, "org_id"));
                if (n > 0) orgs.add(m("orgId", str(s, "org_id"), "unread", n));
            }
            return chatReply("200", "ok", "data", orgs);
        });
    }

    private int unread(String uid, String orgId) {
        Set<String> guests = new LinkedHashSet<>();
        for (Map<String, Object> g : st.chatGuests.values())
            if (str(g, "uid").equals(uid) && (orgId.isEmpty() || str(g, "orgId").equals(orgId))) guests.add(str(g, "guestId"));
        int n = 0;
        synchronized (st.chatLog) {
            for (Map<String, Object> msg : st.chatLog)
                if (guests.contains(str(msg, "guestId")) && "0".equals(str(msg, "msgType")) && !Boolean.TRUE.equals(msg.get("read"))) n++;
        }
        return n;
    }

    // ---------------------------------------------------------------- web pages (WEB_URL_BASE)

    private static final String[][] TITLES = {
            {"/web/order/confirm_rush", "确认订单"}, {"/web/order/confirm/", "确认下单"}, {"/web/order/detail/", "订单详情"},
            {"/web/order/logistics/", "物流信息"}, {"/web/order/comment/", "评价晒单"}, {"/web/order", "我的订单"},
            {"/web/pay/success/", "支付结果"}, {"/web/pay/fail/", "支付结果"}, {"/web/cart", "购物车"}, {"/web/unicoin", "益币商城"},
            {"/web/help/agreement", "用户协议"}, {"/web/help/about_us", "关于我们"}, {"/web/help/earnMember", "邀请好友"},
            {"/web/help/how_to_earn_unicoin", "如何赚取益币"}, {"/web/help/unicoin_desc", "益币说明"}, {"/web/help/newbie_guide", "新手指南"},
            {"/web/help/qzone", "分享到QQ空间"}, {"/web/help/", "帮助中心"}, {"/web/app_invitation/", "邀请好友"},
            {"/web/goods/detail/", "商品详情"}, {"/web/goods/", "商品详情"}, {"/web/store/", "店铺"}, {"/web/note/", "笔记"},
            {"/web/coupon/list", "我的优惠券"}, {"/web/groupbuy/my_groupbuy", "我的拼团"}, {"/web/prechange/with_money", "余额充值"},
            {"/web/prechange/with_code", "充值卡充值"}, {"/web/category2/", "分类"}, {"/web/client", "在线客服"}};

    /** A plain HTML page per web path, titled as the screen expects; payment pages answer unpaid. */
    static MallServer.Raw page(MallStore st, String path, MallServer.Req r) {
        String title = null;
        for (String[] t : TITLES) if (path.startsWith(t[0])) {
            title = t[1];
            break;
        }
        if (title == null) return new MallServer.Raw(404, "text/html; charset=utf-8",
                "<html><head><title>页面不存在</title></head><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
        StringBuilder body = new StringBuilder("<h1>" + title + "</h1>");
        MallStore.User u = r.user();
        Matcher om = Pattern.compile("/web/(?:order/(?:confirm|detail|logistics|comment)|pay/(?:success|fail))/([\\d,]+)").matcher(path);
        if (om.find()) {
            for (String id : om.group(1).split(",")) {
                Map<String, Object> o = u == null ? null : MallStore.order(u, id);
                if (o == null) {
                    body.append("<p class=\"order\" data-id=\"").append(id).append("\">订单 ").append(id).append("</p>");
                    continue;
                }
                String status = str(o, "status");
                body.append("<div class=\"order\" data-id=\"").append(id).append("\" data-status=\"").append(status).append("\">")
                        .append("<p>订单 ").append(id).append(" 金额 ¥").append(o.get("amount")).append("</p>")
                        .append("<p class=\"pay-status\">").append(status.equals("0") ? "未支付" : "已支付").append("</p>");
                for (Map<String, Object> p : list(o.get("products")))
                    body.append("<p>").append(str(p, "name")).append(" × ").append(num(p, "count")).append("</p>");
                body.append("</div>");
                if (path.startsWith("/web/order/confirm/")) synchronized (u.addresses) {
                    for (Map<String, Object> a : u.addresses) if (str(a, "id").equals(str(o, "address_id")))
                        body.append("<p class=\"address\">").append(str(a, "name")).append(" ").append(str(a, "address")).append("</p>");
                    body.append("<a href=\"").append(st.base).append("/web/address?type=buy\">选择收货地址</a>");
                }
            }
        } else if (path.startsWith("/web/cart") && u != null) {
            synchronized (u.cart) {
                for (Map<String, Object> l : u.cart) body.append("<p>").append(str(l, "name")).append(" × ").append(num(l, "count")).append("</p>");
            }
        } else if (path.startsWith("/web/goods/")) {
            Map<String, Object> g = st.goods(path.replaceAll(".*/", ""));
            if (g != null) body.append("<p>").append(str(g, "name")).append(" ¥").append(str(g, "price")).append("</p><p>")
                    .append(str(g, "intro")).append("</p><img src=\"").append(st.abs(str(g, "image"))).append("\"/>");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
        return new MallServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
