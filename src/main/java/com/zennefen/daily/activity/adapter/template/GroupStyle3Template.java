/*
 * Builds a group separator row from template_group_style3 that shows only the group name and takes
 * no click listener. It uses AdapterUtils.GroupStyle2ViewHolder, which needs only the pageName
 * field.
 */
package com.zennefen.daily.activity.adapter.template;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.entry.NewsGroup;

public class GroupStyle3Template {
	/**
	 * getGroupStyle3View:获取分隔Group View
	 * @param convertView 旧试图
	 * @param group 新数据源
	 * @param inflater inflater
	 * @return 分隔视图
	 */
	public static View getGroupStyle3View(View convertView,NewsGroup group,LayoutInflater inflater) {
		AdapterUtils.GroupStyle2ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.template_group_style3, null);
			viewHolder = new AdapterUtils.GroupStyle2ViewHolder();
			initView(viewHolder, convertView);
		} else {
			Object obj = convertView.getTag();
			// A view tagged with GroupStyle2ViewHolder is reused. Any other tag triggers a new
			// inflation.
			if (obj instanceof AdapterUtils.GroupStyle2ViewHolder) {
				viewHolder = (AdapterUtils.GroupStyle2ViewHolder) obj;
			}else{
				convertView = inflater.inflate(R.layout.template_group_style3, null);
				viewHolder = new AdapterUtils.GroupStyle2ViewHolder();
				initView(viewHolder, convertView);
			}
		}
		viewHolder.pageName.setText(group.getGroup_name());
		return convertView;
	}

	private static void initView(AdapterUtils.GroupStyle2ViewHolder viewHolder, View convertView) {
		viewHolder.pageName = (TextView) convertView
				.findViewById(R.id.group_style3_title);
		// The tag set once here is what later binds check before reuse.
		convertView.setTag(viewHolder);
	}
}
