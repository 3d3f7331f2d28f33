/*
 * Binds one card to a rounded image inside a clickable container. Every bind loads the image
 * through Glide tied to the fragment and logs a show event. Sizing and the click handler are set
 * only when the card instance differs from the one stored under "curCard". The first sizing asks
 * LoadImgUtils for a height from the card's configured size and caches it in card.height; later
 * rebuilds apply that cached height directly to the container and the image.
 */
package com.talnelin.mall.adapter.holder;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.LoadImgUtils;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.GlideRoundTransform;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * desc:单图卡片
 */

public class SingleImgCardHolder extends BaseHolder {
    Fragment fragment;
    ImageView round_img;
    View ll_content;
    private WeakReference<Context> context;
    String pageUrl;
    private int incidentCount = 0;
    /**
     * A single-entry map holding the last bound card under "curCard".
     */
    private HashMap<String, Card> holderMap;

    public SingleImgCardHolder(View view, Context context, String pageUrl,Fragment fragment) {
        super(view);
        this.context = new WeakReference<>(context);
        this.fragment =fragment;
        this.pageUrl = pageUrl;
        round_img = (ImageView) view.findViewById(R.id.round_img);
        ll_content = view.findViewById(R.id.ll_content);
    }

    public static SingleImgCardHolder getHolder(Context context, ViewGroup parent, String pageUrl,Fragment fragment) {
        View v = LayoutInflater.from(context).inflate(R.layout.single_img_card, parent, false);
        return new SingleImgCardHolder(v, context, pageUrl,fragment);
    }

    @Override
    public void removeImage() {
        clearImage(round_img);
    }

    public void setData(final Card card) {
        // Passing the fragment ties the Glide request to that fragment's lifecycle.
        Glide.with(fragment).load(card.image).transform(new GlideRoundTransform(context.get(), 10)).into(round_img);
        // A show event is logged on every bind; incidentCount stops at 1.
        if (incidentCount < 1) {
            IncidentRecordUtils.cardShowIncident(context.get(), card.trace.data_str, pageUrl);
            incidentCount++;
        } else {
            IncidentRecordUtils.cardShowIncident(context.get(), card.trace.data_str, pageUrl);
        }
        if (holderMap == null) {
            holderMap = new HashMap<>();
        }
        Card curCard = holderMap.get("curCard");
        // Identity comparison, so rebinding the same Card object skips sizing and listener setup.
        if (curCard != card) {
            LoadImgUtils loadImgUtils = new LoadImgUtils(context.get(), ll_content);
            if (card.height <= 0) {
                // The returned height is cached on the card, so the next rebuild for this card
                // takes the else branch without recomputing.
                int height = loadImgUtils.updataImageView(round_img, card.config.height, card.config.width, 10, 10);
                card.height = height;
            } else {
                ll_content.getLayoutParams().height = card.height;
                ll_content.requestLayout();
                round_img.getLayoutParams().height = card.height;
                round_img.invalidate();
            }

            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The jump receives pageUrl together with the card's own url.
                    UrlJumpUtils.urlJump(pageUrl, context.get(), card.url);
                }
            });
            holderMap.put("curCard", card);
        }
    }
}
