/*
 * The chosen photos live in the shared Variables.selectedPhotoList, which the album and viewer
 * screens opened from here also use; it is cleared on entry and after a successful post. Sending
 * checks for a class id and for either text or photos, then runs a task whose extra step fills in
 * the photo data before the request goes out.
 */
package com.selvabex.app.allclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.selvabex.app.activity.AlbumOneActivity;
import com.selvabex.app.activity.ShowPicActivity2;
import com.selvabex.app.allclass.adapter.SendPictureAdapter;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.dialog.LoadingDialog;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ExtraRunTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.tools.Base64Utils;
import com.selvabex.view.SQToolBar;
import com.selvabex.yanxiaobenbu.R;

/**
 * Posts a moment to the class given in the Bundle (classId): text and the chosen photos, zipped
 * off the UI thread. The feed reloads whenever this screen closes.
 */
public class ShapeDynamicActivity extends WcfActivity {

    /**
     * Request codes for the album and the viewer; onActivityResult does not tell them apart.
     */
    private static final int ALBUM = 1;
    private static final int SHOW_PIC = 2;
    private final String method = "add_class_dynamic_news";

    private EditText content;
    private SendPictureAdapter adapter;
    private String classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shape_dynamic);
        // getExtras() must not be null, so every caller has to pass a Bundle, even one without a
        // class id.
        classId = getIntent().getExtras().getString(ShapeSingleActivity.CLASS_ID);
        // Starts with no photos chosen, dropping any left over from another screen.
        Variables.clearPhotoList();
        content = (EditText) findViewById(R.id.shape_dynamic_edit);
        GridView grid = (GridView) findViewById(R.id.shape_dynamic_grid);
        adapter = new SendPictureAdapter(mActivity, Variables.selectedPhotoList, grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the last cell adds photos, the others open the chosen photo
                Bundle b = new Bundle();
                // The add cell is last, so with 3 photos and a count of 4, tapping cell 3 opens
                // the album with position 0, while tapping cell 1 opens photo 1 in the viewer.
                b.putInt("position", position == adapter.getCount() - 1 ? 0 : position);
                Intent intent = new Intent(mActivity, position == adapter.getCount() - 1 ? AlbumOneActivity.class : ShowPicActivity2.class);
                intent.putExtras(b);
                startActivityForResult(intent, position == adapter.getCount() - 1 ? ALBUM : SHOW_PIC);
            }
        });
        toolbar.setTitle(R.string.send_dy);
        toolbar.addMenuText(1, R.string.send);
        toolbar.setOnMenuClickListener(new SQToolBar.OnMenuClickListener() {
            @Override
            public void onClick(View view, int position) {
                send();
            }
        });
    }

    private void send() {
        String text = content.getText().toString().trim();
        // A null or empty class id is refused before the content is checked.
        if (classId == null || classId.equals("")) {
            toast(R.string.empty_classid);
        } else if (text.equals("") && Variables.selectedPhotoList.size() == 0) {
            toast(R.string.empty_content);
        } else {
            // [4] and [6] are filled with the zipped photos off the UI thread
            Object[] params = {classId, Variables.userInfo.getSession_key(), text, "", "",
                    Variables.userInfo.getUsername(), ""};
            // Slots 3 and 5 are sent as empty strings and slots 4 and 6 are filled later; the
            // LoadingDialog is handed to the request task.
            ExtraRunTask task = new ExtraRunTask(new ParamsTask(params, method, "", new LoadingDialog(mActivity)));
            task.setExtraRunnable(new ExtraRunTask.ExtraRunnable() {
                @Override
                public Object[] onExecute(Object[] params) {
                    // Both the zip title and the base64 data are built from the shared photo list
                    // when the task runs, and the title also takes the class id.
                    params[4] = Base64Utils.getZipTitle(Variables.selectedPhotoList, classId);
                    params[6] = Base64Utils.getZipBase64Str(Variables.selectedPhotoList);
                    return params;
                }
            });
            execute(task);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Redraws from the shared list, since the album or the viewer may have changed it; a
            // cancelled result leaves the grid as it is.
            adapter.notifyDataSetChanged(Variables.selectedPhotoList);
        }
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        if (JsonParser.isSuccess(result)) {
            toast(R.string.send_success);
            // Empties the shared list so the next post starts with no photos.
            Variables.clearPhotoList();
            setResult(RESULT_OK);
            finish();
        } else {
            // When the server refuses the post, the error code from its response is shown.
            toast(JsonParser.getErrorCode(result));
        }
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        toast(R.string.send_failed);
    }
}
