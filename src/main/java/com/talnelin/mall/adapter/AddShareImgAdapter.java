/*
 * Feeds a RecyclerView of picked picture paths for an image-text share, showing each picture as a
 * thumbnail followed by one plus tile for adding more. Both the item count and the view type at
 * each position come from the list size, so the plus tile sits at index pictures.size() and
 * disappears once nine pictures exist.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnelin.mall.R;
import com.talnelin.mall.adapter.holder.TuwenShareAddImgHolder;
import com.talnelin.mall.adapter.holder.TuwenShareShowSelectImgHolder;

import java.util.List;

/**
 * 图文分享 加号 添加图片  Adapter
 */

public class AddShareImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<String> pictures;

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder; the two
     * values must stay distinct.
     */
    static int ADD_IMG_ITEM = 0;//加号 条目的类型
    static int IMG_ITEM = 1;//选取图片的类型

    public AddShareImgAdapter(Context context, List<String> pictures){

        this.pictures = pictures;
        this.context = context;

    }

    /**
     * Swaps in the new list reference and redraws every item.
     */
    public void update(List<String> pictures){
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if(viewType == ADD_IMG_ITEM){//加号 条目
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_img, parent, false);
            viewHolder = new TuwenShareAddImgHolder(view,context);
        }else if(viewType == IMG_ITEM){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img, parent, false);
            viewHolder = new TuwenShareShowSelectImgHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The plus tile needs no data, so only picture items are bound.
        if(getItemViewType(position) == ADD_IMG_ITEM){//加号 条目
        }else if(getItemViewType(position) == IMG_ITEM){
            TuwenShareShowSelectImgHolder h = (TuwenShareShowSelectImgHolder) holder;
            h.setData(pictures.get(position));
        }
    }


    @Override
    public int getItemViewType(int position) {

        //position == pictures.size()说明显示最后一个条目
        return position == pictures.size() ? ADD_IMG_ITEM:IMG_ITEM;

    }

    @Override
    public int getItemCount() {
        // An empty list gives 1 item, the plus tile alone. Fewer than nine pictures gives size +
        // 1: for example, 3 pictures yield 4 items, with the plus tile at index 3. Nine or more
        // gives 9, so position 9 is never reached, no plus tile appears and only the first nine
        // pictures show.
        return pictures.size() == 0? 1 : pictures.size() < 9? pictures.size() + 1 : 9;
    }

}
