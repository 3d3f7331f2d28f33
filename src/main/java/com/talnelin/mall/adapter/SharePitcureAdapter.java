/*
 * Shows share pictures in a RecyclerView with two kinds of rows, picked by each bean's type string
 * read as an int. Type 1 loads the bean's URL as a center-cropped picture. Type 2 draws a QR code
 * built from the bean's URL, with the goods icon loaded over it as a logo. Both kinds are sized to
 * 200 by 200, so picture and code rows line up.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.SharePictureInfoBean;
import com.talnelin.mall.utils.TwoDimensionalCodeUtils;
import com.talnelin.mall.utils.UIResize;

import java.util.List;

public class SharePitcureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<SharePictureInfoBean> pictureList;
	private String goods_icon;

	public SharePitcureAdapter(Context context, List<SharePictureInfoBean> pictureList, String goods_icon) {
		this.context = context;
		this.goods_icon = goods_icon;
		this.pictureList = pictureList;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// viewType comes from getItemViewType, so it is the parsed bean type; only 1 and 2 create
		// a holder.
		if (viewType == 1) {
			View itemView = LayoutInflater.from(context).inflate(R.layout.share_picture_item, parent, false);
			holder = new SharePictureViewHolder(itemView);
		} else if (viewType == 2) {
			View itemView = LayoutInflater.from(context).inflate(R.layout.share_two_dimensional_code_item, parent, false);
			ShareTwoDimensionalCodeViewHolder shareTwoDimensionalCodeViewHolder = new ShareTwoDimensionalCodeViewHolder(itemView);
			holder = shareTwoDimensionalCodeViewHolder;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		SharePictureInfoBean bean = pictureList.get(position);
		// Chooses the branch by holder class, which follows the view type given to
		// onCreateViewHolder.
		if (holder instanceof SharePictureViewHolder) // 普通的图片
		{
			SharePictureViewHolder sharePictureViewHolder = (SharePictureViewHolder) holder;
			Glide.with(context).load(bean.getUrl()) // 图片URL
					.placeholder(R.drawable.default_icon) // 加载中的图片
					.error(R.drawable.default_icon) // 加载失败的图片
					.centerCrop().into(sharePictureViewHolder.img_share_picture); // 显示的ImageView
		} else if (holder instanceof ShareTwoDimensionalCodeViewHolder) // 二维码和图片
		{
			ShareTwoDimensionalCodeViewHolder shareTwoDimensionalCodeViewHolder = (ShareTwoDimensionalCodeViewHolder) holder;

			String url = bean.getUrl();
			// The QR bitmap is generated again on every bind, at 200 by 200 to fill the sized
			// view.
			Bitmap bitmap = TwoDimensionalCodeUtils.createQRImage(url, 200, 200);
			shareTwoDimensionalCodeViewHolder.img_business.setImageBitmap(bitmap);
			
			// The same goods_icon is used on every code row; the share logo drawable shows while
			// it loads and if loading fails.
			Glide.with(context)
				.load(goods_icon) // logo的图标
				.placeholder(R.drawable.img_share_logo) // 加载中的图片
				.error(R.drawable.img_share_logo) // 加载失败的图片
				.centerCrop()
				.into(shareTwoDimensionalCodeViewHolder.img_shop_logo); // 显示的ImageView

		}
	}

	@Override
	public int getItemCount() {
		return pictureList.size();
	}

	/**
	 * 关键，返回每一项的Type
	 */
	@Override
	public int getItemViewType(int position) {
		SharePictureInfoBean bean = pictureList.get(position);
		// A type of "2" gives a code row, while a type that is not a number throws
		// NumberFormatException here.
		return Integer.parseInt(bean.getType());
	}

	public static class SharePictureViewHolder extends RecyclerView.ViewHolder {
		private ImageView img_share_picture;

		public SharePictureViewHolder(View viewItem) {
			super(viewItem);
			img_share_picture = (ImageView) viewItem.findViewById(R.id.img_share_picture);
			UIResize.setFrameResizeUINew3(img_share_picture, 200, 200, 0, 0, 0, 0);
		}
	}

	public static class ShareTwoDimensionalCodeViewHolder extends RecyclerView.ViewHolder {
		private RelativeLayout img_two_dimensional;
		private ImageView img_business;
		private ImageView img_shop_logo;

		public ShareTwoDimensionalCodeViewHolder(View viewItem) {
			super(viewItem);
			img_two_dimensional = (RelativeLayout) viewItem.findViewById(R.id.img_two_dimensional);
			UIResize.setRelativeResizeUINew3(img_two_dimensional, 200, 200);

			img_business = (ImageView) viewItem.findViewById(R.id.img_business);
			UIResize.setRelativeResizeUINew3(img_business, 200, 200);

			img_shop_logo = (ImageView) viewItem.findViewById(R.id.img_shop_logo);
			// The logo is 25 by 25, a small mark over the 200 by 200 code.
			UIResize.setRelativeResizeUINew3(img_shop_logo, 25, 25);
		}
	}
}
