/*
 * Form that creates a new shipping address or edits an existing one. In edit mode the presenter
 * loads the stored address, and getAddressInfo fills the fields and the four region ids. The
 * region text opens DistrictActivity, whose EventBus events update those ids and the region name
 * shown. save checks the fields, builds a form map, and sends it through AddressModel for edits or
 * through the presenter for new addresses. Both paths end in saved, which closes the screen on ret
 * 0 or shows the mapped error. The EventBus registration in onCreate is paired with unregistration
 * in onDestroy.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnelin.mall.bean.AddressAddBean;
import com.talnelin.mall.bean.AddressInfoBean;
import com.talnelin.mall.bean.BaseRetBean;
import com.talnelin.mall.constant.ErrorCode;
import com.talnelin.mall.event.AddressEvent;
import com.talnelin.mall.event.AddressSelectEvent;
import com.talnelin.mall.listener.MessageResponeListener;
import com.talnelin.mall.model.AddressModel;
import com.talnelin.mall.presenter.AddressAddActivityP;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.view.AddressAddActivityV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 新增 / 编辑收货地址（refer=addressEdit 且带 addressId 时为编辑）。
 * 所在地区由 DistrictActivity 逐级选择，经 EventBus 传回：AddressEvent 带各级 id，AddressSelectEvent 带拼好的地区名。
 */
public class AddressAddActivity extends BaseAppCompatActivity implements AddressAddActivityV, View.OnClickListener {

    private EditText nameView, mobileView, detailView;
    private TextView regionView;
    private CheckBox defaultView;
    private AddressAddActivityP addressAddActivityP;
    private String addressId;
    private boolean isEdit;
    /**
     * These start as empty strings rather than null so they can go into the form map as they are.
     * An empty provinceId is how save tells that no region has been picked.
     */
    private String provinceId = "", cityId = "", districtId = "", townId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        addressId = getIntent().getStringExtra("addressId");
        // Both conditions must hold: refer=addressEdit with a missing or empty addressId falls
        // back to add mode.
        isEdit = "addressEdit".equals(getIntent().getStringExtra("refer")) && !TextUtils.isEmpty(addressId);
        setTitle(isEdit ? R.string.account_address_edit_title : R.string.account_address_add_title);
        nameView = (EditText) findViewById(R.id.address_name);
        mobileView = (EditText) findViewById(R.id.address_mobile);
        regionView = (TextView) findViewById(R.id.address_region);
        detailView = (EditText) findViewById(R.id.address_detail);
        defaultView = (CheckBox) findViewById(R.id.address_default);
        regionView.setOnClickListener(this);
        findViewById(R.id.address_save).setOnClickListener(this);
        // Registered in onCreate so that events posted by DistrictActivity reach this instance
        // while it sits under that screen.
        EventBus.getDefault().register(this);

