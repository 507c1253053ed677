/*
 * Lists government departments one name per row, reusing NameListAdapter's row handling and
 * supplying only each AskGovernment item's name.
 */
package com.zennefen.daily.activity.adapter;

import com.zennefen.daily.activity.ui.SelectForumActivity;
import com.zennefen.daily.entry.AskGovernment;

/**
 * 问政提问对象（政府部门）列表
 */
public class ForumAdapter extends NameListAdapter<AskGovernment> {

	public ForumAdapter(SelectForumActivity context) {
		super(context);
	}

	@Override
	String getName(AskGovernment item) {
		return item.getName();
	}
}
