package com.selvabex.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selvabex.ui.exafunction.FunctionProx;
import com.selvabex.view.SQToolBar;

/**
 * Base of every screen: binds the layout's views (and its toolbar, whose back button calls
 * onPageBack) after setContentView, runs the functions added in initAddFunction, and offers the
 * common toasts, click wiring, confirm dialog and keyboard handling.
 */
public class BaseActivity extends FragmentActivity {

    protected final String TAG = getClass().getSimpleName();
    public SQToolBar toolbar;
    protected Activity mActivity;
    protected Gson gson = new Gson();
    private FunctionProx functionProx = new FunctionProx();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        initAddFunction(functionProx);
    }

    protected void initAddFunction(FunctionProx functionProx) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        if (toolbar != null) {
            toolbar.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPageBack();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        functionProx.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        functionProx.onResume();
    }

    @Override
    protected void onDestroy() {
        functionProx.onDestroy();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    public void onPageBack() {
        finish();
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void toastShow(String text) {
        toast(text);
    }

    public void elog(String text) {
        Log.e(TAG, text);
    }

    public void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * A confirm dialog: 确定 runs ok, 取消 closes it.
     */
    public void mDialog(String message, DialogInterface.OnClickListener ok) {
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton("确定", ok)
                .setNegativeButton("取消", null)
                .show();
    }

    public void closeKeyWord() {
        View view = getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public boolean isPermission(String permission) {
        if (checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        toast("请先允许应用读取存储");
        return false;
    }
}
