/*
 * Holds the app's shared constants. These are string tags compared against type fields of page,
 * share and navigation data, int codes for goods item kinds and for request and result codes,
 * event codes for analytics reports, and two intervals in milliseconds. There is no state and no
 * method. Every field is public, static and final with a constant initializer, so Java copies each
 * value into the classes that read it, and a changed value only reaches a class once that class is
 * recompiled. The two intervals are 10 * 60 * 1000 = 600,000 ms (ten minutes) and 24 * 60 * 60 *
 * 1000 = 86,400,000 ms (one day); both are computed in int, fit well under its limit, and are then
 * widened to long.
 */
package com.talnelin.mall.constant;

/**
 * 公共常量池
 */
public class Constant {

    public final static String EMPTY_DEVICEID = "000000000000000";//空设备号

    /**
     * Several string values recur under other names in later groups, such as "groupbuy", "coupon",
     * "banner", "line" and "goods_timelimit". Code that matches with equals cannot tell which
     * group a tag was meant for, so check a new value against every group before reusing it.
     */
    public final static String IMAGE_TAB = "imagetab";
    public final static String TEXT_TAB = "texttab";
    public final static String PRODUCT_HAIBAO = "product";
    public final static String ACTIVITY_HAIBAO = "activity";
    public final static String COUPON = "coupon";
    /**
     * String.equals is case sensitive, so the capital P in "flashPrice" must stay for a match to
     * succeed.
     */
    public final static String FLASH_PRICE = "flashPrice";
    public final static String TIME_LIMIT = "goods_timelimit";
    /**
     * Same value as GOODS_TYPE_GROUP_BUY_STR and SHARE_TYPE_GROUP_BUY_STRING, so all three match
     * the same "groupbuy" tag.
     */
    public final static String GROUPBUY_HAIBAO = "groupbuy";

    public final static String DISCOVER_TYPE_COVER = "cover";
    public final static String BANNER = "banner";
    public final static String CATES = "cates";
    public final static String DISCOVER_TYPE_HEADER = "header";
    /**
     * The tag is matched character for character, so its spelling must stay exactly as written.
     */
    public final static String DISCOVER_TYPE_DUA_LSOLT = "dualsolt";
    public final static String DISCOVER_TYPE_EDUCATION = "education";
    public final static String DISCOVER_TYPE_NOTICE = "headlinese";
    public final static String DISCOVER_TYPE_PROMOTION = "triangle";
    public final static String DISCOVER_TYPE_BUY_OVERSEAS = "scale";
    public final static String DISCOVER_TYPE_CARD_CATE = "card-cate";
    public final static String DISCOVER_TYPE_CARD_FLAT = "card-flat";
    public final static String DISCOVER_TYPE_CARD_SCROLL = "card-scroll";
    public final static String DISCOVER_TYPE_LINE = "line";
    public final static String DISCOVER_TYPE_PICTURE_NATIVE = "picturenative";
    public final static String DISCOVER_TYPE_COLUMN_3_IMAGE = "column-3-simple-image";
    public final static String DISCOVER_TYPE_COLUMN_DETAIL_3_IMAGE = "column-detail-with-3-simple-image";
    public final static String DISCOVER_TYPE_COLUMN_SLIDE_IMAGE = "column-slide-image";
    /**
     * Matching is exact, so this tag and DISCOVER_TYPE_COLUMN_3_IMAGE stay separate even though
     * "column-3-simple-image" is a prefix of this value; a startsWith check would merge the two.
     */
    public final static String DISCOVER_TYPE_LOCAL_CENTERS = "column-3-simple-image333";
    public final static String DISCOVER_TYPE_HEADER_TITLE = "header-with-two-side-image";

    public final static String STRING_FAN = "fan";
    public final static String STRING_ZHUAN = "zhuan";
    public final static String STRING_FOOTER = "footer";
    public static final String ZHUAN_ICON_URL = "http://static.mall.example/assets/img/mine/zhuan.png?v=0.2";

