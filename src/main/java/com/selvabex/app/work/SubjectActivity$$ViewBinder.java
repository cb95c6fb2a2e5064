/*
 * Butter Knife binder that fills SubjectActivity's list view from R.id.work_subject_list on bind
 * and clears it on unbind.
 */
package com.selvabex.app.work;

import android.view.View;

import butterknife.ButterKnife;

import com.selvabex.base.activity.BaseActivity$$ViewBinder;
import com.selvabex.yanxiaobenbu.R;

public class SubjectActivity$$ViewBinder<T extends SubjectActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.work_subject_list, "field 'listview'");
    target.listview = finder.castView(view, R.id.work_subject_list, "field 'listview'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.listview = null;
  }
}
