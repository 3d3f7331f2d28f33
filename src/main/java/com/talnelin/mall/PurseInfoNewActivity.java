/*
 * Shows the user's purse: a pager of balance summaries plus available and total amounts, and one
 * ExpandableListView that switches between income details and withdrawal records. Each list loads
 * in pages of `limit` rows, starting when its tab is opened and continuing on each footer pull.
 * Every request registers this activity as listener, so `onSuccess` sorts replies by bean type and
 * appends rows to `plan_data` or `fetch_data`; those lists outlive tab switches and feed each
 * fresh adapter. A header above the list slides up with the list's scroll, held in place by a
 * placeholder header row of the same height. Totals are fetched again on every resume, and a
 * withdrawal result resets and reloads the withdrawal list.
 */
package com.talnelin.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TabPageIndicator;
import com.talnelin.mall.adapter.PurseAdapter;
import com.talnelin.mall.adapter.PurseFetchProfitExpandableAdapter;
import com.talnelin.mall.adapter.PursePlanProfitExpandableAdapter;
import com.talnelin.mall.adapter.PurseTabAdapter;
import com.talnelin.mall.baseview.PullToRefreshView;
import com.talnelin.mall.bean.ProfitBean;
import com.talnelin.mall.bean.ProfitListBean;
import com.talnelin.mall.bean.PurseBean;
import com.talnelin.mall.bean.PurseFetchDetailBean;
import com.talnelin.mall.bean.PurseWithdrawBaseBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.constant.ErrorCode;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.widget.ProfitIntroductionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账户余额
 */
@SuppressLint("NewApi")
public class PurseInfoNewActivity extends BaseAppCompatActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, GsonRequestHelper.OnResponseListener {
    private RelativeLayout rl_profit_detail, rl_purse_right;
    private LinearLayout layout_no_profit;
    private ImageView img_no_profit;
    private TextView text_notice;
    private TextView text_profit_detail;
    private TextView text_can_fetch;

    private ViewPager tabViewPager;
    private TabPageIndicator tabIndicator;
    private PullToRefreshView all_pull_refresh_view;
    private ExpandableListView lv_purse_profit_info;
    private PursePlanProfitExpandableAdapter plan_adapter;
    private PurseFetchProfitExpandableAdapter fetch_adapter;

    private ViewPager mPager;
    private PageIndicator mIndicator;
    /**
     * Paging position for income details; it grows by `limit` only after a non-empty page arrives,
     * so a failed or empty reply requests the same offset again.
     */
    private int offset = 0;
    private int limit = 10;
    /**
     * Separate paging position for withdrawal records, reset to 0 by onActivityResult after a
     * withdrawal.
     */
    private int offsetOutgo = 0;
    private int limitOutgo = 10;
    /**
     * Chooses which list a footer pull loads more of; set by the two tab handlers.
     */
    private boolean isIncomeInfo = true;
    private String shopUrl;
    private ImageView img_dot_left, img_dot_right;
    private ImageView img_line_left, img_line_right;
    private TextView text_left, text_right;

    /**
     * Both lists persist across tab switches, so a tab opened again shows the rows already loaded
     * instead of sending a new first-page request.
     */
    private List<ProfitListBean> plan_data = new ArrayList<>();
    private List<PurseWithdrawBaseBean> fetch_data = new ArrayList<>();