    /**
     * The real goods types run from 0 to 13 with no value repeated, and the unknown type uses 404,
     * outside that range, so it never collides with a real type. Most ints have a matching _STR
     * tag beside them. The SHARE_COPY and COUNPON pairs list the string first, and
     * GOOD_TYPE_TIMELIMIT has no string in this group.
     */
    public static final int GOODS_TYPE_UNKNOW = 404;
    public static final int GOODS_TYPE_BANNER = 0;//Banner字段
    public static final String GOODS_TYPE_BANNER_STR = "banner";
    public static final int GOODS_TYPE_NAME = 1;//商家名称
    public static final String GOODS_TYPE_NAME_STR = "name";
    public static final int GOODS_TYPE_HTML = 2;//ＢＲ　（展示浏览器URL）
    public static final String GOODS_TYPE_HTML_STR = "html";
    public static final int GOODS_TYPE_LINE = 3;//分割线
    public static final String GOODS_TYPE_LINE_STR = "line";
    public static final int GOODS_TYPE_STORE = 4;// 关注
    /**
     * "store" is also the value of SHARE_TYPE_STORE_STRING, JS_SHARE_TYPE_STORE and
     * JS_JUMP_TYPE_STORE.
     */
    public static final String GOODS_TYPE_STORE_STR = "store";
    public static final int GOODS_TYPE_DETAIL = 5;//商品详情
    public static final String GOODS_TYPE_DETAIL_STR = "goods_detail";
    public static final int GOODS_TYPE_GROUP_BUY = 6;//团购商品
    public static final String GOODS_TYPE_GROUP_BUY_STR = "groupbuy";
    public static final int GOODS_TYPE_SHARE_COPY_TAB = 7; //瓜分红包
    public static final String GOODS_TYPE_SHARE_COPY_TAB_STR = "shareCopyTab";
    public static final String GOODS_TYPE_SHARE_COPY_STR = "shareCopy";
    public static final int GOODS_TYPE_SHARE_COPY = 8; //瓜分红包
    public static final int GOODS_TYPE_JD = 9; //京东商品
    public static final String GOODS_TYPE_JD_STR = "jd";
    public static final int GOODS_TYPE_MORE_SHARE = 10; //更多分享
    public static final String GOODS_TYPE_MORE_SHARE_STR = "moreShareCopy";
    public static final int GOODS_TYPE_Pull = 11; //拉取关注列表
    public static final String GOODS_TYPE_Pull_STR = "pull";
    /**
     * 13 is declared before 12 here. Only the numbers matter, not the order of declaration.
     */
    public static final int GOOD_TYPE_TIMELIMIT = 13; //限时折扣商品
    public static final String GOODS_TYPE_COUNPON_STR = "coupon";
    public static final int GOODS_TYPE_COUNPON = 12;
    //购物车商品分类
    public final static String GOODS_TIME_LIMIT = "goods_timelimit";//限时折扣
    /**
     * GOODS_TIME_LIMIT, just above, holds the same value as TIME_LIMIT, so either constant matches
     * the same entries.
     */
    public final static String GOODS_ONE_POWER = "goods_one_power";
    public final static String GOODS_ONE = "goods_one";
    /**
     * "goods_tow" is compared exactly, so this spelling must be kept wherever the tag is produced.
     */
    public final static String GOODS_TOW = "goods_tow";
    public final static String SHARE_TYPE_STORE_STRING = "store";
    public final static String SHARE_TYPE_GOODS_STRING = "goods";
    public final static String SHARE_TYPE_NOTE_STRING = "note";
    public final static String SHARE_TYPE_QRCODE_STRING = "qrcode";
    public final static String SHARE_TYPE_ARTICLE_STRING = "article";
    public final static String SHARE_TYPE_ONE_YUAN = "oneyuan";
    public final static String SHARE_TYPE_RED_ENVELOPES = "redEnvelopes";
    public final static String SHARE_TYPE_UNKNOWN_STRING = "unknown";
    //微信商家分享类型
    public final static String SHARE_TYPE_COUPON = "coupon"; //优惠券
    /**
     * "activity" is also ACTIVITY_HAIBAO and NATIVE_TYPE_ACTIVITY, so a match on the value does
     * not say which of these was meant.
     */
    public final static String SHARE_TYPE_ACTIVITY_STRING = "activity";//优惠活动
    public final static String SHARE_TYPE_GROUP_BUY_STRING = "groupbuy";//团购活动
    public final static String SHARE_TYPE_ENJOY_WITH_FRIENDS = "enjoy_with_friends";//邀请有礼
    public final static String SHARE_TYPE_INVITATION = "invitation";//邀请码
    public final static String SHARE_TYPE_HOT_SHARE = "hot_share";//热门推荐
    public final static String SHARE_TYPE_WULIUBAOBEI = "wuliubaobei";
    public final static String SHARE_TYPE_FEATURED_MESEUM = "featured_museum";
    public final static String SHARE_TYPE_LIULIANGBAO = "liuliangbao";//限时流量包
    public final static String SHARE_TYPE_GROUPBUY_LIST = "groupbuy_list";//团生活列表
    public final static String SHARE_TYPE_JD_BUY = "jdbuy";//自营购买
    public final static String SHARE_TYPE_ORDER = "order";
    public final static String SHARE_TYPE_DEFAULTS = "defaults";//默认
    public final static String SHARE_TYPE_SHARE_MAN = "share_man";//分享推广
    public final static String SHARE_TYPE_CPA = "cpa";
    //请求类型
    public final static int REQUST_CODE_PROMOTION_LOGIN = 1000;//登陆
    /**
     * Request codes 1000, 1001, 1002 and 1100 are distinct from each other, so code that checks
     * for one of them never matches another.
     */
    public final static int REQUEST_CODE_COLLECT_LOGIN = 1002;
    public final static int REQUST_CODE_CARD_SHARE_LOGIN = 1001;
    public final static int REQUST_CODE_SHARE = 1100;
    public final static int REQUST_CODE_SHARE_INFO = 1200;
    /**
     * Has the same value, 1200, as REQUST_CODE_SHARE_INFO. A check on the code cannot tell these
     * two apart, and they cannot be separate case labels in one switch.
     */
    public final static int REQUEST_User_CODE_SHARE = 1200;
    //结果类型
    public static final int RESULT_CODE_LOGIN = 2000;//登陆
    /**
     * Result codes 1201 and 1202 form their own set. A result must be compared against these
     * constants, not against the request codes.
     */
    public static final int RESULT_CODE_SHARE_INFO = 1201;//分享
    public static final int RESULT_CODE_SHARE_FINISH = 1202;//分享完成
    //JS 调用原生类型
    public final static String JS_CALL_TYPE_SHARE = "share";
    /**
     * The JavaScript call and jump tags are compared including case, so camel-cased values such as
     * "jumpTo", "setRenderData" and "weixinOrder" must arrive with the same capitals.
     */
    public final static String JS_CALL_TYPE_WEIXIN_PAY = "wxpay";
    public final static String JS_CALL_TYPE_ALI_PAY = "alipay";
    public final static String JS_CALL_TYPE_JUMP_TO = "jumpTo";
    public final static String JS_CALL_TYPE_RENDER_DATA = "setRenderData";
    public final static String JS_CALL_TYPE_SET_SHARE_DATA = "setShareData";
    //JS 分享类型
    public final static String JS_SHARE_TYPE_STORE = "store";
    //JS 跳转 类型
    public final static String JS_JUMP_TYPE_INDEX = "index";
    public final static String JS_JUMP_TYPE_MONEY = "money";
    public final static String JS_JUMP_TYPE_USER = "user";
    public final static String JS_JUMP_TYPE_SETTING = "setting";
    public final static String JS_JUMP_TYPE_WITHDRAW = "withdraw";
    public final static String JS_JUMP_TYPE_WEIXIN_ORDER = "weixinOrder";
    public final static String JS_JUMP_TYPE_SHOPPING_CART = "shoppingcart";
    public final static String JS_JUMP_TYPE_NEWS_CENTER = "newsCenter";
    /**
     * The name ORDER holds "order_wait_confirm", while plain "order" belongs to
     * JS_JUMP_TYPE_ALL_ORDER. Choose between them by value, not by name.
     */
    public final static String JS_JUMP_TYPE_ORDER = "order_wait_confirm";
    public final static String JS_JUMP_TYPE_STORE = "store";
    public final static String JS_JUMP_TYPE_ALL_ORDER = "order";
    public final static String JS_JUMP_TYPE_INVITATION = "invitation";
    public final static String JS_JUMP_TYPE_PROMOTION = "promotion";
    public final static String JS_JUMP_TYPE_AVATAR = "avatar";
    public final static String JS_JUMP_TYPE_FEEDBACK = "feedback";
    public final static String JS_JUMP_TYPE_FRIENDS = "friends";
    public final static String JS_JUMP_TYPE_ONE_YUAN = "oneYuanData";
    public final static String JS_JUMP_TYPE_SHARE_ACTIVITY = "shareActivity";
    /**
     * 头条类型连接类型
     */
    public final static String TITLE_URL_NATIVE_TYPE = "native";
    /**
     * The "native" value here is also held by NATIVE in the discover group.
     */
    public final static String TITLE_URL_H5_TYPE = "h5";
    public final static String TITLE_URL_H5_SHARE_TYPE = "h5_share";

