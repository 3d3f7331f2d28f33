/*
 * Shows a category list beside a pager of per-category detail pages for the tab index passed as
 * position. lazyLoad starts loading only once the view exists, the fragment is visible and nothing
 * has loaded yet. getCate asks CateDetailFragmentP for data when the network is connected and
 * otherwise reads the cached JSON. Data from the presenter is cached and then shown through
 * setCate, which fills the list and builds the pager adapter. Failures show a network error view
 * only while no data has been shown, and a click on that view retries getCate.
 */
package com.talnelin.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.CateAdapter;
import com.talnelin.mall.adapter.ClassificationDetailAdapter;
import com.talnelin.mall.bean.CategoryInfoBean;
import com.talnelin.mall.bean.CategoryInfoNewBean;
import com.talnelin.mall.bean.CategoryNewBean;
import com.talnelin.mall.cache.ClassficationAllCache;
import com.talnelin.mall.cache.ClassficationJDCache;
import com.talnelin.mall.presenter.CateDetailFragmentP;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.CheckNetWorkUtils;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.CateDetailFragmentV;
import com.talnelin.mall.widget.StoreListViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品二级分类
 */
public class CateDetailFragment extends BaseFragment implements CateAdapter.CateItemClickListener, CateDetailFragmentV {
    private View fragmentView;
    private RecyclerView recyclerView;
    private CateAdapter cateAdapter;
    private ClassificationDetailAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout contentLayout;
    private StoreListViewPager goodsViewPager;
    private List<CategoryInfoBean> categoryInfoBeanList = new ArrayList<>();
    private View errorNetworkdView;
    /**
     * True once onCreateView has built the views; it is one of the three conditions that lazyLoad
     * checks.
     */
    private boolean isReady;
    /**
     * Set only by a successful setCate, so lazyLoad stops fetching after the first good response.
     */
    private boolean isLoaded;
    private CateDetailFragmentP cateDetailFragmentP;
    private int position;
    private Gson gson;
    /**
     * Referrer sent with item-click incidents; onCreateView sets it from position.
     */
    private String refererUrl = "http://m.mall.example/category";

    private ClassficationAllCache classficationAllCache;
    private ClassficationJDCache classficationjdCache;
    /**
     * True after any successful display; while it is true, errors leave the shown content in place
     * instead of showing the error view.
     */
    private boolean isShow = false;

    @Override
    public String getPageUrl() {
        return "http://m.mall.example/category";
    }

