/*
 * Binds the search box into ContactsSearchActivity's clear_et field after the base binding, and
 * nulls it after the base unbind.
 */
package com.selvabex.app.notice;

import android.view.View;

import butterknife.ButterKnife;

import com.selvabex.base.activity.BaseActivity$$ViewBinder;
import com.selvabex.yanxiaobenbu.R;

public class ContactsSearchActivity$$ViewBinder<T extends com.selvabex.app.notice.ContactsSearchActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Binding fails if the layout has no view with id clear_et.
    view = finder.findRequiredView(source, R.id.clear_et, "field 'clear_et'");
    target.clear_et = finder.castView(view, R.id.clear_et, "field 'clear_et'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.clear_et = null;
  }
}
