/*
 * Connects the tour-guide dialog's three image views to its fields and routes clicks on the
 * acknowledge button to its knowClick method. It returns an unbinder that undoes the same wiring.
 * bind finds each view in the given source, casts it and assigns it to the target. The unbinder
 * keeps the clicked view so it can detach that listener later, and unbinding may happen only once.
 */
package com.talnelin.mall.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talnelin.mall.R;

public class DialogTourGuide$$ViewBinder<T extends DialogTourGuide> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.guide_know_btn, "field 'guide_know_btn' and method 'knowClick'");
    target.guide_know_btn = finder.castView(view, R.id.guide_know_btn, "field 'guide_know_btn'");
    // Kept on the unbinder because the local view variable is reused below, and unbind needs this
    // exact view to detach the click listener.
    unbinder.knowBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches knowClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.knowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.guide_get_profit, "field 'guide_get_profit'");
    target.guide_get_profit = finder.castView(view, R.id.guide_get_profit, "field 'guide_get_profit'");
    view = finder.findRequiredView(source, R.id.guide_get_profit_view, "field 'guide_get_profit_view'");
    target.guide_get_profit_view = finder.castView(view, R.id.guide_get_profit_view, "field 'guide_get_profit_view'");
    return unbinder;
  }

  /**
   * Protected so that a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DialogTourGuide> implements Unbinder {
    private T target;

    View knowBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is cleared after unbinding, a second unbind call fails fast here instead of
      // touching views that are already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      knowBtnView.setOnClickListener(null);
      target.guide_know_btn = null;
      target.guide_get_profit = null;
      target.guide_get_profit_view = null;
    }
  }
}
