/*
 * Lays out the entries of the first Card's config item list, one PictureNativeItemHolder per
 * entry, passing each entry and that card's space value to initData. Any further cards in the list
 * are not read.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnelin.mall.R;
import com.talnelin.mall.adapter.holder.PictureNativeItemHolder;
import com.talnelin.mall.bean.Card;

import java.lang.ref.WeakReference;
import java.util.List;

public class PictureNativeAdapter extends RecyclerView.Adapter {
    /**
     * Held weakly, so get() returns null once the context has been collected, and inflation then
     * has no context.
     */
    private WeakReference<Context> context;
    private List<Card> items;

    public PictureNativeAdapter(Context context, List<Card> items) {
        this.context = new WeakReference<Context>(context);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context.get()).inflate(R.layout.picture_native_item, parent, false);
        PictureNativeItemHolder pictureNativeItemHolder = new PictureNativeItemHolder(view);
        return pictureNativeItemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PictureNativeItemHolder){
            ((PictureNativeItemHolder)holder).initData(this.items.get(0).config.items.get(position), this.items.get(0).space);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the first card's item list; an empty card list throws
        // IndexOutOfBoundsException here.
        return this.items.get(0).config.items.size();
    }
}
