/*
 * Shows the wallet balance and a paged list of wallet entries. The presenter WalletP is given an
 * offset equal to the entries already loaded and reports back through loadSuccess or onError. A
 * scroll listener asks for the next page near the end of the list. isLoading keeps requests from
 * overlapping, and isAllLoad stops paging once the server's count is reached.
 */
package com.talnelin.mall;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.talnelin.mall.adapter.WalletAdapter;
import com.talnelin.mall.bean.WalletBean;
import com.talnelin.mall.bean.WalletDetailBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.presenter.WalletP;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.view.WalletV;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseAppCompatActivity implements WalletV {
    @BindView(R.id.tv_money)
    TextView moneyView;
    @BindView(R.id.rv_wallet)
    RecyclerView recyclerView;
    @BindView(R.id.btn_chongzhi)
    Button chongzhiView;
    @BindView(R.id.btn_quan)
    Button quanView;
    private WalletP walletP;
    private List<WalletDetailBean> walletDetailBeanList = new ArrayList<>();
    private WalletAdapter walletAdapter;
    /**
     * True from the moment a page is requested until loadSuccess or onError clears it.
     */
    private boolean isLoading = false;
    /**
     * Set once the loaded entries reach the total the server reports, and never reset in this
     * activity.
     */
    private boolean isAllLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initView();
    }

    private void initView() {
        // Must run first; the click listeners below use the bound fields.
        ButterKnife.bind(this);
        walletP = new WalletP(this);
        walletP.attachView(this);
        setTitle("");
        chongzhiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlJumpUtils.urlJump(WalletActivity.this, ApiDefine.PRECHANGE_WITH_MONEY);
            }
        });
        quanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlJumpUtils.urlJump(WalletActivity.this, ApiDefine.PRECHANGE_WITH_CODE);
            }
        });
        if(toolbar!=null){
            toolbar.setBackgroundResource(R.color.background_red);
            toolbar.setNavigationIcon(R.drawable.toolbar_back_gray);
        }
        if(toolbarTitle!=null) {
            toolbarTitle.setTextColor(getResources().getColor(R.color.white));
        }
        if(toolbarLine!=null){
            toolbarLine.setBackgroundResource(R.color.background_red);
        }
        walletAdapter = new WalletAdapter(this,walletDetailBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.shop_cancel_bg))
                .sizeResId(R.dimen.comment_goods_diver_hight)
                .build());
        recyclerView.setAdapter(walletAdapter);
        // The list is empty here, so the first request uses offset 0.
        loadWalletData(walletDetailBeanList.size());
        scrollListener();
    }

    private void scrollListener(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView,dx,dy);
                // 获取最后一个可见的ItemPosition
                int lastVisibleItem = (((LinearLayoutManager) recyclerView
                        .getLayoutManager()).findLastVisibleItemPosition());
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                // 判断是否滚动到接近底部
                if (!isLoading&&!isAllLoad&&lastVisibleItem >= totalItemCount - 3) {
                    loadWalletData(walletDetailBeanList.size());
                }
            }
        });
    }

    @Override
    public void onError(String errorMsg,String tag) {
        // Cleared so a later scroll can retry the same offset.
        isLoading = false;
        if (!TextUtils.isEmpty(errorMsg)){
            ToastUtils.makeText(this,errorMsg,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadWalletData(int offset) {
        if(!isLoading) {
            isLoading = true;
            walletP.loadWalletData(offset);
        }
    }

    @Override
    public void loadSuccess(WalletBean walletbean) {
        isLoading = false;
        if(walletbean!=null){
            // The balance is refreshed on every page, not only the first.
            moneyView.setText(getString(R.string.str_wallet_money,walletbean.amount));
            if(walletbean.details!=null&&walletbean.details.size()>0) {
                int start = walletDetailBeanList.size();
                walletDetailBeanList.addAll(walletbean.details);
                walletAdapter.notifyDataSetChanged();
            }
            // Checked even when a page is empty. For example, with count 25, pages of 20 and 5
            // bring the size to 25 and stop paging.
            if (walletDetailBeanList.size()>=walletbean.count){
                isAllLoad = true;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(walletP!=null) {
            // Detaching stops the presenter from calling back into the destroyed activity.
            walletP.detachView();
        }

    }
}
