/*
 * The post passed in is drawn at once into a list header, then fetched again by id in every
 * onResume, and onSuccess replaces bean and redraws. The comments are the children of a single
 * group whose header shows their count. Tapping a comment opens its reply thread, and the toolbar
 * item opens comment entry for this post.
 */
package com.selvabex.app.allclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvabex.app.allclass.adapter.MomentsPictureAdapter;
import com.selvabex.app.allclass.adapter.ShapeSingeDetailAdapter;
import com.selvabex.app.allclass.beans.ReplyaEXpenable;
import com.selvabex.app.allclass.beans.ShapeBean;
import com.selvabex.app.allclass.beans.ShapeMain;
import com.selvabex.asycnImage.ImageLoadHepler;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.view.SQToolBar;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One post (extra bean) with its comments; each comment shows how many replies it has and opens
 * its thread. The post is fetched again each time the screen comes back, so a new comment or
 * reply shows on return.
 */
public class ShapeDetailActivity extends WcfActivity {

    /**
     * Server method that returns one post by its id; each refetch calls it.
     */
    private final String method = "get__dynamic_byid";

    private ShapeBean bean;
    private View head;
    private ShapeSingeDetailAdapter adapter;
    /**
     * Holds one group at most, the comment list; show clears and refills this same list, so the
     * adapter keeps working on one object.
     */
    private List<ReplyaEXpenable> groups = new ArrayList<>();
    private ImageLoadHepler hepler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shape_detail);
        bean = (ShapeBean) getIntent().getSerializableExtra("bean");
        hepler = new ImageLoadHepler(mActivity, true);
        toolbar.setTitle("详情");
        toolbar.addMenuText(1, R.string.circle_comment);
        toolbar.setOnMenuClickListener(new SQToolBar.OnMenuClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(mActivity, EditContentActivity.class);
                intent.putExtra("DyId", bean.getDynamic_id());
                startActivity(intent);
            }
        });
        ExpandableListView list = (ExpandableListView) findViewById(R.id.shape_detail_list);
        head = LayoutInflater.from(mActivity).inflate(R.layout.shapesinge_main_xlist_item, null);
        // The header reuses the feed row layout with its bottom bar hidden, because the comments
        // are listed below it instead.
        head.findViewById(R.id.layout_bottom).setVisibility(View.GONE);
        list.addHeaderView(head);
        list.setGroupIndicator(null);
        adapter = new ShapeSingeDetailAdapter(mActivity, groups);
        list.setAdapter(adapter);
        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Consuming every group click keeps the single comment group from collapsing.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(mActivity, ReplyDialogueActivity.class);
                // childPosition indexes the current bean's replies, which line up with the group's
                // children because show builds the group from that same list.
                intent.putExtra("replyb", bean.getReplyas().get(childPosition));
                intent.putExtra("DyId", bean.getDynamic_id());
                startActivity(intent);
                return true;
            }
        });
        // Draws the passed-in post at once so the screen has content while the refetch runs;
        // expandGroup(0) relies on the group show has just added.
        show();
        list.expandGroup(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and after each return from the comment or reply screens, so new
        // entries appear. It reads the session key, so a logged-in user is required.
        Object[] params = {Variables.userInfo.getSession_key(), bean.getDynamic_id()};
        execute(new ParamsTask(params, method));
    }

    private void show() {
        hepler.display(bean.getHeadPic(), (ImageView) head.findViewById(R.id.headPic));
        ((TextView) head.findViewById(R.id.name)).setText(bean.getName());
        ((TextView) head.findViewById(R.id.time)).setText(bean.getTime());
        ((TextView) head.findViewById(R.id.content)).setText(bean.getDynamic_content_text());
        ((TextView) head.findViewById(R.id.who_praise)).setText(bean.getPraise());
        GridView grid = (GridView) head.findViewById(R.id.gridView);
        grid.setAdapter(new MomentsPictureAdapter(mActivity, bean.getPhotos(), grid));
        ReplyaEXpenable group = new ReplyaEXpenable();
        group.setReplyaBeen(bean.getReplyas());
        // The header counts the children; for example, three replies give "评论 3".
        group.setNum("评论 " + group.getChildCount());
        groups.clear();
        groups.add(group);
        adapter.notifyDataSetChanged(groups);
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        ShapeMain main = gson.fromJson(result, ShapeMain.class);
        // A null result or an empty post list leaves the post already shown in place.
        if (main != null && main.getList_infox() != null && main.getList_infox().size() > 0) {
            bean = main.getList_infox().get(0);
            show();
        }
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        toast(R.string.fail_loadmore);
    }
}
