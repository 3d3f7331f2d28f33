// Stand-in for the app's ProperRatingBar fork (io.techery.properratingbar.ProperRatingBar): a row of five
// stars, the first `rating` of them lit.
package io.techery.properratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ProperRatingBar extends LinearLayout {
    private static final int TOTAL_TICKS = 5;

    private final ImageView[] stars = new ImageView[TOTAL_TICKS];
    private int rating;

    public ProperRatingBar(Context context) {
        this(context, null);
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TOTAL_TICKS; i++) {
            stars[i] = new ImageView(context);
            stars[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(stars[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        refresh();
    }

    /** 每颗星的宽高（像素） */
    public void setImageViewHW(float width, float height) {
        for (ImageView star : stars) {
            LayoutParams lp = (LayoutParams) star.getLayoutParams();
            lp.width = Math.round(width);
            lp.height = Math.round(height);
            star.setLayoutParams(lp);
        }
    }

    /** 0 到 5 之间，超出的取边界 */
    public void setRating(int rating) {
        this.rating = Math.max(0, Math.min(TOTAL_TICKS, rating));
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < TOTAL_TICKS; i++) {
            stars[i].setImageResource(i < rating ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }
}
