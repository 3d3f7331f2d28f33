/*
 * Round control button pinned bottom-right, with item views stacked beneath it at the same spot. A
 * tap on the control asks the OnArcMenuLinstener, then setExpanded either moves every item out
 * onto a quarter circle by translation or hides it back under the button. The only state is the
 * expanded flag and the items list, whose insertion order decides each item's angle. An item tap
 * always collapses the menu before running the caller's listener, and disabling the view collapses
 * it too.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Round menu button in the bottom right corner whose items fan out on a quarter circle (from
 * straight up to straight left) when it is tapped. The listener is asked first: when
 * arcMenuClick(isExpanded) returns false the menu stays as it is. Tapping an item folds the menu
 * and runs the item's click listener.
 */
public class ArcMenu extends FrameLayout {

    public interface OnArcMenuLinstener {
        /**
         * @param isExpand whether the menu is open now (before the tap)
         * @return false keeps the menu as it is
         */
        boolean arcMenuClick(boolean isExpand);
    }

    private final ImageView controlView;
    private final List<View> items = new ArrayList<View>();
    private OnArcMenuLinstener listener;
    private boolean expanded;
    private final int buttonSize;
    private final int radius;

    /**
     * Sizes are dp turned into pixels: at density 2 the buttons are 88 px and the radius is 180
     * px, so the minimum size is 268 px.
     */
    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        buttonSize = (int) (44 * density);
        radius = (int) (90 * density);
        // room for the fanned-out items
        setMinimumWidth(radius + buttonSize);
        setMinimumHeight(radius + buttonSize);
        controlView = new ImageView(context);
        controlView.setImageResource(android.R.drawable.ic_menu_share);
        controlView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(controlView, newItemParams());
        controlView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener every tap toggles; the listener is given the state from before
                // the toggle.
                if (listener == null || listener.arcMenuClick(expanded)) {
                    setExpanded(!expanded);
                }
            }
        });
    }

    private LayoutParams newItemParams() {
        LayoutParams lp = new LayoutParams(buttonSize, buttonSize);
        // Every child shares this bottom-end anchor, so collapsed items sit exactly under the
        // control and translation alone moves them out.
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        return lp;
    }

    public void setOnArcMenuLinstener(OnArcMenuLinstener listener) {
        this.listener = listener;
    }

    public void addItem(View item, final OnClickListener clickListener) {
        item.setVisibility(GONE);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(false);
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        // An item added while the menu is open stays hidden until the next setExpanded call places
        // it.
        items.add(item);
        // items go below the control button so it stays on top
        addView(item, indexOfChild(controlView), newItemParams());
    }

    boolean isExpanded() {
        return expanded;
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        int n = items.size();
        for (int i = 0; i < n; i++) {
            View item = items.get(i);
            // Angles run evenly from 0 (up) to π/2 (left); a single item skips the division by
            // zero and goes straight up. With three items and radius 180 px, angles 0, π/4 and π/2
            // give offsets (0,-180), (-127,-127) and (-180,0).
            double angle = n == 1 ? 0 : (Math.PI / 2) * i / (n - 1);
            float tx = expand ? (float) (-radius * Math.sin(angle)) : 0;
            float ty = expand ? (float) (-radius * Math.cos(angle)) : 0;
            item.setVisibility(expand ? VISIBLE : GONE);
            item.setTranslationX(tx);
            item.setTranslationY(ty);
        }
        controlView.setRotation(expand ? 45 : 0);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        controlView.setEnabled(enabled);
        if (!enabled && expanded) {
            setExpanded(false);
        }
    }
}
