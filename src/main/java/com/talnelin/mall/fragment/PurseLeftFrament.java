/*
 * Shows two purse totals taken from a PurseBean passed in through the fragment arguments. The view
 * is inflated once and cached across onCreateView calls. On that first build the bean is read back
 * and the shop and weixin totals are filled from its money part. lazyLoad only checks the
 * prepared, visible and loaded flags and fetches nothing, so the displayed values come solely from
 * the arguments.
 */
package com.talnelin.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.PurseBaseBean;
import com.talnelin.mall.bean.PurseBean;
import com.talnelin.mall.utils.UIResize;

public class PurseLeftFrament extends BaseFragment{
    private TextView tv_shop_purse;
    private TextView tv_weixin_purse;
	private PurseBean bean;

    private boolean isPrepared;//标志位，标志已经初始化完成。
    private boolean mHasLoadedOnce;

    private View fragmentView;

	/**
	 * Stores the bean as Serializable under "bean", the key onCreateView reads it back from.
	 */
	public static PurseLeftFrament newInstance(PurseBean bean) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        PurseLeftFrament fragment = new PurseLeftFrament();
        fragment.setArguments(bundle);
        
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (null == fragmentView) {
            fragmentView = inflater.inflate(R.layout.purse_fragment_left, null);
            tv_shop_purse = (TextView) fragmentView.findViewById(R.id.tv_shop_purse);
            tv_weixin_purse = (TextView) fragmentView.findViewById(R.id.tv_weixin_purse);
            RelativeLayout lrHeader = (RelativeLayout) fragmentView.findViewById(R.id.lr_header);
            // Resizes the header through UIResize with 640 by 308.
            UIResize.setRelativeResizeUINew3(lrHeader, 640, 308);
            
            Bundle bundle = getArguments();
            if (bundle != null) {
                bean = (PurseBean) bundle.getSerializable("bean");
                // A null bean leaves both texts as the layout defines them and mHasLoadedOnce
                // false.
                if (bean != null) {
                	// getData() and getMoney() are dereferenced directly, so the bean must carry
                	// both.
                	showPurseTotalInfo(bean.getData().getMoney());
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
    
    private void showPurseTotalInfo(PurseBaseBean money) {
    	tv_shop_purse.setText(money.getAll());
    	tv_weixin_purse.setText(money.getTotal_money_weixin());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void lazyLoad() {
		// Only the guard runs; nothing is loaded after it.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
		    return;
		}
    }
}
