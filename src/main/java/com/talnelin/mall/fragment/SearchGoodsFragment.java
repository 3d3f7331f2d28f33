/*
 * One tab of a product search screen that shows results in a two-column staggered grid. The tab
 * index from the arguments selects the type and sort parameters. Each time the tab becomes visible
 * it compares the hosting activity's keyword with the last one; if they differ it clears the lists
 * and loads a first page of 10. Scrolling near the end requests the next page, using the current
 * list size as the offset. The presenter returns results to getGoodsDataResult, which appends
 * them, decides when paging is finished and switches between the grid, the empty view and the
 * error view, also telling the activity to show or hide its tabs.
 */
package com.talnelin.mall.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnelin.mall.MallApp;
import com.talnelin.mall.R;
import com.talnelin.mall.SearchGoodsAndStoreActivity;
import com.talnelin.mall.adapter.GridThreeProductAdapter;
import com.talnelin.mall.bean.GridStoreCategrayBaseBean;
import com.talnelin.mall.bean.GridStoreCategrayBean;
import com.talnelin.mall.bean.GridStoreProductBaseBean;
import com.talnelin.mall.bean.SearchHotBean;
import com.talnelin.mall.bean.SearchKeyWordBean;
import com.talnelin.mall.bean.SearchStoreNewBean;
import com.talnelin.mall.presenter.SearchActivityP;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.Utils;
import com.talnelin.mall.view.SearchActivityV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchGoodsFragment extends BaseFragment implements SearchActivityV {

    /**
     * Tab index; getProductList maps it to the type and sort parameters.
     */
    private int position;
    private View fragmentView;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private RecyclerView recyclerView;
    private GridThreeProductAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is always cleared and appended in place and
     * followed by notifyDataSetChanged.
     */
    private List<GridStoreProductBaseBean> procuctList = new ArrayList<>();
    /**
     * Filled only from the first successful response while it is still empty.
     */
    private List<GridStoreCategrayBaseBean> cateList = new ArrayList<>();
    private int curPosition;
    /**
     * Starts empty so the first visible pass with a different keyword triggers a load.
     */
    private String keyword = "";
    private String searchType;
    /**
     * isLoadingMore blocks a second page request while one is pending; isAllLoaded stops scroll
     * paging once the server's total is reached.
     */
    private boolean isLoadingMore = false;
    private boolean isAllLoaded = false;
    private SearchActivityP searchActivityP;
    String storeId = "";
    private View networkErrorView;
    private View emptyView;

    public static SearchGoodsFragment newInstance(int position, String searchType, String storeId) {
        SearchGoodsFragment fragment = new SearchGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("storeId", storeId);
        bundle.putString("searchType", searchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The presenter is attached here and detached in onDestroy; results come back through the
     * SearchActivityV methods below.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchActivityP = new SearchActivityP(getActivity());
        searchActivityP.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views and the scroll listener are built once; loading itself starts in onVisible, not
        // here.
        if (fragmentView == null) {
            position = getArguments().getInt("position");
            searchType = getArguments().getString("searchType");
            storeId = getArguments().getString("storeId");
            fragmentView = inflater.inflate(R.layout.search_goods, container, false);
            recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView);
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            adapter = new GridThreeProductAdapter(getActivity(), cateList, procuctList);
            recyclerView.addItemDecoration(new MarginDecorator(DensityUtil.dip2px(getActivity(), 4)));
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //获取瀑布流的最后一个可见Item的下标数，接近末尾时提前加载
                    if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager layoutManager =
                                (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                        //瀑布流需要先定义一个int[] 大小为spanCount，用来接收位置，因为是传入，所以是findLastVisibleItemPositions
                        int[] lastVisiblePositions = new int[layoutManager.getSpanCount()];
                        layoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                        int lastVisibleItem = findMax(lastVisiblePositions);
                        int totalItemCount = layoutManager.getItemCount();
                        // Downward scrolls only, with a five-item prefetch margin. For example,
                        // with 20 items and last visible position 15, 15 >= 20 - 5, so the next
                        // page is requested at offset 20.
                        if (dy > 0 && !isAllLoaded && lastVisibleItem >= totalItemCount - 5) {
                            synchronized (SearchGoodsFragment.this) {
                                if (!isLoadingMore)
                                    getProductList(procuctList.size(), false);
                            }
                        }
                    }
                }
            });
        }
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    /**
     * Returns the largest entry, which is the furthest last-visible position across the spans. The
     * array must hold at least one entry.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        position = getArguments().getInt("position");
        // The keyword comes from the hosting activity's intent, so every tab sees the same one.
        // The case-insensitive comparison means a change in case alone does not reload.
        String pKeyword = getActivity().getIntent().getExtras().getString("keyword");
        if (!keyword.equalsIgnoreCase(pKeyword)) {
            keyword = pKeyword;
            isAllLoaded = false;
            procuctList.clear();
            cateList.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            searchType = getArguments().getString("searchType");
            storeId = getArguments().getString("storeId");
            getProductList(0, true);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Sets isLoadingMore before the request; the result and error callbacks clear it.
     */
    private void getProductList(int offset, boolean isShowDialog) {
        hidenErrorView();
        isLoadingMore = true;
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("keyword", keyword);
        params.put("limit", "10");
        // An empty store id or the literal text "null" is left out of the request.
        if (!TextUtils.isEmpty(storeId) && !"null".equalsIgnoreCase(storeId))
            params.put("storeid", storeId);
        params.put("clientId", Utils.getMobileIMEI(MallApp.getInstance()));
        params.put("offset", String.valueOf(offset));
        // A searchType of "2" overwrites any storeid set above.
        if ("2".equalsIgnoreCase(searchType))
            params.put("storeid", "1000");

        // Positions 0 to 5 each map to a type and optional sort. Any other position sends no type
        // and leaves curPosition as it was.
        switch (position) {
            case 0:
                curPosition = 0;
                params.put("type", "1");
                break;
            case 1:
                curPosition = 1;
                params.put("type", "4");
                break;
            case 2:
                curPosition = 2;
                params.put("type", "2");
                params.put("sort", "1");
                break;
            case 3:
                curPosition = 3;
                params.put("type", "2");
                params.put("sort", "2");
                break;
            case 4:
                curPosition = 4;
                params.put("type", "3");
                params.put("sort", "1");
                break;
            case 5:
                curPosition = 5;
                params.put("type", "3");
                params.put("sort", "2");
                break;
        }
        searchActivityP.getGoodsBean(params, isShowDialog);
    }

    @Override
    public void getSearchHot(SearchHotBean searchHotBean) {

    }

    @Override
    public void getGoodsDataResult(GridStoreCategrayBean categrayBean) {
        // Cleared first so that paging can continue even when this response reports a failure.
        isLoadingMore = false;
        if (categrayBean != null) {
            if (categrayBean.getRet() == 0) {
                if (cateList.size() <= 0 && categrayBean.getData().categories != null) {
                    cateList.addAll(categrayBean.getData().categories);
                }
                procuctList.addAll(categrayBean.getData().getList());
                adapter.notifyDataSetChanged();
                // Paging stops once the list holds the server's count. For example, with count 23,
                // pages at offsets 0, 10 and 20 give 23 items, and 23 >= 23 ends it.
                if (procuctList.size() >= categrayBean.getData().get_count()) {
                    isAllLoaded = true;
                }
                // With no products and no categories, the activity intent is marked isEmpty. This
                // tab shows its own empty view only when the activity's hideTab returns false.
                if (procuctList.size() <= 0 && cateList.size() <= 0) {
                    if (getActivity() instanceof SearchGoodsAndStoreActivity) {
                        getActivity().getIntent().putExtra("isEmpty", true);
                        if (((SearchGoodsAndStoreActivity) getActivity()).hideTab()) {
                        } else {
                            showEmptyView();
                        }
                    }
                } else {
                    // Sent only when something was found, carrying the keyword that produced it.
                    Intent intent1 = new Intent("com.kunrou.mall.SearchActivity.searchResult");
                    intent1.putExtra("search_key", keyword);
                    getActivity().sendBroadcast(intent1);
                    if (getActivity() instanceof SearchGoodsAndStoreActivity) {
                        ((SearchGoodsAndStoreActivity) getActivity()).showTab();
                    }
                }
            } else {
                // A failed response shows the error view only when nothing is on screen yet; pages
                // already shown stay visible.
                if (procuctList.size() <= 0 && cateList.size() <= 0) {
                    showErrorView();
                }
            }
        }
    }

    @Override
    public void getStoresDataResult(SearchStoreNewBean storeNewBean) {

    }

    @Override
    public void getSearchKeyWordResult(SearchKeyWordBean searchKeyWordBean, String key_word) {

    }

    @Override
    public void onError(String error, String error_type) {
        isLoadingMore = false;
        if (procuctList.size() <= 0 && cateList.size() <= 0) {
            showErrorView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchActivityP != null) {
            searchActivityP.detachView();
        }
    }

    /**
     * Gives two-column spacing: each side of the center gutter gets half the margin, and every
     * item gets the full margin below it.
     */
    public class MarginDecorator extends RecyclerView.ItemDecoration {
        private int margin;
        private StaggeredGridLayoutManager.LayoutParams lp;

        public MarginDecorator(int margin) {
            this.margin = margin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

            // Span index 0 is the left column, so its gap goes on the right; the right column's
            // gap goes on its left.
            if (lp.getSpanIndex() == 0) {
                outRect.right = margin / 2;
            } else {
                outRect.left = margin / 2;
            }
            outRect.bottom = margin;
        }
    }

    /**
     * Looked up on first use. Tapping it clears both lists, resets isAllLoaded and reloads the
     * first page with the loading dialog.
     */
    private void showErrorView() {
        if (networkErrorView == null) {
            networkErrorView = fragmentView.findViewById(R.id.network_error_view);
            networkErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    procuctList.clear();
                    cateList.clear();
                    isAllLoaded = false;
                    getProductList(0, true);
                }
            });
        }
        networkErrorView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        if (emptyView == null)
            emptyView = fragmentView.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Called at the start of every request so that the grid is visible again and the error view is
     * hidden while loading.
     */
    private void hidenErrorView() {
        if (networkErrorView != null)
            networkErrorView.setVisibility(View.GONE);
        if (recyclerView != null)
            recyclerView.setVisibility(View.VISIBLE);
    }

}
