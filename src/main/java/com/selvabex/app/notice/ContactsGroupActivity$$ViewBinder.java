/*
 * Binds the pull-to-refresh expandable list into ContactsGroupActivity's ex_refresh_lv field after
 * the base binding, and nulls that field after the base unbind.
 */
package com.selvabex.app.notice;

import android.view.View;

import butterknife.ButterKnife;

import com.selvabex.base.activity.BaseActivity$$ViewBinder;
import com.selvabex.yanxiaobenbu.R;

public class ContactsGroupActivity$$ViewBinder<T extends com.selvabex.app.notice.ContactsGroupActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The layout must contain ex_refresh_lv, or binding fails.
    view = finder.findRequiredView(source, R.id.ex_refresh_lv, "field 'ex_refresh_lv'");
    target.ex_refresh_lv = finder.castView(view, R.id.ex_refresh_lv, "field 'ex_refresh_lv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.ex_refresh_lv = null;
  }
}
