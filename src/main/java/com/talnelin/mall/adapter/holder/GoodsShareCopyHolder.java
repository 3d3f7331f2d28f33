/*
 * Binds one shareable post: its text, author avatar and name, share count, a tip shown only on the
 * first row, and a horizontal strip of images. initData refills two parallel URL lists: the shown
 * images for the strip's adapter and the large images for the viewer. The holder itself receives
 * the strip's item clicks and opens ShowGoodsImageActivity at the tapped position.
 */
package com.talnelin.mall.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.ShowGoodsImageActivity;
import com.talnelin.mall.adapter.ShareCopyAdapter;
import com.talnelin.mall.bean.ShareCopyInfoBean;
import com.talnelin.mall.listener.OnRecyclerViewItemClickListener;

import java.util.ArrayList;

public class GoodsShareCopyHolder extends BaseHolder implements OnRecyclerViewItemClickListener {
	RecyclerView recyclerView;
	TextView shareContentView;
	ShareCopyAdapter adapter;
	ArrayList<String> imageUrls = new ArrayList<>();
	ArrayList<String> imageBigUrls = new ArrayList<>();
	ImageView iconView;
	TextView nameView;
	TextView shareView;
	TextView shareTipsView;

	public GoodsShareCopyHolder(View itemView, Context context) {
		super(itemView);
		recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
		shareContentView = (TextView) itemView.findViewById(R.id.shareContentView);
		recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
		adapter = new ShareCopyAdapter(itemView.getContext(), imageUrls);
		adapter.setOnRecyclerViewItemClickListener(this);
		recyclerView.setAdapter(adapter);
		iconView = (ImageView) itemView.findViewById(R.id.iconView);
		nameView = (TextView) itemView.findViewById(R.id.nameView);
		shareView = (TextView) itemView.findViewById(R.id.shareView);
		Drawable drawable = context.getResources().getDrawable(R.drawable.share_normal);
		// setCompoundDrawables draws only with bounds already set, unlike its WithIntrinsicBounds
		// variant, hence the explicit 70x70 px.
		drawable.setBounds(0, 0, 70, 70);
		shareView.setCompoundDrawables(null, null, drawable, null);
		shareTipsView = (TextView)itemView.findViewById(R.id.shareTipsView);
	}

	public void initData(ShareCopyInfoBean shareCopyInfoBean,int pos) {
		shareContentView.setText(shareCopyInfoBean.content);
		// Cleared and refilled in place rather than replaced, since imageUrls is the list handed
		// to the adapter at construction.
		imageUrls.clear();
		imageBigUrls.clear();
		if (pos == 0 ){
			shareTipsView.setVisibility(View.VISIBLE);
		}else {
			shareTipsView.setVisibility(View.GONE);
		}
		// Visibility depends on images while the strip shows images_show; position i in the strip
		// indexes images in the viewer.
		if (shareCopyInfoBean.images.size() > 0) {
			recyclerView.setVisibility(View.VISIBLE);
			imageUrls.addAll(shareCopyInfoBean.images_show);
			imageBigUrls.addAll(shareCopyInfoBean.images);
			adapter.notifyDataSetChanged();
		} else {
			recyclerView.setVisibility(View.GONE);
		}
		Glide.with(itemView.getContext())
				.load(shareCopyInfoBean.author_avatar)
				.error(R.drawable.default_logo)//失败使用默认的图片
				.placeholder(R.drawable.default_logo)//加载中显示的图片
				.into(iconView);
		nameView.setText(shareCopyInfoBean.author_name);
		shareView.setText(shareCopyInfoBean.share_count);
		// The bean rides along as the tag for whatever handles shareView clicks.
		shareView.setTag(shareCopyInfoBean);

		nameView.setVisibility(View.VISIBLE);
		iconView.setVisibility(View.VISIBLE);
		// Tapping the tip acts as a tap on the share view, then hides the tip.
		shareTipsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareView.performClick();
				shareTipsView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onRecyclerViewItemClick(int position) {
		Intent intent = new Intent(recyclerView.getContext(),ShowGoodsImageActivity.class);
		intent.putExtra("id",position);
		intent.putStringArrayListExtra("images",imageBigUrls);
		recyclerView.getContext().startActivity(intent);
	}
}
