/*
 * Binds one goods card in a list: title, prices, rebate, group size, an icon loaded from a stored
 * URL, and a product image whose height follows the screen width. setData first sizes the image
 * from the card's configured aspect ratio. It then loads the bitmap through a custom Glide target
 * that resets the height from the bitmap's real ratio when it arrives. The target is kept in
 * imgTarget, so the next setData on the same holder can clear the earlier load first.
 */
package com.talnelin.mall.adapter.holder;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UrlJumpUtils;

public class GoodsNewHolder extends RecyclerView.ViewHolder {
	ImageView iv_img;
	TextView tv_name;
	TextView tv_money_count;
	RelativeLayout rl_imgs;
	TextView tv_market_price;
	View ll_content;

	String pageUrl;
	ImageView xiangView;
	ImageView corner_ico;
	TextView tv_rebate;
	TextView tv_group_count;
	SimpleTarget<Bitmap> imgTarget;

	public GoodsNewHolder(View itemView) {
		super(itemView);
		iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
		tv_name = (TextView) itemView.findViewById(R.id.tv_name);
		tv_money_count = (TextView) itemView.findViewById(R.id.tv_money_count);
		tv_market_price = (TextView) itemView.findViewById(R.id.tv_market_price);
		rl_imgs = (RelativeLayout) itemView.findViewById(R.id.rl_imgs);
		ll_content = itemView.findViewById(R.id.ll_content);
		// setFlags replaces every paint flag, so anti-aliasing has to be turned back on after
		// setting the strike-through.
		tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
		tv_market_price.getPaint().setAntiAlias(true);//抗锯齿
		xiangView = (ImageView) itemView.findViewById(R.id.xiangView);
		corner_ico = (ImageView) itemView.findViewById(R.id.corner_ico);
		tv_rebate = (TextView) itemView.findViewById(R.id.tv_rebate);
		tv_group_count = (TextView) itemView.findViewById(R.id.tv_group_count);
	}

	public void setData(final Card card) {
		// The icon URL is read from stored preferences under "zhuan", with a built-in default; an
		// empty stored value skips the load.
		String zhuan_url = SPHelper.getStringValue("zhuan","http://cdn.shop.example/assets/img/mine/zhuan.png?v=0.2");
		if (!TextUtils.isEmpty(zhuan_url)) {
			Glide.with(xiangView.getContext()).load(zhuan_url).into(xiangView);
		}
		// Computed once per card and cached on it. Example: config 300x600 on a 1080-px-wide
		// screen gives 600*1080/300 = 2160. Multiplying before dividing keeps integer precision,
		// and a zero config width throws ArithmeticException.
		if (card.height <= 0) {
			int height = card.config.height * DensityUtil.getDisplyaMetrics(itemView.getContext()).widthPixels / card.config.width;
			card.height = height;
		}
		iv_img.getLayoutParams().height = card.height;
		iv_img.requestLayout();
		// Cancels the previous load, so a late bitmap for an earlier card cannot land in this
		// reused row.
		if (imgTarget != null) {
			Glide.clear(imgTarget);
		}
		// Integer.MIN_VALUE for both sizes is Glide's SIZE_ORIGINAL, so the bitmap arrives
		// unscaled and its real ratio can be measured.
		Glide.with(iv_img.getContext()).load(card.image).asBitmap().into(imgTarget = new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
			private Request request;
			private Bitmap loaded;

			@Override public void onLoadStarted(Drawable placeholder) {

			}

			@Override public void onLoadFailed(Exception e, Drawable errorDrawable) {

			}

			@Override public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

				int width = resource.getWidth();
				int height = resource.getHeight();
				LogUtils.e("width:", width + "");
				LogUtils.e("height:", height + "");
				int newHeight = 0;
				// Example: a 1080-px screen and a 500x750 bitmap give 1080*750/500 = 1620; a zero
				// dimension leaves the height at 0.
				if (width != 0 && height != 0) {
					newHeight = (DensityUtil.getDisplyaMetrics(itemView.getContext()).widthPixels * height / width);
				}
				LogUtils.e("newHeight:", newHeight + "");
				iv_img.getLayoutParams().height = newHeight;
				iv_img.setImageBitmap(resource);
				loaded = resource;
				iv_img.requestLayout();
			}

			// When Glide clears or stops the load, the default logo replaces the bitmap. onStart
			// shows the cached bitmap again if one was delivered.
			@Override public void onLoadCleared(Drawable placeholder) {
				loaded = null;
				iv_img.setImageResource(R.drawable.default_logo);
			}

			@Override public void setRequest(Request request) {
				this.request = request;
			}

			// Returns the stored request, so Glide can find and cancel an earlier load on this holder.
			@Override public Request getRequest() {
				return request;
			}

			@Override public void onStart() {
				if (loaded != null) {
					iv_img.setImageBitmap(loaded);
				}
			}

			@Override public void onStop() {
				iv_img.setImageResource(R.drawable.default_logo);
			}

			@Override public void onDestroy() {
				iv_img.setImageResource(R.drawable.default_logo);
			}

		});

		tv_name.setText(card.title);
		tv_money_count.setText(card.price);
		tv_market_price.setText("¥"+card.market_price);
		tv_rebate.setText("¥" + card.rebate);
		tv_group_count.setText(card.group_size);

		// The listener captures this card, so it is set again on every bind.
		ll_content.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				UrlJumpUtils.urlJump(pageUrl, itemView.getContext(), card.url);
			}
		});
	}
}
