/*
 * Lets the user choose who receives a notice by showing how many teachers and students are picked
 * and opening a group screen for each kind. When it starts, it loads the teacher and student
 * contact lists only if the shared cache in Variables is still null, and it stores each parsed
 * reply there for the group and search screens. The picks themselves are kept in
 * Variables.teaSelectedList and Variables.stuSelectedList, which the group screen writes. This
 * screen only reads their sizes, and it does so again when a group screen returns RESULT_OK. The
 * toolbar's OK item returns RESULT_OK to whatever opened this screen.
 */
package com.selvabex.app.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.AsycnDialog;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.ui.view.LoadingView;
import com.selvabex.view.SQToolBar;
import com.selvabex.yanxiaobenbu.R;

public class ChooesContactsActivity extends WcfActivity {

    private static final String TAG = ChooesContactsActivity.class.getSimpleName();

    /**
     * Request codes that pair each startActivityForResult call with the matching refresh in
     * onActivityResult; ALL refreshes both counts.
     */
    private static final int TEACHER = 1;
    private static final int STUDENT = 2;
    private static final int ALL = 3;

    @Bind(R.id.loadingView)
    LoadingView loadingView;

    @Bind(R.id.notifcation_chooes_teacher_num)
    TextView teacher_num;
    @Bind(R.id.notifcation_chooes_student_num)
    TextView student_num;

    private AsycnDialog dialog;

    /**
     * Names of the remote methods; each ParamsTask is built with one of them.
     */
    private String tea_method = "get_contacts_tea";
    private ParamsTask teaTask;
    private String stu_method = "get_contacts_stu";
    private ParamsTask stuTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_chooes_contacts);
        initSQToolbar();
    }

    private void initSQToolbar(){
        assert toolbar!=null;

        toolbar.setTitle(R.string.contacts);
        // The listener below acts only on menu id 2, so the two ids must match.
        toolbar.addMenuText(2, R.string.ok);

        toolbar.setOnMenuClickListener(new SQToolBar.OnMenuClickListener() {
            @Override
            public void onClick(View view, int id) {
                if (id == 2) {
                    setResult(RESULT_OK);
                    onPageBack();
                }
            }
        });

        // Shows the counts even when they are zero; example: three selected teachers show as
        // "已选3人". Later refreshes hide a label whose count is zero.
        teacher_num.setText("已选" + Variables.teaSelectedList.size() + "人");
        student_num.setText("已选" + Variables.stuSelectedList.size() + "人");

        getContact();
    }

    private void getContact(){
        // Both tasks share one dialog bound to loadingView and one parameter array holding the
        // session key. Their names, "teaTask" and "stuTask", are what onSuccess matches on.
        dialog = new AsycnDialog(loadingView);
        Object[] params = new Object[]{Variables.userInfo.getSession_key()};
        teaTask = new ParamsTask(params,tea_method,"teaTask",dialog);
        stuTask = new ParamsTask(params,stu_method,"stuTask",dialog);
        // Skips a load whose list is already cached, so reopening this screen does not fetch the
        // contacts again.
        if (Variables.teaContactList == null) {
            execute(teaTask);
        }
        if (Variables.stuContactList == null) {
            execute(stuTask);
        }
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        elog(result);
        String taskname = wcfTask.getName();
        if (taskname.equals("teaTask")) {
            // Both replies go through the same parser, and each result replaces the shared cache
            // for its kind.
            Variables.teaContactList = JsonParser.getTeacherContactsList(result);
        } else if (taskname.equals("stuTask")) {
            Variables.stuContactList = JsonParser.getTeacherContactsList(result);
        }
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        // Nothing is cached on failure, so the list stays null and the next visit fetches it
        // again.
        toast(R.string.fail_loadmore);
    }

    private void refreshTea() {
        // The label is shown only while at least one teacher is picked and is hidden again when
        // the count drops to zero.
        if (Variables.teaSelectedList.size() > 0) {
            teacher_num.setVisibility(View.VISIBLE);
            teacher_num.setText("已选" + Variables.teaSelectedList.size() + "人");
        } else {
            teacher_num.setVisibility(View.GONE);
        }
    }

    private void refreshStu() {
        if (Variables.stuSelectedList.size() > 0) {
            student_num.setVisibility(View.VISIBLE);
            student_num.setText("已选" + Variables.stuSelectedList.size() + "人");
        } else {
            student_num.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or backed-out group screen leaves both counts as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TEACHER:
                    refreshTea();
                    break;
                case STUDENT:
                    refreshStu();
                    break;
                case ALL:
                    refreshTea();
                    refreshStu();
                    break;
            }
        }
    }

    /**
     * The "type" extra tells ContactsGroupActivity which list, remote method and cache to use. The
     * TEACHER request code routes the result to refreshTea.
     */
    @OnClick(R.id.notifcation_index_teacher)
    void setteacher() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this,ContactsGroupActivity.class);
        bundle.putString("type", "teacher");
        intent.putExtras(bundle);
        startActivityForResult(intent, TEACHER);
    }

    @OnClick(R.id.notifcation_index_student)
    void setstudent() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, ContactsGroupActivity.class);
        bundle.putString("type", "student");
        intent.putExtras(bundle);
        startActivityForResult(intent, STUDENT);
    }
}
