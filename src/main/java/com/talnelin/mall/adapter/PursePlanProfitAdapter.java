/*
 * Lists order profit records, showing goods name, profit amount and goods price, each with a ¥
 * prefix. The constructor also splits the list into sections by the calendar day of dt_add, which
 * is in seconds. It stores each section's first index in mSectionIndices and its day text in
 * mSectionDates. getSectionDates reads mSectionIndices, so the two must be filled in that order.
 * Both arrays reflect the list only as it was at construction.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.OrderInfoBean;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UIResize;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PursePlanProfitAdapter extends BaseAdapter {

    private WeakReference<Context> context;
    private List<OrderInfoBean> data;
    private LayoutInflater mInflater;

    /**
     * Index of the first row of each day. For days D1, D1, D2, D1 this is {0, 2, 3}, because only
     * a change from the previous row starts a section.
     */
    private int[] mSectionIndices;
    private String[] mSectionDates;

    public PursePlanProfitAdapter(Context context, List<OrderInfoBean> data) {
        this.context = new WeakReference<Context>(context);
        this.data = data;
        mInflater = LayoutInflater.from(context);
        mSectionIndices = getSectionIndices();
        mSectionDates = getSectionDates();
    }

    /**
     * An empty list gives an empty array; otherwise index 0 always opens the first section.
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        if(data.size() == 0){
            return new int[]{};
        }else {
            long lastDate = data.get(0).getDt_add();
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            // dt_add is multiplied by 1000 to get milliseconds, and the day is formatted in the
            // device's default time zone.
            String date_1 = sf.format(new Date(lastDate * 1000));
            sectionIndices.add(0);
            for (int i = 1; i < data.size(); i++) {

                // dt_add is in seconds
                String date_new = sf.format(new Date(data.get(i).getDt_add() * 1000));

                if (!date_new.equals(date_1)) {
                    lastDate = data.get(i).getDt_add();
                    date_1 = date_new;
                    sectionIndices.add(i);
                }
            }

            // Copies the boxed indices into the int array returned to the caller.
            int[] sections = new int[sectionIndices.size()];
            for (int i = 0; i < sectionIndices.size(); i++) {
                sections[i] = sectionIndices.get(i);
            }
            return sections;
        }
    }

    private String[] getSectionDates() {
        ToastUtils.makeText(context.get(),mSectionIndices.length+"").show();
        // Uses the same day format as the split, so dates[i] is the day text of section i.
        String[] dates = new String[mSectionIndices.length];
        for(int i = 0;i < mSectionIndices.length;i++){
            long date = data.get(mSectionIndices[i]).getDt_add();
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            String date_1 = sf.format(new Date(date * 1000));
            dates[i] = date_1;
        }
        return dates;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // Views are looked up and the frame resized only once per inflated view; recycled views
        // reuse the holder stored in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_purse_profit_item, null);
            holderView = new HolderView();
            holderView.frame_purse = (LinearLayout) convertView.findViewById(R.id.frame_purse);
            holderView.text_goods_name = (TextView) convertView.findViewById(R.id.text_goods_name);
            holderView.text_profit_info = (TextView) convertView.findViewById(R.id.text_profit_info);
            holderView.text_goods_price = (TextView) convertView.findViewById(R.id.text_goods_price);
            UIResize.setFrameResizeUINew3(holderView.frame_purse,640,140,0,0,0,0);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        OrderInfoBean orderInfoBean = this.data.get(position);
        holderView.text_goods_name.setText(orderInfoBean.getGoods_name());
        holderView.text_profit_info.setText("￥"+orderInfoBean.getAmount());
        // Visibility is set back to VISIBLE on every bind so a recycled view always shows the
        // price.
        holderView.text_goods_price.setVisibility(View.VISIBLE);
        holderView.text_goods_price.setText("￥"+orderInfoBean.getGoods_price());
        return convertView;
    }

    class HolderView {
        public LinearLayout frame_purse;
        public TextView text_goods_name;
        public TextView text_profit_info;
        public TextView text_goods_price;
    }
}
