/*
 * Connects a TopicAdapter.GoodsPowerHolder to the views of its row. bind finds fourteen required
 * views by id, casts each to its field's type and stores it on the holder, then returns an
 * Unbinder that nulls the same fourteen fields. The three ll_text rows and the three tv_maidian
 * texts are bound as separate fields; the holder later pairs them by index.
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

public class TopicAdapter$GoodsPowerHolder$$ViewBinder<T extends TopicAdapter.GoodsPowerHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Only the target is recorded here. If any lookup below throws, this unbinder is never
    // returned and the holder keeps the fields set so far.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup must find the id under source, and castView checks the view against the field's
    // type. The quoted text names the field in the error.
    view = finder.findRequiredView(source, R.id.img_share, "field 'img_share'");
    target.img_share = (ImageView) finder.castView(view, R.id.img_share, "field 'img_share'");
    view = finder.findRequiredView(source, R.id.iv_goods, "field 'iv_goods'");
    target.iv_goods = (ImageView) finder.castView(view, R.id.iv_goods, "field 'iv_goods'");
    view = finder.findRequiredView(source, R.id.goodsIdentify, "field 'goodsIdentify'");
    target.goodsIdentify = (LinearLayout) finder.castView(view, R.id.goodsIdentify, "field 'goodsIdentify'");
    view = finder.findRequiredView(source, R.id.tv_maidian, "field 'tv_maidian'");
    target.tv_maidian = (TextView) finder.castView(view, R.id.tv_maidian, "field 'tv_maidian'");
    view = finder.findRequiredView(source, R.id.text_price, "field 'text_price'");
    target.text_price = (TextView) finder.castView(view, R.id.text_price, "field 'text_price'");
    view = finder.findRequiredView(source, R.id.text_market_price, "field 'text_market_price'");
    target.text_market_price = (TextView) finder.castView(view, R.id.text_market_price, "field 'text_market_price'");
    view = finder.findRequiredView(source, R.id.text_share_price, "field 'text_share_price'");
    target.text_share_price = (TextView) finder.castView(view, R.id.text_share_price, "field 'text_share_price'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_yiqianggou, "field 'tv_yiqianggou'");
    target.tv_yiqianggou = (TextView) finder.castView(view, R.id.tv_yiqianggou, "field 'tv_yiqianggou'");
    // The ll_text rows are plain View fields, so no cast is needed.
    view = finder.findRequiredView(source, R.id.ll_text, "field 'll_text'");
    target.ll_text = view;
    view = finder.findRequiredView(source, R.id.ll_text2, "field 'll_text2'");
    target.ll_text2 = view;
    view = finder.findRequiredView(source, R.id.tv_maidian2, "field 'tv_maidian2'");
    target.tv_maidian2 = (TextView) finder.castView(view, R.id.tv_maidian2, "field 'tv_maidian2'");
    view = finder.findRequiredView(source, R.id.ll_text3, "field 'll_text3'");
    target.ll_text3 = view;
    view = finder.findRequiredView(source, R.id.tv_maidian3, "field 'tv_maidian3'");
    target.tv_maidian3 = (TextView) finder.castView(view, R.id.tv_maidian3, "field 'tv_maidian3'");
    return unbinder;
  }

  /**
   * Hook that lets a subclass return its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TopicAdapter.GoodsPowerHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A cleared target means unbind already ran. A second call throws instead of clearing fields
      // on a holder that may have been bound again.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      // Forgetting the holder makes this unbinder single-use and lets the holder be collected.
      this.target = null;
    }

    /**
     * Clears every field bound above, in the same order, so the holder no longer references the
     * row's views.
     */
    protected void unbind(T target) {
      target.img_share = null;
      target.iv_goods = null;
      target.goodsIdentify = null;
      target.tv_maidian = null;
      target.text_price = null;
      target.text_market_price = null;
      target.text_share_price = null;
      target.tv_title = null;
      target.tv_yiqianggou = null;
      target.ll_text = null;
      target.ll_text2 = null;
      target.tv_maidian2 = null;
      target.ll_text3 = null;
      target.tv_maidian3 = null;
    }
  }
}