        addressAddActivityP = new AddressAddActivityP(this);
        // The view is attached before getAddressInfo so the loaded result has somewhere to go.
        addressAddActivityP.attachView(this);
        if (isEdit) {
            addressAddActivityP.getAddressInfo(addressId, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_region:
                startActivity(new Intent(this, DistrictActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.address_save:
                save();
                break;
        }
    }

    /**
     * 每选一级都会收到，记下到目前为止各级的 id
     */
    @Subscribe
    public void onAddressEvent(AddressEvent event) {
        // All four ids are overwritten together on every event, so a level not yet chosen takes
        // whatever the event carries for it.
        provinceId = event.provinceId;
        cityId = event.cityId;
        districtId = event.districtId;
        townId = event.townId;
    }

    /**
     * 选完最后一级收到拼好的地区名
     */
    @Subscribe
    public void onAddressSelectEvent(AddressSelectEvent event) {
        regionView.setText(event.address);
    }

    private void save() {
        String name = nameView.getText().toString().trim();
        // Spaces are removed from anywhere in the number, not just the ends, so "138 0013 8000"
        // becomes 11 characters and passes the length-only check below.
        String mobile = mobileView.getText().toString().replace(" ", "");
        String detail = detailView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.makeText(this, getString(R.string.account_address_input_name)).show();
            return;
        }
        if (mobile.length() != 11) {
            ToastUtils.makeText(this, getString(R.string.account_address_input_mobile)).show();
            return;
        }
        // Only the province id is required; city, district and town may still be empty and are
        // sent that way.
        if (TextUtils.isEmpty(provinceId)) {
            ToastUtils.makeText(this, getString(R.string.account_address_input_region)).show();
            return;
        }
        if (TextUtils.isEmpty(detail)) {
            ToastUtils.makeText(this, getString(R.string.account_address_input_detail)).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("province", provinceId);
        map.put("city", cityId);
        map.put("district", districtId);
        map.put("town", townId);
        map.put("address", detail);
        // The checkbox is encoded as "1" or "0", the same encoding getAddressInfo reads back from
        // is_default.
        map.put("is_default", defaultView.isChecked() ? "1" : "0");
        if (isEdit) {
            // Edits go straight through AddressModel with a raw-response listener. New addresses
            // go through the presenter, and its reply comes back in addAddress.
            new AddressModel(this).updateAddress(addressId, map, new MessageResponeListener() {
                @Override
                public void onMessageRespone(String response, String url, Object callback) {
                    // The raw response is parsed here with Gson. If parsing yields null, for
                    // example for an empty body, nothing happens and the form stays open.
                    BaseRetBean bean = new Gson().fromJson(response, BaseRetBean.class);
                    if (bean != null) {
                        saved(bean.getRet());
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    ToastUtils.makeText(AddressAddActivity.this, getString(R.string.account_net_error)).show();
                }
            });
        } else {
            addressAddActivityP.addAddress(map, true);
        }
    }

    /**
     * On ret 0 it shows a toast, finishes and slides right. Any other code shows the text from
     * ErrorCode.msg and keeps the form open for another try.
     */
    private void saved(int ret) {
        if (ret == 0) {
            ToastUtils.makeText(this, getString(R.string.account_save_done)).show();
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else {
            ToastUtils.makeText(this, ErrorCode.msg(ret)).show();
        }
    }

    @Override
    public void addAddress(AddressAddBean bean) {
        if (bean != null) {
            saved(bean.ret);
        }
    }

    @Override
    public void getAddressInfo(AddressInfoBean bean) {
        // Any of these cases leaves the form blank with no message, so the user sees an empty edit
        // form.
        if (bean == null || bean.ret != 0 || bean.address == null) {
            return;
        }
        AddressInfoBean.AddressDataBean address = bean.address;
        nameView.setText(address.name);
        mobileView.setText(address.mobile);
        detailView.setText(address.address);
        defaultView.setChecked("1".equals(address.is_default));
        // The stored ids are taken first, mapped to "" so the form map never holds null. The
        // selected list entries below may then override them.
        provinceId = nonNull(address.province);
        cityId = nonNull(address.city);
        districtId = nonNull(address.district);
        townId = nonNull(address.town);
        // 地区名取各级候选表里选中的一项
        StringBuilder region = new StringBuilder();
        if (bean.list != null) {
            if (bean.list.provinces != null) {
                for (AddressInfoBean.Province p : bean.list.provinces) {
                    if (p.is_selected == 1) { provinceId = p.id; region.append(p.name); }
                }
            }
            if (bean.list.cities != null) {
                for (AddressInfoBean.City c : bean.list.cities) {
                    if (c.is_selected == 1) { cityId = c.id; region.append(c.name); }
                }
            }
            if (bean.list.districts != null) {
                for (AddressInfoBean.District d : bean.list.districts) {
                    if (d.is_selected == 1) { districtId = d.id; region.append(d.name); }
                }
            }
            if (bean.list.towns != null) {
                for (AddressInfoBean.Town t : bean.list.towns) {
                    if (t.is_selected == 1) { townId = t.id; region.append(t.name); }
                }
            }
        }
        // When bean.list is null this sets an empty region text even though ids were taken from
        // bean.address.
        regionView.setText(region.toString());
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * A failure from either presenter call, loading or adding, shows the same network-error toast.
     */
    @Override
    public void onError(String code, String msg) {
        ToastUtils.makeText(this, getString(R.string.account_net_error)).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The presenter is detached after the EventBus unregistration, pairing the attachView call
        // in onCreate.
        if (addressAddActivityP != null) {
            addressAddActivityP.detachView();
        }
    }
}
