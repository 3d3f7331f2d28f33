/*
 * Holds the endpoint addresses the app calls, as static string constants built once when the class
 * is first loaded. Two base addresses are read from the MallApp instance in the static block, and
 * a third, the chat base, is read from it in a field initializer. Almost every other constant is
 * one of these bases plus a fixed path. Constants ending in a slash are prefixes that callers must
 * complete with an identifier; the others are used as they stand. None is a compile-time constant,
 * so every value is fixed at class initialization and does not follow later changes to the MallApp
 * fields.
 */
package com.talnelin.mall.constant;

import com.talnelin.mall.MallApp;

/**
 * API常量类
 */
public class ApiDefine {
    /**
     * API的base url
     */
    public static final String API_URL_BASE;
    /**
     * Root for page addresses such as the cart, help, coupon-list and goods-detail pages. It is
     * declared blank and assigned only in the static block below, so the compiler rejects any use
     * of it by simple name placed before that block.
     */
    public static final String WEB_URL_BASE;

    static {
        // Static initializers and field initializers run in textual order, so this block must stay
        // above every constant that concatenates the two bases. MallApp.getInstance() must already
        // return an instance when ApiDefine is first touched. Otherwise this block throws, class
        // initialization fails with ExceptionInInitializerError, and every constant in the class
        // becomes unusable for the rest of the process.
        API_URL_BASE = MallApp.getInstance().API_URL_BASE;
        // If the instance field is still null at this moment, nothing throws. Java turns a null
        // reference into the text "null" during concatenation, so KRAPI_CART would become
        // "null/cart". Every other web address would be built the same way.
        WEB_URL_BASE = MallApp.getInstance().WEB_URL_BASE;
    }

    /**
     * Unlike the rest, this is a complete absolute address to the public Weibo user-show API and
     * is not built from API_URL_BASE. Switching the configured server therefore leaves it
     * unchanged.
     */
    public static final String KRAPI_SINA_USERINFO = "https://api.weibo.com/2/users/show.json";

    /**
     * 发送验证码
     */
    public static final String KRAPI_SEND_VERIFY_CODE = API_URL_BASE
            + "/v2/user/send_verify_code";
    /**
     * 注册
     */
    public static final String KRAPI_REGISTER = API_URL_BASE + "/v3/user/register";
    /**
     * 登录
     */
    public static final String KRAPI_LOGIN = API_URL_BASE + "/v3/user/login";
    /**
     * 第三方登录
     */
    public static final String KRAPI_OTHER_LOGIN = API_URL_BASE + "/v1/user/login_third_party";
    /**
     * 绑定手机号 check 验证码
     */
    public static final String KRAPI_MOBILE_CHECK = API_URL_BASE + "/v1/user/bind_mobile";
    /**
     * 修改手机号 check 验证码
     */
    public static final String KRAPI_MOBILE_CHANGE = API_URL_BASE + "/v1/user/change_mobile";
    /**
     * 获取个人资料
     */
    public static final String KRAPI_GET_USER_PROFILE = API_URL_BASE + "/v1/user/profile";
    /**
     * 绑定用户身份
     */
    public static final String KRAPI_BIND_USER = API_URL_BASE + "/v1/user/bind_user";
    /**
     * 更新个人资料
     */
    public static final String KRAPI_UPDATE_USER_PROFILE = API_URL_BASE + "/v1/user/profile_update";
    /**
     * 更改密码
     */
    public static final String KRAPI_MODIFY_PWD = API_URL_BASE + "/v1/user/change_password";
    /**
     * 获取用户坐标
     */
    public static final String KRAPI_LNG_LAT = API_URL_BASE + "/v1/user/profile_lng_lat";
    /**
     * 退出
     */
    public static final String KRAPI_LOGOUT = API_URL_BASE + "/v3/user/logout";
    /**
     * 根据手机号修改密码
     */
    public static final String KRAPI_MODIFY_PWD_BY_PHONE = API_URL_BASE + "/v1/user/mobile_put_pwd";
    /**
     * 分享渠道
     */
    public static final String KRAPI_SHARE_SOURCE = API_URL_BASE + "/v1/share/source";


    /**
     * 消息中心接口请求地址，及获取群发消息
     */
    public static final String KRAPI_MESSAGE_ACTIVITY = API_URL_BASE + "/v2/user/getmessage";
    /**
     * 修改消息状态接口地址
     */
    public static final String KRAPI_CHANGE_MESSAGE_STATUS = API_URL_BASE + "/v2/user/change_msg_status";
    /**
     * 同步 DeviceToken
     */
    public static final String KRAPI_UPDATE_DEVICE_TOKEN = API_URL_BASE + "/v3/update_device_token";


