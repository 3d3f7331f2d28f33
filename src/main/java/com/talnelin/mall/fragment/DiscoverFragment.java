/*
 * Shows one category of a paged feed of blocks in a RecyclerView, with pull-to-refresh and
 * load-more when the list is scrolled near its end. getHomeData asks DiscoverFragmentP for a page;
 * the presenter answers through getDiscoverBean or onError, and getDiscoverBean caches the JSON in
 * DiscoverCache and passes the bean to setDiscoverData, which appends blocks and advances offset
 * from the server pagination. Offline, only the first page can come from the cached JSON. Any full
 * reload first sets isPullRefresh, offset 0 and pagination null, so setDiscoverData clears the
 * adapter before adding the new blocks. EventBus events drive scroll-to-top, reloads and banner
 * capture, and an hourly timer arms a reload for the next onResume.
 */
package com.talnelin.mall.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.DiscoverAdapter;
import com.talnelin.mall.bean.DiscoverBean;
import com.talnelin.mall.bean.DiscoverDataBean;
import com.talnelin.mall.cache.DiscoverCache;
import com.talnelin.mall.event.BannerNotifyEvent;
import com.talnelin.mall.event.GetEducationHeightEvent;
import com.talnelin.mall.event.NetWorkEvent;
import com.talnelin.mall.event.NotShowGuideEvent;
import com.talnelin.mall.event.ShareCardEvent;
import com.talnelin.mall.presenter.DiscoverFragmentP;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.CheckNetWorkUtils;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UmShareUtils;
import com.talnelin.mall.view.DiscoverFragmentV;
import com.talnelin.mall.widget.BeautifulRefreshLayout;
import com.talnelin.mall.widget.FastRecyclerView;
import com.talnelin.mall.widget.ScrollSpeedLinearLayoutManger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view for DiscoverFragmentP and as the listener for the refresh layout, share utility
 * and adapter tips callbacks; the arguments bundle supplies the category id, optional preloaded
 * JSON and page position.
 */
public class DiscoverFragment extends BaseFragment implements BeautifulRefreshLayout.BuautifulRefreshListener, UmShareUtils.OnShareListener, DiscoverFragmentV, DiscoverAdapter.EducationTipsCallback {

    private FastRecyclerView discoverRecyclerView;
    /**
     * Page size sent with every request; after the first page, a reply with fewer than LIMIT
     * blocks marks the feed as fully loaded.
     */
    private static final int LIMIT = 10;
    private DiscoverAdapter adapter;
    private BeautifulRefreshLayout refreshLayout;
    /**
     * Start index of the next page to request; it is advanced by pagination.getLimit() and reset
     * to 0 on every full reload.
     */
    private int offset = 0;
    private boolean isPullRefresh;
    /**
     * Handed to the adapter at construction; its size is read to tell whether the feed is still
     * empty.
     */
    private List<DiscoverDataBean.Block> blocks = new ArrayList<>();
    private ScrollSpeedLinearLayoutManger linearLayoutManager;
    /**
     * isLoadingMore is true while a request is in flight, isLoaded after the first successful
     * page, isIntheBottom while the last visible item is within five of the end, isAllLoaded after
     * a short page.
     */
    private boolean isLoadingMore, isLoaded, isIntheBottom, isAllLoaded, connectState;
    private boolean isLogin = false;
    private boolean isInit = false;
    private View fragmentView;
    private int position;
    private boolean isReady;
    private Gson gson;
    private DiscoverCache discoverCache;
    private String discoverDataJson;
    /**
     * Category id read from the arguments and sent as the cate parameter; it stays -1 when there
     * are no arguments.
     */
    int id = -1;
    /**
     * Compared with GoTop.position so only the matching page jumps to the top.
     */
    private int selfPosition = -1;
    private DiscoverBean.Pagination pagination;
    private boolean isShow = false;
    /**
     * Message code that tipsTimeCloseHandler reacts to.
     */
    private static int TIPSSHOW_DELAY = 0;
    private FrameLayout tipsView;
    private View viewRecyvlerTop;
    private View network_error_view;
    private DiscoverFragmentP discoverFragmentP;
    /**
     * -1 means the "card-scroll" blocks have not been counted yet; getBannersNum sets it once.
     */
    private int bannersNum = -1;
    /**
     * Running total of non-"education" blocks over every setDiscoverData call made while the gift
     * flag is not closed.
     */
    private int count;

