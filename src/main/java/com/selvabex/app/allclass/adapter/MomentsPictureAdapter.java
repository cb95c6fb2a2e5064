package com.selvabex.app.allclass.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvabex.app.allclass.beans.PhotosBean;
import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.asycnImage.ImageLoadHepler;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * The small pictures of one post in a grid of three columns, square cells filling its width.
 */
public class MomentsPictureAdapter extends AbstractAdapter<PhotosBean> {

    /**
     * This one value sets both the grid's column count and the divisor for the cell size, so the
     * two cannot drift apart.
     */
    private static final int COLUMNS = 3;
    private GridView gridView;
    private ImageLoadHepler helper;

    public MomentsPictureAdapter(Context context, List<PhotosBean> list, GridView gridView) {
        super(context, list);
        this.gridView = gridView;
        // Overrides whatever column count the grid's layout declares.
        gridView.setNumColumns(COLUMNS);
        helper = new ImageLoadHepler(context, R.color.default_icon);
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<PhotosBean> list) {
        ImageView imageView = holder.getView(ImageView.class, R.id.img);
        // Before the grid is laid out its width is taken as the screen's less 80dp (avatar and margins).
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = gridView.getWidth() > 0 ? gridView.getWidth() : metrics.widthPixels - (int) (80 * metrics.density);
        // Cells are square and split the inner width evenly. With a 1080 px fallback at density 3
        // and no padding, (1080 - 240) / 3 = 280 px. Integer division drops any remainder.
        int size = (width - gridView.getPaddingLeft() - gridView.getPaddingRight()) / COLUMNS;
        // Width and height are both set to size, so the cell stays square.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        helper.display(list.get(position).getSimplePhoto(), imageView);
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.grid_item;
        resInfo.initIds = new int[]{R.id.img};
        return resInfo;
    }
}
