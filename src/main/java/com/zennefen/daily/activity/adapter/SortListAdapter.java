/*
 * Lists ask domains or categories one name per row, relying on NameListAdapter and supplying only
 * each AskDomains item's name.
 */
package com.zennefen.daily.activity.adapter;

import com.zennefen.daily.activity.ui.SortActivity;
import com.zennefen.daily.entry.AskDomains;

/**
 * 问政领域/类别列表
 */
public class SortListAdapter extends NameListAdapter<AskDomains> {

	public SortListAdapter(SortActivity context) {
		super(context);
	}

	@Override
	String getName(AskDomains item) {
		return item.getName();
	}
}
