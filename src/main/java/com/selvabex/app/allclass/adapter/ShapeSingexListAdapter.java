/*
 * Renders a feed of posts, each a ShapeBean, as rows with author, time, praise text, content, a
 * photo grid and a comment count. Row actions are forwarded to the ItemXlistListenner set through
 * setItemXlist. These are tapping a photo, the praise icon, the comment count or the row, and
 * long-pressing the row. The nested grid keeps its MomentsPictureAdapter across recycled rows and
 * only swaps in the current post's photos.
 */
package com.selvabex.app.allclass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvabex.app.allclass.beans.PhotosBean;
import com.selvabex.app.allclass.beans.ShapeBean;
import com.selvabex.base.adapter.XlistAdapter;
import com.selvabex.asycnImage.ImageLoadHepler;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class ShapeSingexListAdapter extends XlistAdapter<ShapeBean> {
    /**
     * Kept so a MomentsPictureAdapter can be built with it the first time a row's grid is
     * rendered.
     */
    private Context context;
    /**
     * One loader shared by the head picture of every row.
     */
    ImageLoadHepler hopler;
    public ShapeSingexListAdapter(Context context, List<ShapeBean> list) {
        super(context, list);
        hopler = new ImageLoadHepler(context, true);
        this.context = context;
    }
    @Override
    public void renderData(final int position, ViewHolder holder, List<ShapeBean> list) {
        // Final so the listeners created below capture this row's post. Listeners are reattached
        // on every render, so a recycled view always acts on its current post.
        final ShapeBean bean = list.get(position);
        holder.getView(TextView.class, R.id.name).setText(bean.getName());
        holder.getView(TextView.class, R.id.time).setText(bean.getTime());
        LinearLayout layout = holder.getView(LinearLayout.class, R.id.layout_group);
        holder.getView(TextView.class, R.id.who_praise).setText(bean.getPraise());
        ImageView headpic = holder.getView(ImageView.class, R.id.headPic);
        hopler.display(bean.getHeadPic(), headpic);
        holder.getView(TextView.class, R.id.content).setText(bean.getDynamic_content_text());
        GridView gridView = holder.getView(GridView.class, R.id.gridView);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if(itemXlist != null){
                    itemXlist.onPictureClick(position, bean.getPhotos());
                }
            }
        });

        // Each row's grid shows that row's own photos; no photos gives an empty grid.
        List<PhotosBean> photos = bean.getPhotos() == null ? new ArrayList<PhotosBean>() : bean.getPhotos();
        // The first render of a view creates the grid adapter, and later renders of that recycled
        // view reuse it with the new list. This relies on the grid's adapter always being a
        // MomentsPictureAdapter.
        if(gridView.getAdapter() == null){
            MomentsPictureAdapter adapter = new MomentsPictureAdapter (context, photos, gridView);
            gridView.setAdapter(adapter);
        }else {
            MomentsPictureAdapter adapter = (MomentsPictureAdapter) gridView.getAdapter();
            adapter.notifyDataSetChanged(photos);
        }

        holder.getView(ImageView.class, R.id.praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemXlist != null) {
                    // Passes the post's dynamic id and the row position so the caller can act on
                    // that post and update that row.
                    itemXlist.praise(bean.getDynamic_id(), position);
                }
            }
        });


        // Same value as position, held for the listeners below.
        final int num = position;
        // A null or empty reply list shows blank text rather than "0"; three replies show "3".
        if(bean.getReplyas() == null || bean.getReplyas().size() == 0){
            holder.getView(TextView.class, R.id.comment).setText("");
        }else {
            holder.getView(TextView.class, R.id.comment).setText(bean.getReplyas().size()+"");
        }
        holder.getView(TextView.class, R.id.comment).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemXlist != null) {
                    itemXlist.comment(num);
                }
            }
        });
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // This listener and the row click below call itemXlist without a null check, so a
                // listener must be set before the row can be pressed. Returning true consumes the
                // long press, so no click fires after it.
                itemXlist.delete(num);
                return true;
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row body requests comments for the row, the same as tapping the
                // comment count.
                itemXlist.comment(num);
            }
        });
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.shapesinge_main_xlist_item;
        resInfo.initIds = new int[]{
                R.id.headPic,
                R.id.name,
                R.id.time,
                R.id.praise,
                R.id.comment,
                R.id.who_praise,
                R.id.gridView,
                R.id.content,
                R.id.layout_group};
        return resInfo;
    }
    /**
     * The listeners read this field when clicked, so setting it after rows are rendered still
     * takes effect.
     */
    public ItemXlistListenner itemXlist;

    public void setItemXlist(ItemXlistListenner itemXlist) {
        this.itemXlist = itemXlist;
    }


    /**
     * Each callback gets the row position, except onPictureClick, which gets the index within the
     * photo grid.
     */
    public interface ItemXlistListenner {
        public void comment(int position);

        public void delete(int position);

        void onPictureClick(int position, List<PhotosBean> photos);
        void praise(String ids, int position);
    }
}
