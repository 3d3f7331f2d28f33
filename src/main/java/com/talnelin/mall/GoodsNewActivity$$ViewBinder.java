/*
 * Binds seven views of GoodsNewActivity to its fields by resource id, casting each view to the
 * field's type where the field is not a plain View. ButterKnife's findRequiredView throws if the
 * layout has no view with that id. bind returns an unbinder that nulls every one of these fields
 * again.
 */
package com.talnelin.mall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talnelin.mall.widget.ArcMenu;

public class GoodsNewActivity$$ViewBinder<T extends GoodsNewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.shelfView, "field \'shelfView\'");
    target.shelfView = finder.castView(view, R.id.shelfView, "field \'shelfView\'");
    view = finder.findRequiredView(source, R.id.title_line, "field \'titleline\'");
    target.titleline = view;
    view = finder.findRequiredView(source, R.id.tabView, "field \'tabView\'");
    target.tabView = finder.castView(view, R.id.tabView, "field \'tabView\'");
    view = finder.findRequiredView(source, R.id.tv_add_cart, "field \'tvAddTocart\'");
    target.tvAddTocart = finder.castView(view, R.id.tv_add_cart, "field \'tvAddTocart\'");
    view = finder.findRequiredView(source, R.id.iv_share, "field \'ivShare\'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field \'ivShare\'");
    view = finder.findRequiredView(source, R.id.frameView, "field \'frameView\'");
    target.frameView = view;
    view = finder.findRequiredView(source, R.id.arc_menu, "field \'arcMenu\'");
    target.arcMenu = finder.castView(view, R.id.arc_menu, "field \'arcMenu\'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound activity until unbind. The string passed to findRequiredView and castView only
   * labels the field in error messages.
   */
  protected static class InnerUnbinder<T extends GoodsNewActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind works once: it nulls target afterwards, so a second call throws instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.shelfView = null;
      target.titleline = null;
      target.tabView = null;
      target.tvAddTocart = null;
      target.ivShare = null;
      target.frameView = null;
      target.arcMenu = null;
    }
  }
}
