/*
 * Hosts two category pages in a pager and switches between page 0 and page 1 only through its two
 * tab views, keeping the tab selection and the search hint in step. Tapping the search bar opens
 * SearchActivity with a searchType taken from the current page. On resume, an "isJD" extra on the
 * host activity's intent moves to the second tab once and is then cleared. Incident records are
 * logged on the first build, on each resume and on each tab tap.
 */
package com.talnelin.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.SearchActivity;
import com.talnelin.mall.adapter.CateFragmentAdapter;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.widget.StoreListViewPager;


public class ClassificationFragment extends BaseFragment implements View.OnClickListener{
    private View fragmentView;
    private TextView allGoodsView;
    private TextView jdGoodsView;
    private StoreListViewPager goodsViewPager;
    private CateFragmentAdapter adapter;
    private TextView searchView;
    private LinearLayout searchLayout;

    @Override
    public String getPageUrl() {
        return "http://m.mall.example/category";
    }

    public static ClassificationFragment newInstance() {
        ClassificationFragment classificationFragment = new ClassificationFragment();
        return classificationFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its pager adapter are built only once; later calls hand back the same view.
        if (fragmentView == null) {
            // Logs the same incident as the all-goods tab, because that tab is the one selected at
            // start.
            IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "999");
            fragmentView = inflater.inflate(R.layout.classification_fragment, container, false);
            goodsViewPager = (StoreListViewPager) fragmentView.findViewById(R.id.goodsViewPager);
            goodsViewPager.setCanScroll(false);
            adapter = new CateFragmentAdapter(getFragmentManager());
            goodsViewPager.setAdapter(adapter);
            searchLayout = (LinearLayout) fragmentView.findViewById(R.id.searchLayout);
            searchLayout.setOnClickListener(this);
            searchView = (TextView) fragmentView.findViewById(R.id.searchView);
            allGoodsView = (TextView) fragmentView.findViewById(R.id.allGoodsView);
            allGoodsView.setOnClickListener(this);
            jdGoodsView = (TextView) fragmentView.findViewById(R.id.jdGoodsView);
            jdGoodsView.setOnClickListener(this);
            // Marks the first tab as selected to match pager page 0, the default page.
            allGoodsView.setSelected(true);
        }
        // Detaches the reused view from its previous container so that it can be added again
        // without the container throwing.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        IncidentRecordUtils.recordIncidentNew(getActivity(), "4", "12");
        // The extra is reset on the activity's intent after switching, so later resumes keep
        // whichever tab the user picked.
        if (getActivity().getIntent().getBooleanExtra("isJD",false)){
            onClick(jdGoodsView);
            getActivity().getIntent().putExtra("isJD",false);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.allGoodsView:
                allGoodsView.setSelected(true);
                jdGoodsView.setSelected(false);
                // Passing false switches pages without the smooth-scroll animation.
                goodsViewPager.setCurrentItem(0,false);
                searchView.setText(R.string.str_search_all_goods);
                IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "999");
                break;
            case R.id.jdGoodsView:
                allGoodsView.setSelected(false);
                jdGoodsView.setSelected(true);
                goodsViewPager.setCurrentItem(1,false);
                searchView.setText(R.string.str_search_jd_goods);
                IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "1000");
                break;
            case R.id.searchLayout:
                Intent intent = new Intent(getActivity(),SearchActivity.class);
                // Pages 0 and 1 map to searchType "1" and "2".
                intent.putExtra("searchType",String.valueOf(goodsViewPager.getCurrentItem()+1));
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
