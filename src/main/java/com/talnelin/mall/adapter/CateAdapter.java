/*
 * Lists category names and keeps a single one selected after any selection, stored in each item's
 * isChecked flag and shown through the label's selected state. A tap or a selectItem call reports
 * the chosen index to an optional CateItemClickListener as the tag of a View. It then clears every
 * flag, sets the chosen one and redraws.
 */
package com.talnelin.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.CategoryInfoBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 类目list
 */

public class CateAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private WeakReference<Context> context;

    private String pageUrl;
    private List<CategoryInfoBean> categoryInfoBeanList;
    private CateItemClickListener cateItemClickListener;

    public CateAdapter(Context context, List<CategoryInfoBean> categoryInfoBeanList) {
        this.context = new WeakReference<>(context);
        this.categoryInfoBeanList = categoryInfoBeanList;
        // The context must be an Activity; the launching intent's page_url extra is read once
        // here.
        this.pageUrl = ((Activity)context).getIntent().getStringExtra("page_url");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context.get()).inflate(R.layout.cate_list, parent, false);
        return new CateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CateViewHolder) {
            CateViewHolder cateViewHolder = (CateViewHolder) holder;
            cateViewHolder.itemView.setTag(position);
            cateViewHolder.initData(categoryInfoBeanList.get(position), position);
            // Holders are never reused, so each row keeps its own views.
            cateViewHolder.setIsRecyclable(false);
        }
    }

    @Override
    public int getItemCount() {
        return categoryInfoBeanList.size();
    }

    public class CateViewHolder extends RecyclerView.ViewHolder {
        TextView cateView;
        public CateViewHolder(View itemView) {
            super(itemView);
            cateView = (TextView) itemView.findViewById(R.id.cateView);
        }

        public void initData(final CategoryInfoBean categoryInfoBean, final int position) {
            cateView.setText(categoryInfoBean.name);
            if (categoryInfoBean.isChecked) {
                cateView.setSelected(true);
            } else {
                cateView.setSelected(false);
            }
            // The tag carries the index to the listener, which receives this view.
            cateView.setTag(position);
            cateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the item that is already selected does nothing, so the listener
                    // fires only on a change.
                    if (!cateView.isSelected()) {
                        if (cateItemClickListener != null) {
                            // The listener runs before the flags change, so it still sees the
                            // previous selection in the list.
                            cateItemClickListener.onCateItemClick(v);
                        }
                        cateView.setSelected(true);
                        for (int i=0; i<categoryInfoBeanList.size(); i++) {
                            categoryInfoBeanList.get(i).isChecked = false;
                        }
                        categoryInfoBean.isChecked = true;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Selects an item by index from code. A new TextView tagged with the index takes the place of
     * a clicked view, so the listener gets the same input as from a tap. Unlike a tap, it fires
     * even when the item is already selected. position must be inside the list, or the get below
     * throws.
     */
    public void selectItem(int position) {
        if (cateItemClickListener != null) {
            TextView textView = new TextView(context.get());
            textView.setTag(position);
            cateItemClickListener.onCateItemClick(textView);
        }
        for (int i=0; i<categoryInfoBeanList.size(); i++) {
            categoryInfoBeanList.get(i).isChecked = false;
        }

        categoryInfoBeanList.get(position).isChecked = true;
        notifyDataSetChanged();
    }

    /**
     * Required by the interface; the rows use their own listeners instead.
     */
    @Override
    public void onClick(View v) {
    }

    public CateItemClickListener getCateItemClickListener() {
        return cateItemClickListener;
    }
    public void setCateItemClickListener(CateItemClickListener cateItemClickListener) {
        this.cateItemClickListener = cateItemClickListener;
    }
    public interface CateItemClickListener {
        void onCateItemClick(View v);
    }
}
