/*
 * Hosts four tabs in one container, each backed by its own AuditFragment and shown one at a time.
 * A tab click calls switchStatus to recolour the bottom items and showFragment to swap the visible
 * fragment. showFragment creates and adds a tab's fragment only the first time it is chosen and
 * tags it "-1", "0", "1" or "2". currFragment tracks which fragment is showing, so the next switch
 * can hide it. onCreate opens the "all" tab and highlights its item.
 */
package com.selvabex.app.maintain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import butterknife.Bind;
import butterknife.OnClick;

import com.selvabex.app.maintain.fragment.AuditFragment;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.view.button.BottomItem;
import com.selvabex.yanxiaobenbu.R;

/**
 * 维修审核
 */
public class MaintainAudtorActivity extends BaseActivity {

    @Bind(R.id.maintain_all)
    BottomItem all;
    @Bind(R.id.maintain_ing)
    BottomItem ing;
    @Bind(R.id.maintain_pass)
    BottomItem pass;
    @Bind(R.id.maintain_reject)
    BottomItem reject;

    Fragment currFragment;
    /**
     * Each stays null until its tab is first shown and is then reused, so a tab keeps its state
     * while hidden.
     */
    AuditFragment allFragment, ingfragment, passfragment,rejectfragment;

    @Override
    protected void onCreate(Bundle icicle) {
        // The tabs' fragments are made anew by showFragment, so none is restored from a saved
        // state beside them.
        super.onCreate(null);
        setContentView(R.layout.maintain);
        initBottom();
        showFragment(0);
        switchStatus(all);
        initSQToolbar();
    }


    private void initSQToolbar() {
        assert null != toolbar;
        toolbar.setTitle(R.string.maintain_audit);
    }

    /**
     * Valid indexes are 0 to 3. Any other index adds nothing and re-shows the current fragment
     * after hiding it.
     */
    private void showFragment(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currFragment != null) {
            // Hiding rather than removing keeps the previous tab's fragment alive for later reuse.
            transaction.hide(currFragment);
        }
        if (index == 0) {
            if (allFragment == null) {
                allFragment = new AuditFragment();
                // The tags "-1" to "2" follow tab order: all, pending, finished, rejected.
                transaction.add(R.id.miantian_fagment, allFragment, "-1");
            }
            currFragment = allFragment;
        }
        if (index == 1) {
            if (ingfragment == null) {
                ingfragment = new AuditFragment();
                transaction.add(R.id.miantian_fagment, ingfragment, "0");
            }
            currFragment = ingfragment;
        }
        if (index == 2) {
            if (passfragment == null) {
                passfragment = new AuditFragment();
                transaction.add(R.id.miantian_fagment, passfragment, "1");
            }
            currFragment = passfragment;
        }
        if (index == 3) {
            if (rejectfragment == null) {
                rejectfragment = new AuditFragment();
                transaction.add(R.id.miantian_fagment, rejectfragment, "2");
            }
            currFragment = rejectfragment;
        }
        transaction.show(currFragment);
        // Hide, optional add and show go in one transaction, so the swap takes effect together.
        transaction.commit();
    }

    private void initBottom() {
        all.init();
        all.setbottomText(getResources().getString(R.string.all));
        ing.init();
        ing.setbottomText(getResources().getString(R.string.pending));
        pass.init();
        pass.setbottomText(getResources().getString(R.string.finished));
        reject.init();
        reject.setbottomText(getResources().getString(R.string.rejected));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the tab item references once the activity is destroyed.
        all = null;
        ing = null;
        pass = null;
        reject = null;
        Log.e("zxx", "onDestroy");
    }

    /**
     * Every item is greyed first and then the chosen one is coloured, so exactly one item ends up
     * highlighted whatever was selected before.
     */
    private void switchStatus(BottomItem currSelectedView) {
        all.switchViewStatus(false, getResources().getColor(R.color.gray));
        ing.switchViewStatus(false, getResources().getColor(R.color.gray));
        pass.switchViewStatus(false, getResources().getColor(R.color.gray));
        reject.switchViewStatus(false, getResources().getColor(R.color.gray));
        currSelectedView.switchViewStatus(true, getResources().getColor(R.color.app_color_bg));
    }

    @OnClick(R.id.maintain_all)
    void setAll() {
        switchStatus(all);
        showFragment(0);
    }

    @OnClick(R.id.maintain_ing)
    void setIng() {
        switchStatus(ing);
        showFragment(1);
    }

    @OnClick(R.id.maintain_pass)
    void setPass() {
        switchStatus(pass);
        showFragment(2);
    }

    @OnClick(R.id.maintain_reject)
    void setReject() {
        switchStatus(reject);
        showFragment(3);
    }

}
