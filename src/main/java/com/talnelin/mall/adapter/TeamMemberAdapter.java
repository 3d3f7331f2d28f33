/*
 * Lists team members in a ListView, each row showing a nickname, a mobile number and an avatar.
 * getView reuses recycled rows through a HolderView kept in the view's tag, so view lookups and
 * UIResize sizing run only when a row is first inflated. Avatars load through Universal Image
 * Loader, with a default icon for missing, loading and failed images.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.TeamBaseBean;
import com.talnelin.mall.utils.UIResize;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 功能简述:我的团队adapter
 */
public class TeamMemberAdapter extends BaseAdapter {

	private WeakReference<Context> context;
	private List<TeamBaseBean> data;
	public TeamMemberAdapter(Context context,List<TeamBaseBean> data) {
		this.context = new WeakReference<Context>(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView viewhodler = null;
		if (convertView == null) {
			// Inflated with a null parent, so the root's XML layout params are not applied; the
			// UIResize calls below set the sizes instead.
			convertView = LayoutInflater.from(context.get()).inflate(R.layout.view_team_info_item,null);
			viewhodler = new HolderView();
			viewhodler.layout_list_item_title = (RelativeLayout) convertView.findViewById(R.id.layout_list_item_title);
			viewhodler.text_item_name = (TextView) convertView.findViewById(R.id.text_item_name);
			viewhodler.text_item_phone = (TextView) convertView.findViewById(R.id.text_item_phone);
			viewhodler.img_my_head_icon = (ImageView) convertView.findViewById(R.id.img_my_head_icon);
			viewhodler.img_line = (ImageView) convertView.findViewById(R.id.img_line);
			//设置适配UI
			UIResize.setFrameResizeUINew3(viewhodler.layout_list_item_title, 640, 140, 0, 0, 0, 0);
			UIResize.setLinearResizeUINew3(viewhodler.img_my_head_icon, 90, 90);
			UIResize.setFrameResizeUINew3(viewhodler.img_line, 450, 2, 0, 0, 150, 30);
			convertView.setTag(viewhodler);
		} else {
			viewhodler = (HolderView) convertView.getTag();
		}
		TeamBaseBean bean = data.get(position);
		viewhodler.text_item_name.setText(bean.getNickname());
		viewhodler.text_item_phone.setText(bean.getMobile());
		// Options are rebuilt on every getView call; ARGB_4444 bitmaps and disk-only caching use
		// less memory at the cost of colour depth and reload speed.
		String avatar_url = bean.getAvatar();
		//头像显示
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.my_store_default_icon).showImageOnFail(R.drawable.my_store_default_icon)
				.showImageOnLoading(R.drawable.my_store_default_icon).bitmapConfig(Bitmap.Config.ARGB_4444).cacheOnDisk(true)
				.cacheInMemory(false).build();
		ImageLoader.getInstance().displayImage(avatar_url, viewhodler.img_my_head_icon, options);
		return convertView;
	}

	/**
	 * Caches one row's child views, stored as the row's tag and read back when the row is reused.
	 */
	class HolderView {
		public RelativeLayout layout_list_item_title;
		public TextView text_item_name;
		public TextView text_item_phone;
		public ImageView img_my_head_icon;
		public ImageView img_line;
	}

}
