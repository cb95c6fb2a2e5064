package com.selvabex.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: a row is inflated from getResInfo().layout, its views are kept in a
 * DataViewHolder (the row's tag), and taps on the views of listnnerIds go to the
 * OnAdapterListenner. setPosition marks the one row whose menu is open (-1: none).
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list;
    /**
     * Index of the row with the open menu. -1 matches no row, so every menu stays closed.
     */
    protected int position = -1;
    private OnAdapterListenner<T> onAdapterListenner;

    public AbstractAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    /**
     * New rows are inflated and wired once. Recycled rows reuse their holder and listeners, and
     * only position and data are refreshed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataViewHolder holder;
        if (convertView == null) {
            ResInfo resInfo = getResInfo();
            convertView = LayoutInflater.from(context).inflate(resInfo.layout, parent, false);
            holder = new DataViewHolder(convertView, resInfo.initIds);
            listen(holder, resInfo.listnnerIds);
            convertView.setTag(holder);
        } else {
            holder = (DataViewHolder) convertView.getTag();
        }
        // Must be set on every bind: the click listener reads holder.position at tap time, not at
        // inflation.
        holder.position = position;
        renderData(position, holder, list);
        return convertView;
    }

    /**
     * One listener per row is shared by all of the listed views. Null ids means nothing is
     * listened to.
     */
    private void listen(final DataViewHolder holder, int[] ids) {
        if (ids == null) {
            return;
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so a listener set after rows exist still gets taps.
                if (onAdapterListenner != null) {
                    onAdapterListenner.onAdapterClick(v, holder.position, list, AbstractAdapter.this, holder);
                }
            }
        };
        for (int id : ids) {
            // Each id must exist in the row layout. A missing view is null here and the call
            // throws.
            holder.getView(View.class, id).setOnClickListener(clickListener);
        }
    }

    /**
     * Shows the given list from now on.
     */
    public void notifyDataSetChanged(List<T> list) {
        // Stores the given list itself, with no copy.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnAdapterListenner(OnAdapterListenner<T> onAdapterListenner) {
        this.onAdapterListenner = onAdapterListenner;
    }

    /**
     * Does not redraw; a notifyDataSetChanged call is needed to show the change.
     */
    public void setPosition(int position) {
        this.position = position;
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
    public static class DataViewHolder {

        private final View row;
        private final SparseArray<View> views = new SparseArray<>();
        private int position;

        DataViewHolder(View row, int[] initIds) {
            this.row = row;
            // Looks up these views at inflation, so the first bind finds them in the cache.
            if (initIds != null) {
                for (int id : initIds) {
                    getView(View.class, id);
                }
            }
        }

        /**
         * Each id is searched once and then cached. An id not found stays null and is searched
         * again on each call. A view of another type makes cast throw.
         */
        public <V extends View> V getView(Class<V> clazz, int id) {
            View view = views.get(id);
            if (view == null) {
                view = row.findViewById(id);
                views.put(id, view);
            }
            return clazz.cast(view);
        }
    }

    public interface OnAdapterListenner<T> {
        void onAdapterClick(View v, int position, List<T> list, AbstractAdapter<T> adapter,
                AbstractAdapter.DataViewHolder holder);
    }
}
