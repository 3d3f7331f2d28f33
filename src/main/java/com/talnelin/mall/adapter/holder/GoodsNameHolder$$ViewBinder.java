/*
 * Fills the holder's three bound views from a source and clears them again. bind looks up each id
 * through the Finder as a required view, casts it to the field's type and assigns it. It then
 * returns an InnerUnbinder holding the target, and unbind nulls the same three fields.
 */
package com.talnelin.mall.adapter.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talnelin.mall.R;

public class GoodsNameHolder$$ViewBinder<T extends GoodsNameHolder> implements ViewBinder<T> {
	@Override public Unbinder bind(Finder finder, T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = finder.findRequiredView(source, R.id.goodsNameView, "field 'goodsNameView'");
		target.goodsNameView = finder.castView(view, R.id.goodsNameView, "field 'goodsNameView'");
		view = finder.findRequiredView(source, R.id.rl_particular_top, "field 'rlparticularTop'");
		target.rlparticularTop = finder.castView(view, R.id.rl_particular_top, "field 'rlparticularTop'");
		view = finder.findRequiredView(source, R.id.collectionView, "field 'collectionView'");
		target.collectionView = finder.castView(view, R.id.collectionView, "field 'collectionView'");
		return unbinder;
	}

	/**
	 * Protected, so a subclass binder can return an unbinder that also clears its own fields.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}

	protected static class InnerUnbinder<T extends GoodsNameHolder> implements Unbinder {
		private T target;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A second unbind finds target already null and throws, so each binding can be cleared
			// only once.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}

		protected void unbind(T target) {
			target.goodsNameView = null;
			target.rlparticularTop = null;
			target.collectionView = null;
		}
	}
}
