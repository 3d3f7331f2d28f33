/*
 * Shows search results for a keyword as pages of a pager that are switched by a row of sort tabs.
 * onCreate reads searchType, storeId and keyword from the intent, gives searchType and storeId to
 * the adapter, fills the search box and starts on the composite page. Tapping the search box does
 * not edit it: gaining focus records an event and finishes this activity. The tab row starts
 * hidden, and showTab and hideTab let other code toggle it.
 */
package com.talnelin.mall;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.mall.adapter.SearchGoodsAndStoreAdapter;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.widget.CleanableEditText;
import com.talnelin.mall.widget.StoreListViewPager;

/**
 * 搜索商品和店铺的界面
 */

public class SearchGoodsAndStoreActivity extends BaseAppCompatActivity implements View.OnFocusChangeListener {

    private SearchGoodsAndStoreAdapter adapter;
    private String keyword = "";
    private String searchType = "0";
    private StoreListViewPager searchViewPager;
    private TextView compositeView;
    private TextView proView;
    private TextView priView;
    private CleanableEditText searchEditText;
    private LinearLayout tabLayout;

    private TextView storeView;

    /**
     * Overwritten in onCreate with the intent extra, which may be null.
     */
    String storeId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_goods_store);

        if (!TextUtils.isEmpty(getIntent().getStringExtra("searchType")))
            searchType = getIntent().getStringExtra("searchType");
        proView = (TextView) findViewById(R.id.proView);
        Drawable proDrawable = getResources().getDrawable(R.drawable.selector_cate_arrow);
        // setCompoundDrawables uses the drawable's current bounds, so 30 by 30 pixels is set on
        // each arrow.
        proDrawable.setBounds(0, 0, 30, 30);
        proView.setCompoundDrawables(null, null, proDrawable, null);
        priView = (TextView) findViewById(R.id.priView);
        Drawable priDrawable = getResources().getDrawable(R.drawable.selector_cate_arrow);
        priDrawable.setBounds(0, 0, 30, 30);
        priView.setCompoundDrawables(null, null, priDrawable, null);
        tabLayout = (LinearLayout) findViewById(R.id.tabLayout);
        // The tab row stays hidden until showTab is called.
        tabLayout.setVisibility(View.GONE);
        compositeView = (TextView) findViewById(R.id.compositeView);
        searchEditText = (CleanableEditText) findViewById(R.id.searchEditText);
        searchViewPager = (StoreListViewPager) findViewById(R.id.searchViewPager);
        // Pages change through setCurrentItem calls in cateClick and hideTab.
        searchViewPager.setCanScroll(false);
        storeId = getIntent().getStringExtra("storeId");
        adapter = new SearchGoodsAndStoreAdapter(getSupportFragmentManager(), searchType,storeId);
        searchViewPager.setAdapter(adapter);
        storeView = (TextView) findViewById(R.id.storeView);
        // The store tab is shown for every searchType except "2" and "99".
        if (!"2".equalsIgnoreCase(searchType) && !"99".equalsIgnoreCase(searchType)) {
            storeView.setVisibility(View.VISIBLE);
        } else {
            storeView.setVisibility(View.GONE);
        }

        keyword = getIntent().getStringExtra("keyword");
        String url = getIntent().getStringExtra("page_url");
        getIntent().putExtra("keyword", keyword);
        getIntent().putExtra("page_url", url);
        searchEditText.setText(keyword);
        searchEditText.setOnFocusChangeListener(this);
        //全局复合的选中
        cateClick(compositeView);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focusing the box leaves this screen instead of allowing an edit in place.
        if (hasFocus) {
            IncidentRecordUtils.recordIncidentNew(this, "2", "19.1.1");
            finish();
        }
    }


    /**
     * Expects all tabs to share one parent: it clears selected and activated on every sibling,
     * then selects the clicked tab. Pages map as composite 0, new goods 1, profit 2 or 3, price 4
     * or 5, store 6. Example: tapping profit while page 2 shows opens page 3 and activates the
     * tab. Tapping it again opens page 2. Tapping it from any other page opens page 2.
     */
    public void cateClick(View view) {
        int count = ((ViewGroup) view.getParent()).getChildCount();
        for (int i = 0; i < count; i++) {
            ((ViewGroup) view.getParent()).getChildAt(i).setSelected(false);
            ((ViewGroup) view.getParent()).getChildAt(i).setActivated(false);
        }
        view.setSelected(true);
        // Read before switching, so the profit and price toggles compare against the page that was
        // showing.
        int currentItem = searchViewPager.getCurrentItem();
        switch (view.getId()) {
            case R.id.compositeView:
                //全局复合
                IncidentRecordUtils.recordIncidentNew(this, "2", "997.1.1");
                searchViewPager.setCurrentItem(0, false);
                break;
            case R.id.newGoodsView:
                //新品
                IncidentRecordUtils.recordIncidentNew(this, "2", "997.1.2");
                searchViewPager.setCurrentItem(1, false);
                break;
            case R.id.cate_profit:
                //利润：在两页之间切换
                if (currentItem == 2) {
                    IncidentRecordUtils.recordIncidentNew(this, "2", "997.1.3");
                    searchViewPager.setCurrentItem(3, false);
                    // Set after the loop cleared it, so activated marks the second page of the
                    // pair.
                    view.setActivated(true);
                } else {
                    IncidentRecordUtils.recordIncidentNew(this, "2", "997.1.4");
                    searchViewPager.setCurrentItem(2, false);
                    view.setActivated(false);
                }
                break;
            case R.id.cate_price:
                //价格：在两页之间切换
                if (currentItem == 4) {
                    IncidentRecordUtils.recordIncidentNew(this, "2", "997.1.5");
                    searchViewPager.setCurrentItem(5, false);
                    view.setActivated(true);
                } else {
                    IncidentRecordUtils.recordIncidentNew(this, "2", "997.1.6");
                    searchViewPager.setCurrentItem(4, false);
                    view.setActivated(false);
                }
                break;
            case R.id.storeView:
                //搜索店铺
                IncidentRecordUtils.recordIncidentNew(this, "2", "997.1.7");
                searchViewPager.setCurrentItem(6, false);
                break;
            default:
                break;
        }
    }


    /**
     * 去除搜索tab
     */
    public boolean hideTab() {
        tabLayout.setVisibility(View.GONE);
        // With seven pages it jumps to the store page, index 6, and returns true; otherwise it
        // returns false. The tabs are hidden in both cases.
        if (adapter.getCount() == 7) {
            searchViewPager.setCurrentItem(6,false);

            return true;
        } else {
            return false;
        }
    }

    public void showTab() {
        tabLayout.setVisibility(View.VISIBLE);
    }

    public void backClick(View view) {
        finish();
    }
}
