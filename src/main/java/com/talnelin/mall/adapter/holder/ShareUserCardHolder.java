/*
 * Shows a user share card: header image, title, name, three intro lines and an HTML footer. A tap
 * opens the card's url, with the page url passed along. setData also records a show incident for
 * the card, at most once while the holder stays bound to the same Card object. getHolder inflates
 * the layout and builds the holder.
 */
package com.talnelin.mall.adapter.holder;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.UrlJumpUtils;

import java.lang.ref.WeakReference;

public class ShareUserCardHolder extends BaseHolder {
    /**
     * Counts show events for the card currently bound, so the show incident is recorded once per
     * card, not once per bind; it is reset when the holder is bound to a different card.
     */
    private int incidentCount = 0;
    private Card incidentCard;
    /**
     * Held weakly so the holder does not keep the context alive.
     */
    private WeakReference<Context> context;
    Fragment fragment;
    String pageUrl;
    ImageView iv_header;
    TextView tv_name;
    TextView tv_1;
    TextView tv_2;
    TextView tv_3;
    TextView tv_bottom;
    TextView tv_title;
    View rl_card;

    public ShareUserCardHolder(View itemView, Context context, String pageUrl, Fragment fragment) {
        super(itemView);
        this.context = new WeakReference<Context>(context);
        this.fragment = fragment;
        this.pageUrl = pageUrl;
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        iv_header = (ImageView) itemView.findViewById(R.id.iv_header);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
        tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
        tv_3 = (TextView) itemView.findViewById(R.id.tv_3);
        tv_bottom = (TextView) itemView.findViewById(R.id.tv_bottom);
        rl_card = itemView.findViewById(R.id.rl_card);
    }

    /**
     * Clears only the header image, the one picture this holder loads.
     */
    @Override
    public void removeImage() {
        clearImage(iv_header);
    }

    public void setData(final Card card) {
        // Compared by reference, so an equal but distinct Card object counts as a new card and is
        // recorded again; rebinding the same object records nothing.
        if (card != incidentCard) {
            incidentCard = card;
            incidentCount = 0;
        }
        if (incidentCount < 1) {
            IncidentRecordUtils.cardShowIncident(context.get(), card.trace.data_str, pageUrl);
            incidentCount = incidentCount + 1;
        }
        // Loading through the fragment ties the request to the fragment's lifecycle.
        Glide.with(fragment).load(card.image).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(iv_header);
        tv_title.setText(card.title);
        tv_name.setText(card.config.name);
        tv_1.setText(card.config.intro1);
        tv_2.setText(card.config.intro2);
        tv_3.setText(card.config.intro3);
        // The footer is parsed as HTML, so markup in it is rendered rather than shown as text.
        tv_bottom.setText(Html.fromHtml(card.config.footer));
        rl_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is read from the weak reference at tap time, not at bind time.
                UrlJumpUtils.urlJump(pageUrl, context.get(), card.url);
            }
        });
    }

    public static ShareUserCardHolder getHolder(Context context, ViewGroup parent, String pageUrl, Fragment fragment) {
        // attachToRoot is false because the list attaches the view itself; the parent is still
        // passed so the layout's params are resolved against it.
        View v = LayoutInflater.from(context).inflate(R.layout.share_user_card, parent, false);
        ShareUserCardHolder holder = new ShareUserCardHolder(v, context, pageUrl, fragment);
        return holder;
    }

}
