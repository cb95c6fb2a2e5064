/*
 * Adapter for a flat list of contact members. It reuses the contact child row layout, so each row
 * shows a head picture, a name and a check box. The select frame is registered as a listener view.
 * A click on it flips the member's selection flag and its check box, then passes the click on to
 * the base class.
 */
package com.selvabex.app.notice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvabex.asycnImage.ImageLoadHepler;
import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.beans.ContactMember;
import com.selvabex.ui.view.CheckImageView;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

public class SearchAdapter extends AbstractAdapter<ContactMember> {

    private ImageLoadHepler hepler;

    public SearchAdapter(Context context, List<ContactMember> list) {
        super(context, list);

        hepler = new ImageLoadHepler(context);
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<ContactMember> list) {
        ContactMember member = list.get(position);

        holder.getView(TextView.class, R.id.child_name).setText(member.getMemberName());

        ImageView head_pic = holder.getView(ImageView.class, R.id.head_pic);

        hepler.display(member.getHeadPic(), head_pic);

        CheckImageView imageView = holder.getView(CheckImageView.class, R.id.child_select_iv);
        // The box shows the member's stored flag, so the selection survives row recycling.
        imageView.setChecked(member.isSelected());
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.notice_contact_child_adp_item;
        resInfo.initIds = new int[]{R.id.head_pic, R.id.child_name, R.id.child_select_iv, R.id.select_child_frame};
        resInfo.listnnerIds = new int[]{R.id.select_child_frame};
        return resInfo;
    }

    @Override
    public void onInnerClick(View v, int position, List<ContactMember> list, DataViewHolder holder) {
        switch (v.getId()){
            case R.id.select_child_frame:
                CheckImageView imageView = holder.getView(CheckImageView.class, R.id.child_select_iv);
                // The new flag is the inverse of what the box shows, and the box is then flipped
                // to match.
                list.get(position).setSelected(!imageView.isChecked());
                imageView.setChecked(imageView.isChecked() ? false : true);
                break;
        }
        // The base handling runs after the flag and box have changed.
        super.onInnerClick(v, position, list, holder);
    }
}
