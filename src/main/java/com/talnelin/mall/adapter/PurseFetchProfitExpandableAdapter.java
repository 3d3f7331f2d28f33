/*
 * Shows withdrawal records as groups of an ExpandableListView that have no children, so the view
 * behaves as a flat list. Each group row shows the status text, the amount with a ¥ prefix, the
 * day part of the record's date, the payment method's logo and name, and the account. Group views
 * are recycled, and the looked-up views are kept in a HolderView stored as the view's tag.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.PurseWithdrawBaseBean;
import com.talnelin.mall.utils.UIResize;

import java.lang.ref.WeakReference;
import java.util.List;

public class PurseFetchProfitExpandableAdapter extends BaseExpandableListAdapter {

    private WeakReference<Context> context;
    private List<PurseWithdrawBaseBean> data;

    public PurseFetchProfitExpandableAdapter(Context context, List<PurseWithdrawBaseBean> data) {
        this.context = new WeakReference<Context>(context);
        this.data = data;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView child = new TextView(context.get());
        return child;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group id is 0, and hasStableIds reports false to match.
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // Inflation, view lookup and UIResize sizing happen only when a view is first created,
        // since a recycled view keeps all of them. Inflating with a null parent means the layout's
        // root parameters are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(context.get()).inflate(R.layout.view_purse_profit_item_fetch, null);
            holderView = new HolderView();
            holderView.frame_purse = (RelativeLayout) convertView.findViewById(R.id.frame_purse);
            holderView.text_fetch_date = (TextView) convertView.findViewById(R.id.text_fetch_date);
            holderView.text_fetch_status = (TextView) convertView.findViewById(R.id.text_fetch_status);
            holderView.text_fetch_price = (TextView) convertView.findViewById(R.id.text_fetch_price);
            UIResize.setFrameResizeUINew3(holderView.frame_purse,640,260,0,0,0,0);

            holderView.img_withdraw_method_logo = (ImageView) convertView.findViewById(R.id.img_withdraw_method_logo);
            holderView.text_withdraw_method = (TextView) convertView.findViewById(R.id.text_withdraw_method);
            holderView.text_withdraw_method_desc = (TextView) convertView.findViewById(R.id.text_withdraw_method_desc);

            UIResize.setRelativeResizeUINew3(holderView.img_withdraw_method_logo,65,65);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        PurseWithdrawBaseBean purseBean = this.data.get(groupPosition);
        purseBean.getStatus();
        holderView.text_fetch_status.setText(purseBean.getStatus_desc());
        // The status text color is the same for every record.
        holderView.text_fetch_status.setTextColor(0xFFFB624A);
        holderView.text_fetch_price.setText("￥"+purseBean.getMoney());
        holderView.text_fetch_date.setText(dealDateData(purseBean.getData_date()));

        // A method_type of "1" shows the WeChat logo and name; any other value, including empty
        // text, shows Alipay, and a null value throws. Both branches set the logo and name so
        // recycled rows are overwritten.
        if(purseBean.getMethod_type().equals("1")){
            holderView.img_withdraw_method_logo.setBackgroundResource(R.drawable.img_wxpay);
            holderView.text_withdraw_method.setText("微信");
        }else{
            holderView.img_withdraw_method_logo.setBackgroundResource(R.drawable.img_alipay);
            holderView.text_withdraw_method.setText("支付宝");
        }

        holderView.text_withdraw_method_desc.setText(purseBean.getAccount());

        return convertView;
    }

    /**
     * Keeps the text before the first space, so a "day time" value keeps only its day part. Text
     * without a space comes back whole, and null throws.
     */
    private String dealDateData(String date){
        String[] dates = date.split(" ");
        return  dates[0];
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    class HolderView {
        public RelativeLayout frame_purse;
        public TextView text_fetch_date;
        public TextView text_fetch_status;
        public TextView text_fetch_price;
        private TextView text_withdraw_method_desc;
        public TextView text_withdraw_method;
        public ImageView img_withdraw_method_logo;
    }

}
