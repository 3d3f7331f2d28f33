/*
 * Feeds a two-level list of profit records. Each ProfitListBean in the supplied list is one group
 * header, and each group has exactly one child row that shows the same bean's order details.
 * getGroupView and getChildView each inflate their layout only when there is no row to recycle,
 * keep its views in a holder stored as the view's tag, and refill every field from the bean on
 * each call, so recycled rows never keep old text.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.ProfitListBean;
import com.talnelin.mall.utils.UIResize;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 钱包-计划收益适配器
 */
public class PursePlanProfitExpandableAdapter extends BaseExpandableListAdapter {
	
	
	/** 上下文弱引用 **/
	private WeakReference<Context> context;
	/** 填充器 **/
	private LayoutInflater mInflater;
	/** 数据源 **/
	private List<ProfitListBean> data;

	/**
	 * 构造适配器
	 * 
	 * @param context
	 */
	public PursePlanProfitExpandableAdapter(Context context,List<ProfitListBean> data) {
		this.context = new WeakReference<Context>(context);
		// The list is stored as given, not copied, so getGroupCount and getGroup read whatever the
		// caller's list holds at the time of the call.
		this.data = data;
		// The inflater is built from the context here, so rows are inflated without going back to
		// the weakly held context.
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Not used to fill child rows: getChildView reads the group's bean directly, so this returns
	 * null and getChildId returns 0.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Builds the single child row of a group; childPosition is not read because getChildrenCount
	 * always returns 1, so the child of group 2 shows data.get(2).
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		HolderViewChild holderView = null;
		// A null convertView means there is no row to recycle: inflate, look up the eight text
		// views once and keep them in the tag so later calls skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_purse_profit_item_child,null);
			holderView = new HolderViewChild();
			holderView.text_order_status = (TextView)convertView.findViewById(R.id.text_order_status);
			holderView.text_order_num = (TextView)convertView.findViewById(R.id.text_order_num);
			holderView.text_goods_name = (TextView)convertView.findViewById(R.id.text_goods_name);
			holderView.text_order_time = (TextView)convertView.findViewById(R.id.text_order_time);
			holderView.text_goods_price = (TextView)convertView.findViewById(R.id.text_goods_price);
			holderView.text_goods_num = (TextView)convertView.findViewById(R.id.text_goods_num);
			holderView.text_shop_name = (TextView)convertView.findViewById(R.id.text_shop_name);
			holderView.text_user_name = (TextView)convertView.findViewById(R.id.text_user_name);
			convertView.setTag(holderView);
		}else {
			holderView = (HolderViewChild)convertView.getTag();
		}
		// The child's data comes from its parent group's bean, since each group has exactly one
		// child.
		ProfitListBean bean = (ProfitListBean)getGroup(groupPosition);
		holderView.text_order_status.setText(bean.getStatus_desc());
		holderView.text_order_num.setText(bean.getOrder_sn());
		holderView.text_goods_name.setText(bean.getGoods_name());
		holderView.text_order_time.setText(bean.getOrder().getOrder_date());;
		// The price gets a yuan sign in front, e.g. a price of 12.5 shows as "￥12.5".
		holderView.text_goods_price.setText("￥" +bean.getGoods_price());
		holderView.text_goods_num.setText(bean.getGoods_num());
		holderView.text_shop_name.setText(bean.getSite().getName());
		holderView.text_user_name.setText(bean.getUser().getNickname());
		return convertView;
	}

	/**
	 * Fixed at one child per group, whatever the group's data.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	/**
	 * Every group and child reports id 0, which goes with hasStableIds returning false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	/**
	 * Builds a group header; the bean's amount is shown twice, once with a "元" suffix and once
	 * with a "￥" prefix.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_purse_profit_item, null);
			holderView = new HolderView();
			holderView.img_arraw_down = (ImageView)convertView.findViewById(R.id.img_arraw_down);
			holderView.frame_purse = (LinearLayout)convertView.findViewById(R.id.frame_purse);
			holderView.text_profit_status = (TextView)convertView.findViewById(R.id.text_profit_status);
			holderView.text_goods_name = (TextView)convertView.findViewById(R.id.text_goods_name);
			holderView.text_profit_info = (TextView)convertView.findViewById(R.id.text_profit_info);
			holderView.text_goods_price = (TextView)convertView.findViewById(R.id.text_goods_price);	
			holderView.text_goods_org = (TextView)convertView.findViewById(R.id.text_goods_org);
			holderView.text_goods_num = (TextView)convertView.findViewById(R.id.text_goods_num);
			
			// The fixed size values are applied only when a header is first inflated; a recycled
			// header keeps the sizes it already has.
			UIResize.setFrameResizeUINew3(holderView.frame_purse,640,130,0,0,0,0);
			UIResize.setRelativeResizeUINew3(holderView.img_arraw_down,34,18);
			convertView.setTag(holderView);

		}else {
			holderView = (HolderView)convertView.getTag();
		}
		// The arrow is set on every call because a recycled header may come from a group in the
		// opposite expanded state.
		if (isExpanded) {
			holderView.img_arraw_down.setBackgroundResource(R.drawable.group_up);
		}else {
			holderView.img_arraw_down.setBackgroundResource(R.drawable.group_down);
		}
		
		ProfitListBean bean = data.get(groupPosition);
		holderView.text_goods_name.setText(bean.getGoods_name());
		holderView.text_goods_num.setText("商品数量:"+bean.getGoods_num());
		holderView.text_goods_org.setText("来源:"+bean.getFrom());
		holderView.text_goods_price.setText(bean.getAmount()+"元");
		holderView.text_profit_status.setText("状态:  "+ bean.getStatus_desc());
		holderView.text_profit_info.setText("￥"+bean.getAmount());
		// Visibility is set on every bind, so a recycled header always shows the price view.
		holderView.text_goods_price.setVisibility(View.VISIBLE);
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows cannot be selected.
		return false;
	}

	/**
	 * View cache for a group header, stored as the header view's tag.
	 */
	class HolderView {
		public ImageView img_arraw_down;
		public LinearLayout frame_purse;
		public TextView text_profit_status;
		public TextView text_goods_name;
		public TextView text_profit_info;
		public TextView text_goods_price;
		public TextView text_goods_org;
		public TextView text_goods_num;
	}
	
	/**
	 * View cache for a child row, stored as the child view's tag; it has its own fields because
	 * the child layout differs from the header layout.
	 */
	class HolderViewChild {
		public TextView text_order_status;
		public TextView text_order_num;
		public TextView text_goods_name;
		public TextView text_order_time;
		public TextView text_goods_price;
		public TextView text_goods_num;
		public TextView text_shop_name;
		public TextView text_user_name;
		
	}
}
