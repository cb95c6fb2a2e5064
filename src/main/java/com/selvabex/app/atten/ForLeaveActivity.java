/*
 * Hosts four ForLeaveFragment instances, one per leave state, in one container and switches
 * between them from a dropdown popup under the header. By the initViews doc, state 0 is all, 1
 * passed, 2 pending and 3 refused. Only the "all" fragment is added at start; showSelected adds
 * each of the others on its first selection and afterwards shows or hides it. curFragment and
 * mCurrentTv track the shown fragment and its popup entry, which is white while the previous entry
 * returns to gray. Header buttons go back, open AddLeaveActivity for a result, or open
 * CheckLeaveActivity; that last button is visible only to leave admins.
 */
package com.selvabex.app.atten;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvabex.app.atten.fragment.ForLeaveFragment;
import com.selvabex.base.Variables;
import com.selvabex.base.fragment.BaseFragmentActivity;
import com.selvabex.ui.exafunction.FunctionProx;
import com.selvabex.yanxiaobenbu.R;

public class ForLeaveActivity extends BaseFragmentActivity implements
		View.OnClickListener
{

	private static final String	TAG	= ForLeaveActivity.class.getSimpleName();

	/**
	 * curFragment is the fragment currently shown; showSelected compares the requested fragment
	 * against it.
	 */
	private ForLeaveFragment	allLeaveFragment, auditingFragment,
			passedFragment, noPassedFragment, curFragment;
	private TextView			headTitle, mCurrentTv, all_leave,
			auditing_leave, pass_leave, unpass_leave;
	private FragmentManager		manager;
	private PopupWindow			leaveTypePopup;
	private View				containerView;
	private RelativeLayout		head_rela;
	private int					gray;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The fragments are made anew by initFragment, so none is restored from a saved state
		// beside them.
		super.onCreate(null);
		setContentView(R.layout.atten_for_leave);
		initAll();
	}

	@Override
	protected void initAddFunction(FunctionProx functionProx)
	{
		super.initAddFunction(functionProx);
	}

	/**
	 * 初始化所有类与相关，只需要在onCreate()中调用这一个方法
	 */
	private void initAll()
	{
		// Order matters: gray is needed before any highlight change, initFragment sets curFragment
		// before any showSelected call, and initPopup sets all_leave and mCurrentTv, which onClick
		// and onActivityResult use.
		intData();
		initFragment();
		initPopup();
		initViews();
	}

	/**
	 * 初始化数据
	 */
	private void intData()
	{
		gray = getResources().getColor(R.color.a3_gray);
	}

	/**
	 * 初始化popup
	 */
	@SuppressLint("InflateParams")
	public void initPopup()
	{
		containerView = getLayoutInflater().inflate(
				R.layout.atten_layout_leavetype_popup, null);
		// The popup fills the screen width and wraps its content height.
		leaveTypePopup = new PopupWindow(containerView);
		leaveTypePopup.setWindowLayoutMode(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		all_leave = (TextView) containerView.findViewById(R.id.all_leave);
		auditing_leave = (TextView) containerView
				.findViewById(R.id.auditing_leave);
		pass_leave = (TextView) containerView.findViewById(R.id.pass_leave);
		unpass_leave = (TextView) containerView.findViewById(R.id.unpass_leave);

		setOnClickListener(this, new View[]
		{ all_leave, auditing_leave, pass_leave, unpass_leave });
		// "All" starts highlighted, matching the fragment that initFragment shows first.
		mCurrentTv = all_leave;
		mCurrentTv.setTextColor(Color.WHITE);
	}

	/**
	 * 初始化fragment
	 */
	private void initFragment()
	{
		manager = getSupportFragmentManager();
		allLeaveFragment = new ForLeaveFragment();
		allLeaveFragment.setArguments(getBundle(0));
		auditingFragment = new ForLeaveFragment();
		// Pending uses state 2 and passed uses state 1, so the field order does not follow the
		// numeric order.
		auditingFragment.setArguments(getBundle(2));
		passedFragment = new ForLeaveFragment();
		passedFragment.setArguments(getBundle(1));
		noPassedFragment = new ForLeaveFragment();
		noPassedFragment.setArguments(getBundle(3));

		// Only "all" is added here; the other three stay unattached until first chosen.
		manager.beginTransaction()
				.add(R.id.fragment_container, allLeaveFragment).commit();
		curFragment = allLeaveFragment;
	}

	/**
	 * 通过state获得bundle
	 * 
	 * @param state
	 * @return
	 */
	private Bundle getBundle(int state)
	{
		Bundle b = new Bundle();
		b.putInt("state", state);
		return b;
	}

	/**
	 * @功能 初始化
	 * 
	 *     0代表全部
	 * 
	 *     1代表已通过
	 * 
	 *     2代表待审核
	 * 
	 *     3代表已拒绝
	 */
	private void initViews()
	{
		head_rela = (RelativeLayout) findViewById(R.id.head_rela);

		headTitle = (TextView) findViewById(R.id.head_title);

		TextView leave_admin = (TextView) findViewById(R.id.leave_admin);
		Log.e("zxx", Variables.admin.getIsqjadmin() + "");
		// Any value other than the exact string "true" hides the admin entry; getIsqjadmin() must
		// not return null, as equals is called on it.
		if (Variables.admin.getIsqjadmin().equals("true"))
		{
			leave_admin.setVisibility(View.VISIBLE);
		} else
		{
			leave_admin.setVisibility(View.GONE);
		}

		setOnClickListener(this, new int[]
		{ R.id.left_rela, R.id.right_rela, R.id.title_lila, R.id.leave_admin });

	}

	@Override
	public void finish()
	{
		overridePendingTransition(R.anim.activity_open_enter,
				R.anim.activity_open_exit);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any OK result, such as after adding a request, switches back to the "all" list, which
		// reloads.
		if (resultCode == RESULT_OK)
		{
			// The result goes to the "all" fragment whichever fragment is on screen, and that
			// fragment is then brought to the front.
			allLeaveFragment.onActivityResult(requestCode, resultCode, data);
			// showSelected returns false when "all" is already shown, so the title and highlight
			// are left unchanged.
			if (showSelected(allLeaveFragment, noPassedFragment,
					auditingFragment, passedFragment))
			{
				curFragment = allLeaveFragment;
				headTitle.setText("全部请假");
				mCurrentTv.setTextColor(gray);
				all_leave.setTextColor(Color.WHITE);
				mCurrentTv = all_leave;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
		case R.id.left_rela:
			finish();
			break;
		case R.id.title_lila:
			leaveTypePopup.showAsDropDown(head_rela);
			break;
		case R.id.right_rela:
			intent = new Intent(this, AddLeaveActivity.class);
			// Request code 1; onActivityResult checks only the result code, not this code.
			startActivityForResult(intent, 1);
			break;
		case R.id.leave_admin:
			intent = new Intent(this, CheckLeaveActivity.class);
			intent.putExtra("isAdmi", true);
			startActivity(intent);
			break;
		case R.id.all_leave:// 全部请假
			// Each popup entry closes the popup first and updates the title and highlight only if
			// showSelected actually switched fragments.
			leaveTypePopup.dismiss();
			if (showSelected(allLeaveFragment, noPassedFragment,
					auditingFragment, passedFragment))
			{
				curFragment = allLeaveFragment;
				headTitle.setText("全部请假");
				mCurrentTv.setTextColor(gray);
				all_leave.setTextColor(Color.WHITE);
				mCurrentTv = all_leave;
			}
			break;
		case R.id.auditing_leave:// 待审核请假
			leaveTypePopup.dismiss();
			if (showSelected(auditingFragment, noPassedFragment,
					allLeaveFragment, passedFragment))
			{
				curFragment = auditingFragment;
				headTitle.setText("待审核的请假");
				mCurrentTv.setTextColor(gray);
				auditing_leave.setTextColor(Color.WHITE);
				mCurrentTv = auditing_leave;
			}
			break;
		case R.id.pass_leave:// 已通过审核
			leaveTypePopup.dismiss();
			if (showSelected(passedFragment, noPassedFragment,
					allLeaveFragment, auditingFragment))
			{
				curFragment = passedFragment;
				headTitle.setText("已通过审核的请假");
				mCurrentTv.setTextColor(gray);
				pass_leave.setTextColor(Color.WHITE);
				mCurrentTv = pass_leave;
			}
			break;
		case R.id.unpass_leave:// 未通过审核
			leaveTypePopup.dismiss();
			if (showSelected(noPassedFragment, allLeaveFragment,
					auditingFragment, passedFragment))
			{
				curFragment = noPassedFragment;
				headTitle.setText("未通过审核的请假");
				mCurrentTv.setTextColor(gray);
				unpass_leave.setTextColor(Color.WHITE);
				mCurrentTv = unpass_leave;
			}
			break;
		}
	}

	/**
	 * Shows showFragment and hides each dismissFragment in one transaction, returning true only
	 * when a switch was made. For example, choosing "pending" for the first time while "all" is
	 * shown adds pending, hides all, skips the two fragments never added, and returns true.
	 */
	private boolean showSelected(Fragment showFragment,
			Fragment... dismissFragments)
	{
		boolean flag = false;
		// Choosing the fragment already shown commits nothing and returns false.
		if (!(curFragment.equals(showFragment)) && curFragment != showFragment)
		{
			FragmentTransaction transaction = manager.beginTransaction();
			// First selection adds the fragment to the container; later selections only show the
			// existing instance, so it is not rebuilt.
			if (!showFragment.isAdded())
			{// 添加第一个参数
				transaction = transaction.add(R.id.fragment_container,
						showFragment);
			} else
			{// 显示第一个参数
				transaction = transaction.show(showFragment);
			}

			for (Fragment fragment : dismissFragments)
			{// 隐藏各种参数
				// Fragments that were never added are skipped.
				if (fragment.isAdded())
				{
					transaction = transaction.hide(fragment);
				}
			}
			transaction.commit();
			flag = true;
		}
		return flag;
	}

}
