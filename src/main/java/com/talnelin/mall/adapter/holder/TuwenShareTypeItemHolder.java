/*
 * Drives the share-target row. Each of five buttons records an incident and then calls
 * TuWenShareActivity.share with its own index from 0 to 4. A switch controls whether a goods link
 * is added to the share. It starts checked and reports each toggle to onSwitchAddUrlChange, and
 * isAddGoodsUrl reads its current state on demand. All callbacks cast itemView's context, so the
 * holder must sit inside a TuWenShareActivity.
 */
package com.talnelin.mall.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.talnelin.mall.R;
import com.talnelin.mall.TuWenShareActivity;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.wheel.SwitchButton;

public class TuwenShareTypeItemHolder extends BaseHolder {
    /**
     * Public so that outside code can reach the row container, for example to show or hide it.
     */
    public View rl_other_share;
    public ImageView wx_share;
    public ImageView wx_circle_share;
    public ImageView qq_share;
    public ImageView qq_kongjian_share;
    public ImageView sina_share;
    SwitchButton switch_add_url;

    /**
     * Reads the switch directly, so the result is true until the user turns it off.
     */
    public boolean isAddGoodsUrl(){
        return switch_add_url.isChecked();
    }

    /**
     * The context argument is used only for incident recording.
     */
    public TuwenShareTypeItemHolder(View itemView, final Context context) {
        super(itemView);
        rl_other_share = itemView.findViewById(R.id.rl_other_share);

        wx_share = (ImageView) itemView.findViewById(R.id.wx_share);
        // Index 0; the other buttons pass 1 through 4 in the order they appear below.
        wx_share.setOnClickListener(new View.OnClickListener() {//分享给微信好友
            @Override
            public void onClick(View v) {

                IncidentRecordUtils.recordIncidentNew(context, "12", "58.1.2");
                ((TuWenShareActivity) itemView.getContext()).share(0);
            }
        });

        wx_circle_share = (ImageView) itemView.findViewById(R.id.wx_circle_share);
        wx_circle_share.setOnClickListener(new View.OnClickListener() {//分享到朋友圈
            @Override
            public void onClick(View v) {

                IncidentRecordUtils.recordIncidentNew(context, "12", "58.1.3");
                ((TuWenShareActivity) itemView.getContext()).share(1);
            }
        });

        qq_share = (ImageView) itemView.findViewById(R.id.qq_share);
        qq_share.setOnClickListener(new View.OnClickListener() {//分享给qq好友
            @Override
            public void onClick(View v) {

                IncidentRecordUtils.recordIncidentNew(context, "12", "58.1.4");
                ((TuWenShareActivity) itemView.getContext()).share(2);
            }
        });

        qq_kongjian_share = (ImageView) itemView.findViewById(R.id.qq_kongjian_share);
        qq_kongjian_share.setOnClickListener(new View.OnClickListener() {//分享到QQ空间
            @Override
            public void onClick(View v) {

                IncidentRecordUtils.recordIncidentNew(context, "12", "58.1.5");
                ((TuWenShareActivity) itemView.getContext()).share(3);
            }
        });

        sina_share = (ImageView) itemView.findViewById(R.id.sina_share);
        sina_share.setOnClickListener(new View.OnClickListener() {//分享到新浪微博
            @Override
            public void onClick(View v) {

                IncidentRecordUtils.recordIncidentNew(context, "12", "58.1.6");
                ((TuWenShareActivity) itemView.getContext()).share(4);
            }
        });

        switch_add_url = (SwitchButton) itemView.findViewById(R.id.switch_add_url);
        // getColor(int) on Resources is the older, theme-less lookup.
        switch_add_url.setTintColor(itemView.getContext().getResources().getColor(R.color.background_red));
        // Checked before the listener is attached, so the initial state neither records an
        // incident nor notifies the activity.
        switch_add_url.setChecked(true);

        // Every user toggle records an incident and then passes the new state to the activity.
        switch_add_url.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                IncidentRecordUtils.recordIncidentNew(context, "12", "58.1.1");
                ((TuWenShareActivity) itemView.getContext()).onSwitchAddUrlChange(isChecked);//改变开关状态
            }
        });
    }

}
