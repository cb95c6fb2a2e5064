/*
 * Collects a repair request (date, place, description, department and photos) and posts it to the
 * "addwx" service. Place and description are edited in EditTextActivity and return through
 * onActivityResult, the date comes from a picker dialog, and photos come from the camera or the
 * album into the shared Variables.selectedPhotoList, which photoList is pointed at after each
 * photo result. The confirm text validates through isSend, then send builds an eight-slot form
 * whose photo slots extraRunnable rewrites from that shared list.
 */
package com.selvabex.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.selvabex.app.maintain.adapter.DepSelectAdapter;
import com.selvabex.adapter.impl.NoticePicAdapter;
import com.selvabex.base.Variables;
import com.selvabex.beans.Photo;
import com.selvabex.dialog.AbstractDialog;
import com.selvabex.dialog.LoadingDialog;
import com.selvabex.dialog.MyDialog;
import com.selvabex.greendao.User;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ExtraRunTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.net.manager.WcfManager;
import com.selvabex.tools.Base64Utils;
import com.selvabex.tools.DateUtils;
import com.selvabex.tools.FileUtils;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.ui.view.MenuLayout;
import com.selvabex.yanxiaobenbu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 校园维修 发布维修界面
 */

public class AddRepairActivity  extends BaseActivity implements WcfManager.OnWcfTaskListener {
	//地点
	private static final int PALCE = 1;
	//内容
	private static final int CONTENT = 2;
	private static final String TAG = AddRepairActivity.class.getSimpleName();
	private WcfManager manager;
	private User userInfo;
	private TextView headtitle, trouble_time, trouble_dep, upload;
	private MenuLayout menuLayout;
	private EditText trouble_place, trouble_content;
	private GridView gridView;
	private NoticePicAdapter adapter;
	private List<Photo> photoList = new ArrayList<>();
	private MyDialog dateDialog, typeDialog;
	private LoadingDialog loadingDialog;

	/**
	 * Request codes for onActivityResult; with PALCE (1) and CONTENT (2) they must stay distinct,
	 * because the switch there routes each result by this value alone.
	 */
	private static final int SHOW_PIC = 3;
	private static final int CAMERE = 4;
	private static final int ALBUM = 5;

	private ParamsTask sendTask;
	private ExtraRunTask wrapTask;

	//手机本地存储路径
	public static String path1, path = Environment.getExternalStorageDirectory().toString() + "/notice/";

	private final String method = "addwx";
	
	/**
	 * isSend fills these from the views on every check, and send reads them; classid starts at
	 * "0", the first department, and only menuListener changes it.
	 */
	private String apply_date = "", repair_place = "", repair_content = "", classid = "0";

