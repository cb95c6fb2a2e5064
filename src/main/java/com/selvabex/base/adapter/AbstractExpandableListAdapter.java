package com.selvabex.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.selvabex.base.ChildCount;

import java.util.List;

/**
 * Base of the expandable list adapters: each group object gives its own children (ChildCount);
 * group and child rows are inflated from getResInfo(), their views kept in a DataViewHolder (the
 * row's tag), and taps on the views of groupListnnerIds / childListnnerIds go to the
 * OnAdapterListenner.
 */
public abstract class AbstractExpandableListAdapter<T extends ChildCount> extends BaseExpandableListAdapter {

    private Context context;
    private List<T> list;
    private OnAdapterListenner<T> onAdapterListenner;
    /* group position -> the group row last shown for it */
    private final SparseArray<View> groupViews = new SparseArray<>();

    public AbstractExpandableListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public List<T> getList() {
        return list;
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
     * The row that shows the group now, or null when no row shows it.
     */
    public View getContainerView(int groupPosition) {
        View view = groupViews.get(groupPosition);
        if (view == null || ((DataViewHolder) view.getTag()).groupPosition != groupPosition) {
            return null;
        }
        return view;
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getChildCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChild(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        DataViewHolder holder;
        if (convertView == null) {
            ResInfo resInfo = getResInfo();
            holder = new DataViewHolder(inflate(resInfo.groupLayout, parent), true, resInfo.groupIds,
                    resInfo.groupListnnerIds);
        } else {
            holder = (DataViewHolder) convertView.getTag();
        }
        holder.groupPosition = groupPosition;
        groupViews.put(groupPosition, holder.row);
        renderGroupData(groupPosition, holder, list, isExpanded);
        return holder.row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        DataViewHolder holder;
        if (convertView == null) {
            ResInfo resInfo = getResInfo();
            holder = new DataViewHolder(inflate(resInfo.childLayout, parent), false, resInfo.childIds,
                    resInfo.childListnnerIds);
        } else {
            holder = (DataViewHolder) convertView.getTag();
        }
        holder.groupPosition = groupPosition;
        holder.childPosition = childPosition;
        renderChildData(groupPosition, childPosition, holder, list);
        return holder.row;
    }

    private View inflate(int layout, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    public abstract ResInfo getResInfo();

    public abstract void renderGroupData(int groupPosition, DataViewHolder holder, List<T> list, boolean isExpand);

    public abstract void renderChildData(int groupPosition, int childPosition, DataViewHolder holder, List<T> list);

    /**
     * The group and child row layouts, the ids of the views to keep, and the ids of the views to
     * listen to.
     */
    public static class ResInfo {
        public int groupLayout;
        public int childLayout;
        public int[] groupIds;
        public int[] childIds;
        public int[] groupListnnerIds;
        public int[] childListnnerIds;
    }

    /**
     * The views of one group or child row and the positions it shows now.
     */
    public class DataViewHolder implements View.OnClickListener {

        private final View row;
        private final boolean group;
        private final SparseArray<View> views = new SparseArray<>();
        private int groupPosition;
        private int childPosition;

        DataViewHolder(View row, boolean group, int[] initIds, int[] listnnerIds) {
            this.row = row;
            this.group = group;
            row.setTag(this);
            if (initIds != null) {
                for (int id : initIds) {
                    getView(View.class, id);
                }
            }
            if (listnnerIds != null) {
                for (int id : listnnerIds) {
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
            if (onAdapterListenner == null) {
                return;
            }
            if (group) {
                onAdapterListenner.onGroupClick(v, groupPosition, list, AbstractExpandableListAdapter.this, this);
            } else {
                onAdapterListenner.OnChildClick(v, groupPosition, childPosition, list,
                        AbstractExpandableListAdapter.this, this);
            }
        }
    }

    public interface OnAdapterListenner<T extends ChildCount> {
        void onGroupClick(View v, int groupPosition, List<T> list, AbstractExpandableListAdapter<T> adapter,
                AbstractExpandableListAdapter<T>.DataViewHolder holder);

        void OnChildClick(View v, int groupPosition, int childPosition, List<T> list,
                AbstractExpandableListAdapter<T> adapter, AbstractExpandableListAdapter<T>.DataViewHolder holder);
    }
}
