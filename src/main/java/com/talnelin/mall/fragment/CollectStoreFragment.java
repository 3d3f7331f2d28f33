/*
 * Shows the user's collected stores in a list and keeps it in step with the server through a
 * presenter, which reports back through getCollectionStore, cancleStoreCollect and onError. The
 * presenter must be attached in onCreate before onCreateView asks it for the list. EventBus store
 * events either remove a store locally or trigger a reload. Cancel requests queue their site ids
 * in send order, and each cancel reply or cancel-tagged error takes the oldest id. The list, the
 * empty-state layout and the lazily inflated network-error view are switched so that only one is
 * visible at a time.
 */
package com.talnelin.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talnelin.mall.R;
import com.talnelin.mall.adapter.CollectStoreAdapter;
import com.talnelin.mall.bean.CollectGoodsBean;
import com.talnelin.mall.bean.CollectStoreBean;
import com.talnelin.mall.bean.GoodsCollectCancleBean;
import com.talnelin.mall.bean.StoreCollectCancleBean;
import com.talnelin.mall.event.StoreCollectEvent;
import com.talnelin.mall.presenter.CollectionActivityP;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.view.CollectActivityV;
import com.talnelin.mall.widget.ItemDecorationDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的收藏页面——门店列表
 */

public class CollectStoreFragment extends Fragment implements CollectActivityV, CollectStoreAdapter.OnCancleStoreCollectCallBack {

    //收藏门店列表
    private RecyclerView recyclerView;
    private CollectStoreAdapter adapter;
    /**
     * This list object is never reassigned; reloads clear and refill it in place, so the instance
     * handed to the adapter in setRecyclerView stays the one being changed.
     */
    private List<CollectStoreBean.CollectStoreDataBean> collectStoreList = new ArrayList<>();
    //没有门店的提示
    private LinearLayout layout_no_collect_stores;
    //网络错误的背景
    private View network_error;
    //记录自己的View,防止重复加载
    private View fragmentView;
    //Tag 取消门店收藏标记
    private static final String TAG_CANCLE_STORE = "cancle_store";
    //是否显示加载，首次成功获取数据后置为false
    private boolean isLoadShow = true;
    //当前删除第几个item的position
    private int currentPosition = -1;
    //已发出、尚未回复的取消收藏门店的site_id，按发出顺序
    private List<String> pendingSiteIds = new ArrayList<>();

