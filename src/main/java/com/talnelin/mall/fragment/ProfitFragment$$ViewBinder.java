/*
 * Binds ProfitFragment's two annotated views from the inflated layout and routes clicks on the
 * cancel row to the fragment's goIncomeCancel method. bind returns an InnerUnbinder that later
 * undoes this work. The unbinder keeps the row view so it can remove the click listener, then
 * nulls both fields. unbind may run once per binding; a second call throws because the target
 * reference has already been cleared.
 */
package com.talnelin.mall.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talnelin.mall.R;

public class ProfitFragment$$ViewBinder<T extends ProfitFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rl_go_cancel, "field 'rlGoCancel' and method 'goIncomeCancel'");
    target.rlGoCancel = finder.castView(view, R.id.rl_go_cancel, "field 'rlGoCancel'");
    // Keeps the row view so unbind can remove the listener set below.
    unbinder.rlGoCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goIncomeCancel(p0);
      }
    });
    // The text view gets no listener, so the unbinder keeps no reference to it.
    view = finder.findRequiredView(source, R.id.tv_goincome_cancel, "field 'tvGoOutProfitBack'");
    target.tvGoOutProfitBack = finder.castView(view, R.id.tv_goincome_cancel, "field 'tvGoOutProfitBack'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ProfitFragment> implements Unbinder {
    private T target;

    View rlGoCancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target field doubles as the bound flag, and null means unbind already ran.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Detaching the listener stops the view from calling back into a fragment whose fields are
      // being cleared.
      rlGoCancelView.setOnClickListener(null);
      target.rlGoCancel = null;
      target.tvGoOutProfitBack = null;
    }
  }
}
