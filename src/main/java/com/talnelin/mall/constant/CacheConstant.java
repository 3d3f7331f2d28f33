/*
 * Names for local caches, kept mostly as pairs: a _CACHE name and a _JSON name for each cached
 * screen or list.
 */
package com.talnelin.mall.constant;

/**
 * 修改缓存 文件名，需要兼容老的版本，每次升级，文件名和文件名中的内容都要判断是否需要按照本版进行升级
 */
public class CacheConstant {
    /**
     * Per the class note, each release must decide whether these names and their stored contents
     * need upgrading. Change a value only together with that check.
     */
    public static final String CART_LIST_CACHE = "cart_list_cache";
    public static final String CART_LIST_JSON = "cart_list_json";

    public static final String SIGHT_CACHE = "sight_cache";
    public static final String SIGHT_JSON = "sight_json";

    public static final String DISCOVER_CACHE = "discover_cache";
    public static final String DISCOVER_JSON = "discover_json";

    public static final String PERSONAL_CENTER_CACHE = "personal_center_cache";
    public static final String PERSONAL_CENTER_JSON = "personal_center_json";

    /**
     * These repeat the exact strings of CART_LIST_CACHE and CART_LIST_JSON, so both pairs name the
     * same storage.
     */
    public static final String CART_EMPTY_CACHE = "cart_list_cache";
    public static final String CART_EMPTY_JSON = "cart_list_json";

    /**
     * The only name here without a matching _JSON partner.
     */
    public static final String NINE_GRID_CACHE = "nine_grid_cache";


    //分类相关
    public static final String CLASSIFICATION_ALLLIST_CACHE = "classification_alllist_cache";
    public static final String CLASSIFICATION_ALLLIST_JSON = "classification_alllist_json";

    public static final String CLASSIFICATION_JDLIST_CACHE = "classification_jdlist_cache";
    public static final String CLASSIFICATION_JDLIST_JSON = "classification_jdlist_json";


    public static final String CLASSIFICATION_JD_CACHE = "classification_jd_cache";
    public static final String CLASSIFICATION_JD_JSON = "classification_jd_json";

    public static final String CLASSIFICATION_ALL_CACHE = "classification_all_cache";
    public static final String CLASSIFICATION_ALL_JSON = "classification_all_json";

    public static final String DISCOVER_CATE_CACHE = "discover_cate_cache";
    public static final String DISCOVER_CATE_JSON = "discover_cate_json";

}
