/*
 * Edits one timetable entry (Lesson): a date and a list of LeaveType items shown in an expandable
 * list. By default it is in add mode: it fetches the items from "attendance_timetable" with the
 * session key and sets the date to today. In edit mode it takes a Lesson from the "data" extra and
 * shows that entry's time and items instead. The date can be changed through a bottom date-picker
 * dialog. On confirm, getChildData builds a new Lesson from the shown date and the adapter's list
 * and stores it in Variables.lessonchild, then the activity returns RESULT_OK.
 */
package com.selvabex.app.atten;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.app.atten.adapter.SalaryLessonAdapter;
import com.selvabex.app.atten.bean.LeaveType;
import com.selvabex.app.atten.bean.Lesson;
import com.selvabex.base.Variables;
import com.selvabex.dialog.AbstractDialog;
import com.selvabex.dialog.MyDialog;
import com.selvabex.json.JsonParser;
import com.selvabex.tools.DateUtils;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class LessonSettlRealizeActivity extends WcfActivity implements View.OnClickListener
{

	private ExpandableListView	listView;
	private SalaryLessonAdapter	adapter;
	private TextView			time;
	private MyDialog			dateDialog;
	private String				method			= "attendance_timetable";
	List<LeaveType>				leaveTypeList	= new ArrayList<LeaveType>();
	/**
	 * Set from the "add" extra in initData; false means edit mode, with child supplied by the
	 * intent.
	 */
	private boolean				add				= true;
	private Lesson				child			= null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atten_salary_lesson_settl_realize);
		// initData must run before initView, which reads add, child and leaveTypeList.
		initData();
		initDialog();
		initView();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	private void initView()
	{
		TextView back = (TextView) findViewById(R.id.right_tv);
		time = (TextView) findViewById(R.id.salary_lesson_settl_realize_time_tv);
		listView = (ExpandableListView) findViewById(R.id.salary_lesson_settl_list);
		// In edit mode this is the child's item list; in add mode it is the initial empty list
		// until onSuccess supplies the fetched one.
		adapter = new SalaryLessonAdapter(this, leaveTypeList);
		listView.setAdapter(adapter);
		if (!add)
		{
			time.setText(child.getTime());
			if (adapter.getGroupCount() != 0)
			{
				for (int i = 0; i < adapter.getGroupCount(); i++)
				{
				}
			}
		} else
		{
			// Add mode defaults the date to today, formatted as year, month and day.
			time.setText(DateUtils.getDateTime("yyyy年MM月dd日"));
		}
		back.setText("确定");
		if (!add)
		{
		}

		setOnClickListener(this, new int[]
		{ R.id.left_rela, R.id.right_tv, R.id.salary_lesson_settl_realize_time });

	}

	private void initData()
	{
		add = getIntent().getBooleanExtra("add", true);
		Log.e("zxx", "add--" + add);
		if (add)
		{
			Object[] params = new Object[]
			{ Variables.userInfo.getSession_key() };
			// This task has no name, so onSuccess treats every reply as the timetable list.
			ParamsTask lesson = new ParamsTask(params, method);
			execute(lesson);
		} else
		{
			child = (Lesson) getIntent().getSerializableExtra("data");
			leaveTypeList = child.getItems();
		}
	}

	public void getChildData()
	{
		List<LeaveType> list = new ArrayList<LeaveType>();
		List<LeaveType> leave = adapter.getLeaveTypeList();
		Log.e("zxx", "leave---" + leave.size());
		// The date is read from the label, so it is either the initial date or the last one picked
		// in the dialog.
		Lesson son = new Lesson(time.getText().toString(), leave);
		// setResult carries no intent data, so this static field is the only place the built
		// Lesson is left.
		Variables.lessonchild = son;
		// The first item is logged only when there is one.
		if (!leave.isEmpty())
		{
			Log.e("zxx", "leave---" + leave.get(0).getTea());
			Log.e("zxx", "Variables---" + Variables.lessonchild.getItems().get(0).getTea());
		}
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask)
	{
		// Replaces the list and passes it to the adapter so the expandable list redraws with the
		// fetched items.
		leaveTypeList = JsonParser.getSalaryLessonList(result);// 解析json
		adapter.setLeaveTypeList(leaveTypeList);
		if (adapter.getGroupCount() != 0)
		{
			for (int i = 0; i < adapter.getGroupCount(); i++)
			{
			}
		}
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask)
	{
		toastShow("网络异常");
	}

	private void initDialog()
	{
		// Cancel and OK clicks in this dialog are handled by onCustomDialogListener.
		dateDialog = new MyDialog(this, R.layout.atten_layout_date_dialog, new int[]
		{ R.id.cancle, R.id.ok, R.id.datepicker }, new int[]
		{ R.id.cancle, R.id.ok });
		dateDialog.setOnCustomDialogListener(onCustomDialogListener);
		dateDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
	}

	private AbstractDialog.OnCustomDialogListener	onCustomDialogListener	= new AbstractDialog.OnCustomDialogListener()
															{

																@Override
																public void onClick(
																		View v,
																		AbstractDialog myDialog)
																{
																	switch (v.getId())
																	{
																	case R.id.cancle:
																		myDialog.dismiss();
																		break;
																	case R.id.ok:
																		DatePicker datePicker = dateDialog
																				.getView(
																						DatePicker.class,
																						R.id.datepicker);
																		// DatePicker.getMonth() is zero-based (January is
																		// 0), and it is passed unchanged to
																		// DateUtils.getDate2.
																		String date2 = DateUtils.getDate2(
																				datePicker.getYear(),
																				datePicker.getMonth(),
																				datePicker.getDayOfMonth());
																		// Only the label changes; getChildData reads it when
																		// the user confirms.
																		time.setText(date2);
																		myDialog.dismiss();
																		break;
																	}
																}
															};

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.left_rela:
			finish();
			break;
		case R.id.right_tv:
			// Stores the Lesson before setResult and finish, so it is in place when the calling
			// screen receives RESULT_OK.
			getChildData();
			setResult(RESULT_OK);
			adapter = null;
			finish();
			break;
		case R.id.salary_lesson_settl_realize_time:
			dateDialog.showAtBottom();
			break;
		default:
			break;
		}
	}

}
