/*
 * Binds the four header views of the order-store holder (container, image, name, status) and
 * clears them on unbind. bind looks up each id in source, casts it to the field's type and assigns
 * it. The returned InnerUnbinder nulls the fields once and throws if unbind() is called a second
 * time.
 */
package com.talnelin.mall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talnelin.mall.R;

public class OrderAdapter$OrderStoreHolder$$ViewBinder<T extends OrderAdapter.OrderStoreHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the layout lacks this id, so all four views must exist in the
    // store row layout.
    view = finder.findRequiredView(source, R.id.store_view, "field 'store_view'");
    target.store_view = finder.castView(view, R.id.store_view, "field 'store_view'");
    view = finder.findRequiredView(source, R.id.store_img, "field 'store_img'");
    target.store_img = finder.castView(view, R.id.store_img, "field 'store_img'");
    view = finder.findRequiredView(source, R.id.store_name, "field 'store_name'");
    target.store_name = finder.castView(view, R.id.store_name, "field 'store_name'");
    view = finder.findRequiredView(source, R.id.order_state, "field 'order_state'");
    target.order_state = finder.castView(view, R.id.order_state, "field 'order_state'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends OrderAdapter.OrderStoreHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so this check makes unbind one-shot.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.store_view = null;
      target.store_img = null;
      target.store_name = null;
      target.order_state = null;
    }
  }
}
