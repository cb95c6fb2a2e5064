/*
 * Feeds a ListView from a List<T> that can be swapped at any time, while subclasses give the row
 * layout and draw each row. getView inflates a row only when the ListView passes no recycled one.
 * It then asks getResInfo for the layout and ids, builds a ViewHolder that caches those views, and
 * stores the holder as the row's tag. Every call, for a new or a recycled row, ends in renderData
 * with the position, the holder and the whole list.
 */
package com.selvabex.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the adapters of the XListViews: a row is inflated from getResInfo().layout and its views
 * are kept in a ViewHolder (the row's tag).
 */
public abstract class XlistAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> list;

    public XlistAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be made before the data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids move when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            ResInfo resInfo = getResInfo();
            convertView = LayoutInflater.from(context).inflate(resInfo.layout, parent, false);
            holder = new ViewHolder(convertView, resInfo.initIds);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was set when this adapter inflated it.
            holder = (ViewHolder) convertView.getTag();
        }
        renderData(position, holder, list);
        return convertView;
    }

    /**
     * Shows the given list from now on.
     */
    public void notifyDataSetChanged(List<T> list) {
        this.list = list;
        // The list is swapped first so that the ListView's refresh reads the new size.
        notifyDataSetChanged();
    }

    public abstract ResInfo getResInfo();

    public abstract void renderData(int position, ViewHolder holder, List<T> list);

    /**
     * The row layout and the ids of the views to keep.
     */
    public static class ResInfo {
        public int layout;
        /**
         * These views are found once, when the row is inflated; null means none are found ahead of
         * time.
         */
        public int[] initIds;
    }

    /**
     * The views of one row.
     */
    public class ViewHolder {

        private final View row;
        private final SparseArray<View> views = new SparseArray<>();

        ViewHolder(View row, int[] initIds) {
            this.row = row;
            if (initIds != null) {
                for (int id : initIds) {
                    getView(View.class, id);
                }
            }
        }

        public <V extends View> V getView(Class<V> clazz, int id) {
            View view = views.get(id);
            if (view == null) {
                // An id that is not in the row caches null, so it is looked up again on the next
                // call.
                view = row.findViewById(id);
                views.put(id, view);
            }
            // A view of another type throws ClassCastException; a null view comes back as null.
            return clazz.cast(view);
        }
    }
}
