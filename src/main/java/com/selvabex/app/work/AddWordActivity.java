/*
 * Lets a user compose and send a homework item made of a title from the subject picker, target
 * classes, body text and photos. Class, subject and photo choices come back through
 * onActivityResult from picker activities that write into shared Variables state; this screen
 * reads that state and clears it on destroy. The toolbar send item calls send, which validates
 * through isSend, packs a positional parameter array and runs it through an ExtraRunTask whose
 * extraRunnable fills the photo slots before the "send_homework" call. onSuccess closes the screen
 * with RESULT_OK, while failures only show a toast.
 */
package com.selvabex.app.work;

import android.Manifest;
import android.content.Intent;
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

import butterknife.Bind;
import butterknife.OnClick;

import com.selvabex.app.activity.AlbumOneActivity;
import com.selvabex.app.activity.ShowPicActivity2;
import com.selvabex.adapter.impl.NoticePicAdapter;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.Photo;
import com.selvabex.dialog.AbstractDialog;
import com.selvabex.dialog.LoadingDialog;
import com.selvabex.dialog.MyDialog;
import com.selvabex.greendao.User;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ExtraRunTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.tools.Base64Utils;
import com.selvabex.tools.DateUtils;
import com.selvabex.tools.FileUtils;
import com.selvabex.tools.StringUtils;
import com.selvabex.view.SQToolBar;
import com.selvabex.yanxiaobenbu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddWordActivity extends WcfActivity {
    private static final String TAG = AddWordActivity.class.getSimpleName();
    /**
     * Directory for camera shots. Each capture gets a new file here, named by the current time in
     * milliseconds.
     */
    public static String path = Environment
            .getExternalStorageDirectory().toString() + "/notice/";
    /**
     * Set only from the class picker's result. Sending is refused while it is empty.
     */
    private String class_id;
    private static final String method="send_homework";
    private MyDialog typeDialog;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. Each one
     * must stay distinct.
     */
    private static final int RECEIVER = 2;
    private static final int SUBJECT = 5;
    private static final int CAMERE = 3;
    private static final int ALBUM = 4;
    private static final int SHOW_PIC = 6; //查看大图
    private LoadingDialog loadingDialog;
    private TextView head_title, right_tv;
    private TextView record_tv; // 录音

    /**
     * Filled by isSend just before sending. time is stamped only when validation passes.
     */
    private String title, content,time;	// 标题内容

    @Bind(R.id.word_title_name)
    TextView subject;
    @Bind(R.id.word_edit_content_et)
    EditText wordcontent;
    @Bind(R.id.word_add_class)
    TextView selected_num;

    private ParamsTask sendTask;
    private ExtraRunTask wrapTask; // 解决异步线程的图片压缩问题

    /**
     * Static, so the capture path chosen before the camera is launched is still available when
     * onActivityResult handles CAMERE.
     */
    public static String path1;
    private User userInfo;

    private String isvoice = ""; // 语音

    /**
     * After any picker returns, this field is replaced by the shared Variables.selectedPhotoList
     * itself, so both names then refer to one list.
     */
    private List<Photo> photoList = new ArrayList<Photo>();
    private GridView gridView;
    private NoticePicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_add);
        // typeDialog and loadingDialog must exist before any click or send, because the grid click
        // and the send paths both use them.
        initDialog();

        // The session key and name placed in the send parameters come from this cached user.
        userInfo = Variables.userInfo;

        initSQToolbar();
    }

    @Override
    protected void onDestroy() {
        // The photo and class selections are shared, so they are cleared here or the next editor
        // would start with (and send) this one's picks.
        Variables.clearPhotoList();
        Variables.clearClassCache();
        super.onDestroy();
    }

    private void initSQToolbar() {
        assert toolbar != null;
        toolbar.setTitle("编辑");
        // Menu id 2 is the id the listener below checks before calling send.
        toolbar.addMenuText(2, R.string.send);
        toolbar.setOnMenuClickListener(new SQToolBar.OnMenuClickListener() {
            @Override
            public void onClick(View v, int position) {
                if (position == 2) {
                    send();
                }
            }
        });
        initAbsListView();
    }

    private void initAbsListView() {
        gridView = (GridView) findViewById(R.id.gridView);
        adapter = new NoticePicAdapter(this, photoList);
        gridView.setAdapter(adapter);
        adapter.initItemSize(gridView);
        gridView.setOnItemClickListener(onItemClickListener);
    }

    private void initDialog(){


        typeDialog = new MyDialog(mActivity,
                R.layout.dialog_layout_getpic_type_popup,
                new int[]{R.id.take_photo,R.id.alnum,R.id.cancle},
                new int[]{R.id.take_photo,R.id.alnum,R.id.cancle});
        // All three buttons go to onCustomDialogListener, which dismisses the dialog after acting
        // on the tap.
        typeDialog.setOnCustomDialogListener(onCustomDialogListener);
        loadingDialog = new LoadingDialog(this);
        typeDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }
    private void send() { // 发送

        if (isSend()) {

            // 调用发送接口---------------------------------------------------
            Object[] params;
            // Slot order is positional for the remote method: 0 session key, 1 user name, 2 class
            // ids, 3 title, 4 content, 5 time, 6 and 7 photo data, 8 empty, 9 voice flag.
            params = new Object[10];
            params[0] = userInfo.getSession_key();
            params[1] = userInfo.getName();
            params[2] = class_id;
            params[3] = title;
            params[4] = content;
            params[5] = time;
            // Slots 6 and 7 hold the list only until extraRunnable overwrites them with the
            // encoded photo string and the photo titles.
            params[6] = photoList;
            params[7] = photoList;
            params[8] = "";
            params[9] = isvoice;

            sendTask = new ParamsTask(params, method, "", loadingDialog);
            // extraRunnable is handed this parameter array through the wrapper and returns it with
            // the photo slots filled.
            wrapTask = new ExtraRunTask(sendTask);
            wrapTask.setExtraRunnable(extraRunnable);
            execute(wrapTask);
        }
    }

    private boolean isSend() {
        // Checks run in the order title, class, photo size, and only the first failure is toasted.
        // For example, an empty title with no class selected shows only 标题不能为空.
        boolean bool = false;
        title = subject.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            toast("标题不能为空");
        } else if(TextUtils.isEmpty(class_id)){
            toast("请选择班级");
        }else {
            // Content is read here but never validated, so it may be empty.
            content = wordcontent.getText().toString().trim();
            if(!Base64Utils.canUpload(photoList)){
                toast("内存不足,请减少图片");
            }else{
                bool = true;
                // The send time is taken at validation, not when the request completes.
                time = DateUtils.getDateTimedd();
            }
        }
        return bool;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the current selections unchanged.
        if (resultCode == RESULT_OK) {
            elog("....." + Variables.selectedClassList.size());
            switch (requestCode) {
                case RECEIVER:
                    // Computed from the whole shared selection each time, so choosing again
                    // replaces the earlier class ids rather than adding to them.
                    class_id = StringUtils.subClassIdStr(Variables.selectedClassList);
                    selected_num.setText("已选"+Variables.selectedClassList.size()+"个");
                    selected_num.setVisibility(View.VISIBLE);
                    break;
                case SUBJECT:
                    Log.e("zxx", "--" + Variables.subject);
                    subject.setText(Variables.subject);
                    subject.setVisibility(View.VISIBLE);
                    break;
                case CAMERE:
                    // The size is read from the file the camera wrote at path1. The new photo is
                    // appended to the shared list, so it joins any album picks.
                    Photo photo = new Photo("", path1, "", FileUtils.getFileSize(path1), false);
                    Variables.selectedPhotoList.add(photo);
                    photoList = Variables.selectedPhotoList;
                    adapter.notifyDataSetChanged(photoList);
                    break;

                case ALBUM:
                    // The album and the picture viewer edit the shared list, so the grid is simply
                    // pointed at that list again and refreshed.
                    photoList = Variables.selectedPhotoList;
                    adapter.notifyDataSetChanged(photoList);
                    break;

                case SHOW_PIC:
                    photoList = Variables.selectedPhotoList;
                    adapter.notifyDataSetChanged(photoList);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * 接收人
     */
    @OnClick(R.id.word_classes_chooes)
    void setchooes(){
        Intent intent = new Intent(mActivity, ClassSelectActivity.class);
        startActivityForResult(intent, RECEIVER);
    }

    @OnClick(R.id.work_chooes_subject)
    void setSubject(){
        Intent intent = new Intent(mActivity, SubjectActivity.class);
        startActivityForResult(intent, SUBJECT);
    }
    /**
     * 添加照片
     */
    @OnClick(R.id.word_edit_news_add_icon)
    void setaddIcon(){
        // The add icon shows the dialog with show, whereas the grid's add cell uses showAtBottom.
        typeDialog.show();
    }




    private AbstractDialog.OnCustomDialogListener onCustomDialogListener = new AbstractDialog.OnCustomDialogListener() {

        @Override
        public void onClick(View view, AbstractDialog dialog) {
            switch (view.getId()) {
                case R.id.take_photo: // 拍照
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // For example, with a millisecond time of 1234 the file becomes path +
                    // "1234.jpg". The file is created before the camera is launched.
                    path1 = path + System.currentTimeMillis() + ".jpg";
                    FileUtils.createFile(path1);

                    File file = new File(path1);
                    Uri mOutPutFileUri = Uri.fromFile(file);
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                    startActivityForResult(intent1, CAMERE);
                    break;
                case R.id.alnum:
                    // Without the permission the method returns before dismiss, so the dialog
                    // stays open.
                    if (!isPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) return;
                    Intent intent2 = new Intent(mActivity, AlbumOneActivity.class);
                    Bundle bu = new Bundle();
                    // Opens the album at position 0.
                    bu.putInt("position", 0);
                    intent2.putExtras(bu);
                    startActivityForResult(intent2, ALBUM);
                    break;
                case R.id.cancle:
                    break;
            }
            // Reached for all three buttons, except when the album permission check returns early.
            dialog.dismiss();
        }

    };

    // 点击带去的图片详情
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The last cell is treated as the add-photo button. Every other position opens that
            // photo in ShowPicActivity2, whose edits come back through SHOW_PIC.
            if (position == adapter.getCount() - 1) { // 添加的图标－－选择相册或者拍照
                typeDialog.showAtBottom();
            } else {
                Intent intent = new Intent(mActivity, ShowPicActivity2.class);
                Bundle bu = new Bundle();
                bu.putInt("position", position);
                intent.putExtras(bu);
                startActivityForResult(intent, SHOW_PIC);
            }

        }
    };

    private ExtraRunTask.ExtraRunnable extraRunnable = new ExtraRunTask.ExtraRunnable() {

        @Override
        public Object[] onExecute(Object[] params) {
            // Reads the shared selection directly, not the photoList field.
            params[6] = Base64Utils.getZipBase64Str(Variables.selectedPhotoList);
            params[7] = Base64Utils.getZipTitle2(Variables.selectedPhotoList);
            // Defaults are filled only when slot 8 is null: slot 8 becomes empty and slot 9
            // becomes "false".
            if (params[8] == null) {
                params[8] = "";
                params[9] = "false";
            }
            return params;
        }
    };


    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e(TAG,result);
        // A success response closes the screen with RESULT_OK so the caller can react. Otherwise
        // the error code from the response is toasted and the screen stays open for another try.
        if(JsonParser.isSuccess(result)){
            toast("发送成功");
            setResult(RESULT_OK);
            finish();
        }
        else{
            toast(JsonParser.getErrorCode(result));
        }
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        // Only a toast is shown. The inputs remain, so the user can send again.
        toast("网络异常,发送作业失败");
    }
}
