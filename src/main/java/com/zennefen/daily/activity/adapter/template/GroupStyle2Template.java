/*
 * Builds a group separator row from template_group_style2, showing only the group name. The view
 * is reused through its GroupStyle2ViewHolder tag or inflated anew, and a tap goes to a
 * NewsListItemClickListener for the group.
 */
package com.zennefen.daily.activity.adapter.template;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.listener.NewsListItemClickListener;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.entry.NewsGroup;

public class GroupStyle2Template {
	/**
	 * getGroupStyle2View:获取分隔Group View
	 * @param convertView 旧视图
	 * @param group 分组信息
	 * @param inflater inflater
	 * @param context 宿主
	 * @return 分隔视图
	 */
	public static View getGroupStyle2View(View convertView,NewsGroup group,LayoutInflater inflater,final BaseActivity context) {
		AdapterUtils.GroupStyle2ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.template_group_style2, null);
			viewHolder = new AdapterUtils.GroupStyle2ViewHolder();
			initView(viewHolder, convertView);
		} else {
			Object obj = convertView.getTag();
			// Only a GroupStyle2ViewHolder tag allows reuse. Otherwise the layout is inflated
			// again.
			if (obj instanceof AdapterUtils.GroupStyle2ViewHolder) {
				viewHolder = (AdapterUtils.GroupStyle2ViewHolder) obj;
			}else{
				convertView = inflater.inflate(R.layout.template_group_style2, null);
				viewHolder = new AdapterUtils.GroupStyle2ViewHolder();
				initView(viewHolder, convertView);
			}
		}
		viewHolder.pageName.setText(group.getGroup_name());
		// Replaced each bind so the tap targets the current group.
		convertView.setOnClickListener(new NewsListItemClickListener(context, group,null));
		return convertView;
	}

	/**
	 * Looks up the title once per inflation and tags the view for reuse.
	 */
	private static void initView(AdapterUtils.GroupStyle2ViewHolder viewHolder, View convertView) {
		viewHolder.pageName = (TextView) convertView
				.findViewById(R.id.group_style2_title);
		convertView.setTag(viewHolder);
	}
	
}
