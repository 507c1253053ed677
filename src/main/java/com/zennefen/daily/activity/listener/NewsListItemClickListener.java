/*
 * Handles a click on a news-list entry, which is either a group header or a single item. When a
 * group is set, its style and link type decide whether NewsSecondaryActivity opens, with extras
 * derived from the group link. Otherwise the item's id, type, tag, redirect fields and title are
 * passed, together with the host activity's type, to DetailsDispatcher.executeRedirect.
 */
package com.zennefen.daily.activity.listener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.activity.ui.NewsSecondaryActivity;
import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.entry.NewsItem;
import com.zennefen.daily.manager.DetailsDispatcher;

public class NewsListItemClickListener implements View.OnClickListener {
	private BaseActivity context;
	private String tag;
	private NewsGroup group;
	private NewsItem item;

	public NewsListItemClickListener(BaseActivity context, NewsGroup group,
			NewsItem item) {
		this.context = context;
		this.group = group;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The group takes precedence; when group is null, item must be non-null, or onClickItem
		// fails on its getters.
		if (group != null) {
			onClickGroup();
		} else {
			onClickItem();
		}
	}

	private void onClickGroup() {
		String style = group.getGroup_style();
		// An empty or null style does nothing, not even the transition.
		if (!TextUtils.isEmpty(style)) {
			if ("group_style1".equals(style)) {
				// Style 1 opens only for link type "1"; for example link "7" gives key "tagId7"
				// and path_dir "7_test7", with menu_type fixed to "article".
				if ("1".equals(group.getGroup_link_type())) {
					Intent intent = new Intent(context,
							NewsSecondaryActivity.class);
					intent.putExtra("tagId", group.getGroup_link());
					intent.putExtra("menu_type", "article");
					intent.putExtra("key", "tagId" + group.getGroup_link());
					intent.putExtra("path_dir", group.getGroup_link() + "_test"
							+ group.getGroup_link());
					intent.putExtra("name", group.getGroup_name());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			} else if ("group_style5".equals(style)) {
				String linkType = group.getGroup_link_type();
				// Style 5 accepts link type "3" or "1". It also sends news_id equal to the link,
				// but no menu_type.
				if ("3".equals(linkType) || "1".equals(linkType)) {
					Intent intent = new Intent(context,
							NewsSecondaryActivity.class);
					String tagId = group.getGroup_link();
					intent.putExtra("tagId", tagId);
					intent.putExtra("news_id", tagId);
					intent.putExtra("key", "tagId" + tagId);
					intent.putExtra("path_dir", tagId + "_test"
							+ group.getGroup_link());
					intent.putExtra("name", group.getGroup_name());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
			// Runs for any non-empty style, even when no branch started an activity.
			context.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
		}
	}

	private void onClickItem() {
		String newsType = item.getType();
		String newsId = item.getId();
		String redirectType = item.getRedirect_type();
		String redirectUrl = item.getRedirect_url();
		String tagId = item.getTagid();
		// Taken from the hosting BaseActivity rather than from the item.
		String paperName = context.getActivityType();
		String title = item.getTitle();
		
		DetailsDispatcher.executeRedirect(context, newsId, newsType, tagId, paperName, redirectType, redirectUrl, title);
	}

	private void jumpToDetail(String newsId, String newsType, String tagId,
			String paperName, String title) {
		DetailsDispatcher.excute(context, newsId, newsType, tagId, paperName, title);
	}
}
