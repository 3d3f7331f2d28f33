/*
 * Drives a drill-down address picker whose level comes from DistrictActivity.getCount(): 1
 * province, 2 city, 3 district, 4 street. Tapping a row stores that level's id and name, rebuilds
 * the joined address and posts AddressEvent with all eight fields. It then calls toBack.count and
 * requests the child regions of the tapped id. onSuccess puts the children into the list for the
 * level given by getCount at response time and shows them. An empty child list instead hands the
 * joined address to toBack.back. Ids, names and selection indexes live in the adapter and carry
 * over across levels.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talnelin.mall.DistrictActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.AddressDistrictBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.event.AddressEvent;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DistrictAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GsonRequestHelper.OnResponseListener {

    private Context context;

    /**
     * Despite its name, this holds whatever level is on screen; updateDataList swaps it for each
     * level.
     */
    private List<AddressDistrictBean.RegionsEtity> provinceList = new ArrayList<>();

    /**
     * City, district and street lists are cleared and refilled on each response, so the same list
     * objects are handed to toBack.getList and updateDataList each time.
     */
    private List<AddressDistrictBean.RegionsEtity> cityList = new ArrayList<>();

    private List<AddressDistrictBean.RegionsEtity> districtList = new ArrayList<>();

    private List<AddressDistrictBean.RegionsEtity> streetList = new ArrayList<>();


    /**
     * Picks are kept across levels and start as empty strings, so levels not yet chosen add
     * nothing to the joined address.
     */
    private String provinceId = "";
    private String cityId = "";
    private String districtId = "";
    private String streetId = "";

    private String provinceName = "";
    private String cityName = "";
    private String districtname = "";
    private String streetName = "";

    /**
     * A value of -1 means no mark. A click sets the tapped position, and setData shows the icon
     * once for the matching row at that level, then resets the value to -1.
     */
    private int selectedProvincePosition = -1;
    private int selectedCityPosition = -1;
    private int selectedDistrictPosition = -1;
    private int selectedTownPosition = -1;

    /**
     * Rebuilt on every click; onSuccess passes it to toBack.back when the tapped region has no
     * children.
     */
    private String address;

    public DistrictAdapter(Context context, List<AddressDistrictBean.RegionsEtity> list) {

        this.context = context;
        this.provinceList = list;

    }

    private ToBack toBack;

    /**
     * Must be set before any row is tapped or any response arrives, because every callback calls
     * toBack directly.
     */
    public void setToBack(ToBack toBack){

        this.toBack = toBack;
    }

    public interface ToBack{

        void getForwardPosition(int position);
        void count();
        void back(String address);
        void getList(List<AddressDistrictBean.RegionsEtity> list);
    }

    /**
     * Only swaps the reference; callers call notifyDataSetChanged themselves.
     */
    public void updateDataList(List<AddressDistrictBean.RegionsEtity> list) {

        this.provinceList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemview = LayoutInflater.from(context).inflate(R.layout.districtlist, null);

        return new DistrictViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof DistrictViewHolder) {

            DistrictViewHolder districtViewHolder = (DistrictViewHolder) holder;
            districtViewHolder.setData(provinceList.get(position));
            // Rows are not recycled because setData can show the tick icon but never hides it, so
            // a reused row would keep another row's tick.
            districtViewHolder.setIsRecyclable(false);
        }
    }

    @Override
    public int getItemCount() {
        return provinceList.size();
    }


    //网络获得地区
    public void getDistrict(String id) {

        GsonRequestHelper helper = new GsonRequestHelper(context);
        // The URL is the district endpoint plus the region id, followed by the stored access token
        // as a query parameter.
        helper.sendGETRequest(ApiDefine.ADDRESS_DISTRICT + id + "?access_token=" + SPHelper.getAccess_token(),AddressDistrictBean.class, true, null);
        helper.setOnResponseListener(this);

    }


    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(Object data) {

        if (data != null && data instanceof AddressDistrictBean) {

            AddressDistrictBean bean = (AddressDistrictBean) data;
            // Only ret == 0 responses are handled.
            if (bean.ret==0){

                if (bean.regions != null && bean.regions.size() > 0) {
                    // Only levels 2 to 4 load a list, so any other count at response time leaves
                    // the display as it is.
                    switch (DistrictActivity.getCount()) {

                        case 2:
                            cityList.clear();
                            cityList.addAll(bean.regions);
                            toBack.getList(cityList);
                            updateDataList(cityList);
                            notifyDataSetChanged();
                            break;
                        case 3:
                            districtList.clear();
                            districtList.addAll(bean.regions);
                            toBack.getList(districtList);
                            updateDataList(districtList);
                            notifyDataSetChanged();
                            break;
                        case 4:
                            streetList.clear();
                            streetList.addAll(bean.regions);
                            toBack.getList(streetList);
                            updateDataList(streetList);
                            notifyDataSetChanged();
                            break;
                    }

                } else {
                    // No child regions means the tap reached the deepest level, so the finished
                    // address goes back.
                    toBack.back(address);
                }
            }

        }
    }


    public class DistrictViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout district_item;

        public TextView districtName;

        public ImageView address_select_icon;

        private void setSelectedProvincePosition(int position) {
            selectedProvincePosition = position;
        }

        private void setSelectedCityPosition(int position) {
            selectedCityPosition = position;
        }

        private void setSelectedDistrictPosition(int position) {
            selectedDistrictPosition = position;
        }

        private void setSelectedTownPosition(int position) {
            selectedTownPosition = position;
        }

        public DistrictViewHolder(View itemView) {
            super(itemView);

            district_item = (RelativeLayout) itemView.findViewById(R.id.district_item);
            districtName = (TextView) itemView.findViewById(R.id.districtName);
            address_select_icon = (ImageView) itemView.findViewById(R.id.address_select_icon);

        }

        public void setData(final AddressDistrictBean.RegionsEtity districtBean) {

            districtName.setText(districtBean.name);

            // Read once at bind time; the click listener below uses this captured level, not the
            // level at click time.
            final int count = DistrictActivity.getCount();

            if (count == 1) {
                if (selectedProvincePosition == getAdapterPosition()) {
                    address_select_icon.setVisibility(View.VISIBLE);
                    selectedProvincePosition = -1;

                }
            } else if (count == 2) {

                if (selectedCityPosition == getAdapterPosition()) {
                    address_select_icon.setVisibility(View.VISIBLE);
                    selectedCityPosition = -1;

                }
            } else if (count == 3) {

                if (selectedDistrictPosition == getAdapterPosition()) {
                    address_select_icon.setVisibility(View.VISIBLE);
                    selectedDistrictPosition = -1;

                }
            } else if (count == 4) {

                if (selectedTownPosition == getAdapterPosition()) {
                    address_select_icon.setVisibility(View.VISIBLE);
                    selectedTownPosition = -1;
                }
            }

            district_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DistrictActivity.setDisToAdd();
                    address_select_icon.setVisibility(View.VISIBLE);

                    if (count == 1) {
                        //地址拼接传给上一个地址页面
                        provinceId = districtBean.id;
                        provinceName = districtBean.name;
                        setSelectedProvincePosition(getAdapterPosition());
                        toBack.getForwardPosition(getAdapterPosition());

                    } else if (count == 2) {
                        cityId = districtBean.id;
                        cityName = districtBean.name;
                        setSelectedCityPosition(getAdapterPosition());
                        toBack.getForwardPosition(getAdapterPosition());

                    } else if (count == 3) {
                        districtId = districtBean.id;
                        districtname = districtBean.name;
                        setSelectedDistrictPosition(getAdapterPosition());
                        toBack.getForwardPosition(getAdapterPosition());

                    } else if (count == 4) {
                        streetId = districtBean.id;
                        streetName = districtBean.name;
                        setSelectedTownPosition(getAdapterPosition());
                        toBack.getForwardPosition(getAdapterPosition());
                    }

                    // Joins the names in order, with no separator. For example, picking province
                    // "P" and then city "C" gives "PC" before any district is chosen.
                    address = provinceName + cityName + districtname + streetName;
                    //发送eventBus，是否完成地址选择，点击地址返回
                    EventBus.getDefault().post(new AddressEvent(provinceId, cityId, districtId, streetId, provinceName, cityName, districtname, streetName));
                    toBack.count();
                    // Requests the tapped region's children; the result arrives later in
                    // onSuccess.
                    getDistrict(districtBean.id);

                }

            });

        }
    }
}
