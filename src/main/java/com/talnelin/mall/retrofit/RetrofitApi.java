/*
 * Declares the mall app's HTTP endpoints as a Retrofit service interface, and Retrofit generates
 * the implementation from the annotations on each method. Paths come from RetrofitUrl constants or
 * string literals. Some methods instead take the whole target through an @Url parameter.
 * Placeholders such as {goods_id} or {order_id} are filled from @Path arguments, and the caller
 * passes access_token explicitly on most methods, as a query parameter or a form field. Every
 * method except updateApp and postJson returns an rx Observable; those two return a raw
 * Call<ResponseBody> that the caller runs itself.
 */
package com.talnelin.mall.retrofit;

import com.talnelin.mall.bean.AddressAddBean;
import com.talnelin.mall.bean.AddressInfoBean;
import com.talnelin.mall.bean.AppUpgradeBean;
import com.talnelin.mall.bean.AuthBean;
import com.talnelin.mall.bean.BaseBean;
import com.talnelin.mall.bean.BaseDataBean;
import com.talnelin.mall.bean.BaseLatestBean;
import com.talnelin.mall.bean.BaseResponse;
import com.talnelin.mall.bean.BaseRetBean;
import com.talnelin.mall.bean.BonusDetilBean;
import com.talnelin.mall.bean.BuyAgainBean;
import com.talnelin.mall.bean.CartBean;
import com.talnelin.mall.bean.CartCheckoutBean;
import com.talnelin.mall.bean.CartGoodsBean;
import com.talnelin.mall.bean.CartListBean;
import com.talnelin.mall.bean.CategoryInfoNewBean;
import com.talnelin.mall.bean.CategoryNewBean;
import com.talnelin.mall.bean.CheckOutBean;
import com.talnelin.mall.bean.CollectGoodsBean;
import com.talnelin.mall.bean.CollectStoreBean;
import com.talnelin.mall.bean.CollectionBean;
import com.talnelin.mall.bean.DiscoverBean;
import com.talnelin.mall.bean.DonationBean;
import com.talnelin.mall.bean.EmptyCartBean;
import com.talnelin.mall.bean.GetShareIdBean;
import com.talnelin.mall.bean.GetZhuanjiDetilBean;
import com.talnelin.mall.bean.GoodsCollectCancleBean;
import com.talnelin.mall.bean.GoodsNewBean;
import com.talnelin.mall.bean.GridStoreCategrayBean;
import com.talnelin.mall.bean.GroupbuyHaibaoBean;
import com.talnelin.mall.bean.HaiBaoDetilBean;
import com.talnelin.mall.bean.HomeDialogBean;
import com.talnelin.mall.bean.MessageBean;
import com.talnelin.mall.bean.NoteBean;
import com.talnelin.mall.bean.OrderBean;
import com.talnelin.mall.bean.OrderDeleteBean;
import com.talnelin.mall.bean.OtherLoginBean;
import com.talnelin.mall.bean.PayOrderBean;
import com.talnelin.mall.bean.PersonalCenterBean;
import com.talnelin.mall.bean.ProfitIncomBean;
import com.talnelin.mall.bean.ProfitSummaryBean;
import com.talnelin.mall.bean.RegisterBean;
import com.talnelin.mall.bean.ResponseBean;
import com.talnelin.mall.bean.SearchHotBean;
import com.talnelin.mall.bean.SearchKeyWordBean;
import com.talnelin.mall.bean.SearchStoreNewBean;
import com.talnelin.mall.bean.ShareCoinBean;
import com.talnelin.mall.bean.ShareCopyBean;
import com.talnelin.mall.bean.ShareUserCreateBean;
import com.talnelin.mall.bean.StoreCateGoodsBean;
import com.talnelin.mall.bean.StoreCollectCancleBean;
import com.talnelin.mall.bean.StoreGoodsCateBean;
import com.talnelin.mall.bean.StoreInfoBean;
import com.talnelin.mall.bean.UserInfoBean;
import com.talnelin.mall.bean.WalletBean;

