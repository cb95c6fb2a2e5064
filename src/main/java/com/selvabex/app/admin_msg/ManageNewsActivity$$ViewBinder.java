/*
 * Wires ManageNewsActivity's menu list: after the base binder's work, bind finds
 * R.id.manage_news_list and stores it in menu_list, and unbind sets menu_list to null after the
 * base unbind.
 */
package com.selvabex.app.admin_msg;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selvabex.base.activity.BaseActivity$$ViewBinder;
import com.selvabex.yanxiaobenbu.R;

public class ManageNewsActivity$$ViewBinder<T extends ManageNewsActivity>
        extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // The text passed along names the field in the error raised when the layout has no such
        // view.
        view =finder.findRequiredView(source, R.id.manage_news_list, "field 'menu_list'");
        target.menu_list =finder.castView(view, R.id.manage_news_list, "field 'menu_list'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.menu_list = null;
    }
}
