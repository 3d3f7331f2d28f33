/*
 * Lets a user pick an address by drilling down through up to four region levels shown in one
 * RecyclerView. The adapter reports each step through the ToBack callbacks: count() raises the
 * level, getList() stores the next level's list, and getForwardPosition() records the tapped row.
 * The static count holds the current level from 1 to 4 and selects which list and scroll position
 * the back arrow or back key restores. A final pick goes out as an AddressSelectEvent; leaving
 * from level 1 sets fromDisToAdd instead.
 */
package com.talnelin.mall;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.talnelin.mall.adapter.DistrictAdapter;
import com.talnelin.mall.bean.AddressDistrictBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.event.AddressSelectEvent;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.widget.ItemDecorationDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DistrictActivity extends Activity implements DistrictAdapter.ToBack, GsonRequestHelper.OnResponseListener {
    private ImageView back_img;
    private RecyclerView districtRecyclerView;
    private DistrictAdapter districtAdapter;
    /**
     * Top-level list; the adapter starts on this same list object, so onSuccess can fill it and
     * just notify.
     */
    private List<AddressDistrictBean.RegionsEtity> regions = new ArrayList<>();
    private List<AddressDistrictBean.RegionsEtity> cityList = new ArrayList<>();
    private List<AddressDistrictBean.RegionsEtity> districtList = new ArrayList<>();
    private List<AddressDistrictBean.RegionsEtity> streetList = new ArrayList<>();
    /**
     * Current level, with 1 for the top list. It is static, so it outlives this activity and is
     * reset to 1 only in back().
     */
    private static int count = 1;
    /**
     * Set to true when the user leaves from the top level without picking; setDisToAdd clears it.
     */
    public static boolean fromDisToAdd = false;
    private int provincePosition;
    private int cityPosition;
    private int districtPosition;
    private int townPosition;

    public static void setDisToAdd() {
        fromDisToAdd = false;
    }

    public static int getCount() {
        return count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_district);
        setTitle("");
        back_img = (ImageView) findViewById(R.id.back_img);
        districtRecyclerView = (RecyclerView) findViewById(R.id.districtRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        districtRecyclerView.setLayoutManager(linearLayoutManager);
        districtRecyclerView.setItemAnimator(new DefaultItemAnimator());
        districtRecyclerView.addItemDecoration(new ItemDecorationDivider(this, R.drawable.recycler_view_divide2, 0));
        districtAdapter = new DistrictAdapter(this, regions);
        districtRecyclerView.setAdapter(districtAdapter);
        districtAdapter.setToBack(this);
        getProvince();
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping up: at level n, the list of level n-1 is restored and scrolled to the
                // row tapped there. E.g. count 3 shows cityList at cityPosition and leaves count
                // at 2.
                if (count == 1) {
                    finish();
                    fromDisToAdd = true;
                } else {
                    if (count == 2) {
                        districtAdapter.updateDataList(regions);
                        districtAdapter.notifyDataSetChanged();
                        districtRecyclerView.scrollToPosition(provincePosition);
                    } else if (count == 3) {
                        districtAdapter.updateDataList(cityList);
                        districtAdapter.notifyDataSetChanged();
                        districtRecyclerView.scrollToPosition(cityPosition);
                    } else if (count == 4) {
                        districtAdapter.updateDataList(districtList);
                        districtAdapter.notifyDataSetChanged();
                        districtRecyclerView.scrollToPosition(districtPosition);
                    }
                    count--;
                }
            }
        });
    }

    /**
     * 获取省数据
     */
    public void getProvince() {
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
        // Requests the top level using the fixed path segment "1"; the reply reaches onSuccess.
        gsonRequestHelper.sendGETRequest(ApiDefine.ADDRESS_DISTRICT + "1" + "?access_token=" + SPHelper.getAccess_token(), AddressDistrictBean.class, true, null);
        gsonRequestHelper.setOnResponseListener(this);
    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(Object data) {
        // The reply is appended to regions rather than swapped in, so repeated replies add rows.
        if (data == null) {
            return;
        }
        if (data instanceof AddressDistrictBean) {
            AddressDistrictBean bean = (AddressDistrictBean) data;
            regions.addAll(bean.regions);
            districtAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Final pick: posts the address, finishes and resets count for the next visit.
     */
    @Override
    public void back(String address) {
        EventBus.getDefault().post(new AddressSelectEvent(address));
        finish();
        count = 1;
    }

    @Override
    public void count() {
        count++;
    }

    /**
     * Stores a list according to the current count: 2 goes to cityList, 3 to districtList and 4 to
     * streetList; other values store nothing. Copies into the existing list object so the back
     * handlers keep valid references.
     */
    @Override
    public void getList(List<AddressDistrictBean.RegionsEtity> addressList) {
        if (count == 2) {
            cityList.clear();
            cityList.addAll(addressList);
        } else if (count == 3) {
            districtList.clear();
            districtList.addAll(addressList);
        } else if (count == 4) {
            streetList.clear();
            streetList.addAll(addressList);
        }
    }

    /**
     * Records the tapped row for the current level so stepping back can scroll to it: count 1 sets
     * provincePosition, 2 cityPosition, and so on.
     */
    @Override
    public void getForwardPosition(int position) {
        int count = getCount();
        if (count == 1) {
            provincePosition = position;
        } else if (count == 2) {
            cityPosition = position;
        } else if (count == 3) {
            districtPosition = position;
        } else if (count == 4) {
            townPosition = position;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (count == 1) {
                fromDisToAdd = true;
                finish();
            } else {
                if (count == 2) {
                    districtAdapter.updateDataList(regions);
                    districtAdapter.notifyDataSetChanged();
                    districtRecyclerView.scrollToPosition(provincePosition);
                } else if (count == 3) {
                    districtAdapter.updateDataList(cityList);
                    districtAdapter.notifyDataSetChanged();
                    districtRecyclerView.scrollToPosition(cityPosition);
                } else if (count == 4) {
                    districtAdapter.updateDataList(districtList);
                    districtAdapter.notifyDataSetChanged();
                    districtRecyclerView.scrollToPosition(districtPosition);
                }
                count--;
                // Returning false skips super.onKeyDown, so the activity stays open while only the
                // level changes.
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
