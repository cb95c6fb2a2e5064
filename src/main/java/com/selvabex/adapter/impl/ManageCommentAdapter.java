/*
 * Lists comments with their content and one info line: author, date, the article commented on and
 * the publish state. In management mode the row chosen with setPosition shows an action bar with
 * release or forbid, delete and preview, and taps on those go to the OnAdapterListenner. When
 * setMyIsSelected(true) is in effect the bar stays hidden on every row.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.beans.Comment;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * 评论列表: 内容、评论人、时间、所评文章和状态; 管理时选中的行展开发布/禁止、删除、预览操作栏
 */
public class ManageCommentAdapter extends AbstractAdapter<Comment> {

    /**
     * False by default, which means management mode with the action bar enabled.
     */
    private boolean myIsSelected;

    public ManageCommentAdapter(Context context, List<Comment> list) {
        super(context, list);
    }

    /** true lists the user's own comments, which have no action bar. */
    public void setMyIsSelected(boolean myIsSelected) {
        this.myIsSelected = myIsSelected;
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<Comment> list) {
        Comment comment = list.get(position);
        // Status "0" counts as forbidden, so the row reads unpublished; any other value reads
        // published.
        boolean forbidden = "0".equals(comment.getStatus());
        holder.getView(TextView.class, R.id.comment_content).setText(comment.getContent());
        // The parts are joined with two spaces, for example "name  date  <news_comment_on title>
        // <state>".
        holder.getView(TextView.class, R.id.comment_info).setText(comment.getName() + "  " + comment.getDate() + "  "
                + context.getString(R.string.news_comment_on, comment.getTitle()) + "  "
                + context.getString(forbidden ? R.string.news_unpublished : R.string.news_published));
        // The toggle offers publish for a forbidden comment and forbid for a published one.
        holder.getView(TextView.class, R.id.release_tv).setText(forbidden ? R.string.news_publish : R.string.news_forbid);
        // Both conditions must hold: management mode, and this row being the chosen one.
        holder.getView(View.class, R.id.pull_menu_lila).setVisibility(
                !myIsSelected && position == this.position ? View.VISIBLE : View.GONE);
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.adp_manage_comment_item;
        resInfo.initIds = new int[]{R.id.comment_content, R.id.comment_info, R.id.pull_menu_lila, R.id.release_tv,
                R.id.delete_tv, R.id.preview_tv};
        resInfo.listnnerIds = new int[]{R.id.release_tv, R.id.delete_tv, R.id.preview_tv};
        return resInfo;
    }
}
