/*
 * Fills one comment row with the commenter's avatar, name, time and text, and shows or hides the
 * divider under it as the caller asks.
 */
package com.talnelin.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.NoteCommentBean;
import com.talnelin.mall.widget.CircleImageView;

public class NoteCommentNotNullHolder extends RecyclerView.ViewHolder {
    TextView commentUserNameView;
    TextView commentTimeView;
    TextView commentContentView;
    CircleImageView imgCommentUserView;
    ImageView comment_division;
    private DisplayImageOptions defaultDisplayImageOptions;

    public NoteCommentNotNullHolder(View itemView) {
        super(itemView);
        imgCommentUserView = (CircleImageView)itemView.findViewById(R.id.img_comment_user);
        commentUserNameView = (TextView)itemView.findViewById(R.id.comment_user_name);
        commentTimeView = (TextView)itemView.findViewById(R.id.comment_time);
        commentContentView = (TextView)itemView.findViewById(R.id.comment_content);
        comment_division= (ImageView)itemView.findViewById(R.id.comment_division);
    }

    /**
     * The caller decides through isShowDiv which rows get a divider. A null bean returns without
     * touching any view, so a reused row keeps what the previous bind set.
     */
    public void setData(boolean isShowDiv, NoteCommentBean noteCommentBean) {
        if(noteCommentBean!=null) {
            // With no avatar address the reused row's avatar is cleared.
            if (!TextUtils.isEmpty(noteCommentBean.avatar)) {
                // ImageLoader loads the avatar in the background into the round image view.
                ImageLoader.getInstance().displayImage(noteCommentBean.avatar, imgCommentUserView, defaultDisplayImageOptions);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(imgCommentUserView);
                imgCommentUserView.setImageDrawable(null);
            }
            if (isShowDiv) {
                comment_division.setVisibility(View.VISIBLE);
            } else {
                comment_division.setVisibility(View.GONE);
            }
            // Name, time and text are copied as given; created_at is shown as the raw string with
            // no formatting.
            commentUserNameView.setText(noteCommentBean.user_name);
            commentTimeView.setText(noteCommentBean.created_at);
            commentContentView.setText(noteCommentBean.content);
        }
    }
}