    /**
     * 消息中心未读消息查询
     */
    public static final String KRAPI_GET_UNREAD = API_URL_BASE + "/v2/user/get_unread";


    /****************************************************************文字分享 begin**********************************************************************************/
    /**
     * 获取分享文案
     */
    public static final String KRAPI_SHARE_TEXT_PICTURE = API_URL_BASE + "/v2/get_share_copy";
    /**
     * 文案更新
     */
    public static final String KRAPI_UPDATE_SHARE_TEXT = API_URL_BASE + "/v2/set_share_copy";
    /****************************************************************文字分享 end**********************************************************************************/

    /**
     * 个人中心入口地址
     */
    public static final String KRAPI_PERSONAL_MENU = API_URL_BASE + "/v2.3/custommenu";
    /**
     * 意见反馈
     */
    public static final String KRAPI_FEEDBACK = API_URL_BASE + "/v2.3/feedback";
    /**
     * 首页礼包
     */
    public static final String KRAPI_HOME_GIFT = API_URL_BASE + "/v2.3/popupgift";

    /**
     * 钱包总览
     */
    public static final String KRAPI_PURSE_TOTAL = API_URL_BASE + "/v1/wallet";
    /**
     * 钱包活动奖励
     */
    public static final String KRAPI_PURSE_PLAN_PROFIT = API_URL_BASE + "/v1/wallet/money_include";
    /**
     * 获取收益记录
     */
    public static final String KRAPI_GET_ORDER_GAIN = API_URL_BASE + "/v1/wallet/income";
    /**
     * 查看转出记录
     */
    public static final String KRAPI_GET_OUTGO = API_URL_BASE + "/v1/wallet/outgo";
    /**
     * 分享活动
     */
    public static final String KRAPI_SHARE_ACTIVITY = API_URL_BASE + "/v1/activity";
    /**
     * 搜索
     */
    public static final String KRAPI_SEARCH = API_URL_BASE + "/v1/search";
    /**
     * 分享意图
     */
    public static final String KRAPI_SHARE = API_URL_BASE + "/v1/activity/share";
    /**
     * 分享图文信息
     */
    public static final String KRAPI_SHARE_INFO = API_URL_BASE + "/v1/activity/share/info";
    /**
     * 打卡
     */
    public static final String KRAPI_CHECKIN = API_URL_BASE + "/v1/activity/user/checkin";
    /**
     * 时间轴
     */
    public static final String KRAPI_PROMOTION_RUSH_TIME_LINE = API_URL_BASE + "/v2/promotion/rush/timeline";
    /**
     * 提现方式列表
     */
    public static final String KRAPI_GET_WITHDRAW_WAY_LIST = API_URL_BASE + "/v1/wallet/withdraw_method";
    /**
     * 添加提现方式
     */
    public static final String KRAPI_WITHDRAW_WAY_ADD = API_URL_BASE + "/v1/wallet/withdraw_method/add";
    /**
     * 删除提现方式
     */
    public static final String KRAPI_WITHDRAW_WAY_DELETE = API_URL_BASE + "/v1/wallet/withdraw_method/delete";
    /**
     * 申请提现api
     */
    public static final String KRAPI_WITHDRAW_APPLY = API_URL_BASE + "/v1/wallet/withdraw_apply";
    /**
     * 发现
     */
    public static final String KRAPI_DISCOVERY = API_URL_BASE + "/v2.3/discovery";

