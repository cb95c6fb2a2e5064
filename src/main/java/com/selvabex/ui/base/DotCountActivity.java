/*
 * Makes each finish of a subclass start OaActivity, with the app's open animations, before the
 * screen closes.
 */
package com.selvabex.ui.base;

import android.content.Intent;

import com.selvabex.app.OaActivity;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.yanxiaobenbu.R;

public abstract class DotCountActivity extends WcfActivity {

    @Override
    public void finish() {
        final Intent intent = new Intent(this, OaActivity.class);
        startActivity(intent);
        // Must follow startActivity so that these animations apply to that transition.
        overridePendingTransition(R.anim.activity_open_enter,R.anim.activity_open_exit);
        super.finish();
    }
}
