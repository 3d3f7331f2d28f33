/*
 * Holds a tab row whose layout and label are put in the selected state at construction, with a
 * white row background; nothing in the class changes that state afterwards.
 */
package com.talnelin.mall.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.mall.R;

public class GoodsTabHolder extends BaseHolder {

    TextView shareTabView;
    LinearLayout share_tab_view;

    public GoodsTabHolder(View itemView) {
        super(itemView);
        share_tab_view= (LinearLayout) itemView.findViewById(R.id.share_tab_view);
        shareTabView= (TextView) itemView.findViewById(R.id.shareTabView);
        share_tab_view.setSelected(true);
        shareTabView.setSelected(true);
        itemView.setBackgroundResource(R.color.white);
    }
}
