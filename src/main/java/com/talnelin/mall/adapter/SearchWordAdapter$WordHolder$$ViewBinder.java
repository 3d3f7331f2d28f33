/*
 * Fills a SearchWordAdapter.WordHolder's two view fields from its item view by id, and returns an
 * unbinder that clears them again. unbind may run only once; a second call throws.
 */
package com.talnelin.mall.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talnelin.mall.R;

public class SearchWordAdapter$WordHolder$$ViewBinder<T extends SearchWordAdapter.WordHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before the lookups so that it holds the target whose fields are bound below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given field description if the id is missing from the
    // layout, so binding cannot finish without both views.
    view = finder.findRequiredView(source, R.id.tv_search_word, "field 'tvSearchWord'");
    target.tvSearchWord = finder.castView(view, R.id.tv_search_word, "field 'tvSearchWord'");
    view = finder.findRequiredView(source, R.id.ll_word, "field 'llWord'");
    target.llWord = finder.castView(view, R.id.ll_word, "field 'llWord'");
    return unbinder;
  }

  /**
   * Protected so a subclass of the binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SearchWordAdapter.WordHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A cleared unbinder has a null target, so a repeated unbind is reported as an error instead
      // of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls both fields so the holder no longer points at the item's views.
     */
    protected void unbind(T target) {
      target.tvSearchWord = null;
      target.llWord = null;
    }
  }
}
