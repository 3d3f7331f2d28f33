/*
 * Shows the user's saved shipping addresses in a RecyclerView and reloads them from the
 * address-list API each time the screen resumes, so entries added or edited on AddressAddActivity
 * appear on return. The "url" extra decides the adapter's mode: if it contains "type=buy", tapping
 * a row picks that address. The same extra is forwarded to the add screen. Replies arrive in
 * onSuccess, which refills the list the adapter shares and shows or hides the empty view.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.talnelin.mall.adapter.AddressAdapter;
import com.talnelin.mall.bean.AddressBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表。从确认订单页（url 带 type=buy）打开时点一行即选为下单地址并关闭（AddressAdapter 里做），否则点一行即编辑。
 * 每次回到本页都重新取列表，新增、编辑后即可看到。
 */
public class AddressActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener {

    private View emptyView;
    private AddressAdapter addressAdapter;
    /**
     * The adapter is built over this exact list object, so the list must never be reassigned, only
     * cleared and refilled.
     */
    private List<AddressBean.AddressDataBean> addresses = new ArrayList<>();
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setTitle(R.string.account_address_title);
        url = getIntent().getStringExtra("url");
        emptyView = findViewById(R.id.address_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.address_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Selection mode is a plain substring test: both "a?type=buy" and "a?type=buyer" match,
        // and a null url always means edit mode.
        addressAdapter = new AddressAdapter(this, addresses, url != null && url.contains("type=buy"), url);
        recyclerView.setAdapter(addressAdapter);
        findViewById(R.id.address_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressActivity.this, AddressAddActivity.class);
                if (!TextUtils.isEmpty(url)) {
                    intent.putExtra("url", url);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first display, because onResume follows onCreate, so onCreate makes no
        // separate request.
        getAddressList();
    }

    private void getAddressList() {
        GsonRequestHelper helper = new GsonRequestHelper(this);
        // The access token goes into the query string and is read from SPHelper at call time, so a
        // login done on another screen is picked up on the next resume.
        helper.sendGETRequest(ApiDefine.ADDRESS_LIST + "?access_token=" + SPHelper.getAccess_token(), AddressBean.class, true, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof AddressBean) {
            AddressBean bean = (AddressBean) data;
            // Any ret other than 0 leaves the current list and the empty view as they were.
            if (bean.ret == 0) {
                // 适配器持有同一个列表，只能原地替换
                addresses.clear();
                // A null address list counts as empty, so the cleared list stays empty and the
                // empty view is shown.
                if (bean.addresses != null) {
                    addresses.addAll(bean.addresses);
                }
                addressAdapter.notifyDataSetChanged();
                emptyView.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onError(VolleyError error) {

    }
}
