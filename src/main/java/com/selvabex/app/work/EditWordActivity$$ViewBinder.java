package com.selvabex.app.work;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvabex.base.activity.BaseActivity$$ViewBinder;
import com.selvabex.view.GridViewForScroll;
import com.selvabex.yanxiaobenbu.R;

/**
 * Base bindings run first in bind and are released last in unbind, so the superclass view fields
 * are in place before these.
 */
public class EditWordActivity$$ViewBinder<T extends EditWordActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description when the layout lacks the view,
    // instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.word_add_class, "field 'selected_num'");
    target.selected_num = finder.castView(view, R.id.word_add_class, "field 'selected_num'");
    view = finder.findRequiredView(source, R.id.word_title_name, "field 'subject'");
    target.subject = finder.castView(view, R.id.word_title_name, "field 'subject'");
    view = finder.findRequiredView(source, R.id.word_edit_content_et, "field 'wordcontent'");
    target.wordcontent = finder.castView(view, R.id.word_edit_content_et, "field 'wordcontent'");
    view = finder.findRequiredView(source, R.id.work_url_grid, "field 'gridViewUrl'");
    target.gridViewUrl = finder.castView(view, R.id.work_url_grid, "field 'gridViewUrl'");
    view = finder.findRequiredView(source, R.id.word_edit_news_add_icon, "method 'setaddIcon'");
    // The debouncing listener ignores a second click that arrives while the first is still being
    // handled, so one tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setaddIcon();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields are nulled; the click listener set in bind stays on the view.
    target.selected_num = null;
    target.subject = null;
    target.wordcontent = null;
    target.gridViewUrl = null;
  }
}
