/*
 * Shows the category list in a vertical RecyclerView and fills it from a single POST request.
 * onCreateView inflates and sets up the view only once, caches it in fragmentView and starts
 * loading through lazyLoad, which calls getClassifyList; later calls return the cached view after
 * detaching it from its old parent. On success the returned categories are appended to storeList,
 * the same list the adapter was built with, and the adapter is refreshed. A failed request or a
 * nonzero ret shows an error view from a ViewStub; tapping that view hides it and sends the
 * request again.
 */
package com.talnelin.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.android.volley.VolleyError;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.GridStoreAdapter;
import com.talnelin.mall.bean.GridStoreBean;
import com.talnelin.mall.bean.GridStoreFirstBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.widget.ItemDecorationDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类别界面Fragment
 */

public class StoreGridFragment extends BaseFragment {

    /**
     * The adapter is built with this same list object, so rows appear by appending here and then
     * notifying the adapter.
     */
    private List<GridStoreBean> storeList = new ArrayList<>();
    private RecyclerView grid_store_recyclerview;
    private GridStoreAdapter adapter;
    /**
     * Null until the first failure inflates the network_error stub; after that the same view is
     * only shown or hidden.
     */
    private View errorNetworkdView;

    @Override
    public String getPageUrl() {
        return "http://m.shop.example/category";
    }

    /**
     * Cached root view, so a recreated fragment view reuses the inflated layout and the rows
     * already loaded instead of inflating and requesting again.
     */
    private View fragmentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup and the first load run only when no cached view exists yet.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.grid_store, container, false);
            grid_store_recyclerview = (RecyclerView) fragmentView.findViewById(R.id.grid_store_recyclerview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            grid_store_recyclerview.setLayoutManager(linearLayoutManager);
            grid_store_recyclerview.setItemAnimator(new DefaultItemAnimator());
            grid_store_recyclerview.addItemDecoration(new ItemDecorationDivider(getActivity(), R.drawable.recycler_view_divide, 0));
            adapter = new GridStoreAdapter(getActivity(), storeList);
            grid_store_recyclerview.setAdapter(adapter);
            // The bottom padding is 76 scaled through AdapterUtils.getImageHeight by the saved
            // width scale rate; left and right padding become 0 and top padding is kept.
            int dimen = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 76);
            //为recyclerview添加手动padding
            grid_store_recyclerview.setPadding(0, grid_store_recyclerview.getPaddingTop(),
                    0, dimen);
            lazyLoad();
        }
        // A cached view can still be attached to the container from an earlier call, and Android
        // refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }

        return fragmentView;
    }

    private void setGridStoreRecyclerView(RecyclerView recycler_view, List<GridStoreBean> gridStoreBeanList) {
        recycler_view.setHasFixedSize(true);
    }

    @Override
    protected void lazyLoad() {
        getClassifyList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page event every time the fragment resumes, not only on first display.
        IncidentRecordUtils.recordIncidentNew(getActivity(), "4", "12");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts the saved access token to the category endpoint and expects the body parsed as a
     * GridStoreFirstBean.
     */
    private void getClassifyList() {
        String url = ApiDefine.KRAPI_CLASSIFY_LIST;
        Map<String, String> params = new HashMap<>();
        String access_token = SPHelper.getAccess_token();
        params.put("access_token", access_token);
        GsonRequestHelper mRequestHelper = new GsonRequestHelper(getActivity());
        mRequestHelper.sendPOSTRequest(url, GridStoreFirstBean.class, params, true, null);
        mRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {

            @Override
            public void onError(VolleyError error) {
                showErrorNetworkd();
            }

            @Override
            public void onSuccess(Object obj) {
                GridStoreFirstBean gridStoreFirstBean = (GridStoreFirstBean) obj;
                // Only ret 0 counts as success; any other value gets the same error view as a
                // network failure.
                if (gridStoreFirstBean.getRet() == 0) {
                    // New categories are appended after any rows already in the list, and
                    // notifyDataSetChanged redraws the whole list with them.
                    storeList.addAll(gridStoreFirstBean.getData().getCategory());
                    adapter.notifyDataSetChanged();
                } else {
                    showErrorNetworkd();
                }
            }
        });
    }

    private void showErrorNetworkd() {
        // A ViewStub can only be inflated once, so the first failure inflates it and wires the
        // retry click, while later failures just make that view visible again.
        if (errorNetworkdView == null) {
            ViewStub errorViewStub = (ViewStub) fragmentView.findViewById(R.id.network_error);
            errorNetworkdView = errorViewStub.inflate();
            errorNetworkdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hidden before retrying, so a success leaves it gone and another failure
                    // shows it again through the else branch.
                    errorNetworkdView.setVisibility(View.GONE);
                    getClassifyList();
                }
            });
        } else {
            errorNetworkdView.setVisibility(View.VISIBLE);
        }

    }
}
