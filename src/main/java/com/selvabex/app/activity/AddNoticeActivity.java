/*
 * Screen for composing and sending a notice with a title, body text, receivers, photos and one
 * optional recording. Receivers come back from the contact picker and photos from the camera,
 * album or preview screens through onActivityResult. Those screens share selection lists in
 * Variables with this one, and onDestroy calls Variables.clearAddNotice(). Sending first validates
 * the inputs, then runs a ParamsTask inside an ExtraRunTask. The task's extra runnable turns the
 * photo and record slots into Base64 strings and names before the request, and onSuccess or
 * onError reports the outcome.
 */
package com.selvabex.app.activity;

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
import com.selvabex.app.notice.ChooesContactsActivity;
import com.selvabex.adapter.impl.NoticePicAdapter;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.ContactMember;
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
import com.selvabex.tools.FileUtils;
import com.selvabex.tools.StringUtils;
import com.selvabex.yanxiaobenbu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddNoticeActivity extends WcfActivity implements View.OnClickListener {
    private static final String TAG = AddNoticeActivity.class.getSimpleName();
    private TextView head_title, right_tv;
    private EditText title_et, content_et;
    private GridView gridView;
    private NoticePicAdapter adapter;
    private List<Photo> photoList = new ArrayList<>();
    /**
     * Request codes passed to startActivityForResult; onActivityResult matches on them, so each
     * must stay distinct.
     */
    private static final int RECEIVER = 2, CAMERE = 3, ALBUM = 4, RECORD = 5, SHOW_PIC = 6;
    private TextView record_tv, selected_num;
    /**
     * Camera captures are written under this folder below the external storage root.
     */
    public static String path = Environment.getExternalStorageDirectory().toString() + "/notice/";
    /**
     * Set when the camera is launched and read back in the CAMERE result, which is how the new
     * photo's file is found.
     */
    public static String temp_path;        //拍照路径
    /**
     * title and content are filled in by isSend, and receiverid and receiveruser by the RECEIVER
     * result; send reads all four.
     */
    private String title, content, receiverid, receiveruser;
    private MyDialog typeDialog, recordDialog;
    /**
     * Read once when the activity is built, so the session key and name sent are those of the user
     * at that moment.
     */
    private User userInfo = Variables.userInfo;
    private Record record;
    private LoadingDialog loadingDialog;
    private ParamsTask sendTask;
    private ReordPlayDialog recordPlayDialog;

    /**
     * Remote method name handed to ParamsTask for the send request.
     */
    private static final String method = "send_notice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notice);
        initAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whether the notice was sent or abandoned.
        Variables.clearAddNotice();
    }

    private void initAll() {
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
        head_title.setText("通知编辑");
        right_tv.setText("发送");
        head_title.setVisibility(View.VISIBLE);
        // Both the id list and the view list route their clicks to onClick below.
        setOnClickListener(this, new int[]{
                R.id.receiver_lila, R.id.record_lila, R.id.left_rela});
        setOnClickListener(this, new View[]{
                right_tv, record_tv});
    }

    private void initAbsListView() {
        gridView = (GridView) findViewById(R.id.gridView);
        adapter = new NoticePicAdapter(this, photoList);
        gridView.setAdapter(adapter);
        // Called after setAdapter, with the grid passed in so the adapter can size its cells from
        // it.
        adapter.initItemSize(gridView);
        gridView.setOnItemClickListener(onItemClickListener);
    }

    private void initDialog() {
        typeDialog = new MyDialog(this, R.layout.layout_getpic_type_popup, new int[]{
                R.id.take_photo, R.id.alnum, R.id.cancle}, new int[]{
                R.id.take_photo, R.id.alnum, R.id.cancle});
        typeDialog.setOnCustomDialogListener(onCustomDialogListener);
        recordDialog = new MyDialog(this, R.layout.layout_record_select_dialog,
                new int[]{R.id.title, R.id.test_listen, R.id.del_current, R.id.reselect, R.id.cancle}, new int[]{
                R.id.test_listen, R.id.del_current, R.id.reselect, R.id.cancle});
        loadingDialog = new LoadingDialog(this);
        recordPlayDialog = new ReordPlayDialog(this);
        recordPlayDialog.setWindowAnim(R.style.dialogWindowAnim);
        recordPlayDialog.setOnInnerClickListener(onInnerClickListener);
        // Both picker dialogs use the same window animation as the record play dialog.
        typeDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        recordDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        recordDialog.setOnCustomDialogListener(onCustomDialogListener);
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e(TAG, result);
        // On success the screen closes after the toast; otherwise it stays open, so the user can
        // retry with the same inputs.
        if (JsonParser.isSuccess(result)) {
            toast("发送成功");
            finish();
        } else {
            toast(JsonParser.getErrorCode(result));
        }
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
                Intent intent = new Intent(this, ChooesContactsActivity.class);
                startActivityForResult(intent, RECEIVER);
                break;
            case R.id.record_lila:
                intent = new Intent(this, RecordActivity.class);
                startActivityForResult(intent, RECORD);
                break;
            case R.id.record_tvs:
                // A recording already exists: offer listen, delete or reselect. Otherwise go
                // straight to recording.
                if (record != null) {
                    recordDialog.showAtBottom();
                } else {
                    intent = new Intent(this, RecordActivity.class);
                    startActivityForResult(intent, RECORD);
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
            // photoList and record each appear twice because the extra runnable overwrites slots 6
            // and 7 with the photo data and names, and slots 8 and 9 with the audio data and file
            // name. The order of this array must match the indices used there.
            Object[] params = new Object[]{userInfo.getSession_key(), userInfo.getName(), receiverid, receiveruser, title, content, photoList, photoList, record, record};
            sendTask = new ParamsTask(params, method, "", loadingDialog);
            // wrapTask is declared further down; the extra runnable runs as part of the wrapped
            // task before the parameters are sent.
            wrapTask = new ExtraRunTask(sendTask);
            wrapTask.setExtraRunnable(extraRunnable);
            execute(wrapTask);
        }
    }

    /**
     * Checks run in order and stop at the first failure: title, receivers, at least one kind of
     * content, then upload size. As a side effect it stores the trimmed title and content that
     * send puts into the request.
     */
    private boolean isSend() {
        title = title_et.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            toast("标题不能为空");
            return false;
        }
        if (TextUtils.isEmpty(receiverid)) {
            toast("接收人不能为空");
            return false;
        }
        content = content_et.getText().toString().trim();
        // Fails only when body text, recording and selected photos are all missing; any one of
        // them is enough.
        if (TextUtils.isEmpty(content) && record == null && Variables.selectedPhotoList.size() == 0) {
            toast("正文、图片、录音需至少选择一项");
            return false;
        }
        if (!Base64Utils.canUpload(photoList)) {
            toast("内存不足,请减少图片");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers leave the current selections unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ALBUM:
                    // photoList now refers to the same list object as Variables.selectedPhotoList,
                    // so later changes to the shared list show up here too.
                    photoList = Variables.selectedPhotoList;
                    adapter.notifyDataSetChanged(photoList);
                    break;
                case RECORD:
                    // RecordActivity returns the chosen recording as a Serializable extra under
                    // "record".
                    record = (Record) data.getExtras().getSerializable("record");
                    record_tv.setText(record.getName());
                    record_tv.setTextColor(Color.WHITE);
                    record_tv.setBackgroundResource(R.drawable.shape_selected_record_bg);
                    break;
                case CAMERE:
                    // The captured file at temp_path becomes a Photo carrying its file size. It is
                    // added to the shared list so the album, preview and upload code all see it.
                    Photo photo = new Photo("", temp_path, "", FileUtils.getFileSize(temp_path), false);
                    Variables.selectedPhotoList.add(photo);
                    photoList = Variables.selectedPhotoList;
                    adapter.notifyDataSetChanged(photoList);
                    break;
                case RECEIVER:
                    // Shows the combined count, e.g. 3 teachers and 2 students display "5".
                    selected_num.setText((Variables.teaSelectedList.size() + Variables.stuSelectedList.size()) + "");
                    List<ContactMember> list = new ArrayList<>();
                    list.addAll(Variables.teaSelectedList);
                    list.addAll(Variables.stuSelectedList);
                    // The ids and names are built from the same merged list, teachers first, so
                    // both strings follow the same order.
                    receiverid = StringUtils.subIdStr(list);
                    receiveruser = StringUtils.subNameStr(list);
                    break;
                case SHOW_PIC:
                    photoList = Variables.selectedPhotoList;
                    adapter.notifyDataSetChanged(photoList);
                    break;
                default:
                    break;
            }
        }
        // Reached for every request and result code, including cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private ReordPlayDialog.OnInnerClickListener onInnerClickListener = new ReordPlayDialog.OnInnerClickListener() {
        @Override
        public void onClick(View v, AbstractDialog myDialog, Record record) {
            switch (v.getId()) {
                case R.id.select:
                    myDialog.dismiss();
                    break;
            }
        }
    };

    private AbstractDialog.OnCustomDialogListener onCustomDialogListener = new AbstractDialog.OnCustomDialogListener() {
        @Override
        public void onClick(View v, AbstractDialog myDialog) {
            switch (v.getId()) {
                case R.id.take_photo:
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A millisecond timestamp names the capture. The file is created before its
                    // Uri is passed as EXTRA_OUTPUT so the camera app writes the full image there.
                    temp_path = path + System.currentTimeMillis() + ".jpg";
                    FileUtils.createFile(temp_path);
                    File file = new File(temp_path);
                    Uri mOutPutFileUri = Uri.fromFile(file);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                    startActivityForResult(cameraIntent, CAMERE);
                    break;
                case R.id.alnum:
                    Intent intent = new Intent(AddNoticeActivity.this, AlbumOneActivity.class);
                    Bundle b = new Bundle();
                    // The album screen is always opened at position 0.
                    b.putInt("position", 0);
                    intent.putExtras(b);
                    startActivityForResult(intent, ALBUM);
                    break;
                case R.id.test_listen:
                    if (record != null) {
                        recordPlayDialog.showAtBottom(record);
                    }
                    break;
                case R.id.del_current:
                    // Resets the label to its empty look and clears record, so isSend and send no
                    // longer count or upload a recording.
                    record_tv.setText("无");
                    record_tv.setBackgroundDrawable(null);
                    record_tv.setTextColor(getResources().getColor(R.color.a3_gray));
                    record = null;
                    break;
                case R.id.reselect:
                    intent = new Intent(AddNoticeActivity.this, RecordActivity.class);
                    startActivityForResult(intent, RECORD);
                    break;
            }
            // Every button in both dialogs, including cancel, closes the dialog after its case
            // runs.
            myDialog.dismiss();
        }
    };

    private ExtraRunTask wrapTask;

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The last grid cell opens the photo source dialog; any other cell opens the preview
            // at that position, whose result comes back as SHOW_PIC.
            if (position == adapter.getCount() - 1) {
                typeDialog.showAtBottom();
            } else {
                Intent intent = new Intent(AddNoticeActivity.this, ShowPicActivity2.class);
                Bundle b = new Bundle();
                b.putInt("position", position);
                intent.putExtras(b);
                startActivityForResult(intent, SHOW_PIC);
            }
        }
    };

    private ExtraRunTask.ExtraRunnable extraRunnable = new ExtraRunTask.ExtraRunnable() {
        @Override
        public Object[] onExecute(Object[] params) {
            //压缩图片
            params[6] = Base64Utils.getZipBase64Str(Variables.selectedPhotoList);
            // Slot 7 receives the picture names for the same shared list whose data went into slot
            // 6.
            params[7] = Base64Utils.getZipTitle2(Variables.selectedPhotoList);
            // Slot 8 still holds the Record from send, or null if none was chosen.
            if (params[8] != null) {
                Record record = (Record) params[8];
                params[8] = Base64Utils.getZipBase64Str(record.getPath());
                // Slot 9 becomes the recording's name with ".aac^" appended; with no recording
                // both slots become empty strings.
                params[9] = record.getName() + ".aac^";
            } else {
                params[8] = "";
                params[9] = "";
            }
            // The same array is returned with its slots replaced, so its order still matches the
            // one built in send.
            return params;
        }
    };

}