    /**
     * 发现新接口
     */
    public static final String KRAPI_NEW_DISCOVERY = API_URL_BASE + "/v2.3/card";
    /**
     * 埋点
     */
    public static final String KRAPI_INCIDENT = API_URL_BASE + "/v1.3/client/data/collections";
    /**
     * 分类列表
     */
    public static final String KRAPI_CLASSIFY_LIST = API_URL_BASE + "/v2/newpage/new/category";
    /**
     * 多分类列表
     */
    public static final String KRAPI_PRODUCT_LIST = API_URL_BASE + "/v2/newpage/cate/child";
    /**
     * 三级分类列表
     */
    public static final String KRAPI_THREE_PRODUCT_LIST = API_URL_BASE + "/v2/newpage/goodscate";
    /**
     * 购物车页面
     */
    public static final String KRAPI_CART = WEB_URL_BASE + "/cart";
    /**
     * 如何赚取益币
     */
    public static final String KRAPI_NORMAL_QUESTION = WEB_URL_BASE + "/help/how_to_earn_unicoin";
    /**
     * 商城页面
     */
    public static final String KRAPI_VMALL = WEB_URL_BASE + "/unicoin";
    /**
     * 关于我们
     */
    public static final String KRAPI_ABOUT = WEB_URL_BASE + "/help/about_us";
    /**
     * 我的收藏（订单）
     */
    public static final String KRAPI_FAVOURITE = WEB_URL_BASE + "/order";
    /**
     * 益币说明页面
     */
    public static final String KRAPI_UNICOIN_DESC = WEB_URL_BASE + "/help/unicoin_desc";
    /**
     * 新手指南页面
     */
    public static final String KRAPI_NEWBIE_GUIDE = WEB_URL_BASE + "/help/newbie_guide";
    /**
     * 用户的分享邀请码/{user_id}
     */
    public static final String KRAPI_SHARE_CODE = WEB_URL_BASE + "/app_invitation/";
    /**
     * 限时抢商品
     */
    public static final String KRAPI_RUSH_GOODS = API_URL_BASE + "/v2/promotion/rush/goods";
    /**
     * 模板消息
     */
    public static final String KRAPI_UNICOIN_UPDATE = API_URL_BASE + "/v2/promotion/unicoin/update";
    /**
     * 分享益币完成
     */
    public static final String KRAPI_SHARE_COIN = API_URL_BASE + "/v3/share_complete";
    /**
     * OTPV3 登录者确认验证码
     */
    public static final String KRAPI_LOGIN_OTP = API_URL_BASE + "/v3/user/login/otp";
    /**
     * OTPV3 获取验证码
     */
    public static final String KRAPI_USER_SEND_VERIFY_CODE = API_URL_BASE + "/v2/user/send_verify_code";
    /**
     * OTPV3 微信登录
     */
    public static final String KRAPI_WEIXIN_OAUTH = API_URL_BASE + "/v3/user/weixin/oauth";
    /**
     * OTPV3 QQ登录
     */
    public static final String KRAPI_QQ_OAUTH = API_URL_BASE + "/v3/user/qq/oauth";
    /**
     * OTPV3 微博登录
     */
    public static final String KRAPI_WEIBO_OAUTH = API_URL_BASE + "/v3/user/weibo/oauth";
    /**
     * OTPV3 绑定手机号
     */
    public static final String KRAPI_BIND_MOBILE = API_URL_BASE + "/v3/user/bind_mobile";

    /**
     * A page address under the web base, grouped with the other /help pages such as KRAPI_ABOUT
     * and RULE_HELP. It carries no trailing slash, so it is used as is rather than completed with
     * an identifier.
     */
    public static final String KRAPI_EARN_MEMBER = WEB_URL_BASE + "/help/earnMember";

    /**获取商品的总数量*/
    public static final String KRAPI_CART_GOODS_TOTAL = API_URL_BASE + "/v2/cart/goods/total";

    /**店铺信息*/
    public static final String KRAPI_STORE_INFO = API_URL_BASE + "/v2/store/";//storeid/{store_id}

    /**
     * 客服相关
     */
    public static final String CHAT_URL_BASE = MallApp.getInstance().CHART_URL_BASE;
    /**
     * CHAT_URL_BASE is assigned by the field initializer just above, and field initializers run in
     * declaration order, so the chat addresses must stay below it. They use the chat server base,
     * not API_URL_BASE: a chat base B gives B + "/chat/gettoken".
     */
    public static final String GET_USER_TOKEN = CHAT_URL_BASE + "/chat/gettoken";
    /**
     * History queries also go to the chat server. CHAT_MSG_READ and CHAT_CHECK_MSG further down
     * are built on this same chat base.
     */
    public static final String QUERY_CHAT_RECORD = CHAT_URL_BASE + "/chat/history";
    public static final String QUERY_UNREAD_RECORD = CHAT_URL_BASE + "/chat/getorgid";
    /**
     * 获取用户的个人信息
     */
    public static final String KRAPI_CHAT_USER_INFO = API_URL_BASE + "/get_config_info";

    /**
     * 消息已读
     */
    public static final String CHAT_MSG_READ = CHAT_URL_BASE + "/chat/progress";

