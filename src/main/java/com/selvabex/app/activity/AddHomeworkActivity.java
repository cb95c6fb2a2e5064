/*
 * Builds a homework post from a title, a body, the chosen classes, photos and an optional voice
 * recording, then sends it as the "send_homework" call. Child screens for the class picker,
 * camera, album, photo viewer and recorder report back through onActivityResult, which fills
 * class_id, photoList and record. The shared selections live in Variables and are cleared in
 * onDestroy. Tapping send runs isSend to validate the input, then builds a parameter array and
 * wraps the ParamsTask in an ExtraRunTask, whose runnable swaps the photo and recording slots for
 * encoded strings before the request goes out. onSuccess closes the screen with RESULT_OK when the
 * reply parses as a success.
 */
package com.selvabex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.gy.record.beans.Record;
import com.selvabex.adapter.impl.NoticePicAdapter;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.Photo;
import com.selvabex.dialog.AbstractDialog;
import com.selvabex.dialog.LoadingDialog;
import com.selvabex.dialog.MyDialog;
import com.selvabex.dialog.ReordPlayDialog;
import com.selvabex.greendao.User;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ExtraRunTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.tools.Base64Utils;
import com.selvabex.tools.DateUtils;
import com.selvabex.tools.FileUtils;
import com.selvabex.tools.StringUtils;
import com.selvabex.yanxiaobenbu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddHomeworkActivity extends WcfActivity implements
		View.OnClickListener {
	private static final String TAG = AddHomeworkActivity.class.getSimpleName();
	private TextView head_title, right_tv, selected_num;
	private GridView gridView;
	private EditText title_et, content_et;
	private MyDialog typeDialog, recordDialog;
	private ReordPlayDialog recordPlayDialog;
	private LoadingDialog loadingDialog;
	private Record record;
	private TextView record_tv;
	private ExtraRunTask wrapTask;
	private ParamsTask sendTask;
	private User userInfo;
	private static final String method = "send_homework";
	/**
	 * Set just before the camera is launched and read back when the CAMERE result arrives, to
	 * build the Photo for the captured file.
	 */
	public static String path1;
	/**
	 * Each camera capture is written here under a millisecond-timestamp name, such as
	 * notice/<millis>.jpg.
	 */
	public static String path = Environment.getExternalStorageDirectory()
			.toString() + "/notice/";
	private NoticePicAdapter adapter;
	/**
	 * These are the request codes for startActivityForResult; onActivityResult switches on them
	 * and handles only results that come back as RESULT_OK.
	 */
	private static final int RECEIVER = 2;
	private static final int CAMERE = 3;
	private static final int ALBUM = 4;
	private static final int RECORD = 5;
	private static final int SHOW_PIC = 6;
	/**
	 * class_id comes from the class picker, and time is stamped in isSend only once validation
	 * passes.
	 */
	private String class_id, time;
	/**
	 * This starts as an empty local list, but after any photo result it points at
	 * Variables.selectedPhotoList itself, so the adapter and the shared list hold one object.
	 */
	private List<Photo> photoList = new ArrayList<>();
	private String title, content;
	/**
	 * This goes into the parameter array as ""; extraRunnable then overwrites that slot with
	 * "true" or "false".
	 */
	private String isvoice="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_homework);
		initAll();
	}

	@Override
	protected void onDestroy() {
		// Clearing the shared selections here means the next opening of this screen starts with no
		// photos or classes left over.
		Variables.clearPhotoList();
		Variables.clearClassCache();
		super.onDestroy();
	}

	private void initAll() {
		// Read once here; send later takes the session key and name from it.
		userInfo = Variables.userInfo;
		initViews();
		initAbsListView();
		initDialog();
	}

	private void initViews() {
		head_title = (TextView) findViewById(R.id.head_title);
		right_tv = (TextView) findViewById(R.id.right_tv);
		title_et = (EditText) findViewById(R.id.title_et);
		content_et = (EditText) findViewById(R.id.content_et);
		selected_num = (TextView) findViewById(R.id.selected_num);
		record_tv = (TextView) findViewById(R.id.record_tvs);
		// Hiding this row leaves the record_tvs label as the visible way to start a recording,
		// although the row keeps its click listener.
		findViewById(R.id.record_lila).setVisibility(View.GONE);

		head_title.setText("作业编辑");
		right_tv.setText("发送");
		head_title.setVisibility(View.VISIBLE);
		int[] ids = { R.id.receiver_lila, R.id.record_lila,
				R.id.left_rela };
		setOnClickListener(this, ids);
		setOnClickListener(this, new View[] { right_tv, record_tv });
	}

	private void initAbsListView() {
		gridView = (GridView) findViewById(R.id.gridView);
		adapter = new NoticePicAdapter(this, photoList);
		gridView.setAdapter(adapter);
		adapter.initItemSize(gridView);
		gridView.setOnItemClickListener(onItemClickListener);
	}

	private void initDialog() {
		int[] layoutTypedials = { 
				R.id.take_photo, R.id.alnum, R.id.cancle };
		int[] clicks = { R.id.take_photo, R.id.alnum, R.id.cancle};
		typeDialog = new MyDialog(this, R.layout.layout_getpic_type_popup,
				layoutTypedials, clicks);
		// Both MyDialog instances share onCustomDialogListener, which tells their buttons apart by
		// view id.
		typeDialog.setOnCustomDialogListener(onCustomDialogListener);
		
		int[] layoutRecorddials = { R.id.title,
				R.id.test_listen, R.id.del_current, R.id.reselect,
				R.id.cancle };
		int[] recordClicks = { R.id.test_listen, R.id.del_current,
				R.id.reselect, R.id.cancle };
		recordDialog = new MyDialog(this,
				R.layout.layout_record_select_dialog, layoutRecorddials,
				recordClicks);
		loadingDialog = new LoadingDialog(this);
		recordPlayDialog = new ReordPlayDialog(this);
		recordPlayDialog.setWindowAnim(R.style.dialogWindowAnim);
		recordPlayDialog.setOnInnerClickListener(onInnerClickListener);
		typeDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		recordDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		recordDialog.setOnCustomDialogListener(onCustomDialogListener);
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e(TAG, result);
		if (JsonParser.isSuccess(result)) {
			toast("发送成功");
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			toast(JsonParser.getErrorCode(result));
		}
		// Both branches return false.
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		toast("网络异常,发送通知失败");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.receiver_lila:
			Intent intent = new Intent(this, ClassSelectActivity.class);
			startActivityForResult(intent, RECEIVER);
			break;
		case R.id.record_lila:
			Intent recordIntent = new Intent(this, RecordActivity.class);
			startActivityForResult(recordIntent, RECORD);
			break;
		case R.id.record_tvs:
			// With a recording already attached, a tap opens its option menu; with none, it goes
			// straight to the recorder.
			if (record!=null) {
				recordDialog.showAtBottom();
			} else {
				Intent startRecordIntent = new Intent(this, RecordActivity.class);
				startActivityForResult(startRecordIntent, RECORD);
			}
			break;
		case R.id.left_rela:
			finish();
			break;
		case R.id.right_tv:
			send();
			break;
		}
	}

	private void send() {
		if (isSend()) {
			// The order of this array matters: slots 6 and 7 hold photoList, slot 8 holds record
			// and slot 9 holds isvoice. extraRunnable rewrites these by index, so inserting a
			// parameter earlier would shift the slots it overwrites.
			Object[] params = new Object[] { userInfo.getSession_key(),
					userInfo.getName(), class_id,title,
					content, time,photoList,photoList,record,isvoice };
			sendTask = new ParamsTask(params, method, "", loadingDialog);
			// The wrapper lets extraRunnable rewrite the parameters before sendTask runs.
			wrapTask = new ExtraRunTask(sendTask);
			wrapTask.setExtraRunnable(extraRunnable);
			execute(wrapTask);
		}
	}

	private boolean isSend() {
		// Checks run in a fixed order: title, then class, then body. The first failure shows a
		// toast and stops the send.
		title = title_et.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			toast("标题不能为空");
			return false;
		}
		if (TextUtils.isEmpty(class_id)) {
			toast("请选择班级");
			return false;
		}
		content = content_et.getText().toString().trim();
		// An empty body is accepted only alongside a recording or at least one selected photo; for
		// example, an empty body with no record and zero photos is rejected.
		if (TextUtils.isEmpty(content)) {
			if (null==record) {
				if (Variables.selectedPhotoList.size()==0) {
					toast("正文、图片、录音需至少选择一项");
					return false;
				}
			}
		}
		// time is stamped only when Base64Utils.canUpload accepts photoList; otherwise the send
		// stops here without a toast from this method.
		if (Base64Utils.canUpload(photoList)) {
			time = DateUtils.getDateTime();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Encodes the photos and the recording in the background before upload.
	 */
	private ExtraRunTask.ExtraRunnable extraRunnable = new ExtraRunTask.ExtraRunnable() {
		@Override
		public Object[] onExecute(Object[] params) {
			// Both photo slots are rebuilt from Variables.selectedPhotoList, not from the lists
			// placed in the array.
			params[6] = Base64Utils.getZipBase64Str(Variables.selectedPhotoList);
			params[7] = Base64Utils.getZipTitle2(Variables.selectedPhotoList);
			// A present Record becomes the encoded file at its path, with the flag "true"; with no
			// recording, the slot becomes "" and the flag "false".
			if (params[8] != null) {
				Record record = (Record) params[8];
				params[8] = Base64Utils.encodeBase64File(record.getPath());
				params[9] = "true";
			} else {
				params[8] = "";
				params[9] = "false";
			}
			return params;
		}
	};

	private ReordPlayDialog.OnInnerClickListener onInnerClickListener = new ReordPlayDialog.OnInnerClickListener() {
		@Override
		public void onClick(View v, AbstractDialog dialog, Record record) {
			switch (v.getId()) {
			// Only the select button reacts, by closing the player; other ids are ignored.
			case R.id.select:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	private AbstractDialog.OnCustomDialogListener onCustomDialogListener = new AbstractDialog.OnCustomDialogListener() {
		@Override
		public void onClick(View v, AbstractDialog dialog) {
			switch (v.getId()) {
			case R.id.take_photo:
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Each capture gets a fresh file that is created before the camera starts, so
				// EXTRA_OUTPUT names an existing file; path1 remembers it for the result.
				path1 = path + System.currentTimeMillis() + ".jpg";
				FileUtils.createFile(path1);
				File file = new File(path1);
				Uri mOutPutFileUri = Uri.fromFile(file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
				startActivityForResult(intent, CAMERE);
				break;
			case R.id.alnum:
				Intent albumIntent = new Intent(AddHomeworkActivity.this,
						AlbumOneActivity.class);
				Bundle b = new Bundle();
				// The album screen is always opened with position 0.
				b.putInt("position", 0);
				albumIntent.putExtras(b);
				startActivityForResult(albumIntent, ALBUM);
				break;
			case R.id.test_listen:
				if (record != null) {
					recordPlayDialog.showAtBottom(record);
				}
				break;
			// The label resets to its empty look and record is dropped, so isSend no longer counts
			// a recording.
			case R.id.del_current:
				record_tv.setText("无");
				record_tv.setBackgroundDrawable(null);
				record_tv.setTextColor(getResources()
						.getColor(R.color.a3_gray));
				record = null;
				break;
			case R.id.reselect:
				Intent recordIntent = new Intent(AddHomeworkActivity.this,
						RecordActivity.class);
				startActivityForResult(recordIntent, RECORD);
				break;
			}
			// Every button closes the dialog afterwards, including cancle, which has no case of
			// its own.
			dialog.dismiss();
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The last grid position opens the photo source dialog; any other position opens that
			// photo in ShowPicActivity2 at its index.
			if (position == adapter.getCount() - 1) {
				typeDialog.showAtBottom();
			} else {
				Intent intent = new Intent(AddHomeworkActivity.this,
						ShowPicActivity2.class);
				Bundle b = new Bundle();
				b.putInt("position", position);
				intent.putExtras(b);
				startActivityForResult(intent, SHOW_PIC);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case RECEIVER:
				// class_id is built from the shared class selection, and the label shows how many
				// classes were picked.
				class_id = StringUtils
						.subClassIdStr(Variables.selectedClassList);
				selected_num.setText("已选"
						+ Variables.selectedClassList.size() + "个");
				break;
			case CAMERE:
				// The new Photo takes the captured file's path and size and is appended to the
				// shared list.
				Photo photo = new Photo("", path1, "",
						FileUtils.getFileSize(path1), false);
				Variables.selectedPhotoList.add(photo);
				// Pointing photoList at the shared list keeps the grid and the send parameters in
				// step with it.
				photoList = Variables.selectedPhotoList;
				adapter.notifyDataSetChanged(photoList);
				break;
			case ALBUM:
				photoList = Variables.selectedPhotoList;
				adapter.notifyDataSetChanged(photoList);
				break;
			case SHOW_PIC:
				photoList = Variables.selectedPhotoList;
				adapter.notifyDataSetChanged(photoList);
				break;
			case RECORD:
				// The recorder returns the Record as the Serializable extra "record"; its name
				// becomes the label text.
				record = (Record) data.getExtras().getSerializable("record");
				record_tv.setText(record.getName());
				record_tv.setTextColor(Color.WHITE);
				record_tv.setBackgroundResource(R.drawable.shape_selected_record_bg);
				break;
			}
		}
		// The superclass is called after handling, for every result including cancelled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
