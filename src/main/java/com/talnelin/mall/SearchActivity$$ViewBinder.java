/*
 * Binds the search screen's views to fields of a SearchActivity target and connects three
 * callbacks: edits in the search box go to onSearchTextChanged, and clicks on the delete-history
 * row and the cancel view go to deleteHistory and cancel. bind looks up each view by id through
 * the Finder, which fails when a required view is absent, then casts it to the field's type and
 * stores it on the target. bind returns an InnerUnbinder that keeps the views that carry
 * listeners. Calling unbind once clears the bindings, and a second call throws.
 */
package com.talnelin.mall;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talnelin.mall.widget.CleanableEditText;
import com.talnelin.mall.widget.FlowTagLayout;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each view that gets a listener can be recorded on it
    // while being bound. createUnbinder is protected, so a subclass can supply its own unbinder.
    SearchActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.hotWrodsView, "field 'hotWrodsView'");
    target.hotWrodsView = finder.castView(view, R.id.hotWrodsView, "field 'hotWrodsView'");
    view = finder.findRequiredView(source, R.id.searchEditText, "field 'searchEditText' and method 'onSearchTextChanged'");
    target.searchEditText = finder.castView(view, R.id.searchEditText, "field 'searchEditText'");
    unbinder.searchEditTextView = view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // castParam hands the Editable over as the CharSequence that onSearchTextChanged takes.
        // This runs after every edit, including one that empties the box.
        target.onSearchTextChanged(finder.<CharSequence>castParam(s, "afterTextChanged", 0, "onSearchTextChanged", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tipsView, "field 'tipsView'");
    target.tipsView = finder.castView(view, R.id.tipsView, "field 'tipsView'");
    view = finder.findRequiredView(source, R.id.historyWrodsView, "field 'flowTagLayoutHistory'");
    target.flowTagLayoutHistory = finder.castView(view, R.id.historyWrodsView, "field 'flowTagLayoutHistory'");
    view = finder.findRequiredView(source, R.id.rl_delete_history, "field 'rlDeleteHistory' and method 'deleteHistory'");
    target.rlDeleteHistory = finder.castView(view, R.id.rl_delete_history, "field 'rlDeleteHistory'");
    unbinder.deleteHistoryView = view;
    // DebouncingOnClickListener filters clicks that arrive in quick succession, so a double tap
    // runs deleteHistory once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteHistory(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rc_search_maybe, "field 'rvSearchMaybe'");
    target.rvSearchMaybe = finder.castView(view, R.id.rc_search_maybe, "field 'rvSearchMaybe'");
    view = finder.findRequiredView(source, R.id.ll_history, "field 'llSearchHistory'");
    target.llSearchHistory = finder.castView(view, R.id.ll_history, "field 'llSearchHistory'");
    view = finder.findRequiredView(source, R.id.view_hottips_line, "field 'lineHotTips'");
    // lineHotTips is declared as a plain View, so it needs no cast.
    target.lineHotTips = view;
    // tv_cancel has no field on the target. It is looked up only to attach the click handler and
    // is kept on the unbinder so the listener can be cleared later.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind, plus the three views with listeners, because the target has no
   * field for the cancel view.
   */
  protected static class InnerUnbinder<T extends SearchActivity> implements Unbinder {
    private T target;

    View searchEditTextView;

    View deleteHistoryView;

    View cancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target also marks the unbound state: it is set to null after the first unbind, so a repeat
      // call throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Sets every bound field on the target to null so the activity stops referencing its views. It
     * also replaces the click listeners on the delete-history and cancel views with null.
     */
    protected void unbind(T target) {
      target.hotWrodsView = null;
      ((TextView) searchEditTextView).addTextChangedListener(null);
      target.searchEditText = null;
      target.tipsView = null;
      target.flowTagLayoutHistory = null;
      deleteHistoryView.setOnClickListener(null);
      target.rlDeleteHistory = null;
      target.rvSearchMaybe = null;
      target.llSearchHistory = null;
      target.lineHotTips = null;
      cancelView.setOnClickListener(null);
    }
  }
}
