/*
 * Persists the app's user session, login preferences, one-shot UI flags, screen scale factors and
 * share-poster layout in a single private SharedPreferences file, reached through static
 * accessors. init must run once with a Context before any accessor is used, because every accessor
 * goes through getInstance, which throws until then. Reads go straight to the shared settings
 * object with a per-key default. Writes all go through one long-lived Editor and are committed
 * synchronously right away, so each setter's value is on disk when it returns. A few entries add
 * logic beyond plain storage, such as the capped counter that gates the market-comment flag and
 * the first-run flags that default to true.
 */
package com.talnelin.mall.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper {
    /**
     * Backing store opened once in the constructor; every getter reads from it, so a value
     * committed by a setter is visible to the next read.
     */
    private SharedPreferences settings;
    /**
     * Keeps the Context given to init for as long as this instance remains the current helper.
     */
    private Context ctx;

    /**
     * Current instance, null until the first init and replaced wholesale on every later init call.
     */
    private static SPHelper helper = null;

    /**
     * Name of the preferences file on disk. Changing it makes every stored value unreachable,
     * because reads would then open a different, empty file.
     */
    private static final String FILE_NAME = "com.kunrou.mall";

    /**
     * Each constant below is the literal key written to the file. Renaming a value (not the Java
     * identifier) orphans data already saved under the old key.
     */
    private static final String SITE_ID = "site_id";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String UID = "uid";
    private static final String IS_HAS_SET_FETCH_PWD = "is_has_set_fetch_pwd";
    private static final String USER_CITY = "city";
    private static final String IS_HAS_OPEN_STORE = "is_has_open_store";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String IS_WX_BINDED = "is_wx_binded";
    private static final String IS_QQ_BINDED = "is_qq_binded";
    private static final String IS_REMEMBER_PWD = "remember_pwd";
    private static final String IS_AUTO_LOGIN = "auto_login";
    private static final String SEARCH_HOT_KEYS = "search_hot_keys";
    private static final String scaleRate = "scaleRate";
    private static final String scaleRate_W = "scaleRate_W";
    private static final String IS_DEBUG = "is_debug";
    private static final String IS_CLICKED = "isClick";
    private static final String IS_FIRST_PROMOTION = "isFirstPromotion";
    private static final String IS_FIRST_OPEN_APP = "isFirstOpenApp";
    private static final String IS_HAVE_NICK_NAME = "isHaveNickName";
    private static final String IS_CLOSE_GIFT = "is_close_gift";
    private static final String IS_CLOSE_TIPS = "is_close_tips";
    private static final String USER_TAG = "user_tag";
    private static final String MID = "mid";
    private static final String QRCODE_WIDTH = "qrcode_width";
    private static final String QRCODE_HEIGHT = "qrcode_height";
    private static final String QRCODE_LEFT = "qrcode_left";
    private static final String QRCODE_TOP = "qrcode_top";
    private static final String AVATAR_WIDTH = "avatar_width";
    private static final String QRCODE_IMAGE = "qrcode_image";
    private static final String SHARE_CONTENT = "share_content";
    private static final String IS_CLOSE_MARKET_COMMENT = "is_close_market_comment";
    private static final String IS_TO_MARKET_COMMENT = "is_to_market_comment;";
    private static final String CLOSE_MARKET_COMMENT_COUNT = "close_market_comment_count";
    private static final String SHOW_PUSH_TIME = "show_push_time";
    private static final String IS_CLOSE_PUSH = "is_close_push";
    private static final String IS_CLOSE_EDUCATION_GUIDE = "is_close_education_guide";
    private static final String LAST_GET_HONGBAO_LIST_TIME = "last_get_hongbao_list_time";

    /**
     * Single Editor created once and reused by every setter. Puts accumulate in it until the next
     * commit, so a put left uncommitted by one setter would be written by whichever commit runs
     * next.
     */
    private SharedPreferences.Editor editor;
    private String sPrefsName;

    /**
     * Private so instances only come from init; MODE_PRIVATE keeps the file readable only by this
     * app.
     */
    private SPHelper(Context context) {
        this.ctx = context;
        this.sPrefsName = ctx.getPackageName();
        settings = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = this.settings.edit();
    }

    /**
     * Not guarded: calling it again builds a fresh helper over the same file. Stored values
     * survive, and since every setter commits immediately, nothing pending is lost with the old
     * Editor.
     */
    public static void init(Context context) {
        helper = new SPHelper(context);
    }

    /**
     * Fails fast with a NullPointerException that carries a message when init has not run, instead
     * of a bare null dereference surfacing later inside an accessor.
     */
    public static SPHelper getInstance() {
        if (SPHelper.helper == null) {
            throw new NullPointerException(
                    "NOT INIT sphelper,please call init in app first");
        }
        return SPHelper.helper;
    }


    public static void setIsCloseGift(boolean isCloseGift) {
        // Put-then-commit is the pattern for every setter here. commit blocks until the write is
        // done, so calling a setter on the main thread does file I/O there.
        SPHelper.getInstance().editor.putBoolean(IS_CLOSE_GIFT, isCloseGift);
        SPHelper.getInstance().editor.commit();
    }

    public static boolean isCloseGift() {
        return SPHelper.getInstance().settings.getBoolean(IS_CLOSE_GIFT, false);
    }

    public static void setIsCloseTips(boolean isCloseTips) {
        SPHelper.getInstance().editor.putBoolean(IS_CLOSE_TIPS, isCloseTips);
        SPHelper.getInstance().editor.commit();
    }

    public static boolean isCloseTips() {
        return SPHelper.getInstance().settings.getBoolean(IS_CLOSE_TIPS, false);
    }

    public static void setIsCloseEducationGuide(boolean isCloseGuide) {
        SPHelper.getInstance().editor.putBoolean(IS_CLOSE_EDUCATION_GUIDE, isCloseGuide);
        SPHelper.getInstance().editor.commit();
    }

    public static boolean isCloseEducationGuide() {
        return SPHelper.getInstance().settings.getBoolean(IS_CLOSE_EDUCATION_GUIDE, false);
    }

    public static void setIsClosePush(boolean isClosePush) {
        SPHelper.getInstance().editor.putBoolean(IS_CLOSE_PUSH, isClosePush);
        SPHelper.getInstance().editor.commit();
    }

    public static boolean isClosePush() {
        return SPHelper.getInstance().settings.getBoolean(IS_CLOSE_PUSH, false);
    }

    /**
     * Reads the current count and stores it plus one, so the first call turns the default 0 into
     * 1. Nothing caps the count here, unlike in setIsCloseMarketComment.
     */
    public static void setCloseMarketCommentCount() {
        SPHelper.getInstance().editor.putInt(CLOSE_MARKET_COMMENT_COUNT, getCloseMarketCommentCount() + 1);
        SPHelper.getInstance().editor.commit();
    }

    public static int getCloseMarketCommentCount() {
        return SPHelper.getInstance().settings.getInt(CLOSE_MARKET_COMMENT_COUNT, 0);
    }

    /**
     * For the first three calls the argument is ignored and the counter only moves 0→1→2→3. The
     * fourth call sees exactly 3 and stores the flag, and every later call stores it again because
     * the count stays at 3. If the counter is pushed past 3 through setCloseMarketCommentCount,
     * this method does nothing.
     */
    public static void setIsCloseMarketComment(boolean isCloseMarketComment) {
        if (getCloseMarketCommentCount() < 3) {
            setCloseMarketCommentCount();
        } else if (getCloseMarketCommentCount() == 3) {
            SPHelper.getInstance().editor.putBoolean(IS_CLOSE_MARKET_COMMENT, isCloseMarketComment);
            SPHelper.getInstance().editor.commit();
        }
    }

    /**
     * Stays false until setIsCloseMarketComment has been called at least four times.
     */
    public static boolean isCloseMarKetComment() {
        return SPHelper.getInstance().settings.getBoolean(IS_CLOSE_MARKET_COMMENT, false);
    }

    public static void setIsToMarketComment(boolean isToMarketComment) {
        SPHelper.getInstance().editor.putBoolean(IS_TO_MARKET_COMMENT, isToMarketComment);
        SPHelper.getInstance().editor.commit();
    }

    public static boolean isToMarketComment() {
        return SPHelper.getInstance().settings.getBoolean(IS_TO_MARKET_COMMENT, false);
    }

    public static void setShowPushTime(long showPushTime) {
        SPHelper.getInstance().editor.putLong(SHOW_PUSH_TIME, showPushTime);
        SPHelper.getInstance().editor.commit();
    }

    public static long getShowPushTime() {
        // 0 means no time has been stored yet. The long is kept exactly as given, with no unit
        // conversion.
        return SPHelper.getInstance().settings.getLong(SHOW_PUSH_TIME, 0);
    }

    public static boolean isRememberPwd() {
        return SPHelper.getInstance().settings.getBoolean(IS_REMEMBER_PWD, false);
    }

    public static void setRememberPwd(boolean isRememberPwd) {
        SPHelper.getInstance().editor.putBoolean(IS_REMEMBER_PWD, isRememberPwd);
        SPHelper.getInstance().editor.commit();
    }

    public static boolean isAutoLogin() {
        return SPHelper.getInstance().settings.getBoolean(IS_AUTO_LOGIN, false);
    }

    public static void setAutoLogin(boolean isAutoLogin) {
        SPHelper.getInstance().editor.putBoolean(IS_AUTO_LOGIN, isAutoLogin);
        SPHelper.getInstance().editor.commit();
    }

    public static String getSearchKey() {
        // Returns the empty string when nothing has been saved; the other String getters that
        // default to "" behave the same way.
        return SPHelper.getInstance().settings.getString(SEARCH_HOT_KEYS, "");
    }

    public static void setSearchKey(String key) {
        SPHelper.getInstance().editor.putString(SEARCH_HOT_KEYS, key);
        SPHelper.getInstance().editor.commit();
    }


    public static String getUserName() {
        return SPHelper.getInstance().settings.getString(USERNAME, "");
    }

    public static void setUserName(String username) {
        SPHelper.getInstance().editor.putString(USERNAME, username);
        SPHelper.getInstance().editor.commit();
    }

    public static String getPassword() {
        return SPHelper.getInstance().settings.getString(PASSWORD, "");
    }

    public static void setPassword(String password) {
        SPHelper.getInstance().editor.putString(PASSWORD, password);
        SPHelper.getInstance().editor.commit();
    }

    public static String getAccess_token() {
        return SPHelper.getInstance().settings.getString(ACCESS_TOKEN, "");
    }

    public static long getLastGetHongBaoListTime() {
        return SPHelper.getInstance().settings.getLong(LAST_GET_HONGBAO_LIST_TIME, 0);
    }

    public static void setAccess_token(String access_token) {
        SPHelper.getInstance().editor.putString(ACCESS_TOKEN, access_token);
        SPHelper.getInstance().editor.commit();
    }

    public static void setLastGetHongBaoListTime(long time) {
        SPHelper.getInstance().editor.putLong(LAST_GET_HONGBAO_LIST_TIME, time);
        SPHelper.getInstance().editor.commit();
    }

    public static String getUid() {
        return SPHelper.getInstance().settings.getString(UID, "");
    }

    public static void setUid(String uid) {
        SPHelper.getInstance().editor.putString(UID, uid);
        SPHelper.getInstance().editor.commit();
    }

    public static String getUserCity() {
        return SPHelper.getInstance().settings.getString(USER_CITY, "");
    }

    public static void setUserCity(String userCity) {
        SPHelper.getInstance().editor.putString(USER_CITY, userCity);
        SPHelper.getInstance().editor.commit();
    }

    public static String getSite_id() {
        return SPHelper.getInstance().settings.getString(SITE_ID, "");
    }

    public static void setSite_id(String site_id) {
        SPHelper.getInstance().editor.putString(SITE_ID, site_id);
        SPHelper.getInstance().editor.commit();
    }

    public static String getIsHasOpenStore() {
        // Stored as a string rather than a boolean; callers see "0" before setIsHasOpenStore is
        // ever called.
        return SPHelper.getInstance().settings.getString(IS_HAS_OPEN_STORE, "0");
    }

    public static void setIsHasOpenStore(String isHasOpenStore) {
        SPHelper.getInstance().editor.putString(IS_HAS_OPEN_STORE, isHasOpenStore);
        SPHelper.getInstance().editor.commit();
    }

    public static double getScaleRate_W() {
        // Kept as a float in the file and widened to double on return; the result is 0 until
        // setScaleRate_W stores a value.
        return SPHelper.getInstance().settings.getFloat(scaleRate_W, 0);
    }

    public static void setScaleRate_W(float scaleRateW) {
        SPHelper.getInstance().editor.putFloat(scaleRate_W, scaleRateW);
        SPHelper.getInstance().editor.commit();
    }

    public static double getScaleRate() {
        // Same float-to-double widening as getScaleRate_W. ToastUtils feeds this value into its
        // toast offset, so the default 0 reaches that calculation before any rate is stored.
        return SPHelper.getInstance().settings.getFloat(scaleRate, 0);
    }

    public static void setScaleRate(float scaleRatef) {
        SPHelper.getInstance().editor.putFloat(scaleRate, scaleRatef);
        SPHelper.getInstance().editor.commit();
    }

    public static boolean getIsQqBinded() {
        return SPHelper.getInstance().settings.getBoolean(IS_QQ_BINDED, false);
    }

    public static void setIsQqBinded(boolean isQqBinded) {
        SPHelper.getInstance().editor.putBoolean(IS_QQ_BINDED, isQqBinded);
        SPHelper.getInstance().editor.commit();
    }

    public static boolean getIsWxBinded() {
        return SPHelper.getInstance().settings.getBoolean(IS_WX_BINDED, false);
    }

    public static void setIsWxBinded(boolean isWxBinded) {
        SPHelper.getInstance().editor.putBoolean(IS_WX_BINDED, isWxBinded);
        SPHelper.getInstance().editor.commit();
    }

    public static boolean isDebug() {
        return SPHelper.getInstance().settings.getBoolean(IS_DEBUG, false);
    }

    public static int getServiceState() {
        // Uses an inline key rather than a constant. The literal must stay identical in
        // getServiceState and setServiceState, or they would address different entries.
        return SPHelper.getInstance().settings.getInt("serviceState", 0);
    }

    public static void setServiceState(int state) {
        SPHelper.getInstance().editor.putInt("serviceState", state);
        SPHelper.getInstance().editor.commit();
    }

    public static void setDebug(boolean isDebug) {
        SPHelper.getInstance().editor.putBoolean(IS_DEBUG, isDebug);
        SPHelper.getInstance().editor.commit();
    }

    public static boolean isHasSetFetchPwd() {
        return SPHelper.getInstance().settings.getBoolean(IS_HAS_SET_FETCH_PWD, false);
    }

    public static void setHasSetFetchPwd(boolean isHasSetFetchPwd) {
        SPHelper.getInstance().editor.putBoolean(IS_HAS_SET_FETCH_PWD, isHasSetFetchPwd);
        SPHelper.getInstance().editor.commit();
    }


    public static boolean isClicked() {
        return SPHelper.getInstance().settings.getBoolean(IS_CLICKED, false);
    }

    public static void setClicked(boolean isClicked) {
        SPHelper.getInstance().editor.putBoolean(IS_CLICKED, isClicked);
        SPHelper.getInstance().editor.commit();
    }


    public static boolean isFirstPromotion() {
        // Defaults to true, so a fresh install reports the first promotion until
        // setFirstPromotion(false) is committed.
        return SPHelper.getInstance().settings.getBoolean(IS_FIRST_PROMOTION, true);
    }

    public static void setFirstPromotion(boolean isClicked) {
        SPHelper.getInstance().editor.putBoolean(IS_FIRST_PROMOTION, isClicked);
        SPHelper.getInstance().editor.commit();
    }

    public static boolean isFirstOpenApp() {
        // Like isFirstPromotion, this reads true on a fresh install and becomes false only once a
        // false value has been committed.
        return SPHelper.getInstance().settings.getBoolean(IS_FIRST_OPEN_APP, true);
    }

    public static void setFirstOpenApp(boolean isClicked) {
        SPHelper.getInstance().editor.putBoolean(IS_FIRST_OPEN_APP, isClicked);
        SPHelper.getInstance().editor.commit();
    }

    public static boolean isHaveNickName() {
        return SPHelper.getInstance().settings.getBoolean(IS_HAVE_NICK_NAME, false);
    }

    public static void setHaveNickName(boolean isClicked) {
        SPHelper.getInstance().editor.putBoolean(IS_HAVE_NICK_NAME, isClicked);
        SPHelper.getInstance().editor.commit();
    }

    public static String getUserTag() {
        return SPHelper.getInstance().settings.getString(USER_TAG, "");
    }

    public static void setUserTag(String userTag) {
        SPHelper.getInstance().editor.putString(USER_TAG, userTag);
        SPHelper.getInstance().editor.commit();
    }

    public static String getMid() {
        return SPHelper.getInstance().settings.getString(MID, "");
    }

    public static void setMid(String mid) {
        SPHelper.getInstance().editor.putString(MID, mid);
        SPHelper.getInstance().editor.commit();
    }

    /**
     * All seven values are put first and then written by a single commit, so a reader never sees a
     * half-updated layout. In the parameter list, top comes before left.
     */
    public static void setQrCodeInfo(int qrCodeWidth, int qrCodeHeight, int qrCodeTop, int qrCodeLeft,
                                     int avatarWidth, String qrCodeImage, String shareContent) {
        SPHelper.getInstance().editor.putInt(QRCODE_WIDTH, qrCodeWidth);
        SPHelper.getInstance().editor.putInt(QRCODE_HEIGHT, qrCodeHeight);
        SPHelper.getInstance().editor.putInt(QRCODE_LEFT, qrCodeLeft);
        SPHelper.getInstance().editor.putInt(QRCODE_TOP, qrCodeTop);
        SPHelper.getInstance().editor.putInt(AVATAR_WIDTH, avatarWidth);
        SPHelper.getInstance().editor.putString(QRCODE_IMAGE, qrCodeImage);
        SPHelper.getInstance().editor.putString(SHARE_CONTENT, shareContent);
        SPHelper.getInstance().editor.commit();
    }

    public static int getQrCodeWidth() {
        // 174 is the default shared by all five layout getters below, returned until setQrCodeInfo
        // stores real values.
        return SPHelper.getInstance().settings.getInt(QRCODE_WIDTH, 174);
    }

    public static int getQrCodeHeight() {
        return SPHelper.getInstance().settings.getInt(QRCODE_HEIGHT, 174);
    }

    public static int getQrCodeTop() {
        return SPHelper.getInstance().settings.getInt(QRCODE_TOP, 174);
    }

    public static int getQrCodeLeft() {
        return SPHelper.getInstance().settings.getInt(QRCODE_LEFT, 174);
    }

    public static int getAvatarWidth() {
        return SPHelper.getInstance().settings.getInt(AVATAR_WIDTH, 174);
    }

    public static String getQrCodeImage() {
        // Falls back to a fixed remote image address when no poster image has been stored.
        return SPHelper.getInstance().settings.getString(QRCODE_IMAGE, "http://image.shop.example/site/0/f96d11a81dbebb76bfc07d4f1ded4800.jpg");
    }

    public static String getShareContent() {
        // The default is a fixed block of HTML paragraphs, used until setQrCodeInfo stores share
        // content.
        return SPHelper.getInstance().settings.getString(SHARE_CONTENT, "<p>20元无门槛现金券马上领，全场通用</p>\n" +
                "\n" +
                "<p>全场正品，跨境优品超低价，一元包邮还返利</p>\n" +
                "\n" +
                "<p>马上下载优选店App体验哦！！！&nbsp;</p>\n");
    }


    /**
     * Generic accessors that take a caller-chosen key in the same file. A key equal to one of the
     * constants above reads or overwrites that named entry. Reading a key that was stored with a
     * different type makes SharedPreferences throw ClassCastException.
     */
    public static boolean getBooleanValue(String key, boolean defValue) {
        return SPHelper.getInstance().settings.getBoolean(key, defValue);
    }

    public static void setBooleanValue(String key, boolean value) {
        SPHelper.getInstance().editor.putBoolean(key, value);
        SPHelper.getInstance().editor.commit();
    }

    public static String getStringValue(String key, String defValue) {
        return SPHelper.getInstance().settings.getString(key, defValue);
    }

    public static void setStringValue(String key, String value) {
        SPHelper.getInstance().editor.putString(key, value);
        SPHelper.getInstance().editor.commit();
    }

    public static int getIntValue(String key, int defValue) {
        // The default is returned only when the key is absent, not when the stored value is 0.
        return SPHelper.getInstance().settings.getInt(key, defValue);
    }

    public static void setIntValue(String key, int value) {
        SPHelper.getInstance().editor.putInt(key, value);
        SPHelper.getInstance().editor.commit();
    }

}
