/*
 * Assigns LoadingHolder's loading_text field from the row's view with that id, and returns an
 * unbinder that sets the field back to null.
 */
package com.talnelin.mall.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talnelin.mall.R;

public class LoadingHolder$$ViewBinder<T extends LoadingHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Throws if source has no loading_text view; the quoted text names the field in the error.
    view = finder.findRequiredView(source, R.id.loading_text, "field 'loading_text'");
    target.loading_text = finder.castView(view, R.id.loading_text, "field 'loading_text'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LoadingHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because target is cleared after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.loading_text = null;
    }
  }
}
