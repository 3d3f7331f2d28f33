/*
 * Connects a TopicAdapter.GoodsHolder to the views of one goods row. bind looks up each required
 * view by its resource id, casts it to the field's type and stores it on the holder, then returns
 * an Unbinder that holds only that holder. The Unbinder's unbind nulls the same eight fields and
 * then forgets the holder, so it works once per bind and a second call throws.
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
import com.talnelin.mall.widget.SquareImageView;

public class TopicAdapter$GoodsHolder$$ViewBinder<T extends TopicAdapter.GoodsHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder only records the target. If a lookup below throws, this unbinder is never
    // returned and the holder is left with some fields already set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair of calls finds a view that must exist under source and checks it against the
    // field's declared type. The quoted text names the field in the failure message.
    view = finder.findRequiredView(source, R.id.text_product_title, "field 'text_product_title'");
    target.text_product_title = (TextView) finder.castView(view, R.id.text_product_title, "field 'text_product_title'");
    view = finder.findRequiredView(source, R.id.text_price, "field 'text_price'");
    target.text_price = (TextView) finder.castView(view, R.id.text_price, "field 'text_price'");
    view = finder.findRequiredView(source, R.id.text_market_price, "field 'text_market_price'");
    target.text_market_price = (TextView) finder.castView(view, R.id.text_market_price, "field 'text_market_price'");
    view = finder.findRequiredView(source, R.id.text_share_price, "field 'text_share_price'");
    target.text_share_price = (TextView) finder.castView(view, R.id.text_share_price, "field 'text_share_price'");
    view = finder.findRequiredView(source, R.id.img_share, "field 'img_share'");
    target.img_share = (ImageView) finder.castView(view, R.id.img_share, "field 'img_share'");
    view = finder.findRequiredView(source, R.id.img_product_logo, "field 'img_product_logo'");
    target.img_product_logo = (SquareImageView) finder.castView(view, R.id.img_product_logo, "field 'img_product_logo'");
    view = finder.findRequiredView(source, R.id.goodsIdentify, "field 'goodsIdentify'");
    target.goodsIdentify = (LinearLayout) finder.castView(view, R.id.goodsIdentify, "field 'goodsIdentify'");
    // ll_good is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.ll_good, "field 'll_good'");
    target.ll_good = view;
    return unbinder;
  }

  /**
   * Overridable hook so a subclass can return its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TopicAdapter.GoodsHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already run. A second unbind fails here instead
      // of touching a stale holder.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      // Dropping the reference lets the holder be collected and arms the check above.
      this.target = null;
    }

    /**
     * Nulls exactly the fields set in bind, so the holder keeps no references to the row's views.
     */
    protected void unbind(T target) {
      target.text_product_title = null;
      target.text_price = null;
      target.text_market_price = null;
      target.text_share_price = null;
      target.img_share = null;
      target.img_product_logo = null;
      target.goodsIdentify = null;
      target.ll_good = null;
    }
  }
}
