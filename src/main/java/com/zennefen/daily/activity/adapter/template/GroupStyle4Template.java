/*
 * Builds a group header row from template_group_style4 with the group name and an optional right
 * icon. The view is reused through its GroupStyle1ViewHolder tag or inflated anew. The icon is
 * hidden when the group has none, and a tap goes to a NewsListItemClickListener for the group.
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
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.ImageUtils;

public class GroupStyle4Template {
	/**
	 * getGroupStyle4View:得到分类分组
	 * @param group 分组信息
	 * @param inflater inflater
	 * @param context 宿主
	 * @return 栏目view
	 */
	public static View getGroupStyle4View(View convertView,NewsGroup group,LayoutInflater inflater,BaseActivity context) {
		AdapterUtils.GroupStyle1ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.template_group_style4, null);
			viewHolder = new AdapterUtils.GroupStyle1ViewHolder();
			initView(viewHolder, convertView);
		} else {
			Object obj = convertView.getTag();
			// Reuse needs a GroupStyle1ViewHolder tag. Any other tag triggers a new inflation.
			if (obj instanceof AdapterUtils.GroupStyle1ViewHolder) {
				viewHolder = (AdapterUtils.GroupStyle1ViewHolder) obj;
			}else{
				convertView = inflater.inflate(R.layout.template_group_style4, null);
				viewHolder = new AdapterUtils.GroupStyle1ViewHolder();
				initView(viewHolder, convertView);
			}
		}
		viewHolder.pageName.setText(group.getGroup_name());
		// When CheckUtils.isEmptyStr reports no right icon, the view is hidden instead of loading
		// an image.
		if(CheckUtils.isEmptyStr(group.getGroup_right_ico())){
			viewHolder.icon.setVisibility(View.GONE);
		}else{
			//复用的视图可能已隐藏图标
			viewHolder.icon.setVisibility(View.VISIBLE);
			ImageUtils.loadBitmapOnlyWifi2(group.getGroup_right_ico(), viewHolder.icon, false);
		}
		
		// A new listener each bind keeps the click tied to the current group.
		convertView.setOnClickListener(new NewsListItemClickListener(context, group,null));
		return convertView;
	}

	/**
	 * Looks up the title and right icon once per inflation and tags the view for reuse.
	 */
	private static void initView(AdapterUtils.GroupStyle1ViewHolder viewHolder, View convertView) {
		viewHolder.pageName = (TextView) convertView
				.findViewById(R.id.group_style4_title);
		viewHolder.icon = (ImageView) convertView
				.findViewById(R.id.group_style4_right_icon);
		convertView.setTag(viewHolder);
	}
}
