/*
 * Paged list of income records: cancelled ones by default, or refunded expenses when
 * "income_status" is 1. loadIncome asks the presenter for the next page, using the current list
 * size as the offset. Replies arrive in getIncomeAndOut or getWillIncome, and both pass to
 * setData, which appends the items and updates the empty view. isLoading keeps only one request in
 * flight, and isAllLoaded stops paging after a short page.
 */
package com.talnelin.mall;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnelin.mall.adapter.ProfitAdapter;
import com.talnelin.mall.bean.ProfitIncomBean;
import com.talnelin.mall.bean.ProfitSummaryBean;
import com.talnelin.mall.presenter.ProfileActivityP;
import com.talnelin.mall.view.ProfileActivityV;

import java.util.ArrayList;
import java.util.List;

/**
 * 已取消的收益（无 extra，status=cancel），或 income_status 为 1 时的支出退还收益（status=expenses_refund）；
 * 滑到底部再取下一页，每页 15 条
 */
public class IncomeCancelActivity extends BaseAppCompatActivity implements ProfileActivityV {

    /**
     * Kept as a String because the presenter takes it as text; setData parses it back for the
     * short-page test.
     */
    private static final String LIMIT = "15";

    private ProfileActivityP profileActivityP;
    private ProfitAdapter profitAdapter;
    private List<ProfitIncomBean.DataEntity.ItemsEntity> itemsEntities = new ArrayList<>();
    private View emptyView;
    private boolean isRefund;
    private boolean isLoading;
    private boolean isAllLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_cancel);
        isRefund = getIntent().getIntExtra("income_status", 0) == 1;
        setTitle(getResources().getString(isRefund ? R.string.s2_income_refund : R.string.s2_income_cancel));
        emptyView = findViewById(R.id.tv_income_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.income_recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        profitAdapter = new ProfitAdapter(itemsEntities);
        recyclerView.setAdapter(profitAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires on every scroll once the last item is visible. The guard in loadIncome
                // drops the repeats while a request is pending.
                if (layoutManager.findLastVisibleItemPosition() >= itemsEntities.size() - 1) {
                    loadIncome();
                }
            }
        });
        profileActivityP = new ProfileActivityP(this);
        profileActivityP.attachView(this);
        loadIncome();
    }

    private void loadIncome() {
        if (isLoading || isAllLoaded) {
            return;
        }
        isLoading = true;
        // The offset is the number of items already held, so after two full pages it is "30".
        String offset = String.valueOf(itemsEntities.size());
        if (isRefund) {
            profileActivityP.loadIncomeAndOut(offset, LIMIT, "expenses_refund");
        } else {
            profileActivityP.loadWILLIncome(offset, LIMIT, "cancel");
        }
    }

    private void setData(ProfitIncomBean bean) {
        // Cleared first, so even a null or ret-not-0 reply lets the next scroll try again.
        isLoading = false;
        if (bean == null || bean.getRet() != 0 || bean.getData() == null) {
            return;
        }
        List<ProfitIncomBean.DataEntity.ItemsEntity> items = bean.getData().getItems();
        // A page of fewer than 15 items, say 7, or a null list marks the end. Exactly 15 triggers
        // one more request, which may come back empty and end paging then.
        if (items == null || items.size() < Integer.parseInt(LIMIT)) {
            isAllLoaded = true;
        }
        if (items != null) {
            itemsEntities.addAll(items);
        }
        profitAdapter.notifyDataSetChanged();
        emptyView.setVisibility(itemsEntities.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getIncomeAndOut(ProfitIncomBean keepBean, String actionKey) {
        setData(keepBean);
    }

    @Override
    public void getWillIncome(ProfitIncomBean willIncomeBean, String actionKey) {
        setData(willIncomeBean);
    }

    @Override
    public void getIncomeAll(ProfitSummaryBean incomeBeen) {
    }

    @Override
    public void onError(String code, String msg) {
        // An error only clears the loading flag; isAllLoaded is untouched, so scrolling retries
        // the same offset.
        isLoading = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the attachView call made in onCreate.
        profileActivityP.detachView();
    }
}
