/*
 * Hosts the maintenance home screen with four bottom tabs. A tab click first highlights that tab
 * through switchStatus, then shows that tab's own AllFragment in a single container through
 * showFragment. Each fragment is created and added on first use; after that it is only hidden and
 * shown, so it keeps its state while another tab is visible. currFragment records the visible
 * fragment, which is the one hidden on the next switch. The toolbar gets add and audit menu
 * entries depending on admin flags read from Variables.admin.
 */
package com.selvabex.app.maintain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.selvabex.app.maintain.fragment.AllFragment;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.view.SQToolBar;
import com.selvabex.view.button.BottomItem;
import com.selvabex.yanxiaobenbu.R;

/*
         维修首页
 */
public class MaintainActivity extends BaseActivity {

    @Bind(R.id.maintain_all)
    BottomItem all;
    @Bind(R.id.maintain_ing)
    BottomItem ing;
    @Bind(R.id.maintain_pass)
    BottomItem pass;
    @Bind(R.id.maintain_reject)
    BottomItem reject;

    /**
     * Stays null until the first showFragment call; after that it points at the fragment of the
     * last tab shown.
     */
    Fragment currFragment;
    /**
     * All four tabs use the same AllFragment class and differ here only in the tag given to add:
     * "-1", "0", "1" and "2".
     */
    AllFragment allFragment, ingfragment, passfragment, rejectfragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs' fragments are made anew by showFragment, so none is restored from a saved
        // state beside them.
        super.onCreate(null);
        setContentView(R.layout.maintain);
        initBottom();
        // Together with switchStatus(all) on the next line, this leaves the screen as a click on
        // the all tab would.
        showFragment(0);//默认为全部界面
        switchStatus(all);
        initSQToolbar();
    }

    private void initSQToolbar() {
        assert toolbar != null;
        toolbar.setTitle(R.string.maintain);

        // The add menu is only built when getIshqadmin is non-null. The audit entry also needs one
        // of the two flags to equal the string "true"; a missing leader flag counts as not true.
        if (Variables.admin.getIshqadmin() != null) {
            // The ids 1 and 2 given to addMenuText and addMenu are the positions the click
            // listener below switches on.
            toolbar.addMenu(2, R.drawable.add);
            if ("true".equals(Variables.admin.getIshqlader())||Variables.admin.getIshqadmin().equals("true"))
                toolbar.addMenuText(1, R.string.audit);
            toolbar.setOnMenuClickListener(new SQToolBar.OnMenuClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Position 1 opens the audit screen and position 2 the add-repair form; any
                    // other position does nothing.
                    switch (position) {
                        case 1:
                            startActivity(new Intent(mActivity, MaintainAudtorActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(mActivity, MaintainAddRepairActivity.class));
                            break;
                    }
                }
            });

        }

    }

    private void showFragment(int position) {


        // Each switch is one transaction: hide the old fragment, add the new one if it does not
        // exist yet, show it, then commit.
        FragmentTransaction transition = this.getSupportFragmentManager().beginTransaction();
        //判读是否有正在显示的fragment,有的话隐藏
        if (currFragment != null) transition.hide(currFragment);

        // A position outside 0 to 3 leaves currFragment unchanged, so the transaction hides and
        // then re-shows the current fragment.
        if (position == 0) {
            if (allFragment == null) {
                allFragment = new AllFragment();
                transition.add(R.id.miantian_fagment, allFragment, "-1");
            }
            currFragment = allFragment;
        }

        if (position == 1) {
            if (ingfragment == null) {
                ingfragment = new AllFragment();
                transition.add(R.id.miantian_fagment, ingfragment, "0");
            }
            currFragment = ingfragment;
        }

        if (position == 2) {
            if (passfragment == null) {
                passfragment = new AllFragment();
                transition.add(R.id.miantian_fagment, passfragment, "1");
            }
            currFragment = passfragment;
        }

        if (position == 3) {
            if (rejectfragment == null) {
                rejectfragment = new AllFragment();
                transition.add(R.id.miantian_fagment, rejectfragment, "2");
            }
            currFragment = rejectfragment;
        }
        transition.show(currFragment);
        transition.commit();

    }

    private void initBottom() {
        // Each tab gets its label from string resources: all, pending, finished and rejected.
        all.init();
        all.setbottomText(this.getResources().getString(R.string.all));

        ing.init();
        ing.setbottomText(this.getResources().getString(R.string.pending));

        pass.init();
        pass.setbottomText(this.getResources().getString(R.string.finished));

        reject.init();
        reject.setbottomText(this.getResources().getString(R.string.rejected));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        all = null;
        ing = null;
        pass = null;
        reject = null;
        Log.e("zxx", "onDestroy");
    }

    private void switchStatus(BottomItem currSelectedView) {
        // All four tabs are reset to gray before the chosen one is colored with app_color_bg, so
        // only one tab stays highlighted whatever was selected before.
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
