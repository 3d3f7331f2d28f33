/*
 * Wraps one content view so the user can pull it down from the top to start a refresh. On first
 * attach it adds a zero-height header container and records the first child. onInterceptTouchEvent
 * takes over the gesture once the finger moves down while the child can no longer scroll up.
 * onTouchEvent then shifts the child down by a damped amount and grows the header to match; on
 * release it either settles at mHeadHeight and enters the refreshing state, or springs back to
 * zero. finishRefreshing, called by the owner when its work ends, springs back and clears that
 * state. Listeners receive start, refresh and end callbacks plus a progress ratio against
 * mHeadHeight, so setWaveHeight and setHeaderHeight must be set before any pull.
 */
package com.talnelin.mall.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.talnelin.mall.utils.LogUtils;

import java.lang.ref.WeakReference;

public class RefreshLayout extends FrameLayout {


    /**
     * Held weakly so the layout does not keep its context alive by itself; onAttachedToWindow
     * reads it to build the header container.
     */
    private WeakReference<Context> context;
    /**
     * True from a release past mHeadHeight until finishRefreshing; while set, touches pass
     * straight to the children and no new pull can start.
     */
    protected boolean isRefreshing;

    /**
     * 波浪的高度
     */
    protected float mWaveHeight;

    /**
     * 波头的高度
     */
    protected float mHeadHeight;
    /**
     * Same object as headViewLayout; its height is kept equal to the child's translation, so
     * header content shows in the gap above the child.
     */
    protected FrameLayout mHeadLayout;
    private PullToRefreshListener pullToRefreshPullingListener;
    private PullWaveListener pullWaveListener;
    private FrameLayout headViewLayout;
    private View mChildView;
    /**
     * Y of the ACTION_DOWN that began the gesture; every drag distance is measured from it.
     */
    private float mTouchY;
    private float mCurrentY;
    private DecelerateInterpolator decelerateInterpolator;
    /**
     * When false, downward drags are never intercepted, so no pull begins.
     */
    private boolean refreshEnable = true;

    public RefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public RefreshLayout(Context context) {
        this(context, null, 0);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context pContext) {
        context = new WeakReference<>(pContext);
        if (!isInEditMode()) {
            if (getChildCount() > 1) {
                throw new RuntimeException("只能拥有一个子控件哦");
            }
            // A factor of 10 makes the curve rise very steeply early on and flatten near 1;
            // onTouchEvent's drag mapping depends on it being built here.
            decelerateInterpolator = new DecelerateInterpolator(10);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check creates the header only on the first attach, so detaching and reattaching
        // does not add a second one.
        if (headViewLayout == null) {
            headViewLayout = new FrameLayout(context.get());
            // Starts with zero height; only the drag and release animations give it height.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            layoutParams.gravity = Gravity.TOP;
            headViewLayout.setLayoutParams(layoutParams);
            mHeadLayout = headViewLayout;
            addView(headViewLayout);
            // addView appends the header after existing children, so index 0 is still the content
            // view from XML; with no content child, index 0 is the header itself.
            mChildView = getChildAt(0);
            if (mChildView != null) {
                mChildView.animate().setInterpolator(new DecelerateInterpolator());
            }

        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (!isRefreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchY = ev.getY();
                    mCurrentY = mTouchY;

                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentY = ev.getY();
                    float dy = currentY - mTouchY;
                    // dy > 0 means the finger moved down from where it touched; interception also
                    // requires the child to be at its top and pulls to be enabled.
                    if (dy > 0 && !canChildScrollUp() && isRefreshEnable()) {
                        LogUtils.e("TAG", "refresh = " + dy);

                        if (pullToRefreshPullingListener != null) {
                            pullToRefreshPullingListener.onStart();
                        }
                        // Returning true takes the rest of the gesture: the child receives
                        // ACTION_CANCEL and later events go to onTouchEvent, so onStart fires once
                        // per pull.
                        return true;
                    }

                    break;

                default:
                    break;
            }

            result = super.onInterceptTouchEvent(ev);
        }


        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Defaults to true so the pulled gesture keeps arriving here; the base class decides only
        // while refreshing and for other actions.
        boolean consumed = true;
        if (isRefreshing) {
            consumed = super.onTouchEvent(e);
        } else {
            switch (e.getAction()) {

                // Up falls through to cancel, so both end the pull the same way.
                case MotionEvent.ACTION_UP:

                case MotionEvent.ACTION_CANCEL:
                    if (mChildView != null) {

                        // At or past the header height, the child settles at exactly mHeadHeight
                        // and refreshing begins; otherwise it springs back to zero and onEnd is
                        // reported.
                        if (mChildView.getTranslationY() >= mHeadHeight) {
                            ValueAnimator anim = ValueAnimator.ofInt((int) mChildView.getTranslationY(), (int) mHeadHeight);
                            anim.setDuration(300);
                            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {

                                    int height = (int) animation.getAnimatedValue();
                                    mChildView.setTranslationY(height);
                                    mHeadLayout.getLayoutParams().height = height;
                                    mHeadLayout.requestLayout();
                                    if (pullWaveListener != null) {
                                        // height is an int divided by a float, so the ratio stays
                                        // fractional and moves toward 1 as the child settles.
                                        pullWaveListener.onPullReleasing(RefreshLayout.this, height / mHeadHeight);
                                    }
                                }
                            });
                            anim.start();
                            // Set at once rather than when the animation ends, so touches during
                            // the settle already pass through to the child.
                            isRefreshing = true;
                            if (pullToRefreshPullingListener != null) {
                                pullToRefreshPullingListener.onRefresh(RefreshLayout.this);
                            }
                        } else {
                            ValueAnimator anim = ValueAnimator.ofInt((int) mChildView.getTranslationY(), 0);
                            anim.setDuration(300);
                            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {

                                    int height = (int) animation.getAnimatedValue();
                                    mChildView.setTranslationY(height);
                                    mHeadLayout.getLayoutParams().height = height;
                                    mHeadLayout.requestLayout();
                                    if (pullWaveListener != null) {
                                        pullWaveListener.onPullReleasing(RefreshLayout.this, height / mHeadHeight);
                                    }
                                }
                            });
                            anim.start();
                            if (pullToRefreshPullingListener != null) {
                                pullToRefreshPullingListener.onEnd();
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:

                    mCurrentY = e.getY();
                    float dy = mCurrentY - mTouchY;
                    // Clamps the raw drag to the range 0 to 2*mWaveHeight; moving back above the
                    // touch point gives 0.
                    dy = Math.min(mWaveHeight * 2, dy);
                    dy = Math.max(0, dy);
                    if (mChildView != null) {
                        // Example with mWaveHeight 100 and a 150 px drag: ut = 0.75, f = 1 -
                        // 0.25^20, about 1, so y is about 75. At a 20 px drag, ut = 0.1, f = 1 -
                        // 0.9^20 ≈ 0.88 and y ≈ 8.8. y peaks at mWaveHeight when the drag reaches
                        // 2*mWaveHeight, so a release can reach the refresh branch only when
                        // mHeadHeight is no larger than mWaveHeight.
                        float ut = (float) dy / mWaveHeight / 2;
                        float f = decelerateInterpolator.getInterpolation(ut);
                        float y = (float) (f * dy / 2);
                        mChildView.setTranslationY(y);
                        mHeadLayout.getLayoutParams().height = (int) y;
                        mHeadLayout.requestLayout();
                        if (pullWaveListener != null) {
                            // Progress is y over mHeadHeight, so it passes 1 exactly where a
                            // release would start refreshing.
                            pullWaveListener.onPulling(RefreshLayout.this, y / mHeadHeight);
                        }
                    } else {
                        LogUtils.e("TAG", "mChildView == null");
                    }

                    break;

                default:
                    consumed = super.onTouchEvent(e);
                    break;
            }
        }
        return consumed;
    }

