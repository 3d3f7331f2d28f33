/*
 * Shows a vertical list of category and site entries for one category id read from the launching
 * intent. init builds the adapter over the two field lists, and getProductList sends a POST with
 * the access token and that id. On success the lists are cleared and refilled, and the adapter is
 * notified. On a network error or a nonzero ret, the list is hidden and the error view is shown.
 * Tapping the error view repeats the request with the stored id, and hidenErrorView runs at the
 * start of every request so a retry brings the list back.
 */
package com.talnelin.mall;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.talnelin.mall.adapter.GridStoreTwoAdapter;
import com.talnelin.mall.bean.GridStoreClassifyBean;
import com.talnelin.mall.bean.GridStoreClassifyCateBean;
import com.talnelin.mall.bean.GridStoreClassifySiteBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreClassifyActivity extends BaseAppCompatActivity {

    private RecyclerView storeRecyclerView;
    /**
     * Both lists are created once and handed to the adapter in init; they are never reassigned,
     * only cleared and refilled.
     */
    private List<GridStoreClassifyCateBean> cateList=new ArrayList<>();
    private List<GridStoreClassifySiteBean> siteList=new ArrayList<>();
    private GridStoreTwoAdapter gridStoreTwoAdapter;
    private View networkErrorView;
    /**
     * Category id from the "id" extra; it stays null when the activity starts without extras, and
     * that null is still put into the request parameters.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_store_classify);
        init();
        IncidentRecordUtils.recordIncidentNew(this, "1", "54");
    }

    private void init() {
        // Extras are read only when a bundle exists; otherwise the default title is kept and id
        // remains null.
        if(null!=getIntent().getExtras()){
            String title = getIntent().getStringExtra("title");
            id = getIntent().getStringExtra("id");
            setTitle(title);
        }
        storeRecyclerView= (RecyclerView) findViewById(R.id.store_recyclerview);
        storeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before getProductList runs so the success callback has something
        // to notify.
        gridStoreTwoAdapter = new GridStoreTwoAdapter(cateList, siteList);
        storeRecyclerView.setAdapter(gridStoreTwoAdapter);
        getProductList(id);
    }

    private void getProductList(String id) {
        // Visibility is reset first so that a retry started from the error view shows the list
        // again.
        hidenErrorView();
        Map<String,String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("cateid",id);
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_PRODUCT_LIST,GridStoreClassifyBean.class,params,true,null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                showErrorView();
            }

            @Override
            public void onSuccess(Object data){
                GridStoreClassifyBean bean = (GridStoreClassifyBean) data;
                // A ret of 0 is the only success case; any other value shows the error view and
                // leaves the previous lists untouched.
                if(bean.getRet()==0){
                    // Clearing before addAll makes a retry replace the earlier results instead of
                    // appending to them.
                    cateList.clear();;
                    siteList.clear();
                    cateList.addAll(bean.getData().getCate());
                    siteList.addAll(bean.getData().getSite());
                    gridStoreTwoAdapter.notifyDataSetChanged();
                }else {
                    showErrorView();
                }
            }
        });
    }

    private void showErrorView() {
        // The error view is looked up and given its retry listener only on first use; later calls
        // just change visibility.
        if(null==networkErrorView){
            networkErrorView = findViewById(R.id.network_error_view);
            networkErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getProductList(id);
                }
            });
        }
        networkErrorView.setVisibility(View.VISIBLE);
        storeRecyclerView.setVisibility(View.GONE);
    }
    /**
     * Both views are null-checked because this runs on the first request from init, when
     * networkErrorView has not been looked up yet.
     */
    private void hidenErrorView() {
        if(null!=networkErrorView){
            networkErrorView.setVisibility(View.GONE);
        }
        if(null!=storeRecyclerView){
            storeRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
