/*
 * Binds a Card into a feed item that shows a sized picture, an optional tag, a title placed by the
 * card's layout code, optional content text and a play button for cards with a video. setData does
 * all the work on each bind. It records one show incident per newly bound card and sizes the image
 * from a height cached on the card. It then loads the picture through Glide tied to the fragment
 * and sets the visibility of each overlay. A click on the play button goes to the hosting
 * SightFragment, and a click on the item opens the card's url.
 */
package com.talnelin.mall.adapter.holder;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.fragment.SightFragment;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.LoadImgUtils;
import com.talnelin.mall.utils.UrlJumpUtils;

import java.lang.ref.WeakReference;

public class NoteCardHolder extends BaseHolder {

    /**
     * Held weakly so the holder does not keep the Context alive; any get() may return null once it
     * has been collected.
     */
    private WeakReference<Context> context;
    ImageView cardImg;
    TextView tagText;
    TextView centerText;
    TextView leftBottomText;
    TextView cardTitle;
    TextView cardContent;
    FrameLayout cardImgLayout;
    ImageView cardTrans;
    ImageView playView;
    /**
     * Serves as the Glide lifecycle owner and, when it is a SightFragment, receives video playback
     * requests.
     */
    Fragment fragment;
    /**
     * Page identifier passed along with show incidents and url jumps.
     */
    String pageUrl;
    /**
     * Counts show-event reports for the card currently bound; it is reset when the holder is bound
     * to a different card, so each new card reports its show event.
     */
    private int incidentCount = 0;
    /**
     * Card last seen by setData, compared by identity to tell when a different card has been
     * bound.
     */
    private Card incidentCard;

    public NoteCardHolder(View itemView, Context context, String pageUrl, Fragment fragment) {
        super(itemView);

        this.context = new WeakReference<>(context);
        this.fragment = fragment;
        this.pageUrl = pageUrl;
        cardImg = (ImageView) itemView.findViewById(R.id.back_img);
        tagText = (TextView) itemView.findViewById(R.id.suspend_top_left_back);
        centerText = (TextView) itemView.findViewById(R.id.suspend_center_back);
        leftBottomText = (TextView) itemView.findViewById(R.id.suspend_left_bottom_back);
        cardTitle = (TextView) itemView.findViewById(R.id.card_title);
        cardContent = (TextView) itemView.findViewById(R.id.card_content);
        cardImgLayout = (FrameLayout) itemView.findViewById(R.id.back_img_layout);
        cardTrans = (ImageView) itemView.findViewById(R.id.back_trans);
        playView = (ImageView) itemView.findViewById(R.id.iv_play);
    }

    public static NoteCardHolder getHolder(Context context, ViewGroup parent, String pageUrl, Fragment fragment) {
        // Inflated against the parent for its layout params but not attached, because the
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.sight_item, parent, false);
        return new NoteCardHolder(v, context, pageUrl, fragment);
    }

    @Override
    public void removeImage() {
        // Releases the picture held by cardImg through BaseHolder's clearImage.
        super.clearImage(cardImg);
    }

    public void setData(final Card card, final int position) {
        // Only the first bind of each card records a card show incident; rebinding the same card
        // skips it.
        if(incidentCard != card) {
            incidentCard = card;
            incidentCount = 0;
        }
        if(incidentCount < 1) {
            IncidentRecordUtils.cardShowIncident(context.get(), card.trace.data_str, pageUrl);
            incidentCount++;
        }
        // A height of zero or less means the card has not been sized yet. LoadImgUtils sizes the
        // image views from the configured height and width, with the fixed arguments 12 and 12,
        // and the returned height is cached on the card. Later binds of the same card take the
        // else branch and reapply the cached height to both the image and its frame.
        if(card.height<=0) {
            LoadImgUtils loadImgUtils = new LoadImgUtils(context.get(), cardImgLayout);
            int h = loadImgUtils.updataImageView(cardImg, card.config.height , card.config.width, 12, 12);
            card.height = h;
        } else {
            cardImg.getLayoutParams().height = card.height;
            cardImgLayout.getLayoutParams().height = card.height;
            cardImg.requestLayout();
            cardImgLayout.requestLayout();
        }
        cardImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Glide.with(fragment).load(card.image).placeholder(R.drawable.default_logo).centerCrop().error(R.drawable.default_logo).into(cardImg);
        tagText.setText(card.config.tag_text);
        if(TextUtils.isEmpty(card.config.tag_text)) {
            tagText.setVisibility(View.GONE);
        } else {
            tagText.setVisibility(View.VISIBLE);
            tagText.setText(card.config.tag_text);
        }


        // Layout values 0 to 3 decide where the title goes: nowhere, centred with the cardTrans
        // overlay shown, at the bottom left, or in the title line. Other values change none of
        // these views.
        if(card.config.layout == 0) {
            cardTrans.setVisibility(View.GONE); centerText.setVisibility(View.GONE); leftBottomText.setVisibility(View.GONE); cardTitle.setVisibility(View.GONE);
        } //隐藏所有
        else if (card.config.layout == 1) {
            cardTrans.setVisibility(View.VISIBLE); centerText.setVisibility(View.VISIBLE); centerText.setText(card.title); leftBottomText.setVisibility(View.GONE); cardTitle.setVisibility(View.GONE);
        } // 居中显示
        else if (card.config.layout == 2) {
            cardTrans.setVisibility(View.GONE);leftBottomText.setVisibility(View.VISIBLE); leftBottomText.setText(card.title); centerText.setVisibility(View.GONE);cardTitle.setVisibility(View.GONE);
        } // 左下角显示
        else if (card.config.layout == 3) {
            cardTrans.setVisibility(View.GONE);cardTitle.setVisibility(View.VISIBLE);cardTitle.setText(card.title);centerText.setVisibility(View.GONE);leftBottomText.setVisibility(View.GONE);
        } //放在title里显示

        if(TextUtils.isEmpty(card.config.videoUrl)) {
            playView.setVisibility(View.GONE);
        } else {
            playView.setVisibility(View.VISIBLE);
            // A new listener is set on each bind so it captures this bind's card and position. The
            // fragment receives the card config, the image's current on-screen size and the
            // adapter position.
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fragment instanceof SightFragment) {
                        ((SightFragment)fragment).playVideo(card.config, cardImg.getWidth(), cardImg.getHeight(), position);
                    }
                }
            });
        }

        // Filled whatever the layout value is; the visibility set above decides whether this line
        // shows.
        cardTitle.setText(card.title);
        if(TextUtils.isEmpty(card.content)) {
            cardContent.setVisibility(View.GONE);
        } else {
            cardContent.setVisibility(View.VISIBLE);
        }

        cardContent.setText(card.content);

        // Replaced on every bind so the click opens the url of the card bound now, with the page
        // identifier passed along.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                UrlJumpUtils.urlJump(pageUrl, context.get(), card.url);
            }
        });
    }
}
