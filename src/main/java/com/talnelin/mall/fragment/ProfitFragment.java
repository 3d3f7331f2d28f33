/*
 * Shows one tab of profit records in a RecyclerView; the "position" argument (0, 1 or 2) picks
 * which statuses are requested. onCreateView builds the view once and caches it. It then calls
 * lazyLoad, which asks ProfileActivityP for the first page when the fragment is prepared, visible
 * and not yet loaded. The presenter answers through getWillIncome or getIncomeAndOut, and both
 * feed setData. Main-status results are appended to itemsEntities and the adapter is refreshed.
 * "cancel" and "expenses_refund" results only decide whether the rlGoCancel row appears. Scrolling
 * near the end asks for the next page, gated by isLoadingMore and isAllLoaded.
 */
package com.talnelin.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnelin.mall.IncomeCancelActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.ProfitAdapter;
import com.talnelin.mall.bean.ProfitIncomBean;
import com.talnelin.mall.bean.ProfitSummaryBean;
import com.talnelin.mall.presenter.ProfileActivityP;
import com.talnelin.mall.view.ProfileActivityV;

import java.util.ArrayList;
import java.util.List;

public class ProfitFragment extends BaseFragment implements ProfileActivityV {

    @BindView(R.id.rl_go_cancel)
    RelativeLayout rlGoCancel;
    @BindView(R.id.tv_goincome_cancel)
    TextView tvGoOutProfitBack;
    /**
     * Tab index: 0 requests "undone" plus "cancel", 1 requests "done", and 2 requests "expenses"
     * plus "expenses_refund". Any other value sends nothing, and isLoadingMore then stays set.
     */
    private int position;
    private RecyclerView profitRecyclerView;
    private ProfitAdapter profitAdapter;
    /**
     * The adapter holds this same list, and it is only ever appended to, so its size serves as the
     * offset of the next page.
     */
    private List<ProfitIncomBean.DataEntity.ItemsEntity> itemsEntities = new ArrayList<>();
    private boolean isLoadingMore;   //是否正在加载更多
    private ProfileActivityP profileActivityP;
    private boolean isPrepared;//标志位，标志已经初始化完成。
    /**
     * Becomes true after the first main-status page with ret 0, and stops lazyLoad from requesting
     * again.
     */
    private boolean mHasLoadedOnce;
    private LinearLayoutManager linearLayoutManager;
    private boolean isAllLoaded;//true：所有数据加载过了
    /**
     * Root view cached across onCreateView calls, so bindings and loaded data survive view
     * recreation.
     */
    private View fragmentView;

