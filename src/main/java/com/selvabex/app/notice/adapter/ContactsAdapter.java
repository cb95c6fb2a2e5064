/*
 * Adapter for an expandable contact list. Each group row has an expand arrow, a check box and a
 * selected/total count; each member row has a head picture, a name and a check box. Selection is
 * kept in the member and group flags. Clicking a member flips its flag and re-renders its group
 * row, while clicking a group frame selects or clears all its members through isCanChange. The
 * group flag is recomputed on every render, so it is set only when every member is selected and
 * the group is not empty. getSelectedMembers and clearSelect read and reset the flags across all
 * groups.
 */
package com.selvabex.app.notice.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvabex.asycnImage.ImageLoadHepler;
import com.selvabex.base.adapter.AbstractExpandableListAdapter;
import com.selvabex.beans.ContactGroup;
import com.selvabex.beans.ContactMember;
import com.selvabex.ui.view.CheckImageView;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录适配器
 */
public class ContactsAdapter extends AbstractExpandableListAdapter<ContactGroup>
    implements AbstractExpandableListAdapter.OnAdapterListenner<ContactGroup>{

    private static final String TAG = ContactsAdapter.class.getSimpleName();

    private ImageLoadHepler hepler;
    private DisplayImageOptions options1;

    public ContactsAdapter(Context context, List<ContactGroup> commonList) {
        super(context, commonList);
        setOnAdapterListenner(this);

        // This constructor draws the head pictures as circles, unlike the other adapters' loaders.
        hepler = new ImageLoadHepler(context, true);
    }

    /**
     * Layouts and view ids for both row kinds. Each row kind has one listener id, its select
     * frame, and the click handlers below switch on those ids.
     */
    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.groupLayout = R.layout.notice_contact_group_adp_item;
        resInfo.childLayout = R.layout.notice_contact_child_adp_item;
        resInfo.childIds = new int[]{R.id.head_pic, R.id.child_name, R.id.child_select_iv, R.id.select_child_frame};
        resInfo.groupIds = new int[]{R.id.switch_group,R.id.group_name, R.id.group_select_iv, R.id.select_group_frame, R.id.selected_num};
        resInfo.childListnnerIds = new int[]{R.id.select_child_frame};
        resInfo.groupListnnerIds = new int[]{R.id.select_group_frame};
        return resInfo;
    }

    @Override
    public void renderChildData(int groupPosition, int childPosition, DataViewHolder holder, List<ContactGroup> list) {
        ContactMember member = list.get(groupPosition).getMemberList().get(childPosition);

        holder.getView(TextView.class, R.id.child_name).setText(member.getMemberName());

        ImageView head_pic_iv = holder.getView(ImageView.class, R.id.head_pic);

        hepler.display(member.getHeadPic(), head_pic_iv);

        // The check box shows the member's stored flag, so recycled rows match the model.
        CheckImageView imageView = holder.getView(CheckImageView.class, R.id.child_select_iv);
        imageView.setChecked(member.isSelected());
    }

    @Override
    public void renderGroupData(int groupPosition, DataViewHolder holder, List<ContactGroup> list, boolean isExpand) {
        ContactGroup contactGroup = list.get(groupPosition);

        holder.getView(TextView.class, R.id.group_name).setText(contactGroup.getGroupName());

        Log.e(TAG, "刷新了组"+groupPosition);

        ImageView switch_iv = holder.getView(ImageView.class, R.id.switch_group);
        CheckImageView imageView = holder.getView(CheckImageView.class, R.id.group_select_iv);

        TextView selected_num = holder.getView(TextView.class, R.id.selected_num);
        // Shows, for example, 2/5 when two of five members are selected.
        int num = getSelectedNum(contactGroup.getMemberList());
        selected_num.setText(num + "/" + contactGroup.getChildCount());

        // Keeps the group flag in step with its members: 5 of 5 sets it, 4 of 5 clears it, and an
        // empty group (0 of 0) stays unselected.
        contactGroup.setSelected(num == contactGroup.getChildCount() && contactGroup.getChildCount() != 0);

        imageView.setChecked(contactGroup.isSelected());

        // The arrow image follows the expanded state passed in by the list.
        if(isExpand){
            switch_iv.setImageResource(R.drawable.notice_contacts_switch_open);
        }else{
            switch_iv.setImageResource(R.drawable.notice_contacts_switch_close);
        }
    }

    /**
     * 获取被选中的数量
     * @param memberList
     * @return
     */
    private int getSelectedNum(List<ContactMember> memberList){
        int num = 0;
        for(ContactMember member : memberList){
            if(member.isSelected()){
                num ++;
            }
        }
        return num;
    }

    @Override
    public synchronized void onGroupClick(View v, int groupPosition, List<ContactGroup> list, AbstractExpandableListAdapter<ContactGroup> adapter, DataViewHolder holder) {
        ContactGroup contactGroup = list.get(groupPosition);

        switch (v.getId()) {
            case R.id.select_group_frame:
                // isCanChange updates the members first, and the group check box flips only when
                // it returns true. The new group flag is taken from the check box's current state,
                // so the box and the flag are expected to agree.
                if(isCanChange(groupPosition, list, contactGroup.isSelected())){
                    CheckImageView imageView = holder.getView(CheckImageView.class, R.id.group_select_iv);
                    list.get(groupPosition).setSelected(!imageView.isChecked());
                    imageView.setChecked(!imageView.isChecked());
                }
                break;
        }
    }

    /**
     * 判断选择或未选择组内成员是否可以更改
     * @param list
     * @param isSelected
     */
    private boolean isCanChange(int groupPosition, List<ContactGroup> list, boolean isSelected){
        // Splits the group's members by flag, then handles one of three cases using the group flag
        // from the last render. A selected group with some unselected members has them selected
        // and returns false, so the group stays checked. A selected group whose members are all
        // selected has them all cleared and returns true, so the group unchecks. An unselected
        // group has its remaining members selected and returns true, so the group becomes checked;
        // for example, 1 of 3 becomes 3 of 3. Each case calls notifyDataSetChanged so counts and
        // boxes redraw.
        List<ContactMember> selectedMember = new ArrayList<>();
        List<ContactMember> unSelectedMember = new ArrayList<>();

        boolean isCanChange = true;

        ContactGroup contactGroup = list.get(groupPosition);

        for(ContactMember contactMember : contactGroup.getMemberList()){
            if(!contactMember.isSelected()){
                unSelectedMember.add(contactMember);
            }else{
                selectedMember.add(contactMember);
            }
        }

        // 组已选中，且未选中成员大于0
        if(isSelected && unSelectedMember.size() > 0){
            for(ContactMember contactMember : unSelectedMember){
                contactMember.setSelected(true);
            }
            notifyDataSetChanged();

            isCanChange = false;
        }else if(isSelected && unSelectedMember.size() == 0){    // 组已选中，且未选中成员等于0

            for(ContactMember contactMember : selectedMember){
                contactMember.setSelected(false);
            }
            notifyDataSetChanged();

            isCanChange = true;
        }else if(!isSelected){
            for(ContactMember contactMember : unSelectedMember){
                contactMember.setSelected(true);
            }
            notifyDataSetChanged();

            isCanChange = true;
        }

        return isCanChange;
    }

    @Override
    public synchronized void OnChildClick(View v, int groupPosition, int childPosition, List<ContactGroup> list, AbstractExpandableListAdapter<ContactGroup> adapter, DataViewHolder holder) {

        switch (v.getId()) {
            case R.id.select_child_frame:

                CheckImageView imageView = holder.getView(CheckImageView.class, R.id.child_select_iv);
                // The member's new flag is the inverse of what its check box now shows, and the
                // box is then flipped to match.
                list.get(groupPosition).getMemberList().get(childPosition).setSelected(!imageView.isChecked());
                imageView.setChecked(!imageView.isChecked());

                // Re-renders this member's group row in place, so its count and group check box
                // reflect the change without a full refresh.
                View view = adapter.getContainerView(groupPosition);
                adapter.getGroupView(groupPosition, true, view, null);
                break;
        }
    }

    /**
     * 获取全部被选中的成员
     * @return
     */
    public List<ContactMember> getSelectedMembers(){
        // Walks the groups in list order and collects the selected members into a new list,
        // skipping groups whose member list is null.
        List<ContactMember> list = new ArrayList<>();

        for(ContactGroup contactGroup : getList()){
            List<ContactMember> memList = contactGroup.getMemberList();

            if(memList != null){
                for(ContactMember contactMember : memList){
                    if(contactMember.isSelected()){
                        list.add(contactMember);
                    }
                }
            }
        }

        return list;
    }

    /**
     * 清除选择
     */
    public void clearSelect(){
        // Only clears the member flags and issues no notify, so rows and group flags update on
        // their next render.
        for(ContactGroup contactGroup : getList()){
            List<ContactMember> memList = contactGroup.getMemberList();

            if(memList != null){
                for(ContactMember contactMember : memList){
                    if(contactMember.isSelected()){
                        contactMember.setSelected(false);
                    }
                }
            }
        }
    }
}
