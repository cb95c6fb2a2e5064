/*
 * Shows one comment and the replies under it, taken from a serialized ReplyaBean in the "replyb"
 * extra. initView creates the adapter, then getData reads the bean and the dynamic id, and only
 * after that is a header row filled from the bean and added to the list. Tapping a reply row opens
 * EditReplyActivity aimed at that reply, while the control bound to setComment opens it aimed at
 * the top comment. onPause calls onPageBack, so leaving for the editor also runs the base class's
 * back handling.
 */
package com.selvabex.app.allclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selvabex.app.allclass.adapter.DialogBoxAdpapter;
import com.selvabex.app.allclass.beans.ReplyB;
import com.selvabex.app.allclass.beans.ReplyaBean;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.asycnImage.ImageLoadHepler;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.xlist.xlist.XListView;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class ReplyDialogueActivity extends WcfActivity{
    @Bind(R.id.reply_dialogue_xlist)
    XListView xlist;

    public List<ReplyB> replyBs = new ArrayList<>();
    DialogBoxAdpapter adapter;

    private ReplyaBean bean;

    private String DyId = "",
                    auth = "",
                    authid = "",
                    replay_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shape_dialogue_reply);
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageBack();
    }

    private void initView() {
        // Both pull gestures are off, so the list shows only what the intent carried.
        xlist.setPullLoadEnable(false);
        xlist.setPullRefreshEnable(false);
        //设置adapter
        adapter = new DialogBoxAdpapter(mActivity,replyBs);
        xlist.setAdapter(adapter);
        // getData must run after the adapter is created, because it notifies the adapter. It must
        // also run before the header is filled, because the header reads bean.
        getData(); //获得状态信息
        // The header reuses the single-item layout, with the praise line and bottom bar hidden.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.shapesinge_main_xlist_item,null);
        ImageView head = (ImageView)v.findViewById(R.id.headPic);
        TextView name =(TextView)v.findViewById(R.id.name);
        TextView time =(TextView)v.findViewById(R.id.time);
        TextView who = (TextView)v.findViewById(R.id.who_praise);
        TextView content = (TextView)v.findViewById(R.id.content);
        who.setVisibility(View.GONE);
        LinearLayout layout =(LinearLayout)v.findViewById(R.id.layout_bottom);
        layout.setVisibility(View.GONE);
        ImageLoadHepler hepler = new ImageLoadHepler(mActivity,true);
        if(bean!=null) {
            hepler.display(bean.getHeadPic(), head);
            name.setText(bean.getName());
            time.setText(bean.getTime());
            content.setText(bean.getReply_content());
        }
        xlist.addHeaderView(v);

        xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mActivity,EditReplyActivity.class);
                intent.putExtra("DyId",DyId);
                // Subtracts the two header rows to map the list position onto replyBs; a tap on
                // the comment header is not a reply.
                if (i < 2) return;
                // Example: a tap at i = 3 targets replyBs.get(1), the second reply.
                intent.putExtra("auth",replyBs.get(i-2).getName());
                intent.putExtra("authid",replyBs.get(i-2).getTearcherid());
                intent.putExtra("replay_id",replyBs.get(i-2).getReplyid());
                startActivity(intent);
            }
        });
    }

    public void getData() {
        bean = (ReplyaBean)getIntent().getExtras().getSerializable("replyb");
        // The list created with the field is replaced by the bean's list, which is then handed to
        // the adapter through notifyDataSetChanged.
        replyBs = bean.getReplyb();
        adapter.notifyDataSetChanged(replyBs);
        // These become the reply target for setComment, so the top comment, not a list row, is
        // what it answers.
        auth = bean.getName();
        authid = bean.getTearcherid();
        replay_id = bean.getReplyid();
        DyId = getIntent().getStringExtra("DyId");

    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        // This screen starts no task, so both network callbacks are left inert.
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {

    }
    @OnClick(R.id.reply_dialogue_comment)
    void setComment() {

        // Uses the top comment's name, id and reply id saved by getData, unlike list taps, which
        // read them from the tapped reply.
        Intent intent = new Intent(mActivity, EditReplyActivity.class);
        intent.putExtra("DyId", DyId);
        intent.putExtra("auth", auth);
        intent.putExtra("authid", authid);
        intent.putExtra("replay_id", replay_id);
        startActivity(intent);

    }

}
