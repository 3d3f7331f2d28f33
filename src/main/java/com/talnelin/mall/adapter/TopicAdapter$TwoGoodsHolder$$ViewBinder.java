/*
 * Connects a TopicAdapter.TwoGoodsHolder to the views of a two-product row. bind finds sixteen
 * required views by id, casts each to its field's type and stores it on the holder, then returns
 * an Unbinder that nulls those sixteen fields. The first slot uses the plain ids and the second
 * slot the ids ending in 2. The exceptions are the label containers goodsIdentify and
 * goodsTwoIdentify and the card roots ll_good1 and ll_good2. One missing id aborts the bind with
 * an exception.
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

public class TopicAdapter$TwoGoodsHolder$$ViewBinder<T extends TopicAdapter.TwoGoodsHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Only records the target. If a lookup below throws, this unbinder is never returned and the
    // holder is left with some fields set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Slot one: each view must exist under source, and castView checks it against the field's
    // declared type, naming the field on failure.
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
    // Slot two repeats the same seven kinds of field with ids ending in 2.
    view = finder.findRequiredView(source, R.id.text_product_title2, "field 'text_product_title2'");
    target.text_product_title2 = (TextView) finder.castView(view, R.id.text_product_title2, "field 'text_product_title2'");
    view = finder.findRequiredView(source, R.id.text_price2, "field 'text_price2'");
    target.text_price2 = (TextView) finder.castView(view, R.id.text_price2, "field 'text_price2'");
    view = finder.findRequiredView(source, R.id.text_market_price2, "field 'text_market_price2'");
    target.text_market_price2 = (TextView) finder.castView(view, R.id.text_market_price2, "field 'text_market_price2'");
    view = finder.findRequiredView(source, R.id.text_share_price2, "field 'text_share_price2'");
    target.text_share_price2 = (TextView) finder.castView(view, R.id.text_share_price2, "field 'text_share_price2'");
    view = finder.findRequiredView(source, R.id.img_share2, "field 'img_share2'");
    target.img_share2 = (ImageView) finder.castView(view, R.id.img_share2, "field 'img_share2'");
    view = finder.findRequiredView(source, R.id.img_product_logo2, "field 'img_product_logo2'");
    target.img_product_logo2 = (SquareImageView) finder.castView(view, R.id.img_product_logo2, "field 'img_product_logo2'");
    // The second slot's labels go into a separate container, so each slot shows only its own
    // item's labels.
    view = finder.findRequiredView(source, R.id.goodsTwoIdentify, "field 'goodsTwoIdentify'");
    target.goodsTwoIdentify = (LinearLayout) finder.castView(view, R.id.goodsTwoIdentify, "field 'goodsTwoIdentify'");
    // The card roots are plain View fields and need no cast; the holder attaches the click
    // listeners to them.
    view = finder.findRequiredView(source, R.id.ll_good1, "field 'll_good1'");
    target.ll_good1 = view;
    view = finder.findRequiredView(source, R.id.ll_good2, "field 'll_good2'");
    target.ll_good2 = view;
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TopicAdapter.TwoGoodsHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared, so repeating unbind throws.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      // Forgetting the holder lets it be collected and makes the unbinder single-use.
      this.target = null;
    }

    /**
     * Nulls all sixteen fields set by bind, so the holder stops referencing the row's views.
     */
    protected void unbind(T target) {
      target.text_product_title = null;
      target.text_price = null;
      target.text_market_price = null;
      target.text_share_price = null;
      target.img_share = null;
      target.img_product_logo = null;
      target.goodsIdentify = null;
      target.text_product_title2 = null;
      target.text_price2 = null;
      target.text_market_price2 = null;
      target.text_share_price2 = null;
      target.img_share2 = null;
      target.img_product_logo2 = null;
      target.goodsTwoIdentify = null;
      target.ll_good1 = null;
      target.ll_good2 = null;
    }
  }
}
