/*
 * Builds a fragment's view through a hook: the framework onCreateView stores its inflater and
 * container, calls onCreateView(Bundle), and returns whatever setContentView inflated there. A
 * FunctionProx is made on first attach and filled by initAddFunction. It then receives onStart,
 * onResume and onDestroy.
 */
package com.selvabex.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.selvabex.ui.exafunction.FunctionProx;

/**
 * Base of the fragments: a fragment either overrides the framework onCreateView, or fills the
 * onCreateView(Bundle) hook with setContentView, whose views are then bound. Functions added in
 * initAddFunction follow the fragment's life cycle.
 */
public class BaseFragment extends Fragment {

    private FunctionProx functionProx;
    private LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Re-attaching keeps the first proxy, so initAddFunction runs once per instance.
        if (functionProx == null) {
            functionProx = new FunctionProx();
            initAddFunction(functionProx);
        }
    }

    protected void initAddFunction(FunctionProx functionProx) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        onCreateView(savedInstanceState);
        // This is null if the hook never called setContentView, which leaves the fragment with no
        // view.
        return contentView;
    }

    public void onCreateView(Bundle savedInstanceState) {
    }

    public void setContentView(int layout) {
        // The inflater is set only by onCreateView, so this must run from the hook; false leaves
        // the attaching to the fragment manager.
        contentView = inflater.inflate(layout, container, false);
        ButterKnife.bind(this, contentView);
    }

    @Override
    public void onStart() {
        super.onStart();
        functionProx.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        functionProx.onResume();
    }

    @Override
    public void onDestroy() {
        functionProx.onDestroy();
        super.onDestroy();
    }

    public void toast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    public void toastShow(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
