/*
 * Wires seven views of the detail screen to fields of MaintainItemDetailActivity through
 * ButterKnife. bind looks each view up by resource id in the source and casts it to the field's
 * type, and unbind clears the same fields. Both methods call the base binder first, so
 * BaseActivity's own fields are handled there.
 */
package com.selvabex.app.maintain;

import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvabex.base.activity.BaseActivity$$ViewBinder;
import com.selvabex.yanxiaobenbu.R;

/**
 * Class: MaintainItemDetailActivity$$ViewBinder
 * Description: 维修详情
 */
public class MaintainItemDetailActivity$$ViewBinder<T extends MaintainItemDetailActivity> extends BaseActivity$$ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		super.bind(finder, target, source);

		// findRequiredView fails with the given description, such as field 'state', when the id is
		// missing, so every id here must exist in the inflated layout.
		View view;
		view = finder.findRequiredView(source, R.id.maintain_state, "field 'state'");
		target.state = finder.castView(view, R.id.maintain_state, "field 'state'");
		view = finder.findRequiredView(source, R.id.maintain_apply_time, "field 'time'");
		target.time = finder.castView(view, R.id.maintain_apply_time, "field 'time'");
		view = finder.findRequiredView(source, R.id.maintain_apply_organ, "field 'organ'");
		target.organ = finder.castView(view, R.id.maintain_apply_organ, "field 'organ'");
		view = finder.findRequiredView(source, R.id.maintain_apply_plaec, "field 'plaec'");
		target.plaec = finder.castView(view, R.id.maintain_apply_plaec, "field 'plaec'");
		view = finder.findRequiredView(source, R.id.maintain_apply_content, "field 'apply_content'");
		target.apply_content = finder.castView(view, R.id.maintain_apply_content, "field 'apply_content'");
		view = finder.findRequiredView(source, R.id.maintain_end_content, "field 'end_content'");
		target.end_content = finder.castView(view, R.id.maintain_end_content, "field 'end_content'");
		view = finder.findRequiredView(source, R.id.maintain_icon_gallery, "field 'image'");
		target.image = finder.castView(view, R.id.maintain_icon_gallery, "field 'image'");
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);

		// Nulling the fields drops the references to the views, so they are not held after
		// unbinding.
		target.state = null;
		target.time = null;
		target.organ = null;
		target.plaec = null;
		target.apply_content = null;
		target.end_content = null;
		target.image = null;
	}
}
