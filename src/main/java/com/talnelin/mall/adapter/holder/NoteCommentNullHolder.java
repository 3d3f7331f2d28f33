/*
 * Wraps a row view that needs no binding: it finds no views and takes no data.
 */
package com.talnelin.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NoteCommentNullHolder extends RecyclerView.ViewHolder{

    public NoteCommentNullHolder(View itemView) {
        super(itemView);
    }
}
