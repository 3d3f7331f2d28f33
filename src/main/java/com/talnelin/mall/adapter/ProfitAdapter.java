/*
 * Shows income records as a list in which the date header appears only on the first row of each
 * run of rows that share the same date text. Each row shows either a title or a time, plus the
 * amount, the description and an icon loaded with Glide. Tapping a row opens that record's detail
 * URL through UrlJumpUtils.
 */
package com.talnelin.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.ProfitIncomBean;
import com.talnelin.mall.utils.UrlJumpUtils;

import java.util.List;

public class ProfitAdapter extends RecyclerView.Adapter {
    private List<ProfitIncomBean.DataEntity.ItemsEntity> itemsEntities;

    public ProfitAdapter(List<ProfitIncomBean.DataEntity.ItemsEntity> itemsEntities) {
        this.itemsEntities = itemsEntities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profit_item, parent, false);
        return new DateHolderView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DateHolderView) {
            DateHolderView dateHolderView = (DateHolderView) holder;
            final ProfitIncomBean.DataEntity.ItemsEntity itemsEntity = itemsEntities.get(position);
            // Row 0 always shows its date. A later row hides its date when the previous record's
            // date matches, ignoring case. For example, dates A, A, B give shown, hidden, shown.
            // Equal dates only merge when they sit next to each other.
            if (position <= 0) {
                dateHolderView.dateView.setVisibility(View.VISIBLE);
            } else {
                ProfitIncomBean.DataEntity.ItemsEntity lastItemsEntity = itemsEntities.get(position - 1);
                if (lastItemsEntity.get_data_date().equalsIgnoreCase(itemsEntity.get_data_date())) {
                    dateHolderView.dateView.setVisibility(View.GONE);
                } else {
                    dateHolderView.dateView.setVisibility(View.VISIBLE);
                }
            }
            dateHolderView.timeView.setText(itemsEntity.getData_time());
            dateHolderView.dateView.setText(itemsEntity.get_data_date());
            String title = itemsEntity.getTitle();
            // With a non-empty title, dayView shows the title in black and timeView is hidden.
            // Otherwise dayView shows getTime in the cancel-font color and timeView is shown. Both
            // branches set the color and visibility because a recycled row would otherwise keep
            // the previous row's state.
            if (!TextUtils.isEmpty(title)) {
                dateHolderView.dayView.setText(title);
                dateHolderView.timeView.setVisibility(View.GONE);
                dateHolderView.dayView.setTextColor(dateHolderView.dayView.getResources().getColor(R.color.black));
            } else {
                dateHolderView.dayView.setText(itemsEntity.getTime());
                dateHolderView.dayView.setTextColor(dateHolderView.dayView.getResources().getColor(R.color.shop_cancel_font));
                dateHolderView.timeView.setVisibility(View.VISIBLE);
            }
            dateHolderView.moneyTransactionView.setText(itemsEntity.getMoney_transaction());
            dateHolderView.descriptionView.setText(itemsEntity.getDescription());
            // default_logo is shown while the image loads and also when loading fails.
            Glide.with(dateHolderView.iconView.getContext()).load(itemsEntity.getIcon_url()).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(dateHolderView.iconView);
            dateHolderView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the URL from the list at the position captured when the row was
                    // bound.
                    UrlJumpUtils.urlJump(v.getContext(), itemsEntities.get(position).getDetail_url());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return itemsEntities.size();
    }

    /**
     * Caches the six views of profit_item; the outer adapter can read the private fields because
     * this class is nested in it.
     */
    public static class DateHolderView extends RecyclerView.ViewHolder {
        private TextView dateView;
        private TextView dayView;
        private TextView timeView;
        private ImageView iconView;
        private TextView moneyTransactionView;
        private TextView descriptionView;

        public DateHolderView(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.dateView);
            dayView = (TextView) itemView.findViewById(R.id.dayView);
            timeView = (TextView) itemView.findViewById(R.id.timeView);
            iconView = (ImageView) itemView.findViewById(R.id.iconView);
            moneyTransactionView = (TextView) itemView.findViewById(R.id.moneyTransactionView);
            descriptionView = (TextView) itemView.findViewById(R.id.descriptionView);
        }
    }
}
