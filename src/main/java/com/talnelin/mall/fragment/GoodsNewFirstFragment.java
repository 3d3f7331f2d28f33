/*
 * Shows a goods detail page as a RecyclerView of typed blocks and reports scroll position to the
 * hosting GoodsNewActivity. onCreateView builds the list, adapter and scroll listener once.
 * initData then fills goodsBlockBeanList with header entries plus the bean's blocks, addBlockBean
 * appends more, and each is followed by notifyDataSetChanged. setTabPos sets the position where
 * the activity's tab view switches, and setShareCopyCount forwards the count to the adapter.
 * goodsInfoAdapter is created in onCreateView, so initData, addBlockBean and setShareCopyCount
 * need that method to have run first.
 */
package com.talnelin.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnelin.mall.GoodsNewActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.GoodsInfoAdapter;
import com.talnelin.mall.bean.GoodsBlockBean;
import com.talnelin.mall.bean.GoodsNewDataBean;
import com.talnelin.mall.bean.ShareCopyInfoBean;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.widget.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GoodsNewFirstFragment extends BaseFragment {
    private View fragmentView;
    private CustomRecyclerView recyclerView;
    public GoodsInfoAdapter goodsInfoAdapter;
    public List<GoodsBlockBean> goodsBlockBeanList = new ArrayList<>();
    public LinearLayoutManager linearLayoutManager;
    public int shareCopyCount;
    /**
     * The first-visible position at which changeTabView receives true; until setTabPos is called,
     * it stays false unless the list reaches position 100000.
     */
    private int tabPos = 100000;
    private List<ShareCopyInfoBean> shareCopyInfoBeanList = new ArrayList<>();

    public static GoodsNewFirstFragment newInstance() {
        GoodsNewFirstFragment goodsNewFirstFragment = new GoodsNewFirstFragment();

        return goodsNewFirstFragment;
    }

    @Override
    public String getPageUrl() {
        // getStringExtra returns null when the host intent has no "page_url" extra.
        return getActivity().getIntent().getStringExtra("page_url");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.goods_new_first_fragment, container, false);
            recyclerView = (CustomRecyclerView) fragmentView.findViewById(R.id.recyclerView);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            // shareCopyCount is read only once here; later changes go through setShareCopyCount.
            goodsInfoAdapter = new GoodsInfoAdapter(getActivity(), goodsBlockBeanList, shareCopyInfoBeanList, shareCopyCount);
            goodsInfoAdapter.setParticularStatusCallback(new GoodsInfoAdapter.ParticularStatusCallback() {
                @Override
                public void onPaticularStatusChange(int status) {
                    // The type check keeps status changes from being sent to an unrelated host.
                    if (getActivity() != null && getActivity() instanceof GoodsNewActivity) {
                        ((GoodsNewActivity) getActivity()).onParticularStatusChange(status);
                    }
                }
            });
            recyclerView.setAdapter(goodsInfoAdapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Whether the list can still scroll down is only logged.
                    boolean scroll = ViewCompat.canScrollVertically(recyclerView, 1);
                    LogUtils.e("TAG", " scroll = " + " - " + scroll);

                    // Example: with tabPos 4, a first visible item of 5 calls changeTabView(true,
                    // 0) and one of 2 calls changeTabView(false, 0); this runs on every scroll
                    // event.
                    int pos = linearLayoutManager.findFirstVisibleItemPosition();
                    if (pos >= tabPos) {
                        ((GoodsNewActivity) getActivity()).changeTabView(true, 0);
                    } else {
                        ((GoodsNewActivity) getActivity()).changeTabView(false, 0);
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        }
        ViewGroup viewGroup = (ViewGroup) fragmentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(fragmentView);
        }
        return fragmentView;
    }

    public void initData(GoodsNewDataBean goodsNewDataBean) {
        //设置轮播图bean
        if (goodsNewDataBean.banners.size() > 0) {
            GoodsBlockBean goodsBlockBean = new GoodsBlockBean();
            goodsBlockBean.type = "banner";
            goodsBlockBeanList.add(goodsBlockBean);
        }

        //设置抢购的广告位bean
        if (goodsNewDataBean.goods_timelimit != null) {
            GoodsBlockBean goodsBlockBean = new GoodsBlockBean();
            goodsBlockBean.type = "goods_timelimit";
            goodsBlockBeanList.add(goodsBlockBean);
        }
        if (!TextUtils.isEmpty(goodsNewDataBean.name)) {
            GoodsBlockBean goodsBlockBean2 = new GoodsBlockBean();
            goodsBlockBean2.type = "name";
            goodsBlockBeanList.add(goodsBlockBean2);
        }

        //设置info 中的block数据
        goodsBlockBeanList.addAll(goodsNewDataBean.block);
        // The header entries hold only a type, so the adapter also receives the whole bean.
        goodsInfoAdapter.goodsNewDataBean = goodsNewDataBean;
        goodsInfoAdapter.notifyDataSetChanged();
    }

    public void addBlockBean(GoodsBlockBean blockBean) {
        goodsBlockBeanList.add(blockBean);
        goodsInfoAdapter.notifyDataSetChanged();
    }

    public List<GoodsBlockBean> getGoodsBlockBeanList() {
        return goodsBlockBeanList;
    }

    public int getBlockSize() {
        return goodsBlockBeanList.size();
    }

    public void setTabPos(int pos) {
        tabPos = pos;
    }


    @Override
    protected void lazyLoad() {

    }

    public List<ShareCopyInfoBean> getShareCopyInfoBeanList() {
        return shareCopyInfoBeanList;
    }

    public void setShareCopyInfoBeanList(List<ShareCopyInfoBean> shareCopyInfoBeanList) {
        this.shareCopyInfoBeanList = shareCopyInfoBeanList;
    }

    public int getShareCopyCount() {
        return shareCopyCount;
    }

    public void setShareCopyCount(int shareCopyCount) {
        this.shareCopyCount = shareCopyCount;
        // Keeps the adapter's field in step with this one; no refresh is triggered here.
        goodsInfoAdapter.shareCopyCount = shareCopyCount;
    }
}
