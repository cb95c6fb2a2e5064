/*
 * Shows a text box with OK and cancel buttons and passes each click to one OnEditDialogListener,
 * which reads the text through getEditContent.
 */
package com.selvabex.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.selvabex.yanxiaobenbu.R;

/**
 * A dialog with one text box: clicks on its buttons go to the OnEditDialogListener; cancel also
 * closes it.
 */
public class EditDialog extends AbstractDialog implements View.OnClickListener {

    private EditText editText;
    private OnEditDialogListener onEditDialogListener;

    public EditDialog(Activity activity) {
        super(activity);
        // The layout must be set before the views below can be found.
        setContentView(R.layout.layout_edit_dialog);
        editText = getView(EditText.class, R.id.popu_edit);
        findViewById(R.id.popu_ok).setOnClickListener(this);
        findViewById(R.id.popu_cancel).setOnClickListener(this);
    }

    public void setOnEditDialogListener(OnEditDialogListener onEditDialogListener) {
        this.onEditDialogListener = onEditDialogListener;
    }

    public String getEditContent() {
        return editText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Cancel both closes the dialog and reaches the listener; OK only reaches the listener, so
        // the listener must dismiss the dialog itself.
        if (v.getId() == R.id.popu_cancel) dismiss();
        if (onEditDialogListener != null) onEditDialogListener.OnClick(v);
    }

    public interface OnEditDialogListener {
        void OnClick(View view);
    }
}
