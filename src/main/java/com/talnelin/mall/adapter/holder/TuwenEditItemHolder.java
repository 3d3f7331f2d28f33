/*
 * Drives the edit row of the share screen: a text box for the share text and a 4-column grid of
 * chosen images backed by AddShareImgAdapter. Every change to the text pushes the whole string to
 * TuWenShareActivity.setShareText, so the activity always holds the latest text. setData fills
 * both the grid and the text box. Because setText also fires the watcher, binding pushes the bound
 * text back to the activity as well.
 */
package com.talnelin.mall.adapter.holder;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.talnelin.mall.R;
import com.talnelin.mall.TuWenShareActivity;
import com.talnelin.mall.adapter.AddShareImgAdapter;
import com.talnelin.mall.widget.MyGridLayoutManager;

import java.util.List;

/**
 * 图文分享编辑条目holder
 */
public class TuwenEditItemHolder extends RecyclerView.ViewHolder {
    RecyclerView select_img_recyclerview;
    AddShareImgAdapter addShareImgAdapter;
    public EditText share_content;
    /**
     * Holds the text from the last setData only; it does not follow later typing.
     */
    String shareContent;

    public TuwenEditItemHolder(View itemView) {
        super(itemView);

        select_img_recyclerview = (RecyclerView) itemView.findViewById(R.id.select_img_recyclerview);
        share_content = (EditText) itemView.findViewById(R.id.share_content);

        // afterTextChanged fires for typing and for programmatic setText, including the calls in
        // setData and setShareContent.
        share_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((TuWenShareActivity) itemView.getContext()).setShareText(s.toString());
            }
        });
        share_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


    /**
     * Reads the live EditText contents, not the shareContent field.
     */
    public String getShareContent() {
        return share_content.getText().toString();
    }

    public void setShareContent(String shareContent) {
        share_content.setText(shareContent);
    }

    public void setData(List<String> imgs, String shareContent) {
        this.shareContent = shareContent;

        // A new 4-column layout manager is set on every setData call.
        GridLayoutManager manager = new MyGridLayoutManager(itemView.getContext(), 4);
        select_img_recyclerview.setLayoutManager(manager);
        // Created on the first bind; later binds pass the new list to update.
        if (addShareImgAdapter == null) {
            addShareImgAdapter = new AddShareImgAdapter(itemView.getContext(), imgs);
            select_img_recyclerview.setAdapter(addShareImgAdapter);
        } else {
            addShareImgAdapter.update(imgs);
        }

        // This also triggers the text watcher, which sends the same string to setShareText.
        share_content.setText(this.shareContent);

    }

    /**
     * Adds space only to the right of each item; for a margin of 10, every cell, including the
     * last column, gets 10 px of right offset and zero on the other sides.
     */
    public class MarginDecorator extends RecyclerView.ItemDecoration {
        private int margin;
        private GridLayoutManager.LayoutParams lp;

        public MarginDecorator(int margin) {
            this.margin = margin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.right = margin;
        }
    }
}
