/*
 * Shows each ShareSourceDataBean as one share post: the same shop name and icon on every row, then
 * the post's description, time added and a nested image grid. Tapping an image opens
 * ShowImageActivity with the post's whole image list and the tapped index. Copy puts the
 * description on the clipboard. Download and share hand the row index to ShareActivity, so the
 * adapter only works inside that activity. Rows are recycled through a holder kept in the view
 * tag, and every handler is set again on each bind.
 */
package com.talnelin.mall.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talnelin.mall.R;
import com.talnelin.mall.ShareActivity;
import com.talnelin.mall.ShowImageActivity;
import com.talnelin.mall.bean.ShareSourceDataBean;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.widget.ShareGridView;
import com.talnelin.mall.widget.XImageView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ShareListAdapter extends BaseAdapter {

	/**
	 * Every click handler calls get() and casts the result to Activity or ShareActivity, so the
	 * context passed in must be a ShareActivity.
	 */
	private WeakReference<Context> context;
	private List<ShareSourceDataBean> shareSourceDataBeans;
	/**
	 * Shop name and icon are shared by all rows, not taken from the beans.
	 */
	private String shopName;
	private String shopIcon;

	public ShareListAdapter(Context context, List<ShareSourceDataBean> shareSourceDataBeans, String shopName, String shopIcon) {
		super();
		this.context = new WeakReference<Context>(context);
		this.shareSourceDataBeans = shareSourceDataBeans;
		this.shopName = shopName;
		this.shopIcon = shopIcon;
	}

	@Override
	public int getCount() { // 元素的个数
		return shareSourceDataBeans.size();
	}

	@Override
	public Object getItem(int position) { // 获取元素
		return shareSourceDataBeans.get(position);
	}

	@Override
	public long getItemId(int position) { // 获取元素id
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) { // 每一个元素的view对象

		// 设置值
		View views = null;
		HolderView holderView;

		// Only a new row looks up its views and resizes them: three buttons to 100 by 40 and the
		// icon to 80 by 80.
		if (convertView == null) {
			views = LayoutInflater.from(this.context.get()).inflate(R.layout.share_img_gridview, null);

			holderView = new HolderView();
			holderView.share_gridview = (ShareGridView) views.findViewById(R.id.share_gridview);
			holderView.shop_desc = (TextView) views.findViewById(R.id.tv_shop_info);
			holderView.bt_copy = (Button) views.findViewById(R.id.bt_copy);
			holderView.bt_download = (Button) views.findViewById(R.id.bt_download);
			holderView.bt_share = (Button) views.findViewById(R.id.bt_share);
			holderView.tv_add_time = (TextView) views.findViewById(R.id.tv_add_time);
			holderView.iv_shop_icon = (XImageView) views.findViewById(R.id.iv_shop_icon);
			holderView.tv_shop_name = (TextView) views.findViewById(R.id.tv_shop_name);

			// Draws the shop name bold through the text paint, with no bold typeface needed.
			holderView.tv_shop_name.getPaint().setFakeBoldText(true);

			UIResize.setLinearResizeUINew3(holderView.bt_copy, 100, 40);
			UIResize.setLinearResizeUINew3(holderView.bt_download, 100, 40);
			UIResize.setRelativeResizeUINew3(holderView.bt_share, 100, 40);
			UIResize.setLinearResizeUINew3(holderView.iv_shop_icon, 80, 80);

			views.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
			views = convertView;
		}
		// Set on each bind, because a recycled row keeps whatever its view held before.
		holderView.iv_shop_icon.setBackgroundURL(shopIcon);
		holderView.tv_shop_name.setText(shopName);

		/* gridview图片的赋值 */
		ShareGridAdapter shareGridAdapter = new ShareGridAdapter(context.get(), shareSourceDataBeans.get(index).getImg_arr());
		holderView.share_gridview.setAdapter(shareGridAdapter);
		// Replaces any listener left on a recycled row; it captures index, the row position, while
		// position is the tapped cell in the grid.
		holderView.share_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 跳转到展示原图的页面
				Intent intent = new Intent(context.get(), ShowImageActivity.class);
				// The list must be Serializable at runtime to go into the Intent; otherwise the
				// cast throws ClassCastException.
				intent.putExtra("imgUrls", (Serializable) shareSourceDataBeans.get(index).getImg_arr());
				// This is the index inside this post's images, used with imgUrls to pick the first
				// image shown.
				intent.putExtra("imgIndex", position);
				// The transition is set to 0 and 0 right after the start, so the image page opens
				// with no animation.
				context.get().startActivity(intent);
				((Activity) context.get()).overridePendingTransition(0, 0);
			}
		});

		// 文案的说明
		holderView.shop_desc.setText(shareSourceDataBeans.get(index).getDesc());

		
		// 添加的时间
		holderView.tv_add_time.setText(shareSourceDataBeans.get(index).getDt_add());

		// 添加复制提示功能
		holderView.bt_copy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies only this row's description, under the label "desc", replacing the
				// current primary clip.
				ClipboardManager cmb = (ClipboardManager) context.get().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData descDt = ClipData.newPlainText("desc", shareSourceDataBeans.get(index).getDesc());
				cmb.setPrimaryClip(descDt);
				ToastUtils.makeText(context.get(), "文本已复制到粘贴板", Toast.LENGTH_SHORT).show();
			}
		});

		// Download and share keep no state here; they pass the row index to the hosting
		// ShareActivity.
		holderView.bt_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击之后弹出下载的提示
				((ShareActivity) context.get()).showDownloadDialog(index);
			}
		});
		holderView.bt_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ShareActivity) context.get()).shareImageClick(index);
			}
		});

		return views;
	}

	class HolderView // 加快加载速度的缓存
	{

		public Button bt_copy;
		public Button bt_download;
		public Button bt_share;
		public ShareGridView share_gridview;
		public TextView shop_desc;
		public TextView tv_add_time;
		public XImageView iv_shop_icon;
		public TextView tv_shop_name;
	}

}
