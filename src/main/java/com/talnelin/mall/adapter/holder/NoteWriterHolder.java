/*
 * Shows the note writer's round avatar and name, and hides both when either value is missing.
 */
package com.talnelin.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.NoteWriterBean;
import com.talnelin.mall.widget.CircleImageView;

public class NoteWriterHolder extends RecyclerView .ViewHolder{
    CircleImageView note_writer;
    TextView note_writer_name;
    private DisplayImageOptions defaultDisplayImageOptions;

    public NoteWriterHolder(View itemView) {
        super(itemView);
        note_writer = (CircleImageView)itemView.findViewById(R.id.note_writer);
        note_writer_name = (TextView)itemView.findViewById(R.id.note_writer_name);
    }

    public void setData(NoteWriterBean noteWriterBean) {
        // A null bean changes nothing, so a reused row keeps whatever the previous bind left in
        // it.
        if(noteWriterBean!=null) {
            // Both avatar and name are needed; missing either hides the whole writer row, and
            // a later bind with both shows it again.
            if (!TextUtils.isEmpty(noteWriterBean.avatar) && !TextUtils.isEmpty(noteWriterBean.name)) {
                note_writer.setVisibility(View.VISIBLE);
                note_writer_name.setVisibility(View.VISIBLE);
                // ImageLoader fetches the avatar in the background and displays it in the round
                // view when ready.
                ImageLoader.getInstance().displayImage(noteWriterBean.avatar, note_writer, defaultDisplayImageOptions);
                note_writer_name.setText(noteWriterBean.name);
            } else {
                note_writer.setVisibility(View.GONE);
                note_writer_name.setVisibility(View.GONE);
            }
        }
    }
}
