/*
 * Binds the views of DiscoverViewPagerFragment's layout into its fields and returns an unbinder
 * that clears them again. bind looks up each required id in source, casts it to the field's type
 * and assigns it. It also attaches a click listener to the back-to-top view that calls goBackTop.
 * The unbinder keeps that view so unbind can drop the listener before nulling every bound field,
 * and each unbinder can unbind only once.
 */
package com.talnelin.mall.fragment;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talnelin.mall.R;
import com.talnelin.mall.widget.TabLayout;

public class DiscoverViewPagerFragment$$ViewBinder<T extends DiscoverViewPagerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    // The back-top view is both a field and a click target, so it is also stored on the unbinder
    // so that its listener can be removed separately from the target field.
    view = finder.findRequiredView(source, R.id.back_top, "field 'frameLayoutbackTop' and method 'goBackTop'");
    target.frameLayoutbackTop = finder.castView(view, R.id.back_top, "field 'frameLayoutbackTop'");
    unbinder.backTopView = view;
    // Butter Knife's debouncing listener filters rapid repeat clicks before forwarding them to
    // goBackTop.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackTop(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progress_circle, "field 'frameLayoutProgressCircle'");
    target.frameLayoutProgressCircle = finder.castView(view, R.id.progress_circle, "field 'frameLayoutProgressCircle'");
    view = finder.findRequiredView(source, R.id.vis_index, "field 'tvPositionIndex'");
    target.tvPositionIndex = finder.castView(view, R.id.vis_index, "field 'tvPositionIndex'");
    view = finder.findRequiredView(source, R.id.list_count, "field 'tvCountTotal'");
    target.tvCountTotal = finder.castView(view, R.id.list_count, "field 'tvCountTotal'");
    view = finder.findRequiredView(source, R.id.my_search_view, "field 'mySearchView'");
    // mySearchView is declared as a plain View, so no cast is needed.
    target.mySearchView = view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can supply its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DiscoverViewPagerFragment> implements Unbinder {
    private T target;

    View backTopView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind on the same unbinder throws, because target is set to null after the first
      // one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.viewPager = null;
      target.coordinatorLayout = null;
      // Removing the listener also drops the anonymous listener's reference to target.
      backTopView.setOnClickListener(null);
      target.frameLayoutbackTop = null;
      target.frameLayoutProgressCircle = null;
      target.tvPositionIndex = null;
      target.tvCountTotal = null;
      target.mySearchView = null;
      target.indicator = null;
    }
  }
}
