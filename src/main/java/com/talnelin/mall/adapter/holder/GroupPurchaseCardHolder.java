/*
 * Binds a group-purchase card: image, title, price, struck-through market price, rebate, group
 * size and an optional corner icon, with a tap on the content opening the card url. getHolder
 * inflates group_purchase_card and builds the holder, and setData is then called for each card
 * bound to it. The context is held through a WeakReference, while the card image is loaded through
 * the fragment. The show event is logged once per bound card, and the image height computed on the
 * first bind is cached on the card for later binds.
 */
package com.talnelin.mall.adapter.holder;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.LoadImgUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UrlJumpUtils;

import java.lang.ref.WeakReference;

/**
 * 团购样式
 */

public class GroupPurchaseCardHolder extends BaseHolder {

    private WeakReference<Context> context;
    ImageView iv_img;
    TextView tv_name;
    TextView tv_money_count;
    TextView tv_market_price;
    RelativeLayout rl_imgs;
    View ll_content;
    Fragment fragment;
    String pageUrl;
    ImageView xiangView;
    // 返利
    TextView tv_rebate;
    // 参与人数
    TextView tv_group_count;
    /**
     * 右上角角标
     */
    ImageView corner_ico;

    /**
     * Inflates with attachToRoot false, so the RecyclerView, not this method, attaches the row to
     * parent.
     */
    public static GroupPurchaseCardHolder getHolder(Context context, ViewGroup parent, String pageUrl, Fragment fragment) {
        View v = LayoutInflater.from(context).inflate(R.layout.group_purchase_card, parent, false);
        return new GroupPurchaseCardHolder(v, context, pageUrl, fragment);
    }

    public GroupPurchaseCardHolder(View itemView, Context context, String pageUrl, Fragment fragment) {
        super(itemView);
        this.context = new WeakReference<>(context);
        this.fragment = fragment;
        this.pageUrl = pageUrl;
        iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_money_count = (TextView) itemView.findViewById(R.id.tv_money_count);
        tv_market_price = (TextView) itemView.findViewById(R.id.tv_market_price);
        rl_imgs = (RelativeLayout) itemView.findViewById(R.id.rl_imgs);
        ll_content = itemView.findViewById(R.id.ll_content);
        // 加线
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // setFlags above replaces every paint flag with strike-through only, so anti-aliasing has
        // to be switched back on afterwards.
        tv_market_price.getPaint().setAntiAlias(true);
        xiangView = (ImageView) itemView.findViewById(R.id.xiangView);
        corner_ico = (ImageView) itemView.findViewById(R.id.corner_ico);
        tv_rebate = (TextView) itemView.findViewById(R.id.tv_rebate);
        tv_group_count = (TextView) itemView.findViewById(R.id.tv_group_count);
    }

    /**
     * Counter for the card currently bound. It is reset when the holder is bound to a different
     * card, so each card bound to this holder logs its show event.
     */
    private int incidentCount = 0;
    private Card incidentCard;

    /**
     * Delegates to the base class's clearImage for the card image view only.
     */
    @Override
    public void removeImage() {
        clearImage(iv_img);
    }


    public void setData(final Card card) {
        // Reads the image URL stored under the "zhuan" key, falling back to the built-in default.
        // An empty stored value skips the load and leaves xiangView unchanged.
        String zhuan_url = SPHelper.getStringValue("zhuan", "http://static.shop.example/assets/img/mine/zhuan.png?v=0.2");
        if (!TextUtils.isEmpty(zhuan_url)) {
            Glide.with(context.get()).load(zhuan_url).into(xiangView);
        }
        if (card != incidentCard) {
            incidentCard = card;
            incidentCount = 0;
        }
        if (incidentCount < 1) {
            IncidentRecordUtils.cardShowIncident(context.get(), card.trace.data_str, pageUrl);
            incidentCount++;
        }

        // A card with no cached height gets one computed by LoadImgUtils from its configured width
        // and height and stored on the card. A later bind of the same card takes the else branch
        // and only applies that height.
        if (card.height <= 0) {
            LoadImgUtils loadImgUtils = new LoadImgUtils(context.get(), rl_imgs);
            int height = loadImgUtils.updataImageView(iv_img, card.config.height, card.config.width, 0, 0);
            card.height = height;
        } else {

            iv_img.getLayoutParams().height = card.height;
            iv_img.requestLayout();
        }
        Glide.with(fragment).load(card.image).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(iv_img);
        // When a corner has empty text, the corner icon is hidden.
        if (card.corner != null) {
            if (!TextUtils.isEmpty(card.corner.text)) {
                corner_ico.setVisibility(View.VISIBLE);
            } else {
                corner_ico.setVisibility(View.GONE);
            }
        } else {

            // A missing corner hides the icon as well, so a recycled holder never keeps the
            // previous card's icon.
            corner_ico.setVisibility(View.GONE);
        }
        tv_name.setText(card.title);
        tv_money_count.setText(card.config.price);
        tv_market_price.setText(card.config.market_price);
        tv_rebate.setText(card.config.rebate); //返利
        tv_group_count.setText(card.config.group_size); //参与人数
        // A new listener is set on each bind, so a tap always uses the card bound last.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpUtils.urlJump(pageUrl, context.get(), card.url);
            }
        });

    }
}
