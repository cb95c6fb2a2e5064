package com.selvabex.base.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selvabex.view.SQToolBar;
import com.selvabex.yanxiaobenbu.R;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // Optional: screens without a title bar have no toolbar.
      view = finder.findOptionalView(source, R.id.toolbar, null);
      target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    }

    @Override
    public void unbind(T target) {
      target.toolbar = null;
    }
}
