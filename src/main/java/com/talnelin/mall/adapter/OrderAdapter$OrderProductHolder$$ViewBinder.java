/*
 * Fills the nine view fields of the order-product holder from its item layout and clears them on
 * unbind. bind looks up each id in source, casts the view to the field's type and assigns it. No
 * click listeners are attached, so the InnerUnbinder keeps only the target. Its unbind() nulls the
 * fields once and throws if it is called again.
 */
package com.talnelin.mall.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talnelin.mall.R;
import com.talnelin.mall.widget.SquareImageView;

public class OrderAdapter$OrderProductHolder$$ViewBinder<T extends OrderAdapter.OrderProductHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing; castView then converts the view to the field's
    // declared type, here SquareImageView.
    view = finder.findRequiredView(source, R.id.order_goods_img, "field 'order_goods_img'");
    target.order_goods_img = finder.castView(view, R.id.order_goods_img, "field 'order_goods_img'");
    view = finder.findRequiredView(source, R.id.goods_name, "field 'goods_name'");
    target.goods_name = finder.castView(view, R.id.goods_name, "field 'goods_name'");
    view = finder.findRequiredView(source, R.id.goods_size, "field 'goods_size'");
    target.goods_size = finder.castView(view, R.id.goods_size, "field 'goods_size'");
    view = finder.findRequiredView(source, R.id.single_goods_num, "field 'single_goods_num'");
    target.single_goods_num = finder.castView(view, R.id.single_goods_num, "field 'single_goods_num'");
    view = finder.findRequiredView(source, R.id.single_goods_price, "field 'single_goods_price'");
    target.single_goods_price = finder.castView(view, R.id.single_goods_price, "field 'single_goods_price'");
    view = finder.findRequiredView(source, R.id.order_share_btn, "field 'order_share_btn'");
    target.order_share_btn = finder.castView(view, R.id.order_share_btn, "field 'order_share_btn'");
    view = finder.findRequiredView(source, R.id.order_share_with_friends, "field 'order_share_with_friends'");
    target.order_share_with_friends = finder.castView(view, R.id.order_share_with_friends, "field 'order_share_with_friends'");
    view = finder.findRequiredView(source, R.id.goods_line, "field 'goods_line'");
    // goods_line is declared as a plain View, so the view is assigned without a cast.
    target.goods_line = view;
    view = finder.findRequiredView(source, R.id.order_item, "field 'order_item'");
    target.order_item = finder.castView(view, R.id.order_item, "field 'order_item'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Keeps only the target; none of these fields has a listener that needs removing.
   */
  protected static class InnerUnbinder<T extends OrderAdapter.OrderProductHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared, so a second unbind fails.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind filled, so the holder no longer refers to the layout's views.
     */
    protected void unbind(T target) {
      target.order_goods_img = null;
      target.goods_name = null;
      target.goods_size = null;
      target.single_goods_num = null;
      target.single_goods_price = null;
      target.order_share_btn = null;
      target.order_share_with_friends = null;
      target.goods_line = null;
      target.order_item = null;
    }
  }
}