    public static DiscoverFragment newInstance() {
        DiscoverFragment discoverFragment = new DiscoverFragment();
        return discoverFragment;
    }

    /**
     * Arguments stored here are read back in both onCreateView and lazyLoad.
     */
    public static DiscoverFragment newInstance(int id, String json, int position) {
        DiscoverFragment discoverFragment = new DiscoverFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("discoverDataJson", json);
        bundle.putInt("position", position);
        discoverFragment.setArguments(bundle);
        return discoverFragment;
    }

    @Override
    public String getPageUrl() {
        return "http://m.mall.example";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for the @Subscribe methods below and is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    private int scrollY;
    /**
     * Twice the screen height in pixels, e.g. a 1920 px screen gives 3840; scrolling past it
     * switches the scroll-bottom listener into its second state.
     */
    private int showTopViewHeight;
    /**
     * Removes the tips popup from the root RelativeLayout and records it as closed, so later
     * scrolls no longer move it.
     */
    private Handler tipsTimeCloseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIPSSHOW_DELAY) {
                if (fragmentView != null && tipsView != null) {
                    ((RelativeLayout) fragmentView).removeView(tipsView);
                    if (!SPHelper.isCloseTips()) {
                        SPHelper.setIsCloseTips(true);
                    }
                }
            }
        }
    };

    /**
     * Applies one page. Example with _count 35: the first page finds pagination null, stores it
     * and moves offset 0 to 10; the next full page moves it to 20 and leaves isAllLoaded false; a
     * later page of 5 blocks sets isAllLoaded, which stops load-more.
     */
    public void setDiscoverData(DiscoverBean discoverData) {
        if (discoverData.getRet() == 0) {
            // The guide is hidden only when the running count of non-"education" blocks equals
            // this page's block count.
            if (!SPHelper.isCloseGift() && discoverData.getData().getBlock() != null) {
                for (int i = 0; i < discoverData.getData().getBlock().size(); i++) {
                    if(discoverData.getData().getBlock().get(i) != null && !"education".equals(discoverData.getData().getBlock().get(i).getType())) {
                        count ++;
                    }
                }
                LogUtils.e("TAG", "count = " + count + " bean.getData().getBlock().size() = " + discoverData.getData().getBlock().size());
                if (count == discoverData.getData().getBlock().size()) {
                    notShowGuide();
                }
            }
            isShow = true;
            // A refresh result replaces the list instead of appending, and restarts the one-hour
            // timer (60 * 60 * 1000 ms) whose runnable arms isAutoRefresh.
            if (isPullRefresh) {
                refreshLayout.finishRefreshing();
                adapter.clearAll();
                isPullRefresh = false;
                //刷新后立即开始一轮促销倒数计时
                isAutoRefresh = false;
                promotionHandler.removeCallbacksAndMessages(null);
                promotionHandler.postDelayed(runnable, 60 * 60 * 1000);
                discoverRecyclerView.scrollToPosition(0);
            }

            List<DiscoverDataBean.Block> blocks = discoverData.getData().getBlock();
            if (blocks.size() > 0) {
                // initListener gets the server's now_time only when the feed was empty before this
                // page.
                if (this.blocks.size() <= 0) {
                    adapter.initListener(discoverData.now_time);
                }
                adapter.addAll(blocks);
                getBannersNum(blocks);
            }
            isAllLoaded = false;
            //第一次下载商品的时候pageination始终为null
            if (pagination == null) {
                if (discoverData.getPagination() != null) {
                    pagination = discoverData.getPagination();
                    if (offset < pagination._count) {
                        offset += pagination.getLimit();
                    }
                }
            } else {
                if (offset < pagination._count) {
                    offset += pagination.getLimit();
                }
                // The short-page test runs only once pagination is set, so the first page never
                // marks the feed as complete.
                if (blocks.size() < LIMIT) {
                    isAllLoaded = true;
                } else {
                    isAllLoaded = false;
                }
            }
            isLoaded = true;
        } else {
            // A non-zero ret shows the server message and clears the stored login fields; isLoaded
            // stays false, so lazyLoad can request again.
            Toast.makeText(getActivity(), discoverData.getData().getMsg(), Toast.LENGTH_SHORT).show();
            SPHelper.setAccess_token("");
            SPHelper.setUid("");
            SPHelper.setUserTag("");
            SPHelper.setIsQqBinded(false);
            SPHelper.setIsWxBinded(false);
            SPHelper.setHaveNickName(false);
        }
        // Cleared in both branches so the scroll listener can start the next load-more.
        isLoadingMore = false;
    }

    /**
     * Counts "card-scroll" blocks from the first non-empty page only; onScrolled subtracts this
     * count to turn adapter positions into item counts.
     */
    private void getBannersNum(List<DiscoverDataBean.Block> blocks) {
        if (bannersNum == -1) {
            bannersNum = 0;
            for (DiscoverDataBean.Block block : blocks) {
                if (block.getType().equals("card-scroll")) {
                    bannersNum++;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept, so returning to the fragment reuses the list and its
        // loaded data.
        if (fragmentView == null) {
            isReady = true;
            if (getArguments() != null) {
                Bundle bundle = getArguments();
                id = bundle.getInt("id");
                discoverDataJson = bundle.getString("discoverDataJson", discoverDataJson);
                position = bundle.getInt("position");
                discoverCache = new DiscoverCache(getActivity(), id);
            }

            showTopViewHeight = DensityUtil.getDisplyaMetrics(getActivity()).heightPixels * 2;

            fragmentView = inflater.inflate(R.layout.discover_fragment, container, false);
            viewRecyvlerTop = fragmentView.findViewById(R.id.view_recyvler_top);
            discoverRecyclerView = (FastRecyclerView) fragmentView.findViewById(R.id.discover_list);
            // Bottom padding scaled by the stored width ratio so the last items are not hidden
            // under content drawn at the bottom.
            final int bottomPadding = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 76);
            discoverRecyclerView.setPadding(0, discoverRecyclerView.getPaddingTop(), 0, bottomPadding);
            linearLayoutManager = new ScrollSpeedLinearLayoutManger(getActivity());
            discoverRecyclerView.setLayoutManager(linearLayoutManager);
            if (scrollBottomInfo != null) {
                scrollBottomInfo.getStatus(false, false);
            }
            adapter = new DiscoverAdapter(getActivity(), blocks, getPageUrl(), this, true);
            discoverRecyclerView.setAdapter(adapter);
            refreshLayout = (BeautifulRefreshLayout) fragmentView.findViewById(R.id.refresh);
            refreshLayout.setBuautifulRefreshListener(this);
            discoverRecyclerView.setItemViewCacheSize(0);
            eventlistner();
            // Marks the first result as a refresh so it clears the adapter and starts the
            // promotion timer.
            isPullRefresh = true;
            if (this.gson == null) {
                this.gson = new GsonBuilder().create();
            }
            IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "6");
            // Clears pending promotion callbacks before the first load.
            promotionHandler.removeCallbacksAndMessages(null);
            lazyLoad();
            adapter.setEducationTipsCallback(this);
        }
        // A View can have only one parent, so the kept view is detached from its old container
        // before it is returned again.
        ViewGroup parentView = (ViewGroup) fragmentView.getParent();
        if (parentView != null) {
            parentView.removeView(fragmentView);
        } else {
            // Records the event only when the view has no parent, which includes the first
            // creation.
            IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "6");
        }
        return fragmentView;
    }

    public void notShowGuide(){
        EventBus.getDefault().post(new NotShowGuideEvent(true));
    }

    @Override
    public void showGuide(int height) {
        EventBus.getDefault().post(new GetEducationHeightEvent(height));
    }

    @Override
    public void showTips(int top, String rebate_desc) {
        // The popup is added to the root, so fragmentView must be a RelativeLayout; it is
        // positioned once it has been measured.
        tipsView = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.tips_pop_layout, null);
        if (fragmentView != null) {
            ((RelativeLayout) fragmentView).addView(tipsView);
        }
        tipsView.setVisibility(View.VISIBLE);

        TextView tipsInfoView = (TextView) tipsView.findViewById(R.id.tipsInfoView);
        TextView know_more_view = (TextView) tipsView.findViewById(R.id.know_more_view);
        TextView pop_close = (TextView) tipsView.findViewById(R.id.pop_close);
        if (!TextUtils.isEmpty(rebate_desc)) {
            tipsInfoView.setText(Html.fromHtml(rebate_desc));
        }
        tipsInfoView.setGravity(Gravity.CENTER);
        tipsInfoView.setPadding(0,0,30,0);
        know_more_view.setVisibility(View.GONE);
        pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RelativeLayout) fragmentView).removeView(tipsView);
                SPHelper.setIsCloseTips(true);
            }
        });
        setTipsLocation(tipsView, top);
    }

    /**
     * Places the view after its first layout, when its measured height is known. Example: top 800
     * and height 120 give y = 800 - 120 + 20 = 700, at x 250.
     */
    private void setTipsLocation(View v, final int top) {
        ViewTreeObserver vto = v.getViewTreeObserver();
        final View tipsView = v;
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed right away so the position is set only once and later scroll offsets are
                // kept.
                tipsView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                tipsView.setX(250);
                tipsView.setY(top - tipsView.getMeasuredHeight() + 20);
            }
        });
    }

    /**
     * Tracks scroll distance and nearness to the end, and starts load-more when scrolling stops.
     */
    private void eventlistner() {
        discoverRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // When scrolling stops past the threshold, the listener gets status (true,
                        // true).
                        if (scrollY > showTopViewHeight) {
                            scrollBottomInfo.getStatus(true, true);
                        }
                        // Load-more is attempted only when scrolling stops near the end and the
                        // last page was not short.
                        if (!isAllLoaded && isIntheBottom) {
                            synchronized (DiscoverFragment.this) {
                                // A load-more can only start after the first page has set
                                // pagination. The isLoadingMore check, taken under the lock,
                                // keeps a second request from starting while one is in flight.
                                if (!isLoadingMore && pagination != null && offset >= 0 && offset < pagination._count) {
                                    getHomeData(id, offset, false);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the tips popup attached to the content by moving it up by the same dy as
                // the list.
                if (tipsView != null && !SPHelper.isCloseTips()) {
                    tipsView.setY(tipsView.getY() - dy);
                    tipsView.setX(tipsView.getX());
                }
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                // Near the end means within the last five items, e.g. 30 items and last visible
                // position 25.
                if (lastVisibleItem >= totalItemCount - 5) {
                    isIntheBottom = true;
                } else {
                    isIntheBottom = false;
                }
                if (scrollBottomInfo != null) {
                    // scrollY totals dy since the last scroll to top; only goBackTop resets it.
                    scrollY += dy;
                    if (scrollY >= showTopViewHeight) {
                        scrollBottomInfo.getStatus(false, true);
                        if (DiscoverFragment.this.pagination != null) {
                            // Turns the last adapter position into a shown-item count without
                            // banners, e.g. position 12 with 2 banners gives 11, capped at the
                            // server total.
                            lastVisibleItem = lastVisibleItem - bannersNum + 1;
                            if (lastVisibleItem > DiscoverFragment.this.pagination._count) {
                                lastVisibleItem = DiscoverFragment.this.pagination._count;
                            }
                            scrollBottomInfo.getValue(DiscoverFragment.this.pagination._count, lastVisibleItem);
                        }
                    } else {
                        scrollBottomInfo.getStatus(false, false);
                    }
                }
            }
        });
    }

    @Subscribe
    public void goBackTop(DiscoverViewPagerFragment.GoTop goTop) {
        Log.d("DiscoverFragment", "getTop");
        // Every page gets the event; only the page whose selfPosition matches, with the
        // "need_goto_top" marker, scrolls.
        if (selfPosition == goTop.position && goTop.receive.equals("need_goto_top")) {
            // Jumps without animation and zeroes the scroll total so the scroll-bottom listener
            // returns to its first state on the next scroll.
            linearLayoutManager.scrollToPositionWithOffset(0,-1);
            scrollY = 0;
        }
    }

    /**
     * 获取推荐或宜捡数据
     */
    public void getHomeData(int cate, int offset, boolean isShowDialog) {
        // The error view is hidden before each attempt. Online, isLoadingMore is set and the
        // lazily made presenter loads the page, replying through getDiscoverBean or onError;
        // offline, only a first-page request falls back to the cache.
        hidenErrorNetWork();
        if(getActivity() != null) {
            if (CheckNetWorkUtils.isNetworkConnected(getActivity())) {
                isLoadingMore = true;
                if(discoverFragmentP == null){
                    discoverFragmentP = new DiscoverFragmentP(getActivity());
                    discoverFragmentP.attachView(this);
                }
                // Offset, limit and category are sent as strings.
                discoverFragmentP.loadDiscovePageData(offset + "", LIMIT + "", cate + "", isShowDialog);
            } else {
                if(this.discoverCache != null && offset == 0){//缓存
                    getDiscoverCache(this.discoverCache.getDiscoverJson());
                }
            }
        }
    }

    /**
     * The preloaded JSON is used only for page position 0, where it is also stored in the cache;
     * other pages fetch only while their list is empty, or read the cache when offline.
     */
    private void getDiscoverData() {
        if(this.gson == null){
            this.gson = new GsonBuilder().create();
        }
        if(!TextUtils.isEmpty(this.discoverDataJson) && (this.position == 0)){
            if(this.discoverCache != null){
                this.discoverCache.saveDiscoverJson(this.discoverDataJson);
            }
            getDiscoverCache(this.discoverDataJson);
        } else {
            if(blocks.size() <= 0){
                if(CheckNetWorkUtils.isNetworkConnected(getActivity())){
                    getHomeData(id, offset, true);
                } else {
                    if(this.discoverCache != null){//缓存
                        getDiscoverCache(this.discoverCache.getDiscoverJson());
                    }
                }
            }
        }
    }

    /**
     * Parses cached or preloaded JSON; when parsing yields no bean, the refresh spinner is stopped
     * and the error view is shown if nothing has been displayed yet.
     */
    private void getDiscoverCache(String json){
        if(gson != null){
            DiscoverBean discoverBean = gson.fromJson(json, DiscoverBean.class);
            if(discoverBean != null){
                setDiscoverData(discoverBean);
            } else {
                if(isPullRefresh){
                    refreshLayout.finishRefreshing();
                }
                if(!isShow){//提示网络错误
                    showErrorNetWork();
                }
            }
        }
    }

    //用于懒加载
    @Override
    protected void lazyLoad() {
        if(this.gson == null){
            this.gson = new GsonBuilder().create();
        }
        // Arguments are read again because lazyLoad can run through the base class before
        // onCreateView has stored them.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            id = bundle.getInt("id");
            discoverDataJson = bundle.getString("discoverDataJson", discoverDataJson);
            position = bundle.getInt("position");
            this.discoverCache = new DiscoverCache(getActivity(), id);
        }
        // Loads only after onCreateView set isReady, while the isVisible flag is set, and until a
        // page has loaded.
        if (!isReady || !isVisible || isLoaded) {
            return;
        }
        //加载总分类数据
        getDiscoverData();
        // Login state is captured once, at the first load, as the baseline loginStateChangeRefresh
        // compares against.
        if (!isInit) {
            isLogin = JumpLoginUtils.isLogin();
            isInit = true;
        }
    }

    /**
     * Reloads from the first page when the hourly flag is set or the login state has changed since
     * the last check.
     */
    private void loginStateChangeRefresh() {
        if (isAutoRefresh || isLogin != JumpLoginUtils.isLogin()) {
            isPullRefresh = true;
            pagination = null;
            offset = 0;
            getHomeData(id, offset, true);
            isLogin = JumpLoginUtils.isLogin();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible) {
            loginStateChangeRefresh();
        }
        // Banner pages turn every 5000 ms while the fragment is resumed and stop in onPause.
        if (convenientBanner != null)
            convenientBanner.startTurning(5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (convenientBanner != null)
            convenientBanner.stopTurning();
    }

    @Subscribe
    public void setNetWorkState(NetWorkEvent netWorkEvent) {
        connectState = netWorkEvent.connectState;
        if (connectState) {
            // Retries at the current offset when connectivity returns.
            getHomeData(id, offset, true);
        }
    }


    private boolean isAutoRefresh;
    /**
     * Static, so every instance shares it; removeCallbacksAndMessages(null) in one instance drops
     * pending runnables from all of them.
     */
    private static Handler promotionHandler = new Handler();
    /**
     * Only arms isAutoRefresh; the reload happens on the next onResume while visible.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isAutoRefresh = true;
            promotionHandler.removeCallbacksAndMessages(null);
        }

    };

    @Override
    public void onRefresh(BeautifulRefreshLayout refreshLayout) {
        // Pull-to-refresh resets paging so the reply replaces the list; no dialog is shown because
        // the refresh layout gives the feedback.
        isPullRefresh = true;
        offset = 0;
        pagination = null;
        getHomeData(id, offset, false);
    }

    @Override
    public void onStartPull() {
        LogUtils.e("TAG", "onStartPull");
        // While pulling, the top padding is dropped and the top view shown in its place.
        discoverRecyclerView.setPadding(0, 0, 0, discoverRecyclerView.getPaddingBottom());
        viewRecyvlerTop.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEndPull() {
        LogUtils.e("TAG", "onEndPull");
        viewRecyvlerTop.setVisibility(View.GONE);
        // After the pull, the 36 dp top padding returns, the list goes to the top and an open tips
        // popup is closed for good.
        discoverRecyclerView.setPadding(0, DensityUtil.dip2px(getActivity(), 36), 0, discoverRecyclerView.getPaddingBottom());
        discoverRecyclerView.getLayoutManager().scrollToPosition(0);
        if(!SPHelper.isCloseTips() && fragmentView != null && tipsView != null){
            ((RelativeLayout) fragmentView).removeView(tipsView);
            SPHelper.setIsCloseTips(true);
        }
    }

    @Subscribe
    public void onEventMainThread(ShareCardEvent event) {
        // Reloads from the first page with a dialog.
        isPullRefresh = true;
        pagination = null;
        offset = 0;
        getHomeData(id, offset, true);
    }

    @Override
    public void onStartShare() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared promotion handler and unregisters before the adapter is destroyed and
        // the presenter detached.
        promotionHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.destroy();
        }
        if(this.discoverFragmentP != null){
            this.discoverFragmentP.detachView();
        }
    }

    @Override
    public void getDiscoverBean(DiscoverBean discoverBean) {
        // Presenter success callback: stops the spinner, shows the list again if the error view
        // hid it, then caches the JSON and applies the page.
        if(isPullRefresh) {
            refreshLayout.finishRefreshing();
        }
        if(discoverRecyclerView.getVisibility() == View.GONE) {
            discoverRecyclerView.setVisibility(View.VISIBLE);
        }
        if(discoverCache != null && gson != null && discoverBean != null){
            discoverCache.saveDiscoverJson(gson.toJson(discoverBean));
            setDiscoverData(discoverBean);
        }
    }

    /**
     * Set from BannerNotifyEvent and started or stopped in onResume and onPause.
     */
    ConvenientBanner convenientBanner = null;

    @Subscribe
    public void getBannerNotifyEvent(BannerNotifyEvent event) {
        convenientBanner = event.banner;
    }

    public void setSelfPosition(int position) {
        this.selfPosition = position;
    }

    /**
     * Lets the parent follow this page's scroll: getStatus gets fixed flag pairs for the state
     * changes, and getValue gets the server total and the shown count.
     */
    public interface ScrollBottomInfo {
        void getStatus(boolean isPlay, boolean isService);

        void getValue(int allSize, int currentSize);
    }

    private DiscoverFragment.ScrollBottomInfo scrollBottomInfo;

    @Override
    public void onError(String errorMsg, String status) {
        // Clears the in-flight flag so load-more can retry; the error view appears only if no page
        // was ever shown.
        isLoadingMore = false;
        if (isPullRefresh) {
            refreshLayout.finishRefreshing();
        }
        if(!isShow){//提示网络错误
            showErrorNetWork();
        }
    }

    public void setScrollBottomInfo(DiscoverFragment.ScrollBottomInfo listener) {
        scrollBottomInfo = listener;
    }

    /**
     * The ViewStub is inflated on first use and only shown after that; tapping it retries at the
     * current offset, and the list stays hidden until getDiscoverBean shows it.
     */
    private void showErrorNetWork(){
        if (network_error_view == null){
            ViewStub discoverViewStub = (ViewStub) fragmentView.findViewById(R.id.network_error_view);
            network_error_view = discoverViewStub.inflate();
            if(network_error_view != null){
                network_error_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getHomeData(id, offset, true);
                    }
                });
            }
        } else {
            network_error_view.setVisibility(View.VISIBLE);
        }
        if(discoverRecyclerView != null){
            discoverRecyclerView.setVisibility(View.GONE);
        }
    }

    private void hidenErrorNetWork(){
        // Hides the error view only when it exists and is visible.
        if(network_error_view != null && network_error_view.getVisibility() == View.VISIBLE){
            network_error_view.setVisibility(View.GONE);
        }
    }
}
