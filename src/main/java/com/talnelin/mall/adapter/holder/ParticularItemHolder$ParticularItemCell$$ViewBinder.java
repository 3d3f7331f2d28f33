/*
 * Fills a ParticularItemCell's five view fields from a layout and clears them again. bind looks up
 * each view by id in the source and fails with the quoted field description if a view is absent.
 * It casts each found view into the target's field and returns an unbinder holding the target.
 * That unbinder's unbind nulls the same five fields and drops the target, so a second call throws.
 */
package com.talnelin.mall.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talnelin.mall.R;

public class ParticularItemHolder$ParticularItemCell$$ViewBinder<T extends com.talnelin.mall.adapter.holder.ParticularItemHolder.ParticularItemCell> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created through an overridable hook before any lookup, so a subclass can return its own
    // unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = (TextView) finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.tv_description2, "field 'tvDescription2'");
    target.tvDescription2 = (TextView) finder.castView(view, R.id.tv_description2, "field 'tvDescription2'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = (ImageView) finder.castView(view, R.id.iv_bg, "field 'ivBg'");
    view = finder.findRequiredView(source, R.id.iv_bg_gone, "field 'ivBgGone'");
    target.ivBgGone = (ImageView) finder.castView(view, R.id.iv_bg_gone, "field 'ivBgGone'");
    return unbinder;
  }

  /**
   * Overridable so a subclass binder can supply an InnerUnbinder subclass that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.talnelin.mall.adapter.holder.ParticularItemHolder.ParticularItemCell> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target marks this unbinder as used, which the check above relies on.
      target = null;
    }

    protected void unbind(T target) {
      target.tvTime = null;
      target.tvDescription = null;
      target.tvDescription2 = null;
      target.ivBg = null;
      target.ivBgGone = null;
    }
  }
}
