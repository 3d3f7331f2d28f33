/*
 * Robolectric tests that drive the app's pull-to-refresh, swipe load-more, two-page drag and
 * clearable-text widgets with made-up touch events, and check when each one calls its listener.
 * Every test builds its widget in code and attaches it with show, which also drains the main
 * looper so the widget is laid out. It then feeds gestures built by drag, or calls the widget
 * directly. Listener calls are caught in lists or one-element arrays that the anonymous listeners
 * can change, and the asserts count them after each gesture. DragLayout page turns animate, so
 * those tests advance the main looper's clock before they read child positions.
 */
package com.talnelin.mall.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talnelin.mall.baseview.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullViewsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own created, started
     * and resumed activity, and no view carries over between tests.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void show(View view) {
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs whatever the main looper has queued, including the layout pass, so sizes such as
        // getWidth are set before any event is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** a vertical drag from y0 to y1 in steps of 20 px, then the finger lifts */
    private static void drag(View view, float y0, float y1) {
        // All events of one gesture count from this clock base and step 16 ms apart. The
        // coordinates are local to the view, since the events go straight to its
        // dispatchTouchEvent.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
        // The sign of the step follows the direction: a target above the start, as in 250 to 50,
        // moves up in -20 px steps.
        float step = y1 > y0 ? 20 : -20;
        float y = y0;
        // Moves stop once 20 px or less remain. For drag(view, 250, 50) the moves land at 230, 210
        // … 70, nine in all, and the move after the loop lands on 50. For 250 to 240 the loop is
        // skipped, so the gesture is DOWN, one 10 px MOVE and UP.
        while (Math.abs(y1 - y) > 20) {
            y += step;
            t += 16;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        t += 16;
        // This last move always lands exactly on y1, whatever was left over, so the total travel
        // is exactly y1 - y0.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y1, 0));
        // The finger lifts where the last move ended, so the release adds no travel of its own.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, 50, y1, 0));
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPageOnceUntilItArrived() {
        // as PurseInfoNewActivity uses its purse_pull_refresh_view
        PullToRefreshView view = new PullToRefreshView(activity);
        // A single child with a fixed 300 px height is the only content the drags move over.
        view.addView(new View(activity), new PullToRefreshView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        // Each call stores the view it was given, so the list size is the number of footer loads.
        final List<PullToRefreshView> calls = new ArrayList<PullToRefreshView>();
        view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView v) {
                calls.add(v);
            }
        });
        view.setHeaderRefrush(false);
        show(view);

        // Only 10 px of travel (see drag), which is expected to fire nothing.
        drag(view, 250, 240);   // too short
        assertEquals(0, calls.size());
        // 200 px of upward travel is expected to fire the footer listener exactly once.
        drag(view, 250, 50);
        assertEquals(1, calls.size());
        // A second long pull before onFooterRefreshComplete must not fire again, so the count
        // stays at 1.
        drag(view, 250, 50);    // still loading
        assertEquals(1, calls.size());

        // Completing the load is what lets the next pull fire, taking the count to 2.
        view.onFooterRefreshComplete();
        drag(view, 250, 50);
        assertEquals(2, calls.size());
    }

    @Test
    public void swipeLayoutAsksForMoreOnlyWhenNotLoadingAlready() {
        // as ProductListActivity: loadMore, and setLoadMore(false) once the page is in
        SwipeRefreshLoadLayout layout = new SwipeRefreshLoadLayout(activity);
        layout.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A one-element array lets the anonymous listener change the count.
        final int[] loads = {0};
        layout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                loads[0]++;
            }
        });
        show(layout);

        // Two 200 px pulls up in a row count as one load, because the layout is still loading
        // after the first.
        drag(layout, 300, 100);
        drag(layout, 300, 100);
        assertEquals(1, loads[0]);
        // setLoadMore(false) ends the pending load, so the next pull up asks again.
        layout.setLoadMore(false);
        drag(layout, 300, 100);
        assertEquals(2, loads[0]);
        // a pull down is a refresh, not a load-more
        layout.setLoadMore(false);
        // The loading flag was cleared just above, so the count staying at 2 comes from the
        // downward direction alone.
        drag(layout, 100, 300);
        assertEquals(2, loads[0]);
    }

    @Test
    public void dragLayoutTurnsToTheSecondPageAndBackOnAFastRelease() {
        // as GoodsNewActivity's goods-info and share-copy buttons do
        DragLayout drag = new DragLayout(activity, null);
        FrameLayout first = new FrameLayout(activity);
        FrameLayout second = new FrameLayout(activity);
        // The first child added is page one and the second is page two, matching the tops asserted
        // below.
        drag.addView(first);
        drag.addView(second);
        final List<String> pages = new ArrayList<String>();
        drag.setNextPageListener(new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                pages.add("next");
            }

            @Override
            public void onDragFirst() {
                pages.add("first");
            }
        });
        show(drag);

        // The second argument is read as a release speed. The test expects -50 to leave page one
        // where it is and call no listener, while -101 turns the page.
        drag.animTopOrBottom(first, -50f);   // too slow: stays
        drag.animTopOrBottom(first, -101f);
        // The page turn animates, so one second of main-looper time lets it finish before the tops
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Page one has moved up by the full layout height, and page two now sits at the top.
        assertEquals(-drag.getHeight(), first.getTop());
        assertEquals(0, second.getTop());

        // A positive speed of the same size on page two brings page one back to 0.
        drag.animTopOrBottom(second, 101f);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, first.getTop());
        // Exactly two entries remain, which confirms the -50 release called neither listener.
        assertEquals(java.util.Arrays.asList("next", "first"), pages);
    }

    @Test
    public void draggingUpAtTheEndOfTheFirstPageShowsTheSecond() {
        DragLayout drag = new DragLayout(activity, null);
        drag.addView(new FrameLayout(activity));
        drag.addView(new FrameLayout(activity));
        final List<String> pages = new ArrayList<String>();
        drag.setNextPageListener(new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                pages.add("next");
            }

            @Override
            public void onDragFirst() {
                pages.add("first");
            }
        });
        show(drag);

        // A 300 px drag up turns to page two. No looper time passes afterwards, so onDragNext must
        // come during the touch handling itself.
        drag(drag, 400, 100);
        assertEquals(java.util.Arrays.asList("next"), pages);
        drag(drag, 100, 90);   // a small pull down on page two does not go back
        assertEquals(1, pages.size());
    }

    @Test
    public void cleanableEditTextEmptiesItselfFromItsIcon() {
        // as the search box of SearchActivity
        CleanableEditText edit = new CleanableEditText(activity, null);
        show(edit);
        // The icon check below expects the field to be both focused and holding text.
        edit.requestFocus();
        edit.setText("phone");
        // Index 2 of getCompoundDrawables is the right-hand drawable, in the order left, top,
        // right, bottom.
        assertTrue(edit.getCompoundDrawables()[2] != null);

        long t = SystemClock.uptimeMillis();
        // This point is 2 px left of the right padding, which is where a right compound drawable
        // ends, so the tap falls on the icon.
        float x = edit.getWidth() - edit.getPaddingRight() - 2;
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // A DOWN and an UP at the same spot, 50 ms apart, make up the tap.
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));

        // The tap empties the text, and with no text left the icon is gone as well.
        assertEquals("", edit.getText().toString());
        assertFalse(edit.getCompoundDrawables()[2] != null);
    }
}
