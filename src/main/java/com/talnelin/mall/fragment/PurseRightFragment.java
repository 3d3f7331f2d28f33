/*
 * Shows the plan and fetch account amounts from a PurseBean handed in through the fragment
 * arguments. The first onCreateView call builds and caches the view. It then fills both texts from
 * the bean's money income and cash, and later calls reuse that view. lazyLoad stops at its guard
 * and loads nothing.
 */
package com.talnelin.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.PurseBean;

public class PurseRightFragment extends BaseFragment {

    private TextView tv_plan_account;
    private TextView tv_fetch_account;

	private PurseBean bean;

	private boolean isPrepared;// 标志位，标志已经初始化完成。
	private boolean mHasLoadedOnce;// 是否已被加载过一次，第二次就不再去请求数据了

	// view
	private View fragmentView;

	/**
	 * Stores the bean as Serializable under "bean", the key onCreateView reads it back from.
	 */
	public static PurseRightFragment newInstance(PurseBean bean) {

		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		PurseRightFragment fragment = new PurseRightFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.purse_fragment_right, null);
			tv_plan_account = (TextView)fragmentView.findViewById(R.id.tv_plan_account);
			tv_fetch_account = (TextView)fragmentView.findViewById(R.id.tv_fetch_account);
			Bundle bundle = getArguments();
			if (bundle != null) {
				bean = (PurseBean) bundle.getSerializable("bean");

				// A null bean leaves both texts as the layout defines them and mHasLoadedOnce
				// false.
				if (bean != null) {
					tv_plan_account.setText(bean.getData().getMoney().getIncome());
					tv_fetch_account.setText(bean.getData().getMoney().getCash());
					mHasLoadedOnce = true;
				}
			}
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
		// Only the guard runs; nothing is loaded after it.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
		    return;
		}
    }
}
