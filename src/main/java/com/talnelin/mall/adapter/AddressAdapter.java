/*
 * Lists a user's delivery addresses and turns row taps into actions: setting the default,
 * deleting, editing in AddressAddActivity or, in buy mode, choosing the address for an order. Each
 * holder reads its row from the shared list by getAdapterPosition. When the server reports
 * success, the list is changed in place and redrawn. The default row's index is kept in position,
 * refreshed whenever a default row is bound and read back when a new default is set, so the old
 * default can be cleared. Server errors are ignored and leave the list unchanged.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talnelin.mall.AddressActivity;
import com.talnelin.mall.AddressAddActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.AddressBean;
import com.talnelin.mall.bean.BaseRetBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.event.AddressBuyEvent;
import com.talnelin.mall.listener.MessageResponeListener;
import com.talnelin.mall.model.AddressModel;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.ContentUtil;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 地址列表
 */
public class AddressAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Index of the default address as last seen during binding; it stays 0 until a row whose
     * is_default is "1" is bound.
     */
    public int position;
    /**
     * When true, tapping a row selects that address for the purchase instead of opening the
     * editor.
     */
    private boolean isBuyAddress;
    private List<AddressBean.AddressDataBean> addresses = new ArrayList<>();

    /**
     * Passed to the editor only from the edit button, and only when non-empty.
     */
    private String url;

    public AddressAdapter(Context context, List<AddressBean.AddressDataBean> addresses, boolean isBuyAddress, String url) {
        this.context = context;
        this.addresses = addresses;
        this.isBuyAddress = isBuyAddress;
        this.url = url;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.addresslist_item, parent, false);
        return new AddressHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddressHolder) {
            AddressHolder addressHolder = (AddressHolder) holder;
            // Holders are never reused, so each row keeps its own views and click listeners.
            addressHolder.setIsRecyclable(false);
            // The whole list is passed in; the holder picks its own row by adapter position.
            addressHolder.setData(addresses);
        }
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public class AddressHolder extends RecyclerView.ViewHolder {
        private RelativeLayout address_to_edit;
        private TextView address_user_name, address_user_phone;
        private TextView address_detail;
        private LinearLayout address_edit_view, address_delete_view, address_default_view;
        private ImageView default_address_icon;

        public AddressHolder(View itemView) {
            super(itemView);
            address_to_edit = (RelativeLayout) itemView.findViewById(R.id.address_to_edit);
            address_user_name = (TextView) itemView.findViewById(R.id.address_user_name);
            address_user_phone = (TextView) itemView.findViewById(R.id.address_user_phone);
            address_detail = (TextView) itemView.findViewById(R.id.address_detail);
            address_edit_view = (LinearLayout) itemView.findViewById(R.id.address_edit_view);
            address_delete_view = (LinearLayout) itemView.findViewById(R.id.address_delete_view);
            address_default_view = (LinearLayout) itemView.findViewById(R.id.address_default_view);
            default_address_icon = (ImageView) itemView.findViewById(R.id.default_address_icon);
        }

        /**
         * Fills the row and attaches listeners that look up the row again at click time, so a tap
         * after items shift still uses the current index. is_default must be non-null because
         * equals is called on it. A default row records its index in the adapter as it is bound.
         */
        public void setData(final List<AddressBean.AddressDataBean> addresses) {

            address_user_name.setText(addresses.get(getAdapterPosition()).name);
            address_user_phone.setText(addresses.get(getAdapterPosition()).mobile);
            address_detail.setText(addresses.get(getAdapterPosition()).province + addresses.get(getAdapterPosition()).city + addresses.get(getAdapterPosition()).district + addresses.get(getAdapterPosition()).address);
            
            if (addresses.get(getAdapterPosition()).is_default.equals("1")) {
                default_address_icon.setSelected(true);
                setCurrentDefaultPos(getAdapterPosition());
            } else {
                default_address_icon.setSelected(false);
            }
            address_default_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row that is already the default sends nothing; both the data flag
                    // and the icon state are checked.
                    if (!addresses.get(getAdapterPosition()).is_default.equals("1")) {
                        if (!default_address_icon.isSelected()) {
                            setDefaultAddress(addresses.get(getAdapterPosition()).id, getAdapterPosition());
                        }
                    }
                }
            });
            address_delete_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read at tap time and used to remove the row once the server
                    // confirms.
                    deleteAddress(getAdapterPosition(), addresses.get(getAdapterPosition()).id);
                }
            });
            address_edit_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddressAddActivity.class);
                    intent.putExtra("addressId", addresses.get(getAdapterPosition()).id);
                    intent.putExtra("position", getAdapterPosition());
                    intent.putExtra("refer", "addressEdit");

                    // Only this button forwards url; the plain row tap below leaves it out.
                    if (!TextUtils.isEmpty(url)) {
                        intent.putExtra("url", url);
                    }

                    context.startActivity(intent);
                }
            });
            // In buy mode a row tap picks the address for the order; otherwise the whole row opens
            // the editor, just like the edit button.
            if (isBuyAddress) {
                address_to_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeAddress(addresses.get(getAdapterPosition()).id);
                    }
                });
            } else {
                address_to_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AddressAddActivity.class);
                        intent.putExtra("addressId", addresses.get(getAdapterPosition()).id);
                        intent.putExtra("position", getAdapterPosition());
                        intent.putExtra("refer", "addressEdit");
                        context.startActivity(intent);
                    }
                });
            }
        }
    }


    public void setCurrentDefaultPos(int position) {
        this.position = position;
    }

    public int getCurrentDefaultPos() {
        return position;
    }

    private void deleteAddress(final int position, String addressId) {
        // 封装请求参数
        GsonRequestHelper helper = new GsonRequestHelper(context);
        // The DELETE path is the address id appended to ADDRESS_DELETE, with the stored access
        // token as a query parameter.
        helper.sendDELETERequest(ApiDefine.ADDRESS_DELETE + addressId + "?access_token=" + SPHelper.getAccess_token(), BaseRetBean.class, false, null);
        // 设置回调监听
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null && data instanceof BaseRetBean) {
                    BaseRetBean bean = (BaseRetBean) data;
                    // Only ret 0 counts as success. The row at the captured index is then removed
                    // from the shared list, which is the caller's own list because the constructor
                    // keeps that reference.
                    if (bean.getRet() == 0) {
                        addresses.remove(position);
                        notifyDataSetChanged();
                        ToastUtils.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Created lazily and shared by changeAddress and setDefaultAddress.
     */
    AddressModel addressModel;
    /**
     * 选择收货地址
     * @param addressId 地址id
     */
    private void changeAddress(String addressId) {
        if (addressModel == null) {
            addressModel = new AddressModel(context);
        }
        addressModel.selectAddress(addressId, new MessageResponeListener() {
            @Override
            public void onMessageRespone(String response, String url, Object tag) {
                Gson gson = new Gson();
                BaseRetBean bean = gson.fromJson(response, BaseRetBean.class);
                if (bean != null) {
                    if (bean.getRet() == 0) {
                        // On success, other screens are told through EventBus, then the hosting
                        // screen is finished, so in buy mode the context must be an
                        // AddressActivity.
                        EventBus.getDefault().post(new AddressBuyEvent(true));
                        ((AddressActivity)context).finish();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * Joins the platform http.agent property with an app tag: the text " 121App/" followed by the
     * version code.
     */
    private String getUserAgent() {
        String defaultAgent = System.getProperty("http.agent");
        String versionName = " 121App/" + ContentUtil.getVersionCode();
        return defaultAgent + versionName;
    }

    /**
     * 设置默认地址
     * @param addressId 收货地址id
     * @param position  当前选择的 索引
     */
    private void setDefaultAddress(String addressId, final int position) {
        if (addressModel == null) {
            addressModel = new AddressModel(context);
        }
        addressModel.setDefaultAddress(addressId, new MessageResponeListener() {
            @Override
            public void onMessageRespone(String response, String url, Object tag) {
                Gson gson = new Gson();
                BaseRetBean bean = gson.fromJson(response, BaseRetBean.class);
                if (bean != null) {
                    if (bean.getRet() == 0) {
                        // Marks the chosen row first, then clears the old default unless it is the
                        // same row or its index is past the end, which can happen after deletions
                        // shrink the list. For example, with the default at 2 and row 0 chosen,
                        // row 0 becomes "1" and row 2 becomes "0". The redraw rebinds row 0 as the
                        // default, which updates position.
                        addresses.get(position).is_default = "1";
                        if (getCurrentDefaultPos() != position && getCurrentDefaultPos() < addresses.size()) {
                            addresses.get(getCurrentDefaultPos()).is_default = "0";
                        }
                        notifyDataSetChanged();
                        ToastUtils.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

}
