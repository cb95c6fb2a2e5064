/*
 * Shows one sent notice. onCreate hides the gallery, puts the Intent's title on the toolbar and
 * asks get_send_notice_content for the notice whose id came in the Intent. onSuccess parses the
 * same reply twice, into ReceiveNoticeDetail for the text and image URLs and into ReadState for
 * the recipients, then fills the views. names builds the read and unread lines.
 */
package com.selvabex.app.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.selvabex.app.notice.adapter.GalleryAdapter;
import com.selvabex.app.notice.bean.ReceiveNoticeDetail;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.Person;
import com.selvabex.beans.ReadState;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * 发件箱中的一条通知: 正文、图片以及接收人的已读、未读情况.
 */
public class OutBoxDetailActivity extends WcfActivity {

    private Gallery gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_outbox_detail);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        gallery = (Gallery) findViewById(R.id.notice_icon_gallery);
        // Hidden until the reply shows at least one image, so a notice without pictures leaves no
        // empty strip.
        gallery.setVisibility(View.GONE);
        // Reads the session key from Variables.userInfo, so a user must be logged in before this
        // screen opens.
        Object[] params = {Variables.userInfo.getSession_key(), getIntent().getStringExtra("id")};
        execute(new ParamsTask(params, "get_send_notice_content", "detail"));
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        ReceiveNoticeDetail detail = JsonParser.getReceiveNoticeicon(result);
        ReadState readState = JsonParser.getReadState(result);
        ((TextView) findViewById(R.id.notice_title)).setText(detail.getTitle());
        ((TextView) findViewById(R.id.notice_time)).setText(detail.getDate());
        ((TextView) findViewById(R.id.notice_details)).setText(detail.getContent());
        ((TextView) findViewById(R.id.read_tv)).setText(getString(R.string.notice_read_person) + names(readState.getReadPerson()));
        ((TextView) findViewById(R.id.unread_tv)).setText(getString(R.string.notice_unread_person) + names(readState.getUnReadPerson()));
        // The gallery appears only when the notice has pictures; otherwise it stays gone from
        // onCreate.
        if (detail.getImages().size() != 0) {
            gallery.setVisibility(View.VISIBLE);
            gallery.setAdapter(new GalleryAdapter(this, detail.getImages()));
        }
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        toast(R.string.fail_refresh);
    }

    /**
     * Joins names with 、 and nothing before the first, so [A, B, C] gives "A、B、C". A null or empty
     * list gives "", leaving the label alone on its line.
     */
    private static String names(List<Person> persons) {
        StringBuilder names = new StringBuilder();
        if (persons != null) {
            for (Person p : persons) {
                names.append(names.length() == 0 ? "" : "、").append(p.getName());
            }
        }
        return names.toString();
    }
}
