/*
 * Fills WalletHolder's four view fields for ButterKnife. bind looks up each required view by id
 * and casts it into the matching field, and the field name appears in the error text if the view
 * is missing or of the wrong type. It returns an unbinder that later clears those same four
 * fields.
 */
package com.talnelin.mall.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talnelin.mall.R;

public class WalletHolder$$ViewBinder<T extends WalletHolder> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups, so it references the same target whose fields
    // are filled below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source; it does not return null.
    view = finder.findRequiredView(source, R.id.iv_profit_logo, "field 'profitLogoView'");
    target.profitLogoView = (ImageView) finder.castView(view, R.id.iv_profit_logo, "field 'profitLogoView'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'amountView'");
    target.amountView = (TextView) finder.castView(view, R.id.tv_amount, "field 'amountView'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'timeView'");
    target.timeView = (TextView) finder.castView(view, R.id.tv_time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'introView'");
    target.introView = (TextView) finder.castView(view, R.id.tv_intro, "field 'introView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WalletHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding is allowed only once; a second call throws because target was already set to
      // null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the four fields that bind set; subclasses can override this to clear more.
     */
    protected void unbind(T target) {
      target.profitLogoView = null;
      target.amountView = null;
      target.timeView = null;
      target.introView = null;
    }
  }
}
