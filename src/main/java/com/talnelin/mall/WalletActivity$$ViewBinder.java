/*
 * Fills four WalletActivity fields from the view tree, each by a required id lookup and a cast. It
 * returns an unbinder that clears the same fields later. Unbinding is one-shot: the first call
 * nulls the fields and drops the target, and a second call throws IllegalStateException.
 */
package com.talnelin.mall;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field name if the id is absent, so each binding
    // either succeeds or stops binding.
    view = finder.findRequiredView(source, R.id.tv_money, "field 'moneyView'");
    target.moneyView = finder.castView(view, R.id.tv_money, "field 'moneyView'");
    view = finder.findRequiredView(source, R.id.rv_wallet, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_wallet, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.btn_chongzhi, "field 'chongzhiView'");
    target.chongzhiView = finder.castView(view, R.id.btn_chongzhi, "field 'chongzhiView'");
    view = finder.findRequiredView(source, R.id.btn_quan, "field 'quanView'");
    target.quanView = finder.castView(view, R.id.btn_quan, "field 'quanView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WalletActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the target is what makes a second unbind call throw.
      target = null;
    }

    protected void unbind(T target) {
      target.moneyView = null;
      target.recyclerView = null;
      target.chongzhiView = null;
      target.quanView = null;
    }
  }
}
