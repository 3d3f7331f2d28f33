/*
 * Holder for the list footer: getHolder inflates the footer layout into the given parent without
 * attaching it and wraps the result, and the constructor finds the bottom_view text.
 */
package com.talnelin.mall.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnelin.mall.R;

import java.lang.ref.WeakReference;

/**
 * 列表底部展示
 */
public class FootViewHolder  extends BaseHolder {

    private TextView bottom_view;
    private String footer;
    /**
     * Because this field is static, it keeps a weak reference to the last context passed to
     * getHolder, shared by all footer holders.
     */
    private static WeakReference<Context> weakContext = null;

    public FootViewHolder(View itemView) {
        super(itemView);
        bottom_view = (TextView) itemView.findViewById(R.id.bottom_view);
    }

    public void setBottom(){
    }

    public static FootViewHolder getHolder(Context context, ViewGroup parent) {
        weakContext = new WeakReference<>(context);
        View v = LayoutInflater.from(context).inflate(R.layout.foot_view_item,parent,false);
        return new FootViewHolder(v);
    }
}
