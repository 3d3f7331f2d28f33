/*
 * Feeds a grid with one square image per ShareSourceInfoBean, loading each bean's image address
 * through Universal Image Loader. Views are recycled through a holder kept in the view tag, so
 * only a newly inflated cell looks up and resizes its ImageView. The Context is held weakly.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.ShareSourceInfoBean;
import com.talnelin.mall.utils.UIResize;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShareGridAdapter extends BaseAdapter {

	/**
	 * Held weakly so the adapter does not keep the context alive; get() returns null once it has
	 * been collected.
	 */
	private WeakReference<Context> context;
	private List<ShareSourceInfoBean> shareSourceInfoBeans;

	public ShareGridAdapter(Context context,
			List<ShareSourceInfoBean> shareSourceInfoBeans) {
		super();
		this.context = new WeakReference<Context>(context);
		this.shareSourceInfoBeans = shareSourceInfoBeans;
	}

	@Override
	public int getCount() { // 元素的个数
		return shareSourceInfoBeans.size();
	}

	@Override
	public Object getItem(int position) { // 获取元素
		return shareSourceInfoBeans.get(position);
	}

	@Override
	public long getItemId(int position) { // 获取元素id
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { // 每一个元素的view对象
		View views = null;
		
		HolderView holderView;
		
		// Only a new view is inflated, looked up and sized to 160 by 160; a recycled view brings
		// its holder back through getTag().
		if (convertView == null) {
			views = LayoutInflater.from(this.context.get()).inflate(R.layout.share_img, null);  //每一个元素的UI
			
			holderView = new HolderView();
			holderView.share_image = (ImageView) views.findViewById(R.id.share_img);
			UIResize.setLinearResizeUINew3(holderView.share_image, 160, 160);
			views.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
			views = convertView;
		}
		
		// Rebuilt on every call: one default drawable covers loading, an empty URI and failure,
		// and loaded images are cached on disk.
		DisplayImageOptions option = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default_message)
				.showImageForEmptyUri(R.drawable.img_default_message).showImageOnFail(R.drawable.img_default_message).cacheOnDisk(true).build();

		// The suffix is appended to the stored address as is, so "a.jpg" becomes "a.jpg_300x300".
		ImageLoader.getInstance().displayImage(shareSourceInfoBeans.get(position).getImg() + "_300x300", holderView.share_image, option);
		
		return views; // 每一个元素的view对象
	}
	
	
	class HolderView // 加快加载速度的缓存
	{
		public ImageView share_image;
	}

}
