/*
 * Runs the discovery feed screen: a paged list of content blocks with pull-to-refresh, load-more
 * near the bottom, a back-to-top control, and an inline video overlay. Data requests go through
 * getSightData to the presenter, whose callbacks getSigthData and onError feed setSightData, which
 * appends blocks to the shared list the adapter shows. The fields pagination, offset,
 * isLoadingMore and isAllLoaded carry the paging state: a null pagination marks the next response
 * as a first page, which is also cached as JSON for offline replay. Video playback floats a single
 * VideoView over one row, follows that row while scrolling, and resizes it on orientation changes
 * that setOnClickIsFullScreen requests.
 */
package com.talnelin.mall.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.DiscoverAdapter;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.bean.DiscoverBean;
import com.talnelin.mall.bean.DiscoverDataBean;
import com.talnelin.mall.cache.SightCache;
import com.talnelin.mall.event.BannerNotifyEvent;
import com.talnelin.mall.model.SightModel;
import com.talnelin.mall.presenter.SightFragmentP;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.CheckNetWorkUtils;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.SightFragmentV;
import com.talnelin.mall.widget.BeautifulRefreshLayout;
import com.talnelin.mall.widget.MediaController;
import com.talnelin.mall.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发现 fragment
 */
public class SightFragment extends BaseFragment implements BeautifulRefreshLayout.BuautifulRefreshListener, View.OnClickListener, MediaController.onClickIsFullScreenListener, SightFragmentV {

