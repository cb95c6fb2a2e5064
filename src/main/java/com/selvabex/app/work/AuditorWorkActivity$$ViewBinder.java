/*
 * Connects an AuditorWorkActivity to its layout. bind runs the base binder, then finds six
 * required views by id, stores them in the activity's fields, and routes clicks on delete_btn to
 * setdelete. unbind clears the same six fields after the base unbind.
 */
package com.selvabex.app.work;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvabex.base.activity.BaseActivity$$ViewBinder;
import com.selvabex.yanxiaobenbu.R;

public class AuditorWorkActivity$$ViewBinder<T extends AuditorWorkActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.work_subject, "field 'work_subject'");
    target.work_subject = finder.castView(view, R.id.work_subject, "field 'work_subject'");
    view = finder.findRequiredView(source, R.id.work_class, "field 'work_class'");
    target.work_class = finder.castView(view, R.id.work_class, "field 'work_class'");
    view = finder.findRequiredView(source, R.id.work_teacher, "field 'work_teacher'");
    target.work_teacher = finder.castView(view, R.id.work_teacher, "field 'work_teacher'");
    view = finder.findRequiredView(source, R.id.work_time, "field 'work_time'");
    target.work_time = finder.castView(view, R.id.work_time, "field 'work_time'");
    view = finder.findRequiredView(source, R.id.work_details, "field 'work_details'");
    target.work_details = finder.castView(view, R.id.work_details, "field 'work_details'");
    // One lookup serves both the field and the click handler, so the description names both in
    // case the view is missing.
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'delete_btn' and method 'setdelete'");
    target.delete_btn = finder.castView(view, R.id.delete_btn, "field 'delete_btn'");
    // A second tap that arrives before the first one is handled is dropped, so a quick burst of
    // taps calls setdelete once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.setdelete();
          }
        });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // The fields are nulled, but the delete click listener remains on the view.
    target.work_subject = null;
    target.work_class = null;
    target.work_teacher = null;
    target.work_time = null;
    target.work_details = null;
    target.delete_btn = null;
  }
}
