/*
 * Shows one person's posts as list rows, each freshly inflated from person_item with avatar, name,
 * time, text and the same single-picture, grid or empty picture area as the moments list. The
 * constructor works out singleWidth from the screen width, and the inner GridAdapter uses it to
 * size square thumbnail cells. Tapping a picture opens ShowPicActivity with the post, plus the
 * cell index for grid taps. The avatar and the pictures share one set of image options.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.selvator.beans.MomentsInfo;
import com.selvator.ui.activity.ShowPicActivity;
import com.selvator.ui.view.CircleImageView;
import com.selvator.utils.ScreenTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

public class PersonAdapter extends ArrayAdapter<MomentsInfo> {
    private LayoutInflater mInflater;
    private List<MomentsInfo> list;
    private Context context;
    private DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类
    private ImageLoader imageLoader;// ImageLoader图片加载类
    private int totalWidth;
    private int gap = 8;
    int singleWidth;

    public PersonAdapter(Context context, int resource, List<MomentsInfo> objects) {
        super(context, resource, objects);
        this.list = objects;
        this.context = context;
        mInflater = LayoutInflater.from(context);

        options = new DisplayImageOptions.Builder()//
                .showStubImage(R.color.default_icon)//在ImageView加载过程中显示图片
                .showImageForEmptyUri(R.color.default_icon)//image连接地址为空时
                .showImageOnFail(R.color.default_icon)//image加载失败
                .cacheInMemory(true)//加载图片时会在内存中加载缓存
                .cacheOnDisc(true)//加载图片时会在磁盘中加载缓存
                .build();

        imageLoader = ImageLoader.getInstance();//获取ImageLoader实例
        // 计算多图每个图的尺寸
        ScreenTools screenTools = ScreenTools.instance(context);
        totalWidth = screenTools.getScreenWidth() - screenTools.dip2px(80);
        // Example: a screen width of 1080 and dip2px(80) returning 240 give (840 - 16) / 3 = 274
        // for each cell.
        singleWidth = (totalWidth - 2 * gap) / 3;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final MomentsInfo info = list.get(position);
        // A new holder and view are made on every call and convertView is not read, so the holder
        // only groups lookups for this bind.
        ViewHolder holder=new ViewHolder();
        View view = mInflater.inflate(R.layout.person_item,null);

        holder.head_img = (CircleImageView) view.findViewById(R.id.head_img);// 头像
        holder.name = (TextView) view.findViewById(R.id.name);// 名字
        holder.time = (TextView) view.findViewById(R.id.time);// 时间
        holder.content = (TextView) view.findViewById(R.id.content);// 内容
        holder.img_layout = (LinearLayout) view.findViewById(R.id.img_layout);// 图片的父视图
        holder.one_pic = (ImageView) view.findViewById(R.id.one_pic);// 单张图的图
        holder.gridview = (GridView) view.findViewById(R.id.gridview);//多图的gridview

        holder.time.setText(info.time);
        holder.name.setText(info.name);
        holder.content.setText(info.content);
        // The avatar uses the picture options, so its placeholder is the default_icon colour
        // rather than a head image.
        imageLoader.displayImage(info.headPic, holder.head_img, options);

        // 使用GridView显示图片
        List<String> picList = info.picListSmall;
        // Null or empty hides the picture area; one picture shows one_pic; more than one shows the
        // grid.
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
                        // The whole post goes as the "urls" extra, with no index.
                        intent.putExtra("urls", info);
                        context.startActivity(intent);
                    }
                });


            } else if (picList.size() > 1) {//有多张图
                holder.one_pic.setVisibility(View.GONE);
                holder.gridview.setVisibility(View.VISIBLE);

                GridAdapter ad = new GridAdapter(context, 0, picList);
                holder.gridview.setAdapter(ad);

                // Four pictures give a 2x2 grid, two give 2 columns, three or five and more give
                // 3.
                if (picList.size() == 4) {
                    holder.gridview.setNumColumns(2);
                } else if (picList.size() < 3) {
                    holder.gridview.setNumColumns(picList.size());
                } else {
                    holder.gridview.setNumColumns(3);
                }

                // 控制GridView的宽度
                LayoutParams lp = (LayoutParams) holder.gridview.getLayoutParams();
                // For example, 5 pictures give getWidth 3, so the grid is 3 * singleWidth wide,
                // with no gap added.
                lp.width = getWidth(picList.size()) * singleWidth;
                holder.gridview.setLayoutParams(lp);
                //查看大图
                holder.gridview.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View cell, int index, long id) {
                        Intent intent = new Intent(context, ShowPicActivity.class);
                        intent.putExtra("urls", info);
                        // The tapped cell's index goes along with the post.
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


        return view;
    }

    /**
     * Maps the picture count to the grid's column count: 2 to 2, 3 to 3, 4 to 2, and 5 or more to
     * 3.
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
     * Fills the grid with square thumbnails of singleWidth, inflating grid_item itself instead of
     * using the resource id.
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
                // Square cells sized from the outer adapter's singleWidth.
                iv.setLayoutParams(new LinearLayout.LayoutParams(singleWidth, singleWidth));
                // The tag holds the ImageView directly so a recycled cell skips the lookup.
                convertView.setTag(iv);
            } else {
                iv = (ImageView) convertView.getTag();
            }

            imageLoader.displayImage(getItem(position), iv, options);
            return convertView;
        }
    }


    class ViewHolder {//列表项中的视图
        CircleImageView head_img;// 头像
        TextView name;// 姓名
        TextView time;// 时间
        TextView content;// 内容
        LinearLayout img_layout;// 图片布局
        ImageView one_pic;// 单张图
        GridView gridview;// 多张图
    }
}
