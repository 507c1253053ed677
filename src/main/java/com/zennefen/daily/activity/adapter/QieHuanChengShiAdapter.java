/*
 * Lists cities one name per row from a list fixed at construction. The row whose name equals the
 * app's current city is marked selected so its layout can highlight it.
 */
package com.zennefen.daily.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.TopChannel;

import java.util.List;

/**
 * 切换城市列表：每行一个城市名，当前城市(App.getDishiCurrent)高亮
 */
public class QieHuanChengShiAdapter extends BaseAdapter {
	private List<TopChannel> list;
	private Context context;

	public QieHuanChengShiAdapter(List<TopChannel> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dszl_qhcs_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.dszl_chengshi_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String name = list.get(position).getName();
		holder.name.setText(name);
		// Selection is set on every bind, not just on inflate, because a recycled row may still be
		// selected from another city. A null name is never selected.
		holder.name.setSelected(name != null && name.equals(App.getInstance().getDishiCurrent()));
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
	}
}
