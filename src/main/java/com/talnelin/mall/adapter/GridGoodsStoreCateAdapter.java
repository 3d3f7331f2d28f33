/*
 * Lists category names as tappable text cells; a tap records a position event and opens
 * StoreClassifyThreeActivity for that category. The context is held through a WeakReference and
 * read back on each tap. There it is cast to BaseAppCompatActivity to read its page_url, so the
 * adapter must be built with such an activity. Each tap looks the entry up again in cateList by
 * the bound position.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnelin.mall.BaseAppCompatActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.StoreClassifyThreeActivity;
import com.talnelin.mall.bean.GridStoreCategrayBaseBean;
import com.talnelin.mall.utils.IncidentRecordUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class GridGoodsStoreCateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Weak, so this adapter does not keep the activity alive on its own; get() is called only at
     * click time.
     */
    private WeakReference<Context> context;
    private List<GridStoreCategrayBaseBean> cateList;

    public GridGoodsStoreCateAdapter(Context context, List<GridStoreCategrayBaseBean> cateList) {
        this.cateList = cateList;
        this.context = new WeakReference<>(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only this one holder type is ever created, so the instanceof check in onBindViewHolder
        // always passes.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_good_store_three_cate_item, parent, false);
        return new CategaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CategaryViewHolder){
            CategaryViewHolder categaryViewHolder= (CategaryViewHolder) holder;
            categaryViewHolder.cateView.setText(cateList.get(position).getName());
            categaryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String page_url = ((BaseAppCompatActivity)context.get()).page_url;
                    // Passes the entry's trace data string, "2", an empty string and the
                    // activity's page_url.
                    IncidentRecordUtils.PositionIncident(v.getContext(), cateList.get(position).trace.data_str,
                            "2", "", ((BaseAppCompatActivity)context.get()).page_url);
                    // The target screen receives the name as "title" and the id as "cateId", the
                    // same extras GridStoreClassifyAdapter sends.
                    Intent intent = new Intent(context.get(), StoreClassifyThreeActivity.class);
                    intent.putExtra("title",cateList.get(position).getName());
                    intent.putExtra("cateId", cateList.get(position).getId());
                    context.get().startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return cateList.size();
    }


    class CategaryViewHolder extends RecyclerView.ViewHolder{

        TextView cateView;
        public CategaryViewHolder(View itemView) {
            super(itemView);

            cateView = (TextView) itemView.findViewById(R.id.text_cate_name);
        }
    }
}
