/*
 * Binds the store block of a goods page from the first entry of the block's items: the logo image,
 * the store name and two click targets. Tapping the service view records an event and opens
 * CustomerChatActivity with the org id, the store name and the chat_params query value taken from
 * the service chat URL. Tapping the store view records an event and follows the item's url.
 * initData installs both listeners, so it has to run before the views can react to taps.
 */
package com.talnelin.mall.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.CustomerChatActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.GoodsBlockBean;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.UrlJumpUtils;

/**
 * 商品页 - 店铺板块
 */
public class GoodsStoreHolder extends BaseHolder {

    ImageView logoView;
    TextView storeNameView;
    TextView serviceView;
    TextView storeView;

    public GoodsStoreHolder(View itemView) {
        super(itemView);
        logoView= (ImageView) itemView.findViewById(R.id.logoView);
        storeNameView= (TextView) itemView.findViewById(R.id.storeNameView);
        serviceView= (TextView) itemView.findViewById(R.id.serviceView);
        storeView= (TextView) itemView.findViewById(R.id.storeView);
    }

    public void initData(final GoodsBlockBean goodsBlockBean,final Context context){
        Glide.with(itemView.getContext()).load(goodsBlockBean.items.get(0).image).into(logoView);
        storeNameView.setText(goodsBlockBean.items.get(0).name);
        // The value is parsed once per bind and captured by the listener. If chat_url has no
        // chat_params query parameter, this is null and the extra is sent as null.
        final String chat_params= Uri.parse(goodsBlockBean.items.get(0).service.chat_url).getQueryParameter("chat_params");
        serviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                IncidentRecordUtils.recordIncidentNew(context,"2","57.3.1");
                Intent intent=new Intent(v.getContext(),CustomerChatActivity.class);
                intent.putExtra("orgId",goodsBlockBean.items.get(0).service.org_id);
                intent.putExtra("storeName",goodsBlockBean.items.get(0).name);
                intent.putExtra("chat_params",chat_params);
                v.getContext().startActivity(intent);
            }
        });
        storeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                IncidentRecordUtils.recordIncidentNew(context,"2","57.3.2");
                UrlJumpUtils.urlJump("",v.getContext(),goodsBlockBean.items.get(0).url);
            }
        });
    }
}
