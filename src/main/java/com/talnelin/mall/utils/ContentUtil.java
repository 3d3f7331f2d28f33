/*
 * Provides string helpers and rules that recognise in-app links. isNativeJump decides whether a
 * URL points at the app's own API or web host. The finder methods then run unanchored regexes over
 * the part of the URL before any query or fragment and return the first numeric id captured.
 * Query-based values go through Uri.getQueryParameter instead.
 */
package com.talnelin.mall.utils;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.talnelin.mall.BuildConfig;
import com.talnelin.mall.MallApp;
import com.talnelin.mall.constant.ApiDefine;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具与站内链接规则。
 * 站内链接 = 主机（含端口）与 API_URL_BASE / WEB_URL_BASE 相同的 http(s) 地址，这类地址交给
 * UrlJumpUtils.newJump 尝试打开原生页面。下面的 isXxx / getXxx 既可传完整 URL，也可只传 path：
 * <pre>
 *   /store/{id}            店铺            /goods/{id}、/goods/detail/{id}  商品
 *   /goods_jd/{id}         京东商品        /login                           登录
 *   /order/comment/{id}    评价订单        /topic/{id}                      专题
 *   /activity/{id}         新专题          /note/{id}                       笔记
 *   /profit/{id}           收益红包详情    /balance/{id}                    余额详情
 *   /coupon/{id}           优惠券详情      /category2/{id}                  二级分类
 *   ...newbie_oneyuan_note?note_id=&share_id=                               新手一元购
 *   /pay/success、/pay_success                                              支付成功页
 * </pre>
 */
public class ContentUtil {

    private static final Pattern STORE = Pattern.compile("/store/(\\d+)");
    /**
     * The optional group makes both "/goods/7" and "/goods/detail/7" capture "7".
     */
    private static final Pattern GOODS = Pattern.compile("/goods/(?:detail/)?(\\d+)");
    private static final Pattern GOODS_JD = Pattern.compile("/goods_jd/(\\d+)");
    /**
     * The slash-or-end guard stops "/loginx" from matching; "/login?from=a" matches because the
     * query is stripped first.
     */
    private static final Pattern LOGIN = Pattern.compile("/login(?:/|$)");
    private static final Pattern COMMENT_ORDER = Pattern.compile("/order/comment/(\\d+)");
    private static final Pattern SPECIAL_TOPIC = Pattern.compile("/topic/(\\d+)");
    private static final Pattern NEW_SPECIAL_TOPIC = Pattern.compile("/activity/(\\d+)");
    private static final Pattern NOTE = Pattern.compile("/note/(\\d+)");
    private static final Pattern PROFIT = Pattern.compile("/profit/(\\d+)");
    private static final Pattern BALANCE = Pattern.compile("/balance/(\\d+)");
    private static final Pattern COUPON = Pattern.compile("/coupon/(\\d+)");
    private static final Pattern CATEGORY2 = Pattern.compile("/category2/(\\d+)");
    /**
     * Matches "/pay/success" and "/pay_success", each followed by a slash or the end of the path.
     */
    private static final Pattern PAY_SUCCESS = Pattern.compile("/pay(?:/|_)success(?:/|$)");

    /** 去掉所有空白（手机号输入框会带空格） */
    public static String deleteSpace(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("\\s+", "");
    }