    private BeautifulRefreshLayout refreshLayout;
    private boolean isPullRefresh = false;
    private float firstItemHeight = 0;
    /**
     * Next request offset; -1 until the first load starts, and load-more only fires once it is 0
     * or more.
     */
    private int offset = -1;
    /**
     * Page size sent with every request; a later page with fewer blocks than this marks the list
     * as fully loaded.
     */
    private static final int LIMIT = 10;
    private View fragmentView;
    private RecyclerView sightRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private SightFragmentP sightFragmentP;
    private SightModel sightModel;
    private DiscoverAdapter adapter;
    private List<DiscoverDataBean.Block> blocks = new ArrayList<>();
    private Gson gson;
    /**
     * Null means the next response is treated as a first page: it is cached, and it sets offset
     * from its own limit instead of adding to it.
     */
    private DiscoverBean.Pagination pagination;
    private SightCache sightCache;
    private FrameLayout back_top;
    private FrameLayout progress_circle;
    /**
     * Set before each request and cleared by setSightData or onError, so only one load-more is in
     * flight at a time.
     */
    private boolean isLoadingMore;
    private boolean isAllLoaded;
    private View errorNetworkdView;
    private boolean isLogin = false;
    private TextView messageView;
    /**
     * Adapter position of the row the video overlay covers, or -1 when no video is shown.
     */
    private int videoPosition = -1;
    private RelativeLayout videoLayout;
    private VideoView viv;
    private ProgressBar progressBar;
    private MediaController customController;
    /**
     * Size of the inline overlay box passed to playVideo, restored when leaving full screen.
     */
    private int videoWidth, videoHeight;
    /**
     * Top of the overlay in the list's coordinates: the playing row's Y plus 12dp.
     */
    private float videoPositionY;
    /**
     * Native video size reported when the player is prepared, used to keep its aspect ratio.
     */
    private int videoScaleWidth, videoScaleHeight;
    /**
     * Set by setOnClickIsFullScreen before it requests an orientation, and read by
     * onConfigurationChanged to choose a layout.
     */
    private boolean isFullScreen = false;
    /**
     * Scroll distance past which the position counter is shown: twice the screen height, so 3840px
     * on a 1920px-tall screen.
     */
    private int showTopViewHeight;
    /**
     * Static, so it is shared by every instance; each use first clears its pending callbacks.
     */
    private static Handler promotionHandler = new Handler();
    /**
     * Set one second after a first-page load; while true, the next onResume reloads the first
     * page.
     */
    private boolean isAutoRefresh;
    /**
     * Received over EventBus; auto-turning is started and stopped with the fragment's lifecycle
     * and the video mode.
     */
    ConvenientBanner convenientBanner = null;
    private TextView vis_index;
    private TextView list_count;
    /**
     * 1 once scrollY passes showTopViewHeight, otherwise 0; chooses between the counter and the
     * back-to-top button.
     */
    private int is_show;
    /**
     * Running total of vertical scroll deltas, because the layout manager does not report an
     * absolute offset.
     */
    private int scrollY;
    public static SightFragment newInstance() {
        SightFragment sightFragment = new SightFragment();
        return sightFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the banner event can reach this
        // fragment for its whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public String getPageUrl() {
        return "http://m.shop.example/discovery";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built once and reused; later calls only detach it from its old parent
        // below.
        if (fragmentView == null) {
            showTopViewHeight = DensityUtil.getDisplyaMetrics(getActivity()).heightPixels * 2;
            fragmentView = inflater.inflate(R.layout.sight_fragment, container, false);
            back_top = (FrameLayout)fragmentView.findViewById(R.id.back_top);
            vis_index = (TextView)fragmentView.findViewById(R.id.vis_index);
            list_count = (TextView)fragmentView.findViewById(R.id.list_count);
            progress_circle = (FrameLayout) fragmentView.findViewById(R.id.progress_circle);
            back_top.setOnClickListener(this);
            // Remembers the login state so loginStateChangeRefresh can reload the feed when it
            // changes.
            isLogin = JumpLoginUtils.isLogin();
            sightRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.sight_list);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            sightRecyclerView.setLayoutManager(linearLayoutManager);
            // The adapter keeps the same blocks list that setSightData clears and appends to, so
            // only notify calls are needed.
            adapter = new DiscoverAdapter(getActivity(), blocks, getPageUrl(), this, false);
            sightRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            sightFragmentP = new SightFragmentP(getActivity());
            sightFragmentP.attachView(this);

            // Adds a bottom gap below the last block only; see SpaceItemDecoration.
            sightRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.sight_card_dot)));

            sightCache = new SightCache(getActivity());
            refreshLayout = (BeautifulRefreshLayout) fragmentView.findViewById(R.id.refresh);
            refreshLayout.setBuautifulRefreshListener(this);
            // No off-screen rows are kept in the extra view cache, so rows coming back into view
            // are bound again.
            sightRecyclerView.setItemViewCacheSize(0);
            sightRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    switch (newState) {
                        // When scrolling stops past the threshold, the counter is swapped for the
                        // back-to-top button; below it both are hidden.
                        case RecyclerView.SCROLL_STATE_IDLE:
                            if (is_show>0){
                                progress_circle.setVisibility(View.GONE);
                                back_top.setVisibility(View.VISIBLE);
                            }else{
                                progress_circle.setVisibility(View.GONE);
                                back_top.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    // Example: with a 1920px screen, the counter appears once the summed dy
                    // reaches 3840 and hides again when scrolling back under it.
                    scrollY += dy;
                    if (scrollY >= showTopViewHeight) {
                        is_show = 1;
                    }else {
                        is_show = 0;
                    }
                    // While scrolling past the threshold, the counter shows the last visible
                    // position out of the total count from pagination.
                    if (is_show>0){
                            progress_circle.setVisibility(View.VISIBLE);
                            back_top.setVisibility(View.GONE);
                            if(pagination != null) {
                                list_count.setText(""+pagination._count);
                            }
                            vis_index.setText(""+linearLayoutManager.findLastVisibleItemPosition());
                            adapter.notifyDataSetChanged();
                    }else {
                        progress_circle.setVisibility(View.GONE);
                        back_top.setVisibility(View.GONE);
                    }
                    linearLayoutManager.findViewByPosition(0);
                    // Load-more only reacts to downward scrolls.
                    if (dy > 0) {
                        if (!isAllLoaded) {
                            // Prefetch window of five rows: with 20 items, the next page is
                            // requested once position 15 is the last visible one.
                            if (lastVisibleItem >= totalItemCount - 5) {
                                synchronized (SightFragment.this) {
                                    //防重复
                                    if (!isLoadingMore) {
                                        // A null pagination means the first page has not arrived
                                        // yet, so there is no next offset to ask for.
                                        if (pagination != null && offset >= 0) {
                                            getSightData("find", false, offset, LIMIT);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Keeps the video overlay aligned with its row; once the row is no longer laid
                    // out, playback stops and the overlay hides.
                    if(videoPosition >= 0) {
                        View pView = linearLayoutManager.findViewByPosition(videoPosition);
                        if (pView == null) {
                            videoPosition = -1;
                            viv.stopPlayback();
                            videoLayout.setVisibility(View.GONE);
                        } else {
                            // The 12dp offset must match the one used in playVideo so the overlay
                            // does not jump while scrolling.
                            videoPositionY = pView.getY()+ (int) DensityUtil.dip2px(getContext(), 12);
                            videoLayout.setY(videoPositionY);
                            videoLayout.requestLayout();
                        }
                    }
                }
            });
            // The first load is marked as a pull refresh so setSightData clears the list and
            // resets scrolling and the video.
            isPullRefresh = true;
            offset = 0;
            getSightData("find", true, offset, LIMIT);
            IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "6");
            // Bottom padding keeps the last rows clear of content of this height drawn over the
            // list's bottom edge.
            int imageHeight = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 76);
            sightRecyclerView.setPadding(0, sightRecyclerView.getPaddingTop(), 0, imageHeight);

            // Clears any refresh-end callback left pending on the shared handler by an earlier
            // instance.
            promotionHandler.removeCallbacksAndMessages(null);

            videoLayout = (RelativeLayout) fragmentView.findViewById(R.id.video_layout);
            viv = (VideoView) fragmentView.findViewById(R.id.videoView);
            progressBar = (ProgressBar) fragmentView.findViewById(R.id.progressBar);
            customController = new MediaController(getActivity());
            customController.setClickIsFullScreenListener(this);
            viv.setMediaController(customController);
        }

        // A reused view may still be attached to the container from the last call, and adding it
        // again would fail while it has a parent.
        ViewGroup parentView = (ViewGroup) fragmentView.getParent();
        if(parentView != null) {
            parentView.removeView(fragmentView);
        } else {
            IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "181");
        }

        return fragmentView;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared so a reload started by loginStateChangeRefresh is the only thing that marks the
        // next response as a refresh.
        isPullRefresh = false;
        if (convenientBanner != null) {
            convenientBanner.startTurning(5000);
        }
        IncidentRecordUtils.recordIncidentNew(getActivity(), "4", "180");
        loginStateChangeRefresh();
    }

    private void loginStateChangeRefresh() {
        // Reloads the first page if a completed refresh armed isAutoRefresh or if the user logged
        // in or out while away.
        if (isAutoRefresh || isLogin != JumpLoginUtils.isLogin()) {
            isPullRefresh = true;
            pagination = null;
            offset = 0;
            getSightData("find", true, offset, LIMIT);
            isLogin = JumpLoginUtils.isLogin();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
        if (videoLayout != null && viv != null) {
            viv.stopPlayback();
            videoPosition = -1;
            videoLayout.setVisibility(View.GONE);
            // Leaving the screen ends any full-screen video, so the activity is put back into
            // portrait and the flag is reset.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isFullScreen = false;
        }
    }

    private void getSightData(String zone, boolean showDialog, int offset, int limit) {
        // Set before the network check, so the offline branches also clear it through setSightData
        // or onError.
        isLoadingMore = true;
        if (CheckNetWorkUtils.isNetworkConnected(getActivity())){
            sightFragmentP.getSightData(zone, showDialog, offset, limit);
        }else {
            // Without a network, the last successful first page saved by getSigthData is replayed
            // instead for a first-page request.
            if(pagination == null && sightCache.getSightJson() != null) {
                gson = new Gson();
                DiscoverBean bean = gson.fromJson(sightCache.getSightJson(), DiscoverBean.class);
                setSightData(bean);
            } else {
                // A later page cannot be served from the cache, so it ends like a failed request.
                onError(null, null);
            }
        }
    }

    @Override
    public void getSigthData(DiscoverBean discoverBean) {
        // Each successful first-page response is cached as JSON so it can be shown offline.
        gson = new Gson();
        // Only a successful first page is cached, because pagination is still null only until
        // setSightData handles that page.
        if (discoverBean.getRet() == 0 && pagination == null) {
            sightCache.saveSightJson(gson.toJson(discoverBean));
        }
        setSightData(discoverBean);
    }

    @Override
    public void onError(String error, String tag) {
        // Clearing this re-enables load-more, so the next scroll near the bottom retries the
        // failed page.
        isLoadingMore = false;
        if (isPullRefresh) {
            refreshLayout.finishRefreshing();
            isPullRefresh = false;
        }
        // A failed load-more keeps the rows already shown; the error view only replaces an empty
        // list.
        if (blocks.size() <= 0) {
            showErrorNetworkd();
        }
    }

    private void setSightData(DiscoverBean bean) {
        if (bean.getRet() == 0) {
            // Undoes the hiding done by showErrorNetworkd.
            refreshLayout.setVisibility(View.VISIBLE);
            // A success without data still ends the loading state and the pull animation.
            if (bean.getData() == null) {
                isLoadingMore = false;
                if (isPullRefresh) {
                    refreshLayout.finishRefreshing();
                    isPullRefresh = false;
                }
                return;
            }
            // A refresh swaps the list out, so old blocks are dropped before the new page is
            // added.
            if (isPullRefresh) {
                blocks.clear();
                isPullRefresh = false;
                isAutoRefresh = false;
                promotionHandler.removeCallbacksAndMessages(null);
                // The pull animation is finished one second later by runnable, which also arms
                // isAutoRefresh.
                promotionHandler.postDelayed(runnable, 1000);
                LogUtils.e("TAG", "promotion isAutoRefresh = " + isAutoRefresh);
                sightRecyclerView.scrollToPosition(0);
                if (videoLayout != null && viv != null) {
                    viv.stopPlayback();
                    videoLayout.setVisibility(View.GONE);
                }
            }

            if (bean.getData().getBlock().size() > 0) {
                // The adapter is set up with the server time once per fresh list, before its first
                // blocks are added.
                if(blocks.size() <= 0)
                {
                    adapter.initListener(bean.now_time);
                }
                blocks.addAll(bean.getData().getBlock());
                adapter.notifyDataSetChanged();
            }
            // A first page never marks the list complete; only a short later page does.
            isAllLoaded = false;
            if (pagination == null) {
                if (bean.getPagination() != null) {
                    pagination = bean.getPagination();
                    // Example: a first page whose pagination limit is 10 makes the next request
                    // start at offset 10.
                    offset = pagination.getLimit();
                }
            } else {
                // Example: from offset 10, a full page of 10 moves it to 20; a page of 4 then
                // moves it to 24 and ends load-more.
                offset += bean.getData().getBlock().size();
                if (bean.getData().getBlock().size() < LIMIT) {
                    isAllLoaded = true;
                } else {
                    isAllLoaded = false;
                }
            }
        } else {
            // Any non-zero result code shows the server message and clears the stored session
            // fields and binding flags.
            Toast.makeText(getActivity(), bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
            SPHelper.setAccess_token("");
            SPHelper.setUid("");
            SPHelper.setUserTag("");
            SPHelper.setIsQqBinded(false);
            SPHelper.setIsWxBinded(false);
            SPHelper.setHaveNickName(false);
        }
        // Reached on both result branches, so a new load-more can start after any handled
        // response.
        isLoadingMore = false;
    }

    @Override
    public void onRefresh(BeautifulRefreshLayout refreshLayout) {
        // Clearing pagination makes the response count as a first page, so it is cached and offset
        // restarts from its limit.
        isPullRefresh = true;
        pagination = null;
        offset = 0;
        // No dialog here, since the pull indicator already shows progress.
        getSightData("find", false, offset, LIMIT);
    }

    private void showErrorNetworkd() {
        // The stub is inflated on first use only; afterwards the same view is shown or hidden.
        if (errorNetworkdView == null) {
            ViewStub errorView = (ViewStub) fragmentView.findViewById(R.id.network_error);
            errorNetworkdView = errorView.inflate();
            errorNetworkdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorNetworkdView.setVisibility(View.GONE);
                    // Retrying from this view is treated as a first-page load, since it only
                    // appears when the list is empty.
                    pagination = null;
                    refreshLayout.setVisibility(View.VISIBLE);
                    getSightData("find", true, offset, LIMIT);
                }
            });
        } else {
            errorNetworkdView.setVisibility(View.VISIBLE);
        }
        // The list and the error view are never visible together.
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStartPull() {
        LogUtils.e("TAG", "onStartPull");
    }

    @Override
    public void onEndPull() {
        LogUtils.e("TAG", "onEndPull");
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Ends the pull animation for a refresh that setSightData completed one second
            // earlier.
            refreshLayout.finishRefreshing();
            // Arms loginStateChangeRefresh to reload the feed on the next resume.
            isAutoRefresh = true;
            promotionHandler.removeCallbacksAndMessages(null);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_top:
                // scrollY is reset by hand because it is built only from scroll deltas and would
                // otherwise keep its old total.
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
                scrollY = 0;
                is_show = 0;
                progress_circle.setVisibility(View.GONE);
                back_top.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe
    public void getBannerNotifyEvent(BannerNotifyEvent event) {
        // Keeps the latest banner so lifecycle and full-screen changes can start or stop its
        // auto-turning.
        convenientBanner = event.banner;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        // Drops a pending runnable so it cannot touch this fragment's views after destruction.
        promotionHandler.removeCallbacksAndMessages(null);
        if(adapter != null) {
            adapter.destroy();
        }
        if (null != sightFragmentP) {
            sightFragmentP.detachView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // isFullScreen has already been set by setOnClickIsFullScreen, so it tells which layout
        // the new orientation needs.
        if (!isFullScreen) {
            if (convenientBanner != null) {
                convenientBanner.startTurning(5000);
            }
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            // Restores the inline box at the row's saved Y with the same size playVideo gave it.
            videoLayout.getLayoutParams().width = videoWidth;
            videoLayout.getLayoutParams().height = videoHeight;
            videoLayout.setY(videoPositionY);
            FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
            // The side margins of 12dp match the row offset applied to the overlay's Y.
            rootParams.setMargins((int) DensityUtil.dip2px(getContext(), 12), 0, (int) DensityUtil.dip2px(getContext(), 12), (int) DensityUtil.dip2px(getContext(), 6));

            ViewGroup.LayoutParams lp = viv.getLayoutParams();
            // Fits the video inside the box, keeping its aspect ratio: a 1000x500 box and a
            // 1280x720 video give 2.0 > 1.78, so the width becomes 888 and the height 500.
            if ((float)videoWidth/videoHeight > (float)videoScaleWidth/videoScaleHeight) {
                lp.width = (int) ((float)videoScaleWidth/videoScaleHeight*videoHeight);
                lp.height = videoHeight;
            } else {
                lp.width = videoWidth;
                lp.height = (int) ((float)videoScaleHeight/videoScaleWidth*videoWidth);
            }
            viv.setLayoutParams(lp);
        } else {
            if (convenientBanner != null) {
                convenientBanner.stopTurning();
            }
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // Both flags are cleared first and FLAG_FULLSCREEN is then set alone, so no-limits
            // layout is left off.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
            // Display size is read after the change, so in landscape the width is the longer side.
            rootParams.height = DensityUtil.getDisplyaMetrics(getContext()).heightPixels;
            rootParams.width = DensityUtil.getDisplyaMetrics(getContext()).widthPixels;
            rootParams.setMargins(0, 0, 0, 0);
            videoLayout.setLayoutParams(rootParams);
            videoLayout.setY(0);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viv.getLayoutParams();
            // Scales the current video view up to the screen with the same aspect: an 888x500 view
            // on 1920x1080 gives 1.7778 > 1.776, so the size becomes 1918x1080.
            if ((float)rootParams.width/rootParams.height > (float)viv.getWidth()/viv.getHeight()) {
                lp.width = (int) ((float)viv.getWidth()/viv.getHeight()*rootParams.height);
                lp.height = rootParams.height;
            } else {
                lp.width = rootParams.width;
                lp.height = (int) ((float)viv.getHeight()/viv.getWidth()*rootParams.width);
            }
            viv.setLayoutParams(lp);
        }
    }

    @Override
    public void setOnClickIsFullScreen() {
        // Toggles between landscape full screen and portrait inline; the layout change itself
        // happens in onConfigurationChanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isFullScreen = true;
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isFullScreen = false;
        }
    }

    /**
     * position must be a row that is currently laid out, because its view's Y places the overlay;
     * width and height set the inline box.
     */
    public void playVideo(Card.Config config, int width, int height, int position) {
        videoPosition = position;
        View view = linearLayoutManager.findViewByPosition(videoPosition);
        videoWidth = width;
        videoHeight = height;
        // The overlay is placed 12dp below the row's top, the same offset the scroll listener
        // keeps applying.
        videoPositionY = view.getY()+ (int) DensityUtil.dip2px(getContext(), 12);
        videoLayout.setY(videoPositionY);
        videoLayout.getLayoutParams().width = width;
        videoLayout.getLayoutParams().height = height;
        videoLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customController.isShowing()) {
                    customController.hide();
                } else {
                    customController.show();
                }
            }
        });
        // The view stays disabled with a placeholder background and the progress bar shown until
        // the player is prepared.
        viv.setEnabled(false);
        viv.setBackgroundResource(R.color.viewfinder_frame);
        viv.setVideoPath(Uri.parse(config.videoUrl).toString());
        viv.requestFocus();
        viv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                // The native video size is stored so onConfigurationChanged can keep the same
                // aspect ratio later.
                int pVideoWidth = mp.getVideoWidth();
                int pVideoHeight = mp.getVideoHeight();
                videoScaleWidth = pVideoWidth;
                videoScaleHeight = pVideoHeight;
                int viewWidth = videoWidth;
                int viewHeight = videoHeight;

                ViewGroup.LayoutParams lp = viv.getLayoutParams();
                // The same fit-inside rule as in onConfigurationChanged: the side with the tighter
                // ratio fills the box.
                if ((float)videoWidth/videoHeight > (float)videoScaleWidth/videoScaleHeight) {
                    lp.width = (int) ((float)videoScaleWidth/videoScaleHeight*videoHeight);
                    lp.height = videoHeight;
                } else {
                    lp.width = videoWidth;
                    lp.height = (int) ((float)videoScaleHeight/videoScaleWidth*videoWidth);
                }
                viv.setLayoutParams(lp);

                // Playback starts only after sizing, and the placeholder background is then
                // removed.
                viv.start();
                viv.setBackgroundResource(0);
            }
        });
        viv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // At the end of playback the overlay is hidden, the row is released and the screen
                // returns to portrait.
                videoLayout.setVisibility(View.GONE);
                videoPosition = -1;
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isFullScreen = false;
            }
        });
        // Tapping the controller itself also toggles it, just like tapping the overlay.
        customController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customController.isShowing()) {
                    customController.hide();
                } else {
                    customController.show();
                }
            }
        });
    }

    /**
     * Gives the last block in the list a bottom gap of the given pixel size; every other row gets
     * no extra offset.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The check uses the outer blocks list, so the gap moves to the new last row after
            // each append.
            if (parent.getChildAdapterPosition(view) == blocks.size() - 1) {
                outRect.bottom = space;
            }
        }
    }
}
