/*
 * Shows pictures for the user to pick before sharing, in the same two row kinds as the plain
 * picture adapter but at 135 by 135. A picture row shows a mark whose drawable follows the bean's
 * isSelected(). Tapping the mark reports onSelect(position) and tapping the picture reports
 * onZoomIn(position) to the listener. A code row shows only a QR code built from the bean's URL.
 * The adapter never changes isSelected itself, so the mark only changes when the listener updates
 * the bean and the row is bound again.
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

public class ShareSelectPitcureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<SharePictureInfoBean> pictureList;

	public ShareSelectPitcureAdapter(Context context, List<SharePictureInfoBean> pictureList) {
		this.context = context;
		this.pictureList = pictureList;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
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

		// Captured for the click handlers; it stays the position at bind time until the row is
		// bound again.
		final int currentPos = position;

		SharePictureInfoBean bean = pictureList.get(position);
		if (holder instanceof SharePictureViewHolder) // 普通的图片
		{
			final SharePictureViewHolder sharePictureViewHolder = (SharePictureViewHolder) holder;
			Glide.with(context).load(bean.getUrl()) // 图片URL
					.placeholder(R.drawable.default_icon) // 加载中的图片
					.error(R.drawable.default_icon) // 加载失败的图片
					
					.centerCrop().into(sharePictureViewHolder.img_share_picture); // 显示的ImageView

			// Made visible on every bind, since the same layout file is used by
			// SharePitcureAdapter.
			sharePictureViewHolder.img_picture_sel.setVisibility(View.VISIBLE);
			
			// The mark is redrawn from the bean on each bind, so a recycled row never keeps
			// another row's state.
			boolean isSelected = bean.isSelected(); // 是否选中
			if (isSelected) {
				sharePictureViewHolder.img_picture_sel.setBackgroundResource(R.drawable.img_picture_sel);
			} else {
				sharePictureViewHolder.img_picture_sel.setBackgroundResource(R.drawable.img_picture);
			}

			// setOnPictureSelectedListener must have been called before the first click, since the
			// field is used here without a null check.
			sharePictureViewHolder.img_picture_sel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onPictureSelectedListener.onSelect(currentPos);
				}
			});
			
			sharePictureViewHolder.img_share_picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onPictureSelectedListener.onZoomIn(currentPos);
				}
			});
		} else if (holder instanceof ShareTwoDimensionalCodeViewHolder) // 二维码和图片
		{
			ShareTwoDimensionalCodeViewHolder shareTwoDimensionalCodeViewHolder = (ShareTwoDimensionalCodeViewHolder) holder;
			String url = bean.getUrl();
			// 135 by 135, the same as the code view and the picture rows.
			Bitmap bitmap = TwoDimensionalCodeUtils.createQRImage(url, 135, 135);
			shareTwoDimensionalCodeViewHolder.img_business.setImageBitmap(bitmap);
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
		// The type string picks the row kind; "1" gives a picture with a mark and "2" a code, and
		// a type that is not a number throws.
		return Integer.parseInt(bean.getType());
	}

	public static class SharePictureViewHolder extends RecyclerView.ViewHolder {
		private ImageView img_share_picture; // 图片显示
		private ImageView img_picture_sel; // 图片选择标记

		public SharePictureViewHolder(View viewItem) {
			super(viewItem);
			img_share_picture = (ImageView) viewItem.findViewById(R.id.img_share_picture);
			UIResize.setFrameResizeUINew3(img_share_picture, 135, 135, 0, 0, 0, 0);

			img_picture_sel = (ImageView) viewItem.findViewById(R.id.img_picture_sel);
			// The mark is 44 by 44, placed over the 135 by 135 picture.
			UIResize.setFrameResizeUINew3(img_picture_sel, 44, 44, 0, 8, 0, 8);
		}
	}

	public static class ShareTwoDimensionalCodeViewHolder extends RecyclerView.ViewHolder {
		private RelativeLayout img_two_dimensional;// 二维码显示
		private ImageView img_business; // 图片显示
		private ImageView img_shop_logo; // 品牌图标

		public ShareTwoDimensionalCodeViewHolder(View viewItem) {
			super(viewItem);
			img_two_dimensional = (RelativeLayout) viewItem.findViewById(R.id.img_two_dimensional);
			UIResize.setRelativeResizeUINew3(img_two_dimensional, 135, 135);

			img_business = (ImageView) viewItem.findViewById(R.id.img_business);
			UIResize.setRelativeResizeUINew3(img_business, 135, 135);

			img_shop_logo = (ImageView) viewItem.findViewById(R.id.img_shop_logo);
			UIResize.setRelativeResizeUINew3(img_shop_logo, 25, 25);

		}
	}

	/**
	 * Null until the setter is called; both click handlers use it directly.
	 */
	private OnPictureSelectedListener onPictureSelectedListener;

	public void setOnPictureSelectedListener(OnPictureSelectedListener onPictureSelectedListener) {
		this.onPictureSelectedListener = onPictureSelectedListener;
	}
	
	/**
	 * Both callbacks get the adapter position only, so the receiver looks up the bean in its own
	 * list.
	 */
	public static interface OnPictureSelectedListener {
		public void onSelect(int position);

		public void onZoomIn(int position);
	}
}
