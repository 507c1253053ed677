package com.zennefen.daily.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.SelectForumActivity;
import com.zennefen.daily.entry.AskGovernment;

import java.util.ArrayList;

/**
 * 问政提问对象（政府部门）列表
 */
public class ForumAdapter extends BaseAdapter {
	private SelectForumActivity context;
	private ArrayList<AskGovernment> list;
	private LayoutInflater mInflater;

	public ForumAdapter(SelectForumActivity context) {
		this.context = context;
		this.list = new ArrayList<AskGovernment>();
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 不刷新界面，调用者需要再调用 notifyDataSetChanged
	 */
	public void setData(ArrayList<AskGovernment> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public AskGovernment getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_sort, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
	}
}
