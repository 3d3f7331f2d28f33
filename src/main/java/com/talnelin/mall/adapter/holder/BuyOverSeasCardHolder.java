/*
 * Builds a row of weighted images, with captions beneath them, from the first card config of a
 * block, creating the views at bind time. initData compares the incoming block with the one stored
 * under the "curBlock" key and rebuilds both layouts only when a different block arrives, so
 * rebinding the same object keeps the existing views and Glide loads. For each config item it adds
 * an ImageView and a TextView that share one weight, sizes the image from the screen width through
 * setImageHeight, loads the picture, and attaches a click that opens the item's url relative to
 * pageUrl.
 */
package com.talnelin.mall.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.bean.DiscoverDataBean;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.ScreenUtils;
import com.talnelin.mall.utils.UrlJumpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 海淘BuyOverSeas卡片式ViewHolder
 */
public class BuyOverSeasCardHolder extends RecyclerView.ViewHolder{

    /**图片布局*/
    LinearLayout imageLayout;

    /**文字布局*/
    LinearLayout textLayout;

    /**当前已绑定的Block*/
    private Map<String, DiscoverDataBean.Block> holdersMap;

    /**上下文*/
    Context context;

    /**页面url*/
    String pageUrl;

    public BuyOverSeasCardHolder(View itemView, String pageUrl, Context context) {
        super(itemView);
        this.pageUrl = pageUrl;
        this.context = context;
        imageLayout = (LinearLayout) itemView.findViewById(R.id.imageLayout);
        textLayout = (LinearLayout) itemView.findViewById(R.id.textLayout);
    }

    public void initData(DiscoverDataBean.Block block){

        // The map is created lazily on the first bind and only ever holds the single "curBlock"
        // entry.
        if(holdersMap == null)
            holdersMap = new HashMap<>();

        DiscoverDataBean.Block curBlock = holdersMap.get("curBlock");
        // This compares identity, so an equal but distinct block object still triggers a full
        // rebuild.
        if(curBlock != block){
            //清空原有的View
            imageLayout.removeAllViews();
            textLayout.removeAllViews();

            // A positive block height sets the image row; otherwise it falls back to 50dp. When
            // the config has items, setImageHeight later overwrites this height once per item.
            if(block.height > 0)
                imageLayout.getLayoutParams().height = block.height;
            else
                imageLayout.getLayoutParams().height = DensityUtil.dip2px(itemView.getContext(), 50f);

            // block.items must hold at least one entry; only the first one's config is used.
            Card.Config config = block.items.get(0).config;
            if(config != null){
                if(config.items != null){
                    for (int i = 0; i < config.items.size(); i++) {
                        //图片
                        ImageView imageView = new ImageView(itemView.getContext());
                        //描述文本控件
                        TextView textView = new TextView(itemView.getContext());

                        //设置scaleType属性
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        // Width 0 with the item's proportion as weight, and height -1
                        // (MATCH_PARENT), lets the LinearLayout split the space by proportion. The
                        // image and its caption share this params object, so the width set later
                        // in setImageHeight applies to both.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1, config.items.get(i).proportion);
                        imageView.setLayoutParams(params);
                        imageLayout.addView(imageView);

                        textView.setLayoutParams(params);
                        textView.setTextSize(14);
                        textView.setTextColor(textView.getResources().getColor(R.color.black));
                        //设置文本为可选中状态
                        textView.setTextIsSelectable(true);
                        textLayout.addView(textView);
                        //动态设置图片宽高
                        setImageHeight(imageView, config, i);

                        //加载图片
                        Glide.with(imageView.getContext()).
                                load(config.items.get(i).image).asBitmap().centerCrop().into(imageView);
                        //设置描述文本居中
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                        //设置文本
                        if(TextUtils.isEmpty(config.items.get(i).intro))
                            textView.setVisibility(View.GONE);
                        else
                            textView.setText(config.items.get(i).intro);

                        // A copy of the loop index for the click listener, which reads the item's
                        // url only when it is clicked.
                        int pos = i;

                        //事件监听
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = config.items.get(pos).url;
                                UrlJumpUtils.urlJump(pageUrl, context, url);
                            }
                        });
                    }
                }
            }

            // The block is remembered only after the layouts are built, so the next bind with the
            // same object skips all of the work above.
            if(holdersMap != null)
                holdersMap.put("curBlock", block);
        }
    }

    /**
     * 设置LinearLayout中的ImageView宽高
     * @param imageView
     * @param config
     * @param i
     */
    private void setImageHeight(ImageView imageView, Card.Config config, int i) {
        //基于屏幕宽按weight比例计算
        float allWeight = config.getAllWeight();    //总weight
        // Item width is the screen width times the item's share of the total weight from
        // getAllWeight, and its height keeps the item's height/width ratio. For example, a
        // 1080-pixel screen with total weight 3, and an item of weight 1 sized 300x200, gives a
        // width of 360 and a height of 240. Each call overwrites the row height, so the last
        // item's height wins.
        float screenWidth = ScreenUtils.getScreenWidth(context); //屏幕宽

        float currentWidth = screenWidth * (config.items.get(i).proportion / allWeight);
        float currentHeight = (float)config.items.get(i).height / (float)config.items.get(i).width * currentWidth;

        //设置ImageView
        imageView.getLayoutParams().width = (int)currentWidth;
        //设置LinearLayout
        imageLayout.getLayoutParams().height = (int)currentHeight;
    }
}
