/*
 * Shows one notice passed in the intent extras, then loads its pictures. onCreate reads the extras
 * and sends a read_notice call with the notice id, requests the content under the task name
 * "Image", fills the text views and sets up the hidden gallery. When the "Image" reply arrives,
 * its image URL list replaces urls and the gallery is shown with an adapter. Tapping a picture
 * opens ShowPicActivity3 with the URLs and the tapped position; errors are ignored.
 */
package com.selvabex.app.notice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.selvabex.app.activity.ShowPicActivity3;
import com.selvabex.app.notice.adapter.GalleryAdapter;
import com.selvabex.app.notice.bean.ReceiveNoticeDetail;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeDetailsActivity extends WcfActivity {

    /**
     * Remote method for the notice content, whose reply holds the image URLs.
     */
    private String mothed = "get_notice_content";
    private String time;
    private String details;
    private String title;
    private String sender;
    private String id;
    private GalleryAdapter adapter;
    private Gallery image;
    /**
     * Starts empty, so taps and initImage do nothing until a reply brings URLs.
     */
    private List<String> urls = new ArrayList<String>();
    private ParamsTask read;
    private final String read_notice = "read_notice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_details);

        // Must run before refresh, which sends the id read here; initView assigns the gallery that
        // initImage uses later.
        getData();
        refresh();
        initView();
        initSQToolbar();
    }

    private void initSQToolbar() {
        assert toolbar != null;
        toolbar.setTitle("通知详情");
    }

    private void read_notice(String btId) {
        Object[] params = {Variables.userInfo.getSession_key(), btId};
        // Empty task name, so onSuccess, which acts only on "Image", ignores this reply.
        read = new ParamsTask(params,read_notice,"");
        execute(read);
    }
    private void getData() {
        Bundle b = getIntent().getExtras();
        // Without extras the fields stay null and no read call is sent, yet refresh still runs
        // with a null id.
        if (b != null) {
            time = b.getString("time");
            title = b.getString("title");
            details = b.getString("details");
            sender = b.getString("name");
            id = b.getString("id");
            read_notice(id);
        }
    }

    private void initView() {
        image = (Gallery) findViewById(R.id.notice_icon_gallery);
        // Hidden until initImage finds at least one URL.
        image.setVisibility(View.GONE);
        TextView head = (TextView) findViewById(R.id.notice_title);
        TextView date = (TextView) findViewById(R.id.notice_time);
        TextView detail = (TextView) findViewById(R.id.notice_details);
        head.setText(title);
        date.setText(time);
        // Three tabs indent the start of the body text.
        detail.setText("\t\t\t" + details);
        image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                if (urls.size() != 0) {
                    ArrayList<String> data = new ArrayList<String>();
                    // A copy is passed, so ShowPicActivity3 gets a list it can use on its
                    // own, and position is the tapped picture.
                    data.addAll(urls);
                    Intent intent = new Intent(mActivity, ShowPicActivity3.class);
                    Bundle b = new Bundle();
                    // Index of the tapped picture within the copied list.
                    intent.putExtra("position", position);

                    intent.putStringArrayListExtra("pathList", data);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });
    }

    private void initImage() {
        // An empty URL list leaves the gallery hidden.
        if (urls.size() != 0) {
            image.setVisibility(View.VISIBLE);
            Log.e("zxx", urls.get(0) + "-----" + urls.size());
            adapter = new GalleryAdapter(this, urls);
            image.setAdapter(adapter);
        }
    }

    private void refresh() {
        Object[] param = {Variables.userInfo.getSession_key(), id};
        ParamsTask refreshTask = new ParamsTask(param, mothed, "Image");
        execute(refreshTask);
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e("zxx1", result);
        String taskName = wcfTask.getName();
        if (taskName.equals("Image")) {
            // Each null value in the reply is turned into an empty string before parsing; text
            // values holding the word are left alone.
            ReceiveNoticeDetail detail = JsonParser.getReceiveNoticeicon(result.replaceAll("\":null", "\":\"\""));
            // The click listener reads this field, so taps see the new list.
            urls = detail.getImages();
            initImage();
        }
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {  }
}
