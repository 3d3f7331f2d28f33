/*
 * Shows the plan-profit list, fetched by a POST request, in a ListView whose view is built once
 * and cached across onCreateView calls. lazyLoad sends the request once the view exists and the
 * fragment is visible, and keeps doing so until a non-empty page arrives. Results are appended to
 * plan_data, which the adapter displays. showPlanProfitList then refreshes the list, resizes it to
 * fit its rows and toggles the empty-state layout. The footer-refresh callback has an empty body,
 * and pageNumber stays at 0.
 */
package com.talnelin.mall.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.PursePlanProfitAdapter;
import com.talnelin.mall.baseview.PullToRefreshView;
import com.talnelin.mall.bean.OrderInfoBean;
import com.talnelin.mall.bean.PursePlanProfitBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.constant.ErrorCode;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class PurseIncomeDetailFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener {

 
	private boolean isPrepared;// 标志位，标志已经初始化完成。
	private boolean mHasLoadedOnce;// 是否已被加载过一次，第二次就不再去请求数据了

	/**
	 * Sent as the "page" parameter; nothing here changes it, so each request asks for page 0.
	 */
	private int pageNumber = 0;
	// view
	private View fragmentView;
	private ListView lv_purse_profit_info;
	private LinearLayout layout_no_profit;
	private PursePlanProfitAdapter plan_adapter;
 
	/**
	 * The adapter reads this list, so appending to it and notifying the adapter is enough to
	 * update the screen.
	 */
	private List<OrderInfoBean> plan_data = new ArrayList<OrderInfoBean>();
	public static PurseIncomeDetailFragment getInstance() {
		PurseIncomeDetailFragment contentFragment = new PurseIncomeDetailFragment();
		return contentFragment;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

	// 加载计划收益
	private void getData(int page) {
		// The request carries the saved access token and the page number as text.
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", SPHelper.getAccess_token());
		params.put("page", String.valueOf(page));
		GsonRequestHelper requestHelper = new GsonRequestHelper(getActivity());
		// 请求计划收益
		requestHelper.sendPOSTRequest(ApiDefine.KRAPI_PURSE_PLAN_PROFIT,
				PursePlanProfitBean.class, params, true, null);
		// 设置监听
		requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {

			@Override
			public void onSuccess(Object resultObj) {
				// Ignores a null result or one of another type.
				if (null == resultObj || !(resultObj instanceof PursePlanProfitBean)) {
					return;
				}

				PursePlanProfitBean mResultObj = (PursePlanProfitBean) resultObj;

				// With ret 0, data is appended and mHasLoadedOnce is set. Empty data shows an
				// all-loaded toast and leaves the flag false, so a later lazyLoad asks again. A
				// nonzero ret shows the ErrorCode message.
				if (mResultObj.getRet() == 0) {
					if (mResultObj.getData() != null && mResultObj.getData().size() > 0) {
						plan_data.addAll(mResultObj.getData());
						showPlanProfitList(plan_data);
						mHasLoadedOnce = true;
					} else {
						ToastUtils.makeText(getActivity(), "数据已全部加载!").show();
					}
				} else {
					ToastUtils.makeText(getActivity(),
							ErrorCode.msg(mResultObj.getRet())).show();
				}
			}

			// Errors leave mHasLoadedOnce false, so the next lazyLoad sends the request again.
			@Override
			public void onError(VolleyError error) {
			}
		});

	}

	// 显示计划收益列表
	private void showPlanProfitList(List<OrderInfoBean> data) {
		plan_adapter.notifyDataSetChanged();
		// Recomputes the ListView height from its rows each time the data changes.
		Utility.setListViewHeightBasedOnChildren(lv_purse_profit_info);
		// The empty-state layout shows only while the adapter has no rows.
		if (plan_adapter.getCount() > 0) {
			layout_no_profit.setVisibility(View.GONE);
		} else {
			layout_no_profit.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.view_purse_profit_info, null);
			RelativeLayout rl_title = (RelativeLayout) fragmentView.findViewById(R.id.rl_title);
			// The title bar from the shared layout is hidden in this fragment.
			rl_title.setVisibility(View.GONE);
			layout_no_profit = (LinearLayout) fragmentView.findViewById(R.id.layout_no_profit);
			ImageView img_no_profit = (ImageView) fragmentView.findViewById(R.id.img_no_profit);
			UIResize.setLinearResizeUINew3(img_no_profit, 140, 140);
			// 计划收益列表
			lv_purse_profit_info = (ListView) fragmentView.findViewById(R.id.lv_purse_profit_info);
			plan_adapter = new PursePlanProfitAdapter(getActivity(), plan_data);
			lv_purse_profit_info.setAdapter(plan_adapter);
			// Sizes the still-empty list once before any data arrives.
			Utility.setListViewHeightBasedOnChildren(lv_purse_profit_info);

			// Set before lazyLoad so its readiness check can pass on this first build.
			isPrepared = true;
			lazyLoad();
		}
		// A reused view may still be attached to its old parent, and Android rejects adding a view
		// that already has one.
		ViewGroup parent = (ViewGroup) fragmentView.getParent();
		if (parent != null) {
			parent.removeView(fragmentView);
		}
		return fragmentView;
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        getData(pageNumber);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }
}
