/*
 * Fills each row of the vote list from a Vote: its title, the value of getData in the date view,
 * and a voted-status label. getResInfo gives the row layout and the three view ids that the base
 * adapter prepares, and renderData then looks up those same ids through the holder.
 */
package com.selvabex.app.vote.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.selvabex.app.vote.bean.Vote;
import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

public class VoteListAdapter extends AbstractAdapter<Vote> {
    private int green;
    public VoteListAdapter(Context mContext, List<Vote> data) {
        super(mContext,data);
        // The colour is read once in the constructor, so each row bind reuses it instead of
        // reading resources again.
        green=mContext.getResources().getColor(R.color.green);
    }
    @Override
    public void renderData(int position, DataViewHolder holder, List<Vote> data) {
        Vote vote=data.get(position);
        holder.getView(TextView.class,R.id.title).setText(vote.getTitle());
        holder.getView(TextView.class,R.id.date).setText(vote.getData());
        TextView isSendTv=holder.getView(TextView.class,R.id.issend);
        // Only the exact string "false" shows the red 未投票 label. Any other value, including other
        // casing, shows 已投票 in green.
        if(vote.getIsend().equals("false")) {
            isSendTv.setText("未投票");
            isSendTv.setTextColor(Color.RED);
        }else {
            isSendTv.setText("已投票");
            isSendTv.setTextColor(green);
        }
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout= R.layout.item_vote_lv;
        resInfo.initIds= new int[]{R.id.title,R.id.date,R.id.issend};
        return resInfo;
    }
}