    //消息类型
    public final static String BALANCE = "balance";
    public final static String PROFIT = "profit";
    //发现页活动类型
    public final static String NATIVE = "native";
    public final static String NATIVE_TYPE_PROMOTION = "promotion";
    public final static String NATIVE_TYPE_ACTIVITY = "activity";
    /**
     * banner 控制类型
     */
    public final static String NAVIGATION = "navigation";
    public final static String TIMER = "timer";
    /*
     * 上报渠道类型
     */
    public final static String SOURCE_APP_RUSH = "app_rush_list";//抢购列表
    /**
     * Each source tag starts with "app_". The rush tags add suffixes to "app_rush_list" and
     * "app_rush_goods", so only an exact comparison tells a list or goods tag from its pop or
     * banner variant.
     */
    public final static String SOURCE_APP_RUSH_GOODS = "app_rush_goods";//抢购商品
    public final static String SOURCE_APP_RUSH_LIST_POP = "app_rush_list_pop";//抢购列表商品跳转弹窗
    public final static String SOURCE_APP_RUSH_LIST_BANNER = "app_rush_list_banner";//抢购列表商品跳转Banner
    public final static String SOURCE_APP_RUSH_GOODS_POP = "app_rush_goods_pop";//抢购商品弹窗
    public final static String SOURCE_APP_LIST = "app_storelist";//列表
    public final static String SOURCE_APP_SEARCH = "app_search";//搜索
    public final static String SOURCE_APP_HOME = "app_home";//APP首页
    public final static String SOURCE_APP_USER_CENTER = "app_usercenter";//用户中心
    //发送通知条件
    public final static String DIALOG_KIND_MARKET_COMMENT = "market_comment";
    public final static String DIALOG_KIND_OPEN_PUSH = "open_push";
    //数据上报的操作类型
    public static final String RECORD_EVENT_LOADING = "1";//加载
    /**
     * Event codes are digit strings, not ints, so they are compared as text. The numbering has
     * gaps (6 to 9, 16 to 19, 21 and 22), and a new event needs a value not already listed.
     */
    public static final String RECORD_EVENT_CLICK = "2";//点击
    public static final String RECORD_EVENT_POPUP = "3";//弹窗曝光
    public static final String RECORD_EVENT_CHANGE = "4";//换一换
    public static final String RECORD_EVENT_REFRESH = "5";//刷新
    public static final String RECORD_EVENT_REGISTER = "10";//注册
    public static final String RECORD_EVENT_LOGIN = "11";//登录
    public static final String RECORD_EVENT_SHARE = "12";//点击分享
    public static final String RECORD_EVENT_SEARCH = "13";//搜索框点击事件
    public static final String RECORD_EVENT_CLOSE = "14";//弹窗关闭
    public static final String RECORD_EVENT_OK = "15";//弹窗确定
    public static final String RECORD_EVENT_START = "20";//启动app
    public static final String RECORD_EVENT_PARTIALOAD = "23";//页面重载
    public static final String RECORD_EVENT_BACKGROUND = "24";//app退到后台运行
    public static final String RECORD_EVENT_EXIT = "25";//退出app
    public static final String RECORD_EVENT_FORWARD = "26";//转发
    public static final String RECORD_EVENT_TOAST = "27";//页面顶部弹窗曝光
    /**
     * 认证类型
     */
    public static final String AUTH_TYPE = "auth_type";
    /**
     * 分享类型
     */
    public static final String ONEYUAN_HAIBAO = "oneyuan";
    /*
     * 图文笔记商品
     */
    public static final String NOTE_TYPE_SUBTITLE = "subtitle";//小标题
    public static final String NOTE_TYPE_TEXT = "text";//文字
    /**
     * These note tags have no underscore, unlike GOODS_ONE ("goods_one") and GOODS_TOW
     * ("goods_tow"), so the note tags and the cart tags never match each other.
     */
    public static final String NOTE_TYPE_GOODS_ONE = "goodsone";//瀑布流
    public static final String NOTE_TYPE_GOODS_TWO = "goodstwo";//左右轮播
    public static final String NOTE_TYPE_VIDEO = "video";//视频
    public static final String NOTE_TYPE_PURE_PICTURE = "purepicture";//纯图片

    /**
     * 获取红包列表时间间隔
     */
    public final static long GET_HONGBAO_LIST_TIME = 10 * 60 * 1000;
    /**
     * 显示开启推送对话框的时间间隔
     */
    public final static long SHOW_PUSH_TIME = 24 * 60 * 60 * 1000;
}
