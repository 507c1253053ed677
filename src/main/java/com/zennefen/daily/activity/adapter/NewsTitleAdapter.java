/*
 * Single-row adapter that shows one title string through TitleTemplate. The row reports its own
 * view-type constant and is disabled, so it cannot be clicked.
 */
package com.zennefen.daily.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennefen.daily.activity.adapter.template.TitleTemplate;
import com.zennefen.daily.activity.ui.BaseActivity;

/**
 * 列表标题，一行
 */
public class NewsTitleAdapter extends BaseAdapter {
	/** 标题行的类型，不与分组和条目的类型重复 */
	public static final int TITLE_TYPE = 40;

	private LayoutInflater inflater;
	private String title;

	public NewsTitleAdapter(BaseActivity context) {
		inflater = LayoutInflater.from(context);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int getCount() {
		// The count is always one, even before setTitle is called; in that case a null title
		// reaches TitleTemplate.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return title;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return TITLE_TYPE;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return TitleTemplate.getTitleView(convertView, title, inflater);
	}
}
