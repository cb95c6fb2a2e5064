/*
 * Lets a user fill in and submit a leave request: approver, start date, number of days, leave
 * type, reason, attached photos and a list of lesson cover arrangements. Views and dialogs are
 * built once in onCreate. Choices made in other screens come back through onActivityResult, mostly
 * through shared fields on Variables. Tapping submit runs isCanUpload and then addLeave, whose
 * request is wrapped so extraRunnable can swap the photo list for Base64 strings. Server replies
 * reach onSuccess or onError, which tell them apart by task name; the leave-type list is fetched
 * on demand and feeds leaveDialog.
 */
package com.selvabex.app.atten;

import android.content.DialogInterface;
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
import android.widget.ListView;
import android.widget.TextView;

import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ExtraRunTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.adapter.impl.NoticePicAdapter;
import com.selvabex.app.activity.AlbumOneActivity;
import com.selvabex.app.activity.ShowPicActivity2;
import com.selvabex.app.atten.adapter.LeaveTypeAdapter;
import com.selvabex.app.atten.adapter.SalaryAddLessonAdapter;
import com.selvabex.app.atten.bean.LeaveType;
import com.selvabex.app.atten.bean.Lesson;
import com.selvabex.base.Variables;
import com.selvabex.beans.Photo;
import com.selvabex.dialog.AbstractDialog;
import com.selvabex.dialog.LoadingDialog;
import com.selvabex.dialog.MyDialog;
import com.selvabex.greendao.User;
import com.selvabex.json.JsonParser;
import com.selvabex.tools.Base64Utils;
import com.selvabex.tools.DateUtils;
import com.selvabex.tools.FileUtils;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.view.GridViewForScroll;
import com.selvabex.yanxiaobenbu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddLeaveActivity extends WcfActivity implements
        View.OnClickListener{

    private static final String TAG = AddLeaveActivity.class.getSimpleName();

    /**
     * Task names that mark each request so onSuccess and onError can tell which reply they are
     * handling.
     */
    private static final String ADD_QJ = "addqj";
    private static final String GET_QJ_TYPE = "getqjtype";
    private TextView headTitle, send_tv;
    private TextView leave_date, type, admin_name;
    private EditText leave_duration, leave_reason;
    private MyDialog dateDialog, leaveDialog, typeDialog;
    private User userInfo;
    private ListView listview;
    /**
     * Remote method names: method submits the leave request and getqjtype fetches the available
     * leave types.
     */
    private final String method = "attendance_submit1";
    private final String getqjtype = "attendance_type";
    private LoadingDialog loadingDialog;
    private LeaveTypeAdapter adapter;
    /**
     * Replaced by a new list on each type-list reply, so the adapter is handed the current list
     * when the dialog shows instead of keeping this first empty instance.
     */
    private List<LeaveType> leaveTypeList = new ArrayList<LeaveType>();
    /**
     * Request values filled as the user makes choices. start_time keeps the yyyy/MM/dd form sent
     * to the server, kqtype stays empty until a type is picked, and table_plan is rebuilt from
     * lessonggallery after each lesson edit.
     */
    private String start_time = "", duration = "", reason = "", kqtype = "",
            image = "", table_plan = "";
    private NoticePicAdapter adapterpic;
    private SalaryAddLessonAdapter adapterlesson;
    /**
     * Points at Variables.selectedPhotoList after any photo result, so photos added or removed in
     * the album or viewer screens show up here.
     */
    private List<Photo> image_file = new ArrayList<Photo>();
    /**
     * lessonggallery and times stay index-aligned because each lesson insert or replace changes
     * both lists at the same position.
     */
    private List<Lesson> lessonggallery = new ArrayList<Lesson>();
    private GridViewForScroll gridView, gridViewlesson;
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private final int CAMERE = 3;
    private final int ALBUM = 4;
    private final int RECEIVER = 2;
    private final int SHOW_PIC = 6;
    private final int LESSON_SETTL = 7;
    private final int LESSON_choose = 8;//修改
    private final int USERID = 9;
    /**
     * Camera shots are written under this folder; path1 holds the file of the capture in progress
     * and is read back when the camera returns.
     */
    public static String path = Environment.getExternalStorageDirectory()
            .toString() + "/notice/";
    public static String path1;
    private List<String> times = new ArrayList<String>();
    /**
     * -1 means no approver has been chosen yet, and isCanUpload refuses to submit until a USERID
     * result sets a real id.
     */
    private int userid=-1;
    /**
     * Grid position of the lesson being edited, saved before the editor opens so the LESSON_choose
     * result replaces that same entry.
     */
    private int index;
    private final int RECORD = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atten_add_leave);
        initAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared photo store that image_file refers to after any photo result.
        Variables.clearPhotoList();
    }

    /**
     * userInfo must be set before any request, since every request sends its session key; the
     * grids and dialogs attach to views from the layout set in onCreate.
     */
    private void initAll() {
        userInfo = Variables.userInfo;
        initSQtoolbar();
        initViews();
        initAbsListView();
        initlesson();
        initDialog();
    }

    private void initDialog() {
        // The date dialog and the type-list dialog share onCustomDialogListener, which tells them
        // apart by the clicked view id in onClick and by dialog identity in init.
        dateDialog = new MyDialog(AddLeaveActivity.this,
                R.layout.atten_layout_date_dialog, new int[] { R.id.cancle,
                R.id.ok, R.id.datepicker },
                new int[] { R.id.cancle, R.id.ok });

        leaveDialog = new MyDialog(AddLeaveActivity.this,
                R.layout.atten_layout_upload_news_popu, new int[] {
                R.id.listview, R.id.cancle, R.id.position_title },
                new int[] { R.id.cancle });
        leaveDialog.setOnCustomDialogListener(onCustomDialogListener);
        leaveDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dateDialog.setOnCustomDialogListener(onCustomDialogListener);
        dateDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        loadingDialog = new LoadingDialog(this);


        // Photo source picker offering camera, album or cancel, all handled by
        // onCustomDialogListenerPic.
        typeDialog = new MyDialog(AddLeaveActivity.this,
                R.layout.atten_layout_getpic_type_popup, new int[] { R.id.take_photo,
                R.id.alnum, R.id.cancle }, new int[] { R.id.take_photo,
                R.id.alnum, R.id.cancle });
        typeDialog.setOnCustomDialogListener(onCustomDialogListenerPic);
        typeDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    private void initSQtoolbar() {

    }

    private void initViews(){
        headTitle = findViewById(R.id.head_title);
        send_tv = findViewById(R.id.right_tv);
        headTitle.setVisibility(View.VISIBLE);
        headTitle.setText("请假编辑");
        send_tv.setText("提交");

        leave_date = findViewById(R.id.leave_date);
        leave_duration = findViewById(R.id.leave_duration);
        leave_reason = findViewById(R.id.leave_reason);

        // Defaults to today: start_time in the yyyy/MM/dd form the server gets, and the label in a
        // readable date form.
        start_time = DateUtils.getDateTime("yyyy/MM/dd");
        leave_date.setText(DateUtils.getDateTime("yyyy年MM月dd日"));
        setOnClickListener(this,new int[]{
                R.id.left_rela, R.id.right_tv, R.id.date_lila});
        setOnClickListener(this,new int[]{R.id.atten_type_layout});
        setOnClickListener(this,new int[]{R.id.atten_admin_type_layout});
        type = findViewById(R.id.atten_type);
        admin_name = findViewById(R.id.atten_admin_type);
    }

    /**
     * Checks fields in a fixed order (approver, days, type, then reason) and toasts only the first
     * problem found. duration is always read, but reason is read only once the earlier checks
     * pass. The zero check compares text, so "0" is refused while "0.5" passes it.
     */
    private boolean isCanUpload() {
        boolean bFlag = false;
        duration = leave_duration.getText().toString().trim();
        if (userid==-1){
            toastShow("请选择审批人");
        } else if (TextUtils.isEmpty(duration)){
            toastShow("请填写请假天数");
        }else if (duration.equals("0"))
        {
            toastShow("请假天数不能为0");
        }else if (TextUtils.isEmpty(kqtype)) {
            toastShow("请选择请假类型");
        }else {
            reason = leave_reason.getText().toString().trim();
            if (TextUtils.isEmpty(reason)) {
                toastShow("请填写请假理由");
            } else {
                bFlag = true;
            }
        }

        return bFlag;
    }

    /**
     * Slots 6 and 7 hold the photo list only as placeholders until extraRunnable replaces them
     * with the zipped Base64 data and titles, so the order of params must stay fixed.
     */
    private void addLeave() {
        Object[] params = new Object[] { userInfo.getSession_key(),
                userid, start_time, duration, reason,  table_plan,
                image_file, image_file, kqtype };
        ParamsTask addLeave = new ParamsTask(
                params, method, ADD_QJ, loadingDialog);
        ExtraRunTask wrapTask = new ExtraRunTask(addLeave);
        wrapTask.setExtraRunnable(extraRunnable);
        execute(wrapTask);
    }

    /**
     * Called only when no types are cached; onSuccess opens leaveDialog when the reply arrives.
     */
    private void getLeaveType() {
        Object[] params = new Object[] { userInfo.getSession_key() };
        ParamsTask wcfTask = new ParamsTask(
                params, getqjtype, GET_QJ_TYPE, loadingDialog);
        execute(wcfTask);
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e(TAG, result);
        String taskName = wcfTask.getName();
        // A successful submit returns RESULT_OK to the caller and closes the screen; a rejected
        // one shows the server's error code and keeps the form as it is.
        if (taskName.equals(ADD_QJ)) {
            if (JsonParser.isSuccess(result)) {
                toastShow("申请成功,请等待审核");
                setResult(RESULT_OK);
                finish();
            } else {
                toastShow(JsonParser.getErrorCode(result));
            }
        } else if (taskName.equals(GET_QJ_TYPE)) {
            // An empty reply leaves leaveTypeList empty, so the next tap on the type row fetches
            // the types again.
            leaveTypeList = JsonParser.getLeaveTypeList(result);
            leaveDialog.showAtBottom();
        }
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        // Only a toast is shown; the form and any cached types stay as they were, so the user can
        // retry.
        String taskName = wcfTask.getName();
        if (taskName.equals(ADD_QJ)) {
            toastShow("网络异常,发送失败");
        } else if (taskName.equals(GET_QJ_TYPE)) {
            toastShow("网络异常,请假类型失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_lila:
                dateDialog.showAtBottom();
                break;
            case R.id.left_rela:
                finish();
                break;
            case R.id.right_tv:
                if (isCanUpload()) {
                    addLeave();
                }
                break;
            case R.id.atten_type_layout:
                // Types are fetched once and then reused; the dialog opens here only when a cached
                // list exists.
                if (leaveTypeList.size() > 0) {
                    leaveDialog.showAtBottom();
                } else {
                    getLeaveType();
                }
                break;
            case R.id.atten_admin_type_layout:
                // The chosen approver comes back through Variables.userid under the USERID request
                // code.
                Intent intent = new Intent(this,SubjectActivity.class);
                startActivityForResult(intent,USERID);
                break;
            default:
                break;
        }
    }

    private AbstractDialog.OnCustomDialogListener onCustomDialogListener = new AbstractDialog.OnCustomDialogListener() {
        public void onClick(View v, AbstractDialog myDialog) {
            switch (v.getId()) {
                case R.id.cancle:
                    myDialog.dismiss();
                    break;
                // date2 is shown and start_time is sent; both come from the same picker values, so
                // the label and the request agree.
                case R.id.ok:
                    DatePicker datePicker = dateDialog.getView(DatePicker.class,
                            R.id.datepicker);
                    String date2 = DateUtils.getDate2(datePicker.getYear(),
                            datePicker.getMonth(), datePicker.getDayOfMonth());
                    start_time = DateUtils.getDate(datePicker.getYear(),
                            datePicker.getMonth(), datePicker.getDayOfMonth());
                    leave_date.setText(date2);
                    myDialog.dismiss();
                    break;
            }
        }

        // Only leaveDialog needs setup: its list, item clicks and title. The show listener is
        // attached because the adapter keeps the list it was built with.
        public void init(AbstractDialog myDialog) {
            if (myDialog.equals(leaveDialog)) {
                listview = leaveDialog.getView(ListView.class, R.id.listview);
                adapter = new LeaveTypeAdapter(
                        AddLeaveActivity.this, leaveTypeList);
                listview.setAdapter(adapter);
                listview.setOnItemClickListener(onItemClickListener);
                myDialog.setOnShowListener(onShowListener);
                leaveDialog.getView(TextView.class, R.id.position_title)
                        .setText("请选择请假类型");
            }
        }
    };

    private DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            // Hands the adapter the current list, which onSuccess may have replaced since the
            // adapter was created.
            adapter.notifyDataSetChanged(leaveTypeList);
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The type id is what gets sent to the server; the type name is only displayed.
            kqtype = leaveTypeList.get(position).getTypeid();
            AddLeaveActivity.this.type.setText(leaveTypeList
                    .get(position).getTypename());
            leaveDialog.dismiss();
        }
    };

    private ExtraRunTask.ExtraRunnable extraRunnable = new ExtraRunTask.ExtraRunnable() {

        @Override
        public Object[] onExecute(Object[] params) {
            // Replaces both photo-list placeholders with strings built from image_file as it is
            // when this hook runs.
            params[6] = Base64Utils.getZipBase64Str(image_file);
            params[7] = Base64Utils.getZipTitle2(image_file);
            return params;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are ignored, leaving all state unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case CAMERE:// 拍照

                    // path1 was set when the camera was launched. The new photo is appended to the
                    // shared selection, which image_file then points at.
                    Photo photo =  new Photo("", path1, "",
                            FileUtils.getFileSize(path1), false);

                    Variables.selectedPhotoList.add(photo);
                    image_file = Variables.selectedPhotoList;
                    adapterpic.notifyDataSetChanged(image_file);
                    break;
                case ALBUM:
                    image_file = Variables.selectedPhotoList;
                    adapterpic.notifyDataSetChanged(image_file);
                    break;
                case SHOW_PIC:
                    image_file = Variables.selectedPhotoList;
                    adapterpic.notifyDataSetChanged(image_file);
                    break;
                case LESSON_SETTL:
                    if (Variables.lessonchild != null) {
                        // New lessons go to the front of both lists to keep them aligned, and the
                        // plan text is then rebuilt from scratch.
                        lessonggallery.add(0, Variables.lessonchild);
                        times.add(0,Variables.lessonchild.getTime());
                        adapterlesson.setTimes(times);
                        table_plan = getTables();

                    }
                    break;
                case LESSON_choose:
                    if (Variables.lessonchild != null) {
                        // index was saved when the lesson cell was tapped, so this replaces the
                        // lesson the user chose to edit.
                        lessonggallery.set(index,Variables.lessonchild);
                        Log.e("zxx","-add---"+Variables.lessonchild.getTime());
                        times.set(index,Variables.lessonchild.getTime());
                        adapterlesson.setTimes(times);
                        table_plan = getTables();
                    }
                    break;
                case USERID:
                    admin_name.setText(Variables.userid.getUser_name());
                    // parseInt throws on a non-numeric id; a valid one moves userid off -1 and
                    // unblocks submission.
                    userid = Integer.parseInt(Variables.userid.getUser_id());
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * In the photo grid, tapping the last cell opens the source picker and tapping any other cell
     * opens the viewer at that position.
     */
    private void initAbsListView() {
        gridView = (GridViewForScroll) findViewById(R.id.atten_gridView);
        adapterpic = new NoticePicAdapter(this, image_file);
        gridView.setAdapter(adapterpic);
        adapterpic.initItemSize(gridView);
        gridView.setOnItemClickListener(onItemClickListenerPic);
    }

    private void initlesson() {
        gridViewlesson = (GridViewForScroll) findViewById(R.id.atten_suject_gridView);
        adapterlesson = new SalaryAddLessonAdapter(this, times);
        gridViewlesson.setAdapter(adapterlesson);
        gridViewlesson.setOnItemClickListener(onItemClickListenerLesson);
    }


    private AbstractDialog.OnCustomDialogListener onCustomDialogListenerPic = new AbstractDialog.OnCustomDialogListener() {
        @Override
        public void onClick(View v, AbstractDialog myDialog) {
            switch (v.getId()) {
                case R.id.take_photo:// 拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // A timestamp in the file name gives each capture its own file. The file is
                    // created first and passed as EXTRA_OUTPUT so the camera writes the full image
                    // there.
                    path1 = path + System.currentTimeMillis() + ".jpg";
                    FileUtils.createFile(path1);
                    File file = new File(path1);
                    Uri mOutPutFileUri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                    startActivityForResult(intent, CAMERE);
                    break;
                case R.id.alnum:// 相册
                    Intent album = new Intent(AddLeaveActivity.this,
                            AlbumOneActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("position", 0);
                    album.putExtras(b);
                    startActivityForResult(album, ALBUM);
                    break;
            }
            // Runs after every button, so cancel simply closes the picker.
            myDialog.dismiss();
        }
    };
    private AdapterView.OnItemClickListener onItemClickListenerPic = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The last grid position is treated as the add cell.
            if (position == adapterpic.getCount() - 1) {
                typeDialog.showAtBottom();
            } else {
                Intent intent = new Intent(AddLeaveActivity.this,
                        ShowPicActivity2.class);
                Bundle b = new Bundle();
                b.putInt("position", position);
                intent.putExtras(b);
                startActivityForResult(intent, SHOW_PIC);
            }

        }
    };

    private AdapterView.OnItemClickListener onItemClickListenerLesson = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.e("zxx","gridViewlesson");
            // The last position adds a new lesson; any other position edits lessonggallery at that
            // index, sending the lesson as "data" with "add" set to false.
            if (position ==  adapterlesson.getCount() - 1){
                Intent i = new Intent(AddLeaveActivity.this, LessonSettlRealizeActivity.class);
                i.putExtra("add", true);
                AddLeaveActivity.this.startActivityForResult(i, LESSON_SETTL);
            }else {
                Intent i = new Intent(AddLeaveActivity.this, LessonSettlRealizeActivity.class);
                index = position;
                i.putExtra("add", false);
                i.putExtra("data", lessonggallery.get(position));
                AddLeaveActivity.this.startActivityForResult(i, LESSON_choose);
            }

        }
    };

    /**
     * Puts "===" after every lesson's plan, including the last one; with no lessons the result is
     * an empty string.
     */
    private String getTables(){
        String data = "";
            for (int i = 0;i<lessonggallery.size();i++){
                data += getTable_plan(i)+"===";
            }
        return data;
    }

    /**
     * Builds one lesson's block: a header with its time, then one line for each item that has a
     * non-empty teacher. For time T and items (X, A) and (Y, ""), the result is
     * "\nT调课安排:\nX由A代课\n", and the item without a teacher is skipped.
     */
    private String getTable_plan(int num){
        Lesson tan = lessonggallery.get(num);
            String tanble = "\n"+(tan.getTime()+"调课安排"+":"+"\n");
            for (int i = 0;i<tan.getItems().size();i++){
                if (!tan.getItems().get(i).getTea().equals("")){
                    tanble+=(tan.getItems().get(i).getTypename()+"由" + tan.getItems().get(i).getTea()+"代课"+"\n");

                }
            }
        return tanble;
    }

}
