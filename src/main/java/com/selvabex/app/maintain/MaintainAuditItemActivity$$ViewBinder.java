/*
 * Binds the audit detail screen's views into the target activity's fields and connects four of
 * them to its click handlers. bind runs the superclass binding first, then looks up each required
 * view by resource id in the source and casts it to the field's type. For the four clickable views
 * it also installs a listener that calls the matching handler method. unbind runs the superclass
 * unbinding and then clears every field set here, so it must follow a bind on the same target. The
 * description strings name the field, and the method where there is one, for the finder's error
 * message when a required view is absent.
 */
package com.selvabex.app.maintain;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvabex.base.activity.BaseActivity$$ViewBinder;
import com.selvabex.yanxiaobenbu.R;

public class MaintainAuditItemActivity$$ViewBinder<T extends com.selvabex.app.maintain.MaintainAuditItemActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        // One local holds each looked-up view in turn; it is reassigned before every cast and
        // listener setup, so each listener is attached to the view found just above it.
        View view;
        view = finder.findRequiredView(source, R.id.maintain_state_audit, "field 'state'");
        target.state = finder.castView(view, R.id.maintain_state_audit, "field 'state'");
        view = finder.findRequiredView(source, R.id.maintain_apply_time_audit, "field 'time'");
        target.time = finder.castView(view, R.id.maintain_apply_time_audit, "field 'time'");
        view = finder.findRequiredView(source, R.id.maintain_apply_organ_audit, "field 'organ'");
        target.organ = finder.castView(view, R.id.maintain_apply_organ_audit, "field 'organ'");
        view = finder.findRequiredView(source, R.id.maintain_apply_plaec_audit, "field 'plaec'");
        target.plaec = finder.castView(view, R.id.maintain_apply_plaec_audit, "field 'plaec'");
        view = finder.findRequiredView(source, R.id.maintain_apply_content_audit, "field 'apply_content'");
        target.apply_content = finder.castView(view, R.id.maintain_apply_content_audit, "field 'apply_content'");
        view = finder.findRequiredView(source, R.id.maintain_end_content_audit, "field 'end_content'");
        target.end_content = finder.castView(view, R.id.maintain_end_content_audit, "field 'end_content'");
        view = finder.findRequiredView(source, R.id.maintain_apply_cost, "field 'cost'");
        target.cost = finder.castView(view, R.id.maintain_apply_cost, "field 'cost'");
        // This view both fills a field and gets a click handler, so its description names the
        // field and setChange together.
        view = finder.findRequiredView(source, R.id.maintain_apply_organ_change_audit, "field 'organ_change_audit' and method 'setChange'");
        target.organ_change_audit = finder.castView(view, R.id.maintain_apply_organ_change_audit, "field 'organ_change_audit'");
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has
        // been handled, so a quick double tap calls setChange once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.setChange();
            }
        });
        // The approve button follows the same pattern, and its clicks go to setSuccess.
        view = finder.findRequiredView(source, R.id.maintain_end_success, "field 'ok_waix' and method 'setSuccess'");
        target.ok_waix = finder.castView(view, R.id.maintain_end_success, "field 'ok_waix'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.setSuccess();
            }
        });
        // The reject button's clicks go to setReject.
        view = finder.findRequiredView(source, R.id.maintain_end_reject, "field 'reject_waix' and method 'setReject'");
        target.reject_waix = finder.castView(view, R.id.maintain_end_reject, "field 'reject_waix'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.setReject();
            }
        });
        view = finder.findRequiredView(source, R.id.maintain_tea_bottom, "field 'tea_bottom'");
        target.tea_bottom = finder.castView(view, R.id.maintain_tea_bottom, "field 'tea_bottom'");
        // The outside-repair view's clicks go to setOrgan_repalec.
        view = finder.findRequiredView(source, R.id.maintain_apply_organ_repaec, "field 'sanfang' and method 'setOrgan_repalec'");
        target.sanfang = finder.castView(view, R.id.maintain_apply_organ_repaec, "field 'sanfang'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.setOrgan_repalec();
            }
        });
        // The image gallery is bound as a field only; its item clicks are set by the activity
        // itself.
        view = finder.findRequiredView(source, R.id.notice_icon_gallery, "field 'image'");
        target.image = finder.castView(view, R.id.notice_icon_gallery, "field 'image'");
    }

    /**
     * Nulls the same thirteen fields that bind set, so the unbound activity holds no view
     * references.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.state = null;
        target.time = null;
        target.organ = null;
        target.plaec = null;
        target.apply_content = null;
        target.end_content = null;
        target.cost = null;
        target.organ_change_audit = null;
        target.ok_waix = null;
        target.reject_waix = null;
        target.tea_bottom = null;
        target.sanfang = null;
        target.image = null;
    }
}
