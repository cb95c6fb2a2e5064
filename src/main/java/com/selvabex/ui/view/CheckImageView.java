/*
 * Shows one of two check images and remembers which; setChecked changes the state and the image
 * together, and a new view starts unchecked.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selvabex.yanxiaobenbu.R;

/**
 * A check mark image: one picture when checked, another when not.
 */
public class CheckImageView extends ImageView {

    private boolean checked;

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setImageResource(checked ? R.drawable.check_image_on : R.drawable.check_image_off);
    }

    public boolean isChecked() {
        return checked;
    }
}
