/*
 * Binds the activity's list view and its separate header view from the layout after the base class
 * binding, and clears both references on unbind, again after the base class.
 */
package com.selvabex.app.allclass;

import android.view.View;

import butterknife.ButterKnife;

import com.selvabex.base.activity.BaseActivity$$ViewBinder;
import com.selvabex.xlist.xlist.XListView;
import com.selvabex.yanxiaobenbu.R;

public class ShapeSingleActivity$$ViewBinder<T extends ShapeSingleActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.graded_main_xlist, "field 'xlist'");
        // findRequiredView throws if the id is missing from the layout, naming the field; castView
        // then types the view as an XListView.
        target.xlist = finder.castView(view, R.id.graded_main_xlist, "field 'xlist'");
        view = finder.findRequiredView(source, R.id.xlist_head, "field 'haed'");
        target.haed = view;
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.xlist = null;
        target.haed = null;
    }
}
