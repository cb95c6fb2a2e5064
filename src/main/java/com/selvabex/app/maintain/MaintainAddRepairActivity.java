/*
 * Lets a user file a maintenance request. The user fills in date, place, content, department and
 * photos, and the form is posted through WcfManager under the method name addMaintain. Place and
 * content are edited in EditTextActivity and come back through onActivityResult. Photos come from
 * the camera, an album screen or a preview screen; all three leave the selection in
 * Variables.selectedPhotoList, which this activity reads back and clears in onDestroy. On submit,
 * isSend validates the form and send builds an eight-slot parameter array. That array is wrapped
 * in an ExtraRunTask whose extraRunnable rewrites slots 5 and 6 with photo data. onSuccess closes
 * the screen when JsonParser reports success, and onError shows a failure toast.
 */
package com.selvabex.app.maintain;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.selvabex.app.activity.AlbumOneActivity;
import com.selvabex.app.activity.EditTextActivity;
import com.selvabex.app.activity.ShowPicActivity2;
import com.selvabex.adapter.impl.NoticePicAdapter;
import com.selvabex.app.maintain.adapter.DepSelectAdapter;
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
import com.selvabex.net.manager.WcfManager;
import com.selvabex.tools.Base64Utils;
import com.selvabex.tools.DateUtils;
import com.selvabex.tools.FileUtils;
import com.selvabex.ui.view.MenuLayout;
import com.selvabex.view.SQToolBar;
import com.selvabex.yanxiaobenbu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
        维修管理-添加维修
 */

public class MaintainAddRepairActivity extends WcfActivity {
    private MenuLayout menuLayout;
    private final static String TAG = MaintainAddRepairActivity.class.getSimpleName();
    private final String method = "addMaintain";
    private TextView trouble_time, trouble_dep;
    private EditText trouble_place, trouble_content;
    /**
     * classid starts at "0", the value menuListener sets for department position 0. apply_date is
     * filled in initViews and again by the date dialog's ok button.
     */
    private String apply_date = "", repair_place = "", repair_content = "", classid = "0";
    /**
     * These request codes are shared by startActivityForResult and the switch in onActivityResult,
     * so they must stay distinct from one another.
     */
    private static final int CAMERE = 4, ALBUM = 5, PALCE = 1, CONTENT = 2, SHOW_PIC = 3;

