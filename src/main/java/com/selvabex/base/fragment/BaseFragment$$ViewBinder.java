package com.selvabex.base.fragment;

import butterknife.ButterKnife;

/**
 * ButterKnife uses this binder for a BaseFragment target; bind and unbind are empty, so binding
 * sets no field.
 */
public class BaseFragment$$ViewBinder<T extends BaseFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
    }

    @Override
    public void unbind(T target) {
    }
}