    /**
     * 钱包2.0接口
     */
    public static final String KRAPI_WALLET_SUMMARY = API_URL_BASE + "/v2/wallet/summary";
    /**
     * These wallet addresses sit under /v2/wallet, apart from the /v1/wallet constants above.
     * Moving a screen from one set to the other changes the server route itself, not just a label.
     */
    public static final String KRAPI_WALLET_INCOME = API_URL_BASE + "/v2/wallet/income";
    /**
     * Extends the income path by one segment. With API base A it reads A +
     * "/v2/wallet/income/money", so KRAPI_WALLET_INCOME is a string prefix of this address.
     */
    public static final String KRAPI_WALLET_INCOME_MONEY = API_URL_BASE + "/v2/wallet/income/money";

    /**
     * 优惠券
     */
    public static final String KRAPI_COUPON_LIST = WEB_URL_BASE + "/coupon/list";

    /**
     * 客户端为同一站点商品请求数据的接口
     */
    public static final String  KRAPI_GOODS = API_URL_BASE + "/v3/goods/";

    /**
     * 立即购买获取购物车接口
     */
    public static final String KRAPI_GO0DS_CART = API_URL_BASE + "/v2.3/cart";

    /**
     * h5商品详情链接
     */
    public static final String KRAPI_GOODS_DETAIL = WEB_URL_BASE + "/goods/detail/";

    /**
     * 查看分享商品的用户id
     */
    public static final String KRAPI_GOODS_SHRE_USERS = API_URL_BASE + "/v2.3/goods/share";

    /**
     * 商品分享生成二维码
     */
    public static final String KRAPI_GOODS_SHARE_CREATE = API_URL_BASE + "/v2.3/goods/share/create";


    /**
     * 二维码扫码结算接口
     */
    public static final String KRAPI_QRCODE_APP_SITE = API_URL_BASE + "/v2.3/app_settings";


    /**
     * Holds the same path as CHECKOUT_CART further down, "/v2.3/checkout", so both names produce
     * identical strings. Each is still a separate constant, and editing one leaves the other as it
     * was.
     */
    public static final String KRAPI_CHECKOUT = API_URL_BASE + "/v2.3/checkout";
    /**
     * 在商城的站点中搜索
     */
    public static final String KRAPI_SEARCH_GOODS = API_URL_BASE + "/v2.3/search/goods";
    /**
     * Store search shares the "/v2.3/search" prefix with KRAPI_SEARCH_GOODS and differs only in
     * its last segment. STORE_GOODS_LIST later repeats the goods-search path exactly.
     */
    public static final String KRAPI_SEARCH_STORE = API_URL_BASE + "/v2.3/search/store";
    /**
     * 领取优惠券
     */
    public static final String KRAPI_COUPON_RECEIVE = API_URL_BASE + "/v2.3/coupon/receive";

    /**
     * 判断手机号是否已绑定
     */
    public static final String KRAPI_USER_PHONE = API_URL_BASE + "/v2/user/";

    /**
     * 图片上传
     */
    public static final String UPLOAD_COMMENT_IMG = API_URL_BASE + "/v2.3/attachment/upload";

    /**
     * 提交评论
     */
    public static final String COMMIT_ORDER_COMMENT = API_URL_BASE + "/v2.3/comment/create";

    /**
     * 获取评论列表
     */
    public static final String GET_GOODS_COMMENTS = API_URL_BASE + "/v2.3/comment";

    /**
     * 获取订单体验
     */
    public static final String GET_ORDER_DETIL = API_URL_BASE + "/v2.3/comment/order_show/";

    /**
     * 上传图片
     * */
    public static final String KRAPI_ATTACHMENT_UPLOAD = API_URL_BASE + "/v2.3/attachment/upload";



    /**
     * 拼团详情分享成功弹框
     * */
    public static final String KRAPI_GROUP_BUY_SHARE_SUCCESS = WEB_URL_BASE + "/groupbuy/my_groupbuy";

    /**
     *
     * 专辑分享详情
     * */
    public static final String GET_ZHUANJI_DETIL = API_URL_BASE + "/v3/activity/";

    /**
     *
     * 海报分享详情
     * */
    public static final String GET_HAIBAO_DETIL = API_URL_BASE + "/v2.3/native/share";

    /**
     *
     * 获取分享的id值
     * */
    public static final String GET_SHARE_ID = API_URL_BASE + "/v3/share_id";

