/*
 * Binds AuditFragment's list view by the same id that AllFragment uses, after the base binder
 * runs, and unbind clears it. findRequiredView fails if that id is absent from the inflated
 * layout.
 */
package com.selvabex.app.maintain.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.selvabex.base.fragment.BaseFragment$$ViewBinder;
import com.selvabex.xlist.xlist.XListView;
import com.selvabex.yanxiaobenbu.R;

/**
 * Class: AuditFragment$$ViewBinder
 */
public class AuditFragment$$ViewBinder<T extends AuditFragment> extends BaseFragment$$ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		super.bind(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.all_fragment_xlist, "field 'xlist'");
		target.xlist = finder.castView(view, R.id.all_fragment_xlist, "field 'xlist'");
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);

		target.xlist = null;
	}
}
