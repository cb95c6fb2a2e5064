/*
 * Shows one leave record passed in by the launching Intent and, for admins, lets them approve or
 * reject it. onCreate fills the text fields from the record and builds a bottom reply dialog and
 * an image gallery. The header's right button opens the dialog, whose two buttons send the reply
 * and a result code through a ParamsTask; onSuccess and onError report the outcome. Both dialog
 * buttons stay grey and unclickable until the reply is non-empty, driven by a TextWatcher that
 * uses colors loaded in the dialog's init callback.
 */
package com.selvabex.app.atten;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.app.activity.ShowPicActivity3;
import com.selvabex.app.notice.adapter.GalleryAdapter;
import com.selvabex.app.atten.bean.Attendance;
import com.selvabex.base.Variables;
import com.selvabex.dialog.AbstractDialog;
import com.selvabex.dialog.LoadingDialog;
import com.selvabex.dialog.MyDialog;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class ShowLeaveActivity extends WcfActivity implements View.OnClickListener {

	private static final String TAG = ShowLeaveActivity.class.getSimpleName();

	/**
	 * Record read from the nested "Bundle" extra under "leaveDay"; initViews and initGallery both
	 * read it, so it must be set first.
	 */
	private Attendance leaveDay;

	private List<String> urls = new ArrayList<>();

	/**
	 * When true, the review button and approver details are shown, and the state line shows the
	 * record type instead of its status.
	 */
	private boolean isAdmin = false;

	private MyDialog dialog;

	/**
	 * Remote method name sent with each review request.
	 */
	private String method = "attendance_did_review";
	private TextView headTitle;
	private TextView leaver_name;
	private TextView leaver_send_time;
	private TextView table_plan;
	private TextView leave_type;
	private TextView reason;
	private TextView start_time;
	private TextView duration;

	/**
	 * Result code sent to the server: 3 for approval, 2 for rejection; admin() overwrites it
	 * before every request.
	 */
	private int review_result = 3;
	private int b3_gray;
	private TextView popu_cancel;
	private TextView popu_ok;
	private EditText popu_edit;
	private ColorStateList colorStateList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atten_show_leave);
		initAll();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Order matters: initData loads leaveDay for initViews and initGallery, and initDialog must
	 * run before the review button can call dialog.showAtBottom().
	 */
	private void initAll() {
		initData();
		initViews();
		initDialog();
		initGallery();
	}

	private void initData() {
		Intent intent = getIntent();
		// Throws if the "Bundle" extra is missing, so callers must pack the record inside a nested
		// Bundle.
		leaveDay = (Attendance) intent.getBundleExtra("Bundle").getSerializable("leaveDay");
		isAdmin = intent.getBooleanExtra("isAdmin", false);
	}

	private TextView admin_name;
	private TextView admin_reply;
	private TextView title;//请假状态
	private LinearLayout layout;//审批
	LoadingDialog loadingdialog;
	private void initViews() {
		headTitle = (TextView) findViewById(R.id.head_title);
		TextView admin = (TextView) findViewById(R.id.right_tv);
		leaver_name = (TextView) findViewById(R.id.leaver_name);
		start_time = (TextView) findViewById(R.id.leave_date);
		duration = (TextView) findViewById(R.id.leave_duration);
		leaver_send_time = (TextView) findViewById(R.id.leaver_send_time);
		reason = (TextView) findViewById(R.id.leave_reason);
		table_plan = (TextView) findViewById(R.id.table_plan);
		admin_name = (TextView) findViewById(R.id.admin_name);
		admin_reply = (TextView) findViewById(R.id.admin_reply);
		title = (TextView) findViewById(R.id.leave_state);
		layout = (LinearLayout) findViewById(R.id.admin_detail);
		headTitle.setVisibility(View.VISIBLE);
		headTitle.setText("调休查看");
		leaver_send_time.setText(leaveDay.getAdddate());
		leaver_name.setText(leaveDay.getUsername());
		start_time.setText("开始时间：\t\t"+leaveDay.getStart_time());
		duration.setText("请假时长：\t\t"+leaveDay.getDuration());
		reason.setText("请假原因：\t\t"+leaveDay.getReason());
		admin_name.setText("审批处理：\t\t"+leaveDay.getApprovername());
		admin_reply.setText("审批回复：\t\t"+leaveDay.getReply());
		// A table plan equal to the string "null" is shown as empty; a real null value would throw
		// here instead.
		table_plan.setText("调课安排：\t\t"+(leaveDay.getTable_plan().equals("null") ? "" : leaveDay.getTable_plan()));
		if (isAdmin) {
			admin.setVisibility(View.VISIBLE);
			layout.setVisibility(View.VISIBLE);
			admin.setText("审核");
			title.setText(leaveDay.getType());
		} else {
			admin.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
			title.setText(leaveDay.getStatus()); 
		}
		loadingdialog = new LoadingDialog(this);
		// The back area and the admin review button both route to onClick below.
		setOnClickListener(this, new int[] { R.id.left_rela, R.id.right_tv });
	}

	private void initGallery() {
		urls =  leaveDay.getImages();
		Gallery gallery = (Gallery) findViewById(R.id.atten_show_gallery);
		GalleryAdapter adapter = new GalleryAdapter(ShowLeaveActivity.this);
		gallery.setAdapter(adapter);
		
		// The gallery is hidden for an empty image list: 0 URLs gives GONE, 2 URLs gives VISIBLE
		// with two items.
		if (urls.size() != 0) {
			gallery.setVisibility(View.VISIBLE);
			Log.e("zxx", "urls.size()" + urls.get(0));
		} else {
			gallery.setVisibility(View.GONE);
		}
		adapter.setUrls(urls);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (adapterView.getCount() != 0) {
					// Copied into an ArrayList because Bundle.putStringArrayList needs one; the
					// viewer gets the full list and the tapped position.
					ArrayList<String> urlList = new ArrayList<String>();
					urlList.addAll(urls);
					Intent intent = new Intent(ShowLeaveActivity.this, ShowPicActivity3.class);
					Bundle b = new Bundle();
					b.putInt("position", position);
					b.putStringArrayList("pathList", urlList);
					intent.putExtras(b);
					ShowLeaveActivity.this.startActivity(intent);
				}

			}

		});
	}

	/**
	 * Sends session key, record id, trimmed reply and result code in that order; agree gives 3,
	 * disagree gives 2, and the loading dialog is handed to the task.
	 */
	private void admin(String reply, boolean agree) {
		if (agree) {
			review_result = 3;
		} else
			review_result = 2;
		Object[] params = new Object[] { Variables.userInfo.getSession_key(), leaveDay.getId(), reply, review_result };
		ParamsTask adminTask = new ParamsTask(params, method, "", loadingdialog);
		execute(adminTask);
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e("zxx", "result   " + result);
		// Only the exact body "true" counts as success and closes the screen; any other body keeps
		// it open for another attempt.
		if (result.equals("true")) {
			toastShow("审核成功！");
			finish();
		} else {
			toastShow("审核失败！");
		}
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		toastShow("网络异常,审核失败！");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_rela:
			finish();
			break;
		case R.id.right_tv:
			// Opening the dialog requires a logged-in user, because admin() reads the session key
			// from Variables.userInfo.
			if (Variables.userInfo != null) {
				dialog.showAtBottom();
			} else {
				toastShow("请登录");
			}

			break;

		}
	}

	private void initDialog() {
		dialog = new MyDialog(this, R.layout.layout_edittext_popu, new int[] { R.id.popu_cancel, R.id.popu_title, R.id.popu_ok, R.id.popu_edit }, new int[] {
				R.id.popu_cancel, R.id.popu_ok });
		dialog.setOnCustomDialogListener(onCustomDialogListener);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clearing the text on dismiss fires the watcher, which greys both buttons again
				// for the next opening.
				popu_edit.getText().clear();
			}
		});
	}

	private AbstractDialog.OnCustomDialogListener onCustomDialogListener = new AbstractDialog.OnCustomDialogListener() {
		@Override
		public void onClick(View v, AbstractDialog dialog) {
			switch (v.getId()) {
			// The cancel-side button does not just close the dialog; it submits a rejection
			// carrying the same reply text.
			case R.id.popu_ok:
				admin(popu_edit.getText().toString().trim(), true);
				break;
			case R.id.popu_cancel:
				admin(popu_edit.getText().toString().trim(), false);
				break;
			}
		}

		@Override
		public void init(AbstractDialog dialog) {
			// These colors are the shared state the watcher switches between; if parsing the
			// selector fails, colorStateList stays null.
			b3_gray = getResources().getColor(R.color.b3_gray);
			try {
				XmlResourceParser xrp = getResources().getXml(R.color.selector_text_click4);
				colorStateList = ColorStateList.createFromXml(getResources(), xrp);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			popu_edit = dialog.getView(EditText.class, R.id.popu_edit);
			popu_ok = dialog.getView(TextView.class, R.id.popu_ok);
			popu_ok.setText("同意");
			dialog.getView(TextView.class, R.id.popu_title).setText("");
			popu_cancel = dialog.getView(TextView.class, R.id.popu_cancel);
			popu_cancel.setText("拒接");
			// The watcher is attached before the reset below so that the reset runs it.
			popu_edit.addTextChangedListener(watcher);
			// The first opening starts empty too, so both buttons start grey.
			popu_edit.setText("");
		}
	};

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// An empty reply disables both actions, so every review carries text; whitespace-only
			// text still counts as non-empty here, although admin() trims it before sending.
			if (TextUtils.isEmpty(s)) {
				popu_ok.setTextColor(b3_gray);
				popu_ok.setClickable(false);
				popu_cancel.setTextColor(b3_gray);
				popu_cancel.setClickable(false);
			} else {
				popu_ok.setTextColor(colorStateList);
				popu_ok.setClickable(true);
				popu_cancel.setTextColor(colorStateList);
				popu_cancel.setClickable(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
