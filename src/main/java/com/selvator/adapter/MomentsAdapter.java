/*
 * Binds a list of MomentsInfo posts to recycled list rows. Each row shows the avatar, name, time
 * and text, then one picture, a grid of thumbnails or no picture area, then the praiser names and
 * a comment block built view by view. The constructor fixes the image options and a cell size,
 * singleWidth, from the screen width, and both getView and the inner GridAdapter read it. The
 * share, praise and comment controls and every comment row share one listener from
 * setMyOnclickListener and carry position tags so it can tell what was tapped. Avatar and picture
 * taps open PersonActivity or ShowPicActivity with the whole MomentsInfo as an extra.
 */
package com.selvator.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.selvator.beans.CommentsInfo;
import com.selvator.beans.MomentsInfo;
import com.selvator.ui.activity.PersonActivity;
import com.selvator.ui.activity.ShowPicActivity;
import com.selvator.ui.view.CircleImageView;
import com.selvator.ui.view.MTextView;
import com.selvator.utils.ScreenTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * Description : 动态列表的adapter
 */
public class MomentsAdapter extends BaseAdapter {
    private List<MomentsInfo> list;
    /**
     * Space between the three grid columns; it is subtracted twice in singleWidth because three
     * columns have two gaps.
     */
    private int gap = 8;
    private Context context;
    private LayoutInflater mInflater;
    private OnClickListener clickListener;
    /**
     * options gives post pictures a plain colour placeholder; options1 gives avatars the default
     * head drawable for loading, empty and failed cases.
     */
    DisplayImageOptions options, options1;// DisplayImageOptions是用于设置图片显示的类
    ImageLoader imageLoader;// ImageLoader图片加载类
    private int totalWidth;
    int singleWidth;

