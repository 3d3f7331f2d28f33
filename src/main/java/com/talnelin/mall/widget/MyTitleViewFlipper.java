/*
 * Marquee-style flipper that shows one scroller title at a time and builds each next page on
 * demand instead of holding every item as a child. On each showNext it creates a TextView for the
 * following list entry, wrapping back to index 0 after the last one. It appends that view, keeping
 * at most two children, and then flips. Tapping a title that has a URL records an incident with
 * its coordinate and opens the URL, through UrlJumpUtils or otherwise in UrlWebViewActivity.
 * setScrollers must supply a non-empty list before the first flip.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talnelin.mall.R;
import com.talnelin.mall.UrlWebViewActivity;
import com.talnelin.mall.bean.DiscoverDataBean;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.UrlJumpUtils;

import java.util.List;

/**
 * 跑马灯
 *
 */
public class MyTitleViewFlipper extends ViewFlipper {
    /**
     * Index in scrollers of the title added most recently; showNext asks for the one after it.
     */
    private int mCurrPos = 0;
    private List<DiscoverDataBean.Scroller> scrollers;

    public MyTitleViewFlipper(Context context) {
        super(context);
    }

    public MyTitleViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showNext() {

        // The next title is added first so the flip has a page to move to.
        setView(mCurrPos, mCurrPos + 1);
        super.showNext();
    }

    public List<DiscoverDataBean.Scroller> getScrollers() {
        return scrollers;
    }

    public void setScrollers(List<DiscoverDataBean.Scroller> scrollers) {
        this.scrollers = scrollers;
    }

    /**
     * @param curr 当前的索引
     * @param next 下一个的索引
     */
    public void setView(int curr, int next) {


        // Wraps forward past the end to 0 and backward below 0 to the last index. With 5 titles,
        // setView(4, 5) shows index 0 and setView(0, -1) shows index 4.
        if (curr < next && next > scrollers.size() - 1) {//一轮播完 循环
            next = 0;
        } else if (curr > next && next < 0) {
            next = scrollers.size() - 1;
        }

        // Copied to a final local so the click handler keeps this page's index after mCurrPos
        // moves on.
        final int index = next;
        TextView tv = new TextView(getContext());
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(getContext().getResources().getColor(R.color.black_other));
        tv.setText(scrollers.get(next).getTitle());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Titles without a URL are shown but do nothing when tapped.
                if (!TextUtils.isEmpty(scrollers.get(index).getUrl())) {

                    IncidentRecordUtils.recordIncidentNew(getContext(), "2", scrollers.get(index).getCoordinate());

                    UrlJumpUtils urlJumpUtils = new UrlJumpUtils();
                    if (!urlJumpUtils.jump(getContext(), scrollers.get(index).getUrl())) {

                        Intent intent = new Intent(getContext(), UrlWebViewActivity.class);

                        intent.putExtra("title", scrollers.get(index).getTitle());
                        // The coordinate is appended as an spm query parameter; for example, URL
                        // 'a/b' with coordinate 'c' gives 'a/b?spm=c'.
                        intent.putExtra("url", scrollers.get(index).getUrl() + "?spm=" + scrollers.get(index).getCoordinate());
                        getContext().startActivity(intent);

                    }

                }
            }
        });
        // Dropping the oldest child once two exist keeps at most two pages: the one on screen and
        // the new one.
        if (getChildCount() > 1) {
            removeViewAt(0);
        }
        addView(tv, getChildCount());
        mCurrPos = next;
    }
}
