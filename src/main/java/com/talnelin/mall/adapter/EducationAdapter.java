/*
 * Fills a ListView with card rows: a round icon loaded by Glide, a title parsed as HTML, and an
 * optional button. Tapping the title or the button opens that card's URL through UrlJumpUtils,
 * passing the host activity's "page_url" intent extra. Rows reuse views through a holder kept in
 * the view tag. The context must be an Activity, because click handlers cast it.
 */
package com.talnelin.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.GlideCircleTransform;

import java.lang.ref.WeakReference;
import java.util.List;

public class EducationAdapter extends BaseAdapter {

    private List<Card> items;
    private WeakReference<Context> context;

    public EducationAdapter(Context context, List<Card> items) {
        this.items = items;
        this.context = new WeakReference<>(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EducationHolder educationHolder = null;
        // A new view is inflated only when none is offered for reuse; otherwise the holder stored
        // as the tag is reused.
        if (convertView == null) {
            educationHolder = new EducationHolder();
            convertView = LayoutInflater.from(context.get()).inflate(R.layout.education_item, null);
            educationHolder.iconView = (ImageView) convertView.findViewById(R.id.iconView);
            educationHolder.jumpView = (TextView) convertView.findViewById(R.id.jumpView);
            educationHolder.titleView = (TextView) convertView.findViewById(R.id.titleView);
            convertView.setTag(educationHolder);
        }else {
            educationHolder = (EducationHolder) convertView.getTag();
        }

        // Shows the default logo while loading and on failure, and crops the image to a circle.
        Glide.with(context.get())
                .load(items.get(position).image)
                .placeholder(R.drawable.default_logo)
                .error(R.drawable.default_logo)
                .transform(new BitmapTransformation[]{new GlideCircleTransform(context.get())})
                .into(educationHolder.iconView);

        // Concatenating with "" turns the title into a String before HTML parsing; a null title
        // shows as the text null.
        educationHolder.titleView.setText(Html.fromHtml("" + items.get(position).title));

        // Copied into finals for this bind. A new listener is set on every bind, so a reused row
        // never opens an earlier row's URL.
        final String titleUrl = items.get(position).url;
        final String coordinate = items.get(position).coordinate;

        educationHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(titleUrl)) {
                    // Casts the weakly held context to Activity to read the page_url extra from
                    // its intent.
                    String pageUrl = ((Activity) context.get()).getIntent().getStringExtra("page_url");
                    UrlJumpUtils.urlJump(pageUrl, context.get(), titleUrl);
                }
            }
        });

        // The button shows only when button_text is not empty. The else branch hides it again,
        // because a reused row may have shown it before.
        if (!TextUtils.isEmpty(items.get(position).button_text)) {
            educationHolder.jumpView.setVisibility(View.VISIBLE);
            educationHolder.jumpView.setText("" + Html.fromHtml(items.get(position).button_text));

            final String url = items.get(position).button_url;

            educationHolder.jumpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(url)) {
                        String pageUrl = ((Activity) context.get()).getIntent().getStringExtra("page_url");
                        UrlJumpUtils.urlJump(pageUrl, context.get(), url);
                    }
                }
            });
        }else {
            educationHolder.jumpView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public static class EducationHolder{
        ImageView iconView;
        TextView jumpView;
        TextView titleView;
    }
}