    private GridView gridView;
    /**
     * Starts as an empty list owned by this activity. After any camera, album or preview result it
     * is pointed at Variables.selectedPhotoList, so the adapter and isSend then read that shared
     * list.
     */
    private List<Photo> photoList = new ArrayList<>();
    private WcfManager manager;
    private NoticePicAdapter adapter;
    private MyDialog typeDialog, dateDialog;
    public static String path = Environment.getExternalStorageDirectory().toString() + "/notice/";
    /**
     * Set to a fresh file path just before the camera is launched, and read back when the CAMERE
     * result arrives.
     */
    public static String path1;
    private LoadingDialog loadingDialog;
    private ParamsTask sendTask;
    private ExtraRunTask wrapTask;
    private User userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintain_add_trouble);

        userInfo = Variables.userInfo;
        initViews();
        initAbsListView();
        // initPopup must run before any click can reach listener or onItemClickListener, because
        // both show dialogs it creates.
        initPopup();
        initWcf();
        initSQToolbar();
    }

    private void initSQToolbar() {
        assert toolbar != null;
        toolbar.setTitle(R.string.maintain_add);
        toolbar.addMenuText(1, R.string.submit);
        toolbar.setOnMenuClickListener(new SQToolBar.OnMenuClickListener() {
            @Override
            public void onClick(View view, int position) {

                // isSend also refreshes repair_place and repair_content from the edit fields, so
                // send then works with the current text.
                if (isSend()) send();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared selection keeps this form's photos from showing up in the next
        // screen that uses Variables.selectedPhotoList.
        Variables.clearPhotoList();
    }

    private void initPopup() {
        loadingDialog = new LoadingDialog(this);
        dateDialog = new MyDialog(this, R.layout.layout_date_dialog,
                new int[]{R.id.cancle, R.id.ok, R.id.datepicker},
                new int[]{R.id.cancle, R.id.ok});
        typeDialog = new MyDialog(this, R.layout.dialog_layout_getpic_type_popup,
                new int[]{R.id.take_photo, R.id.alnum, R.id.cancle},
                new int[]{R.id.take_photo, R.id.alnum, R.id.cancle});
        // Both dialogs report clicks to the same listener, which tells them apart only by view id.
        // The cancle id appears in both, so cancle dismisses whichever dialog was clicked.
        typeDialog.setOnCustomDialogListener(onCustomDialogListener);
        dateDialog.setOnCustomDialogListener(onCustomDialogListener);
    }

    private void initWcf() {
        this.manager = new WcfManager(this);
    }

    private void initViews() {
        trouble_time = (TextView) findViewById(R.id.trouble_time);
        trouble_place = (EditText) findViewById(R.id.trouble_place);
        trouble_content = (EditText) findViewById(R.id.trouble_content);

        menuLayout = (MenuLayout) findViewById(R.id.menuLayout);
        menuLayout.setOnItemClickListener(menuListener);
        trouble_dep = (TextView) findViewById(R.id.trouble_dep);
        menuLayout.setAdapter(new DepSelectAdapter(this));

        // The visible text uses the date_type format, while the value sent is kept separately in
        // the date_type_3 format. The date dialog's ok button keeps the same split with getDate2
        // and getDate.
        trouble_time.setText(DateUtils.getDateTime(getResources().getString(R.string.date_type)));
        apply_date = DateUtils.getDateTime(getResources().getString(R.string.date_type_3));

        // A click on the place or content field opens EditTextActivity with the field's current
        // text. The result comes back under PALCE or CONTENT.
        trouble_time.setOnClickListener(listener);
        trouble_place.setOnClickListener(listener);
        trouble_content.setOnClickListener(listener);

    }

    private void initAbsListView() {
        gridView = (GridView) findViewById(R.id.gridView);
        adapter = new NoticePicAdapter(this, photoList);
        gridView.setAdapter(adapter);
        adapter.initItemSize(gridView);
        gridView.setOnItemClickListener(onItemClickListener);
    }


    private MenuLayout.OnItemClickListener menuListener = new MenuLayout.OnItemClickListener() {
        @Override
        public void onClick(int position, View view) {
            // Positions 0 and 1 set both the label and classid. Any other position leaves the
            // previous choice.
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


    private void send() {

        if (isSend()) {
            // The order of slots is fixed: 0 session key, 1 apply_date, 2 repair_content, 3
            // repair_place, 4 user name, 5 and 6 placeholders, 7 classid. extraRunnable overwrites
            // slots 5 and 6 by index, so inserting a slot ahead of them would misplace the photo
            // data.
            Object params[] = new Object[]{userInfo.getSession_key(), apply_date, repair_content, repair_place, userInfo.getName(), photoList, photoList, classid};
            Log.e("zxx", "apply_date  " + apply_date
                    + "  repair_content  " + repair_content + "  repair_place  " + repair_place
                    + "  userInfo.getName()  " + userInfo.getName() + "  photoList  "
                    + photoList + "  classid  " + classid);
            this.sendTask = new ParamsTask(params, method, "", loadingDialog);
            // The ParamsTask is wrapped so that extraRunnable can rewrite the parameters, and the
            // manager executes the wrapper.
            this.wrapTask = new ExtraRunTask(sendTask);
            wrapTask.setExtraRunnable(extraRunnable);
            this.manager.execute(wrapTask);
        }
    }

    /*
    QE结构化 按照顺序改变，不能中间 插入
     */
    private ExtraRunTask.ExtraRunnable extraRunnable = new ExtraRunTask.ExtraRunnable() {
        @Override
        public Object[] onExecute(Object[] params) {
            // The runnable reads Variables.selectedPhotoList directly. That is the list photoList
            // points to once any photo result has arrived.
            params[5] = Base64Utils.getZipTitle2(Variables.selectedPhotoList);
            params[6] = Base64Utils.getZipBase64Str(Variables.selectedPhotoList);
            return params;
        }
    };

    private boolean isSend() {

        // Checks run in order, and the first failure shows its toast and returns false. For
        // example, a place of "  " trims to "" and stops at the place check before the content is
        // read.
        if (TextUtils.isEmpty(apply_date)) {
            toastShow("请输入申请时间");
            return false;
        }
        repair_place = trouble_place.getText().toString().trim();
        if (TextUtils.isEmpty(repair_place)) {
            toastShow("请输入维修地点");
            return false;
        }
        repair_content = trouble_content.getText().toString().trim();
        if (TextUtils.isEmpty(repair_content)) {
            toastShow("请输入维修事项");
            return false;
        }
        // The photo check uses photoList, so before any photo result it checks the activity's own
        // initially empty list.
        if (!Base64Utils.canUpload(photoList)) {
            toastShow("内存不足,请减少图片");
            return false;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored. A cancelled camera shot therefore adds no
        // photo, even though its file was already created.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case PALCE:

                    // EditTextActivity is expected to return the edited text under "content".
                    String result = data.getExtras().getString("content");
                    trouble_place.setText(result);
                    break;
                case CONTENT:

                    String result1 = data.getExtras().getString("content");
                    trouble_content.setText(result1);
                    break;
                case CAMERE:
                    // The new photo takes its path and size from path1. It is added to the shared
                    // list, and then photoList is pointed at that list.
                    Photo photo = new Photo("", this.path1, "", FileUtils.getFileSize(path1), false);
                    Variables.selectedPhotoList.add(photo);
                    photoList = Variables.selectedPhotoList;
                    adapter.notifyDataSetChanged(photoList);
                    break;

                case ALBUM:
                // Nothing is read from the returned intent here; the selection is re-read from
                // Variables.selectedPhotoList.
                case SHOW_PIC:
                    photoList = Variables.selectedPhotoList;
                    adapter.notifyDataSetChanged(photoList);
                    break;
            }
    }


    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.trouble_time:
                    dateDialog.showAtBottom();
                    break;
                case R.id.trouble_place:
                    Intent intent = new Intent(MaintainAddRepairActivity.this, EditTextActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "维修地点");
                    bundle.putString("content", trouble_place.getText().toString().trim());
                    bundle.putString("hint", "请输入维修地点");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, PALCE);
                    break;
                case R.id.trouble_content:
                    Intent intent1 = new Intent(MaintainAddRepairActivity.this, EditTextActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("title", "维修事项");
                    bundle1.putString("content", trouble_content.getText().toString().trim());
                    bundle1.putString("hint", "请输入维修事项");
                    intent1.putExtras(bundle1);
                    startActivityForResult(intent1, CONTENT);
                    break;
            }

        }
    };


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The last adapter position opens the photo-source dialog. Any other position opens
            // ShowPicActivity2 at that index.
            if (position == adapter.getCount() - 1)
                typeDialog.showAtBottom();
            else {
                ArrayList<String> pathList = new ArrayList<String>();
                for (Photo photo : photoList) {
                    pathList.add(photo.getPath());
                }
                Intent intent = new Intent(MaintainAddRepairActivity.this, ShowPicActivity2.class);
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
                    // The file is created before the camera starts, and its Uri is passed as
                    // EXTRA_OUTPUT so the camera writes the image there. The CAMERE branch later
                    // reads the same path1.
                    path1 = path + System.currentTimeMillis() + ".jpg";
                    FileUtils.createFile(path1);
                    File file = new File(path1);
                    Uri mOutPutFileUri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                    startActivityForResult(intent, CAMERE);
                    myDialog.dismiss();
                    break;
                case R.id.alnum:
                    // Without read permission only a log line is written, and the dialog stays
                    // open.
                    if (isPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Log.e("zxx", "you");
                        Intent intent1 = new Intent(MaintainAddRepairActivity.this, AlbumOneActivity.class);
                        Bundle b = new Bundle();
                        b.putInt("position", 0);
                        intent1.putExtras(b);
                        startActivityForResult(intent1, ALBUM);
                        myDialog.dismiss();
                    } else Log.e("zxx", "wu");
                    break;

                case R.id.cancle:
                    myDialog.dismiss();
                    break;

                case R.id.ok:
                    DatePicker datePicker = dateDialog.getView(DatePicker.class, R.id.datepicker);
                    // DatePicker months are zero-based, and the raw values go to DateUtils for
                    // both the displayed text and apply_date.
                    String date = DateUtils.getDate2(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    trouble_time.setText(date);
                    apply_date = DateUtils.getDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    myDialog.dismiss();
                    break;
            }
        }
    };


    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        // Only a success response shows a toast and closes the form. Any other response leaves the
        // form open with no message.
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

}