    public static ProfitFragment getInstance(int position) {

        ProfitFragment perfectFragment = new ProfitFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        perfectFragment.setArguments(bundle);
        return perfectFragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Builds and binds the view only on the first call; later calls reuse the cached view with
        // its adapter and data.
        if (null == fragmentView) {
            fragmentView = inflater.inflate(R.layout.profit_fragment, container, false);
            ButterKnife.bind(this, fragmentView);
            if (getArguments() != null) {
                position = getArguments().getInt("position");
            }
            profitRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.profitRecyclerView);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            profitRecyclerView.setLayoutManager(linearLayoutManager);
            profitAdapter = new ProfitAdapter(itemsEntities);
            profitRecyclerView.setAdapter(profitAdapter);
            profitRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Example: with 20 items loaded, a downward scroll showing item 15 or later
                    // (15 >= 20 - 5) requests the page at offset 20.
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    // Only downward scrolls can trigger paging.
                    if (dy > 0) {
                        if (isAllLoaded) {
                            return;
                        }
                        if (lastVisibleItem >= totalItemCount - 5) {           //触发下一页条件，不包含footer
                            // getInComeInfo sets isLoadingMore inside this lock, so further scroll
                            // events are dropped until a result or an error clears it.
                            synchronized (ProfitFragment.this) {
                                if (!isLoadingMore) {
                                    getInComeInfo(false, itemsEntities.size(), true);
                                }
                            }
                        }
                    }
                }
            });
            // The presenter is attached before lazyLoad so the first request has a view to deliver
            // results to.
            profileActivityP = new ProfileActivityP(getActivity());
            profileActivityP.attachView(this);
            isPrepared = true;
            lazyLoad();
        }
        // A reused view may still be attached to its old parent, and Android rejects adding a view
        // that already has one.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        initView();
        eventListner();
        return fragmentView;
    }

    private void eventListner() {

    }

    private void initView() {
        // Only tab 2 replaces the link text; other tabs keep the text from the layout.
        switch (position) {
            case 2:
                tvGoOutProfitBack.setText("点此查看支出退还收益");
                break;
            default:
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // Requests the first page (offset 0, with the loading dialog flag) only once the view is
        // built, the fragment is visible, and no main page has succeeded yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        getInComeInfo(true, 0, false);
    }

    /**
     * Pages hold 15 items. A first load (isLoadMore false) also sends the side-status request,
     * whose result only controls the cancel row; load-more calls skip that request.
     */
    private void getInComeInfo(boolean isShowDialog, int offset, boolean isLoadMore) {
        // Cleared in setData for main-status results or in onError.
        isLoadingMore = true;
        if (position == 0) {
            profileActivityP.loadWILLIncome(String.valueOf(offset), "15", "undone");
            if (!isLoadMore) {
                profileActivityP.loadWILLIncome(String.valueOf(offset), "15", "cancel");
            }
        } else if (position == 1) {
            profileActivityP.loadIncomeAndOut(String.valueOf(offset), "15", "done");
        } else if (position == 2) {
            profileActivityP.loadIncomeAndOut(String.valueOf(offset), "15", "expenses");
            if (!isLoadMore) {
                profileActivityP.loadIncomeAndOut(String.valueOf(offset), "15", "expenses_refund");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (profileActivityP != null) {
            // Detaches this fragment from the presenter when the fragment is destroyed.
            profileActivityP.detachView();
        }
    }

    @Override
    public void getIncomeAndOut(ProfitIncomBean incomeAndOut, String status) {
        setData(incomeAndOut, status);
    }

    @Override
    public void getIncomeAll(ProfitSummaryBean incomeAndOut) {

    }

    @Override
    public void getWillIncome(ProfitIncomBean incomeAndOut, String status) {
        setData(incomeAndOut, status);
    }

    /**
     * Routes each result by status. The side statuses only reveal rlGoCancel when they return
     * items, and every other status is treated as a page of the main list.
     */
    private void setData(ProfitIncomBean incomeAndOut, String status) {
        if (incomeAndOut != null) {
            List<ProfitIncomBean.DataEntity.ItemsEntity> itemsCome = incomeAndOut.getData().getItems();
            // This branch leaves isLoadingMore untouched, so only a main-status result ends a
            // load.
            if (("cancel".equalsIgnoreCase(status) || "expenses_refund".equalsIgnoreCase(status))
                    && incomeAndOut.getRet() == 0) {
                if (itemsCome != null && itemsCome.size() > 0) {
                    rlGoCancel.setVisibility(View.VISIBLE);
                    rlGoCancel.setClickable(true);
                }
            } else {
                isLoadingMore = false;
                if (incomeAndOut.getRet() == 0) {

                    List<ProfitIncomBean.DataEntity.ItemsEntity> just = itemsCome;
                    itemsEntities.addAll(just);
                    // An empty page marks the end, and the scroll listener stops requesting from
                    // then on.
                    if (just.size() <= 0) {
                        isAllLoaded = true;
                    }
                    // Example: the first page returns zero items, itemsEntities stays empty, and
                    // the empty-view stub is inflated.
                    if (itemsEntities.size() <= 0) {
                        ViewStub viewStub = (ViewStub) fragmentView.findViewById(R.id.profitEmptyView);
                        viewStub.inflate();
                    }
                    profitAdapter.notifyDataSetChanged();
                    // Set only when ret is 0, so a failed first load lets lazyLoad try again.
                    mHasLoadedOnce = true;
                }
            }
        }
    }

    @Override
    public void onError(String error, String tag) {
        // Allows the next scroll to retry; mHasLoadedOnce and isAllLoaded are left as they were.
        isLoadingMore = false;
    }

    @OnClick(R.id.rl_go_cancel)
    void goIncomeCancel(View view) {
        // Tab 0 opens IncomeCancelActivity with no extra, and tab 2 passes income_status 1; tab 1
        // does nothing.
        if (position == 0) {
            Intent intent = new Intent(getActivity(), IncomeCancelActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out2); // 切换页面动画效果
        } else if (position == 1) {

        } else if (position == 2) {
            Intent intent = new Intent(getActivity(), IncomeCancelActivity.class);
            intent.putExtra("income_status", 1);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out2); // 切换页面动画效果
        }
    }
}
