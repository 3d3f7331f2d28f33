/*
 * Shows up to five personal-center menu entries, each with a Glide-loaded icon, a coloured name, a
 * count badge and a tap that jumps to the entry's url with its name. getItemCount caps the shared
 * list at five, so later entries never appear. Each bind marks the holder non-recyclable and then
 * rewrites the icon, text, colour, click handler and badge from the entry.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.PersonalCenterBean;
import com.talnelin.mall.utils.UrlJumpUtils;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PersonalCenterBean.PersonalMenuItemBean> items;

    public MyOrderAdapter(Context context, List<PersonalCenterBean.PersonalMenuItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the XML root's layout params are not applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.personal_order_item, null);
        return new OrderHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns OrderHolder, so this check always passes.
        if(holder instanceof OrderHolder){
            OrderHolder orderHolder =  (OrderHolder) holder;
            // While this flag is set RecyclerView will not reuse the holder for another position.
            orderHolder.setIsRecyclable(false);
            orderHolder.setData(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A list of 3 shows 3 items; a list of 8 shows only the first 5.
        return items.size()<=5?items.size():5;
    }

    /**
     * Non-static so it can use the adapter's context for Glide and the jump.
     */
    public class OrderHolder extends RecyclerView.ViewHolder {
        private FrameLayout order_item;
        private ImageView order_need_icon;
        private TextView order_need_txt,pointView;

        public OrderHolder(View itemView) {
            super(itemView);
            order_item = itemView.findViewById(R.id.order_item);
            order_need_icon = itemView.findViewById(R.id.order_need_icon);
            order_need_txt = itemView.findViewById(R.id.order_need_txt);
            pointView = itemView.findViewById(R.id.pointView);
        }

        public void setData(PersonalCenterBean.PersonalMenuItemBean bean) {
            Glide.with(context).load(bean.icon).into(order_need_icon);
            order_need_txt.setText(bean.name);
            // name_color must be a string Color.parseColor accepts, such as a #RRGGBB value.
            order_need_txt.setTextColor(Color.parseColor(bean.name_color));
            order_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlJumpUtils.urlJump(context, bean.url,bean.name);
                }
            });

            // Null or empty num hides the badge; a value containing '+', such as "99+", is shown
            // as given; any other value is parsed, so "3" shows 3 and "0" hides it.
            if(!TextUtils.isEmpty(bean.num)){
                if(!bean.num.contains("+")){
                    if(Integer.parseInt(bean.num)>0){
                        pointView.setVisibility(View.VISIBLE);
                        pointView.setText(bean.num);
                    }else{
                        // INVISIBLE keeps the badge's space in the layout, unlike GONE.
                        pointView.setVisibility(View.INVISIBLE);
                    }
                }else{
                    pointView.setVisibility(View.VISIBLE);
                    pointView.setText(bean.num);
                }

            }else{
                pointView.setVisibility(View.INVISIBLE);
            }

        }

    }

}
