/*
 * Reserves and paints a gap after each RecyclerView item except the last. getItemOffsets and
 * onDraw apply the same position test and the same size, so the drawable always lands in the space
 * reserved for it, right below or right beside each child.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider drawable after every item but the last. The callers pass orientation 0 for
 * their vertical lists: 0 draws lines under the rows (the drawable's height), any other value
 * draws lines right of the columns (the drawable's width).
 */
public class ItemDecorationDivider extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int orientation;

    public ItemDecorationDivider(Context context, int drawableRes, int orientation) {
        this.divider = context.getResources().getDrawable(drawableRes);
        this.orientation = orientation;
    }

    private int size() {
        int s = orientation == 0 ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // Falls back to 1 px for drawables with no intrinsic size, such as a plain colour, so a
        // line is still drawn.
        return s > 0 ? s : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers views that are being removed. The last adapter item gets no gap, and
        // in a one-item list the test 0 >= 0 excludes that item too.
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == 0) {
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = size();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            if (orientation == 0) {
                // Starts at the child's bottom edge, inside the offset added in getItemOffsets.
                int top = child.getBottom();
                divider.setBounds(child.getLeft(), top, child.getRight(), top + size);
            } else {
                int left = child.getRight();
                divider.setBounds(left, child.getTop(), left + size, child.getBottom());
            }
            divider.draw(c);
        }
    }
}
