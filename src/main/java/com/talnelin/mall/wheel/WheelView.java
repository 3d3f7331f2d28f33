/*
 * Rebuilds its three children from the adapter around the current item whenever the selection or
 * the adapter's data changes. Touches are taken from the children only once a drag passes half an
 * item height. Drags and taps on neighbours both go through setCurrentItem, which is where changed
 * listeners are notified.
 */
package com.talnelin.mall.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker wheel: shows the current item of its WheelViewAdapter between its neighbours (one above,
 * one below, drawn paler). A vertical drag of one item height moves by one item and reports
 * OnWheelScrollListener start/finish and OnWheelChangedListener; a tap on the middle item reports
 * OnWheelClickedListener, a tap on a neighbour selects it.
 */
public class WheelView extends LinearLayout {
    private static final int VISIBLE_ITEMS = 3;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
    /**
     * Keeps currentItem inside the new range when the data shrinks, then redraws; changed
     * listeners are not told.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
                currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
            }
            rebuild();
        }
    };
    private float downY;
    /**
     * True from the first step of a drag until the finger lifts, so started and finished are
     * reported once per gesture.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Selection resets to the first item without telling changed listeners.
        currentItem = 0;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects item index (ignored when out of range) and reports the change.
     */
    public void setCurrentItem(int index) {
        // Choosing the current index again does nothing, so listeners only hear real changes.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        for (OnWheelChangedListener l : changingListeners) {
            l.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // The row starts one above the current item, so at item 0 the first index is -1; any index
        // for which the adapter returns null gets an empty item instead.
        int first = currentItem - VISIBLE_ITEMS / 2;
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            int index = first + i;
            View item = viewAdapter.getItem(index, null, this);
            if (item == null) {
                item = viewAdapter.getEmptyItem(null, this);
            }
            item.setAlpha(index == currentItem ? 1f : 0.4f);
            // Captured per child; since every change rebuilds the children, target equals
            // currentItem only for the middle child.
            final int target = index;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (target == currentItem) {
                        for (OnWheelClickedListener l : clickingListeners) {
                            l.onItemClicked(WheelView.this, target);
                        }
                    } else {
                        setCurrentItem(target);
                    }
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int itemHeight() {
        // Falls back to 1 before layout so the drag division in onTouchEvent never divides by
        // zero.
        return getChildCount() > 0 && getChildAt(0).getHeight() > 0 ? getChildAt(0).getHeight() : 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down position must be kept here, because once a child takes the down event this
            // view's onTouchEvent never sees it.
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > itemHeight() / 2) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Returning true on down keeps the rest of the gesture coming here when no child
                // takes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up gives a positive count and moves to later items; with 60-pixel items
                // a 130-pixel upward drag is 2 steps.
                int steps = (int) ((downY - ev.getY()) / itemHeight());
                if (steps != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        for (OnWheelScrollListener l : scrollingListeners) {
                            l.onScrollingStarted(this);
                        }
                    }
                    int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
                    // The target is clamped to the item range, and going through setCurrentItem
                    // lets changed listeners hear it.
                    setCurrentItem(Math.max(0, Math.min(count - 1, currentItem + steps)));
                    // Resetting the origin drops the leftover distance, 10 pixels in the example
                    // above.
                    downY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Finished is reported only if a step actually happened; plain taps never start or
                // finish scrolling.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
