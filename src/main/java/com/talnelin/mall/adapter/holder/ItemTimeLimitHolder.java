/*
 * Binds a time-limited promotion row from the first item of a TopicParam: a scaled image with
 * rounded corners, a name prefixed by colored label chips, and a price timer view added to the
 * content layout. ButterKnife fills the annotated views in the constructor, and the annotated
 * goDetails opens the item's url on tap. setData skips work when the same item object is bound
 * again. It records the item only after a full bind, so goDetails does nothing until then.
 */
package com.talnelin.mall.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.TopicItem;
import com.talnelin.mall.bean.TopicParam;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.ScreenUtils;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.GlideOneHalfRoundTransform;
import com.talnelin.mall.widget.ParticularPriceTimerView;
import com.talnelin.mall.widget.RoundedBackgroundSpan;

import java.util.List;

public class ItemTimeLimitHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_iamge)
    ImageView ivImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    Context context;

    @BindView(R.id.goodsIdentify)
    LinearLayout goodsIdentify;
    /**
     * The last item fully bound, compared by reference rather than by content.
     */
    private TopicItem curTopicItem;

    public ItemTimeLimitHolder(View itemView, Context context) {
        super(itemView);
        this.context=context;
        ButterKnife.bind(this,itemView);
    }

    @OnClick(R.id.ll_content)
    void  goDetails(View view){
        if (curTopicItem != null) {
            UrlJumpUtils.urlJump(context, curTopicItem.url);
        }
    }

    public void setData(TopicParam topicParam) {
        // Null or empty params return with no change, leaving the views showing any earlier item.
        if (topicParam == null || topicParam.items.size() <= 0) {
            return;
        }
        TopicItem topicItem = topicParam.items.get(0);

        // Binding the very same item object again returns early, so the image is not reloaded and
        // the timer is not reset.
        if (curTopicItem == topicItem) {
            return;
        }

        // The timer view is added only once per holder, found by its tag. A recycled holder gets
        // the new item's prices and times.
        ParticularPriceTimerView existingTimerView = (ParticularPriceTimerView) llContent.findViewWithTag("time_limit");
        if (existingTimerView != null) {
            existingTimerView.setParticularData(new ParticularPriceTimerView.ParticularEntity(topicItem.origin_price
                    , topicItem.promotion_price, topicItem.started_at, topicItem.expired_at));
        } else {
            ParticularPriceTimerView particularPriceTimerView = new ParticularPriceTimerView(context, false);
            particularPriceTimerView.setTag("time_limit");
            particularPriceTimerView.setParticularData(new ParticularPriceTimerView.ParticularEntity(topicItem.origin_price
                    , topicItem.promotion_price, topicItem.started_at, topicItem.expired_at));
            particularPriceTimerView.setIsHaveRoundCorner(true);
            llContent.addView(particularPriceTimerView);
        }

        // Only positive sizes rescale the image, which also keeps setImageViewHeight from dividing
        // by a zero width.
        if (topicItem.height > 0 && topicItem.width > 0) {
            setImageViewHeight(ivImage, topicItem.width, topicItem.height);
        }

        // The image is loaded only when setData runs on the main thread; otherwise ivImage keeps
        // what it showed before.
        if (Util.isOnMainThread()) {
            Glide.with(context).load(topicItem.image).placeholder(R.drawable.default_logo).bitmapTransform(new GlideOneHalfRoundTransform(context, 5)).into(ivImage);
        }
        // The name is cleared first because the labels and the name below are appended, and they
        // would otherwise pile up on a recycled row.
        tvName.setText("");


        if (topicItem.label_details != null) {
            for (int i = 0; i < topicItem.label_details.size(); i++) {
                String text = topicItem.label_details.get(i).label;
                if (!TextUtils.isEmpty(text)) {
                    // Two leading spaces pad the label inside its rounded background span, which
                    // covers the whole padded text; a plain space follows each chip.
                    text = "  " + text;
                    SpannableString freeShipping = new SpannableString(text);
                    freeShipping.setSpan(new RoundedBackgroundSpan(itemView.getContext(), topicItem.label_details.get(i).color), 0, text.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvName.append(freeShipping);
                    tvName.append(" ");
                }
            }
        }
        tvName.append(topicItem.name);

        curTopicItem = topicItem;
    }

    private void setImageViewHeight(ImageView imageView, int width, int height) {
        // 按屏幕宽度减去 20dp 等比缩放
        int mIvWidth = ScreenUtils.getScreenWidth(context)-DensityUtil.dip2px(context,20);
        // Example: a 1080 px screen at density 3 gives 1080 - 60 = 1020, so a 500 x 250 image gets
        // a height of 250 * 1020 / 500 = 510 px.
        int mIvHeight = (int) (height * mIvWidth / width);
        imageView.getLayoutParams().height = mIvHeight;
        imageView.requestLayout();
    }

    /**
     * Adds one 15 x 30 dp image per label to the given layout, each loaded center-cropped with a 5
     * dp right margin. Views added earlier are not removed.
     */
    private void setLabelData(List<TopicItem.LabelEntity> label_details, LinearLayout goodsIdentify) {
        if (label_details != null) {
            for (int i = 0; i < label_details.size(); i++) {
                ImageView iv=new ImageView(context);
                Glide.with(context).load(label_details.get(i).image).centerCrop().into(iv);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp2px(15), dp2px(30));
                layoutParams.setMargins(0,0,dp2px(5),0);
                iv.setLayoutParams(layoutParams);
                goodsIdentify.addView(iv);
                // The last label whose align is "right" or "left" decides the gravity.
                if ("right".equals(label_details.get(i).align)){
                    goodsIdentify.setGravity(Gravity.RIGHT);
                }else if ("left".equals(label_details.get(i).align)){
                    goodsIdentify.setGravity(Gravity.LEFT);
                }
            }
        }
    }

    /**
     * dp转px方法
     */
    public int dp2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The cast truncates: 15 dp at density 2.75 gives 41.25 and so 41 px.
        return (int) (dpValue * scale);
    }

}