    /** 安装包的 versionCode，取不到时用 BuildConfig 的值 */
    public static int getVersionCode() {
        MallApp app = MallApp.getInstance();
        if (app != null) {
            try {
                // The installed package is read at run time; if the app instance is missing or the
                // lookup fails, the build-time constant is used.
                return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return BuildConfig.VERSION_CODE;
    }

    /** 是否是本应用服务器（API 或 H5 地址的主机与端口）上的链接 */
    public static boolean isNativeJump(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The string is trimmed first, so stray leading spaces do not hide the scheme.
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        // Only http and https links qualify, which excludes custom schemes and scheme-less paths.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        return sameHost(uri, ApiDefine.WEB_URL_BASE) || sameHost(uri, ApiDefine.API_URL_BASE);
    }

    private static boolean sameHost(Uri uri, String base) {
        if (TextUtils.isEmpty(base)) {
            return false;
        }
        Uri baseUri = Uri.parse(base);
        return baseUri.getHost() != null && baseUri.getHost().equalsIgnoreCase(uri.getHost())
                && port(baseUri) == port(uri);
    }

    private static int port(Uri uri) {
        if (uri.getPort() != -1) {
            return uri.getPort();
        }
        // A Uri without an explicit port falls back to the scheme default, 443 for https and 80
        // for anything else.
        return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
    }

    public static String getStoreId(String url) {
        return find(STORE, url);
    }

    public static String getGoodsId(String url) {
        return find(GOODS, url);
    }

    public static String getGoodsJDId(String url) {
        return find(GOODS_JD, url);
    }

    /** 特价标记，来自 query 参数 particular_mark；没有时返回 null */
    public static String getGoodsParticularMark(String url) {
        return query(url, "particular_mark");
    }

    public static boolean getLoginUrl(String url) {
        // A null url is not a login link, and neither is an empty one, since the pattern needs
        // "/login".
        return url != null && LOGIN.matcher(stripQuery(url)).find();
    }

    public static boolean isCommentOrder(String url) {
        return find(COMMENT_ORDER, url) != null;
    }

    public static String getCommentOrderId(String url) {
        return find(COMMENT_ORDER, url);
    }

    public static boolean isSpecialTopic(String url) {
        return find(SPECIAL_TOPIC, url) != null;
    }

    public static String getSpecialTopicId(String url) {
        return find(SPECIAL_TOPIC, url);
    }

    public static boolean isNewSpecialTopic(String url) {
        return find(NEW_SPECIAL_TOPIC, url) != null;
    }

    public static String getNewSpecialTopicId(String url) {
        return find(NEW_SPECIAL_TOPIC, url);
    }

    public static String getNoteId(String url) {
        return find(NOTE, url);
    }

    public static boolean isProfit(String url) {
        return find(PROFIT, url) != null;
    }

    public static String getProfitId(String url) {
        return find(PROFIT, url);
    }

    public static boolean isBalance(String url) {
        return find(BALANCE, url) != null;
    }

    public static String getBalanceId(String url) {
        return find(BALANCE, url);
    }

    public static boolean isCoupon(String url) {
        return find(COUPON, url) != null;
    }

    public static String getCouponId(String url) {
        return find(COUPON, url);
    }

    public static String getCategory2Id(String url) {
        return find(CATEGORY2, url);
    }

    /** {note_id, share_id}，缺少的为 "" */
    public static String[] getOneyuanIds(String url) {
        // getQueryParameter decodes percent escapes, and a missing key comes back as null.
        String noteId = query(url, "note_id");
        String shareId = query(url, "share_id");
        // Always a two-element array in the order note_id, share_id, so callers can index it
        // without null checks.
        return new String[]{noteId == null ? "" : noteId, shareId == null ? "" : shareId};
    }

    public static boolean isPaySuccessUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only the parsed path is tested, so "?next=/pay/success" in the query does not count.
        String path = Uri.parse(url).getPath();
        return path != null && PAY_SUCCESS.matcher(path).find();
    }

    /**
     * The match is not anchored, so "/api/store/12" and "/store/12abc" both give "12"; null or no
     * match gives null.
     */
    private static String find(Pattern pattern, String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = pattern.matcher(stripQuery(url));
        return matcher.find() ? matcher.group(1) : null;
    }

    /** 只留 path 部分（去掉 ? 与 # 之后的内容） */
    private static String stripQuery(String url) {
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        // The cut is at whichever of '?' and '#' comes first. For "/a?x#y", q=2 and h=4, so cut=2
        // and the result is "/a"; with neither present the url is returned whole.
        int cut = q < 0 ? h : (h < 0 ? q : Math.min(q, h));
        return cut >= 0 ? url.substring(0, cut) : url;
    }

    private static String query(String url, String key) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }
}
