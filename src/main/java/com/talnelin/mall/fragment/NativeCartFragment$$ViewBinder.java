/*
 * Binds the cart fragment's view fields by looking up each id in the given source and, for typed
 * fields, casting the found view to the field's type. The returned unbinder later nulls the same
 * fields. bind must run before the fragment touches any of these fields. Each unbinder can unbind
 * only once, because it drops its target after the first call.
 */
package com.talnelin.mall.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talnelin.mall.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@SuppressWarnings("all")
public class NativeCartFragment$$ViewBinder<T extends NativeCartFragment>
        implements ViewBinder<T>
{

    /**
     * Sets all eleven fields in one pass. Each findRequiredView call carries a description naming
     * the field, which identifies the missing view if an id is absent from the layout.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source)
    {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.sticky_list_view, "field 'sticky_list_view'");

        target.sticky_list_view = finder.castView(view, R.id.sticky_list_view, "field 'sticky_list_view'");
        view = finder.findRequiredView(source, R.id.tv_all_price, "field 'tv_all_price'");

        target.tv_all_price = finder.castView(view, R.id.tv_all_price, "field 'tv_all_price'");
        view = finder.findRequiredView(source, R.id.tv_select_goods_count, "field 'tv_select_goods_count'");

        target.tv_select_goods_count = finder.castView(view, R.id.tv_select_goods_count, "field 'tv_select_goods_count'");
        view = finder.findRequiredView(source, R.id.btn_edit, "field 'btn_edit'");

        target.btn_edit = finder.castView(view, R.id.btn_edit, "field 'btn_edit'");
        view = finder.findRequiredView(source, R.id.btn_select_all, "field 'btn_select_all'");

        target.btn_select_all = finder.castView(view, R.id.btn_select_all, "field 'btn_select_all'");
        view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");

        // ll_bottom is declared as a plain View, so the found view is assigned directly with no
        // cast. The same holds for ll_all_edit_mode, btn_all_collect and btn_all_delete.
        target.ll_bottom = view;
        view = finder.findRequiredView(source, R.id.empty_recyclerview, "field 'empty_recyclerview'");

        target.empty_recyclerview = finder.castView(view, R.id.empty_recyclerview, "field 'empty_recyclerview'");
        view = finder.findRequiredView(source, R.id.ll_all_edit_mode, "field 'll_all_edit_mode'");

        target.ll_all_edit_mode = view;
        view = finder.findRequiredView(source, R.id.btn_all_collect, "field 'btn_all_collect'");

        target.btn_all_collect = view;
        view = finder.findRequiredView(source, R.id.btn_all_delete, "field 'btn_all_delete'");

        target.btn_all_delete = view;
        view = finder.findRequiredView(source, R.id.all_select, "field 'all_select'");

        target.all_select = finder.castView(view, R.id.all_select, "field 'all_select'");
        return unbinder;
    }

    /**
     * Protected factory so a subclass can return its own unbinder that clears extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target)
    {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends NativeCartFragment>
            implements Unbinder
    {
        private T target;

        protected InnerUnbinder(T target)
        {
            this.target = target;
        }

        @Override
        public final void unbind()
        {
            // target is nulled after the first unbind, so a second call reaches this check and
            // throws instead of clearing fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Clears exactly the fields that bind set, so the fragment keeps no references to views
         * after unbinding.
         */
        protected void unbind(T target)
        {
            target.sticky_list_view = null;
            target.tv_all_price = null;
            target.tv_select_goods_count = null;
            target.btn_edit = null;
            target.btn_select_all = null;
            target.ll_bottom = null;
            target.empty_recyclerview = null;
            target.ll_all_edit_mode = null;
            target.btn_all_collect = null;
            target.btn_all_delete = null;
            target.all_select = null;
        }
    }
}
