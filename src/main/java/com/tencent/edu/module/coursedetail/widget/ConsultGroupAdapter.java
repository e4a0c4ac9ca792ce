/*
 * List adapter for the consultation study groups: setData keeps the caller's list by reference,
 * and getView binds each group's name, "QQ:"-prefixed id and avatar into a recycled row. The owner
 * must call notifyDataSetChanged after changing the list so the list view redraws.
 */
package com.tencent.edu.module.coursedetail.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.R;
import com.tencent.edu.commonview.widget.RoundImageView;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.utils.Utils;

import java.util.List;

public class ConsultGroupAdapter extends BaseAdapter{
    private Context context;
    private List<CourseInfo.ConsultGroupQQ> groups;

    public ConsultGroupAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CourseInfo.ConsultGroupQQ> groupQQs) {
        this.groups = groupQQs;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving 0 rows.
        return (groups == null || groups.isEmpty()) ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return (position < 0 || position >= groups.size()) ? null : groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so items cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated once and keep their holder in the view tag; recycled rows fetch it
        // back and skip the findViewById calls.
        GroupViewHolder holder = null;
        // 初始化holder
        if (convertView == null) {
            holder = new GroupViewHolder();
            // Inflating with a null parent means the row root's XML layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.course_detail_consultation_item, null); //加载布局
            holder.qqView = (TextView) convertView.findViewById(R.id.consultation_item_qq);
            holder.avatarView = (RoundImageView) convertView.findViewById(R.id.consultation_item_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.consultation_item_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.consultation_item_join);

            // The avatar is rounded once per inflated row, not on every bind.
            holder.avatarView.setRoundPx(Utils.dp2px(25.0F));
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // 更新item数据
        CourseInfo.ConsultGroupQQ group = groups.get(position);
        // A null entry skips binding, so a recycled row keeps the previous item's text and image.
        if (group != null) {
            holder.nameView.setText(group.mGroupName);
            // For example, a group id of 12345 is shown as "QQ:12345".
            holder.qqView.setText("QQ:" + group.mGroupId);
            ImageLoader.getInstance().displayImage(group.mGroupImageUrl, holder.avatarView);
        }

        return convertView;
    }

}