import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Under Retrofit's RxJava adapter, each Observable sends its request only when subscribed, and
 * each subscription sends it again. Several endpoints are shared by more than one method.
 * GET_HOME_PAGE_DATA serves getSightBeanData, which sends zone, and getHomePageData, which sends
 * cate. POST_CATEGORY_GROUP serves two category calls, the second without cate_id.
 * DELETE_CART_LIST serves both the DELETE in deleteCarts and the GET in getAllCartsGoods, so the
 * HTTP verb alone picks the operation.
 */
public interface RetrofitApi {
    //     get方法
    @GET(RetrofitUrl.INCOME_OUT)
    Observable<ProfitIncomBean> getMyIncomeOut(@Query("offset") String offset,@Query("limit") String limit,
                                               @Query("status") String status,@Query("access_token") String access_token);


    //     get方法
    @GET(RetrofitUrl.WILL_INCOME_CANCEL)
    Observable<ProfitIncomBean> getMyWILLIncome(@Query("offset") String offset,@Query("limit") String limit,
                                                @Query("status") String status,@Query("access_token") String access_token);

    //     get方法 新人专区
    @GET(RetrofitUrl.ONE_YUAN_NOTE)
    Observable<NoteBean> getOneyuanNoteData(@Query("access_token")String access_token,
                                            @Query("note_id")String note_id,@Query("share_id")String share_id);

    //     get方法
    @GET(RetrofitUrl.GET_WALLET_INFO)
    Observable<ResponseBean<WalletBean>> getWallet(@Query("access_token") String access_token, @Query("limit") int limit, @Query("offset") int offset);

    //     get方法
    @GET(RetrofitUrl.INCOME_ALL)
    Observable<ProfitSummaryBean> getMyIncomeAll(@Query("access_token") String access_token);

    //     get方法 专辑详情
    @GET
    Observable<GetZhuanjiDetilBean> getZhuanjiDetilBean(@Url String url);


    //     get方法 获取专区数据
    @GET(RetrofitUrl.GET_HOME_PAGE_DATA)
    Observable<DiscoverBean> getSightBeanData(@Query("zone") String zone,@Query("offset") String offset,
                                              @Query("limit") String limit, @Query("access_token") String access_token);

    //     get方法 获取团购分享成功的海报内容
    @GET(RetrofitUrl.GROUPBUY_HAIBAO+"{share_id}")
    Observable<GroupbuyHaibaoBean> getGroupbuyHaiBaoData(@Path("share_id") String share_id,
                                                         @Query("access_token") String access_token);

