/*
 * Binds the four views of a WalletHolder by resource id and returns an Unbinder that clears them
 * again. bind looks up each required view in the source and casts it to the field's type. The
 * unbinder nulls those fields, then drops its target, so a second unbind throws
 * IllegalStateException.
 */
package com.talnelin.mall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talnelin.mall.R;

public class WalletAdapter$WalletHolder$$ViewBinder<T extends WalletAdapter.WalletHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, naming the quoted field, if the id is absent from the layout;
    // castView likewise throws if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.iv_profit_logo, "field 'profitLogoView'");
    target.profitLogoView = finder.castView(view, R.id.iv_profit_logo, "field 'profitLogoView'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'amountView'");
    target.amountView = finder.castView(view, R.id.tv_amount, "field 'amountView'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.tv_time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'introView'");
    target.introView = finder.castView(view, R.id.tv_intro, "field 'introView'");
    return unbinder;
  }

  /**
   * Protected, so a subclass can supply an unbinder that clears further fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WalletAdapter.WalletHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A cleared target marks an unbinder that was already used.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference releases the holder and makes a repeated unbind detectable.
      target = null;
    }

    protected void unbind(T target) {
      target.profitLogoView = null;
      target.amountView = null;
      target.timeView = null;
      target.introView = null;
    }
  }
}
