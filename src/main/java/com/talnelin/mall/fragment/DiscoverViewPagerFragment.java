/*
 * Shows discover categories as swipeable pages under a tab indicator, with back-to-top and
 * position overlays. Category data comes from the "discoverCateJson" intent extra, otherwise from
 * DiscoverFragmentP when the network is up, otherwise from DiscoverCateCache. Intent and network
 * results are saved to that cache, and every source goes through setDiscoverCateData. When no data
 * can be shown, an inflated error view appears, and clicking it retries through the presenter.
 * onCreateView builds everything once and then reuses the view. The presenter answers through
 * getDiscoverBean and onError, overlay state arrives through getValue and getStatus, and back-top
 * clicks are broadcast as GoTop events on EventBus.
 */
package com.talnelin.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.DiscoverPagerAdapter;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.bean.DiscoverBean;
import com.talnelin.mall.cache.DiscoverCateCache;
import com.talnelin.mall.event.BaseEvent;
import com.talnelin.mall.presenter.DiscoverFragmentP;
import com.talnelin.mall.utils.CheckNetWorkUtils;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.view.DiscoverFragmentV;
import com.talnelin.mall.widget.TabLayout;
import com.talnelin.mall.widget.ViewPageSearchView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiscoverViewPagerFragment extends BaseFragment implements DiscoverFragmentV, DiscoverFragment.ScrollBottomInfo {
    /**
     * Type key passed to BaseEvent for the GoTop events posted from goBackTop.
     */
    public final static String NEED_TO_TOP ="need_goto_top" ;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    /**
     * Starts empty and is replaced by the first block's items in setDiscoverCateData.
     */
    List<Card> items=new ArrayList<>();
    DiscoverPagerAdapter discoverPagerAdapter;
    @BindView(R.id.back_top)
    FrameLayout frameLayoutbackTop;
    @BindView(R.id.progress_circle)
    FrameLayout frameLayoutProgressCircle;
    @BindView(R.id.vis_index)
    TextView tvPositionIndex;
    @BindView(R.id.list_count)
    TextView tvCountTotal;

    private View fragmentView, network_error_view;
    private String discoverCateJson;
    private DiscoverFragmentP discoverFragmentP;
    private String discoverDataJson;
    private Gson gson;
    DiscoverCateCache discoverCateCache;
    @BindView(R.id.my_search_view)
    View mySearchView;
    @BindView(R.id.indicator)
    TabLayout indicator;

    @Override
    protected void lazyLoad() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The view is built and bound only on the first call, so the adapter, presenter and
            // listeners are set up once per fragment instance.
            if(fragmentView==null){
                fragmentView =inflater.inflate(R.layout.fragment_discover_viewpager,container,false);
                ButterKnife.bind(this, fragmentView);
                if(getActivity().getIntent()!=null){
                    discoverDataJson=getActivity().getIntent().getStringExtra("discoverDataJson");
                }
                // discoverDataJson must be read from the intent before this line, because the
                // adapter receives it here; the empty items list is filled later through update.
                discoverPagerAdapter = new DiscoverPagerAdapter(getChildFragmentManager(), items,discoverDataJson, this);
                viewPager.setAdapter(discoverPagerAdapter);
                // Flips the indicator's current fill-width setting; it flips only once because
                // this block runs only while fragmentView is null.
                indicator.setTabFillWidth( !indicator.IsTabFillWidth());
                // gson and discoverCateCache must exist before initData, which uses both on the
                // intent path and the offline path.
                gson = new GsonBuilder().create();
                discoverCateCache = new DiscoverCateCache(getActivity());
                initTopView();
                initData();
                eventLisnter();
            }
            // A view can have only one parent, so the cached view is detached from its previous
            // container before it is returned for reattachment.
            ViewGroup viewGroup= (ViewGroup) fragmentView.getParent();
            if(viewGroup!=null){
                viewGroup.removeView(fragmentView);
            }
            return fragmentView;
    }

    private void eventLisnter() {
        //监听viewPage的滑动
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Starting a drag to another page hides both overlays, and getStatus can show them
                // again later.
                if(state==ViewPager.SCROLL_STATE_DRAGGING){
                    frameLayoutbackTop.setVisibility(View.GONE);
                    frameLayoutProgressCircle.setVisibility(View.GONE);
                }
            }
        });
    }
    private void loadData() {
        // The presenter's result arrives later in getDiscoverBean or onError.
        discoverFragmentP.loadDiscovePageCates(true);
    }
    private void initData() {
        // The presenter is attached before any load so that its callbacks reach this fragment.
        discoverFragmentP = new DiscoverFragmentP(getActivity());
        discoverFragmentP.attachView(this);
        if(getActivity().getIntent()!=null){
            discoverCateJson=getActivity().getIntent().getStringExtra("discoverCateJson");
        }
        // Example: with the extra present, it is cached and shown with no network call; with no
        // extra and the network up, loadData runs; offline, the cached bean is shown, and if the
        // cache yields no bean the error view appears.
        if(!TextUtils.isEmpty(discoverCateJson)){
            // If either helper is missing, this returns before anything is cached or bound.
            if(discoverCateCache==null||gson==null)return;
            //把最初跳转的数据保存进去本地
            discoverCateCache.saveDiscoverCateJson(discoverCateJson);
            //绑定数据
            DiscoverBean cates = gson.fromJson(discoverCateJson, DiscoverBean.class);
            if (cates != null) {
                setDiscoverCateData(cates);
            }
        }else {
            //先判断网络
            if(CheckNetWorkUtils.isNetworkConnected(getActivity())){
                //网络是正常的 从网络获取分类数据
                loadData();
            }else {
                //绑定缓存数据  没有缓存数据显示无网络
                DiscoverBean cates = gson.fromJson(discoverCateCache.getDiscoverCateJson(), DiscoverBean.class);
                if (cates != null) {
                    setDiscoverCateData(cates);
                }else {
                    //无网络
                    showErrorNetWork();
                }
            }
        }
    }

    public void initTopView() {
        new ViewPageSearchView(getActivity(),mySearchView);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.back_top)
    void goBackTop(View view) {
            // Carries the current page index so that subscribers can tell which page should scroll
            // up.
            GoTop goTop =new GoTop(true);
            goTop.position=viewPager.getCurrentItem();
            EventBus.getDefault().post(goTop);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView created the presenter.
        if(discoverFragmentP!=null){
            discoverFragmentP.detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IncidentRecordUtils.recordIncidentNew(getActivity(),"4","11");

    }
    class GoTop extends BaseEvent {

        int position;
        boolean isGoTop;

        public GoTop(boolean isGoTop) {
            super(NEED_TO_TOP);
            this.isGoTop = isGoTop;
        }
    }
    private void setDiscoverCateData(DiscoverBean cates) {
        // A non-zero ret means the response is ignored and the current tabs stay as they are.
        if(cates.getRet()!=0){
            return;
        }
        // Only the first block's items become pages, and the list reference is replaced rather
        // than refilled.
        items=cates.getData().getBlock().get(0).items;
        indicator.setTabMode(3);
        discoverPagerAdapter.update(items);
        indicator.setOneScreenTabCount(items.size());
        indicator.setupWithViewPager(viewPager);
        // Visibility is restored here because showErrorNetWork may have hidden both views.
        indicator.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
    }

    private void showErrorNetWork() {
        // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so the
        // inflated view is kept and later calls only make it visible again.
        if(network_error_view==null){
            ViewStub discoverViewStub = (ViewStub) fragmentView.findViewById(R.id.network_error_view);
            network_error_view = discoverViewStub.inflate();
            network_error_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry hides the error view and shows the tabs and pager again before the
                    // data has arrived.
                    network_error_view.setVisibility(View.GONE);
                    indicator.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    //点击重新加载数据
                    loadData();
                }
            });
        }else {
            network_error_view.setVisibility(View.VISIBLE);
        }
        indicator.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    @Override
    public void getDiscoverBean(DiscoverBean discoverBean) {
        //绑定数据
        if(discoverBean!=null&&discoverCateCache!=null&&gson!=null){
            discoverCateCache.saveDiscoverCateJson(gson.toJson(discoverBean));
            setDiscoverCateData(discoverBean);
        }
    }

    @Override
    public void onError(String error, String tag) {
        // Any presenter error, whatever its tag, shows the error view and hides the tabs and
        // pager.
        showErrorNetWork();
    }

    @Override
    public void getValue(int totalNum, int curNum) {
        // Shown as plain numbers; for example, curNum 3 and totalNum 20 display "3" and "20".
        tvPositionIndex.setText(curNum+"");
        tvCountTotal.setText(totalNum+"");
    }

    @Override
    public void getStatus(boolean isNeedShowGoTop, boolean isShow) {
        // There are three outcomes: when isShow is false both overlays hide; when isShow and
        // isNeedShowGoTop are both true only back-top shows; otherwise only the progress circle
        // shows.
        if(isShow){
            if(isNeedShowGoTop){
                frameLayoutbackTop.setVisibility(View.VISIBLE);
                frameLayoutProgressCircle.setVisibility(View.GONE);
            }else {
                frameLayoutProgressCircle.setVisibility(View.VISIBLE);
                frameLayoutbackTop.setVisibility(View.GONE);
            }
        } else {
            frameLayoutbackTop.setVisibility(View.GONE);
            frameLayoutProgressCircle.setVisibility(View.GONE);
        }
    }
}
