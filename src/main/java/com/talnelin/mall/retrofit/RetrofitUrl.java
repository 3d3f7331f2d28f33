/*
 * Holds the relative request paths for RetrofitApi, each built by joining a version prefix to an
 * endpoint segment. Every field is a static final String assembled only from literals and other
 * such constants, so each is a compile-time constant that Retrofit annotations accept. Some values
 * end in "/" so that RetrofitApi can append a {placeholder}, for example GROUPBUY_HAIBAO +
 * "{share_id}" with share_id 42 gives /v2.3/groupbuy/42. Others, such as the order actions, carry
 * {order_id} inside the constant itself.
 */
package com.talnelin.mall.retrofit;

/**
 * Holds only static constants and is never instantiated for its state. Annotation values must be
 * constant expressions, so any new path must likewise be built from literals and other static
 * final Strings.
 */
public class RetrofitUrl {
    /**
     * Each prefix starts with "/", so Retrofit resolves the resulting path from the host root of
     * the base URL and drops any path segment the base URL carries.
     */
    public static final String API_VERSION_1 = "/v1";
    public static final String API_VERSION_2 = "/v2";
    /**
     * Keeps the dot as part of the segment, so joining gives /v2.3/..., for example /v2.3/cart.
     */
    public static final String API_VERSION_2_3 = "/v2.3";
    public static final String API_VERSION_3 = "/v3";

    /**
     * Has the same value as POST_BUY_GOODS_NOW. checkoutCartsGoods posts a caller-built map here,
     * while the buy-now methods post a single items[0] entry to the same path.
     */
    public static final String POST_CHECKOUT_CART = API_VERSION_2_3 + "/checkout";
    ///用户选中后删除购物车
    public static final String DELETE_CART_LIST = API_VERSION_2_3 + "/carts";
    ///获取首页数据
    public static final String GET_HOME_PAGE_DATA = API_VERSION_3 + "/card";
    ///获取首页分类
    public static final String GET_HOME_PAGE_CATE = API_VERSION_3 + "/card/cate";
    ///获取个人中心的菜单
    public static final String GET_PERSONAL_MENU_NEW = API_VERSION_3 + "/custommenu";
    ///获取专辑的详情内容
    public static final String GET_ZHUANJI_DETIL = API_VERSION_3 + "/activity/";
    ///获取分享id
    public static final String GET_SHARE_ID = API_VERSION_3 + "/share_id";
    ///获取海报详情
    public static final String GET_HAIBAO_DETIL = API_VERSION_2_3 + "/native/share";
    // 新人一元专区
    public static final String ONE_YUAN_NOTE = API_VERSION_2_3 + "/note/newbie_oneyuan_note";
    ///分享完成获取京币
    public static final String POST_SHARE_COIN = API_VERSION_3 + "/share_complete";
    /**
     * Has the same value as POST_SHARE_COIN, /v3/share_complete. getShareCion form-posts
     * share_type here.
     */
    public static final String POST_GETSHARE_CION = API_VERSION_3 + "/share_complete";
    /**
     * Points at the same /v3/share_complete path, but getShareCoins reads it with a GET and a type
     * query, not a form post.
     */
    public static final String KRAPI_SHARE_COIN = API_VERSION_3 + "/share_complete";

    ///获取用户Profile的Url
    public static final String GET_USER_PROFILE = API_VERSION_1 + "/user/profile";
    /**
     * Has the same value as GET_USER_PROFILE and KRAPI_GET_USER_PROFILE, /v1/user/profile.
     */
    public static final String POST_GET_USER_PROFILE = API_VERSION_1 + "/user/profile";
    // 获取商品详情
    public static final String POST_GOODS_NEW_BEAN = API_VERSION_3 + "/goods/";
    // 获取团购分享海报内容
    public static final String GROUPBUY_HAIBAO = API_VERSION_2_3 + "/groupbuy/";
    // 获取最新的热词
    public static final String GET_SEARCH_HOT = API_VERSION_2_3 + "/search_hot";
    // 根据订单再买一次
    public static final String GET_BUY_ORDER_AGAIN = API_VERSION_2_3 + "/buy_again/";
    //收益汇总
    public static final String INCOME_ALL = API_VERSION_2 + "/wallet/summary";
    //收益明细
    public static final String INCOME_OUT = API_VERSION_2 + "/wallet/income/money";
    //收益列表
    public static final String WILL_INCOME_CANCEL = API_VERSION_2 + "/wallet/income";

    // 获取订单列表
    public static final String GET_USER_ORDER_LIST = API_VERSION_3 + "/order/list";
    // 获取钱包
    public static final String GET_WALLET_INFO = API_VERSION_3 + "/get_precharges";

    // 获取某一店铺的营业商品分类
    public static final String GET_STORE_GOODS_CATES = API_VERSION_2_3 + "/site_categories";

    // 获取某一店铺的商品列表
    public static final String GET_STORE_GOODS_LIST = API_VERSION_2_3 + "/search/goods";

    // 微博获取用户信息
    public static final String GET_SINA_USERINFO = "https://api.weibo.com/2/users/show.json";

    // 获取商品收藏列表
    public static final String GET_GOODS_COLLECT_LIST = API_VERSION_2_3 + "/user_goods";

