/*
 * Binds one product card in the discover list: the image, title, price, struck-through market
 * price, rebate, corner tag and rebate badge. setData reports a display event once per bound card,
 * and works out the image height from the config's aspect ratio and the screen width, caching it
 * on the card. It then loads images through Glide tied to the fragment and sets a click that opens
 * the card url relative to pageUrl. removeImage lets the adapter release the main image, and
 * getLeftWidth and getTopWidth add up a view's offsets within the row.
 */
package com.talnelin.mall.adapter.holder;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.LoadImgUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UrlJumpUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 发现界面列表卡片样式ViewHolder
 */
public class GoodsCardHolder extends BaseHolder {

    /**卡片展示控件*/
    View ll_content;
    /**图片*/
    ImageView iv_img;
    RelativeLayout rl_imgs;
    /**标记*/
    ImageView tagView;
    /**名称*/
    TextView tv_name;

    /**JP价，现价*/
    TextView tv_money_count;

    /**市场价*/
    TextView tv_market_price;

    /**返利*/
    TextView tv_rebate;

    /**上下文弱引用*/
    private WeakReference<Context> context;

    /**当前位置*/
    private int currentPosition;

    /**页面url*/
    String pageUrl;

    /**卡片展示事件上报次数*/
    private int incidentCount = 0;
    /**
     * The card the display count belongs to, compared by identity.
     */
    private Card incidentCard;

    Fragment fragment;

    private Map<Integer, Card> cardsMap;

    LinearLayout xiangLayout;
    ImageView xiangView;
    Animation shakeAnim;

    public GoodsCardHolder(View itemView, Context context, String pageUrl, Fragment fragment) {
        super(itemView);
        cardsMap = new HashMap<>();
        this.context = new WeakReference<>(context);
        this.fragment = fragment;
        this.pageUrl = pageUrl;
        ll_content = itemView.findViewById(R.id.ll_content);
        iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_money_count = (TextView) itemView.findViewById(R.id.tv_money_count);
        tv_market_price = (TextView) itemView.findViewById(R.id.tv_market_price);
        tv_rebate = (TextView) itemView.findViewById(R.id.tv_rebate);
        rl_imgs = (RelativeLayout) itemView.findViewById(R.id.rl_imgs);

        //设置横线
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_market_price.getPaint().setAntiAlias(true);
        // 返利区域
        xiangView = (ImageView) itemView.findViewById(R.id.xiangView);
        xiangLayout = (LinearLayout) itemView.findViewById(R.id.xiangLayout);
        // 返利动画
        shakeAnim = AnimationUtils.loadAnimation(context,R.anim.anim_shark);
        // 设置动画的重复模式
        shakeAnim.setRepeatMode(Animation.REVERSE);

        tagView = (ImageView) itemView.findViewById(R.id.corner_ico);
    }

    /**
     * Inflates the card layout into parent without attaching it, as RecyclerView requires for a
     * new holder's view.
     */
    public static GoodsCardHolder getHolder(Context context, ViewGroup parent, String pageUrl, Fragment fragment) {
        View v = LayoutInflater.from(context).inflate(R.layout.special_sale_card, parent, false);
        return new GoodsCardHolder(v, context, pageUrl, fragment);
    }



    @Override
    public void removeImage() {
        clearImage(iv_img);
    }

    public String changeTextColor(String str, String changeStr){
        // Turns line breaks into <br/> tags, then replaces every match of changeStr with a
        // coloured "享". changeStr is treated as a regular expression, so "a.b" also matches "axb".
        String html = str.replaceAll("\n", "<br/>");//\n转为<br/>
        html = html.replaceAll(changeStr, "<font color=#FB624A>"+"享"+"</font>");//将changeStr替换为带颜色的"享"
        return html;
    }

    public void setData(Card card, int position){
        setData(position, card);
    }

    private void setData(int pos, Card card) {
        // Reads the rebate badge URL from preferences, falling back to a built-in default, and
        // loads it on every bind.
        String zhuan_url = SPHelper.getStringValue("zhuan","http://cdn.shop.example/assets/img/mine/zhuan.png?v=0.2");
        if(!TextUtils.isEmpty(zhuan_url)) {
            Glide.with(context.get()).load(zhuan_url).into(xiangView);
        }

        // Reports card display once per card; the count is reset when a recycled holder is bound
        // to another card.
        if(incidentCard != card){
            incidentCard = card;
            incidentCount = 0;
        }
        if(incidentCount < 1){
            IncidentRecordUtils.cardShowIncident(context.get(), card.trace.data_str, pageUrl);
            incidentCount++;
        }

        // The computed height is stored on the card itself, so each card is measured once and
        // later binds reuse the value.
        if(card.height <= 0){
            new LoadImgUtils(context.get(),rl_imgs);
            //商品列表 广告位 图片按屏幕宽度等比展示
            int height = card.config.height * DensityUtil.getDisplyaMetrics(itemView.getContext()).widthPixels / card.config.width;
            // For example, a 750x300 config on a 1080-pixel screen gives 300*1080/750 = 432. The
            // multiplication happens first, so integer division truncates only once.
            card.height = height;
        }

        iv_img.getLayoutParams().height = card.height;

        // Asks the image container to lay out again so the new height takes effect.
        rl_imgs.requestLayout();

        // Glide is tied to the fragment, so loads follow its lifecycle; default_logo shows while
        // loading and on error.
        Glide.with(fragment).load(card.image).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(iv_img);

        tv_name.setText(card.title);

        tv_money_count.setText(card.config.price);
        tv_market_price.setText(card.config.market_price);
        tv_rebate.setText(card.config.rebate);

        // Each bind sets a new listener, replacing the old one, so a recycled row opens the
        // current card's url.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpUtils.urlJump(pageUrl, context.get(), card.url);
            }
        });

        // Cards without a corner icon hide the tag view, so a recycled row does not keep showing a
        // previous card's tag.
        if (TextUtils.isEmpty(card.corner_ico)){
            tagView.setVisibility(View.GONE);
        }else{
            tagView.setVisibility(View.VISIBLE);
            Glide.with(fragment).load(card.corner_ico).into(tagView);
        }


    }

    /**
     * Adds view.getX() for the view and for each ancestor below itemView, which gives the view's
     * left offset inside the row. For example, a view at x 10 inside a parent at x 20, whose own
     * parent is itemView, returns 30. Each float is truncated as it is added.
     */
    public int getLeftWidth(View view){
        int left = 0;
        //递归叠加父布局的偏移量，直到itemView
        View parentView = (View)view.getParent();
        left += view.getX();
        if (parentView == null || parentView == itemView){
        }else{
            left += getLeftWidth(parentView);
        }

        LogUtils.e("TAG", " getLeftWidth = "+left);

        return left;
    }

    /**
     * Same walk as getLeftWidth but using getY, so it returns the view's top offset inside the
     * row.
     */
    public int getTopWidth(View view){
        int left = 0;
        //递归叠加父布局的偏移量，直到itemView
        View parentView = (View)view.getParent();
        left += view.getY();
        if (parentView == null || parentView == itemView){
        }else{
            left += getTopWidth(parentView);
        }

        LogUtils.e("TAG", " getTopWidth = "+left);

        return left;
    }
}
