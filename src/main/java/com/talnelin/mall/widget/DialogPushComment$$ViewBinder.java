/*
 * Connects a DialogPushComment to its layout. bind finds each required view by id, casts it into
 * the matching field, and wires the cancel and ok views to cancleClick and okClick through
 * debounced click listeners. The returned InnerUnbinder keeps those two views, so unbind can later
 * drop the listeners and set every bound field to null. It refuses a second unbind.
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

public class DialogPushComment$$ViewBinder<T extends DialogPushComment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is missing from the dialog's content, so the layout must
    // already be set before bind runs.
    view = finder.findRequiredView(source, R.id.push_img, "field 'push_img'");
    target.push_img = finder.castView(view, R.id.push_img, "field 'push_img'");
    view = finder.findRequiredView(source, R.id.push_text_big, "field 'push_text_big'");
    target.push_text_big = finder.castView(view, R.id.push_text_big, "field 'push_text_big'");
    view = finder.findRequiredView(source, R.id.push_text_small, "field 'push_text_small'");
    target.push_text_small = finder.castView(view, R.id.push_text_small, "field 'push_text_small'");
    view = finder.findRequiredView(source, R.id.push_cancel, "field 'push_cancle' and method 'cancleClick'");
    target.push_cancle = finder.castView(view, R.id.push_cancel, "field 'push_cancle'");
    // Kept in the unbinder so the listener can be removed even if the target's field is changed.
    unbinder.pushCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.push_ok, "field 'push_ok' and method 'okClick'");
    target.push_ok = finder.castView(view, R.id.push_ok, "field 'push_ok'");
    unbinder.pushOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.okClick();
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook that lets a subclass binder supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DialogPushComment> implements Unbinder {
    private T target;

    View pushCancelView;

    View pushOkView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call throws, because target is set to null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.push_img = null;
      target.push_text_big = null;
      target.push_text_small = null;
      pushCancelView.setOnClickListener(null);
      target.push_cancle = null;
      pushOkView.setOnClickListener(null);
      target.push_ok = null;
    }
  }
}
