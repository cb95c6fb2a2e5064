/*
 * Binds the four bottom tab views of MaintainActivity by layout id into its all, ing, pass and
 * reject fields, and sends a click on each to the matching set method. unbind clears those fields
 * after the base class has released its own bindings.
 */
package com.selvabex.app.maintain;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvabex.yanxiaobenbu.R;

public class MaintainActivity$$ViewBinder<T extends com.selvabex.app.maintain.MaintainActivity>
    extends com.selvabex.base.activity.BaseActivity$$ViewBinder<T> {
  /**
   * super.bind runs first, so bindings declared for BaseActivity are in place before these four
   * tabs are wired.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so a missing tab stops the bind instead of leaving a null field. The same view then gets
    // both the field and the click listener.
    view = finder.findRequiredView(source, R.id.maintain_all, "field 'all' and method 'setAll'");
    target.all = finder.castView(view, R.id.maintain_all, "field 'all'");
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so one quick double tap does not switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setAll();
      }
    });
    view = finder.findRequiredView(source, R.id.maintain_ing, "field 'ing' and method 'setIng'");
    target.ing = finder.castView(view, R.id.maintain_ing, "field 'ing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setIng();
      }
    });
    view = finder.findRequiredView(source, R.id.maintain_pass, "field 'pass' and method 'setPass'");
    target.pass = finder.castView(view, R.id.maintain_pass, "field 'pass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setPass();
      }
    });
    view = finder.findRequiredView(source, R.id.maintain_reject, "field 'reject' and method 'setReject'");
    target.reject = finder.castView(view, R.id.maintain_reject, "field 'reject'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setReject();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Dropping the references keeps the activity from holding views after unbind.
    target.all = null;
    target.ing = null;
    target.pass = null;
    target.reject = null;
  }
}
