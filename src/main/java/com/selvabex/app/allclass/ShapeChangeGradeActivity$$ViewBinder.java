/*
 * Binds the class-list XListView into ShapeChangeGradeActivity.xlist after the base binder runs,
 * throwing if the layout lacks that id, and sets the field back to null when the activity unbinds.
 */
package com.selvabex.app.allclass;

import android.view.View;

import com.selvabex.yanxiaobenbu.R;

public class ShapeChangeGradeActivity$$ViewBinder<T extends ShapeChangeGradeActivity> extends com.selvabex.base.activity.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.shape_change_grade_xlist, "field 'xlist'");
    target.xlist = finder.castView(view, R.id.shape_change_grade_xlist, "field 'xlist'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.xlist = null;
  }
}