    /**
     * Scrolling
     */
    private int mHeaderHeight;
    /**
     * Most negative Y translation for layout_header: it may rise by its full height less a strip
     * as tall as the 86-unit tab row (ll_bottom is sized to 86 too), so the tabs stay on screen.
     * With a scale rate of 1 and height 530 this is -530 + 86 = -444.
     */
    private int mMinHeaderTranslation;
    /**
     * Empty list header as tall as layout_header, so the first list rows start below the overlaid
     * header; it is replaced whenever the header height is recomputed.
     */
    private View mPlaceHolderView;
    private LinearLayout layout_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_purse_info_new);
        // init ends by clicking the income tab, which issues the first income request.
        init();
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.img_back);
        }
        // Usage event record for opening this screen.
        IncidentRecordUtils.recordIncidentNew(this, "1", "27");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the withdrawal screen shows fresh totals.
        getPurseTotalInfo();
    }

    private void startLayoutAnim() {
        // Moves the detail panel from ten times its own height below its place back to its place.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 10,
                Animation.RELATIVE_TO_SELF, 0);
        ta.setDuration(1000);
        // Keeps the panel at its end position after the 1000 ms animation ends.
        ta.setFillAfter(true);
        rl_profit_detail.startAnimation(ta);
    }

    private void init() {
        rl_profit_detail = (RelativeLayout) findViewById(R.id.rl_profit_detail);
        // Share link for the user, passed to the web view in quickGetProfit.
        shopUrl = ApiDefine.KRAPI_SHARE_CODE + SPHelper.getUserTag();
        layout_no_profit = (LinearLayout) findViewById(R.id.layout_no_profit);
        img_no_profit = (ImageView) findViewById(R.id.img_no_profit);
        UIResize.setLinearResizeUINew3(img_no_profit, 120, 120);
        text_notice = (TextView) findViewById(R.id.text_notice);

        RelativeLayout rl_top_info = (RelativeLayout) findViewById(R.id.rl_top_profit_info);
        UIResize.setLinearResizeUINew3(rl_top_info, 640, 308);
        text_profit_detail = (TextView) findViewById(R.id.text_profit_detail);
        RelativeLayout rl_can_fetch= (RelativeLayout) findViewById(R.id.rl_can_fetch);
        UIResize.setLinearResizeUINew3(rl_can_fetch, 640, 100);
        RelativeLayout rl_quick= (RelativeLayout) findViewById(R.id.rl_quick_get_profit);
        UIResize.setLinearResizeUINew3(rl_quick, 640, 100);
        LinearLayout ll_div = (LinearLayout) findViewById(R.id.ll_divide);
        UIResize.setLinearResizeUINew3(ll_div, 640, 15);
        text_can_fetch = (TextView) findViewById(R.id.text_can_fetch_money);

        all_pull_refresh_view = (PullToRefreshView) findViewById(R.id.purse_pull_refresh_view);
        /*设置加载更多*/
        all_pull_refresh_view.setOnFooterRefreshListener(this);
        // Pull-down refresh is off; only footer pulls load more rows.
        all_pull_refresh_view.setHeaderRefrush(false);

        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        UIResize.setLinearResizeUINew3(tabIndicator, 640, 80);
        tabViewPager = (ViewPager) findViewById(R.id.tab_pager);
        PurseTabAdapter mAdapter = new PurseTabAdapter(getSupportFragmentManager());
        tabViewPager.setAdapter(mAdapter);
        tabIndicator.setViewPager(tabViewPager, 0);

        LinearLayout ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        UIResize.setLinearResizeUINew3(ll_bottom, 640, 86);
        rl_purse_right = (RelativeLayout) findViewById(R.id.rl_purse_right);
        RelativeLayout rl_purse_left = (RelativeLayout) findViewById(R.id.rl_purse_left);
        rl_purse_right.setOnClickListener(this);
        rl_purse_left.setOnClickListener(this);

        img_dot_right = (ImageView) findViewById(R.id.img_dot_right);
        img_dot_left = (ImageView) findViewById(R.id.img_dot_left);
        img_line_right = (ImageView) findViewById(R.id.img_line_right);
        img_line_left = (ImageView) findViewById(R.id.img_line_left);
        UIResize.setLinearResizeUINew3(img_dot_left, 19, 19);
        UIResize.setLinearResizeUINew3(img_dot_right, 19, 19);
        text_left = (TextView) findViewById(R.id.text_left);
        text_right = (TextView) findViewById(R.id.text_right);

        /**
         * 添加header,设置固定高度
         */
        layout_header = (LinearLayout) findViewById(R.id.layout_header);
        // Header height is the 610-unit design height scaled via AdapterUtils with the stored
        // width rate; the income tab click at the end of init replaces it with a 530-unit value.
        mHeaderHeight = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 610);
        mMinHeaderTranslation = -mHeaderHeight + (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 86);
        mPlaceHolderView = getLayoutInflater().inflate(R.layout.view_header_placeholder, lv_purse_profit_info, false);
        LinearLayout layout_header_container = (LinearLayout) mPlaceHolderView.findViewById(R.id.layout_header_container);
        layout_header_container.getLayoutParams().height = mHeaderHeight;

        // The adapter and header set here are replaced by the performClick below, which sets up
        // the income tab the same way as a user tap.
        lv_purse_profit_info = (ExpandableListView) findViewById(R.id.lv_purse_profit_info);
        lv_purse_profit_info.addHeaderView(mPlaceHolderView);
        plan_adapter = new PursePlanProfitExpandableAdapter(this, plan_data);
        lv_purse_profit_info.setAdapter(plan_adapter);
        lv_purse_profit_info.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Both callbacks apply the same rule: the header follows the list up by scrollY pixels
            // but never beyond mMinHeaderTranslation. Example with min -444: scrollY 100 gives
            // -100, scrollY 600 gives -444.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int scrollY = getScrollY();
                layout_header.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));
            }

            @SuppressLint("NewApi")
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int scrollY = getScrollY();
                layout_header.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));
            }
        });

        // Selects the income tab through its click handler so the first page of income details is
        // requested while plan_data is still empty.
        rl_purse_left.performClick();
        startLayoutAnim();
    }

    /**
     * Estimates how far the list has scrolled in pixels, since ListView keeps no total scroll
     * offset. It counts every row before the first visible one as tall as that visible child, and
     * adds the placeholder's height once the placeholder has scrolled off. Example: first visible
     * position 2, child height 100, top -30, placeholder 530 gives 30 + 200 + 530 = 760; at
     * position 0 with top -120 it gives 120.
     */
    public int getScrollY() {
        int scrollY = 0;
        View child = lv_purse_profit_info.getChildAt(0);
        if (child != null) {
            int firstVisiblePosition = lv_purse_profit_info.getFirstVisiblePosition();
            int top = child.getTop();
            int placeholderHeight = 0;
            if (firstVisiblePosition >= 1) {
                placeholderHeight = mPlaceHolderView.getHeight();
            }
            scrollY = -top + firstVisiblePosition * child.getHeight() + placeholderHeight;
        }
        return scrollY;
    }

    /**
     * Posts one page request for income details; the ProfitBean reply reaches onSuccess, which
     * appends it and advances offset.
     */
    private void getData(int offet, int limit) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offet));
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_GET_ORDER_GAIN, ProfitBean.class, params, true, null);
        requestHelper.setOnResponseListener(this);
    }

    /*提现明细  提现流水*/
    private void getFetchDetail(int offset, int limit) {
        System.out.println("offset:" + offset + "\n limit:" + limit);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_GET_OUTGO, PurseFetchDetailBean.class, params, true, null);
        requestHelper.setOnResponseListener(this);
    }

    /*显示提现流水记录*/
    private void showFetchDetailList(List<PurseWithdrawBaseBean> fetch_data) {
        fetch_adapter.notifyDataSetChanged();
        if (fetch_adapter.getGroupCount() > 0) {
            layout_no_profit.setVisibility(View.GONE);
            all_pull_refresh_view.setVisibility(View.VISIBLE);
        } else {
            layout_no_profit.setVisibility(View.VISIBLE);
            text_notice.setText("暂无支出明细");
            all_pull_refresh_view.setVisibility(View.GONE);
        }

    }

    /*显示收入明细*/
    private void showPlanProfitList(List<ProfitListBean> plan_data) {
        plan_adapter.notifyDataSetChanged();
        if (plan_adapter.getGroupCount() > 0) {
            layout_no_profit.setVisibility(View.GONE);
            all_pull_refresh_view.setVisibility(View.VISIBLE);
        } else {
            layout_no_profit.setVisibility(View.VISIBLE);
            all_pull_refresh_view.setVisibility(View.GONE);
            text_notice.setText("暂无收入明细");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_purse_left:
                IncidentRecordUtils.recordIncidentNew(PurseInfoNewActivity.this, "4", "27.3.1");
                // The old placeholder is removed before a new one is added, so the list never
                // holds two header rows after switching tabs.
                lv_purse_profit_info.removeHeaderView(mPlaceHolderView);
                // Both tabs use a 530-unit header height, so the placeholder and minimum
                // translation are recomputed together to keep them in step.
                mHeaderHeight = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 530);
                mPlaceHolderView = getLayoutInflater().inflate(R.layout.view_header_placeholder, lv_purse_profit_info, false);
                mMinHeaderTranslation = -mHeaderHeight + (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 86);
                LinearLayout layout_header_container = (LinearLayout) mPlaceHolderView.findViewById(R.id.layout_header_container);
                layout_header_container.getLayoutParams().height = mHeaderHeight;

                lv_purse_profit_info.addHeaderView(mPlaceHolderView);
                isIncomeInfo = true;
                img_dot_left.setBackgroundResource(R.drawable.img_tab_sel);
                img_dot_right.setBackgroundResource(R.drawable.img_tab_unsel);
                text_left.setTextColor(getResources().getColor(R.color.shop_black));
                text_right.setTextColor(getResources().getColor(R.color.purse_gray2));
                img_line_left.setVisibility(View.VISIBLE);
                img_line_right.setVisibility(View.GONE);

                // A new adapter over the retained plan_data, so rows loaded earlier reappear
                // without a reload.
                plan_adapter = new PursePlanProfitExpandableAdapter(PurseInfoNewActivity.this, plan_data);
                lv_purse_profit_info.setAdapter(plan_adapter);
                // The first page is requested only while the income list is empty. Otherwise the
                // cached rows are shown again in the fresh adapter and no request is sent.
                if (plan_data.size() == 0) {
                    getData(offset, limit);
                } else {
                    if (plan_adapter.getGroupCount() > 0) {
                        layout_no_profit.setVisibility(View.GONE);
                        all_pull_refresh_view.setVisibility(View.VISIBLE);
                    } else {
                        layout_no_profit.setVisibility(View.VISIBLE);
                        text_notice.setText("暂无收入明细");
                        all_pull_refresh_view.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.rl_purse_right:
                outgoInfo();
                break;
        }
    }

    /**
     * Switches to the withdrawal tab. It mirrors the income branch of onClick: rebuild the
     * placeholder, restyle the tabs, bind a new adapter on fetch_data, then request the first page
     * only if no rows are held yet, otherwise just show the list or the empty notice.
     */
    private void outgoInfo() {
        IncidentRecordUtils.recordIncidentNew(PurseInfoNewActivity.this, "4", "27.3.2");
        lv_purse_profit_info.removeHeaderView(mPlaceHolderView);
        mHeaderHeight = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 530);
        mPlaceHolderView = getLayoutInflater().inflate(R.layout.view_header_placeholder, lv_purse_profit_info, false);
        mMinHeaderTranslation = -mHeaderHeight + (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 86);
        LinearLayout layout_header_container = (LinearLayout) mPlaceHolderView.findViewById(R.id.layout_header_container);
        layout_header_container.getLayoutParams().height = mHeaderHeight;
        lv_purse_profit_info.addHeaderView(mPlaceHolderView);

        isIncomeInfo = false;
        img_dot_right.setBackgroundResource(R.drawable.img_tab_sel);
        img_dot_left.setBackgroundResource(R.drawable.img_tab_unsel);
        text_right.setTextColor(getResources().getColor(R.color.shop_black));
        text_left.setTextColor(getResources().getColor(R.color.purse_gray2));
        img_line_right.setVisibility(View.VISIBLE);
        img_line_left.setVisibility(View.GONE);
        // Empty after first opening or after onActivityResult cleared it; in that case page
        // offsetOutgo (0) is requested.
        if (fetch_data.size() == 0) {
            fetch_adapter = new PurseFetchProfitExpandableAdapter(PurseInfoNewActivity.this, fetch_data);
            lv_purse_profit_info.setAdapter(fetch_adapter);
            getFetchDetail(offsetOutgo, limitOutgo);
        } else {
            fetch_adapter = new PurseFetchProfitExpandableAdapter(PurseInfoNewActivity.this, fetch_data);
            lv_purse_profit_info.setAdapter(fetch_adapter);
            if (fetch_adapter.getGroupCount() > 0) {
                layout_no_profit.setVisibility(View.GONE);
                all_pull_refresh_view.setVisibility(View.VISIBLE);
            } else {
                layout_no_profit.setVisibility(View.VISIBLE);
                text_notice.setText("暂无提现记录");
                all_pull_refresh_view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 reacts only to the first key-down, not to auto-repeat while the key is
        // held.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same exit and slide-right transition as the back key.
     */
    public void leftClick(View view) {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public void rightlClick(View view) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 is checked without the request code; it clears the withdrawal rows and
        // paging, and outgoInfo then finds the list empty, shows the withdrawal tab and requests
        // page 0.
        if (resultCode == 100) {
            fetch_data.clear();
            offsetOutgo = 0;
            limitOutgo = 10;
            outgoInfo();
        }
    }

    /**
     * 获取余额信息、账户余额，可提现金额，总收益等
     */
    private void getPurseTotalInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_PURSE_TOTAL, PurseBean.class, params, false, null);
        requestHelper.setOnResponseListener(this);
    }

    /**
     * 提现入口
     */
    public void withdrawlsClick(View view) {
        IncidentRecordUtils.recordIncidentNew(PurseInfoNewActivity.this, "2", "27.1.1");
        Intent intent_fetch = new Intent(PurseInfoNewActivity.this, WithdrawlsActivity.class);
        // Request code 100; the withdrawal screen's result is handled in onActivityResult.
        startActivityForResult(intent_fetch, 100);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    /**
     * 快速提现
     */
    public void quickGetProfit(View view) {
        IncidentRecordUtils.recordIncidentNew(PurseInfoNewActivity.this, "2", "27.2.1");
        Intent intent = new Intent(PurseInfoNewActivity.this, UrlWebViewActivity.class);
        intent.putExtra("url", ApiDefine.KRAPI_NORMAL_QUESTION);
        intent.putExtra("title", "常见问题");
        // The share link carries the same event code that is recorded above.
        intent.putExtra("shopUrl", shopUrl + "?spm=27.2.1");
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Loads the next page of whichever tab is showing, using that tab's offset.
        if (isIncomeInfo) {
            getData(offset, limit);
        } else {
            getFetchDetail(offsetOutgo, limitOutgo);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Ends the footer loading state so another pull is possible; offsets stay as they were, so
        // the same page is requested again.
        all_pull_refresh_view.onFooterRefreshComplete();
        ToastUtils.makeText(PurseInfoNewActivity.this, getString(R.string.str_network_fail)).show();
    }

    @Override
    public void onSuccess(Object response) {
        // Replies are told apart by class alone, since all three requests share this listener.
        if (response == null) return;
        //累加offset，收入明细
        if (response instanceof ProfitBean) {
            ProfitBean bean = (ProfitBean) response;
            if (null != bean) {
                int ret = bean.getRet();
                // A non-zero ret for income details shows no message; only the footer loading
                // state is ended below.
                if (ret == 0) {
                    if (bean.getData().getLists() != null && bean.getData().getLists().size() > 0) {
                        plan_data.addAll(bean.getData().getLists());
                        showPlanProfitList(plan_data);
                        // Example: the first page at offset 0 with limit 10 returns rows, so
                        // offset becomes 10 and the next footer pull asks for offset 10.
                        offset += limit;//累加offset
                    } else {
                        // An empty page at offset 0 means there are no records, so the empty
                        // notice is shown; at a later offset it means every page was loaded, and
                        // offset stays put.
                        if (offset == 0) {
                            showPlanProfitList(plan_data);//无数据
                        } else {
                            ToastUtils.makeText(PurseInfoNewActivity.this, "数据已全部加载!").show();
                        }
                    }
                }
                all_pull_refresh_view.onFooterRefreshComplete();
            }
        }
        //累加offset，支出明细 提现流水
        else if (response instanceof PurseFetchDetailBean) {
            PurseFetchDetailBean bean = (PurseFetchDetailBean) response;
            if (null != bean) {
                if (bean.getRet() == 0) {
                    if (bean.getData() != null && bean.getData().getLists().size() > 0) {
                        fetch_data.addAll(bean.getData().getLists());
                        showFetchDetailList(fetch_data);
                        // Same paging rule as income: advance only after a non-empty page, so an
                        // empty reply shows either the empty notice (offset 0) or the all-loaded
                        // toast.
                        offsetOutgo += limitOutgo;//累加offset
                    } else {
                        if (offsetOutgo == 0) {
                            showFetchDetailList(fetch_data);
                        } else {
                            ToastUtils.makeText(PurseInfoNewActivity.this, "数据已全部加载!").show();
                        }
                    }
                } else {
                    ToastUtils.makeText(PurseInfoNewActivity.this, ErrorCode.msg(bean.getRet())).show();
                }
                all_pull_refresh_view.onFooterRefreshComplete();
            }
        }
        // 余额信息
        else if (response instanceof PurseBean) {
            PurseBean bean = (PurseBean) response;
            if (null != bean) {
                if (bean.getRet() == 0) {
                    // A new adapter and pager binding are built on every successful reply, which
                    // happens on each resume.
                    PurseAdapter mAdapter = new PurseAdapter(getSupportFragmentManager(), bean);
                    mPager = (ViewPager) findViewById(R.id.pager);
                    mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
                    mPager.setAdapter(mAdapter);
                    mIndicator.setViewPager(mPager);
                    UIResize.setFrameResizeUINew3(mPager, 640, 308, 0, 0, 0, 0);
                    // Available and total amounts are shown as returned, after a currency sign.
                    text_can_fetch.setText("￥" + bean.getData().getMoney().getAvailable());
                    text_profit_detail.setText("￥" + bean.getData().getMoney().getAll());
                } else {
                    ToastUtils.makeText(PurseInfoNewActivity.this, ErrorCode.msg(bean.getRet())).show();
                }

            }
        }
    }

    /**
     * 收益说明Dialog
     */
    public void showIntroductionDialog(View v) {

        // The dialog is shown first and then its window is sized to the full display width and
        // height in pixels.
        final ProfitIntroductionDialog dialog = new ProfitIntroductionDialog(this, R.style.CustomDialog);
        dialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        lp.height = display.getHeight(); //设置高度
        dialog.getWindow().setAttributes(lp);
    }
}
