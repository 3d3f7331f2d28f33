/*
 * Shows a comment count in a single text view.
 */
package com.talnelin.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talnelin.mall.R;

public class NoteCommentHolder extends RecyclerView.ViewHolder{
     TextView noteCommentCountView;
    public NoteCommentHolder(View itemView) {
        super(itemView);
        noteCommentCountView= (TextView)itemView.findViewById(R.id.note_comment_count);
    }

    public void setData(int comment_count) {
        // Converted to a String because TextView.setText with an int is taken as a string resource
        // id.
        noteCommentCountView.setText(String.valueOf(comment_count));
    }
}
