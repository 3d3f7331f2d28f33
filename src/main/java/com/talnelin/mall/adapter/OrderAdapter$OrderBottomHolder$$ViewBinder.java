/*
 * Connects the order-footer holder's ten view fields to views in its layout, sends clicks on eight
 * of those views to the holder's matching methods, and undoes all of it on unbind. bind finds each
 * required view in source by id and casts it into the target field. For each clickable view it
 * also stores the view in the InnerUnbinder and attaches a debouncing listener that calls the
 * holder's handler. The returned InnerUnbinder keeps the target until unbind() removes every
 * listener and nulls every field. A second call to unbind() throws.
 */
package com.talnelin.mall.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talnelin.mall.R;

public class OrderAdapter$OrderBottomHolder$$ViewBinder<T extends OrderAdapter.OrderBottomHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded in it as soon as
    // it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if source has no view with this id; the description string names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.goodsNum, "field 'goodsNum'");
    target.goodsNum = finder.castView(view, R.id.goodsNum, "field 'goodsNum'");
    view = finder.findRequiredView(source, R.id.goodsPrice, "field 'goodsPrice'");
    target.goodsPrice = finder.castView(view, R.id.goodsPrice, "field 'goodsPrice'");
    // The description names both the field and the handler method because this one view fills a
    // field and also gets a click listener.
    view = finder.findRequiredView(source, R.id.cancle_order, "field 'cancle_order' and method 'cancelOrder'");
    target.cancle_order = finder.castView(view, R.id.cancle_order, "field 'cancle_order'");
    // Keeping the view here lets unbind detach its listener after the holder's own field has been
    // set to null.
    unbinder.cancelOrderView = view;
    // ButterKnife's debouncing listener filters rapid repeat taps before it forwards the click to
    // the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelOrder(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_oder, "field 'pay_oder' and method 'payOrder'");
    target.pay_oder = finder.castView(view, R.id.pay_oder, "field 'pay_oder'");
    unbinder.payOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payOrder(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.delete_order, "field 'delete_order' and method 'deleteOrderClick'");
    target.delete_order = finder.castView(view, R.id.delete_order, "field 'delete_order'");
    unbinder.deleteOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteOrderClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confrim_accept, "field 'confrim_accept' and method 'confirmAccept'");
    target.confrim_accept = finder.castView(view, R.id.confrim_accept, "field 'confrim_accept'");
    unbinder.confirmAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmAccept(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.query_transport, "field 'query_transport' and method 'queryTransport'");
    target.query_transport = finder.castView(view, R.id.query_transport, "field 'query_transport'");
    unbinder.queryTransportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.queryTransport(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_order, "field 'comment_order' and method 'commentOrder'");
    target.comment_order = finder.castView(view, R.id.comment_order, "field 'comment_order'");
    unbinder.commentOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentOrder(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_order, "field 'share_order' and method 'shareOrder'");
    target.share_order = finder.castView(view, R.id.share_order, "field 'share_order'");
    unbinder.shareOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareOrder(p0);
      }
    });
    // The layout id buy_again fills the field tvBuyAgain; the id and the field do not share a
    // name.
    view = finder.findRequiredView(source, R.id.buy_again, "field 'tvBuyAgain' and method 'buyAgain'");
    target.tvBuyAgain = finder.castView(view, R.id.buy_again, "field 'tvBuyAgain'");
    unbinder.buyAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyAgain(p0);
      }
    });
    // The caller must keep this unbinder, because it is the only way to release these bindings.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the bound holder plus the eight clickable views, so their listeners can be removed on
   * unbind.
   */
  protected static class InnerUnbinder<T extends OrderAdapter.OrderBottomHolder> implements Unbinder {
    private T target;

    View cancelOrderView;

    View payOrderView;

    View deleteOrderView;

    View confirmAcceptView;

    View queryTransportView;

    View commentOrderView;

    View shareOrderView;

    View buyAgainView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means bindings were already cleared, so unbind works only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each button's listener is removed through the stored view and then its field is nulled;
     * goodsNum and goodsPrice have no listener, so they are only nulled.
     */
    protected void unbind(T target) {
      target.goodsNum = null;
      target.goodsPrice = null;
      cancelOrderView.setOnClickListener(null);
      target.cancle_order = null;
      payOrderView.setOnClickListener(null);
      target.pay_oder = null;
      deleteOrderView.setOnClickListener(null);
      target.delete_order = null;
      confirmAcceptView.setOnClickListener(null);
      target.confrim_accept = null;
      queryTransportView.setOnClickListener(null);
      target.query_transport = null;
      commentOrderView.setOnClickListener(null);
      target.comment_order = null;
      shareOrderView.setOnClickListener(null);
      target.share_order = null;
      buyAgainView.setOnClickListener(null);
      target.tvBuyAgain = null;
    }
  }
}