    // 获取店铺收藏列表
    public static final String GET_STORE_COLLECT_LIST = API_VERSION_2_3 + "/user_sites";

    //   立即购买
    public static final String POST_BUY_GOODS_NOW = API_VERSION_2_3 + "/checkout";
    //   添加商品到购物车
    public static final String POST_GOODS_ADDTOCART = API_VERSION_2_3 + "/cart";
    //查看热门分享
    public static final String POST_HOT_SHARE_GOODS = API_VERSION_2 + "/get_share_copy";
    //分类
    public static final String POST_CATEGORY_GROUP = API_VERSION_2_3 + "/category_group";
    //店铺收藏
    public static final String STORE_COLLECT = API_VERSION_2_3 + "/user_site";
    //商品收藏
    public static final String GOODS_COLLECT = API_VERSION_2_3 + "/user_goods";
    //创建商品分享
    public static final String POST_GOODS_SHARE_CREATE = API_VERSION_2_3 + "/goods/share/create";
    //提交经纬度
    public static final String POST_API_LNG_LAT = API_VERSION_1 + "/user/profile_lng_lat";

    //获取空购物车数据
    public static final String GET_EMPTY_CART_LIST = API_VERSION_2 + "/emptycart";
    // 获取用户地址
    public static final String GET_ADDRESS_INFO = API_VERSION_2_3 + "/address/";

    // 提交用户地址
    public static final String POST_ADDRESS_ADD = API_VERSION_2_3 + "/address";
    //修改消息状态
    public static final String POST_CHANGE_MESSAGE_STATUS = API_VERSION_2 + "/user/change_msg_status";
    //获取分享id
    public static final String POST_GET_SHARE_ID = API_VERSION_3 + "/share_id";
    //微博登录成功后交换token
    public static final String KRAPI_WEIBO_OAUTH = API_VERSION_3 + "/user/weibo/oauth";
    //qq登录成功后交换token
    public static final String POST_QQ_OAUTH = API_VERSION_3 + "/user/qq/oauth";
    //绑定手机号
    public static final String POST_BIND_MOBILE = API_VERSION_3 + "/user/bind_mobile";
    //获取user信息
    public static final String KRAPI_GET_USER_PROFILE = API_VERSION_1 + "/user/profile";
    //获取发送验证码
    public static final String POST_SEND_VERIFY_CODE = API_VERSION_2 + "/user/send_verify_code";
    //验证码绑定手机号
    public static final String POST_MOBILE_CHECK = API_VERSION_1 + "/user/bind_mobile";
    //获取店铺信息
    public static final String POST_KRAPI_STORE_INFO = API_VERSION_2 + "/store/";

    // 支付订单
    public static final String POST_PAY_ORDER = API_VERSION_3 + "/order/pay/";
    // 取消订单
    public static final String POST_CANCLE_ORDER = API_VERSION_3 + "/order/cancell/{order_id}";
    // 确认收货
    public static final String POST_CONFRIM_ORDER = API_VERSION_3 + "/order/accept/{order_id}";
    // 删除订单
    public static final String POST_DELETE_ORDER = API_VERSION_3 + "/order/delete/{order_id}";

    // 搜索商品
    public static final String POST_SEARCH_GOODS = API_VERSION_2_3 + "/search/goods";
    //搜索商品
    public static final String POST_SEARCH_KEYWORD = API_VERSION_2_3 + "/search/goodsList";
    //搜索店铺
    public static final String POST_SEARCH_STORE = API_VERSION_2_3 + "/search/store";

    // 修改密码
    public static final String POST_MODIFY_PWD = API_VERSION_1 + "/user/change_password";

    //三方登录绑定已有账户
    public static final String POST_BIND_USER = API_VERSION_1 + "/user/bind_user";
    /**
     * isJumpAfterLogin form-posts only access_token here and reads the reply as HomeDialogBean.
     */
    public static final String POST_HOME_GIFT = API_VERSION_2_3 + "/popupgift";
    /**
     * getGoodsTobuyCount form-posts only access_token here and parses CartGoodsBean.
     */
    public static final String POST_GOODSTOBUY_COUNT = API_VERSION_2 + "/cart/goods/total";
    //捐赠
    public static final String POST_DONAT = API_VERSION_2 + "/user/donation";

    //修改绑定手机号
    public static final String POST_MOBILE_CHANGE = API_VERSION_1 + "/user/change_mobile";
    //退出登录
    public static final String POST_KRAPI_LOGOUT = API_VERSION_3 + "/user/logout";
    //修改密码
    public static final String POST_MODIFY_PWD_BY_PHONE = API_VERSION_1 + "/user/mobile_put_pwd";
    //修改个人信息
    public static final String POST_UPDATE_USER_PROFILE = API_VERSION_1 + "/user/profile_update";
    // 数据采集
    public static final String POST_KRAPI_INCIDENT = "/v1.3/client/data/collections";

    /**
     * getMessageList posts five form fields here: is_get_bonus_msgs, type, offset, limit and
     * access_token.
     */
    public static final String POST_GET_MESSAGE = API_VERSION_2 + "/user/getmessage";
}
