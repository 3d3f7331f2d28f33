/*
 * Binds search result products into a RecyclerView. Each row shows the name, plus price and
 * earnings with a yuan sign, and loads the product image through the shared ImageLoader. A tap on
 * the image is passed on as the row position to a listener set from outside.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.SearchGoodsBean;
import com.talnelin.mall.listener.OnRecyclerViewItemClickListener;
import com.talnelin.mall.utils.UIResize;

import java.util.List;

public class SearchProductAdapter extends RecyclerView.Adapter<SearchProductAdapter.ProductViewHolder>{
	
	/**
	 * Looks up the row's views once when the holder is created; both images get the same 186 by
	 * 186 size values.
	 */
	public static class ProductViewHolder extends RecyclerView.ViewHolder{
		public TextView text_product_title;
		public TextView text_product_price;
		public TextView text_product_profit;
		
		public ImageView img_product_icon;
		public ImageView img_product_icon_stroke;
		
		
		public ProductViewHolder(View viewItem) {
			super(viewItem);
			
			text_product_title = (TextView)viewItem.findViewById(R.id.text_product_title);
			text_product_price = (TextView)viewItem.findViewById(R.id.text_product_price);
			text_product_profit = (TextView)viewItem.findViewById(R.id.text_product_profit);
			
			img_product_icon = (ImageView)viewItem.findViewById(R.id.img_product_icon);
			img_product_icon_stroke = (ImageView)viewItem.findViewById(R.id.img_product_icon_stroke);
			
			UIResize.setRelativeResizeUINew3(img_product_icon, 186, 186);
			UIResize.setRelativeResizeUINew3(img_product_icon_stroke, 186, 186);
		}
	
	}
	
	
	private Context context;
	private List<SearchGoodsBean> goodsList;
	private DisplayImageOptions defaultDisplayImageOptions;

	private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
	
	public SearchProductAdapter(Context context,List<SearchGoodsBean> goodsList){
		this.context = context;
		this.goodsList = goodsList;
		// Images are decoded as ARGB_4444, two bytes per pixel, and kept in the disk cache but not
		// the memory cache; a placeholder shows until loading ends.
		defaultDisplayImageOptions = new DisplayImageOptions.Builder().
				bitmapConfig(Bitmap.Config.ARGB_4444).
				cacheOnDisk(true).
				cacheInMemory(false).
				showImageOnLoading(R.drawable.product_others).
				build();
	}
	

	@Override
	public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null root means the item layout's own layout parameters are not
		// resolved against the RecyclerView.
		View itemView = LayoutInflater.from(context).inflate(R.layout.search_product_item, null);
		ProductViewHolder viewHolder = new ProductViewHolder(itemView);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ProductViewHolder holder, final int position) {
		// The position is captured at bind time, so a click reports the index the row had when it
		// was last bound.
		final int currentPos = position;
		final SearchGoodsBean bean = goodsList.get(position);
		holder.text_product_title.setText(bean.getGoods_name());
		holder.text_product_price.setText("￥"+bean.getPrice());
		holder.text_product_profit.setText("￥"+bean.getGoods_earnings());
		ImageLoader.getInstance().displayImage(bean.getGoods_img(), holder.img_product_icon, defaultDisplayImageOptions);
		// Only the product image is clickable here, not the whole row.
		holder.img_product_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no null check, so setOnRecyclerViewItemClickListener has to be called
				// before any image can be tapped.
				onRecyclerViewItemClickListener.onRecyclerViewItemClick(currentPos);
			}
		});
	}

	@Override
	public int getItemCount() {
		// The row count follows the caller's list, which is stored without copying.
		return goodsList.size();
	}
	
	
	public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
		this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
	}

}
