/*
 * Lists letters for management. Each row shows the content, the reply, a colored released or
 * unreleased label, and a pull menu with reply, release or forbid, and delete. The menu is visible
 * only on the row chosen with setPosition, and taps on its three actions go to the
 * OnAdapterListenner.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.beans.BoxLetter;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * 信箱管理: 每封留言一行, 点开的那一行 (setPosition) 显示回复、发布/禁止、删除.
 */
public class ManageBoxAdapter extends AbstractAdapter<BoxLetter> {

    public ManageBoxAdapter(Context context, List<BoxLetter> list) {
        super(context, list);
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.adp_manage_box_item;
        resInfo.initIds = new int[]{R.id.box_content, R.id.box_reply, R.id.box_status, R.id.pull_menu};
        // These ids are not in initIds, so the holder finds each one in the row the first time a
        // listener is set on it, and keeps it after that.
        resInfo.listnnerIds = new int[]{R.id.reply_tv, R.id.release_tv, R.id.delete_tv};
        return resInfo;
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<BoxLetter> list) {
        BoxLetter boxLetter = list.get(position);
        // Any status other than "0" counts as released, including null or unknown values.
        boolean released = !"0".equals(boxLetter.getStatus());
        holder.getView(TextView.class, R.id.box_content).setText(boxLetter.getWords_content());
        // An empty or null reply shows the no-reply text; otherwise the reply goes into the
        // mailbox_reply format.
        holder.getView(TextView.class, R.id.box_reply).setText(TextUtils.isEmpty(boxLetter.getReply_content())
                ? context.getString(R.string.mailbox_no_reply)
                : context.getString(R.string.mailbox_reply, boxLetter.getReply_content()));
        TextView status = holder.getView(TextView.class, R.id.box_status);
        status.setText(released ? R.string.mailbox_released : R.string.mailbox_unreleased);
        // Label text and color both follow the same flag, so they cannot disagree.
        status.setTextColor(context.getResources().getColor(released ? R.color.mailbox_released : R.color.mailbox_unreleased));
        // The action shows the opposite of the current state: forbid when released, release when
        // not.
        holder.getView(TextView.class, R.id.release_tv).setText(released ? R.string.mailbox_forbid : R.string.mailbox_release);
        // Only the row equal to the chosen position opens its menu; with -1 every menu stays
        // hidden.
        holder.getView(View.class, R.id.pull_menu).setVisibility(position == this.position ? View.VISIBLE : View.GONE);
    }
}
