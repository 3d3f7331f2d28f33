/*
 * Shows one timeline slot's promotion goods in a two-column grid, loaded by a POST to the slot's
 * search URL with the stored access token. The view is built once and cached, and the first load
 * waits until the view is ready and the fragment is visible; a successful response stops that
 * first load from repeating. Pull-to-refresh, the adapter's refresh callback, a tap on the error
 * view, result code 10086 and a pending isNeedRefresh flag all call getGoodsInfo again. Its
 * callbacks end the refresh spinner and either refill the list or swap in the network error view.
 * The host activity reports app bar offsets, and pull-to-refresh is enabled only at offset 0.
 */
package com.talnelin.mall.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.talnelin.mall.PanicBuyingActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.PanicBuyingFragmentAdapter;
import com.talnelin.mall.bean.PromotionGoodsInfoBean;
import com.talnelin.mall.bean.TimeLineBean;
import com.talnelin.mall.bean.TimeLineDataBean;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.widget.BeautifulRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanicBuyingFragment extends BaseFragment implements GsonRequestHelper.OnResponseListener, PanicBuyingFragmentAdapter.OnRefreshGoodsListener, BeautifulRefreshLayout.BuautifulRefreshListener, PanicBuyingActivity.OnAppBarLayoutOffsetListener {

    private GridLayoutManager gridLayoutManager;
    private PanicBuyingFragmentAdapter panicBuyingFragmentAdapter;
    private RecyclerView recyclerView;
    private TimeLineBean timeLineBean;
    private BeautifulRefreshLayout swipeRefreshLayout;
    private int fragmentPage;
    private View fragmentView;
    /**
     * Set on any response with ret 0, even one with no items, and from then on lazyLoad does
     * nothing.
     */
    private boolean mHasLoadedOnce;
    /**
     * Becomes true at the end of view setup, so lazyLoad cannot fire before the adapter, grid and
     * refresh layout exist.
     */
    private boolean isPrepared;
    private View errorNetworkdView;
    private String searchUrl;
    /**
     * onSuccess clears and refills this same list object, then notifies the adapter it was passed
     * to, so the reference is never replaced.
     */
    private List<PromotionGoodsInfoBean.PromotionItem> promotionItems = new ArrayList<>();
    /**
     * Set from outside through setIsNeedRefresh and used once: onVisible reloads and clears it.
     */
    private boolean isNeedRefresh = false;

    /**
     * The arguments travel in a Bundle so a recreated fragment can read them back in onCreateView.
     */
    public static PanicBuyingFragment getInstance(TimeLineBean timeLineBean, TimeLineDataBean timeLineDataBean, int fragmentPage) {
        PanicBuyingFragment sf = new PanicBuyingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("timeLineBean", timeLineBean);
        bundle.putSerializable("timeLineDataBean", timeLineDataBean);
        bundle.putInt("fragmentPage", fragmentPage);
        sf.setArguments(bundle);
        return sf;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs once per fragment instance; later calls return the cached view after
        // detaching it from its old parent.
        if (fragmentView == null) {
            if (getArguments() != null) {
                timeLineBean = (TimeLineBean) getArguments().getSerializable("timeLineBean");
                searchUrl = timeLineBean.getSearch_url();
                fragmentPage = getArguments().getInt("fragmentPage");
            }
            fragmentView = inflater.inflate(R.layout.panic_buying_fragment, container, false);
            recyclerView = (RecyclerView) fragmentView.findViewById(R.id.panic_buying_recycler_view);

            panicBuyingFragmentAdapter = new PanicBuyingFragmentAdapter(getActivity(), this,promotionItems, timeLineBean);
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            // A footer row takes all 2 spans, so it fills the full width, while each goods item
            // takes 1 span, giving two per row.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return panicBuyingFragmentAdapter.isFooter(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            // includeEdge is false, so spacing appears only between cells and not along the outer
            // edges.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(gridLayoutManager.getSpanCount(),
                    getResources().getDimensionPixelSize(R.dimen.spacing_item), false));
            recyclerView.setAdapter(panicBuyingFragmentAdapter);
            panicBuyingFragmentAdapter.setOnRefreshGoodsListener(this);
            swipeRefreshLayout = (BeautifulRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh);
            swipeRefreshLayout.setBuautifulRefreshListener(this);
            isPrepared = true;
            // 把本身当做AppBarLayout高度变化监听器传到 PanicActivity 中去。在其中添加该监听器
            ((PanicBuyingActivity) getActivity()).addAppBarOffsetListener(this);
            lazyLoad();
        }
        //缓存的rootView需要判断是否已经被加过parent
        //如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    /**
     * 懒加载
     */
    @Override
    protected void lazyLoad() {
        // Loads only when the view is built, the inherited isVisible flag is set, and no
        // successful load has happened yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        getGoodsInfo(searchUrl, true);
    }

    /**
     * A null URL makes this a no-op. The show flag goes to the request helper: pull-to-refresh
     * passes false, and every other caller passes true.
     */
    private void getGoodsInfo(String url, boolean show) {
        if (url != null) {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", SPHelper.getAccess_token());
            GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
            gsonRequestHelper.sendPOSTRequest(url, PromotionGoodsInfoBean.class, params, show, null);
            gsonRequestHelper.setOnResponseListener(this);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The adapter is null until onCreateView has run, so an early onVisible only checks the
        // refresh flag.
        if (panicBuyingFragmentAdapter != null)
            panicBuyingFragmentAdapter.notifyDataSetChanged();
        if (isNeedRefresh) {
            getGoodsInfo(searchUrl, true);
            // Cleared right after sending, so one set flag causes exactly one reload.
            isNeedRefresh = false;
        }
    }

    @Override
    public void onError(VolleyError error) {
        swipeRefreshLayout.finishRefreshing();
        showErrorNetworkd();
    }

    @Override
    public void onSuccess(Object response) {
        // The spinner is stopped first, whatever the response holds.
        swipeRefreshLayout.finishRefreshing();
        if (response != null && response instanceof PromotionGoodsInfoBean) {
            PromotionGoodsInfoBean promotionGoodsInfoBean = (PromotionGoodsInfoBean) response;
            if (promotionGoodsInfoBean.getRet() == 0) {
                mHasLoadedOnce = true;
                // An empty item list leaves the goods already shown in place.
                if (promotionGoodsInfoBean.getData().getItems().size() > 0) {
                    promotionItems.clear();
                    promotionItems.addAll(promotionGoodsInfoBean.getData().getItems());
                    panicBuyingFragmentAdapter.notifyDataSetChanged();
                }
            } else {
                // A nonzero ret shows the server's message and replaces the list with the error
                // view.
                ToastUtils.makeText(getActivity(), promotionGoodsInfoBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                showErrorNetworkd();
            }
        }
    }

    public PanicBuyingFragmentAdapter getPanicBuyingFragmentAdapter() {
        return panicBuyingFragmentAdapter;
    }

    public void setPanicBuyingFragmentAdapter(PanicBuyingFragmentAdapter panicBuyingFragmentAdapter) {
        this.panicBuyingFragmentAdapter = panicBuyingFragmentAdapter;
    }

    public TimeLineBean getTimeLineBean() {
        return timeLineBean;
    }

    public void setTimeLineBean(TimeLineBean timeLineBean) {
        this.timeLineBean = timeLineBean;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh() {
        getGoodsInfo(searchUrl, true);
    }

    @Override
    public void onRefresh(BeautifulRefreshLayout refreshLayout) {
        getGoodsInfo(searchUrl, false);
    }

    @Override
    public void onStartPull() {

    }

    @Override
    public void onEndPull() {

    }

    public int getFragmentPage() {
        return fragmentPage;
    }

    public void setFragmentPage(int fragmentPage) {
        this.fragmentPage = fragmentPage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 10086 triggers a reload; requestCode is not checked.
        if (resultCode == 10086) {
            getGoodsInfo(searchUrl, true);
        }
    }

    @Override
    public void offsetChanged(AppBarLayout appBarLayout, int i) {
        // Offset 0 enables pull-to-refresh; any other offset, such as -120 while the bar is partly
        // collapsed, disables it so the pull gesture is not started mid-scroll.
        if (i == 0) {
            swipeRefreshLayout.setRefreshEnable(true);
        } else {
            swipeRefreshLayout.setRefreshEnable(false);
        }
    }

    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    public void setIsNeedRefresh(boolean isNeedRefresh) {
        this.isNeedRefresh = isNeedRefresh;
    }

    /**
     * A ViewStub can be inflated only once, so the first call inflates it and attaches the retry
     * handler, and later calls just make it visible again.
     */
    private void showErrorNetworkd() {
        if (errorNetworkdView == null) {
            ViewStub errorViewStub = (ViewStub) fragmentView.findViewById(R.id.network_view_stub);
            errorNetworkdView = errorViewStub.inflate();
            errorNetworkdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry brings the list back and hides the error view before reloading; a new
                    // failure calls this method again and shows the error view once more.
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    errorNetworkdView.setVisibility(View.GONE);
                    getGoodsInfo(searchUrl, true);
                }
            });
        } else {
            errorNetworkdView.setVisibility(View.VISIBLE);
        }
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * Splits the spacing between columns using integer math. With spanCount 2, spacing 10 and
     * includeEdge false, column 0 gets left 0 and right 5, and column 1 gets left 5 and right 0,
     * so the gap between them is 10 and the outer edges get 0.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column comes only from the adapter position, with one item per span assumed.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With includeEdge and the same 2 and 10, column 0 gets left 10 and right 5, and
                // column 1 gets left 5 and right 10, so the edges match the inner gap.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Only rows after the first get top spacing, so the first row sits flush with the
                // top.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
