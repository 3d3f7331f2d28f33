/*
 * Connects ItemTimeLimitHolder's fields to views in its row, wires the content click, and returns
 * an unbinder that later releases them. bind looks up each required view by id, casts it and
 * assigns the matching field. The ll_content view also gets a click listener that calls goDetails,
 * and it is remembered on the unbinder so that unbind can detach that listener.
 */
package com.talnelin.mall.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talnelin.mall.R;

public class ItemTimeLimitHolder$$ViewBinder<T extends ItemTimeLimitHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from source; the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.iv_iamge, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_iamge, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent' and method 'goDetails'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    unbinder.llContentView = view;
    // DebouncingOnClickListener drops rapid repeated clicks before forwarding to goDetails.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDetails(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goodsIdentify, "field 'goodsIdentify'");
    target.goodsIdentify = finder.castView(view, R.id.goodsIdentify, "field 'goodsIdentify'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ItemTimeLimitHolder> implements Unbinder {
    private T target;

    View llContentView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ivImage = null;
      target.tvName = null;
      llContentView.setOnClickListener(null);
      target.llContent = null;
      target.goodsIdentify = null;
    }
  }
}
