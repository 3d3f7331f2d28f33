/*
 * Searches goods by the intent's keyword and shows the results in a three-column grid with
 * pull-to-refresh and load-more. Paging works by raising the request limit: each load-more adds 10
 * to count and fetches the whole list again from the start. goodsListAddData then appends only the
 * items past the current list length. The field size holds the list length from before a
 * load-more; if a reply leaves that length unchanged, isHasLoadAll is set and no further loads are
 * requested. Tapping an item opens its goods URL, tagged with an spm position, in
 * UrlWebViewActivity.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.android.volley.VolleyError;
import com.talnelin.mall.adapter.SearchProductAdapter;
import com.talnelin.mall.bean.SearchBean;
import com.talnelin.mall.bean.SearchGoodsBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.listener.OnRecyclerViewItemClickListener;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.widget.ItemDecorationDivider;
import com.talnelin.mall.widget.SwipeRefreshLoadLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品搜索列表界面
 */
public class ProductListActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener{

    private RecyclerView product_recyclerview;
    private SearchProductAdapter adapter;
    private List<SearchGoodsBean> goodsList = new ArrayList<>();
    private SwipeRefreshLoadLayout swipeRefreshLayout;
    /**
     * List length captured just before each load-more; onSuccess compares it with the new length
     * to detect the end of the results.
     */
    private int size = 0;
    /**
     * Once true, loadMore sends no more requests; nothing in this class resets it.
     */
    private boolean isHasLoadAll = false;
    /**
     * Current request limit, starting at 10 and growing by 10 per load-more.
     */
    private int count = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_product_list);
        setTitle(getResources().getString(R.string.title_search_product));
        product_recyclerview = (RecyclerView) findViewById(R.id.product_recyclerview);
        swipeRefreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.recycler_swipe);
        setProductRecyclerView(product_recyclerview, goodsList);
        // Assumes the intent carries extras with a "keyword" value.
        final String keyword = getIntent().getExtras().getString("keyword");
        search(keyword, String.valueOf(count), true);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh repeats the request with the current limit and no progress dialog; items
                // already shown are skipped on append, so a reply of the same length adds nothing.
                search(keyword, String.valueOf(count), false);
            }
        });

        swipeRefreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                // Example: 10 items are shown, so size becomes 10 and the limit 20. A reply with
                // 20 goods appends items 10 to 19; a reply with only 10 appends nothing and marks
                // the list complete.
                if(!isHasLoadAll){
                    size = goodsList.size();
                    count = count + 10;
                    search(keyword,String.valueOf(count),true);
                }
            }
        });
        IncidentRecordUtils.recordIncidentNew(this,"1","20");
    }


    /**
     * 获取商品搜索列表
     */
    private void search(String keyword,String count,boolean isPProgressShow) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("keyword", keyword);
        params.put("query","goods");
        // The limit is the total number of goods wanted, not a page size, so every request starts
        // from the first result.
        params.put("limit",count);
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_SEARCH, SearchBean.class, params, isPProgressShow,null);
        helper.setOnResponseListener(this);
    }

    private void setProductRecyclerView(RecyclerView recycler_view, final List<SearchGoodsBean> goodsList) {
        recycler_view.setHasFixedSize(true);
        // Fixed at three columns.
        int columnNum = 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, columnNum);
        recycler_view.setLayoutManager(gridLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.addItemDecoration(new ItemDecorationDivider(this, R.drawable.recycler_view_divide, 0));
        adapter = new SearchProductAdapter(this, goodsList);
        recycler_view.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(int position) {
                // The event id and the URL's spm tag both use the 1-based position, so the first
                // item is "20.1.1".
                IncidentRecordUtils.recordIncidentNew(ProductListActivity.this,"2","20.1."+(position+1));
                Intent intent = new Intent(ProductListActivity.this, UrlWebViewActivity.class);
                // The query string is appended directly, so the goods URL is expected to have no
                // query of its own.
                intent.putExtra("url",goodsList.get(position).getGoods_url() + "?spm=20.1."+(position+1));
                intent.putExtra("isFirstLoad",true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onError(VolleyError volleyError) {
        // Both the load-more and refresh indicators are stopped, because an error can follow
        // either kind of request.
        swipeRefreshLayout.setLoadMore(false);
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.makeText(this, getString(R.string.account_net_error)).show();
    }

    @Override
    public void onSuccess(Object o) {
        // The instanceof test already rejects null; replies with a non-zero ret are ignored and
        // leave the indicators as they are.
        if(o != null && o instanceof SearchBean){
            SearchBean searchBean = (SearchBean)o;
            if(searchBean.getRet()==0){

                goodsListAddData(((SearchBean) o).getData().getGoods());
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setLoadMore(false);
                swipeRefreshLayout.setRefreshing(false);
                // An unchanged length means the server had no goods beyond those already shown.
                if(size == goodsList.size()){
                    ToastUtils.makeText(this,getResources().getString(R.string.title_load_finished)).show();
                    isHasLoadAll = true;
                }
            }
        }
    }

    private void goodsListAddData(List<SearchGoodsBean> goodsNewList){
        List<SearchGoodsBean> needGoodsList = new ArrayList<>();
        // This local variable shadows the size field; here it is the current list length.
        int size = goodsList.size();
        int newSize = goodsNewList.size();
        // When the reply is no longer than the current list, the loop never runs and nothing is
        // added.
        for(int i = size; i < newSize; i++){
            needGoodsList.add(goodsNewList.get(i));
        }
        Log.e("size 5:",String.valueOf(needGoodsList.size()));
        goodsList.addAll(needGoodsList);
    }
}
