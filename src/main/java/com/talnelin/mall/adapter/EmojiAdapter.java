/*
 * RecyclerView adapter for an emoji grid. Each entry is a resource id played by a GifView, and
 * tapping a cell reports its position to the listener that was set.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnelin.mall.R;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.widget.GifView;

import java.util.List;

/**
 * Emoji表情视图数据适配器
 */

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {
    private Context context;
    /**
     * Drawable or raw resource ids, passed to GifView.setMovieResource in list order.
     */
    private List<Integer> emojiList;

    public EmojiAdapter(Context context, List<Integer> emojis) {
        this.context = context;
        this.emojiList = emojis;
    }

    public static class EmojiViewHolder extends RecyclerView.ViewHolder {
        private GifView face_iv;

        public EmojiViewHolder(View viewItem) {
            super(viewItem);
            face_iv = (GifView) viewItem.findViewById(R.id.face_iv);
            UIResize.setLinearResizeUINew3(face_iv,50,60);
        }
    }

    @Override
    public EmojiAdapter.EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout's root parameters are not applied from a parent.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.emoji_item, null);
        EmojiAdapter.EmojiViewHolder holder = new EmojiAdapter.EmojiViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(EmojiAdapter.EmojiViewHolder holder, final int position) {
            // The bind-time position is captured, so a tap reports where the cell was when it was
            // bound.
            final int pos = position;
            int res = emojiList.get(position);
            holder.face_iv.setMovieResource(res);
            holder.face_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOnEmojiSelectListener must be called before any tap, because the listener
                    // is called directly.
                    onEmojiSelectListener.onEmojiSelect(pos);
                }
            });
    }

    @Override
    public int getItemCount() {
        return emojiList.size();
    }

    private EmojiAdapter.OnEmojiSelectListener onEmojiSelectListener;

    public void setOnEmojiSelectListener(EmojiAdapter.OnEmojiSelectListener onEmojiSelectListener) {
        this.onEmojiSelectListener = onEmojiSelectListener;
    }

    public interface OnEmojiSelectListener {
        void onEmojiSelect(int position);
    }
}
