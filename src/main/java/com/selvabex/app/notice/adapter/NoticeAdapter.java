/*
 * Inbox list adapter. getResInfo gives the base adapter the row layout and view ids, and
 * renderData fills each row with a received notice's title, content, formatted date and read-state
 * icon.
 */
package com.selvabex.app.notice.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvabex.asycnImage.ImageLoadHepler;
import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.beans.ReceiveNotice;
import com.selvabex.tools.DateUtils;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * 收件箱适配器
 */
public class NoticeAdapter extends AbstractAdapter<ReceiveNotice>{

    private static final String TAG = NoticeAdapter.class.getSimpleName();

    private ImageLoadHepler hepler;
    private DisplayImageOptions options;

    public NoticeAdapter(Context context, List<ReceiveNotice> list){
        super(context,list);
        hepler = new ImageLoadHepler(context);
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<ReceiveNotice> list) {
        ReceiveNotice receiveNotice = list.get(position);

        holder.getView(TextView.class, R.id.title).setText(receiveNotice.getTitle());
        holder.getView(TextView.class, R.id.context).setText(receiveNotice.getContent());
        holder.getView(TextView.class, R.id.date).setText(DateUtils.dateChange(receiveNotice.getDate()));

        ImageView imageView = holder.getView(ImageView.class, R.id.state_iv);
        Log.e(TAG,"state=" + receiveNotice.getState());
        // A state of "0" shows the unread icon; any other value shows the read icon.
        if(receiveNotice.getState().equals("0")){
            hepler.display(R.drawable.notice_unread, imageView);
        }else{
            hepler.display(R.drawable.notice_read, imageView);
        }
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.notice_box_adp_item;
        // These four ids are the views renderData fetches from the holder.
        resInfo.initIds = new int[]{R.id.state_iv, R.id.title,R.id.context,R.id.date};
        return resInfo;
    }
}
