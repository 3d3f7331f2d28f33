/*
 * Wires ViewPageSearchView's views and click handlers from a source view, and undoes that wiring
 * on request. bind stores searchBgView, tvSearchKeyWord and checkView on the target with a cast.
 * It also attaches debounced listeners to three views, which call check, goSearch and goMessage
 * with the clicked view. Only the views that get listeners are kept in the unbinder, since only
 * their listeners need removing.
 */
package com.talnelin.mall.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talnelin.mall.R;

public class ViewPageSearchView$$ViewBinder<T extends ViewPageSearchView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Every lookup is required, so bind fails if the layout lacks any of these five ids.
    view = finder.findRequiredView(source, R.id.searchBgView, "field 'searchBgView'");
    target.searchBgView = (ImageView) finder.castView(view, R.id.searchBgView, "field 'searchBgView'");
    view = finder.findRequiredView(source, R.id.tv_search_keyword, "field 'tvSearchKeyWord'");
    target.tvSearchKeyWord = (TextView) finder.castView(view, R.id.tv_search_keyword, "field 'tvSearchKeyWord'");
    view = finder.findRequiredView(source, R.id.check_btn, "field 'checkView' and method 'check'");
    target.checkView = (ImageView) finder.castView(view, R.id.check_btn, "field 'checkView'");
    unbinder.view2131624838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.check(p0);
      }
    });
    // searchLayout and btn_msg have no field on the target. They are looked up only to attach a
    // listener.
    view = finder.findRequiredView(source, R.id.searchLayout, "method 'goSearch'");
    unbinder.view2131624329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_msg, "method 'goMessage'");
    unbinder.view2131624842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMessage(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ViewPageSearchView> implements Unbinder {
    private T target;

    View view2131624838;

    View view2131624329;

    View view2131624842;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the three fields and removes the three listeners. The views themselves stay in their
     * layout.
     */
    protected void unbind(final T target) {
      target.searchBgView = null;
      target.tvSearchKeyWord = null;
      view2131624838.setOnClickListener(null);
      target.checkView = null;

      view2131624329.setOnClickListener(null);

      view2131624842.setOnClickListener(null);
    }
  }
}
