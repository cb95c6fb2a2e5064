/*
 * Binds the single list view of AllFragment by resource id through ButterKnife after the base
 * binder's fields, and unbind clears it again. The id must exist in the inflated layout or
 * findRequiredView fails.
 */
package com.selvabex.app.maintain.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.selvabex.base.fragment.BaseFragment$$ViewBinder;
import com.selvabex.xlist.xlist.XListView;
import com.selvabex.yanxiaobenbu.R;

/**
 * Class: AllFragment$$ViewBinder
 */
public class AllFragment$$ViewBinder<T extends AllFragment> extends BaseFragment$$ViewBinder<T> {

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
