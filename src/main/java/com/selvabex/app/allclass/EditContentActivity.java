/*
 * Screen where the user writes a comment on the dynamic whose id arrives in the "DyId" extra. The
 * toolbar's send item trims the EditText text and, when it is not empty, builds an eight-entry
 * parameter array with the session key and user name and runs a ParamsTask for
 * "get_class_dynamic_reply". A "true" answer toasts success, sets result code 5, clears the shared
 * photo list and goes back. Any other answer is shown as a toast.
 */
package com.selvabex.app.allclass;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.view.SQToolBar;
import com.selvabex.yanxiaobenbu.R;

public class EditContentActivity extends WcfActivity {
    @Bind(R.id.edit_conent_edit)
    EditText con;

    private String DyId;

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
    }

    private void initSQToolbar() {
        assert toolbar != null;
        toolbar.setTitle("写评论");
        toolbar.addMenuText(1, R.string.send);

        toolbar.setOnMenuClickListener(new SQToolBar.OnMenuClickListener() {
            @Override
            public void onClick(final View view, int position) {
                // Without a "DyId" extra the send tap does nothing.
                if (DyId != null) {
                    String content = con.getText().toString().trim();
                    // Whitespace-only input trims to empty and shows a prompt instead of sending.
                    if(content.equals("")||content==null){
                        toast(R.string.context);
                    }else{
                        setComments(DyId,content);
                    }

                }

            }
        });
    }

    private void setComments(String dynamicId, final String text) {
        // Unlike EditReplyActivity, the third, seventh and eighth entries are fixed to "0", "" and
        // "0" here rather than taken from intent extras.
        Object[] params = new Object[]{
                Variables.userInfo.getSession_key(), dynamicId, "0", "0", Variables.userInfo.getName(), text, "", "0"};
        ParamsTask task = new ParamsTask(params, setCommentOrReply);
        execute(task);
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        if (result.equals("true")) {
            toast(R.string.success_do);
            // Code is 5, and it is set only in the success branch, so the launching screen
            // receives it only when the server answered "true".
            setResult(Code);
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
