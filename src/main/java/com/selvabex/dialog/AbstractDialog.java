package com.selvabex.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog built from a layout; clicks on chosen views go to its OnCustomDialogListener, and
 * callers may hang extra objects on it for the listener to read.
 */
public abstract class AbstractDialog extends android.app.Dialog {

    protected Activity activity;
    protected OnCustomDialogListener onCustomDialogListener;
    private List<Object> extraObj = new ArrayList<Object>();

    public AbstractDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Must come before any setContentView, which subclasses call after this constructor
        // returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public <T extends View> T getView(Class<T> cls, int id) {
        // Null if the id is not in the layout; a view of another type throws ClassCastException.
        return cls.cast(findViewById(id));
    }

    public void setExtraObj(Object... objects) {
        // Copied into a new list, so later changes to the caller's array do not show; no arguments
        // gives an empty list.
        extraObj = new ArrayList<Object>(Arrays.asList(objects));
    }

    public List<Object> getExtraObj() {
        return extraObj;
    }

    public void setOnCustomDialogListener(OnCustomDialogListener onCustomDialogListener) {
        this.onCustomDialogListener = onCustomDialogListener;
        // init runs at once, so set the listener only after the content view is built; a null
        // listener throws here.
        onCustomDialogListener.init(this);
    }

    public void showAtBottom() {
        show(Gravity.BOTTOM);
    }

    public void showAtCenter() {
        show(Gravity.CENTER);
    }

    private void show(int gravity) {
        Window window = getWindow();
        // Gravity is set on each show, so one dialog can appear at the bottom or the centre.
        window.setGravity(gravity);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width; the height stays as the layout asks.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        show();
    }

    public interface OnCustomDialogListener {
        void onClick(View v, AbstractDialog dialog);

        /**
         * Called once the dialog's views are built, when the listener is set.
         */
        default void init(AbstractDialog dialog) {
        }
    }
}
