/*
 * Wires TuWenShareDialog's three views to its fields and click methods, and undoes that wiring on
 * request. bind looks up each view by id in the source and stores it on the target, casting where
 * the field is typed. It also records the view in the unbinder and attaches a debounced listener
 * that calls the target's matching method. The returned unbinder clears those listeners and fields
 * once.
 */
package com.talnelin.mall.widget;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talnelin.mall.R;

public class TuWenShareDialog$$ViewBinder<T extends TuWenShareDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before the lookups so that each view found can be recorded in it for
    // clearing later.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description if the id is missing, so every one of
    // these views must exist in the dialog's layout.
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btn_close' and method 'closeClick'");
    // btn_close is typed as View, so it needs no cast, unlike the next two fields.
    target.btn_close = view;
    unbinder.view2131624107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_go_wx_share, "field 'btn_share' and method 'goShare'");
    target.btn_share = (Button) finder.castView(view, R.id.btn_go_wx_share, "field 'btn_share'");
    unbinder.view2131625139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShare();
      }
    });
    view = finder.findRequiredView(source, R.id.go_wx_share_know_more, "field 'go_wx_share_know_more' and method 'knowMoreClick'");
    target.go_wx_share_know_more = (LinearLayout) finder.castView(view, R.id.go_wx_share_know_more, "field 'go_wx_share_know_more'");
    unbinder.view2131625198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.knowMoreClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TuWenShareDialog> implements Unbinder {
    private T target;

    View view2131624107;

    View view2131625139;

    View view2131625198;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of clearing twice, because target is set to null after the
      // first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(final T target) {
      view2131624107.setOnClickListener(null);
      target.btn_close = null;

      view2131625139.setOnClickListener(null);
      target.btn_share = null;

      view2131625198.setOnClickListener(null);
      target.go_wx_share_know_more = null;
    }
  }
}