    //     获取店铺信息
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_KRAPI_STORE_INFO+"{store_id}")
    Observable<StoreInfoBean> getStoreInfo(@Path("store_id") String store_id,
                                           @Field("access_token") String access_token);

    //     get方法  获取海报详情
    @GET(RetrofitUrl.GET_HAIBAO_DETIL)
    Observable<HaiBaoDetilBean> getHaibaoDetilData(@Query("id") String id,
                                                   @Query("type") String type,
                                                   @Query("access_token")String access_token);


    //     get方法  获取最新的搜索热词
    @GET(RetrofitUrl.GET_SEARCH_HOT)
    Observable<SearchHotBean> getSearchHotBean();


    //post方法  分享获取更多京币
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_GETSHARE_CION)
    Observable<ShareCoinBean> getShareCion(@Field("share_type") String share_type, @Field("access_token") String access_token);

    //get方法  分享获取京币
    @GET(RetrofitUrl.KRAPI_SHARE_COIN)
    Observable<ShareCoinBean> getShareCoins(@Query("type") String type, @Query("access_token") String access_token);

    //post方法  分享完成
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_SHARE_COIN)
    Observable<ShareCoinBean> postShareCoinBean(@Field("share_type") String share_type, @Field("access_token") String access_token);

    //     get方法 获取个人中心菜单
    @GET(RetrofitUrl.GET_PERSONAL_MENU_NEW)
    Observable<PersonalCenterBean> getPersonCenterInfo(@Query("access_token") String access_token);

    @POST(RetrofitUrl.POST_SEARCH_GOODS)
    @FormUrlEncoded
        Observable<GridStoreCategrayBean> searchGoods(@FieldMap Map<String, String> map);

    //     get方法 获取店铺商品列表
    @GET(RetrofitUrl.GET_STORE_GOODS_LIST)
    Observable<StoreCateGoodsBean> getStoreGoodsList(@Query("storeid") String storeid, @Query("limit") String limit,
                                                     @Query("offset") String offset, @Query("cate_id") String cate_id);

    /**
     * The literal path equals RetrofitUrl.GET_USER_PROFILE, so this method and getUserInfoBaseData
     * below send the same form POST with the single access_token field and parse the reply into
     * UserInfoBean. If the token is null, Retrofit leaves the field out and the form body is sent
     * empty.
     */
    @FormUrlEncoded
    @POST("/v1/user/profile")
    Observable<UserInfoBean> postUserProfile(@Field("access_token") String access_token);
    //     获取用户信息
    @FormUrlEncoded
    @POST(RetrofitUrl.GET_USER_PROFILE)
    Observable<UserInfoBean> getUserInfoBaseData(@Field("access_token") String access_token);

    //     get方法 微博获取用户信息
    @GET(RetrofitUrl.GET_SINA_USERINFO)
    Observable<Object> getSinaWeiboUserInfo(@Query("uid") String uid, @Query("access_token") String access_token);

    //     get方法
    @GET
    Call<ResponseBody> updateApp(@Url String url);

    //     get方法 获取首页数据
    @GET(RetrofitUrl.GET_HOME_PAGE_DATA)
    Observable<DiscoverBean> getHomePageData(@Query("offset") String offset, @Query("limit") String limit, @Query("cate") String cate,
                                             @Query("access_token") String access_token);

    /**
     * Reads /v3/card/cate into the same DiscoverBean type that getHomePageData uses for /v3/card.
     * One bean class therefore has to carry both the category list and the card page, and callers
     * read whichever part the endpoint fills.
     */
    @GET(RetrofitUrl.GET_HOME_PAGE_CATE)
    Observable<DiscoverBean> getHomePageCates(@Query("access_token") String access_token);

    //     post方法 分享商品信息
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_GET_SHARE_ID)
    Observable<GetShareIdBean> getShareId(@Field("element_id") String element_id,
                                          @Field("element_name") String element_name,
                                          @Field("share_url") String share_url, @Field("type") String type,
                                          @Field("access_token") String access_token);

    //     创建商品分享
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_GOODS_SHARE_CREATE)
    Observable<ShareUserCreateBean> postShareUserData(@Field("goods_id") String goods_id, @Field("access_token") String access_token);

    //     三方授权登录
    @FormUrlEncoded
    @POST
    Observable<RegisterBean> doOauthVerify(@Url String url, @Field("data") String data, @Field("openid") String openid,
                                           @Field("user_device") String user_device, @Field("tuiguangma") String tuiguangma,
                                           @Field("access_token") String access_token);

    //     搜索关键字
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_SEARCH_KEYWORD)
    Observable<SearchKeyWordBean> searchKeyWords(@Field("keyword") String keyword, @Field("access_token") String access_token);

    //     搜索店铺
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_SEARCH_STORE)
    Observable<SearchStoreNewBean> searchStores(@Field("keyword") String keyword, @Field("offset") String offset,
                                                @Field("limit") String limit, @Field("clientId") String clientId,
                                                @Field("access_token") String access_token);

    //     获取分类商品
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_CATEGORY_GROUP)
    Observable<CategoryInfoNewBean> postCategoryInfoNewBean(@Field("limit") String limit,
                                                            @Field("offset") String offset,
                                                            @Field("type") String type,
                                                            @Field("cate_id") String cate_id);

    //     获取分类
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_CATEGORY_GROUP)
    Observable<CategoryNewBean> postCategoryNewBean(@Field("limit") String limit,
                                                    @Field("offset") String offset,
                                                    @Field("type") String type);

    //     获取商品详情
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_GOODS_NEW_BEAN + "{goods_id}")
    Observable<GoodsNewBean> getGoodsNewBean(@Path("goods_id") String id, @Field("particular_mark") String particular_mark,
                                             @Field("access_token") String access_token);

    //     立即购买
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_BUY_GOODS_NOW)
    Observable<CheckOutBean> buyGoodsNow(@Field("items[0][product_id]") String product_id, @Field("items[0][sku_id]") String sku_id,
                                         @Field("items[0][count]") String count, @Field("type") String type,
                                         @Field("particular_mark") String particular_mark, @Field("access_token") String access_token);

    //     团购立即购买
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_BUY_GOODS_NOW)
    Observable<CheckOutBean> buyGoodsNowGroup(@Field("items[0][product_id]") String product_id, @Field("items[0][sku_id]") String sku_id,
                                              @Field("items[0][count]") String count, @Field("type") String type,
                                              @Field("groupbuy_goods_id") String groupbuy_goods_id, @Field("access_token") String access_token);

    //     post
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_GOODSTOBUY_COUNT)
    Observable<CartGoodsBean> getGoodsTobuyCount(@Field("access_token") String access_token);

    //     get
    @GET(RetrofitUrl.GET_GOODS_COLLECT_LIST)
    Observable<CollectGoodsBean> getCollectionList(@Query("access_token") String access_token);

    //     get
    @GET(RetrofitUrl.GET_STORE_COLLECT_LIST)
    Observable<CollectStoreBean> getCollectionStore(@Query("access_token") String access_token);

    //     修改店铺收藏状态
    @FormUrlEncoded
    @POST
    Observable<CollectionBean> changeStoreCollectionStatus(@Url String url, @Field("access_token") String access_token);

    //     post 热门分享
    @FormUrlEncoded
    @POST("/v2/get_share_copy")
    Observable<ShareCopyBean> getHotSharesGoods(@Field("goods_id") String goods_id, @Field("type") String type, @Field("offset") String offset,
                                                @Field("limit") String limit, @Field("access_token") String access_token);

    //     post 添加商品到购物车
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_GOODS_ADDTOCART)
    Observable<CartBean> addGoodsToCart(@Field("product_id") String product_id, @Field("sku_id") String sku_id,
                                        @Field("count") String count, @Field("access_token") String access_token);

    //     post 结算购物车
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_CHECKOUT_CART)
    Observable<CartCheckoutBean> checkoutCartsGoods(@FieldMap Map<String, String> map);

    //     put 修改商品在购物车的数量
    @FormUrlEncoded
    @PUT("/v2.3/cart/{product_id}")
    Observable<BaseResponse> changeCartGoodsCount(@Path("product_id") String product_id, @Field("count") String count,
                                                  @Field("access_token") String access_token);

    //     post 添加地址
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_ADDRESS_ADD)
    Observable<AddressAddBean> addAddress(@FieldMap Map<String, String> map);

    //     get 获取地址详情
    @GET(RetrofitUrl.GET_ADDRESS_INFO + "{address_id}")
    Observable<AddressInfoBean> getAddressInfo(@Path("address_id") String address_id, @Query("access_token") String access_token);

    //     get 检查版本更新
    @GET
    Observable<AppUpgradeBean> update(@Url String url);

    //     绑定第三方账号
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_BIND_USER)
    Observable<OtherLoginBean> bindThirdAccount(@Field("type") String type, @Field("data") String data, @Field("access_token") String access_token);

    //修改个人信息
    @FormUrlEncoded
    @POST("/v1/user/profile_update")
    Observable<OtherLoginBean> postModifyPersonInfo(@Field("field") String field, @Field("value") String value,
                                                    @Field("access_token") String access_token);

    //     post 修改消息状态
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_CHANGE_MESSAGE_STATUS)
    Observable<BaseBean> changeMessageStatus(@Field("user_id") String user_id, @Field("message_id") String message_id,
                                             @Field("access_token") String access_token);

    //     post 退出登录
    @FormUrlEncoded
    @POST("/v3/user/logout")
    Observable<AuthBean> loginOut(@Field("access_token") String access_token);

    //     修改绑定手机号
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_MOBILE_CHANGE)
    Observable<OtherLoginBean> changePhoneNumber(@Field("mobile") String mobile, @Field("verify_code") String verify_code,
                                                 @Field("access_token") String access_token);

    /**
     * Form-encodes arbitrary key/value pairs to the data-collection path, whose /v1.3 segment is
     * not one of RetrofitUrl's API_VERSION prefixes and so is written out in full there. The
     * response is typed as Object, so no bean mapping is applied and the caller gets whatever the
     * converter yields. A null key or value in the map throws while Retrofit builds the request.
     */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_KRAPI_INCIDENT)
    Observable<Object> postIncident(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Observable<Object> postIncidentV3(@Url String url, @FieldMap Map<String, String> map);

    @POST
    Call<ResponseBody> postJson(@Url String url, @Body JSONObject json);

    //     get 获取店铺商品分类
    @GET(RetrofitUrl.GET_STORE_GOODS_CATES)
    Observable<StoreGoodsCateBean> getStoreGoodsCateBean(@Query("site_id") String site_id);

    //     get 获取订单列表
    @GET(RetrofitUrl.GET_USER_ORDER_LIST)
    Observable<OrderBean> getOrderList(@Query("offset") String offset, @Query("limit") String limit,
                                       @Query("status") String status, @Query("access_token") String access_token);

    //     get 再买一次
    @GET(RetrofitUrl.GET_BUY_ORDER_AGAIN)
    Observable<BuyAgainBean> getBuyOrderAgain(@Query("id") String id, @Query("access_token") String access_token);

    //     支付订单
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_PAY_ORDER + "{orderId}")
    Observable<PayOrderBean> payOrder(@Path("orderId") String orderId, @Field("payment_code") String payment_code,
                                      @Field("access_token") String access_token);

    //     删除订单
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_DELETE_ORDER)
    Observable<OrderDeleteBean> postDeleteOrder(@Path("order_id") String order_id, @Field("access_token") String access_token);

    //     确认收货
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_CONFRIM_ORDER)
    Observable<OrderDeleteBean> postConfirmOrder(@Path("order_id") String order_id, @Field("access_token") String access_token);


    //     取消订单
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_CANCLE_ORDER)
    Observable<OrderDeleteBean> postCancelOrder(@Path("order_id") String order_id, @Field("access_token") String access_token);

    //     post 捐赠
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_DONAT)
    Observable<DonationBean> postDonationBean(@Field("id") String id, @Field("access_token") String access_token, @Field("mobile_number") String mobile_number);

    //     post 弹窗礼物
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_HOME_GIFT)
    Observable<HomeDialogBean> isJumpAfterLogin(@Field("access_token") String access_token);

    //获取消息列表
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_GET_MESSAGE)
    Observable<MessageBean> getMessageList(@Field("is_get_bonus_msgs") String is_get_bonus_msgs,
                                           @Field("type") String type,
                                           @Field("offset") String offset,
                                           @Field("limit") String limit,
                                           @Field("access_token") String access_token);


    ///用户选中后删除购物车
    @DELETE(RetrofitUrl.DELETE_CART_LIST)
    Observable<BaseRetBean> deleteCarts(@Query("ids") String str_id, @Query("access_token") String access_token);

    ///获取购物车全部商品
    @GET(RetrofitUrl.DELETE_CART_LIST)
    Observable<CartListBean> getAllCartsGoods(@Query("access_token") String access_token);

    ///获取空购物车数据
    @GET(RetrofitUrl.GET_EMPTY_CART_LIST)
    Observable<EmptyCartBean> getEmptyCartsGoods(@Query("offset") String offset, @Query("limit") String limit,
                                                 @Query("access_token") String access_token);

    //取消收藏
    @FormUrlEncoded
    @PUT(RetrofitUrl.GOODS_COLLECT)
    Observable<GoodsCollectCancleBean> cancleCollectGoods(@Field("goods_id") String goods_id, @Field("access_token") String access_token);


    //取消收藏
    @FormUrlEncoded
    @PUT(RetrofitUrl.STORE_COLLECT)
    Observable<StoreCollectCancleBean> cancleCollectStore(@Field("site_id") String goods_id, @Field("access_token") String access_token);

    //修改密码
    @FormUrlEncoded
    @POST("/v1/user/change_password")
    Observable<OtherLoginBean> modifyPassWord(@Field("old_password") String old_password,
                                              @Field("password") String password,
                                              @Field("access_token") String access_token);

    //验证码修改密码
    @FormUrlEncoded
    @POST("/v1/user/mobile_put_pwd")
    Observable<OtherLoginBean> modifyPassWordByPhone(@Field("mobile") String mobile,
                                                     @Field("password") String password,
                                                     @Field("verify_code") String verify_code,
                                                     @Field("access_token") String access_token);

    /**
     * Hits the same path with the same four fields as modifyPassWordByPhone above. The only
     * difference is the declared result, BaseLatestBean wrapping RegisterBean.RegisterDataBean
     * instead of OtherLoginBean, so the same reply is mapped onto a different shape. Pick the
     * method whose result holds the fields the caller needs.
     */
    @FormUrlEncoded
    @POST("/v1/user/mobile_put_pwd")
    Observable<BaseLatestBean<RegisterBean.RegisterDataBean>> modifyPwbPhone(@Field("mobile") String mobile,
                                                                             @Field("password") String password,
                                                                             @Field("verify_code") String verify_code,
                                                                             @Field("access_token") String access_token);

    ////验证码绑定手机号
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_MOBILE_CHECK)
    Observable<OtherLoginBean> bindPhoneNumber(@Field("login_code") String login_code, @Field("mobile") String mobile,
                                                @Field("verify_code") String verify_code);

    //     提交经纬度
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_API_LNG_LAT)
    Observable<OtherLoginBean> updateLocation(@Field("lng") String lng, @Field("lat") String lat, @Field("access_token") String access_token);

    /**
     * Posts to POST_UPDATE_USER_PROFILE (/v1/user/profile_update), the path postModifyPersonInfo
     * reaches through its literal. This call sends one fixed field named location instead of a
     * field/value pair. It is separate from updateLocation, which posts lng and lat to
     * /v1/user/profile_lng_lat.
     */
    @FormUrlEncoded
    @POST(RetrofitUrl.POST_UPDATE_USER_PROFILE)
    Observable<OtherLoginBean> updateUserInfoLocation(@Field("location") String location, @Field("access_token") String access_token);

    /**
     * The literal equals RetrofitUrl.POST_SEND_VERIFY_CODE. No access_token is sent, so the
     * request does not depend on a login session. The mobile, type and is_tts values are passed
     * through as strings, and any null among them is dropped from the form.
     */
    @FormUrlEncoded
    @POST("/v2/user/send_verify_code")
    Observable<OtherLoginBean> sendVerifyCode(@Field("mobile") String mobile, @Field("type") String type, @Field("is_tts") String is_tts);


    /**
     * Sends exactly the same request as sendVerifyCode, but parses the reply as
     * BaseLatestBean<BaseDataBean> rather than OtherLoginBean.
     */
    @FormUrlEncoded
    @POST("/v2/user/send_verify_code")
    Observable<BaseLatestBean<BaseDataBean>> sendBindVerifyCode(@Field("mobile") String mobile, @Field("type") String type, @Field("is_tts") String is_tts);

    /**
     * The literal equals RetrofitUrl.POST_BIND_MOBILE (/v3/user/bind_mobile), a different endpoint
     * from bindPhoneNumber's POST_MOBILE_CHECK (/v1/user/bind_mobile). This one sends the code as
     * captcha rather than verify_code, together with the bind type, id and hash. It returns
     * RegisterBean, the same type as doOauthVerify. Null arguments are omitted from the form.
     */
    @FormUrlEncoded
    @POST("/v3/user/bind_mobile")
    Observable<RegisterBean> bindMobile(@Field("mobile") String mobile, @Field("captcha") String captcha, @Field("bind_type") String bind_type,
                                        @Field("bind_id") String bind_id, @Field("bind_hash") String bind_hash,
                                        @Field("user_device") String user_device,
                                        @Field("tuiguangma") String tuiguangma, @Field("access_token") String access_token
    );

    //红包详情
    @FormUrlEncoded
    @POST
    Observable<BonusDetilBean> getHongBaoTetails(@Url String url, @Field("id") String id, @Field("access_token") String access_token);
}
