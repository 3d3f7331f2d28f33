/*
 * Generic RecyclerView adapter over a list. The framework's create and bind calls are forwarded to
 * the abstract onCreateHolder and onBindHolder, and the item count is always the list size. The
 * list passed in is used directly, so a caller that keeps it sees the changes made by resetData
 * and removeAll.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items: subclasses create and bind their holders,
 * resetData/removeAll replace or empty the list and refresh the view.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<T> datas;

    public BaseRecyclerAdapter(Context context, List<T> datas) {
        this.context = context;
        // A null list becomes a fresh empty one, so getItemCount and the subclasses never meet
        // null.
        this.datas = datas != null ? datas : new ArrayList<T>();
    }

    protected abstract VH onCreateHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHolder(VH holder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Shows newData instead of the current items (a copy is kept; null empties the list).
     */
    public void resetData(List<T> newData) {
        // The copy is taken first so that passing datas itself still works: clearing datas would
        // otherwise empty newData before addAll ran.
        List<T> copy = newData == null ? new ArrayList<T>() : new ArrayList<T>(newData);
        datas.clear();
        datas.addAll(copy);
        notifyDataSetChanged();
    }

    public void removeAll() {
        datas.clear();
        notifyDataSetChanged();
    }
}
