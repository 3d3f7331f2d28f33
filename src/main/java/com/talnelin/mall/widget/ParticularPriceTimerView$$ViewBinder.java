/*
 * Looks up the six views of ParticularPriceTimerView by id in the given source and assigns them to
 * its package-visible fields. It returns an unbinder that can set those same fields back to null
 * exactly once. ParticularPriceTimerView calls ButterKnife.bind with its inflated content view as
 * the source.
 */
package com.talnelin.mall.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talnelin.mall.R;

public class ParticularPriceTimerView$$ViewBinder<T extends ParticularPriceTimerView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder holds the target from the start and is returned after all six fields are set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required lookup fails with the quoted field description if the id is missing from the
    // source. castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.tv_now_price, "field 'tvNowPrice'");
    target.tvNowPrice = finder.castView(view, R.id.tv_now_price, "field 'tvNowPrice'");
    view = finder.findRequiredView(source, R.id.tv_activity_end, "field 'tvActivityEnd'");
    target.tvActivityEnd = finder.castView(view, R.id.tv_activity_end, "field 'tvActivityEnd'");
    view = finder.findRequiredView(source, R.id.tv_hope_next, "field 'tvHopeNext'");
    target.tvHopeNext = finder.castView(view, R.id.tv_hope_next, "field 'tvHopeNext'");
    view = finder.findRequiredView(source, R.id.tv_preferentinal_limit, "field 'tvPreferentinal'");
    target.tvPreferentinal = finder.castView(view, R.id.tv_preferentinal_limit, "field 'tvPreferentinal'");
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'rlLimitBg'");
    target.rlLimitBg = finder.castView(view, R.id.rl_bg, "field 'rlLimitBg'");
    view = finder.findRequiredView(source, R.id.rl_time_2, "field 'rlTimeInfo'");
    target.rlTimeInfo = finder.castView(view, R.id.rl_time_2, "field 'rlTimeInfo'");
    return unbinder;
  }

  /**
   * A protected factory so a subclass binder can return its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ParticularPriceTimerView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because the target is cleared after the fields are nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the six fields that bind assigned.
     */
    protected void unbind(T target) {
      target.tvNowPrice = null;
      target.tvActivityEnd = null;
      target.tvHopeNext = null;
      target.tvPreferentinal = null;
      target.rlLimitBg = null;
      target.rlTimeInfo = null;
    }
  }
}
