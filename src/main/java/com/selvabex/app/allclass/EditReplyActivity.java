/*
 * Screen for writing a reply inside a dynamic's comment thread, using the same layout and service
 * method as EditContentActivity. getData reads the dynamic id, the replied-to name and id, and the
 * reply id from intent extras. The send item then posts the trimmed text together with those
 * values. A "true" answer toasts success, clears the shared photo list and leaves, without setting
 * a result code. Other answers are toasted as they are.
 */
package com.selvabex.app.allclass;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.view.SQToolBar;
import com.selvabex.yanxiaobenbu.R;

public class EditReplyActivity extends WcfActivity{
    @Bind(R.id.edit_conent_edit)
    EditText con;

    private String DyId;
    private String auth = "";
    private String authid ="0";
    private String replay_id;

    private final String setCommentOrReply = "get_class_dynamic_reply";


    private final String classId = "0";

    private final int Code = 05;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shape_edit_comment);
        getData();
        initSQToolbar();
    }

    @Override
    public void onResume() {
        super.onResume();
        closeKeyWord();
    }

    public void getData() {
        DyId = getIntent().getStringExtra("DyId");
        // These overwrite the field defaults. An absent extra yields null rather than "" or "0",
        // and that null is placed into the parameter array unchanged.
        auth = getIntent().getStringExtra("auth");
        authid = getIntent().getStringExtra("authid");
        replay_id = getIntent().getStringExtra("replay_id");
    }

    private void initSQToolbar() {
        assert toolbar != null;
        toolbar.setTitle("写回复");
        toolbar.addMenuText(1, R.string.send);

        toolbar.setOnMenuClickListener(new SQToolBar.OnMenuClickListener() {
            @Override
            public void onClick(final View view, int position) {
                // Nothing is sent when the intent carried no "DyId".
                if (DyId != null) {
                    String content = con.getText().toString().trim();
                    if(content.equals("")||content==null){
                        toast(R.string.context_hint);
                    }else{
                        setComments(DyId,content);
                    }

                }

            }
        });
    }

    private void setComments(String dynamicId, final String text) {
        // The third entry is the reply id and the last two are the replied-to name and id, where
        // EditContentActivity sends "0", "" and "0".
        Object[] params = new Object[]{
                Variables.userInfo.getSession_key(), dynamicId,replay_id , "0", Variables.userInfo.getName(), text, auth,authid};
        // classId is always "0" and appears only in this log line, not in the parameters.
        Log.e("zxx", " auth   "+auth
        +"    replay_id     "+replay_id+"    classId     "+classId+"    authid     "+ authid+"    dynamicId     "+ dynamicId);
        ParamsTask task = new ParamsTask(params, setCommentOrReply);
        execute(task);
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        if (result.equals("true")) {
            toast(R.string.success_do);
            Variables.clearPhotoList();
            onPageBack();
        }else {
            toast(result);
        }
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        toast(R.string.fail_send);
    }
}
