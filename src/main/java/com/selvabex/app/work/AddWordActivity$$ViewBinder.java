/*
 * Connects an AddWordActivity to its layout. After the base binder runs, bind finds each required
 * view by id, stores three of them in the activity's fields, and routes clicks on three others to
 * the activity's handler methods. unbind clears those same three fields after the base unbind, so
 * the activity holds no view references once it is released.
 */
package com.selvabex.app.work;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvabex.base.activity.BaseActivity$$ViewBinder;
import com.selvabex.yanxiaobenbu.R;

public class AddWordActivity$$ViewBinder<T extends AddWordActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base bindings run first, so fields the parent declares are set before this activity's own
    // fields.
    super.bind(finder, target, source);

    View view;
    // The quoted description names the field in the failure message if the view is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.word_add_class, "field 'selected_num'");
    target.selected_num = finder.castView(view, R.id.word_add_class, "field 'selected_num'");
    view = finder.findRequiredView(source, R.id.word_title_name, "field 'subject'");
    target.subject = finder.castView(view, R.id.word_title_name, "field 'subject'");
    view = finder.findRequiredView(source, R.id.word_edit_content_et, "field 'wordcontent'");
    target.wordcontent = finder.castView(view, R.id.word_edit_content_et, "field 'wordcontent'");
    view = finder.findRequiredView(source, R.id.word_classes_chooes, "method 'setchooes'");
    // Clicks go through DebouncingOnClickListener, which drops a second click that arrives before
    // the first one has been handled.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.setchooes();
          }
        });
    view = finder.findRequiredView(source, R.id.word_edit_news_add_icon, "method 'setaddIcon'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.setaddIcon();
          }
        });
    view = finder.findRequiredView(source, R.id.work_chooes_subject, "method 'setSubject'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.setSubject();
          }
        });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields are cleared here. The click listeners set in bind stay on their views.
    target.selected_num = null;
    target.subject = null;
    target.wordcontent = null;
  }
}
