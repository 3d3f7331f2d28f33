/*
 * Connects OrderGoodsHolder's view fields to views in its row layout and disconnects them later.
 * bind looks up each id in the source with findRequiredView, casts it to the field's type and
 * returns an InnerUnbinder holding the target. Calling unbind on that object sets each bound field
 * back to null, and it may be called only once.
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

public class OrderGoodsAdapter$OrderGoodsHolder$$ViewBinder<T extends OrderGoodsAdapter.OrderGoodsHolder>
        implements ViewBinder<T> {
    /**
     * The description string names the field in the error raised when a required view is missing
     * or has the wrong type.
     */
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.order_goods_img, "field 'order_goods_img'");
        target.order_goods_img = (SquareImageView) finder.castView(view, R.id.order_goods_img, "field 'order_goods_img'");
        view = finder.findRequiredView(source, R.id.goods_name, "field 'goods_name'");
        target.goods_name = (TextView) finder.castView(view, R.id.goods_name, "field 'goods_name'");
        view = finder.findRequiredView(source, R.id.goods_size, "field 'goods_size'");
        target.goods_size = (TextView) finder.castView(view, R.id.goods_size, "field 'goods_size'");
        view = finder.findRequiredView(source, R.id.single_goods_num, "field 'single_goods_num'");
        target.single_goods_num = (TextView) finder.castView(view, R.id.single_goods_num, "field 'single_goods_num'");
        view = finder.findRequiredView(source, R.id.single_goods_price, "field 'single_goods_price'");
        target.single_goods_price = (TextView) finder.castView(view, R.id.single_goods_price, "field 'single_goods_price'");
        view = finder.findRequiredView(source, R.id.order_share_btn, "field 'order_share_btn'");
        target.order_share_btn = (TextView) finder.castView(view, R.id.order_share_btn, "field 'order_share_btn'");
        view = finder.findRequiredView(source, R.id.order_share_with_friends, "field 'order_share_with_friends'");
        target.order_share_with_friends = (TextView) finder.castView(view, R.id.order_share_with_friends, "field 'order_share_with_friends'");
        view = finder.findRequiredView(source, R.id.goods_line, "field 'goods_line'");
        // goods_line is declared as a plain View, so it needs no cast.
        target.goods_line = view;
        view = finder.findRequiredView(source, R.id.order_item, "field 'order_item'");
        target.order_item = (LinearLayout) finder.castView(view, R.id.order_item, "field 'order_item'");
        return unbinder;
    }

    /**
     * Overridable hook that supplies the unbinder bind returns.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends OrderGoodsAdapter.OrderGoodsHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Clearing target after the first call makes any second call throw, so the bindings are
         * released exactly once.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Nulls each field that bind assigned; a field added to bind must also be cleared here.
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
