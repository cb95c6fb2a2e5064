/*
 * Wires ChooesContactsActivity's views and clicks once the base binder has run. It looks up the
 * loading view and the two count labels by resource id and casts them into the activity's fields.
 * It then sends clicks on the teacher row to setteacher and clicks on the student row to
 * setstudent. unbind nulls the three view fields after the base unbind.
 */
package com.selvabex.app.notice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvabex.base.activity.BaseActivity$$ViewBinder;
import com.selvabex.yanxiaobenbu.R;

public class ChooesContactsActivity$$ViewBinder<T extends com.selvabex.app.notice.ChooesContactsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails at bind time if the layout has no view with this id, so a renamed id
    // shows up at once rather than as a later null.
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.notifcation_chooes_teacher_num, "field 'teacher_num'");
    target.teacher_num = finder.castView(view, R.id.notifcation_chooes_teacher_num, "field 'teacher_num'");
    view = finder.findRequiredView(source, R.id.notifcation_chooes_student_num, "field 'student_num'");
    target.student_num = finder.castView(view, R.id.notifcation_chooes_student_num, "field 'student_num'");
    view = finder.findRequiredView(source, R.id.notifcation_index_teacher, "method 'setteacher'");
    // The debouncing listener lets only one click through at a time, so a quick double tap opens a
    // single group screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setteacher();
      }
    });
    view = finder.findRequiredView(source, R.id.notifcation_index_student, "method 'setstudent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setstudent();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.loadingView = null;
    target.teacher_num = null;
    target.student_num = null;
  }
}
