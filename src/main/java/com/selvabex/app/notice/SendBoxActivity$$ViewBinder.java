/*
 * ButterKnife binder for SendBoxActivity. bind first lets the base binder attach the inherited
 * views, then finds the required pull-to-refresh list by id and stores it in refresh_lv. unbind
 * clears the base fields, then nulls that field.
 */
package com.selvabex.app.notice;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.base.activity.BaseActivity$$ViewBinder;
import com.selvabex.yanxiaobenbu.R;

public class SendBoxActivity$$ViewBinder<T extends com.selvabex.app.notice.SendBoxActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.send_box_refresh_lv, "field 'refresh_lv'");
    target.refresh_lv = finder.castView(view, R.id.send_box_refresh_lv, "field 'refresh_lv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.refresh_lv = null;
  }
}
