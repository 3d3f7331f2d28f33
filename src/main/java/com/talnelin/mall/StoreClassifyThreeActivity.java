/*
 * Shows a two-column staggered grid of products for one category, loaded page by page (20 per
 * request) from a POST endpoint and ordered by one of six sort modes picked from a row of tabs.
 * cateClick sets currentType, then either redisplays that mode's cached response or clears the
 * grid and calls getProductList. onSuccess merges each page into the mode's cached bean, copies it
 * into the shared cateList and productList, and derives mOffset and isAllLoaded from it. A scroll
 * listener requests the next page at mOffset once the last item is visible, and the scroll and
 * touch listeners switch between an index/count overlay and a back-to-top frame once position 8 is
 * visible. currentType must be set before any request, as init does through cateClick, because
 * getProductList and the response handlers switch on it.
 */
package com.talnelin.mall;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talnelin.mall.adapter.GridThreeProductAdapter;
import com.talnelin.mall.bean.GridStoreCategrayBaseBean;
import com.talnelin.mall.bean.GridStoreCategrayBean;
import com.talnelin.mall.bean.GridStoreProductBaseBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreClassifyThreeActivity extends BaseAppCompatActivity implements View.OnClickListener{

    private RecyclerView grid_store_three_classify_recyclerview;
    private GridThreeProductAdapter adapter;

    /**
     * Set by getProductList and cleared in both response callbacks; while true, the scroll
     * listener skips further page requests, so only one page is pending at a time.
     */
    private boolean isLoadingMore = false;
    /**
     * True once the active mode's cached list holds at least get_count items; while true, the
     * scroll listener asks for no more pages.
     */
    private boolean isAllLoaded = false;

    /**
     * Products currently shown for the active mode; it is cleared and refilled from the mode's
     * cached bean, not appended to page by page.
     */
    private List<GridStoreProductBaseBean> productList = new ArrayList<>();
    /**
     * Offset for the next page, taken from the size of the active mode's cached list: 40 after two
     * pages of 20, or 0 before a mode's first load.
     */
    private int mOffset = 0;
    private String cateId;
    /**
     * Holds one of the SORT_TYPE_* values; it is null until the first cateClick.
     */
    private String currentType;
    /**
     * Category entries from the latest response for the active mode, passed to the adapter with
     * the products; if this is empty once everything is loaded, the adapter gets a footer.
     */
    private List<GridStoreCategrayBaseBean> cateList = new ArrayList<>();

    private String title;
    /**
     * Total product count reported by the server (get_count), shown in list_count while the
     * overlay is visible.
     */
    private int productCount = 0;

    private TextView list_count;

    private FrameLayout back_top;
    private FrameLayout progress_circle;
    private TextView vis_index;
    /**
     * 1 when the last visible position is 8 or more, else 0; it decides whether the overlay or the
     * back-to-top frame may show.
     */
    private int is_show;
    private LinearLayout cateNewLayout;
    private Button topButton;
    /**
     * Read from the isJD intent extra; when true, every request adds a fixed storeid parameter.
     */
    private boolean isJDGoods;
    /**
     * Must be the manager attached to the RecyclerView, so each place that swaps managers
     * reassigns it; the overlay reads visible positions from it.
     */
    private StaggeredGridLayoutManager staggeredGridLayoutManager ;

    /**
     * Local sort codes; getProductList maps each one to the server's type and sort parameters.
     */
    private static final String SORT_TYPE_NEW_GOODS = "1";
    private static final String SORT_TYPE_PROFIT_UP = "2";
    private static final String SORT_TYPE_PROFIT_DOWN = "3";
    private static final String SORT_TYPE_PRICE_UP = "4";
    private static final String SORT_TYPE_PRICE_DOWN = "5";
    private static final String SORT_TYPE_SALES = "6";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_store_three_classify);

        back_top = (FrameLayout) findViewById(R.id.back_top);
        vis_index = (TextView)findViewById(R.id.vis_index);
        list_count = (TextView)findViewById(R.id.list_count);
        progress_circle = (FrameLayout) findViewById(R.id.progress_circle);
        // init registers listeners that use the overlay views, so those views are looked up first.
        init();
    }

    private void init() {
        // cateId and title stay null when the intent has no extras; cateId is sent unchanged in
        // every request.
        if (getIntent().getExtras() != null) {
            cateId = getIntent().getExtras().getString("cateId");
            title = getIntent().getExtras().getString("title");
        }
        isJDGoods = getIntent().getBooleanExtra("isJD", false);
        cateNewLayout = (LinearLayout) findViewById(R.id.cate_new);
        grid_store_three_classify_recyclerview = (RecyclerView) findViewById(R.id.grid_store_three_classify_recyclerview);
        // Builds the grid and the adapter before the listeners and cateClick run, since both
        // expect adapter and staggeredGridLayoutManager to be set.
        setProductRecycler(grid_store_three_classify_recyclerview, productList);
        grid_store_three_classify_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, final int newState) {
                switch (newState) {
                    // When scrolling stops, the count overlay gives way to the back-to-top frame,
                    // but only past the is_show threshold.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (is_show>0){
                            progress_circle.setVisibility(View.GONE);
                            back_top.setVisibility(View.VISIBLE);
                        }else{
                            progress_circle.setVisibility(View.GONE);
                            back_top.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A staggered layout reports one last visible position per column; the largest of
                // these marks the bottom of the visible range.
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                int[] lastPositions = new int[layoutManager.getSpanCount()];
                layoutManager.findLastVisibleItemPositions(lastPositions);
                int lastVisibleItemPosition = findMax(lastPositions);
                int totalItemCount = layoutManager.getItemCount();
                // Loads the next page only while scrolling down, while more items are expected,
                // and once the last item is visible. For example, with 20 items, position 19
                // triggers getProductList(mOffset), which is 20 after the first page.
                if (dy > 0
                        && !isAllLoaded
                        && lastVisibleItemPosition >= totalItemCount - 1) {
                    synchronized (StoreClassifyThreeActivity.this) {
                        if (!isLoadingMore) {
                            getProductList(mOffset);
                        }
                    }
                }
                // Example: last visible position 8 (the ninth item) sets is_show to 1; position 7
                // sets it to 0.
                if (lastVisibleItemPosition>=8){
                    is_show = 1;
                }else{
                    is_show = 0;
                }
                if (is_show>0){
                    progress_circle.setVisibility(View.VISIBLE);
                    back_top.setVisibility(View.GONE);
                    list_count.setText(productCount + "");
                    int[] pos = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findLastVisibleItemPositions(pos);
                    vis_index.setText(findMax(pos) + "");
                }else{
                    progress_circle.setVisibility(View.GONE);
                    back_top.setVisibility(View.GONE);
                }
            }
        });

        // Mirrors the scroll-state logic on touch. While a finger is down or moving, the count
        // overlay shows; on release, the back-to-top frame shows. Each happens only past the
        // threshold.
        grid_store_three_classify_recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtils.e("ACTION_DOWN", is_show + "");
                        if (is_show > 0) {
                            progress_circle.setVisibility(View.VISIBLE);
                            back_top.setVisibility(View.GONE);
                        } else {
                            progress_circle.setVisibility(View.GONE);
                            back_top.setVisibility(View.GONE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        LogUtils.e("ACTION_UP", is_show + "");
                        if (is_show > 0) {
                            progress_circle.setVisibility(View.GONE);
                            back_top.setVisibility(View.VISIBLE);
                        } else{
                            progress_circle.setVisibility(View.GONE);
                            back_top.setVisibility(View.GONE);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        LogUtils.e("ACTION_MOVE", is_show + "");
                        if (is_show > 0) {
                            progress_circle.setVisibility(View.VISIBLE);
                            back_top.setVisibility(View.GONE);
                            list_count.setText(productCount + "");
                            int[] pos = new int[staggeredGridLayoutManager.getSpanCount()];
                            if (pos[0] == 0 && pos[1] == 0) {
                                vis_index.setText("0");
                            } else {
                                staggeredGridLayoutManager.findLastVisibleItemPositions(pos);
                                vis_index.setText(findMax(pos) + "");
                            }
                        } else{
                            progress_circle.setVisibility(View.GONE);
                            back_top.setVisibility(View.GONE);
                        }
                        break;
                }
                // Returning false leaves the event to the RecyclerView, so scrolling still works.
                return false;
            }
        });
        // Selects the new-goods tab. Because currentType is still null, this sets
        // SORT_TYPE_NEW_GOODS and requests the first page at offset 0.
        cateClick(cateNewLayout);
    }

    /**
     * Returns the largest entry; for example, positions {5, 7} give 7. The array needs at least
     * one entry.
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

    /**
     * Adds spacing: items in the first column (span index 0) get a right margin and every item
     * gets a bottom margin, so the two columns sit margin pixels apart.
     */
    public class MarginDecorator extends RecyclerView.ItemDecoration {
        private StaggeredGridLayoutManager.LayoutParams lp;
        private int margin;

        public MarginDecorator(int margin) {
            this.margin = margin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // The cast holds because children of a StaggeredGridLayoutManager carry these layout
            // params.
            lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (lp.getSpanIndex() == 0) {
                outRect.right = margin;
            }
            outRect.bottom = margin;
        }
    }


    /**
     * One cached response per sort mode. Each is null until the mode's first page arrives; later
     * pages are appended to its list. Switching back to a mode redisplays this cache without a new
     * request.
     */
    private GridStoreCategrayBean newGoodsBean;
    private GridStoreCategrayBean salesGoodsBean;
    private GridStoreCategrayBean profitUpBean;
    private GridStoreCategrayBean profitDownBean;
    private GridStoreCategrayBean priceUpBean;
    private GridStoreCategrayBean priceDownBean;
    /**
     * Sets up a vertical two-column staggered grid with the margin decorator, and an adapter over
     * the activity's category and product lists, which the activity later clears, refills and
     * notifies.
     */
    private void setProductRecycler(RecyclerView recycler_view, List<GridStoreProductBaseBean> procuctList) {
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(staggeredGridLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.addItemDecoration(new MarginDecorator(getResources().getDimensionPixelSize(R.dimen.spacing_item)));
        adapter = new GridThreeProductAdapter(this, cateList, procuctList);
        recycler_view.setAdapter(adapter);
    }

    /**
     * Requests one page of up to 20 products at offset, for cateId and the active sort; the
     * listener below handles the result asynchronously.
     */
    private void getProductList(int offset) {
        // Set before sending so the scroll listener does not start a second request while this one
        // is pending.
        isLoadingMore = true;
        // Restores the grid if an earlier failure hid it.
        hidenErrorView();
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("cateid", cateId);
        params.put("limit", "20");
        params.put("offset", String.valueOf(offset));
        if (isJDGoods) {
            params.put("storeid", "1000");
        }
        // currentType must not be null here, because a switch on a null String throws
        // NullPointerException. Profit and price share a type and differ only in sort: the down
        // modes send sort 1 and the up modes send sort 2.
        switch (currentType) {
            case SORT_TYPE_NEW_GOODS:
                params.put("type", "1");
                break;
            case SORT_TYPE_PROFIT_DOWN:
                params.put("type", "2");
                params.put("sort", "1");
                break;
            case SORT_TYPE_PROFIT_UP:
                params.put("type", "2");
                params.put("sort", "2");
                break;
            case SORT_TYPE_PRICE_UP:
                params.put("type", "3");
                params.put("sort", "2");
                break;
            case SORT_TYPE_PRICE_DOWN:
                params.put("type", "3");
                params.put("sort", "1");
                break;
            case SORT_TYPE_SALES:
                params.put("type", "4");
                break;
        }
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_THREE_PRODUCT_LIST, GridStoreCategrayBean.class, params, true, null);
        // Consuming every key on the request dialog keeps keys such as Back from acting on it
        // while the request runs.
        helper.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {

            @Override
            public void onError(VolleyError error) {
                // The error view appears only if the active mode has no cached items, so a failed
                // later page keeps the items already shown.
                isLoadingMore = false;
                showErrorViewByType();
            }

            @Override
            public void onSuccess(Object data) {
                isLoadingMore = false;
                GridStoreCategrayBean bean = (GridStoreCategrayBean) data;
                // The title is set from the response's cate_name before ret is checked.
                setTitle(bean.getData().cate_name);
                if (bean.getRet() == 0) {
                    GridStoreCategrayBean categrayBean = null;
                    boolean isChangeTab = false;
                    // A mode's first page becomes its cache and sets isChangeTab. Later pages
                    // replace the cached category list and append their products.
                    switch (currentType) {
                        case SORT_TYPE_NEW_GOODS:
                            if (newGoodsBean == null) {
                                newGoodsBean = bean;
                                isChangeTab = true;
                            } else {
                                newGoodsBean.getData().setCate(bean.getData().getCate());
                                newGoodsBean.getData().getList().addAll(bean.getData().getList());
                            }
                            categrayBean = newGoodsBean;
                            break;
                        case SORT_TYPE_PROFIT_UP:
                            if (profitUpBean == null) {
                                profitUpBean = bean;
                                isChangeTab = true;
                            } else {
                                profitUpBean.getData().setCate(bean.getData().getCate());
                                profitUpBean.getData().getList().addAll(bean.getData().getList());
                            }
                            categrayBean = profitUpBean;
                            break;
                        case SORT_TYPE_PROFIT_DOWN:
                            if (profitDownBean == null) {
                                profitDownBean = bean;
                                isChangeTab = true;
                            } else {
                                profitDownBean.getData().setCate(bean.getData().getCate());
                                profitDownBean.getData().getList().addAll(bean.getData().getList());
                            }
                            categrayBean = profitDownBean;
                            break;
                        case SORT_TYPE_PRICE_UP:
                            if (priceUpBean == null) {
                                priceUpBean = bean;
                                isChangeTab = true;
                            } else {
                                priceUpBean.getData().setCate(bean.getData().getCate());
                                priceUpBean.getData().getList().addAll(bean.getData().getList());
                            }
                            categrayBean = priceUpBean;
                            break;
                        case SORT_TYPE_PRICE_DOWN:
                            if (priceDownBean == null) {
                                priceDownBean = bean;
                                isChangeTab = true;
                            } else {
                                priceDownBean.getData().setCate(bean.getData().getCate());
                                priceDownBean.getData().getList().addAll(bean.getData().getList());
                            }
                            categrayBean = priceDownBean;
                            break;
                        case SORT_TYPE_SALES:
                            if (salesGoodsBean == null) {
                                salesGoodsBean = bean;
                                isChangeTab = true;
                            } else {
                                salesGoodsBean.getData().setCate(bean.getData().getCate());
                                salesGoodsBean.getData().getList().addAll(bean.getData().getList());
                            }
                            categrayBean = salesGoodsBean;
                            break;
                    }
                    if (categrayBean != null) {
                        // The next offset is the cached list's size; for example, pages of 20 and
                        // 20 give 40.
                        mOffset = categrayBean.getData().getList().size();
                        // Clears and notifies before refilling, so the adapter sees the empty
                        // state first and then the full cached list.
                        cateList.clear();
                        productList.clear();
                        adapter.notifyDataSetChanged();
                        cateList.addAll(categrayBean.getData().getCate());
                        productList.addAll(categrayBean.getData().getList());
                        productCount = categrayBean.getData().get_count();
                        adapter.notifyDataSetChanged();
                        // On a mode's first page, the adapter and manager are replaced; the field
                        // is reassigned so the listeners read positions from the new manager.
                        if (isChangeTab){
                            adapter = new GridThreeProductAdapter(StoreClassifyThreeActivity.this,cateList,productList);
                            staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
                            grid_store_three_classify_recyclerview.setLayoutManager(staggeredGridLayoutManager);
                            grid_store_three_classify_recyclerview.setAdapter(adapter);
                        }
                        // Loading is complete when the shown items reach the server count. For
                        // example, a count of 35 after pages of 20 and 15 gives 35 >= 35. A footer
                        // is added only when no category entries came back.
                        if (productList.size() >= categrayBean.getData().get_count()) {
                            isAllLoaded = true;
                            if (cateList.size() <= 0) {
                                adapter.setAddFooter();
                            }
                        } else {
                            isAllLoaded = false;
                        }
                    }
                } else {
                    // A non-zero ret goes through the same check as a network error.
                    showErrorViewByType();
                }
            }
        });
    }

    /**
     * Shows the error view only when the active mode has no cached bean or its cached list is
     * empty.
     */
    private void showErrorViewByType() {
        switch (currentType) {
            case SORT_TYPE_NEW_GOODS:
                if (newGoodsBean == null || newGoodsBean.getData().getList().size() <= 0) {
                    showErrorView();
                }
                break;
            case SORT_TYPE_PROFIT_UP:
                if (profitUpBean == null || profitUpBean.getData().getList().size() <= 0) {
                    showErrorView();
                }
                break;
            case SORT_TYPE_PROFIT_DOWN:
                if (profitDownBean == null || profitDownBean.getData().getList().size() <= 0) {
                    showErrorView();
                }
                break;
            case SORT_TYPE_PRICE_DOWN:
                if (priceDownBean == null || priceDownBean.getData().getList().size() <= 0) {
                    showErrorView();
                }
                break;
            case SORT_TYPE_PRICE_UP:
                if (priceUpBean == null || priceUpBean.getData().getList().size() <= 0) {
                    showErrorView();
                }
                break;
            case SORT_TYPE_SALES:
                if (salesGoodsBean == null || salesGoodsBean.getData().getList().size() <= 0) {
                    showErrorView();
                }
                break;
        }
    }

    private View networkErrorView;
    @Override
    public void onClick(View v) {
    }


    /**
     * The error view is looked up and given its retry listener only once. A retry clears the grid
     * and refetches at the current mOffset.
     */
    private void showErrorView() {
        if (networkErrorView == null) {
            networkErrorView = findViewById(R.id.network_error_view);
            networkErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productList.clear();
                    cateList.clear();
                    adapter.notifyDataSetChanged();
                    getProductList(mOffset);
                }
            });
        }
        networkErrorView.setVisibility(View.VISIBLE);
        // The grid is hidden while the error view shows; hidenErrorView reverses both.
        grid_store_three_classify_recyclerview.setVisibility(View.GONE);
    }

    private void hidenErrorView() {

        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
        if (grid_store_three_classify_recyclerview != null) {
            grid_store_three_classify_recyclerview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles tab taps. v must sit in a ViewGroup with the other tabs; the selected and activated
     * states of every sibling are cleared before v is selected.
     */
    public void cateClick(View v) {
        int len_tab = ((ViewGroup) v.getParent()).getChildCount();
        for (int i = 0; i < len_tab; i++) {
            ((ViewGroup) v.getParent()).getChildAt(i).setSelected(false);
            ((ViewGroup) v.getParent()).getChildAt(i).setActivated(false);
        }
        v.setSelected(true);
        switch (v.getId()) {
            case R.id.cate_new:
                // Tapping the new-goods tab while it is already active does nothing. Otherwise,
                // the cached list is shown through a new adapter and manager, or, with no cache,
                // the grid is cleared and page one is requested.
                if (!SORT_TYPE_NEW_GOODS.equalsIgnoreCase(currentType)) {
                    currentType = SORT_TYPE_NEW_GOODS;
                    if (newGoodsBean != null) {
                        mOffset = newGoodsBean.getData().getList().size();
                        cateList.clear();
                        productList.clear();
                        adapter.notifyDataSetChanged();
                        cateList.addAll(newGoodsBean.getData().getCate());
                        productList.addAll(newGoodsBean.getData().getList());
                        adapter = new GridThreeProductAdapter(this, cateList, productList);
                        grid_store_three_classify_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
                        grid_store_three_classify_recyclerview.setAdapter(adapter);
                        staggeredGridLayoutManager = (StaggeredGridLayoutManager) grid_store_three_classify_recyclerview.getLayoutManager();
                        setVisIndex();
                        if (newGoodsBean.getData().getList().size() >= newGoodsBean.getData().get_count()) {
                            isAllLoaded = true;
                        } else {
                            isAllLoaded = false;
                        }
                    } else {
                        mOffset = 0;
                        isAllLoaded = false;
                        productList.clear();
                        cateList.clear();
                        adapter.notifyDataSetChanged();
                        getProductList(mOffset);
                    }
                    IncidentRecordUtils.recordIncidentNew(this, "2", "55.1.1");
                }
                break;
            case R.id.cate_profit:
                // The profit tab toggles. From profit-down it switches to profit-up and marks the
                // tab activated; from any other mode it switches to profit-down and clears
                // activated. Unlike the new-goods and sales tabs, this keeps the existing adapter
                // and layout manager.
                if (SORT_TYPE_PROFIT_DOWN.equalsIgnoreCase(currentType)) {
                    // Reassigned from the attached manager before the data changes, then the
                    // overlay index is refreshed.
                    staggeredGridLayoutManager = (StaggeredGridLayoutManager) grid_store_three_classify_recyclerview.getLayoutManager();
                    setVisIndex();
                    IncidentRecordUtils.recordIncidentNew(this, "2", "55.1.2.1");
                    currentType = SORT_TYPE_PROFIT_UP;
                    v.setActivated(true);
                    if (profitUpBean != null) {
                        mOffset = profitUpBean.getData().getList().size();
                        cateList.clear();
                        productList.clear();
                        adapter.notifyDataSetChanged();
                        cateList.addAll(profitUpBean.getData().getCate());
                        productList.addAll(profitUpBean.getData().getList());
                        if (profitUpBean.getData().getList().size() >= profitUpBean.getData().get_count()) {
                            isAllLoaded = true;
                        } else {
                            isAllLoaded = false;
                        }
                    } else {
                        mOffset = 0;
                        isAllLoaded = false;
                        productList.clear();
                        cateList.clear();
                        adapter.notifyDataSetChanged();
                        getProductList(mOffset);
                    }
                } else {
                    staggeredGridLayoutManager = (StaggeredGridLayoutManager) grid_store_three_classify_recyclerview.getLayoutManager();
                    setVisIndex();
                    IncidentRecordUtils.recordIncidentNew(this, "2", "55.1.2.2");
                    currentType = SORT_TYPE_PROFIT_DOWN;
                    v.setActivated(false);
                    if (profitDownBean != null) {
                        mOffset = profitDownBean.getData().getList().size();
                        cateList.clear();
                        productList.clear();
                        adapter.notifyDataSetChanged();
                        cateList.addAll(profitDownBean.getData().getCate());
                        productList.addAll(profitDownBean.getData().getList());
                        if (profitDownBean.getData().getList().size() >= profitDownBean.getData().get_count()) {
                            isAllLoaded = true;
                        } else {
                            isAllLoaded = false;
                        }
                    } else {
                        mOffset = 0;
                        isAllLoaded = false;
                        productList.clear();
                        cateList.clear();
                        adapter.notifyDataSetChanged();
                        getProductList(mOffset);
                    }
                }
                break;
            case R.id.cate_price:
                // The price tab toggles the other way: from price-up it goes to price-down, and
                // from any other mode to price-up. The tab is marked activated only for price-up.
                if (SORT_TYPE_PRICE_UP.equalsIgnoreCase(currentType)) {
                    staggeredGridLayoutManager = (StaggeredGridLayoutManager) grid_store_three_classify_recyclerview.getLayoutManager();
                    setVisIndex();
                    IncidentRecordUtils.recordIncidentNew(this, "2", "55.1.3.2");
                    currentType = SORT_TYPE_PRICE_DOWN;
                    v.setActivated(false);
                    if (priceDownBean != null) {
                        mOffset = priceDownBean.getData().getList().size();
                        cateList.clear();
                        productList.clear();
                        adapter.notifyDataSetChanged();
                        cateList.addAll(priceDownBean.getData().getCate());
                        productList.addAll(priceDownBean.getData().getList());
                        if (priceDownBean.getData().getList().size() >= priceDownBean.getData().get_count()) {
                            isAllLoaded = true;
                        } else {
                            isAllLoaded = false;
                        }
                    } else {
                        mOffset = 0;
                        isAllLoaded = false;
                        productList.clear();
                        cateList.clear();
                        adapter.notifyDataSetChanged();
                        getProductList(mOffset);
                    }
                } else {
                    staggeredGridLayoutManager = (StaggeredGridLayoutManager) grid_store_three_classify_recyclerview.getLayoutManager();
                    setVisIndex();
                    IncidentRecordUtils.recordIncidentNew(this, "2", "55.1.3.1");
                    currentType = SORT_TYPE_PRICE_UP;
                    v.setActivated(true);
                    if (priceUpBean != null) {
                        mOffset = priceUpBean.getData().getList().size();
                        cateList.clear();
                        productList.clear();
                        adapter.notifyDataSetChanged();
                        cateList.addAll(priceUpBean.getData().getCate());
                        productList.addAll(priceUpBean.getData().getList());
                        // Scrolls to the first item before notifying, so the refilled price-up
                        // list is shown from the top.
                        grid_store_three_classify_recyclerview.scrollToPosition(0);
                        adapter.notifyDataSetChanged();
                        if (priceUpBean.getData().getList().size() >= priceUpBean.getData().get_count()) {
                            isAllLoaded = true;
                        } else {
                            isAllLoaded = false;
                        }
                    } else {
                        mOffset = 0;
                        isAllLoaded = false;
                        productList.clear();
                        cateList.clear();
                        adapter.notifyDataSetChanged();
                        getProductList(mOffset);
                    }
                }
                // Recorded on every price tap, on top of the direction-specific record above.
                IncidentRecordUtils.recordIncidentNew(this, "2", "55.1.3");
                break;
            case R.id.cate_sales:
                // Same pattern as the new-goods tab: nothing changes if sales is already active.
                if (!SORT_TYPE_SALES.equalsIgnoreCase(currentType)) {
                    currentType = SORT_TYPE_SALES;
                    if (salesGoodsBean != null) {
                        mOffset = salesGoodsBean.getData().getList().size();
                        cateList.clear();
                        productList.clear();
                        adapter.notifyDataSetChanged();
                        cateList.addAll(salesGoodsBean.getData().getCate());
                        productList.addAll(salesGoodsBean.getData().getList());
                        adapter = new GridThreeProductAdapter(this, cateList, productList);
                        grid_store_three_classify_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                        grid_store_three_classify_recyclerview.setAdapter(adapter);
                        staggeredGridLayoutManager = (StaggeredGridLayoutManager) grid_store_three_classify_recyclerview.getLayoutManager();
                        setVisIndex();
                        if (salesGoodsBean.getData().getList().size() >= salesGoodsBean.getData().get_count()) {
                            isAllLoaded = true;
                        } else {
                            isAllLoaded = false;
                        }
                    } else {
                        mOffset = 0;
                        isAllLoaded = false;
                        productList.clear();
                        cateList.clear();
                        adapter.notifyDataSetChanged();
                        getProductList(mOffset);
                    }
                }
                break;
        }
    }

    /*
    * 设置top
    * */
    public void topClick(View v){
        // Scrolls both the manager and the view to the first item, and resets is_show so the
        // overlays stay hidden until the scroll threshold is passed again.
        staggeredGridLayoutManager.scrollToPosition(0);
        grid_store_three_classify_recyclerview.scrollToPosition(0);
        is_show = 0;
        progress_circle.setVisibility(View.GONE);
        back_top.setVisibility(View.GONE);
    }
    /*
    * 设置可见下标
    * */
    public void setVisIndex() {
        // One slot per column, which is two for this grid.
        int[] pos = new int[staggeredGridLayoutManager.getSpanCount()];
        if (pos[0] == 0 && pos[1] == 0) {
            vis_index.setText("0");
        } else {
            // Fills in one last visible position per column and shows the largest.
            staggeredGridLayoutManager.findLastVisibleItemPositions(pos);
            vis_index.setText(findMax(pos) + "");
        }
    }
}
