/*
 * Binds the four bottom tab items of the maintenance audit screen to the target activity's fields
 * and routes each one's clicks to its tab handler. bind runs the superclass binding first, then
 * finds each required view by id, casts it into its field and attaches a debouncing listener, so a
 * quick double tap switches tabs once. unbind runs the superclass unbinding and then clears the
 * same four fields.
 */
package com.selvabex.app.maintain;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvabex.base.activity.BaseActivity$$ViewBinder;
import com.selvabex.yanxiaobenbu.R;

public class MaintainAudtorActivity$$ViewBinder<T extends com.selvabex.app.maintain.MaintainAudtorActivity> extends BaseActivity$$ViewBinder<T> {
    /**
     * Each view is found, stored and given a listener before the next lookup reuses the local.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.maintain_all, "field 'all' and method 'setAll'");
        target.all = finder.castView(view, R.id.maintain_all, "field 'all'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.setAll();
            }
        });
        view = finder.findRequiredView(source, R.id.maintain_ing, "field 'ing' and method 'setIng'");
        target.ing = finder.castView(view, R.id.maintain_ing, "field 'ing'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.setIng();
            }
        });
        view = finder.findRequiredView(source, R.id.maintain_pass, "field 'pass' and method 'setPass'");
        target.pass = finder.castView(view, R.id.maintain_pass, "field 'pass'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.setPass();
            }
        });
        view = finder.findRequiredView(source, R.id.maintain_reject, "field 'reject' and method 'setReject'");
        target.reject = finder.castView(view, R.id.maintain_reject, "field 'reject'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.setReject();
            }
        });
    }

    /**
     * Clears the four tab fields after the superclass unbinding.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.all = null;
        target.ing = null;
        target.pass = null;
        target.reject = null;
    }
}
