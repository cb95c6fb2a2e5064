/*
 * Binds the same content EditText id as EditContentActivity's binder into EditReplyActivity.con,
 * failing at bind time if the layout lacks it, and sets the field back to null on unbind.
 */
package com.selvabex.app.allclass;

import android.view.View;

import com.selvabex.yanxiaobenbu.R;

public class EditReplyActivity$$ViewBinder<T extends EditReplyActivity> extends com.selvabex.base.activity.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.edit_conent_edit, "field 'con'");
    target.con = finder.castView(view, R.id.edit_conent_edit, "field 'con'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.con = null;
  }
}
