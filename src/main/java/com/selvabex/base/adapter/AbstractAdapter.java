package com.selvabex.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list and grid adapters: a row is inflated from getResInfo().layout, its views are
 * kept in a DataViewHolder (the row's tag), and taps on the views of listnnerIds go through
 * onInnerClick to the OnAdapterListenner.
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list;
    private OnAdapterListenner<T> onAdapterListenner;

    public AbstractAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataViewHolder holder;
        if (convertView == null) {
            ResInfo resInfo = getResInfo();
            convertView = LayoutInflater.from(context).inflate(resInfo.layout, parent, false);
            holder = new DataViewHolder(convertView, resInfo);
            convertView.setTag(holder);
        } else {
            holder = (DataViewHolder) convertView.getTag();
        }
        holder.position = position;
        renderData(position, holder, list);
        return convertView;
    }

    /**
     * Shows the given list from now on.
     */
    public void notifyDataSetChanged(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnAdapterListenner(OnAdapterListenner<T> onAdapterListenner) {
        this.onAdapterListenner = onAdapterListenner;
    }

    /**
     * Called when a view of listnnerIds is tapped; subclasses change their state first, then call
     * this to tell the listener.
     */
    public void onInnerClick(View v, int position, List<T> list, DataViewHolder holder) {
        if (onAdapterListenner != null) {
            onAdapterListenner.onAdapterClick(v, position, list, this, holder);
        }
    }

    public abstract ResInfo getResInfo();

    public abstract void renderData(int position, DataViewHolder holder, List<T> list);

    /**
     * The row layout, the ids of the views to keep, and the ids of the views to listen to.
     */
    public static class ResInfo {
        public int layout;
        public int[] initIds;
        public int[] listnnerIds;
    }

    /**
     * The views of one row and the position it shows now.
     */
    public class DataViewHolder implements View.OnClickListener {

        private final View row;
        private final SparseArray<View> views = new SparseArray<>();
        private int position;

        DataViewHolder(View row, ResInfo resInfo) {
            this.row = row;
            if (resInfo.initIds != null) {
                for (int id : resInfo.initIds) {
                    getView(View.class, id);
                }
            }
            if (resInfo.listnnerIds != null) {
                for (int id : resInfo.listnnerIds) {
                    getView(View.class, id).setOnClickListener(this);
                }
            }
        }

        public <V extends View> V getView(Class<V> clazz, int id) {
            View view = views.get(id);
            if (view == null) {
                view = row.findViewById(id);
                views.put(id, view);
            }
            return clazz.cast(view);
        }

        @Override
        public void onClick(View v) {
            onInnerClick(v, position, list, this);
        }
    }

    public interface OnAdapterListenner<T> {
        void onAdapterClick(View v, int position, List<T> list, AbstractAdapter<T> adapter,
                AbstractAdapter<T>.DataViewHolder holder);
    }
}