    public static CateDetailFragment newInstance(int position) {
        CateDetailFragment classificationFragment = new CateDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        classificationFragment.setArguments(bundle);
        return classificationFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.cate_detail_fragment, container, false);
            contentLayout = (LinearLayout) fragmentView.findViewById(R.id.contentLayout);
            recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            cateAdapter = new CateAdapter(getActivity(), categoryInfoBeanList);
            recyclerView.setAdapter(cateAdapter);
            int bottomPadding = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 76);
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), bottomPadding);
            cateAdapter.setCateItemClickListener(this);
            goodsViewPager = (StoreListViewPager) fragmentView.findViewById(R.id.goodsViewPager);
            goodsViewPager.setCanScroll(false);
            // Position 1 uses the category_jd referrer and classficationjdCache; any other value
            // uses classficationAllCache, so only one of the two caches is created.
            position = getArguments().getInt("position");
            gson = new GsonBuilder().create();
            if (position == 1) {
                refererUrl = "http://m.mall.example/category_jd";
                classficationjdCache = new ClassficationJDCache(getActivity());
            } else {
                refererUrl = "http://m.mall.example/category";
                classficationAllCache = new ClassficationAllCache(getActivity());
            }
            isReady = true;
            // Runs the load now in case the fragment is already visible; calls made before this
            // point did nothing because isReady was false.
            lazyLoad();
        }
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    protected void lazyLoad() {
        if (isReady && isVisible && !isLoaded) {
            // A new presenter is attached on each call that passes the checks, and its results
            // come back through the CateDetailFragmentV methods below.
            cateDetailFragmentP = new CateDetailFragmentP(getActivity());
            cateDetailFragmentP.attachView(this);
            getCate(position);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the fragment becomes visible with items loaded, the adapter is asked to select
        // the first item.
        if (cateAdapter != null && cateAdapter.getItemCount() > 0) {
            cateAdapter.selectItem(0);
        }
    }

    /**
     * 获取分类
     */
    private void getCate(int type) {
        // Offline, type 0 reads the all-categories cache and any other type reads
        // classficationjdCache; if that cache was not created, nothing is shown.
        if (CheckNetWorkUtils.isNetworkConnected(getActivity())) {
            cateDetailFragmentP.getCate(type, true);
        } else {
            if (type == 0) {
                if (classficationAllCache != null) {
                    showCateCache(classficationAllCache.getClassficationAllJson());
                }
            } else {
                if (classficationjdCache != null) {
                    showCateCache(classficationjdCache.getClassficationJDJson());
                }
            }
        }
    }


    private void showCateCache(String json) {
        if (gson != null) {
            // When parsing yields no bean, the error view is shown unless data was shown before.
            CategoryNewBean categoryNewBean = gson.fromJson(json, CategoryNewBean.class);
            if (categoryNewBean != null) {
                setCate(categoryNewBean);
            } else {
                if (!isShow) {
                    showErrorNetwork();
                }
            }
        }
    }


    private void setCate(CategoryNewBean bean) {
        // ret 0 is treated as success; any other value is handled like a failed load.
        if (bean.ret == 0) {
            isShow = true;
            isLoaded = true;
            if (bean.data != null) {
                categoryInfoBeanList.clear();
                categoryInfoBeanList.addAll(bean.data.category);
                if (categoryInfoBeanList.size() > 0) {
                    // Marks the first category as checked so the list highlight matches pager page
                    // 0.
                    categoryInfoBeanList.get(0).isChecked = true;
                }
                cateAdapter.notifyDataSetChanged();
                // A new pager adapter is built on each successful load. It uses the child fragment
                // manager, so the detail pages belong to this fragment.
                adapter = new ClassificationDetailAdapter(getChildFragmentManager(), categoryInfoBeanList, position);
                goodsViewPager.setAdapter(adapter);
            }
        } else {
            if (!isShow) {
                showErrorNetwork();
            }
        }
    }

    @Override
    public void onCateItemClick(View view) {
        // The clicked view's Integer tag is used as the index into both the list and the pager.
        int pos = (Integer) view.getTag();
        // The click incident is recorded even when the clicked category is already showing.
        IncidentRecordUtils.PositionIncident(getActivity(), "2", refererUrl, categoryInfoBeanList.get(pos).url);
        if (goodsViewPager.getCurrentItem() != pos) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
            goodsViewPager.setCurrentItem(pos, false);
        }
    }

    /**
     * 网络有问题
     */
    private void showErrorNetwork() {
        // A ViewStub can be inflated only once, so the first call inflates the view and wires the
        // retry click, and later calls only make it visible.
        if (errorNetworkdView == null) {
            ViewStub errorView = (ViewStub) fragmentView.findViewById(R.id.network_error_view);
            errorNetworkdView = errorView.inflate();
            errorNetworkdView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    errorNetworkdView.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    getCate(position);
                }
            });
        } else {
            errorNetworkdView.setVisibility(View.VISIBLE);
        }
        // Hides the content in both branches so that only the error view shows.
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (cateDetailFragmentP != null) {
            // Detaches the view attached in lazyLoad; the presenter is null if lazyLoad never
            // passed its checks.
            cateDetailFragmentP.detachView();
        }
    }

    @Override
    public void getCateData(CategoryNewBean categoryNewBean, int type) {
        if (gson != null) {
            if (categoryNewBean != null) {
                // The bean is serialised back to JSON and stored whatever its ret value, then
                // passed to setCate, which decides between showing the data and showing the error
                // view.
                String json = gson.toJson(categoryNewBean);
                if (type == 0) {
                    if (classficationAllCache != null) {
                        classficationAllCache.saveClassficationAllJson(json);
                    }
                } else {
                    if (classficationjdCache != null) {
                        classficationjdCache.saveClassficationJDJson(json);
                    }
                }
                setCate(categoryNewBean);
            }
        }
    }

    @Override
    public void getCateInfoNewData(CategoryInfoNewBean categoryInfoNewBean, int type) {

    }

    @Override
    public void onError(String error, String tag) {
        // A failed request after data has been shown leaves that data on screen.
        if (!isShow) {
            showErrorNetwork();
        }
    }
}
