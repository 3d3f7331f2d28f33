/*
 * Shows search words, one per row, and reports the tapped word to a SearchItemClick listener. The
 * word list and the context come from BaseRecyclerAdapter through the constructor. This class
 * inflates item_search rows, sets the text and click handler for each position, and leaves the two
 * holder fields to ButterKnife.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelin.mall.R;
import com.talnelin.mall.utils.ColorUtils;

import java.util.ArrayList;

/**
 * 搜索热词适配器
 */
public class SearchWordAdapter extends BaseRecyclerAdapter<String, SearchWordAdapter.WordHolder> {

    /**
     * 热词点击
     */
    private SearchItemClick searchItemClick;

    public SearchWordAdapter(Context context, ArrayList<String> datas) {
        super(context, datas);
    }

    @Override
    protected WordHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row take the RecyclerView's
        // layout parameters.
        WordHolder wordHolder = new WordHolder(LayoutInflater.from(context).inflate(R.layout.item_search, parent, false));
        return wordHolder;
    }

    @Override
    protected void onBindHolder(WordHolder holder, int position) {
        // The word is held in a final local so the click handler below sends the word from this
        // bind.
        final String text = datas.get(position);
        // The ripple is applied again on every bind, recycled rows included.
        ColorUtils.setTextRipple(context,holder.llWord);
        holder.tvSearchWord.setText(text);
        holder.llWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while no listener has been set.
                if (searchItemClick != null)
                    searchItemClick.onSearchWordClick(text);
            }
        });
    }


    public void setSearchItemClick(SearchItemClick click) {
        this.searchItemClick = click;
    }

    /**
     * 搜索词点击事件
     */
    public interface SearchItemClick {
        void onSearchWordClick(String word);
    }

    /**
     * Its two fields are filled by ButterKnife in the constructor; they are package-private so the
     * binder class can write them directly.
     */
    class WordHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_search_word)
        TextView tvSearchWord;
        @BindView(R.id.ll_word)
        LinearLayout llWord;

        public WordHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
