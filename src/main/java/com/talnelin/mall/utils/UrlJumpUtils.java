/*
 * Routes a URL string to a screen of the app. URLs that ContentUtil marks as native are tested
 * against a chain of path and query checks in newJump, which opens the matching activity; all
 * other URLs, and native ones newJump declines, open in UrlWebViewActivity. The two static urlJump
 * overloads are the entry points and both try newJump before falling back to the web view. Most
 * branches tag their Intent through postIncidentData with the referer and the page URL, so the
 * next screen can report where it came from. groupNotBuy posts a checkout request and opens the
 * returned URL in the web view, and the instance method jump runs a shorter matcher over the full
 * URL without those extras.
 */
package com.talnelin.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talnelin.mall.AddressActivity;
import com.talnelin.mall.AddressAddActivity;
import com.talnelin.mall.CollectionActivity;
import com.talnelin.mall.CommentGoodsActivity;
import com.talnelin.mall.CustomerChatActivity;
import com.talnelin.mall.FeedbackActivity;
import com.talnelin.mall.GoodsActivity;
import com.talnelin.mall.GoodsNewActivity;
import com.talnelin.mall.HongBaoDetilActivity;
import com.talnelin.mall.MainActivity;
import com.talnelin.mall.NoteActivity;
import com.talnelin.mall.OneyuanNoteActivity;
import com.talnelin.mall.OrderActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.ResizableImageViewActivity;
import com.talnelin.mall.SearchGoodsAndStoreActivity;
import com.talnelin.mall.SettingActivity;
import com.talnelin.mall.ShareCodeActivity;
import com.talnelin.mall.ShareCommonActivity;
import com.talnelin.mall.ShareHaiBaoActivity;
import com.talnelin.mall.SpecialTopicActivity;
import com.talnelin.mall.StoreActivity;
import com.talnelin.mall.StoreClassifyThreeActivity;
import com.talnelin.mall.UrlWebViewActivity;
import com.talnelin.mall.WalletActivity;
import com.talnelin.mall.bean.CheckOutBean;
import com.talnelin.mall.bean.OneyuanHaibaoGoodsData;
import com.talnelin.mall.bean.WebInfoBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.retrofit.OkHttpManager;

public class UrlJumpUtils {


    /**
     * Entry point for callers that are activities: context is cast to Activity, and urlParams[0]
     * must exist or the array access throws. An empty URL or "#" returns false and starts nothing.
     * It returns true only when newJump handled the URL; both web view paths still return false.
     */
    public static boolean urlJump(Context context,String... urlParams) {

        String jumpUrl = urlParams[0];
        // "page_url" is the extra postIncidentData writes, so a screen opened through this class
        // passes its own URL on as the referer of the next jump.
        String refererUrl = ((Activity)context).getIntent().getStringExtra("page_url");
        LogUtils.e("TAG", " jump url --- " + jumpUrl);

        if (!TextUtils.isEmpty(jumpUrl) && !jumpUrl.equals("#")) {
            if (ContentUtil.isNativeJump(jumpUrl)) {
                // True means newJump already started a screen or the login page; false means it
                // declined, so the URL is shown in the web view below.
                if(newJump(refererUrl,context, urlParams))
                    return true;
                Intent intent = new Intent(context, UrlWebViewActivity.class);
                intent.putExtra("url", jumpUrl);
                intent.putExtra("refererUrl", refererUrl);
                // Only the exact lowercase value counts: "?fullScreen=true" sets the extra, while
                // "TRUE" or an absent parameter (null from getQueryParameter) leaves it unset.
                String str=Uri.parse(jumpUrl).getQueryParameter("fullScreen");
                if(!TextUtils.isEmpty(str)&&str.equals(("true"))){
                    intent.putExtra("fullScreen", true);
                }
                context.startActivity(intent);
            } else {
                // Non-native URLs go straight to the web view, with no fullScreen check.
                Intent intent = new Intent(context, UrlWebViewActivity.class);
                intent.putExtra("url", jumpUrl);
                intent.putExtra("refererUrl", refererUrl);
                context.startActivity(intent);
            }
            return false;
        }
        return false;
    }