    //presenter
    private CollectionActivityP collectionActivityP;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroy, so events are received for
        // the whole fragment lifetime, including before the view exists.
        super.onCreate(savedInstanceState);
        //注册事件
        EventBus.getDefault().register(this);
        initData();
    }

    private void initData() {
        // Must run before onCreateView, whose first call requests the store list through this
        // presenter.
        collectionActivityP = new CollectionActivityP(getActivity());
        collectionActivityP.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解绑定
        EventBus.getDefault().unregister(this);
        // The presenter is only detached if onCreate got as far as creating it.
        if (collectionActivityP != null) {
            collectionActivityP.detachView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached, so a recreated view reuses it and the store list is
        // requested only on the first inflate.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_collect_store, container, false);
            recyclerView = fragmentView.findViewById(R.id.recyclerView);
            layout_no_collect_stores = fragmentView.findViewById(R.id.layout_no_collect_stores);
            //recyclerview
            setRecyclerView(recyclerView, collectStoreList);
            // The callback can only be set after setRecyclerView, because that is where the
            // adapter is created.
            adapter.setOnCancleStoreCollectCallBack(this);
            //getCollectStore
            getCollectStore();
        }

        // The cached view may still be attached to its old container, and returning a view that
        // already has a parent makes adding it fail, so it is detached first.
        ViewGroup parentView = (ViewGroup) fragmentView.getParent();
        if (parentView != null) {
            parentView.removeView(fragmentView);
        }

        return fragmentView;
    }

    /**
     * 设置recyclerView
     *
     * @param recycler_view
     * @param collectSoreList
     */
    private void setRecyclerView(RecyclerView recycler_view, List<CollectStoreBean.CollectStoreDataBean> collectSoreList) {
        // 使用此设置可以提高RecyclerView的性能
        recycler_view.setHasFixedSize(true);
        // 设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(linearLayoutManager);
        // 设置增加或删除条目的动画
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // 设置Item之间的分割线
        recycler_view.addItemDecoration(new ItemDecorationDivider(getActivity(), R.drawable.recycler_view_divide, 0));
        // 设置适配器
        adapter = new CollectStoreAdapter(getActivity(), collectSoreList);
        recycler_view.setAdapter(adapter);
    }

    /**
     * 获取门店数据
     */
    public void getCollectStore() {
        //获取门店数据
        collectionActivityP.getCollectionStore(isLoadShow);
    }

    /**
     * 门店收藏状态变化
     *
     * @param event
     */
    @Subscribe
    public void refreshSoreList(StoreCollectEvent event) {
        // An un-collect event removes the matching store locally with no network call, while a
        // collect event reloads the whole list from the server.
        if (!event.isCollect) {
            for (int i = 0; i < collectStoreList.size(); i++) {
                CollectStoreBean.CollectStoreDataBean bean = collectStoreList.get(i);
                if (bean != null && bean.site_id != null && bean.site_id.equals(event.site_id)) {
                    collectStoreList.remove(bean);
                    adapter.notifyDataSetChanged();
                    if (collectStoreList.size() == 0) {
                        //提示没有门店收藏
                        recyclerView.setVisibility(View.GONE);
                        layout_no_collect_stores.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            getCollectStore();
        }
    }

    /**
     * 获取收藏门店列表
     *
     * @param collectStoreBean
     */
    @Override
    public void getCollectionStore(CollectStoreBean collectStoreBean) {
        // A reply with a nonzero ret or null data is ignored and leaves the screen as it was.
        if (collectStoreBean != null && collectStoreBean.ret == 0 && collectStoreBean.data != null) {
            if (collectStoreBean.data.size() > 0) {
                // After the first non-empty list, later reloads pass false, so the loading
                // indicator appears only until data has been shown once.
                isLoadShow = false;
                if (recyclerView != null && recyclerView.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (layout_no_collect_stores != null && layout_no_collect_stores.getVisibility() == View.VISIBLE) {
                    layout_no_collect_stores.setVisibility(View.GONE);
                }
                if (network_error != null && network_error.getVisibility() == View.VISIBLE) {
                    network_error.setVisibility(View.GONE);
                }
                // The list is replaced wholesale rather than merged, so stores missing from the
                // reply disappear.
                collectStoreList.clear();
                collectStoreList.addAll(collectStoreBean.data);
                adapter.notifyDataSetChanged();
            } else {
                // 无门店收藏
                if (network_error != null && network_error.getVisibility() == View.VISIBLE) {
                    network_error.setVisibility(View.GONE);
                }
                if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                }
                // An empty reply shows the no-stores layout and hides both the list and the error
                // view.
                layout_no_collect_stores.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 取消门店收藏
     *
     * @param site_id
     * @param position
     */
    @Override
    public void cancleStore(String site_id, int position) {
        // The request goes out before its id is queued; the queue assumes replies arrive in the
        // order the requests were sent.
        collectionActivityP.cancleStoreCollect(site_id, TAG_CANCLE_STORE);
        // The site id is queued so each reply removes its own store, even when a second tap
        // comes before the first reply.
        currentPosition = position;
        pendingSiteIds.add(site_id);
    }

    /**
     * 取消门店收藏
     *
     * @param bean
     */
    @Override
    public void cancleStoreCollect(StoreCollectCancleBean bean) {
        // The head id is taken before ret is checked, so a failed reply also consumes its id and
        // the queue stays aligned; for example, taps on stores A then B give [A, B], the first
        // reply takes A and the second takes B.
        String siteId = pendingSiteIds.isEmpty() ? null : pendingSiteIds.remove(0);
        if (bean != null && bean.ret == 0) {
            // currentPosition starts at -1 and is only set by cancleStore, so a success reply
            // before any tap changes nothing.
            if (currentPosition >= 0) {
                // Removal looks the store up by site id, so a list reloaded or changed by an event
                // between the request and this reply still loses only the cancelled store.
                int index = indexOfSite(siteId);
                // If the queue was empty (siteId null) or the store is already gone, the index is
                // -1 and nothing is removed, though the toast still appears.
                if (index >= 0) {
                    collectStoreList.remove(index);
                }
                adapter.notifyDataSetChanged();
                ToastUtils.makeText(getActivity(), getResources().getString(R.string.cancel_collect), Toast.LENGTH_SHORT).show();
                if (collectStoreList.size() == 0) {
                    //提示没有门店收藏
                    recyclerView.setVisibility(View.GONE);
                    layout_no_collect_stores.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Linear scan returning the first store whose site_id equals the given id; a null id never
     * matches, since equals(null) is false.
     */
    private int indexOfSite(String site_id) {
        for (int i = 0; i < collectStoreList.size(); i++) {
            CollectStoreBean.CollectStoreDataBean item = collectStoreList.get(i);
            if (item != null && item.site_id != null && item.site_id.equals(site_id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Goods callbacks from the shared view interface do nothing in this fragment.
     */
    @Override
    public void cancleGoodsCollect(GoodsCollectCancleBean goodsCollectCancleBean) {

    }

    @Override
    public void getCollectionList(CollectGoodsBean collectGoodsBean) {

    }

    /**
     * 网络或者数据出错了
     *
     * @param error
     * @param tag
     */
    @Override
    public void onError(String error, String tag) {
        // A cancel error drops the oldest queued id, just as a reply would, so later replies still
        // match their own stores; any other tag counts as a load failure and shows the
        // network-error view.
        if (TAG_CANCLE_STORE.equals(tag)) {
            if (!pendingSiteIds.isEmpty()) {
                pendingSiteIds.remove(0);
            }
            ToastUtils.makeText(getActivity(), getResources().getString(R.string.cancel_collect_failed), Toast.LENGTH_SHORT).show();
        } else {
            //异常数据
            showErrorNetWork();
        }
    }

    /**
     * 网络错误
     */
    private void showErrorNetWork() {
        // A ViewStub can be inflated only once, so it is inflated on the first error and later
        // errors just show the view it produced.
        if (network_error == null) {
            ViewStub viewStub = fragmentView.findViewById(R.id.network_error);
            network_error = viewStub.inflate();
            network_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the error view hides it and requests the list again, using the
                    // current loading flag.
                    network_error.setVisibility(View.GONE);
                    getCollectStore();
                }
            });
        } else {
            network_error.setVisibility(View.VISIBLE);
        }
        // The list and empty layout are hidden so the error view is the only one visible.
        recyclerView.setVisibility(View.GONE);
        layout_no_collect_stores.setVisibility(View.GONE);
    }
}
