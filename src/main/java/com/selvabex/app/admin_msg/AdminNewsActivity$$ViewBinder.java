/*
 * Wires AdminNewsActivity's list view: after the base binder's work, bind looks up R.id.refresh_lv
 * and stores it in refresh_lv, and unbind clears that field.
 */
package com.selvabex.app.admin_msg;

import android.view.View;

import butterknife.ButterKnife;

import com.selvabex.base.activity.BaseActivity$$ViewBinder;
import com.selvabex.xlist.xlist.XListView;
import com.selvabex.yanxiaobenbu.R;

public class AdminNewsActivity$$ViewBinder<T extends AdminNewsActivity>
        extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView raises an error naming the field if the layout lacks this id.
        view = finder.findRequiredView(source, R.id.refresh_lv, "field 'refresh_lv'");
        target.refresh_lv = finder.castView(view, R.id.refresh_lv, "field 'refresh_lv'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.refresh_lv = null;
    }
}
