/*
 * Shows the wallet's withdrawal history in an expandable list. The view is built once in
 * onCreateView and cached. Loading is gated by three flags: isPrepared once the view exists,
 * isVisible from BaseFragment, and mHasLoadedOnce after a successful reply. lazyLoad is reached
 * both from onCreateView and from BaseFragment's visibility callbacks, so whichever call finds all
 * three flags right sends the single request for the first LIMIT records.
 */
package com.talnelin.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.PurseFetchProfitExpandableAdapter;
import com.talnelin.mall.bean.PurseFetchDetailBean;
import com.talnelin.mall.bean.PurseWithdrawBaseBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.constant.ErrorCode;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钱包的“提现记录”页：第一次可见时加载提现流水
 */
public class PurseFetchRecordFragment extends BaseFragment {

    /**
     * Sent as limit with offset 0 only, so no page past the first is ever requested.
     */
    private static final int LIMIT = 10;
    private boolean isPrepared;// 视图已初始化
    private boolean mHasLoadedOnce;// 已加载过，不再请求
    private View fragmentView;
    private LinearLayout layout_no_record;
    private PurseFetchProfitExpandableAdapter fetch_adapter;
    private List<PurseWithdrawBaseBean> fetch_data = new ArrayList<>();

    public static PurseFetchRecordFragment getInstance() {
        return new PurseFetchRecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call. Later calls reuse the same view and adapter, so
        // fetch_data and the flags survive view recreation while the fragment instance lives.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_purse_fetch_record, container, false);
            layout_no_record = (LinearLayout) fragmentView.findViewById(R.id.layout_no_record);
            ExpandableListView lv_fetch_record = (ExpandableListView) fragmentView.findViewById(R.id.lv_fetch_record);
            fetch_adapter = new PurseFetchProfitExpandableAdapter(getActivity(), fetch_data);
            lv_fetch_record.setAdapter(fetch_adapter);
            isPrepared = true;
            // Loads here because a page made visible before it was added is not loaded by the
            // deferred onVisible.
            lazyLoad();
        }
        // A reused view may still sit in its old container, and addView throws
        // IllegalStateException for a child that already has a parent, so the view is detached
        // first.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    protected void lazyLoad() {
        // Example: on the first visible pass with the view built and nothing loaded, the flags are
        // true, true and false, so the request goes out; every later pass returns here.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        getFetchDetail(0, LIMIT);
    }

    /*提现流水*/
    private void getFetchDetail(int offset, int limit) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        GsonRequestHelper requestHelper = new GsonRequestHelper(getActivity());
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_GET_OUTGO, PurseFetchDetailBean.class, params, true, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // The reply can arrive after the fragment is detached, when getActivity() is null;
                // returning here avoids using a null context for the toast.
                if (!(response instanceof PurseFetchDetailBean) || getActivity() == null) {
                    return;
                }
                PurseFetchDetailBean bean = (PurseFetchDetailBean) response;
                if (bean.getRet() == 0) {
                    // Set only on success, so after a failing ret the next time the page becomes
                    // visible, lazyLoad requests again.
                    mHasLoadedOnce = true;
                    if (bean.getData() != null && bean.getData().getLists() != null) {
                        // A null data or list still counts as loaded and leads to the empty-state
                        // view.
                        fetch_data.addAll(bean.getData().getLists());
                    }
                    // The new records are appended to fetch_data, the list handed to the adapter,
                    // and then the adapter is notified.
                    fetch_adapter.notifyDataSetChanged();
                    // The empty state follows the adapter's group count, so it appears when
                    // nothing was appended.
                    layout_no_record.setVisibility(fetch_adapter.getGroupCount() > 0 ? View.GONE : View.VISIBLE);
                } else {
                    // ErrorCode.msg turns ret into the text shown in the toast.
                    ToastUtils.makeText(getActivity(), ErrorCode.msg(bean.getRet())).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }
}