    /**
     * 发布动态接口
     */
    public static final String KRAPI_NOTE_DETAIL = API_URL_BASE + "/v2.3/note/detail";
    /**
     * The note addresses share the "/v2.3/note" prefix. Detail, create, comment listing and
     * comment posting differ only in their final segment.
     */
    public static final String KRAPI_NOTE_CARETE = API_URL_BASE + "/v2.3/note/create";
    public static final String KRAPI_NOTE_COMMENT = API_URL_BASE + "/v2.3/note/get_comment";
    /**
     * Fetching comments uses the get_comment segment, while sending uses the bare comment segment.
     * Choosing the wrong constant therefore sends the request to the other route.
     */
    public static final String KRAPI_COMMENT_SEND = API_URL_BASE + "/v2.3/note/comment";

    /**
     * 华为检查
     */
    public static final String KRAPI_GDT_ACTIVATION = API_URL_BASE + "/v2.3/service/gdt_activation";



    /**
     * 营销中心接口
     */

    public static final String GET_MESSAGE = API_URL_BASE + "/v2/user/getmessage";

    /**
     * 红包消息
     * */
    public static final String GET_HONGBAO_LIST = API_URL_BASE + "/v3/user/get_alert_message";

    /**
     * 活动，优惠券，红包列表请求地址
     * */
    public static final String GET_BONUS_MESSAGE = API_URL_BASE + "/v2/user/get_bonus_message";


    /*
    * 获取物流跟踪详细信息
    * **/
    public static final String GET_TRACES_DETAIL = API_URL_BASE + "/v2.3/user/get_traces_detail";

    /**
     *
     * 走马灯接口数据
     * */
    public static final String GET_LOG_DETAIL =   API_URL_BASE + "/v2.3/user/get_log_detail";


    /**
     * 获取优惠券详情
     * */
    public static final String GET_COUPON_DETAIL =   API_URL_BASE + "/v2.3/user/get_coupon_detail";

    /**
     * 捐赠
     * */
    public static final String DONAT = API_URL_BASE + "/v2/user/donation";


    /*****************************店铺商品列表页面地址*******************************/


    /**
     * 首页热词的接口地址
     */
    public static final String KRAPI_SEARCH_HOT = API_URL_BASE + "/v2.3/search_hot";

    /**
     * 店铺商品分类请求地址
     */
    public static final String STORE_GOODS_CATES = API_URL_BASE + "/v2.3/site_categories";

    /**
     * 店铺内搜索数据商品列表数据接口地址
     */
    public static final String STORE_GOODS_LIST = API_URL_BASE + "/v2.3/search/goods";

    /**
     * 搜索分类筛选栏目的请求地址
     */
    public static final String KRAPI_CATEGORY_GROUP = API_URL_BASE + "/v2.3/category_group";


    /******************************************我的收藏*****************************************************/

    //商品收藏
    /**
     * 商品添加和收藏地址，get请求是查询列表，post请求是添加商品地址
     */
    public static final String GOODS_COLLECT = API_URL_BASE + "/v2.3/user_goods";

    /**
     * 商品收藏的列表接口数据,他和商品添加的地址可以通用，只是请求的method不同
     */
    public static final String GOODS_COLLECT_LIST = API_URL_BASE + "/v2.3/user_goods";

    //店铺收藏
    /**
     * 店铺收藏列表地址
     */
    public static final String STORE_COLLECT_LIST = API_URL_BASE + "/v2.3/user_sites";

    /**
     * 店铺收藏地址
     */
    public static final String STORE_COLLECT = API_URL_BASE + "/v2.3/user_site";


    /**
     * 获取二次开发的功能模块
     */
    public static final String KRAPI_GET_AUTH = API_URL_BASE + "/v3/get_auth";

    /**
     * 购物车数据
     */
    public static final String GET_CART_LIST = API_URL_BASE + "/v2.3/carts";

    /**
     * 购物车提交购物车到结算页面
     */
    public static final String CHECKOUT_CART = API_URL_BASE + "/v2.3/checkout";


    /***
     * 个人中心接口地址
     * */
    public static final String PERSONAL_MENU_NEW = API_URL_BASE + "/v3/custommenu";


    /**
     * 注册登录后检查是否拉取到消息
     */
    public static final String CHAT_CHECK_MSG = CHAT_URL_BASE + "/chat/checkmsg";


    /**
     * 首页发现
     */
    public static final String GET_HOME_PAGE_CATE = API_URL_BASE + "/v3/card/cate";
    /**
     * The category address and the page-data address differ only by the trailing "/cate". With API
     * base A, the data address A + "/v3/card" is a prefix of A + "/v3/card/cate". It also shares
     * the "/card" segment with KRAPI_NEW_DISCOVERY, but under /v3 rather than /v2.3.
     */
    public static final String GET_HOME_PAGE_DATA = API_URL_BASE + "/v3/card";


