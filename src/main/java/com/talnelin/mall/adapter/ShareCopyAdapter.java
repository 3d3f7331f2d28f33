/*
 * Shows a list of image URLs in a RecyclerView through ShareCopyHolder and reports row taps by
 * position. The adapter itself is the click listener for every row. onCreateViewHolder attaches it
 * once, onBindViewHolder stores the current position as the row's tag, and onClick reads that tag
 * back to tell the outside listener which row was hit.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnelin.mall.R;
import com.talnelin.mall.adapter.holder.ShareCopyHolder;
import com.talnelin.mall.listener.OnRecyclerViewItemClickListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShareCopyAdapter extends RecyclerView.Adapter implements View.OnClickListener{

	private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
	/**
	 * Held weakly; onCreateViewHolder reads it each time a row is created.
	 */
	private WeakReference<Context> context;
	private List<String> imageUrls;

	public ShareCopyAdapter(Context context,List<String> imageUrls){
		this.context = new WeakReference<Context>(context);
		this.imageUrls = imageUrls; 
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context.get()).inflate(R.layout.share_copy_holder, parent, false);
		// One shared listener serves all rows; a row is told apart by its tag, not by a captured
		// variable.
		view.setOnClickListener(this);
		RecyclerView.ViewHolder viewHolder = new ShareCopyHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only ShareCopyHolder rows are filled and tagged, and onCreateViewHolder creates only
		// that type.
		if (holder instanceof ShareCopyHolder) {
			((ShareCopyHolder)holder).initData(imageUrls.get(position),position);
			// The tag is rewritten on every bind, so a recycled row reports its current position,
			// e.g. a row rebound from 0 to 5 reports 5.
			holder.itemView.setTag(position);
		}
	}

	
	@Override
	public int getItemCount() {
		return imageUrls.size();
	}

	public OnRecyclerViewItemClickListener getOnRecyclerViewItemClickListener() {
		return onRecyclerViewItemClickListener;
	}

	public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
		this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
	}

	@Override
	public void onClick(View v) {
		
		if (onRecyclerViewItemClickListener != null) {
			// The tag is read back as the Integer stored in onBindViewHolder; taps are dropped
			// while no listener is set.
			onRecyclerViewItemClickListener.onRecyclerViewItemClick((Integer)v.getTag());
		}
	}

}
