/*
 * Shows store search results as a paged list that loads more as the user scrolls. The keyword
 * comes from the host activity's intent: when the fragment becomes visible with a different
 * keyword, the list is cleared and the first page is requested through the presenter. Scrolling
 * down near the end requests the next page, using the current list size as the offset. The
 * presenter's store callback appends each page and stops paging when a page comes back short. A
 * failure while the list is empty swaps the list for a tappable error view that restarts from
 * offset 0.
 */
package com.talnelin.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnelin.mall.R;
import com.talnelin.mall.adapter.StoreFragmentAdapter;
import com.talnelin.mall.bean.GridStoreCategrayBean;
import com.talnelin.mall.bean.SearchHotBean;
import com.talnelin.mall.bean.SearchKeyWordBean;
import com.talnelin.mall.bean.SearchStoreNewBean;
import com.talnelin.mall.presenter.SearchActivityP;
import com.talnelin.mall.view.SearchActivityV;

import java.util.ArrayList;
import java.util.List;

public class SearchStoreFragment extends BaseFragment implements SearchActivityV {

    private View fragmentView;
    private RecyclerView recyclerView;
    private StoreFragmentAdapter adapter;

    private SearchActivityP searchActivityP;
    /**
     * Backing list handed to the adapter. It is mutated in place and then announced with
     * notifyDataSetChanged, so it must never be replaced by a new list.
     */
    private List<SearchStoreNewBean.DataEntity.StoreEntity> storeEntities = new ArrayList<>();
    private View networkErrorView;
    /**
     * Keyword the current list was loaded for; onVisible compares the intent's keyword against it
     * to decide whether to reload.
     */
    private String keyword = "";
    /**
     * Set when a request is sent and cleared by both result callbacks, so the scroll listener does
     * not send a second request for the same page.
     */
    private boolean isLoadingMore = false;
    /**
     * Set once a page returns fewer than limit stores; blocks further scroll-triggered loads until
     * a reload resets it.
     */
    private boolean isAllLoaded = false;
    /**
     * Page size sent with each request and also the threshold for detecting the last page.
     */
    private int limit = 10;

    public static SearchStoreFragment newInstance(int position) {
        SearchStoreFragment fragment = new SearchStoreFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and attached before any view exists, so it is ready when
        // onVisible first calls searchStore.
        searchActivityP = new SearchActivityP(getActivity());
        searchActivityP.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is cached and reused, so the RecyclerView, adapter and scroll listener
        // are set up only once per fragment instance.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.search_store, container, false);

            //初始化recyclerView
            recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new StoreFragmentAdapter(getActivity(), storeEntities);
            recyclerView.setAdapter(adapter);
            //监听RecyclerView滑动事件，实现加载更多
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int count = recyclerView.getLayoutManager().getItemCount();
                    int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                    // Loads when scrolling down within five items of the end. Example: with 10
                    // stores loaded, count is 10, so reaching position 5 triggers a request at
                    // offset 10.
                    if (dy > 0 && !isAllLoaded && lastVisibleItem >= count - 5) {
                        //防止新拿到数据接口前的上拉加载
                        synchronized (SearchStoreFragment.this) {
                            if (!isLoadingMore) {
                                //拿到新一页的数据
                                searchStore(keyword, storeEntities.size());
                            }
                        }
                    }
                }
            });

        }

        // A cached view may still be attached to its previous container, and Android does not let
        // a view with a parent be added again, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        String pKeyword = getActivity().getIntent().getExtras().getString("keyword");
        // The comparison ignores case, so a keyword that differs only in case keeps the existing
        // results.
        if (!keyword.equalsIgnoreCase(pKeyword)) {
            keyword = pKeyword;
            isAllLoaded = false;
            // Clearing and notifying before the request ensures old results are not shown while
            // the new first page loads.
            storeEntities.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            searchStore(keyword, 0);
        }

    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchActivityP != null) {
            searchActivityP.detachView();
        }
    }

    @Override
    public void getSearchHot(SearchHotBean searchHotBean) {

    }

    @Override
    public void getGoodsDataResult(GridStoreCategrayBean gridStoreCategrayBean) {

    }

    @Override
    public void getStoresDataResult(SearchStoreNewBean bean) {
        // Cleared on every result, even a failed one, so scrolling can retry the load.
        isLoadingMore = false;
        if (bean != null) {
            if (bean.getRet() == 0) {
                storeEntities.addAll(bean.getData().getStore());
                adapter.isGoodsEmpty = getActivity().getIntent().getExtras().getBoolean("isEmpty", false);
                // A short page means the server has no more. Example: 7 stores with limit 10 sets
                // isAllLoaded.
                if (bean.getData().getStore().size() < limit) {
                    isAllLoaded = true;
                }
                adapter.notifyDataSetChanged();

            } else {
                // The error view is shown only when nothing is displayed; a failed later page
                // leaves the loaded stores visible.
                if (storeEntities.size() <= 0) {
                    showErrorView();
                }

            }

        }

    }

    @Override
    public void getSearchKeyWordResult(SearchKeyWordBean searchKeyWordBean, String keyWord) {

    }

    @Override
    public void onError(String error, String tag) {
        isLoadingMore = false;
        if (storeEntities.size() <= 0) {
            showErrorView();
        }
    }

    /**
     * 拿到商家列表的新的一页数据
     * @param keyword keyword
     * @param offset offset
     */
    private void searchStore(String keyword, int offset) {
        // Set before the request so that scroll events arriving before the callback are ignored.
        isLoadingMore = true;
        hidenErrorView();
        searchActivityP.getStoreBean(keyword, String.valueOf(offset), String.valueOf(limit), true);
    }

    private void showErrorView() {
        // The error view is looked up and its click handler is attached lazily, only the first
        // time it is needed.
        if (networkErrorView == null) {
            networkErrorView = fragmentView.findViewById(R.id.network_error_view);
            networkErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    storeEntities.clear();
                    isAllLoaded = false;
                    // Tapping the error view restarts from the first page with paging re-enabled.
                    searchStore(keyword, 0);
                }
            });
        }

        networkErrorView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void hidenErrorView() {
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
