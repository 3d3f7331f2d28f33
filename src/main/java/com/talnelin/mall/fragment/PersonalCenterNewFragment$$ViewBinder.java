/*
 * Connects the fragment's view fields to the views in its inflated layout, and later clears them
 * again. bind looks up each required id in the source through the Finder, casts the view to the
 * field's declared type and assigns it to the target. It then returns an InnerUnbinder that holds
 * the target. Calling unbind on that object sets the same thirteen fields back to null, and a
 * second call throws.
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
import com.talnelin.mall.widget.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class PersonalCenterNewFragment$$ViewBinder<T extends com.talnelin.mall.fragment.PersonalCenterNewFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup but only stores the target, so if a lookup throws,
    // the exception propagates and the unbinder is never returned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The required lookup fails the whole bind when the id is absent from the source instead of
    // leaving the field null. The quoted text names the field in that failure message.
    view = finder.findRequiredView(source, R.id.img_personal_icon, "field 'img_personal_icon'");
    // castView checks the found view against the field type. For example, if a layout declares a
    // plain ImageView at this id, binding fails here because the field expects a CircleImageView.
    target.img_personal_icon = (CircleImageView) finder.castView(view, R.id.img_personal_icon, "field 'img_personal_icon'");
    view = finder.findRequiredView(source, R.id.tv_personal_name, "field 'tv_personal_name'");
    target.tv_personal_name = (TextView) finder.castView(view, R.id.tv_personal_name, "field 'tv_personal_name'");
    view = finder.findRequiredView(source, R.id.img_personal_edit, "field 'img_personal_edit'");
    target.img_personal_edit = (ImageView) finder.castView(view, R.id.img_personal_edit, "field 'img_personal_edit'");
    view = finder.findRequiredView(source, R.id.setting_icon, "field 'setting_icon'");
    target.setting_icon = (ImageView) finder.castView(view, R.id.setting_icon, "field 'setting_icon'");
    view = finder.findRequiredView(source, R.id.two_dimensional_icon, "field 'two_dimensional_icon'");
    target.two_dimensional_icon = (ImageView) finder.castView(view, R.id.two_dimensional_icon, "field 'two_dimensional_icon'");
    view = finder.findRequiredView(source, R.id.user_share_num, "field 'user_share_num'");
    target.user_share_num = (TextView) finder.castView(view, R.id.user_share_num, "field 'user_share_num'");
    view = finder.findRequiredView(source, R.id.user_all_profit, "field 'user_all_profit'");
    target.user_all_profit = (TextView) finder.castView(view, R.id.user_all_profit, "field 'user_all_profit'");
    view = finder.findRequiredView(source, R.id.user_children_num, "field 'user_children_num'");
    target.user_children_num = (TextView) finder.castView(view, R.id.user_children_num, "field 'user_children_num'");
    view = finder.findRequiredView(source, R.id.profit_view, "field 'profit_view'");
    target.profit_view = (LinearLayout) finder.castView(view, R.id.profit_view, "field 'profit_view'");
    view = finder.findRequiredView(source, R.id.user_children_view, "field 'user_children_view'");
    target.user_children_view = (LinearLayout) finder.castView(view, R.id.user_children_view, "field 'user_children_view'");
    view = finder.findRequiredView(source, R.id.share_num_view, "field 'share_num_view'");
    target.share_num_view = (LinearLayout) finder.castView(view, R.id.share_num_view, "field 'share_num_view'");
    view = finder.findRequiredView(source, R.id.personalMenuRecyclerView, "field 'personalMenuRecyclerView'");
    target.personalMenuRecyclerView = (RecyclerView) finder.castView(view, R.id.personalMenuRecyclerView, "field 'personalMenuRecyclerView'");
    view = finder.findRequiredView(source, R.id.personal_top_view, "field 'personal_top_view'");
    target.personal_top_view = (LinearLayout) finder.castView(view, R.id.personal_top_view, "field 'personal_top_view'");
    return unbinder;
  }

  /**
   * A protected factory lets a subclass return its own InnerUnbinder subclass, which can clear
   * extra fields by overriding unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.talnelin.mall.fragment.PersonalCenterNewFragment> implements Unbinder {
    /**
     * A null value marks these bindings as already cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // This guard makes unbinding single-use, so a second call is an error rather than a silent
      // no-op.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // The target reference is dropped only after its fields are cleared, so the unbinder does
      // not keep the fragment reachable afterwards.
      target = null;
    }

    /**
     * Clears exactly the fields that bind assigned. A field added to bind must also be nulled
     * here, or the fragment keeps that view after unbinding.
     */
    protected void unbind(T target) {
      target.img_personal_icon = null;
      target.tv_personal_name = null;
      target.img_personal_edit = null;
      target.setting_icon = null;
      target.two_dimensional_icon = null;
      target.user_share_num = null;
      target.user_all_profit = null;
      target.user_children_num = null;
      target.profit_view = null;
      target.user_children_view = null;
      target.share_num_view = null;
      target.personalMenuRecyclerView = null;
      target.personal_top_view = null;
    }
  }
}
