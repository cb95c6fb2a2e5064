/*
 * Renders the admin news list as swipeable rows and turns taps on each row's two buttons into
 * callbacks that carry the row position. The owning screen hands in the list through
 * setAdminNewsList, which redraws the list. generateView inflates the row layout, and fillValues
 * fills it on each bind. Status "0" shows the label 发布 with gray title and time on a green button,
 * and any other status shows 禁止 in blue on orange. The "no" button calls the NewsAdapteronClick
 * listener and the "yes" button calls the NewsAdapterDeleteonClick listener; if no listener is
 * set, taps do nothing.
 */
package com.selvabex.app.admin_msg;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvabex.beans.AdminNews;
import com.selvabex.xlist.SimpleSwipeListener;
import com.selvabex.xlist.SwipeLayout;
import com.selvabex.xlist.adapters.BaseSwipeAdapter;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class AdminNewListAdapter extends BaseSwipeAdapter {
    private Context context;
    /**
     * Holds the swipe layout of the most recently generated row only, because each generateView
     * call overwrites it.
     */
    private SwipeLayout swipeLayout;
    /**
     * Hex colours spliced into the font tags in fillValues: gray for status "0" rows and blue for
     * all others.
     */
    private String gray = "#a3a3a3";
    private String blue = "#087FD1";
    private LayoutInflater minflater;
    private List<AdminNews> adminNewsList = new ArrayList<>();


    public AdminNewListAdapter(Context context) {
        this.context = context;
        minflater = LayoutInflater.from(context);
    }

    private NewsAdapteronClick viewonClick;

    /**
     * Optional, because fillValues checks for null before each call, so without a listener taps on
     * the status button are ignored.
     */
    public void setViewonClick(NewsAdapteronClick viewonClick) {
        this.viewonClick = viewonClick;
    }

    public interface NewsAdapteronClick {
        public void num(int position);
    }

    private NewsAdapterDeleteonClick viewDeleteonClick;

    public void setNewsAdapterDeleteonClick(NewsAdapterDeleteonClick viewDeleteonclick) {
        this.viewDeleteonClick = viewDeleteonclick;
    }

    public interface NewsAdapterDeleteonClick {
        public void delete(int position);
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it show up after
     * the next redraw. The list must be non-null because its size is logged before
     * notifyDataSetChanged.
     */
    public void setAdminNewsList(List<AdminNews> adminNewsArrayList) {
        this.adminNewsList = adminNewsArrayList;
        Log.e("newsLog", "setAdminNewsList----:" + adminNewsArrayList.size());
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return adminNewsList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe container id, whatever its position.
        return R.id.swipe;
    }


    @Override
    public View generateView(final int position, ViewGroup parent) {
        View v = minflater.inflate(R.layout.msg_admin_news_msg_item, parent, false);
        swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });
        swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
            }
        });
        return v;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        String title = adminNewsList.get(position).getTitle();
        String time = adminNewsList.get(position).getDate();
        String statusText;
        // A null status would throw here, so each AdminNews must carry one.
        if (adminNewsList.get(position).getStatus().equals("0")) {
            statusText = "发布";
        } else {
            statusText = "禁止";
        }
        ViewHolder viewholder = new ViewHolder();
        viewholder.title = (TextView) convertView.findViewById(R.id.item_title);
        viewholder.time = (TextView) convertView.findViewById(R.id.item_time);
        viewholder.yes = (TextView) convertView.findViewById(R.id.yes);
        viewholder.no = (TextView) convertView.findViewById(R.id.no);
        convertView.setTag(viewholder);
        if (statusText.equals("发布")) {
            viewholder.title.setText(Html.fromHtml("<font color=" + gray + " >" + title + "</font>"));
            viewholder.time.setText(Html.fromHtml("<font color=" + gray + " >" + time + "</font>"));
            viewholder.no.setBackgroundResource(R.color.green);
        } else {
            viewholder.no.setBackgroundResource(R.color.orange);
            viewholder.title.setText(Html.fromHtml("<font color=" + blue + " >" + title + "</font>"));
            viewholder.time.setText(Html.fromHtml("<font color=" + blue + " >" + time + "</font>"));
        }

        // position is captured at bind time, so the callback reports the index this view was last
        // filled for, and the owner uses that index on its own list.
        viewholder.no.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (viewonClick != null) {
                    viewonClick.num(position);

                }
            }
        });

        viewholder.yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewDeleteonClick != null) {
                    viewDeleteonClick.delete(position);
                }
            }
        });
        viewholder.no.setText(statusText);

    }

    /**
     * Lookup holder stored as the row view's tag; fillValues builds a new one and looks up all
     * four views on every bind.
     */
    class ViewHolder {

        public TextView title;
        public TextView time;
        public TextView yes;
        public TextView no;

    }


}
