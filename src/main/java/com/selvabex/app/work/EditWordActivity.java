/*
 * Shows a HomeWork's class name, title, body and existing picture URLs, and lets the user remove
 * URLs or add photos from the camera or the album. It then sends everything with the
 * "edit_homework" request. Added photos live in the shared Variables.selectedPhotoList, and
 * photoList is repointed to that list whenever a picker returns. send collects the fields on the
 * UI thread, and the ExtraRunTask wrapper carries extraRunnable, which fills the two photo slots
 * with Base64 data. onDestroy clears the shared photo and class selections.
 */
package com.selvabex.app.work;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import com.selvabex.app.work.adapter.EditworkAdapter;
import com.selvabex.app.work.beans.HomeWork;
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
import com.selvabex.view.GridViewForScroll;
import com.selvabex.view.SQToolBar;
import com.selvabex.yanxiaobenbu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits an existing homework passed under the "admin" extra and sends the edited title and body.
 */
public class EditWordActivity extends WcfActivity {

    private static final String TAG = EditWordActivity.class.getSimpleName();
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, so each must
     * be distinct.
     */
    private final static int CAMERE = 3;
    private final static int ALBUM = 4;
    private static final int SUBJECT = 5;
    private static final int SHOW_PIC = 6;
    private static final int RECEIVER = 2;
    /**
     * Folder for camera captures, computed once from the external storage root when the class
     * loads.
     */
    public static String path = Environment.getExternalStorageDirectory().toString() + "/notice/";
    /**
     * Set just before the camera is launched and read when CAMERE comes back, to build the Photo
     * for the captured file.
     */
    public static String path1;
    private static final String method = "edit_homework";
    private TextView right_tv, record_tv, head_title;
    @Bind(R.id.word_edit_content_et)
    EditText wordcontent;
    /**
     * Starts as a private empty list and is replaced by the shared selectedPhotoList after the
     * first picker result.
     */
    private List<Photo> photoList = new ArrayList<Photo>();
    private LoadingDialog loadingDialog;
    private MyDialog typeDialog;
    private NoticePicAdapter adapter;
    private GridView gridView;
    private User userInfo;
    private String content;
    private String time;
    @Bind(R.id.work_url_grid)
    GridViewForScroll gridViewUrl;
    private String save_picture;
    private ParamsTask sendTask;
    private ExtraRunTask wrapTask;
    private String isvoice = "";
    EditworkAdapter editadapter;
    @Bind(R.id.word_title_name)
    TextView subject;
    @Bind(R.id.word_add_class)
    TextView selected_num;
    HomeWork home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.work_edit);
        initDialog();
        // initView dereferences home, so a missing "admin" extra makes initView throw.
        home = getHomework();
        userInfo = Variables.userInfo;
        // initSQToolbar also builds the photo grid, whose click listener uses typeDialog, which
        // initDialog has already created.
        initSQToolbar();
        initView();
    }

    @Override
    protected void onDestroy() {
        // The photo and class selections are shared, so they are cleared here or the next editor
        // would start with (and send) this one's picks.
        Variables.clearPhotoList();
        Variables.clearClassCache();
        super.onDestroy();
    }

    private void initView() {
        selected_num.setText(home.getClassname());
        subject.setText(home.getTitle());
        wordcontent.setText(home.getContent());
        // The URLs held by editadapter are the existing pictures that send keeps.
        editadapter = new EditworkAdapter(mActivity, home.getPathList());
        gridViewUrl.setAdapter(editadapter);
        editadapter.setCanclelistenner(cancle);
    }

    public HomeWork getHomework() {
        return (HomeWork) getIntent().getSerializableExtra("admin");
    }

    private EditworkAdapter.ImageListrnner cancle = new EditworkAdapter.ImageListrnner() {
        @Override
        public void cancle(int position) {
            // Removes the URL at the tapped position and hands the list back, so the removed
            // picture is dropped from the next send.
            List<String> list = editadapter.getList();
            list.remove(position);
            editadapter.setList(list);
        }
    };

    private void initSQToolbar() {
        assert toolbar != null;
        toolbar.setTitle("编辑");
        toolbar.addMenuText(2, R.string.send);
        toolbar.setOnMenuClickListener(new SQToolBar.OnMenuClickListener() {
            @Override
            public void onClick(View view, int position) {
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

    private void initDialog() {
        typeDialog = new MyDialog(mActivity, R.layout.dialog_layout_getpic_type_popup, new int[]{R.id.take_photo,
                R.id.alnum, R.id.cancle}, new int[]{R.id.take_photo, R.id.alnum, R.id.cancle});
        typeDialog.setOnCustomDialogListener(onCustomDialogListener);
        loadingDialog = new LoadingDialog(this);
        typeDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    private void send() {
        if (isSend()) {
            // Joins the kept URLs with '|' and cuts the trailing separator: ["a","b"] builds
            // "a|b|" and becomes "a|b". No URLs gives "".
            if (editadapter.getList().size() != 0 && editadapter.getList() != null) {
                StringBuilder b = new StringBuilder();
                for (String url : editadapter.getList()) {
                    b.append(url).append("|");
                }
                save_picture = b.substring(0, b.length() - 1);
            } else {
                save_picture = "";
            }
            // Slots: 0 session key, 1 homework id, 2 title, 3 body, 4 time, 5 joined URLs, 6 and 7
            // placeholders that extraRunnable replaces, 8 empty string, 9 isvoice.
            Object[] params = {userInfo.getSession_key(), home.getId(), subject.getText().toString(), content, time, save_picture, photoList, photoList, "", isvoice};
            sendTask = new ParamsTask(params, method, "", loadingDialog);
            // The wrapper carries extraRunnable, which rewrites slots 6 and 7 of the params array.
            wrapTask = new ExtraRunTask(sendTask);
            wrapTask.setExtraRunnable(extraRunnable);
            execute(wrapTask);
        }
    }


    /**
     * content is refreshed on every call, but time is set only when canUpload accepts photoList.
     * On refusal the user is told to remove pictures and nothing is sent.
     */
    private boolean isSend() {
        boolean bl = true;
        content = wordcontent.getText().toString().trim();
        if (!Base64Utils.canUpload(photoList)) {
            toast("内存不足,请减少图片");
            bl = false;
        } else {
            time = DateUtils.getDateTimedd();
        }
        return bl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            elog("....." + Variables.selectedClassList.size());
            switch (requestCode) {
                // The camera wrote to path1, so its size is read from that file and the new Photo
                // is appended to the shared list.
                case CAMERE:
                    Photo photo = new Photo("", path1, "", FileUtils.getFileSize(path1), false);
                    Variables.selectedPhotoList.add(photo);
                    // Repointing photoList at the shared list keeps the grid and canUpload in step
                    // with what extraRunnable will encode.
                    photoList = Variables.selectedPhotoList;
                    adapter.notifyDataSetChanged(photoList);
                    break;
                case ALBUM:
                    photoList = Variables.selectedPhotoList;
                    adapter.notifyDataSetChanged(photoList);
                    break;
                case SUBJECT:
                    Log.e("zxx", "--" + Variables.subject);
                    subject.setText(Variables.subject);
                    subject.setVisibility(View.VISIBLE);
                    break;
                case SHOW_PIC:
                    photoList = Variables.selectedPhotoList;
                    adapter.notifyDataSetChanged(photoList);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // The last cell opens the source picker; any other cell opens the viewer at the tapped
            // position.
            if (position == adapter.getCount() - 1) {
                typeDialog.showAtBottom();
            } else {
                Intent intent = new Intent(mActivity, ShowPicActivity2.class);
                Bundle b = new Bundle();
                b.putInt("position", position);
                intent.putExtras(b);
                startActivityForResult(intent, SHOW_PIC);
            }
        }
    };
    private AbstractDialog.OnCustomDialogListener onCustomDialogListener = new AbstractDialog.OnCustomDialogListener() {
        @Override
        public void onClick(View v, AbstractDialog myDialog) {
            switch (v.getId()) {
                case R.id.take_photo:
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The file is named by the current time in milliseconds and created before the
                    // camera starts, and its Uri is passed as EXTRA_OUTPUT for the capture.
                    path1 = path + System.currentTimeMillis() + ".jpg";
                    FileUtils.createFile(path1);
                    File file = new File(path1);
                    Uri mOutPutFileUri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                    startActivityForResult(intent, CAMERE);
                    break;
                case R.id.alnum:
                    // Without read permission the method returns before dismiss, so the dialog
                    // stays open.
                    if (isPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Intent albumIntent = new Intent(mActivity, AlbumOneActivity.class);
                        Bundle b = new Bundle();
                        b.putInt("position", 0);
                        albumIntent.putExtras(b);
                        startActivityForResult(albumIntent, ALBUM);
                    } else {
                        // keep the dialog open when the permission is missing
                        return;
                    }

                    break;
                default:
                    break;
            }
            myDialog.dismiss();
        }
    };

    private ExtraRunTask.ExtraRunnable extraRunnable = new ExtraRunTask.ExtraRunnable() {
        @Override
        public Object[] onExecute(Object[] params) {
            // Slot 6 gets the Base64 data and slot 7 the titles, both from
            // Variables.selectedPhotoList rather than the photoList field.
            params[6] = Base64Utils.getZipBase64Str(Variables.selectedPhotoList);
            params[7] = Base64Utils.getZipTitle2(Variables.selectedPhotoList);
            // send puts "" in slot 8, so for that call this branch is skipped and slot 9 keeps
            // isvoice.
            if (params[8] == null) {
                params[8] = "";
                params[9] = "false";
            }
            return params;
        }
    };

    @OnClick(R.id.word_edit_news_add_icon)
    void setaddIcon() {
        typeDialog.show();
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e(TAG, result);
        // On success finish leads to onDestroy, which clears the shared photo and class
        // selections.
        if (JsonParser.isSuccess(result)) {
            toast("发送成功");
            setResult(RESULT_OK);
            finish();
        } else {
            // On failure the activity stays open, so the user can change the fields and send
            // again.
            toast(JsonParser.getErrorCode(result));
        }
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        toast("网络异常,发送作业失败");
    }
}
