/*
 * Shows a list of TopicItem entries as one row each, inflating picture_native_item and handing the
 * item at each position to TopicPictureNativeItemHolder.initData. The context is held weakly and
 * the list is kept by reference, so the caller changes the list and then notifies the adapter.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnelin.mall.R;
import com.talnelin.mall.adapter.holder.TopicPictureNativeItemHolder;
import com.talnelin.mall.bean.TopicItem;

import java.lang.ref.WeakReference;
import java.util.List;

public class TopicPictureNativeAdapter extends RecyclerView.Adapter {

    private WeakReference<Context> context;
    private List<TopicItem> items;

    public TopicPictureNativeAdapter(Context context, List<TopicItem> items) {
        this.context = new WeakReference<>(context);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself, while passing the parent
        // still applies the layout params from the XML.
        View view = LayoutInflater.from(context.get()).inflate(R.layout.picture_native_item,
                parent, false);
        return new TopicPictureNativeItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopicPictureNativeItemHolder) {
            ((TopicPictureNativeItemHolder) holder).initData(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so adding items shows nothing until the caller
        // notifies the adapter.
        return items.size();
    }

}
