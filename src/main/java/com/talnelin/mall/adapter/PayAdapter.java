/*
 * Shows each payment method's logo with a select icon and keeps at most one method marked as
 * chosen. The chosen index lives in the static currentPosition, so every PayAdapter instance
 * shares it and it outlives any one list; callers read it with getPosition. Tapping an unselected
 * icon stores that row's position and redraws the whole list, which clears the old choice.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.PayMentEntity;

import java.util.List;

public class PayAdapter extends RecyclerView.Adapter{
    /**
     * Starts at 0, so the first method is chosen by default. Nothing here resets it when a new
     * adapter is created.
     */
    public static int currentPosition=0;
    private List<PayMentEntity> payments;
    private Context context;
    public PayAdapter(Context context,List<PayMentEntity> payments)
    {
        this.context=context;
        this.payments=payments;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.paylist_item, parent, false);
        return new PayHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PayHolder)
        {
            PayHolder payHolder=(PayHolder)holder;
            // The whole list is passed in, and the holder picks its own entry by adapter position.
            payHolder.setData(payments);
        }
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }
    public class PayHolder extends RecyclerView.ViewHolder{
        private ImageView pay_img;
        private ImageView pay_select_icon;
        public PayHolder(View itemView) {
            super(itemView);
            pay_img = (ImageView) itemView.findViewById(R.id.pay_img);
            pay_select_icon = (ImageView) itemView.findViewById(R.id.pay_select_icon);
        }
        public void setData(List<PayMentEntity> payments){
            // only the currently chosen payment shows as selected
            pay_select_icon.setSelected(currentPosition==getAdapterPosition());
            Glide.with(context).load(payments.get(getAdapterPosition()).logo).into(pay_img);
            pay_select_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the icon that is already chosen does nothing. Otherwise
                    // notifyDataSetChanged rebinds every row, so setData clears the selected state
                    // of the previous icon.
                    if(!pay_select_icon.isSelected()) {
                        pay_select_icon.setSelected(true);
                        if(currentPosition!=getAdapterPosition()) {
                            currentPosition = getAdapterPosition();
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    public static int getPosition(){
        return currentPosition;
    }
}