    public MomentsAdapter(Context context, List<MomentsInfo> list) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);

        options = new DisplayImageOptions.Builder()//
                .showStubImage(R.color.default_icon)//在ImageView加载过程中显示图片
                .showImageForEmptyUri(R.color.default_icon)//image连接地址为空时
                .showImageOnFail(R.color.default_icon)//image加载失败
                .cacheInMemory(true)//加载图片时会在内存中加载缓存
                .cacheOnDisc(true)//加载图片时会在磁盘中加载缓存
                .build();

        options1 = new DisplayImageOptions.Builder()//
                .showStubImage(R.drawable.aaa_default_head)//在ImageView加载过程中显示图片
                .showImageForEmptyUri(R.drawable.aaa_default_head)//image连接地址为空时
                .showImageOnFail(R.drawable.aaa_default_head)//image加载失败
                .cacheInMemory(true)//加载图片时会在内存中加载缓存
                .cacheOnDisc(true)//加载图片时会在磁盘中加载缓存
                .build();

        imageLoader = ImageLoader.getInstance();//获取ImageLoader实例

        // 计算多图每个图的尺寸
        ScreenTools screenTools = ScreenTools.instance(context);
        // Example: with a screen width of 1080 and dip2px(80) returning 240, totalWidth is 840 and
        // singleWidth is (840 - 16) / 3 = 274 after integer division.
        totalWidth = screenTools.getScreenWidth() - screenTools.dip2px(80);
        singleWidth = (totalWidth - 2 * gap) / 3;
    }

    /**
     * getView copies this field onto the buttons and comment rows on every bind, so it should be
     * set before rows are shown; rows bound earlier keep the old value until they are rebound.
     */
    public void setMyOnclickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Final so the click listeners below capture the post of this bind.
        final MomentsInfo info = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.micro_list_item, null);
            holder.head_img = (CircleImageView) convertView.findViewById(R.id.head_img);// 头像
            holder.name = (TextView) convertView.findViewById(R.id.name);// 名字

            holder.time = (TextView) convertView.findViewById(R.id.time);// 时间
            holder.content = (TextView) convertView.findViewById(R.id.content);// 内容
            holder.img_layout = (LinearLayout) convertView.findViewById(R.id.img_layout);// 图片的父视图
            holder.one_pic = (ImageView) convertView.findViewById(R.id.one_pic);// 单张图的图
            holder.share_layout = (LinearLayout) convertView.findViewById(R.id.layout_share);// 分享按钮
            holder.zan_layout = (LinearLayout) convertView.findViewById(R.id.layout_zan);// 点赞按钮
            holder.comments_layout = (LinearLayout) convertView.findViewById(R.id.layout_comments);//评论按钮
            holder.zan_member_layout = (LinearLayout) convertView.findViewById(R.id.zan_member_layout);//点赞者父试图
            holder.zan_members = (TextView) convertView.findViewById(R.id.zan_members);//点赞者名字
            holder.comments_content =(LinearLayout) convertView.findViewById(R.id.comments_content);//评论内容布局
            holder.gridview = (GridView) convertView.findViewById(R.id.gridview);//多图的gridview

            // Stored under the R.id.holder key, so the recycled branch must read it back with the
            // same key.
            convertView.setTag(R.id.holder,holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.holder);
        }

        holder.time.setText(info.time);
        holder.name.setText(info.name);
        holder.content.setText(info.content);
        imageLoader.displayImage(info.headPic, holder.head_img, options1);

        //点击头像
        holder.head_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, PersonActivity.class);
                it.putExtra("info",info);
                context.startActivity(it);
            }
        });

        // 使用GridView显示图片
        List<String> picList = info.picListSmall;
        // A null or empty list hides the whole picture area; one picture uses one_pic; more than
        // one uses the grid.
        if (picList != null && picList.size() > 0) {
            holder.img_layout.setVisibility(View.VISIBLE);
            if (picList.size() == 1) {//只有一张图
                holder.one_pic.setVisibility(View.VISIBLE);
                holder.gridview.setVisibility(View.GONE);
                imageLoader.displayImage(picList.get(0), holder.one_pic, options);
                //查看大图
                holder.one_pic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ShowPicActivity.class);
                        // Only the post is passed, with no index, unlike the grid tap below.
                        intent.putExtra("urls", info);
                        context.startActivity(intent);
                    }
                });

            } else if (picList.size() > 1) {//有多张图
                holder.one_pic.setVisibility(View.GONE);
                holder.gridview.setVisibility(View.VISIBLE);

                // A new GridAdapter is built on each bind, so a recycled row never shows the
                // previous post's thumbnails.
                GridAdapter ad = new GridAdapter(context, 0, picList);
                holder.gridview.setAdapter(ad);

                // Column choice: 4 pictures give a 2x2 grid, 2 pictures give 2 columns, and 3 or 5
                // and more give 3 columns.
                if (picList.size() == 4) {
                    holder.gridview.setNumColumns(2);
                } else if (picList.size() < 3) {
                    holder.gridview.setNumColumns(picList.size());
                } else {
                    holder.gridview.setNumColumns(3);
                }

                // 控制GridView的宽度
                LayoutParams lp = (LayoutParams) holder.gridview.getLayoutParams();
                // Width is columns times cell size with no gap added; for example, 4 pictures give
                // getWidth 2, so 2 * 274 = 548.
                lp.width = getWidth(picList.size()) * singleWidth;
                holder.gridview.setLayoutParams(lp);
                //查看大图
                holder.gridview.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View cell, int index, long id) {
                        Intent intent = new Intent(context, ShowPicActivity.class);
                        intent.putExtra("urls", info);
                        // The tapped cell's index travels with the post so the viewer knows which
                        // picture was chosen.
                        intent.putExtra("index",index);
                        context.startActivity(intent);
                    }
                });

            } else {//没有图
                holder.one_pic.setVisibility(View.GONE);
                holder.gridview.setVisibility(View.GONE);
            }
        } else {
            holder.img_layout.setVisibility(View.GONE);
        }

        //点击事件
        holder.share_layout.setTag(R.id.out_position,position);
        holder.share_layout.setOnClickListener(clickListener);

        holder.zan_layout.setTag(R.id.out_position,position);
        holder.zan_layout.setOnClickListener(clickListener);

        holder.comments_layout.setTag(R.id.out_position,position);
        holder.comments_layout.setOnClickListener(clickListener);

        //点赞者的名字
        if (info.praiseList!=null&&info.praiseList.length()!=0){
            holder.zan_member_layout.setVisibility(View.VISIBLE);
            // Drops the first character of praiseList, so ",Ann,Bob" becomes "Ann,Bob"; the length
            // check above keeps substring valid, and a one-character string gives empty text.
            String praiseNames = info.praiseList.substring(1,info.praiseList.length());
            holder.zan_members.setText(praiseNames);
        }else {
            holder.zan_member_layout.setVisibility(View.GONE);
        }

        //评论内容
        List<CommentsInfo> comments = info.commentList;
        if (comments!=null && comments.size()>=1){
            holder.comments_content.setVisibility(View.VISIBLE);
            // Clears comment views added on an earlier bind before rebuilding, so a recycled row
            // does not pile up other posts' comments.
            holder.comments_content.removeAllViews();
            for (int i =0;i<comments.size();i++) {
                CommentsInfo ci = comments.get(i);
                LinearLayout ll = new LinearLayout(context);
                // out_position names the post and in_position the comment within it, so the shared
                // listener can find the comment.
                ll.setTag(R.id.out_position,position);
                ll.setTag(R.id.in_position,i);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                ll.setLayoutParams(lp);
                //姓名
                TextView nameText = new TextView(context);
                nameText.setTextColor(context.getResources().getColor(R.color.name_color));
                nameText.setText(ci.name);
                ll.addView(nameText);
                //  若是回复
                if (ci.auth!=null && !ci.auth.equals("")) {
                    //回复关键字
                    TextView replyText = new TextView(context);
                    replyText.setTextColor(context.getResources().getColor(R.color.black));
                    replyText.setText("回复");
                    ll.addView(replyText);

                    //被回复者的姓名
                    TextView authText = new TextView(context);
                    authText.setTextColor(context.getResources().getColor(R.color.name_color));
                    authText.setText(ci.auth);
                    ll.addView(authText);
                }
                //内容
                MTextView contentText = new MTextView(context);
                contentText.setTextColor(context.getResources().getColor(R.color.black));
                // The content is prefixed with a colon and two spaces so it reads after the name
                // or reply target.
                contentText.setMText(":  "+ci.content);
                ll.addView(contentText);

                ll.setOnClickListener(clickListener);
                holder.comments_content.addView(ll);
            }
        }else {
            holder.comments_content.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Returns the column count chosen in getView: 2 gives 2, 3 gives 3, 4 gives 2, and 5 or more
     * gives 3; the result times singleWidth is the grid width.
     */
    private int getWidth(int count) {
        int itemWidth = count;
        if (count > 3) {
            if (count == 4) {
                itemWidth = 2;
            } else {
                itemWidth = 3;
            }
        }
        return itemWidth;
    }

    /**
     * Shows one thumbnail per cell as a square of singleWidth; getView inflates grid_item itself
     * instead of using the resource id passed to ArrayAdapter.
     */
    class GridAdapter extends ArrayAdapter<String> {
        private LayoutInflater mInflater;

        public GridAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
            mInflater = LayoutInflater.from(context);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.grid_item, null);
                iv = (ImageView) convertView.findViewById(R.id.img);
                // Square cells of the outer adapter's singleWidth; the cast needs img's parent in
                // grid_item to be a LinearLayout.
                iv.setLayoutParams(new LinearLayout.LayoutParams(singleWidth, singleWidth));
                // The tag holds the ImageView itself, which the recycled branch reads back.
                convertView.setTag(iv);
            } else {
                iv = (ImageView) convertView.getTag();
            }
            imageLoader.displayImage(getItem(position), iv, options);
            return convertView;
        }
    }

    /**
     * 列表项复用的视图缓存
     */
    class ViewHolder {
        CircleImageView head_img;// 头像
        TextView name;// 姓名
        TextView time;// 时间
        TextView content;// 内容
        LinearLayout img_layout;// 图片布局
        ImageView one_pic;// 单张图
        GridView gridview;// 多张图
        LinearLayout zan_member_layout;//点赞者父试图
        TextView zan_members;//点赞者名字
        /**
         * Share, praise and comment controls; each gets the out_position tag and the shared
         * listener on every bind.
         */
        LinearLayout share_layout;
        LinearLayout zan_layout;
        LinearLayout comments_layout;
        LinearLayout comments_content;
    }

}
