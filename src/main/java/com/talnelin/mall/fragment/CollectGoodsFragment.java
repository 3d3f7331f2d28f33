/*
 * Lists the user's collected goods and removes entries when they are un-collected. The first
 * onCreateView creates CollectionActivityP, requests the list and builds the adapter. Replies then
 * switch the screen between the list, an empty layout and a lazily inflated network-error view. An
 * adapter cancel request queues its item, and the matching reply or tagged error takes the oldest
 * queued item off. EventBus is registered from onCreate to onDestroy, and GoodsCollectEvent either
 * removes matching goods or reloads the whole list.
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
import com.talnelin.mall.adapter.CollectGoodsAdapter;
import com.talnelin.mall.bean.CollectGoodsBean;
import com.talnelin.mall.bean.CollectStoreBean;
import com.talnelin.mall.bean.GoodsCollectCancleBean;
import com.talnelin.mall.bean.StoreCollectCancleBean;
import com.talnelin.mall.event.GoodsCollectEvent;
import com.talnelin.mall.presenter.CollectionActivityP;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.view.CollectActivityV;
import com.talnelin.mall.widget.ItemDecorationDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectGoodsFragment extends Fragment implements CollectActivityV, CollectGoodsAdapter.OnCancleCollectGoodsCallBack {
    /**
     * Sent as the flag with each cancel request; onError compares against it to tell failed
     * cancels apart from failed list loads.
     */
    private static final String TAG_CANCLE_GOODS ="cancle_goods";
    private View fragmentView;
    private RecyclerView recyclerView;
    private LinearLayout layout_no_collect_goods;
    private List<CollectGoodsBean.CollectGoodsDataBean> collectGoodsList = new ArrayList<>();
    private CollectionActivityP collectionActivityP;
    private CollectGoodsAdapter adapter;
    /**
     * Sent to the presenter on every list request. It turns false after the first non-empty list
     * and stays false afterwards.
     */
    private boolean isLoadShow = true;
    /**
     * FIFO queue. Each cancel reply, successful or not, and each tagged cancel error removes the
     * oldest entry, so entries pair with replies in the order the requests were sent.
     */
    private List<CollectGoodsBean.CollectGoodsDataBean> pendingCancelGoods = new ArrayList<>();
    private View network_error;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not just while its view exists, and
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Called only from the first onCreateView, so there is one presenter, and onDestroy detaches
     * it.
     */
    private void initData() {
        collectionActivityP = new CollectionActivityP(getActivity());
        collectionActivityP.attachView(this);
        getCollectGoods();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (collectionActivityP != null) {
            collectionActivityP.detachView();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once; the adapter is created in setRecyclerView just after the first request goes
        // out.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_collect_goods, container, false);
            recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView);
            layout_no_collect_goods = (LinearLayout) fragmentView.findViewById(R.id.layout_no_collect_goods);

            initData();

            setRecyclerView(recyclerView, collectGoodsList);
            // Can only run after setRecyclerView, because that call creates the adapter.
            adapter.setOnCancleCollectGoodsCallBack(this);
        }
        ViewGroup parentView = (ViewGroup) fragmentView.getParent();
        if (parentView != null) {
            parentView.removeView(fragmentView);
        }
        return fragmentView;
    }


    private void setRecyclerView(final RecyclerView recycler_view, List<CollectGoodsBean.CollectGoodsDataBean> collectGoodsList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.addItemDecoration(new ItemDecorationDivider(getActivity(), R.drawable.recycler_view_divide2, 0));

        adapter = new CollectGoodsAdapter(getActivity(), collectGoodsList);
        recycler_view.setAdapter(adapter);
    }

    public void getCollectGoods() {
        collectionActivityP.getCollectionList(isLoadShow);
    }


    @Subscribe
    public void refreshGoodsList(GoodsCollectEvent goodsCollectEvent) {
        // An un-collect event removes the goods whose id matches; a collect event reloads the full
        // list from the presenter.
        if (!goodsCollectEvent.isCollect) {
            for (int position = 0; position < collectGoodsList.size(); position++) {
                CollectGoodsBean.CollectGoodsDataBean collectGoodsDataBean = collectGoodsList.get(position);
                if (collectGoodsDataBean != null && collectGoodsDataBean.getGoods_id() != null && collectGoodsDataBean.getGoods_id().equals(goodsCollectEvent.goods_id)) {
                    collectGoodsList.remove(collectGoodsDataBean);
                    // Removing the last item swaps the list for the empty layout.
                    if (collectGoodsList.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        layout_no_collect_goods.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            getCollectGoods();
        }
    }

    @Override
    public void getCollectionList(CollectGoodsBean collectStoreBean) {
        // A null response, a non-zero ret or null data is ignored, leaving every view as it was.
        if (collectStoreBean != null && collectStoreBean.getRet() == 0 && collectStoreBean.getData() != null) {
            if (collectStoreBean.getData().size() > 0) {
                isLoadShow = false;
                if (recyclerView != null && recyclerView.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (layout_no_collect_goods != null && layout_no_collect_goods.getVisibility() == View.VISIBLE) {
                    layout_no_collect_goods.setVisibility(View.GONE);
                }
                if (network_error != null && network_error.getVisibility() == View.VISIBLE){
                    network_error.setVisibility(View.GONE);
                }

                // The list contents are replaced, not appended, so reloads after collect events do
                // not duplicate rows.
                collectGoodsList.clear();
                collectGoodsList.addAll(collectStoreBean.getData());
                adapter.notifyDataSetChanged();
            } else {
                if (network_error != null && network_error.getVisibility() == View.VISIBLE){
                    network_error.setVisibility(View.GONE);
                }
                if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                }
                // Not null-checked, so this relies on the view having been built before an empty
                // reply arrives.
                layout_no_collect_goods.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getCollectionStore(CollectStoreBean collectGoodsBean) {

    }


    @Override
    public void cancleGoods(String gid, int position) {
        // The item is queued so the later server reply knows which row to remove, even when a
        // second cancel is sent before the first reply comes back.
        pendingCancelGoods.add(collectGoodsList.get(position));
        collectionActivityP.cancleGoodsCollect(gid, TAG_CANCLE_GOODS);
    }

    @Override
    public void cancleGoodsCollect(GoodsCollectCancleBean goodsCollectCancleBean) {
        // The oldest entry is taken before the result is checked, so a failed ret still uses up
        // its entry and the queue stays in step with later replies.
        CollectGoodsBean.CollectGoodsDataBean cancelledGoods = pendingCancelGoods.isEmpty() ? null : pendingCancelGoods.remove(0);
        if (goodsCollectCancleBean != null && goodsCollectCancleBean.getRet() == 0) {
            if (cancelledGoods != null) {
                // The removal uses the queued item, so changes to the list since cancelGoods was
                // called do not shift it.
                collectGoodsList.remove(cancelledGoods);
                adapter.notifyDataSetChanged();
                ToastUtils.makeText(getActivity(), getResources().getString(R.string.cancel_collect), Toast.LENGTH_SHORT).show();
                // Cancelling the last item swaps the list for the empty layout.
                if (collectGoodsList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    layout_no_collect_goods.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void cancleStoreCollect(StoreCollectCancleBean storeCollectCancleBean) {

    }

    @Override
    public void onError(String msg, String flag) {
        // A failed cancel drops the oldest queued item and only shows a toast. Any other flag is
        // treated as a failed list load and shows the network-error view.
        if (TAG_CANCLE_GOODS.equals(flag)) {
            if (!pendingCancelGoods.isEmpty()) {
                pendingCancelGoods.remove(0);
            }
            ToastUtils.makeText(getActivity(), getResources().getString(R.string.cancel_collect_failed), Toast.LENGTH_SHORT).show();
        } else {
            showErrorNetWork();
        }

    }

    private void showErrorNetWork() {
        if (network_error == null) {
            // The stub is inflated on the first error only; later errors just show it again.
            // Tapping it hides it and requests the list again.
            ViewStub viewStub = (ViewStub) fragmentView.findViewById(R.id.network_error);
            network_error = viewStub.inflate();
            network_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    network_error.setVisibility(View.GONE);
                    getCollectGoods();
                }
            });
        } else {
            network_error.setVisibility(View.VISIBLE);
        }
        // Hides the list and the empty layout so that only the error view is visible.
        recyclerView.setVisibility(View.GONE);
        layout_no_collect_goods.setVisibility(View.GONE);
    }


}
