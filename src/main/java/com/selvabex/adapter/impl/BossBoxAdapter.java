/*
 * Lists published letters with their reply text. It names only the two text views and no listener
 * ids, so its rows get no click handlers from the adapter.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.beans.BoxLetter;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * 校长信箱: 已发布的留言和校长的回复.
 */
public class BossBoxAdapter extends AbstractAdapter<BoxLetter> {

    public BossBoxAdapter(Context context, List<BoxLetter> list) {
        super(context, list);
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.adp_boss_box_item;
        resInfo.initIds = new int[]{R.id.letter_content, R.id.letter_reply};
        return resInfo;
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<BoxLetter> list) {
        BoxLetter boxLetter = list.get(position);
        holder.getView(TextView.class, R.id.letter_content).setText(boxLetter.getWords_content());
        // TextUtils.isEmpty treats null and "" alike, and both show the no-reply text. Otherwise
        // the reply is placed into the mailbox_reply format string.
        holder.getView(TextView.class, R.id.letter_reply).setText(TextUtils.isEmpty(boxLetter.getReply_content())
                ? context.getString(R.string.mailbox_no_reply)
                : context.getString(R.string.mailbox_reply, boxLetter.getReply_content()));
    }
}
