/*
 * Names integer status codes, with 0 for success, and maps part of them to Chinese messages
 * through the error_cn table, which msg searches by code. The codes come from several numeric
 * blocks: the 100s, 1000s, 2000s, 3000s, 9000s, 10000s, 40000s and 100000 upward. A few values are
 * shared, so a code alone does not always say which named case happened.
 */
package com.talnelin.mall.constant;

public class ErrorCode {
	/**
	 * 0 is the only success value. msg(0) returns an empty string because error_cn has no row for
	 * "0".
	 */
	public static final int SUCCESS = 0; //成功

	// Specified error
	public static final int UNKNOWN = 100000; // 未知错误
	/**
	 * 100000 to 100002 lie above every other code here, and none of the three has a row in
	 * error_cn, so msg returns an empty string for them.
	 */
	public static final int PARSE_ERROR = 100001; // 解析错误
	public static final int NETWORD_ERROR = 100002; // 网络错误
	public static final int INVALID_TOKEN = 100; // token失效
	/**
	 * Some conditions have two codes in different blocks: 101 and 9003 for a failed database
	 * operation, 1006 and 41006 for a dynamic password mismatch, and 1005 and 41010 for a
	 * verification code mismatch. A check for one of these conditions has to test both codes.
	 */
	public static final int DATABASE_OPERATION_FAILED = 101; // 数据库操作失败
	public static final int INVALID_PARAM = 102; // 参数无效
	public static final int IMG_TYPE_ERROR = 3001; // 图片格式错误
	public static final int IMG_UP_ERROR = 3002; // 图片上传错误
	/**
	 * 掌柜微信一键登陆
	 */
	public static final int BIND_PHONE_NUMBER=41003;
    /**
     * ShopKeeper API
     */
	public static final int INVALID_PHONE_NUMBER = 1001; // 手机号码格式不正确
	public static final int INVALID_PASSWORD = 1002; // 密码格式不正确
	public static final int PHONE_NUMBER_EXIST = 1003; // 手机号码已存在
	public static final int SMS_SEND_FAILED = 1004; // 验证短信发送失败
	public static final int VERIFY_CODE_NOT_MATCH = 1005; // 验证码不匹配
	public static final int DYNAMIC_PASSWORD_NOT_MATCH = 1006; //动态密码不匹配
	public static final int DYNAMIC_PASSWORD_NOT_MATCH_1 = 41006; //动态密码不匹配
	public static final int USER_INFO_NOT_EXIST=1007; // 用户信息获取失败
	public static final int BIND_USER_FAILED=1008;//第三方绑定用户失败
	public static final int STORE_NOT_EXIST=2001; // 商家不存在
	public static final int STORE_STATE_NOT_OPEN=2002;// 商家状态未开启（未营业等），无法获取商品信息等
	public static final int SHOP_NOT_EXIST=2003;// 小店不存在，无法获取商品信息等
	public static final int STOP_APPLY_NOT_REVIEWED=2004;// 小店尚未通过审核
	public static final int STOP_APPLY_REJECTED=2005;// 小店申请被拒绝
	public static final int SELLER_RECOMMEND_FAILED=2006;// 获取推荐商家信息失败
	public static final int MESSAGE_TEAM_FAILED=2007;// 获取团队信息失败
	public static final int MESSAGE_GETINFO_FAILED=2008;// 获取消息中心失败
	public static final int CANNOT_UNSUBSCRIBE_LAST_SITE=2009;// 不能取消代理最后一家商家
	public static final int WALLET_MONEY_INCLUDE_FAILED=2010;// 获取预计收入消息失败
	public static final int WALLET_MONEY_INFO_FAILED=2011;// 获取提现明细失败
	public static final int MONEY_FAILED=2012;// 提现失败
	public static final int MONEY_NOT_FUNDS=2013;// 提现余额不足
	/**
	 * 2014 sits before 2010 in error_cn. Row order does not change what msg returns, because each
	 * row is compared.
	 */
	public static final int WALLET_TOTAL_FAILED=2014;// 获取总金额失败
	/**
	 * 用户系统 API
	 */
	public static final int USER_UPDATE_FAILED=41008;// 用户信息更新失败
	public static final int USER_PASSWORD_UPDATE_FAILED=41009;// 用户密码修改失败
	public static final int USER_NOT_EXIST=10001;// 用户不存在
	public static final int VERIFY_CODE_NOT_MATCH_1=41010;// 验证码不匹配
	public static final int PASSWORD_NOT_MATCH=41011;// 密码不一致
	public static final int USER_MOBILE_UPDATE_FAILED=41012;// 用户手机号码修改失败
	public static final int LOGIN_FAILED=41001;// 用户登录失败
	/**
	 * Neither 1009 nor 5050 has a row in error_cn, so msg returns an empty string for both.
	 */
	public static final int ERROR_VERICODE=1009;// 验证码一直错误
	public static final int INVALID_DATA=40002;// 该数据无效
	public static final int COIN_NOT_ENOUGH=5050;// 可用币额不足
	/**
	 * Sku extend API
	 */
	public static final int GOODS_NOT_EXIST=9050;// 商品不存在
	/**
	 * None of the goods codes from 9050 to 9070 has a table row, so msg returns an empty string
	 * for each of them.
	 */
	public static final int PRO_NOT_EXIST=9051;// 商品规格不存在
	public static final int INVALID_GOODS=9052;// 商品已下架,失效
	public static final int GOODS_STOCK_NOT_ENOUGH=9060;// 商品库存不足
	public static final int PRO_STOCK_NOT_ENOUGH=9061;// 货品库存不足
	public static final int PRO_MUST_BE_SELECTED=9062;// 商品规格必须选择
	public static final int ADD_GOODS_TO_CART_FAILED=9070;// 添加商品到购物车失败
	/*
	 * 地址以及物流API
	 */
	public static final int ANONYMOUS_CAN_ONLY_HAVE_ONE_ADDRESS=9150;// 匿名用户只能拥有一个地址
	public static final int ADDRESS_USER_REQUIRED=9151;       //送货人，发货人名称必须有
	public static final int ADDRESS_ADDRESS_REQUIRED=9152;//三级地址信息不全
	public static final int DB_OPERATION_FAILED=9003;      //数据库操作失败
	public static final int INVALID_USER=9002;             //无效用户
	public static final int INVALID_USER_INFO=9001;        //无效身份信息
	public static final int INVALID_ADDRESS=9554;      //该地址无效或者不存在
	public static final int CART_IS_EMPTY = 9555; //购物车为空
	public static final int PAYMENT_NOT_SUPPORT=9556;//该网店不支持当前选择的支付方式
	/**
	 * Shares 9556 with PAYMENT_NOT_SUPPORT, so the two cannot be told apart by value or used as
	 * separate case labels in one switch.
	 */
	public static final int SHIPPING_NOT_SUPPORT=9556;
	public static final int INVALID_SITE=9557;//失效的网店
	/**
	 * 9559 is also ORDER_SNAPSHOT_BULID_ERROR, and 9558 is shared by ORDER_BUILD_ERROR and
	 * INVALID_ORDER_MOENY. These codes need context beyond the number.
	 */
	public static final int ADDRESS_NOT_EXIST=9559;//地址不存在
	public static final int ORDER_BUILD_ERROR=9558;//创建物流订单失败
	public static final int ORDER_SNAPSHOT_BULID_ERROR=9559;//创建订单快照失败，可能商品、商户等信息不存在
	public static final int INVALID_ORDER=9600;//订单无效
	public static final int INVALID_SHIP_TYPE=9553;// 配送方式无效
	public static final int INVALID_PAYMENT_TYPE=9552;// 支付方式无效
	public static final int UNKNOW_ORDER=9551;// 未知订单
	public static final int INVALID_ORDER_MOENY=9558;// 业务系统金额与支付系统不匹配
	/**
	 * error code mapping
	 */
	public final static String[][] error_cn = { { "100", "Token失效" },
			{ "101", "数据库操作失败" }, { "102", "此账号已添加" },
			{ "1001", "手机号码格式不正确" }, { "1002", "密码格式不正确" },
			{ "1003", "手机号码已存在" }, { "1004", "验证短信发送失败" },
			{ "1005", "验证码不匹配" }, { "1006", "动态密码错误" },
			{ "1007", "用户信息获取失败" }, { "1008", "第三方绑定用户失败" },
			{ "2001", " 商家不存在" }, { "2002", "商家当前未开放" },
			{ "2003", "小店不存在" },
			{ "2004", "小店尚未通过审核" }, {"2005", "小店申请被拒绝", },
			{"2006", "获取推荐商家失败" }, { "2007", "获取团队信息失败" },
			{ "2008", "获取消息中心失败" }, { "2009", "不能取消代理最后一家商家" },
			{ "2014", " 获取总金额失败"},{ "2010", "获取预计收入失败" },{ "2011", "获取提现明细失败" },
			{ "2012", "提现失败" }, { "2013", " 提现余额不足" }, { "10001", "用户不存在" },
            { "41008", "用户信息更新失败" }, { "41011", " 密码不匹配" },
            { "41012", "用户手机号码修改失败" }, {"41009", "用户密码修改失败", },
            { "41010", "验证码不匹配" }, { "41001", " 登录失败" },
            { "40002", "该数据无效" },{ "41004", "该手机号码已绑定过微信" },
            { "41006", "动态密码不匹配" },
            { "3001", "图片格式出错" },
            { "3002", "图片上传出错" },
			{ "9000", "该号码不在白名单内" }};

	/**
	 * Turns the code into its decimal string, searches the first column of error_cn for it and
	 * returns the second column. For example, msg(2004) compares "2004" with each key, finds that
	 * row and returns its message, while msg(9050) finds no row and returns "".
	 */
	public static String msg(int code) {
		// This empty string is the result whenever no row matches, including for 0 and for
		// negative codes, so the method never returns null.
		String msg = "";
		// The loop has no break and scans every row, so if a key were listed twice, the later
		// row's message would be returned.
		for (int i = 0; i < error_cn.length; i++) {
			if (String.valueOf(code).equals(error_cn[i][0])) {
				// Messages come back exactly as stored, including the leading space some carry,
				// such as those for 2001 and 2013.
				msg = error_cn[i][1];
			}
		}
		return msg;
	}
 }
