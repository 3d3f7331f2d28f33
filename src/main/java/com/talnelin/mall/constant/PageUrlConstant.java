package com.talnelin.mall.constant;

/**
 * 页面域名地址
 */
public class PageUrlConstant {

    /**
     * 搜索
     */
    public final static String PAGE_URL_SEARCH = "http://m.mall.example/search/";

    /**
     * 首页分类
     */
    public final static String PAGE_URL_CATEGORY = "http://m.mall.example/category";

    /**
     * 全部分类
     */
    public static final String PAGE_URL_ALL_CATEGORY = "http://m.mall.example/category";

    /**
     * 推送页
     */
    public final static String PAGE_URL_PUSH = "http://m.mall.example/push/121/";

    /**
     * 京东页面
     */
    public final static String PAGE_URL_JD = "http://m.mall.example/category_jd";

}