    /**
     * Overload with an explicit referer that works from any Context, because each web view Intent
     * gets FLAG_ACTIVITY_NEW_TASK. Unlike the other overload it does not filter "#". It returns
     * true for every native URL, whether newJump handled it or the web view fallback did, and
     * false for non-native URLs and empty input.
     */
    public static boolean urlJump(String refererUrl,Context context,String... urlParams) {

        boolean isJump=false;
        String jumpUrl = urlParams[0];

        LogUtils.e("TAG", " jump url --- " + jumpUrl);

        if (!TextUtils.isEmpty(jumpUrl)) {
            if (ContentUtil.isNativeJump(jumpUrl)) {
                if(newJump(refererUrl, context, urlParams))
                    isJump=true;
                else{
                    //只消耗加载网页事件
                    IncidentRecordUtils.LoadingIncident(context, refererUrl, jumpUrl);
                    // The referer travels as "refererUrl" here, not as the "referer_url" extra
                    // postIncidentData uses.
                    Intent intent = new Intent(context, UrlWebViewActivity.class);
                    intent.putExtra("refererUrl", refererUrl);
                    intent.putExtra("url", jumpUrl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    isJump=true;
                }
            } else {
                // isJump stays false on this path even though the web view is started.
                Intent intent = new Intent(context, UrlWebViewActivity.class);
                intent.putExtra("url", jumpUrl);
                intent.putExtra("refererUrl", refererUrl);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        return isJump;
    }




    /**
     * Branch order decides the target, since several tests are loose contains checks and the first
     * match wins. Most tests run on the encoded path, so query text cannot trigger them; the
     * search, order, feedback, setting and address tests also look at the whole URL. It returns
     * true after any branch that reaches the end, including ones that start nothing. It returns
     * false for unmatched URLs, when a required parameter is missing, and for the login path when
     * no login screen was needed.
     */
    public static boolean newJump(String refererUrl,Context context, String... urlParams) {

        String jumpUrl = urlParams[0];

        Uri uri = Uri.parse(jumpUrl);
        String encodedPath = uri.getEncodedPath();
        // Store id is tested before goods id, so a path yielding both opens the store.
        String storeId = ContentUtil.getStoreId(encodedPath);
        String goodsId = ContentUtil.getGoodsId(encodedPath);
        LogUtils.d("UrlJumpUtils", "Query---" + uri.toString());
        LogUtils.e("TAG", " jump url --- " + jumpUrl);

        //店铺
        if (!TextUtils.isEmpty(storeId)) {
            Intent intent = new Intent(context, StoreActivity.class);
            intent.putExtra("storeId", storeId);
            postIncidentData(refererUrl, jumpUrl, intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        //商品详情
        else if (!TextUtils.isEmpty(goodsId)) {
            Intent intent = new Intent(context, GoodsNewActivity.class);
            String particular_mark = ContentUtil.getGoodsParticularMark(jumpUrl);
            LogUtils.d("UrlJumpUtils","url_jump--go_togoodsActivity"+particular_mark);
            if(particular_mark!=null){
                intent.putExtra("particular_mark",particular_mark);
            }
            intent.putExtra("goods_id", goodsId);
            postIncidentData(refererUrl, jumpUrl, intent);
            // "57" is the same position code postIncidentDataGoodsNewActivity records for the
            // goods page.
            intent.putExtra("client_position","57");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        //跳转到客户聊天
        else if (encodedPath.contains("/client")) {
            Uri getUri = Uri.parse(jumpUrl);
            String orgId = getUri.getQueryParameter("orgid");
            String offiName = getUri.getQueryParameter("offiName");
            if (TextUtils.isEmpty(orgId))
                return false;
            if (TextUtils.isEmpty(offiName))
                offiName = "121店官方客服";
            LogUtils.e("TAG", " title = " + offiName + " orgId = " + orgId);
            String siteId = getUri.getQueryParameter("site_id");
            LogUtils.e("TAG", " siteId = " + siteId + " url = " + jumpUrl);
            Intent intent = new Intent(context, CustomerChatActivity.class);
            intent.putExtra("orgId", orgId);
            intent.putExtra("storeName", offiName);
            postIncidentData(refererUrl, jumpUrl, intent);
            // "site_id" is passed as "storeId" and is null when the query lacks it.
            intent.putExtra("storeId", siteId);
            // The decoded "chat_params" value is forwarded as is, null when absent.
            intent.putExtra("chat_params", uri.getQueryParameter("chat_params"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // 跳转到我的
        else if (encodedPath.contains("/mine_center")) {
            // If the user is not logged in, the login screen is started for request code 1100 and
            // the jump counts as handled. If the user is logged in, the "mine" tab (index 4)
            // opens and the jump also counts as handled.
            if (JumpLoginUtils.jumpLoginForResult(context, 1100))
                return true;
            // The MainActivity branches add no FLAG_ACTIVITY_NEW_TASK, so they rely on context
            // being an Activity.
            Intent intent = new Intent(context, MainActivity.class);
            postIncidentData(refererUrl, jumpUrl, intent);
            // Besides the extras, this branch records the loading event directly, as the home,
            // "/jd" and cart branches also do.
            IncidentRecordUtils.LoadingIncident(context, refererUrl, jumpUrl);
            intent.putExtra("index", 4);
            context.startActivity(intent);
            return true;
        }
        //跳转到我的钱包
        else if (encodedPath.contains("/rechange")) {
            // Same login gate as the "mine" branch; a logged-in user gets the wallet, with no
            // extras.
            if (JumpLoginUtils.jumpLoginForResult(context, 1100))
                return true;
            Intent intent = new Intent(context, WalletActivity.class);
            context.startActivity(intent);
        }
        //登录
        else if (ContentUtil.getLoginUrl(encodedPath)) {
            // The login screen counts as handled. If the user is already logged in no screen is
            // needed, so false is returned and urlJump shows the URL in the web view.
            if (JumpLoginUtils.jumpLoginForResult(context, 1100))
                return true;
            return false;
        }
        //跳转到评价界面
        else if (ContentUtil.isCommentOrder(encodedPath)) {
            // The order id is read from the full URL, while the match above used only the path.
            String orderId = ContentUtil.getCommentOrderId(jumpUrl);
            Intent intent = new Intent(context, CommentGoodsActivity.class);
            intent.putExtra("orderId", orderId);
            postIncidentData(refererUrl, jumpUrl, intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        else if (ContentUtil.isSpecialTopic(encodedPath)) {//跳转到专题列表
            LogUtils.e("是不说专题", "是");
            String specialTopicId = ContentUtil.getSpecialTopicId(jumpUrl);
            // The title comes from an optional second parameter and defaults to an empty string,
            // never null.
            String title = "";
            if (urlParams.length >= 2) {
                title = urlParams[1];
            }
            Intent intent = new Intent(context, SpecialTopicActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("id", specialTopicId);
            LogUtils.e("jumpurl=", jumpUrl);
            LogUtils.e("specialTopicId", specialTopicId);
            postIncidentData(refererUrl, jumpUrl, intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        else if (ContentUtil.isNewSpecialTopic(encodedPath)) {//跳转到新的专题列表
            LogUtils.e("是不说专题", "是");
            String specialTopicId = ContentUtil.getNewSpecialTopicId(jumpUrl);
            String title = "";
            if (urlParams.length >= 2) {
                title = urlParams[1];
            }
            Intent intent = new Intent(context, SpecialTopicActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("id", specialTopicId);
            LogUtils.e("jumpurl=", jumpUrl);
            LogUtils.e("specialTopicId", specialTopicId);
            postIncidentData(refererUrl, jumpUrl, intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        //笔记
        else if (!TextUtils.isEmpty(ContentUtil.getNoteId(encodedPath))) {
            Intent intent = new Intent(context, NoteActivity.class);
            String noteId = ContentUtil.getNoteId(jumpUrl);
            postIncidentData(refererUrl, jumpUrl, intent);
            intent.putExtra("noteId", noteId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        //跳转到搜索
        else if (jumpUrl.contains("/search/result?")) {
            Uri getUri = Uri.parse(jumpUrl);
            String keyWord = getUri.getQueryParameter("keyword");
            String  search_store_id = getUri.getQueryParameter("storeId");
            if(TextUtils.isEmpty(keyWord))
                return false;
            // The keyword returned by getQueryParameter is already decoded.
            Intent intent = new Intent(context, SearchGoodsAndStoreActivity.class);
            postIncidentData(refererUrl, jumpUrl, intent);
            intent.putExtra("keyword", keyWord);
            intent.putExtra("storeId", search_store_id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An optional second parameter becomes the search type, passed through unchecked.
            if(urlParams.length>=2){
                String search_type = urlParams[1];
                intent.putExtra("searchType",search_type);
            }
            context.startActivity(intent);
        }
        // 跳转到店铺码分享
        else if (encodedPath.contains("/qr_code/")) {
            Intent intent = new Intent(context, ShareCodeActivity.class);
            // The share URL is built from the configured base plus the stored user tag; nothing
            // from jumpUrl except the path test is used.
            String pShopUrl = ApiDefine.KRAPI_SHARE_CODE + SPHelper.getUserTag();
            postIncidentData(refererUrl, jumpUrl, intent);
            intent.putExtra("shopUrl", pShopUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            pushLeft(context);
        }
        // 跳转到收益红包详情
        else if (ContentUtil.isProfit(encodedPath)) {
            // The profit, balance and coupon branches all open the same detail screen and differ
            // only in the id extractor and the "kind" extra.
            Intent intent = new Intent(context, HongBaoDetilActivity.class);
            postIncidentData(refererUrl, jumpUrl, intent);
            String profitId = ContentUtil.getProfitId(jumpUrl);
            intent.putExtra("id", profitId);
            intent.putExtra("kind", "profit");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Integer.valueOf needs a numeric second parameter: "2" gives status 2, while a
            // non-numeric value throws NumberFormatException.
            if (urlParams.length > 1) {
                intent.putExtra("status", Integer.valueOf(urlParams[1]));
            }
            context.startActivity(intent);
        }
        // 跳转到余额详情
        else if (ContentUtil.isBalance(encodedPath)) {
            Intent intent = new Intent(context, HongBaoDetilActivity.class);
            postIncidentData(refererUrl, jumpUrl, intent);
            intent.putExtra("id", ContentUtil.getBalanceId(jumpUrl));
            intent.putExtra("kind", "balance");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (urlParams.length > 1) {
                intent.putExtra("status", Integer.valueOf(urlParams[1]));
            }
            context.startActivity(intent);
        }
        // 跳转到优惠券详情
        else if (ContentUtil.isCoupon(encodedPath)) {
            Intent intent = new Intent(context, HongBaoDetilActivity.class);
            intent.putExtra("id", ContentUtil.getCouponId(jumpUrl));
            intent.putExtra("kind", "coupon");
            postIncidentData(refererUrl, jumpUrl, intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (urlParams.length > 1) {
                intent.putExtra("status", Integer.valueOf(urlParams[1]));
            }
            context.startActivity(intent);
        }
        //跳转到收藏界面
        else if (encodedPath.contains("/storeCollect/")) {
            // Opens the collection screen with no ids; the URL is only passed along as page_url.
            Intent intent = new Intent(context, CollectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            postIncidentData(refererUrl, jumpUrl, intent);
            context.startActivity(intent);
            pushLeft(context);
        } else if (encodedPath.contains("/category2/")) {//跳转到分类
            // An empty category id returns false. Any second parameter, whatever its value, sets
            // "isJD" to true.
            String category2Id = ContentUtil.getCategory2Id(jumpUrl);
            if (TextUtils.isEmpty(category2Id))
                return false;
            Intent intent = new Intent(context, StoreClassifyThreeActivity.class);
            postIncidentData(refererUrl, jumpUrl, intent);
            intent.putExtra("cateId", category2Id);
            if (urlParams.length >= 2) {
                intent.putExtra("isJD", true);
            }
            context.startActivity(intent);
        } else if (encodedPath.contains("/index")) {        //跳转到首页
            Intent intent = new Intent(context, MainActivity.class);
            postIncidentData(refererUrl, jumpUrl, intent);
            IncidentRecordUtils.LoadingIncident(context, refererUrl, jumpUrl);
            intent.putExtra("index", 0);
            context.startActivity(intent);
        } else if (encodedPath.contains("/jd")) {//跳转到京东
            Intent intent = new Intent(context, MainActivity.class);
            postIncidentData(refererUrl, jumpUrl, intent);
            IncidentRecordUtils.LoadingIncident(context, refererUrl, jumpUrl);
            // Tab index 1, flagged with "isJD".
            intent.putExtra("index", 1);
            intent.putExtra("isJD", true);
            context.startActivity(intent);
        } else if (encodedPath.contains("/cart")) {//跳转到购物车
            Intent intent = new Intent(context, MainActivity.class);
            // Everything after the first three characters of the raw query is split on commas:
            // "id=12,34" gives ids {"12","34"}. Values are not URL-decoded.
            String qeury = uri.getEncodedQuery();
            Log.d("UrlJumpUtils","qeury----"+qeury);
            if(qeury != null && qeury.contains("id=")){
                String query_ids = qeury.substring("id=".length());
                String[] ids = query_ids.split(",");
                intent.putExtra("ids",ids);
                for(String id:ids){
                    Log.d("UrlJumpUtils","qeury----"+id);
                }
            }

            // Tab index 3; the ids extra is set only when the query matched above.
            intent.putExtra("index", 3);
            postIncidentData(refererUrl, jumpUrl,intent);
            IncidentRecordUtils.LoadingIncident(context, refererUrl, jumpUrl);
            context.startActivity(intent);
        } else if (encodedPath.contains("/share")) {
            String shareData;
            Uri jumpUri = Uri.parse(jumpUrl);
            shareData = jumpUri.getQueryParameter("share_data");
            if (TextUtils.isEmpty(shareData)) {
                return false;
            }
            Gson gson = new GsonBuilder().create();
            WebInfoBean webInfoBean;
            try {
                LogUtils.e("TAG", " shre data encode str = " + shareData);
                if (shareData == null)
                    return false;
                webInfoBean = gson.fromJson(shareData, WebInfoBean.class);
                if (webInfoBean == null) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            if (JumpLoginUtils.jumpLoginForResult(context, 1100))
                return true;
            LogUtils.e("TAG", "shareData = " + shareData);
            // A path containing "share_poster" needs a non-empty "data" parameter holding the
            // poster goods JSON; without it nothing starts, yet the method still returns true.
            // Every other share path goes to ShareCommonActivity.share.
            if (encodedPath.contains("share_poster")) {
                String oneyuanData = jumpUri.getQueryParameter("data");
                if (!TextUtils.isEmpty(oneyuanData)) {
                    OneyuanHaibaoGoodsData oneyuanHaibaoGoodsData = gson.fromJson(oneyuanData, OneyuanHaibaoGoodsData.class);
                    Intent intent = new Intent(context, ShareHaiBaoActivity.class);
                    postIncidentData(refererUrl, jumpUrl, intent);
                    intent.putExtra("id", webInfoBean.getId());
                    intent.putExtra("type", webInfoBean.getType());
                    intent.putExtra("webInfoBean", webInfoBean);
                    intent.putExtra("oneyuanHaibaoGoodsData", oneyuanHaibaoGoodsData);
                    // "share_id" is always an empty string on this path.
                    intent.putExtra("share_id", "");
                    context.startActivity(intent);
                }
            } else {
                ShareCommonActivity.share(context, webInfoBean, refererUrl);
            }
        }
        // 跳转到新手赚霸王餐
        else if (encodedPath.contains("newbie_oneyuan_note")) {
            // The first two elements of the returned array are taken as note id and share id.
            String[] oneyuanIds = ContentUtil.getOneyuanIds(jumpUrl);
            Intent intent = new Intent(context, OneyuanNoteActivity.class);
            postIncidentData(refererUrl, jumpUrl, intent);
            intent.putExtra("note_id", oneyuanIds[0]);
            intent.putExtra("share_id", oneyuanIds[1]);
            context.startActivity(intent);
            pushLeft(context);
        }
        //跳转到订单列表
        else if ((encodedPath.contains("/order") && jumpUrl.contains("status"))
                || jumpUrl.endsWith("order")
                || (encodedPath.contains("order") && jumpUrl.contains("spm"))
                || (encodedPath.contains("order") && jumpUrl.contains("trace_data") && jumpUrl.contains("position"))) {
            Intent intent = new Intent(context, OrderActivity.class);
            postIncidentData(refererUrl, jumpUrl, intent);
            // This checks "status" anywhere in the URL; the extra is the query value, which is
            // null when the text appears only in the path.
            if (jumpUrl.contains("status")) {
                intent.putExtra("status", uri.getQueryParameter("status"));
            }
            // An optional second parameter becomes the list title.
            if (urlParams.length >= 2) {
                intent.putExtra("title", urlParams[1]);
            }
            context.startActivity(intent);
            pushLeft(context);
        }
        //反馈
        else if (jumpUrl.contains("feedback")) {
            // Feedback and settings match anywhere in the URL, so they sit after the more specific
            // tests. Their Intents get no extras and no new-task flag.
            Intent intent = new Intent(context, FeedbackActivity.class);
            context.startActivity(intent);
            pushLeft(context);
            //设置
        } else if (jumpUrl.contains("setting")) {
            Intent intent = new Intent(context, SettingActivity.class);
            context.startActivity(intent);
            pushLeft(context);
        }
        //跳转到新增地址
        else if (encodedPath.contains("/address/new")) {
            // This must come before the wider "/address" test below; otherwise
            // "/address/new?type=buy" would open address selection.
            Intent intent = new Intent(context, AddressAddActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", jumpUrl);
            postIncidentData(refererUrl, jumpUrl, intent);
            context.startActivity(intent);
            pushLeft(context);
        }
        //跳转到地址选择页面
        else if ((encodedPath.contains("/address") && jumpUrl.contains("trace_data") && jumpUrl.contains("position"))
                || (jumpUrl.contains("/address") && jumpUrl.contains("type=buy"))
                ) {
            // Matches a path with trace data and a position, or any URL with "/address" and
            // "type=buy". The whole URL is passed for the screen to read.
            Intent intent = new Intent(context, AddressActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", jumpUrl);
            context.startActivity(intent);
            pushLeft(context);
        }
        //团购详情页面弹出拼单框
        else if ((encodedPath.contains("/groupbuy_open"))
                ) {
            // Acts only when the caller is the goods page itself, since it calls that activity
            // directly; from any other context nothing happens, but true is still returned.
            if (context instanceof GoodsNewActivity) {
                IncidentRecordUtils.recordIncidentNew(context, "2", "57.4.1");
                ((GoodsNewActivity) context).groupBuyClick();
            }
        } else if ((encodedPath.contains("/goodsbuy_open"))
                ) {//商品详情页面弹出购买框
            if (context instanceof GoodsNewActivity) {
                // With no "type" the buy dialog opens with a plain View. "group_not_buy" goes
                // through the checkout request instead. Any other type is passed to buyClick as
                // the View tag.
                String type = uri.getQueryParameter("type");
                if(TextUtils.isEmpty(type)){
                    View view = new View(context);
                    ((GoodsNewActivity)context).buyClick(view);
                }
                else{
                    if("group_not_buy".equals(type)){
                        //跳转到确定下单界面
                        String type_data = uri.getQueryParameter("type_data");
                        String access_token = SPHelper.getAccess_token();
                        // Uses the access token stored in SPHelper; the result arrives later
                        // through the callback in groupNotBuy.
                        groupNotBuy(context,type,type_data,access_token);
                    }
                        else{
                            View view = new View(context);
                            view.setTag(type);
                            ((GoodsNewActivity)context).buyClick(view);
                        }
                }
            }
        } else if (encodedPath.contains("/goods_jd/")) {//跳转到京东商品详情
            // The id is read from the path; an empty one returns false. It opens the same goods
            // page and position code as the goods branch.
            String jd_goodsId = ContentUtil.getGoodsJDId(encodedPath);
            if(TextUtils.isEmpty(jd_goodsId))
                return false;
            Intent intent = new Intent(context, GoodsNewActivity.class);
            intent.putExtra("goods_id", jd_goodsId);
            postIncidentData(refererUrl, jumpUrl, intent);
            intent.putExtra("client_position", "57");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        else if("1".equalsIgnoreCase(uri.getQueryParameter("is_image"))){//跳转到图片页面
            Intent intent = new Intent(context, ResizableImageViewActivity.class);
            intent.putExtra("imageUrl", jumpUrl);
            context.startActivity(intent);
        }
        else {
            // Nothing matched, so the caller falls back to the web view.
            return false;
        }
        return true;
    }

    /** 记录商品详情页（位置57）的加载事件 */
    private static void postIncidentDataGoodsNewActivity(Context context, String refererUrl, String pageUrl) {
        // Records a loading event with position "57", the goods page position also used as
        // "client_position".
        IncidentRecordUtils.LoadingIncident(context, "57", refererUrl, pageUrl);
    }

    /**
     * 团购确定下单界面，触发h5页面加载并跳转
     */
    public static void groupNotBuy(final Context context, String type, String type_data, String access_token) {
        // Posts type, type_data and the access token to the checkout API. On success the body is
        // parsed as CheckOutBean: ret 0 opens the returned URL in the web view with a fixed title,
        // and any other ret shows data.msg as a toast. Errors are ignored, so the user sees
        // nothing.
        OkHttpManager.post(new OkHttpManager.Param[]{new OkHttpManager.Param("type", type),
                new OkHttpManager.Param("type_data", type_data),
                new OkHttpManager.Param("access_token", access_token)
        }, ApiDefine.KRAPI_CHECKOUT, new OkHttpManager.OkHttpCallback() {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                CheckOutBean checkOutBean = gson.fromJson(content, CheckOutBean.class);
                if (checkOutBean.getRet() == 0) {
                    Intent intent = new Intent(context, UrlWebViewActivity.class);
                    intent.putExtra("url", checkOutBean.getData().getUrl());
                    intent.putExtra("title", "确认下单");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, checkOutBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(String msg) {

            }


        });
    }

    private static void postIncidentData(String refererUrl, String jumpUrl, Intent intent){
        // "page_url" is read back by urlJump(Context, ...) as the referer of the following jump.
        intent.putExtra("referer_url", refererUrl);
        intent.putExtra("page_url", jumpUrl);
    }

    /**
     * 判断并跳转
     *
     * @return 是否已跳转
     */
    public boolean jump(Context context, String... urlParams) {

        String jumpUrl = urlParams[0];

        // Unlike newJump, every test here runs on the full URL, so query text can match. For
        // example, any "orgid" parameter opens chat. Goods go to GoodsActivity rather than
        // GoodsNewActivity, and no referer extras are added.
        String storeId = ContentUtil.getStoreId(jumpUrl);
        Uri uri = Uri.parse(jumpUrl);
        String orgId = uri.getQueryParameter("orgid");
        String goodsId = ContentUtil.getGoodsId(jumpUrl);
        LogUtils.e("TAG", " jump url --- " + jumpUrl);

        //店铺
        if (!TextUtils.isEmpty(storeId)) {
            Intent intent = new Intent(context, StoreActivity.class);
            intent.putExtra("storeId", storeId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else if (!TextUtils.isEmpty(goodsId)) {
            Intent intent = new Intent(context, GoodsActivity.class);
            intent.putExtra("goods_id", goodsId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else if (!TextUtils.isEmpty(orgId)) {
            String offiName = Uri.parse(jumpUrl).getQueryParameter("offiName");
            if (TextUtils.isEmpty(offiName))
                offiName = "121店官方客服";
            String siteId = Uri.parse(jumpUrl).getQueryParameter("site_id");
            LogUtils.e("TAG", " siteId = " + siteId + " url = " + jumpUrl);
            Intent intent = new Intent(context, CustomerChatActivity.class);
            intent.putExtra("orgId", orgId);
            intent.putExtra("storeName", offiName);
            intent.putExtra("storeId", siteId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        //登录
        else if (ContentUtil.getLoginUrl(jumpUrl)) {
            // When the user is already logged in, no screen opens and control drops to the final
            // false.
            if (JumpLoginUtils.jumpLoginForResult(context, 1100))
                return true;
        }else if (ContentUtil.isCommentOrder(jumpUrl)) {
            String orderId = ContentUtil.getCommentOrderId(jumpUrl);
            Intent intent = new Intent(context, CommentGoodsActivity.class);
            intent.putExtra("orderId", orderId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else if (ContentUtil.isSpecialTopic(jumpUrl)) {//跳转到专题
            LogUtils.e("是不说专题", "是");
            String specialTopicId = ContentUtil.getSpecialTopicId(jumpUrl);
            String title = "";
            if (urlParams.length >= 2) {
                title = urlParams[1];
            }
            Intent intent = new Intent(context, SpecialTopicActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("id", specialTopicId);
            LogUtils.e("jumpurl=", jumpUrl);
            LogUtils.e("specialTopicId", specialTopicId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else if (ContentUtil.isNewSpecialTopic(jumpUrl)) {//跳转到新的专题列表
            LogUtils.e("是不说专题", "是");
            String specialTopicId = ContentUtil.getNewSpecialTopicId(jumpUrl);
            String title = "";
            if (urlParams.length >= 2) {
                title = urlParams[1];
            }
            Intent intent = new Intent(context, SpecialTopicActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("id", specialTopicId);
            LogUtils.e("jumpurl=", jumpUrl);
            LogUtils.e("specialTopicId", specialTopicId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else if (!TextUtils.isEmpty(ContentUtil.getNoteId(jumpUrl))) {
            // This Intent gets no FLAG_ACTIVITY_NEW_TASK, unlike the other branches.
            Intent intent = new Intent(context, NoteActivity.class);
            //跳转到社区
            String noteId = ContentUtil.getNoteId(jumpUrl);
            intent.putExtra("noteId", noteId);
            context.startActivity(intent);
            return true;
        }
        // Reached when nothing matched, or from the login branch when no login was needed.
        return false;
    }

    /**
     * The left-push transition of a jump; only an activity can play it.
     */
    private static void pushLeft(Context context) {
        // overridePendingTransition only affects a transition right after startActivity, so
        // callers invoke this immediately after starting the screen. Non-activity contexts get no
        // animation.
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
