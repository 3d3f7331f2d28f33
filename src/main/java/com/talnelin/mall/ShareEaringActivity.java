/*
 * Shows a paged list of share activities fetched by POST, appending one page per reply. It asks
 * for the next page when a downward scroll brings the last visible row within five rows of the
 * end. Pull-to-refresh bumps requestSeq and requests page 0; its reply clears the list before
 * adding, and replies to requests sent earlier are dropped. The scroll listener, the request
 * callbacks and the refresh handler all share pageNumber, isLoadingMore, isAllLoaded and
 * isRefresh. Tapping a row opens ShareEarningWebViewActivity with that row's url, title and share
 * data.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.talnelin.mall.adapter.ShareEarnAdapter;
import com.talnelin.mall.baseview.PullToRefreshView;
import com.talnelin.mall.bean.ShareActivityBean;
import com.talnelin.mall.bean.ShareActivityInfoBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.widget.BeautifulRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享赚钱活动界面
 */

public class ShareEaringActivity extends BaseAppCompatActivity implements PullToRefreshView.OnFooterRefreshListener,
        AdapterView.OnItemClickListener, BeautifulRefreshLayout.BuautifulRefreshListener {

    private RecyclerView listView;
    private ShareEarnAdapter adapter;
    private List<ShareActivityInfoBean> shareActivityInfoBeans;
    /**
     * Next page to request; starts at 0 and grows by one after each non-empty page.
     */
    private int pageNumber;
    private BeautifulRefreshLayout refreshLayout;
    /**
     * True from sending a request until its reply or error is handled; keeps the scroll listener
     * from sending a second request meanwhile.
     */
    private boolean isLoadingMore;
    /**
     * Set when a successful reply holds no activities, which stops scroll loading until a later
     * page is non-empty.
     */
    private boolean isAllLoaded;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Marks a pending refresh so the next successful reply resets pageNumber and clears the list
     * before adding.
     */
    private boolean isRefresh;
    /**
     * Grows on each pull-to-refresh; responses to requests sent before the latest refresh are
     * ignored.
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_earning);
        shareActivityInfoBeans = new ArrayList<>();
        refreshLayout = (BeautifulRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setBuautifulRefreshListener(this);
        listView = (RecyclerView) findViewById(R.id.lv_share_earn);
        adapter = new ShareEarnAdapter(this, shareActivityInfoBeans);
        linearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                // 判断是否滚动到底部

                if (dy > 0) {
                    if (!isAllLoaded) {
                        // 加载更多功能的代码
                        if (lastVisibleItem >= totalItemCount - 5) {
                            // Both flags are checked again inside the lock before sending.
                            synchronized (ShareEaringActivity.this) {
                                if (!isLoadingMore) {
                                    if (!isAllLoaded) {
                                        getShareAcitivy(pageNumber, false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        getShareAcitivy(pageNumber, true);
        IncidentRecordUtils.recordIncidentNew(this, "1", "17");
    }

    private void getShareAcitivy(int page, boolean isShowDialog) {
        isLoadingMore = true;
        // Captures the sequence at send time; if onRefresh runs before the reply, seq no longer
        // matches and the reply is ignored, flag resets included, because the refresh request's
        // own reply clears them.
        final int seq = requestSeq;
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("page", String.valueOf(page));
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_ACTIVITY,
                 ShareActivityBean.class, params, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener(){


            @Override
            public void onError(VolleyError error) {
                if (seq != requestSeq) {
                    return;
                }
                // pageNumber is unchanged, so the next qualifying scroll retries the same page.
                isLoadingMore = false;
                isRefresh = false;
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onSuccess(Object data) {
                if (seq != requestSeq) {
                    return;
                }
                if (data != null && data instanceof ShareActivityBean) {
                    ShareActivityBean bean = (ShareActivityBean) data;
                    if (bean.getRet() == 0) {
                        // Example: after a refresh, page 0 replaces the list and pageNumber
                        // becomes 1 once that page is non-empty.
                        if (isRefresh) {
                            isRefresh = false;
                            pageNumber = 0;
                            shareActivityInfoBeans.clear();
                        }
                        if (bean.getData().getActivity() != null && bean.getData().getActivity().size() > 0) {
                            shareActivityInfoBeans.addAll(bean.getData().getActivity());
                            adapter.notifyDataSetChanged();
                            pageNumber++;
                            isAllLoaded = false;
                        } else {
                            // An empty page leaves the list and pageNumber as they were.
                            isAllLoaded = true;
                        }
                    }
                }
                // Also reached for a non-zero ret or an unexpected reply type, which leave the
                // list as is.
                isLoadingMore = false;
                isRefresh = false;
                refreshLayout.finishRefreshing();
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listView != null){
            // Nested scrolling is switched on and the list relaid out on every resume.
            listView.setNestedScrollingEnabled(true);
            listView.requestLayout();
        }
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests the current pageNumber, the same page the scroll listener would load next.
        getShareAcitivy(pageNumber, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a position past the loaded rows.
        if (shareActivityInfoBeans != null && shareActivityInfoBeans.size() > position) {

            // The position is made 1-based for both the event code and the spm parameter; e.g.
            // position 0 gives "17.1.1" and appends "?spm=17.1.1" to the url.
            IncidentRecordUtils.recordIncidentNew(this, "2", "17.1." + (position + 1));
            Intent intent = new Intent(this, ShareEarningWebViewActivity.class);
            intent.putExtra("shopUrl", shareActivityInfoBeans.get(position).getUrl() + "?spm=17.1." + (position+1));
            intent.putExtra("title", shareActivityInfoBeans.get(position).getTitle());
            intent.putExtra("shareData",shareActivityInfoBeans.get(position).getShareData());
            intent.putExtra("source","app_home");
            intent.putExtra("isFirstLoad",true);
            startActivity(intent);
        }
    }

    @Override
    public void onStartPull() {

    }

    @Override
    public void onEndPull() {

    }

    @Override
    public void onRefresh(BeautifulRefreshLayout refreshLayout) {
        // requestSeq is bumped before the request is sent, so this request captures the new value
        // and every earlier pending reply becomes stale.
        isRefresh = true;
        requestSeq++;
        getShareAcitivy(0, false);
    }
}
