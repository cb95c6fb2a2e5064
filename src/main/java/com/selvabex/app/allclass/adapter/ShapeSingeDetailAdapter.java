/*
 * Shows reply threads in an expandable list. Each group is a ReplyaEXpenable labelled by its num
 * string. Each child is one ReplyaBean showing name, time, head picture, content and a count of
 * nested replies. The base adapter takes layouts and ids from getResInfo and calls renderGroupData
 * and renderChildData per row. Children come from the group's getChild, so a child position
 * indexes that group's reply list.
 */
package com.selvabex.app.allclass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvabex.app.allclass.beans.ReplyaBean;
import com.selvabex.app.allclass.beans.ReplyaEXpenable;
import com.selvabex.base.adapter.AbstractExpandableListAdapter;
import com.selvabex.asycnImage.ImageLoadHepler;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

public class ShapeSingeDetailAdapter extends AbstractExpandableListAdapter<ReplyaEXpenable> {
    /**
     * Created once with the flag true and reused for the head picture of every child row.
     */
    private ImageLoadHepler loadHepler;

    public ShapeSingeDetailAdapter(Context context, List<ReplyaEXpenable> list) {
        super(context, list);
        loadHepler = new ImageLoadHepler(context, true);
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.childLayout = R.layout.shape_detail_reply;
        resInfo.groupLayout = R.layout.shape_group_text;
        resInfo.groupIds = new int[]{
                R.id.group_item_name};
        // Every id listed here is read by renderChildData, and the group id is read by
        // renderGroupData.
        resInfo.childIds = new int[]{
                R.id.detail_reply_name,
                R.id.detail_reply_time,
                R.id.detail_reply_headPic,
                R.id.detail_reply_content,
                R.id.detail_reply_content_num};
        return resInfo;
    }

    @Override
    public void renderChildData(int groupPosition, int childPosition, DataViewHolder holder, List<ReplyaEXpenable> list) {
        // The cast matches ReplyaEXpenable.getChild, which returns an element of its ReplyaBean
        // list.
        ReplyaBean bean = (ReplyaBean) list.get(groupPosition).getChild(childPosition);
        holder.getView(TextView.class, R.id.detail_reply_name).setText(bean.getName());
        holder.getView(TextView.class, R.id.detail_reply_time).setText(bean.getTime());
        holder.getView(TextView.class, R.id.detail_reply_content).setText(bean.getReply_content());
        ImageView headpic = holder.getView(ImageView.class, R.id.detail_reply_headPic);
        loadHepler.display(bean.getHeadPic(), headpic);
        TextView num = holder.getView(TextView.class, R.id.detail_reply_content_num);
        // getReplyb must not return null. Three nested replies show "3 条回复 >". An empty list hides
        // the label with GONE so it takes no space, and the label is reset either way because
        // views are recycled.
        if (bean.getReplyb().size() != 0) {
            num.setVisibility(View.VISIBLE);
            num.setText(bean.getReplyb().size() + " 条回复 >");
        }else {
            num.setVisibility(View.GONE);
        }
    }

    @Override
    public void renderGroupData(int groupPosition, DataViewHolder holder, List<ReplyaEXpenable> list, boolean isExpand) {
        ReplyaEXpenable expenable = list.get(groupPosition);
        // getNum returns a String, so setText shows it as text rather than treating it as a
        // resource id.
        holder.getView(TextView.class, R.id.group_item_name).setText(expenable.getNum());
    }
}
