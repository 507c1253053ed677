/*
 * Builds a group header row from template_group_style1. The view is inflated or reused through its
 * AdapterUtils.GroupStyle1ViewHolder tag, then filled with the group name and left icon, and a tap
 * is handed to a NewsListItemClickListener for that group.
 */
package com.zennefen.daily.activity.adapter.template;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.listener.NewsListItemClickListener;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.utils.ImageUtils;

public class GroupStyle1Template {

	/**
	 * getGroupStyle1View:得到分类(栏目)分组
	 * 
	 * @param group
	 *            分组信息
	 * @param inflater
	 *            inflater
	 * @param context
	 *            宿主
	 * @return 栏目view
	 */
	public static View getGroupStyle1View(View convertView,NewsGroup group,LayoutInflater inflater,BaseActivity context) {
		AdapterUtils.GroupStyle1ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.template_group_style1, null);
			viewHolder = new AdapterUtils.GroupStyle1ViewHolder();
			initView(viewHolder, convertView);
		} else {
			Object obj = convertView.getTag();
			// Reuse needs a tag of GroupStyle1ViewHolder. Any other tag causes a fresh inflation
			// of this layout.
			if (obj instanceof AdapterUtils.GroupStyle1ViewHolder) {
				viewHolder = (AdapterUtils.GroupStyle1ViewHolder) obj;
			}else{
				convertView = inflater.inflate(R.layout.template_group_style1, null);
				viewHolder = new AdapterUtils.GroupStyle1ViewHolder();
				initView(viewHolder, convertView);
			}
		}
		viewHolder.pageName.setText(group.getGroup_name());
		// The left icon is loaded on every bind, so a recycled row's image is replaced by this
		// group's icon.
		ImageUtils.loadBitmapOnlyWifi2(group.getGroup_left_ico(), viewHolder.icon, false);
		
		// A new listener is set each bind, so the click always refers to the group now shown.
		convertView.setOnClickListener(new NewsListItemClickListener(context, group,null));
		return convertView;
	}

	/**
	 * Finds the title and left icon once per inflation and tags the view for later reuse.
	 */
	private static void initView(AdapterUtils.GroupStyle1ViewHolder viewHolder, View convertView) {
		viewHolder.pageName = (TextView) convertView
				.findViewById(R.id.group_style1_title);
		viewHolder.icon = (ImageView) convertView
				.findViewById(R.id.group_style1_left_icon);
		convertView.setTag(viewHolder);
	}
}
