/*
 * Builds a goods detail page as one RecyclerView list: the server's block list comes first, each
 * block's type string choosing a row layout, then an optional share tab, the loaded share copy
 * entries, an optional load-more row and a closing pull row. The shared goodsNewDataBean feeds the
 * banner, name and time-limit rows and the collect actions, so it must be assigned before the list
 * binds. getItemCount computes hasShare and hasMore, which getItemViewType then reads to place the
 * trailing rows. Collect toggles and address changes send network requests whose replies update
 * the shared data and rebind the touched row, and price-activity status changes are passed out
 * through ParticularStatusCallback.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.bean.AreaBaseBean;
import com.google.gson.Gson;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.holder.EmptyViewHolder;
import com.talnelin.mall.adapter.holder.GoodsAddressHolder;
import com.talnelin.mall.adapter.holder.GoodsBannerHolder;
import com.talnelin.mall.adapter.holder.GoodsCouponHolder;
import com.talnelin.mall.adapter.holder.GoodsGroupBuyHolder;
import com.talnelin.mall.adapter.holder.GoodsMoreShareHolder;
import com.talnelin.mall.adapter.holder.GoodsNameHolder;
import com.talnelin.mall.adapter.holder.GoodsPullHolder;
import com.talnelin.mall.adapter.holder.GoodsShareCopyHolder;
import com.talnelin.mall.adapter.holder.GoodsStoreHolder;
import com.talnelin.mall.adapter.holder.GoodsTabHolder;
import com.talnelin.mall.adapter.holder.LineHolder;
import com.talnelin.mall.bean.GoodsAdressBean;
import com.talnelin.mall.bean.GoodsBlockBean;
import com.talnelin.mall.bean.GoodsCollectCancleBean;
import com.talnelin.mall.bean.GoodsCollectSuccessBean;
import com.talnelin.mall.bean.GoodsNewDataBean;
import com.talnelin.mall.bean.ShareCopyInfoBean;
import com.talnelin.mall.bean.UserAddressBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.event.GoodsCollectEvent;
import com.talnelin.mall.listener.MessageResponeListener;
import com.talnelin.mall.model.GoodsModel;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.sqlite.DbManager;
import com.talnelin.mall.utils.ContentUtil;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.ParticularPriceTimerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class GoodsInfoAdapter extends RecyclerView.Adapter {
    /**
     * Server blocks shown in order at positions 0 to size-1; checkJdGoodsStock edits the first
     * item of a block in place.
     */
    private List<GoodsBlockBean> goodsBlockBeanList;
    /**
     * Area rows from the local database, rebuilt on each address change and handed to the picker
     * as its options.
     */
    private List<AreaBaseBean> dataList;
    /**
     * Held weakly so the adapter does not keep the context alive; get() returns null once it is
     * collected, and each use here dereferences the result directly.
     */
    private WeakReference<Context> context;
    /**
     * Goods detail read by the banner, name and time-limit rows and by the collect calls; the
     * constructor does not set it, so callers assign it before the list binds.
     */
    public GoodsNewDataBean goodsNewDataBean;
    private List<ShareCopyInfoBean> shareCopyInfoBeanList;
    /**
     * Total number of share copy entries available; while fewer are loaded, a load-more row is
     * added before the pull row.
     */
    public int shareCopyCount;
    /**
     * Created on the first cancel-collect request and reused afterwards.
     */
    GoodsModel goodsModel;
    /**
     * Set by getItemCount: true when at least one share copy entry is loaded, which adds the share
     * tab row right after the blocks.
     */
    public boolean hasShare;
    /**
     * Also set by getItemCount: true while fewer entries are loaded than shareCopyCount.
     */
    private boolean hasMore;
    /**
     * Created on the first addCollect call and reused afterwards.
     */
    Gson gson = null;
    ParticularStatusCallback particularStatusCallback;

    public GoodsInfoAdapter(Context context, List<GoodsBlockBean> goodsBlockBeanList, List<ShareCopyInfoBean> shareCopyInfoBeanList, int shareCopyCount) {
        this.context = new WeakReference<Context>(context);
        this.goodsBlockBeanList = goodsBlockBeanList;
        this.shareCopyInfoBeanList = shareCopyInfoBeanList;
        this.shareCopyCount = shareCopyCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // viewType values come from getItemViewType; 5, 404 and any other value without a case
        // fall through to the placeholder holder.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context.get()).inflate(R.layout.convenient_banner, parent, false);
                // The banner holder receives the detail bean when it is created, so
                // goodsNewDataBean must already be assigned at this point.
                viewHolder = new GoodsBannerHolder(view, goodsNewDataBean);
                break;
            case 1:
                View root = LayoutInflater.from(context.get()).inflate(R.layout.goods_name_holder, parent, false);
                viewHolder = new GoodsNameHolder(root, context, new GoodsNameHolder.ParticularPriceRefresh() {
                    @Override
                    public void particularActivityGoing(int status) {
                        // When the name row reports a price-activity status change, every row is
                        // rebound first and the status is then forwarded to the callback, if one
                        // is set.
                        notifyDataSetChanged();
                        if(particularStatusCallback!=null){
                            particularStatusCallback.onPaticularStatusChange(status);
                        }
                    }
                });
                break;
            case 2:
                View htmlRoot = LayoutInflater.from(context.get()).inflate(R.layout.goods_html_holder, parent, false);
                viewHolder = new HtmlHolder(htmlRoot);
                break;
            case 3:
                View viewLine = LayoutInflater.from(context.get()).inflate(R.layout.line_holder, parent, false);
                viewHolder = new LineHolder(viewLine);
                break;
            case 4:
                View viewstore = LayoutInflater.from(context.get()).inflate(R.layout.goods_store_holder, parent, false);
                viewHolder = new GoodsStoreHolder(viewstore);
                break;
            case 6:
                View viewGroupBuy = LayoutInflater.from(context.get()).inflate(R.layout.goods_group_buy_holder, parent, false);
                viewHolder = new GoodsGroupBuyHolder(viewGroupBuy);
                break;
            case 7:
                View viewGoodsTab = LayoutInflater.from(context.get()).inflate(R.layout.goods_tab_holder, parent, false);
                viewHolder = new GoodsTabHolder(viewGoodsTab);
                break;
            case 8:
                View viewShareCopy = LayoutInflater.from(context.get()).inflate(R.layout.goods_share_copy_holder, parent, false);
                viewHolder = new GoodsShareCopyHolder(viewShareCopy, context.get());
                break;
            case 9:
                View jdAddressHolder = LayoutInflater.from(context.get()).inflate(R.layout.goods_address_holder, parent, false);
                viewHolder = new GoodsAddressHolder(jdAddressHolder);
                break;
            case 10:
                View moreShareholder = LayoutInflater.from(context.get()).inflate(R.layout.goods_more_share_holder, parent, false);
                viewHolder = new GoodsMoreShareHolder(moreShareholder);
                break;
            case 11:
                View pullHolder = LayoutInflater.from(context.get()).inflate(R.layout.goods_pull_holder, parent, false);
                viewHolder = new GoodsPullHolder(pullHolder);
                break;
            case 12:
                View goodsCouponHolder = LayoutInflater.from(context.get()).inflate(R.layout.goods_coupon_holder, parent, false);
                viewHolder = new GoodsCouponHolder(goodsCouponHolder);
                break;
            case 13:
                // The time-limit row starts as an empty full-width LinearLayout built in code;
                // GoodsTimeLimitHolder fills it with a timer view on bind.
                LinearLayout goodsTimeLimitHolder = new LinearLayout(context.get());
                goodsTimeLimitHolder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new GoodsTimeLimitHolder(goodsTimeLimitHolder);
                break;
            default:
                View unKnowview = LayoutInflater.from(context.get()).inflate(R.layout.unknow_holder, parent, false);
                viewHolder = new EmptyViewHolder(unKnowview);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on holder class rather than view type; group buy, tab, load-more, pull and
        // placeholder holders have no branch and get no data.
        if (holder instanceof HtmlHolder) {
            ((HtmlHolder) holder).webView.loadDataWithBaseURL("http://m.shop.example", goodsBlockBeanList.get(position).items.get(0).html_info.toString(), "text/html", "utf-8", null);
            ((HtmlHolder) holder).webView.requestLayout();
            // Both the WebView and its row request layout so the row is measured again for the
            // newly loaded HTML.
            holder.itemView.requestLayout();
        } else if (holder instanceof GoodsBannerHolder) {
            ((GoodsBannerHolder) holder).setData(goodsNewDataBean.banners);
        } else if (holder instanceof GoodsShareCopyHolder) {
            ((GoodsShareCopyHolder) holder).initData(shareCopyInfoBeanList.get(position - goodsBlockBeanList.size() - 1), position - goodsBlockBeanList.size() - 1);
        } else if (holder instanceof LineHolder) {
            ((LineHolder) holder).initData(goodsBlockBeanList.get(position).items.get(0));
        } else if (holder instanceof GoodsTimeLimitHolder) {
            ((GoodsTimeLimitHolder) holder).setData(goodsNewDataBean);
        } else if (holder instanceof GoodsNameHolder) {
            ((GoodsNameHolder) holder).initData(goodsNewDataBean);
            ((GoodsNameHolder) holder).collectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // jumpLoginForResult with request code 1000 decides whether the click goes on;
                    // when it returns true, nothing else happens.
                    if (JumpLoginUtils.jumpLoginForResult(context.get(), 1000)) {
                        return;
                    }
                    // The current is_collect flag picks the action: collected means cancel,
                    // otherwise add, and each path records its own incident code first.
                    if (goodsNewDataBean.is_collect) {
                        IncidentRecordUtils.recordIncidentNew(context.get(), "2", "57.3.7");
                        cancleCollect(position);
                    } else {
                        IncidentRecordUtils.recordIncidentNew(context.get(), "2", "57.3.6");
                        addCollect(position);
                    }
                }
            });
        } else if (holder instanceof GoodsStoreHolder) {
            ((GoodsStoreHolder) holder).initData(goodsBlockBeanList.get(position), context.get());
        } else if (holder instanceof GoodsAddressHolder) {
            ((GoodsAddressHolder) holder).initData(goodsBlockBeanList.get(position).items.get(0));
            ((GoodsAddressHolder) holder).toAddressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The address is read at click time, so one saved earlier by checkJdGoodsStock
                    // becomes the picker's starting selection.
                    UserAddressBean userAddressBean = goodsBlockBeanList.get(position).items.get(0).user_address;
                    changeAddress(userAddressBean.province,userAddressBean.city,userAddressBean.district,position);
                }
            });
        } else if (holder instanceof GoodsCouponHolder) {
            ((GoodsCouponHolder) holder).couponLayout.setTag(goodsBlockBeanList.get(position).items);
        }
    }

    /**
     * 获取控件类型
     */
    @Override
    public int getItemViewType(int position) {
        // 404 marks an unknown block type and leads to the placeholder holder in
        // onCreateViewHolder.
        int result = 404;
        // Block positions map by type string, for example "coupon" gives 12 and "jd" gives 9;
        // "goods_detail" gives 5, which onCreateViewHolder also turns into the placeholder.
        if (position < goodsBlockBeanList.size()) {
            switch (goodsBlockBeanList.get(position).type) {
                case "name":
                    result = 1;
                    break;
                case "html":
                    result = 2;
                    break;
                case "line":
                    result = 3;
                    break;
                case "store":
                    result = 4;
                    break;
                case "goods_detail":
                    result = 5;
                    break;
                case "groupbuy":
                    result = 6;
                    break;
                case "shareCopyTab":
                    result = 7;
                    break;
                case "shareCopy":
                    result = 8;
                    break;
                case "coupon":
                    result = 12;
                    break;
                case "jd":
                    result = 9;
                    break;
                case "banner":
                    result = 0;
                    break;
                case "moreShareCopy":
                    result = 10;
                    break;
                case "pull":
                    result = 11;
                    break;
                case "goods_timelimit":
                    result = 13;
                    break;
                default:
                    result = 404;
                    break;
            }
        } else {
            // Positions past the blocks rely on hasShare and hasMore from the last getItemCount
            // call. With 5 blocks, 3 loaded entries and shareCopyCount 10 the count is 11:
            // position 5 is the tab, 6 to 8 are entries, 9 is load-more and 10 is pull.
            if (hasShare && position == goodsBlockBeanList.size()) {
                result = 7;
            } else {
                // With no entries loaded, position size is checked here instead: a non-zero
                // shareCopyCount makes it the load-more row, and shareCopyCount 0 makes it the
                // pull row.
                if (hasMore && position == getItemCount() - 2) {
                    result = 10;
                } else {
                    if (position == getItemCount() - 1) {
                        result = 11;
                    } else {
                        // Any other position is a share entry; onBindViewHolder reads it at index
                        // position minus block count minus 1, so position 6 in the example above
                        // reads entry 0.
                        result = 8;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // Count is blocks plus loaded entries, plus one for the tab when any entry is loaded, one
        // for load-more when fewer than shareCopyCount are loaded, and one for the pull row that
        // is always last.
        int count = goodsBlockBeanList.size() + shareCopyInfoBeanList.size();
        if (shareCopyInfoBeanList.size() > 0) {
            count++;
            // The flags are refreshed here as side effects each time this method runs, so
            // getItemViewType can place the trailing rows.
            hasShare = true;
        } else {
            hasShare = false;
        }
        if (shareCopyInfoBeanList.size() < shareCopyCount) {
            count++;
            hasMore = true;
        } else {
            hasMore = false;
        }
        count++;
        return count;
    }

    //html面板
    public class HtmlHolder extends RecyclerView.ViewHolder {
        WebView webView;

        public HtmlHolder(View itemView) {
            super(itemView);
            webView =  (WebView) itemView.findViewById(R.id.webView);
            // JavaScript stays off for the description HTML.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link tap inside the page goes to the app's URL handler; returning true
                    // stops the WebView from loading the link itself.
                    UrlJumpUtils.urlJump(context.get(),url);
                    return true;
                }

                // The remaining client and chrome callbacks only call the default behaviour.
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }
            });
            webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

                @Override
                public void onReceivedIcon(WebView view, Bitmap icon) {
                    super.onReceivedIcon(view, icon);
                }

                @Override
                public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                    super.onReceivedTouchIconUrl(view, url, precomposed);
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    super.onShowCustomView(view, callback);
                }
            });
        }
    }
    public class GoodsTimeLimitHolder extends RecyclerView.ViewHolder {

        /**
         * Bean last rendered, used to skip rebuilding the timer on repeat binds.
         */
        private GoodsNewDataBean curGgoodsNewDataBean;
        public GoodsTimeLimitHolder(View itemView) {
            super(itemView);
        }

        public void setData(GoodsNewDataBean goodsNewDataBean) {
            // Compares by reference: binding the same bean object again keeps the running timer
            // view, while a new bean object, even with equal data, rebuilds it.
            if(curGgoodsNewDataBean==goodsNewDataBean){
                return;
            }
            ViewGroup layout = (ViewGroup)itemView;
            // The old timer view is removed before a new one is added, so the row holds one timer
            // at a time.
            layout.removeAllViews();
            ParticularPriceTimerView particularPriceTimerView = new ParticularPriceTimerView(context.get(),false);
            particularPriceTimerView.setParticularPriceRefresh(new ParticularPriceTimerView.ParticularPriceRefresh() {
                @Override
                public void particularActivityGoing(int status) {
                    // Unlike the name row, a status change here is only forwarded; the list is not
                    // rebound.
                    if(particularStatusCallback!=null){
                        particularStatusCallback.onPaticularStatusChange(status);
                    }
                }
            });
            // Reads goods_timelimit, so a bean bound here needs that field non-null; its origin
            // and promotion prices plus its start and expiry times drive the timer.
            particularPriceTimerView.setParticularData(new ParticularPriceTimerView.ParticularEntity(goodsNewDataBean.goods_timelimit.origin_price,
                    goodsNewDataBean.goods_timelimit.promotion_price, goodsNewDataBean.goods_timelimit.started_at, goodsNewDataBean.goods_timelimit.expired_at));
            layout.addView(particularPriceTimerView);
            curGgoodsNewDataBean = goodsNewDataBean;
        }
    }
    private String getUserAgent() {
        // Takes the platform's default HTTP agent string and appends the app tag with the numeric
        // version code.
        String userAgentTemp = System.getProperty("http.agent");
        String append = " 121App/" + ContentUtil.getVersionCode();
        return userAgentTemp + append;
    }


    /**
     * 取消收藏
     *
     * @param index
     */
    private void cancleCollect(final int index) {
        // The model is built lazily on first use and kept for later requests.
        if (goodsModel == null) {
            goodsModel = new GoodsModel(context.get());
        }
        goodsModel.goodsCancleCollect(goodsNewDataBean.id, new MessageResponeListener() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed request only shows a toast; the collect flag and the row stay as they
                // were.
                ToastUtils.makeText(context.get(), context.get().getString(R.string.cancel_collect_failed), 0).show();
            }

            @Override
            public void onMessageRespone(String response, String msg, Object model) {
                Gson gson = new Gson();
                // The reply is parsed here rather than by the listener; only ret 0 counts as
                // success, and any other value or a null parse leaves the flag and row untouched.
                GoodsCollectCancleBean goodsCollectCancleBean = gson.fromJson(response, GoodsCollectCancleBean.class);
                if (goodsCollectCancleBean != null) {
                    if (goodsCollectCancleBean.getRet() == 0) {
                        ToastUtils.makeText(context.get(), context.get().getString(R.string.cancel_collect), 0).show();
                        // The flag flips before the event and the rebind, so both the posted event
                        // and the redrawn name row see the cancelled state.
                        goodsNewDataBean.is_collect = false;
                        EventBus.getDefault().post(new GoodsCollectEvent(goodsNewDataBean.id, false));
                        notifyItemChanged(index);
                    }
                }
            }
        });
    }

    /**
     * 添加收藏
     *
     * @param index
     */
    private void addCollect(final int index) {
        if (gson == null) {
            gson = new Gson();
        }
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(context.get());
        Map<String, String> map = new HashMap<>();
        // The goods_ids field is a JSON array holding this one id, for example id "42" becomes
        // [42]; a non-numeric id makes parseInt throw before any request is sent.
        List<Integer> list = new ArrayList<>();
        list.add(Integer.parseInt(goodsNewDataBean.id));
        map.put("goods_ids", gson.toJson(list));
        map.put("access_token", SPHelper.getAccess_token());
        gsonRequestHelper.sendPOSTRequest(ApiDefine.GOODS_COLLECT, GoodsCollectSuccessBean.class, map, true, null);
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(Object object) {
                // On success the flag is set, other listeners are told through the event bus, and
                // the row at index is rebound to show the collected state.
                goodsNewDataBean.is_collect = true;
                ToastUtils.makeText(context.get(), context.get().getString(R.string.add_collect), 0).show();
                EventBus.getDefault().post(new GoodsCollectEvent(goodsNewDataBean.id, true));
                notifyItemChanged(index);
            }
        });
    }

    /**
     * 检测京东商品库存
     *
     * @param province
     * @param city
     * @param district
     * @param province_name
     * @param city_name
     * @param district_name
     */
    public void checkJdGoodsStock(String province, String city, String district, String province_name, String city_name, String district_name,final int index) {
        Map<String, String> map = new HashMap<>();
        map.put("province", province);
        map.put("city", city);
        map.put("district", district);
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(context.get());
        // The query is built into the URL itself, for example id 42 with codes 1, 2 and 3 gives
        // the check-stock path followed by 42?province=1&city=2&district=3.
        gsonRequestHelper.sendGETRequest(ApiDefine.KRAPI_JD_GOODS_CHECK_STOCK + goodsNewDataBean.id + "?province=" + province + "&city=" + city + "&district=" + district, GoodsAdressBean.class, true, null);
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    if (object instanceof GoodsAdressBean) {
                        GoodsAdressBean goodsAdressBean = (GoodsAdressBean) object;
                        // Only ret 0 applies the result; the names chosen in the picker are
                        // written onto the returned address before it replaces the block's
                        // address.
                        if (goodsAdressBean.ret == 0) {
                            goodsAdressBean.user_address.province_name = province_name;
                            goodsAdressBean.user_address.city_name = city_name;
                            goodsAdressBean.user_address.district_name = district_name;
                            // Stock values and address go into the first item of the block at
                            // index, the same item the address row binds from, and that row is
                            // then rebound.
                            goodsBlockBeanList.get(index).items.get(0).goods_stock = goodsAdressBean.goods_stock;
                            goodsBlockBeanList.get(index).items.get(0).goods_stock_str = goodsAdressBean.goods_stock_str;
                            goodsBlockBeanList.get(index).items.get(0).user_address = goodsAdressBean.user_address;
                            notifyItemChanged(index);
                        }
                    }
                }
            }
        });
    }


    private void getAreanInfo() {
        getAreaInfoFromDb();
    }
    /**
     * 加载本地地址三维数据库
     *
     */
    private void getAreaInfoFromDb() {
        // A new list on each call, so repeated address changes never stack old rows.
        dataList = new ArrayList<>();
        SQLiteDatabase db = DbManager.openDatabase();

        // An empty selection with no arguments reads every row of area_table with its id, name and
        // parent_id columns.
        Cursor cursor = db.query("area_table", new String[]{"id", "name", "parent_id"}, "", new String[]{},
                null, null, null);
        if (cursor != null) {
            try {
                // An empty table leaves the list empty; if reading stops partway, rows already
                // added stay in the list.
                if (cursor.moveToFirst()) {
                    do {
                        // Each row becomes one AreaBaseBean built from the cursor's current
                        // position.
                        AreaBaseBean data = new AreaBaseBean(cursor);
                        dataList.add(data);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }
        cursor.close();

    }
    private void changeAddress(String province, String city, String district, final int index) {
        // Area data is reloaded from the database each time the picker opens.
        getAreanInfo();
        OptionsPickerView pvOptions = new OptionsPickerView<>(context.get());
        // The current province, city and district codes preselect the picker's three wheels.
        pvOptions.setPicker(dataList,province,city,district,true);
        pvOptions.setTitle("选择城市");
        // None of the three wheels wraps around.
        pvOptions.setCyclic(false, false, false);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(String option1, String option2, String option3, String province_name, String city_name, String district_name) {
                // A selection passes both codes and display names on, with the row index, so the
                // stock check updates the same row.
                checkJdGoodsStock(option1, option2, option3, province_name, city_name, district_name,index);
            }
        });
        pvOptions.show();
    }
    public ParticularStatusCallback getParticularStatusCallback() {
        return particularStatusCallback;
    }

    public void setParticularStatusCallback(ParticularStatusCallback particularStatusCallback) {
        this.particularStatusCallback = particularStatusCallback;
    }

    /**
     * Receives price-activity status values from the name row and the time-limit row.
     */
    public interface ParticularStatusCallback{
        void onPaticularStatusChange(int status);
    }
}