    /**
     * {@link ListView#canScrollVertically(int)}
     */
    public boolean canChildScrollUp() {
        // With no child, false lets a pull begin.
        boolean result = false;
        if (mChildView != null) {
            // On older platforms a list counts as scrolled if its first visible item is past the
            // start or its first row sits above the top padding; other views also check scrollY.
            if (Build.VERSION.SDK_INT < 14) {
                if (mChildView instanceof AbsListView) {
                    final AbsListView absListView = (AbsListView) mChildView;
                    result = absListView.getChildCount() > 0
                            && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                            .getTop() < absListView.getPaddingTop());
                } else {
                    result = ViewCompat.canScrollVertically(mChildView, -1) || mChildView.getScrollY() > 0;
                }
            } else {
                // The negative direction asks whether the child can still scroll toward its top.
                result = ViewCompat.canScrollVertically(mChildView, -1);
            }
        }
        return result;
    }

    public void setPullToRefreshListener(PullToRefreshListener pullToRefreshPullingListener) {
        this.pullToRefreshPullingListener = pullToRefreshPullingListener;
    }

    public void setPullWaveListener(PullWaveListener pullWaveListener) {
        this.pullWaveListener = pullWaveListener;
    }

    /**
     * finish refreshing when you data request finished
     */
    public void finishRefreshing() {
        if (mChildView != null) {
            // Animates from wherever the child sits, whether settled at mHeadHeight or mid-drag,
            // back to zero.
            ValueAnimator anim = ValueAnimator.ofInt((int) mChildView.getTranslationY(), 0);
            anim.setDuration(300);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    int height = (int) animation.getAnimatedValue();
                    mChildView.setTranslationY(height);
                    mHeadLayout.getLayoutParams().height = height;
                    mHeadLayout.requestLayout();
                    if (pullWaveListener != null) {
                        pullWaveListener.onPullReleasing(RefreshLayout.this, height / mHeadHeight);
                    }
                }
            });
            anim.start();
        }
        // Cleared before the animation ends, so a new pull can be intercepted during the
        // spring-back; onEnd fires even with no child.
        isRefreshing = false;
        if (pullToRefreshPullingListener != null) {
            pullToRefreshPullingListener.onEnd();
        }
    }

    public void setHeaderView(final View headerView) {
        // mHeadLayout is created only in onAttachedToWindow, so the add is posted rather than done
        // at once; a direct call before attachment would find it null.
        post(new Runnable() {

            @Override
            public void run() {
                mHeadLayout.addView(headerView);
            }
        });
    }

    public void setWaveHeight(final float waveHeight) {
        // Caps the drag mapping: the child moves at most this many pixels, and the raw drag is
        // capped at twice this value. It must be positive before any pull.
        this.mWaveHeight = waveHeight;
    }

    /**
     * 你可能会需要设置一下mChildView的 padding
     */
    public void setHeaderHeight(final float headHeight) {
        // Serves as the release threshold, the resting offset while refreshing, and the divisor
        // for the progress given to PullWaveListener.
        this.mHeadHeight = headHeight;
    }


    public boolean isRefreshEnable() {
        return refreshEnable;
    }

    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }
}
