package com.talnelin.mall.net;

/**
 * 运行期共享的配置值
 */
public class ConfigManager {

    /** 待加到个人中心益币显示上的数量（分享赚币后写入，个人中心刷新后清零） */
    public static int ADD_PERSONAL_COIN_NUM = 0;
}
