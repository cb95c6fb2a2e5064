/*
 * Renders a list of replies as rows showing time, name and comment text. The base adapter takes
 * the row layout and view ids from getResInfo and calls renderData once for each position. On each
 * render, the shared auth field is reset from the first reply's getAuth.
 */
package com.selvabex.app.allclass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.selvabex.app.allclass.beans.ReplyB;
import com.selvabex.base.adapter.XlistAdapter;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

public class DialogBoxAdpapter extends XlistAdapter<ReplyB> {
    public DialogBoxAdpapter(Context context, List<ReplyB> list) {
        super(context, list);
    }

    /**
     * Refreshed from list entry 0 on every render, so it always reflects the current first reply
     * rather than the first row ever drawn.
     */
    private String auth = "";

    @Override
    public void renderData(int position, ViewHolder holder, List<ReplyB> list) {
        ReplyB b = list.get(position);
        if (list.size() != 0) {
            auth = list.get(0).getAuth();
        }
        holder.getView(TextView.class, R.id.replyb_time).setText(b.getTime());
        holder.getView(TextView.class, R.id.replyb_comment).setText(" : "
                + b.getReply_content());
        String name_res = b.getAuth();
        String name_neme = b.getName();
        // For example, if entry 0 has auth "A", a row with auth "A" shows only its name, and a row
        // with auth "B" shows the name plus "  回复@B". getAuth must not return null here, because
        // equals is called on it.
        if (name_res.equals(auth)) {
            holder.getView(TextView.class, R.id.replyb_name).setText(b.getName());
        } else {
            holder.getView(TextView.class, R.id.replyb_name).setText(
                    b.getName() + "  回复@" + b.getAuth() );
        }


    }

    @Override
    public ResInfo getResInfo() {
        ResInfo res = new ResInfo();
        res.layout = R.layout.shape_dialog_item;
        // These are the three ids that renderData later reads through holder.getView.
        res.initIds = new int[]{R.id.replyb_time, R.id.replyb_name, R.id.replyb_comment};
        return res;
    }
}
