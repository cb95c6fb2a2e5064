/*
 * Binds NoticeActivity's pull-to-refresh list field on top of the base activity binding: bind
 * looks the view up by id and casts it into the field, and unbind clears it after the base
 * unbinding.
 */
package com.selvabex.app.notice;

import android.view.View;

import butterknife.ButterKnife;

import com.selvabex.base.activity.BaseActivity$$ViewBinder;
import com.selvabex.yanxiaobenbu.R;

public class NoticeActivity$$ViewBinder<T extends NoticeActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
      View view;
      // The quoted text names the field in the error ButterKnife raises when the view is missing.
      view = finder.findRequiredView(source, R.id.notifcation_refresh_lv, "field 'refresh_lv'");
      target.refresh_lv = finder.castView(view, R.id.notifcation_refresh_lv, "field 'refresh_lv'");
    }

    @Override
    public void unbind(T target) {
      super.unbind(target);

      target.refresh_lv = null;
    }
}
