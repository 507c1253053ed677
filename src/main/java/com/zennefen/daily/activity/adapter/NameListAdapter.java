/*
 * Base for lists that show one name per row. Subclasses only say how to get a name from an item,
 * while this class holds the list, inflates list_item_sort rows and caches each row's title view
 * in a ViewHolder tag for reuse.
 */
package com.zennefen.daily.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennefen.daily.R;

import java.util.ArrayList;

/**
 * 每行一个名称的列表（list_item_sort）
 */
abstract class NameListAdapter<T> extends BaseAdapter {
	private ArrayList<T> list;
	private LayoutInflater mInflater;

	NameListAdapter(Context context) {
		this.list = new ArrayList<T>();
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 不刷新界面，调用者需要再调用 notifyDataSetChanged
	 */
	public void setData(ArrayList<T> list) {
		this.list = list;
	}

	abstract String getName(T item);

	@Override
	public int getCount() {
		// A null list from setData counts as empty. getItem and getView index the list directly,
		// so the list view calls them only while the count is positive.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is stored as the row's tag on inflate, so later binds of a recycled row skip
		// findViewById.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_sort, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(getName(list.get(position)));
		return convertView;
	}

	static class ViewHolder {
		TextView name;
	}
}
