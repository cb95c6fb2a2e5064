/*
 * Sent-box list adapter. getResInfo supplies the row layout and the title and date view ids, and
 * renderData fills each row from the SendNotice at that position.
 */
package com.selvabex.app.notice.adapter;

import android.content.Context;
import android.widget.TextView;

import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.beans.SendNotice;
import com.selvabex.tools.DateUtils;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * 发件箱适配器
 */
public class SendBoxAdapter extends AbstractAdapter<SendNotice>{


    public SendBoxAdapter(Context context, List<SendNotice> list){
        super(context,list);
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<SendNotice> list) {
        SendNotice sendNotice = list.get(position);

        holder.getView(TextView.class, R.id.title).setText(sendNotice.getTitle());
        // The send date passes through DateUtils.dateChange before it is shown.
        holder.getView(TextView.class, R.id.date).setText(DateUtils.dateChange(sendNotice.getSendDate()));
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.notice_outbox_adp_item;
        resInfo.initIds = new int[]{R.id.title, R.id.date};
        return resInfo;
    }
}