	/**
	 * 重写AbstractDialog对话框的点击事件
	 */
	private AbstractDialog.OnCustomDialogListener onCustomDialogListener = new AbstractDialog.OnCustomDialogListener() {

		@Override
		public void onClick(View v, AbstractDialog myDialog) {
			switch (v.getId()) {
				case R.id.take_photo:
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Each shot gets a new millisecond-stamped file, created before the camera
					// starts and passed as EXTRA_OUTPUT; path1 is static and is read back under
					// CAMERE, so only the latest started capture is recorded.
					path1 = path + System.currentTimeMillis() + ".jpg";
					FileUtils.createFile(path1);
					File file = new File(path1);
					Uri mOutPutFileUri = Uri.fromFile(file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
					startActivityForResult(intent, CAMERE);
					myDialog.dismiss();
					break;
				case R.id.alnum:
					Intent picIntent = new Intent(AddRepairActivity.this, AlbumOneActivity.class);
					Bundle b = new Bundle();
					b.putInt("position", 0);
					picIntent.putExtras(b);
					startActivityForResult(picIntent, ALBUM);
					myDialog.dismiss();
					break;
				case R.id.cancle:
					myDialog.dismiss();
					break;
				case R.id.ok:
					// 获取对话框中控件
					DatePicker datePicker = dateDialog.getView(DatePicker.class, R.id.datepicker);
					// The picker's month is passed as its zero-based value; the formatted date
					// replaces the one set in initViews.
					String date = DateUtils
							.getDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
					trouble_time.setText(date);
					myDialog.dismiss();
					break;
			}
		}

	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 最后一个，弹出选择菜单
			if (position == adapter.getCount() - 1) {
				typeDialog.showAtBottom();
			} else {
				// 跳转至查看界面
				ArrayList<String> pathList = new ArrayList<String>();
				for (Photo photo : photoList) {
					pathList.add(photo.getPath());
				}
				Intent intent = new Intent(AddRepairActivity.this, ShowPicActivity2.class);
				Bundle b = new Bundle();
				b.putInt("position", position);
				intent.putExtras(b);
				startActivityForResult(intent, SHOW_PIC);
			}
		}

	};

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.left_image:
					finish();
					break;
				//确定
				case R.id.right_tv:
					// isSend toasts the first problem it finds and send runs it again before
					// building the form.
					if (isSend()) {
						send();
					}
					break;
				case R.id.trouble_time:
					dateDialog.showAtBottom();
					break;
				case R.id.trouble_place:
					Intent intent = new Intent(AddRepairActivity.this, EditTextActivity.class);
					Bundle bundle = new Bundle();
					//标题
					bundle.putString("title", "维修地点");
					//内容
					bundle.putString("content", trouble_place.getText().toString().trim());
					//提示
					bundle.putString("hint", "请输入维修地点");
					intent.putExtras(bundle);
					// The edited text comes back in the "content" extra under PALCE and replaces
					// trouble_place's text; CONTENT does the same for trouble_content.
					startActivityForResult(intent, PALCE);
					break;
				case R.id.trouble_content:
					Intent contentIntent = new Intent(AddRepairActivity.this, EditTextActivity.class);
					Bundle contentBundle = new Bundle();
					contentBundle.putString("title", "维修事项");
					contentBundle.putString("content", trouble_content.getText().toString().trim());
					contentBundle.putString("hint", "请输入维修事项");
					contentIntent.putExtras(contentBundle);
					startActivityForResult(contentIntent, CONTENT);
					break;
			}
		}

	};
	private MenuLayout.OnItemClickListener menuListener = new MenuLayout.OnItemClickListener() {

		@Override
		public void onClick(int position, View view) {
			// Position 0 maps to classid "0" and 1 to "1"; any other position changes neither the
			// label nor classid.
			switch (position) {
				case 0:
					trouble_dep.setText("后勤部");
					classid = "0";
					break;
				case 1:
					trouble_dep.setText("信息部");
					classid = "1";
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_trouble);
		userInfo = Variables.userInfo;
		initViews();
		initAbsListView();
		initPopup();
		initWcf();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared selection so the next screen using Variables starts without photos;
		// after any photo result photoList is this same list object.
		Variables.clearPhotoList();
	}

	private void initPopup() {
		loadingDialog = new LoadingDialog(this);
		
		dateDialog = new MyDialog(this, R.layout.layout_date_dialog, new int[] { R.id.cancle, R.id.ok,
				R.id.datepicker }, new int[] { R.id.cancle, R.id.ok });
		
		typeDialog = new MyDialog(this, R.layout.layout_getpic_type_popup, new int[] { R.id.take_photo, R.id.alnum,
				R.id.cancle }, new int[] { R.id.take_photo, R.id.alnum, R.id.cancle });

		// Both dialogs share one listener that tells them apart by view id; R.id.cancle is in both
		// layouts and just dismisses whichever dialog was clicked.
		typeDialog.setOnCustomDialogListener(onCustomDialogListener);
		dateDialog.setOnCustomDialogListener(onCustomDialogListener);
	}

	private void initWcf() {
		manager = new WcfManager(this);
	}

	private void initViews() {
		trouble_time = (TextView) findViewById(R.id.trouble_time);
		trouble_place = (EditText) findViewById(R.id.trouble_place);
		trouble_content = (EditText) findViewById(R.id.trouble_content);
		upload = (TextView) findViewById(R.id.right_tv);
		headtitle = (TextView) findViewById(R.id.head_title);
		menuLayout = (MenuLayout) findViewById(R.id.menuLayout);
		menuLayout.setAdapter(new DepSelectAdapter(this));
		menuLayout.setOnItemClickListener(menuListener);
		trouble_dep = (TextView) findViewById(R.id.trouble_dep);
		//设置当前时间
		trouble_time.setText(DateUtils.getCurrentTime("yyyy/MM/dd"));
		headtitle.setVisibility(View.VISIBLE);
		headtitle.setText("新增维修");
		upload.setVisibility(View.VISIBLE);
		upload.setText("确定");
		// 设置监听
		setOnClickListener(listener, trouble_time, trouble_place, trouble_content, upload);
		setOnClickListener(listener, R.id.left_image);
	}

	private void initAbsListView() {
		gridView = (GridView) findViewById(R.id.gridView);
		adapter = new NoticePicAdapter(this, photoList);
		gridView.setAdapter(adapter);
		adapter.initItemSize(gridView);
		gridView.setOnItemClickListener(onItemClickListener);
	}

	private void send() {
		if (isSend()) {
			// Order is session key, date, description, place, user name, two photo slots and
			// department id; slots 5 and 6 hold photoList until extraRunnable overwrites them.
			Object form[] = new Object[] { userInfo.getSession_key(), apply_date, repair_content, repair_place,
					userInfo.getName(), photoList, photoList, classid };
			sendTask = new ParamsTask(form, method, "", loadingDialog);
			wrapTask = new ExtraRunTask(sendTask);
			wrapTask.setExtraRunnable(extraRunnable);
			manager.execute(wrapTask);
		}
	}

	/**
	 * Checks date, place, description, then photo size, stopping at the first failure with one
	 * toast and returning false. Each trimmed value is stored as it is checked, so with the place
	 * blank, repair_place becomes "" while repair_content keeps its earlier value.
	 */
	private boolean isSend() {
		boolean canSend = false;

		apply_date = trouble_time.getText().toString().trim();
		if (TextUtils.isEmpty(apply_date)) {
			toastShow("请输入申请时间");
		} else {
			repair_place = trouble_place.getText().toString().trim();
			if (TextUtils.isEmpty(repair_place)) {
				toastShow("请输入维修地点");
			} else {
				repair_content = trouble_content.getText().toString().trim();
				if (TextUtils.isEmpty(repair_content)) {
					toastShow("请输入维修事项");
				} else {
					if (Base64Utils.canUpload(photoList)) {
						canSend = true;
					} else {
						toastShow("内存不足,请减少图片");
					}
				}
			}
		}

		return canSend;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled returns are ignored, including a cancelled camera shot whose file at path1 was
		// already created.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case ALBUM: //相册点击确定
					// Album and viewer results are not read from data; the grid switches to the
					// selection those screens left in Variables.
					photoList = Variables.selectedPhotoList;
					adapter.notifyDataSetChanged(photoList);
					break;
				case SHOW_PIC://图片查看返回
					photoList = Variables.selectedPhotoList;
					adapter.notifyDataSetChanged(photoList);
					break;
				case CAMERE://拍摄确定
					// The shot is appended to the shared selection, so camera shots and album
					// picks end up in one list.
					Photo photo = new Photo("", path1, "", FileUtils.getFileSize(path1), false);
					Variables.selectedPhotoList.add(photo);
					photoList = Variables.selectedPhotoList;
					adapter.notifyDataSetChanged(photoList);
					break;
				case PALCE:
					String str_place = data.getExtras().getString("content");
					trouble_place.setText(str_place);
					break;
				case CONTENT:
					String str_content = data.getExtras().getString("content");
					trouble_content.setText(str_content);
					break;
			}
		}
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		// Only a success reply closes the screen; any other reply leaves the form filled in with
		// no message.
		if (JsonParser.isSuccess(result)) {
			toastShow("发送成功");
			finish();
		}
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		toastShow("网络原因，发送失败");
	}

	/* zip压缩后的标题和图片内容 */
	private ExtraRunTask.ExtraRunnable extraRunnable = new ExtraRunTask.ExtraRunnable() {
		@Override
		public Object[] onExecute(Object[] params) {
			// Uses Variables.selectedPhotoList, not the form's photoList entries; slot 5 gets the
			// zipped title and slot 6 the Base64 zipped content.
			params[5] = Base64Utils.getZipTitle2(Variables.selectedPhotoList);
			params[6] = Base64Utils.getZipBase64Str(Variables.selectedPhotoList);
			return params;
		}
	};


}
