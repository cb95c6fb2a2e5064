/*
 * Butter Knife view binder for HomeworkListActivity. bind looks up the date label, the two
 * day-step buttons and the list view by id, stores them in the activity's fields, and wires clicks
 * on the first three to the activity's handler methods. unbind clears those fields again.
 */
package com.selvabex.app.work;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvabex.base.activity.BaseActivity$$ViewBinder;
import com.selvabex.yanxiaobenbu.R;

public class HomeworkListActivity$$ViewBinder<T extends HomeworkListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout. The
    // same view is used both for the field and for the click handler.
    view = finder.findRequiredView(source, R.id.tvCurrentMonth, "field 'date_tv' and method 'settvCurrentMonth'");
    target.date_tv = finder.castView(view, R.id.tvCurrentMonth, "field 'date_tv'");
    // Butter Knife's debouncing listener drops extra clicks that arrive while one click is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.settvCurrentMonth();
      }
    });
    view = finder.findRequiredView(source, R.id.btnNextMonth, "field 'btnNextMonth' and method 'setbtnNextMonth'");
    target.btnNextMonth = finder.castView(view, R.id.btnNextMonth, "field 'btnNextMonth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setbtnNextMonth();
      }
    });
    view = finder.findRequiredView(source, R.id.btnPreMonth, "field 'btnPreMonth' and method 'setbtnPreMonth'");
    target.btnPreMonth = finder.castView(view, R.id.btnPreMonth, "field 'btnPreMonth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setbtnPreMonth();
      }
    });
    view = finder.findRequiredView(source, R.id.refresh_lv, "field 'refresh_lv'");
    target.refresh_lv = finder.castView(view, R.id.refresh_lv, "field 'refresh_lv'");
  }

  /**
   * Nulls every bound field, so the activity no longer keeps references to its views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.date_tv = null;
    target.btnNextMonth = null;
    target.btnPreMonth = null;
    target.refresh_lv = null;
  }
}