    /**
     * 清空购物车接口
     */
    public static final String EMPTY_CART_LIST = API_URL_BASE + "/v2/emptycart";

    /**
     * 获取九宫格分享数据
     */
    public static final String GET_NINE_GRID = API_URL_BASE + "/v3/share/menu";


    /*****************************************订单接口****************************************************************************/

    /**
     * 订单列表,get请求加type参数
     */
    public static final String USER_ORDER_LIST = API_URL_BASE + "/v3/order/list";

    /**
     * 取消订单
     */
    public static final String CANCLE_ORDER = API_URL_BASE + "/v3/order/cancell/";

    /**
     * 确认收货 /order/accept/{order_no}
     */
    public static final String CONFRIM_ORDER = API_URL_BASE + "/v3/order/accept/";


    /**
     * 删除订单
     */
    public static final String DELETE_ORDER = API_URL_BASE + "/v3/order/delete/";
    /**
     * 分享订单
     */
    public static final String SHARE_ORDER = API_URL_BASE + "/v3/order/share/";

    /**
     * 支付订单
     */
    public static final String PAY_ORDER = API_URL_BASE + "/v3/order/pay/";

    /*****************************************收货地址接口****************************************************************************/

    /**
     * 添加地址
     */
    public static final String ADDRESS_ADD = API_URL_BASE + "/v2.3/address";

    /**
     * 根据父级地址ID获取子级地址接口
     */
    public static final String ADDRESS_DISTRICT = API_URL_BASE + "/v2.3/address/subregion/";

    /**
     * 获得某用户的收货地址列表
     */
    public static final String ADDRESS_LIST = API_URL_BASE + "/v2.3/address";

    /**
     * 根据用户地址ID删除地址  /address/{address_id}
     */
    public static final String ADDRESS_DELETE = API_URL_BASE + "/v2.3/address/";


    /**
     * 设置默认地址 /address/{address_id}/default_address
     */
    public static final String ADDRESS_DEFAULT = API_URL_BASE + "/v2.3/address/";


    /**
     * 修改地址
     */
    public static final String ADDRESS_EDIT = API_URL_BASE + "/v2.3/address/";

    /**
     * 获取单条地址数据
     */
    public static final String ADDRESS_INFO = API_URL_BASE + "/v2.3/address/";


    /**
     * 结算地址选择接口
     */
    public static final String ADDRESS_BUY_CHANGE = API_URL_BASE + "/v2.3/address/selection/";

    /**
     * api配置请求
     */
    public static final String BOTTOM_CONFIG = API_URL_BASE + "/v3/get_config";
    /**
     * 获取分享图文
     */
    public static final String KRAPI_SHARE_COPY = API_URL_BASE + "/v2/get_share_copy";

    /**
     * 京东商品检验库存接口
     */
    public static final String KRAPI_JD_GOODS_CHECK_STOCK = API_URL_BASE + "/v3/jd_goods_check_stock/";


    //文字分享

    /**
     * 获取文字分享列表地址
     */
    public static final String GET_SHARE_LIST = API_URL_BASE + "/v2/get_share_copy";

    /**
     * 设置文字分享地址
     */
    public static final String SET_SHARE_LIST = API_URL_BASE + "/v2/set_share_copy";


    //规则帮助地址

    /**
     * 其他规则帮助的地址
     */
    public static final String RULE_HELP = WEB_URL_BASE + "/help/agreement";

    /**
     * 第三方拼团，海报地址,拼团海报路径/groupbuy/{groupbuy_id}
     */
    public static final String GROUPBUY_HAIBAO = API_URL_BASE + "/v2.3/groupbuy/";

    //短网址接口
    /**
     * 短网址域名
     */
    public static final String SHORT_URL = API_URL_BASE + "/v3/service/short_url";


    /**
     * 提现钱兑换
     */
    public static final String PRECHANGE_WITH_MONEY = WEB_URL_BASE + "/prechange/with_money/";


    /**
     * 提现兑换码
     */
    public static final String PRECHANGE_WITH_CODE = WEB_URL_BASE + "/prechange/with_code/";

    /**
     * qq空间分享金币提示获取地址
     */
    public static final String QZONE_SHARE_TIPS = WEB_URL_BASE + "/help/qzone";


}
