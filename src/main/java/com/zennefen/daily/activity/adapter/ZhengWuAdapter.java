/*
 * Lists sub-channels of the government hall. Each row shows the channel name and its avatar image,
 * with a fallback drawable passed to ImageUtils. Tapping a row opens that channel through
 * ListFragmentDispatcher. Data comes in through setData, which replaces the list and refreshes at
 * once.
 */
package com.zennefen.daily.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.listener.ListFragmentDispatcher;
import com.zennefen.daily.activity.ui.ZhengWuDaTingActivity;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.utils.ImageUtils;

import java.util.ArrayList;

/**
 * 政务大厅：子频道列表，点击进入对应频道的页面
 */
public class ZhengWuAdapter extends BaseAdapter {
	private ZhengWuDaTingActivity context;
	private ArrayList<TopChannel> list;
	private LayoutInflater mInflater;

	public ZhengWuAdapter(ZhengWuDaTingActivity context) {
		this.context = context;
		this.list = new ArrayList<TopChannel>();
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 设置数据并刷新列表
	 */
	public void setData(ArrayList<TopChannel> list) {
		// Keeps the caller's list without copying it. A null list shows as empty.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public TopChannel getItem(int position) {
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
			convertView = mInflater.inflate(R.layout.zhengwudating_listview_item, null);
			holder = new ViewHolder();
			holder.zwdt_hongtiao_image = (ImageView) convertView.findViewById(R.id.zwdt_hongtiao_image);
			holder.zwdt_name_tv = (TextView) convertView.findViewById(R.id.zwdt_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The channel is final so the listener captures the one bound now. A new listener is set
		// on every bind, so a recycled row never opens the channel it showed before.
		final TopChannel channel = list.get(position);
		holder.zwdt_name_tv.setText(channel.getName());
		ImageUtils.setImageViewBitmap(channel.getAvatar(), holder.zwdt_hongtiao_image,
				R.drawable.zhengwudating_dibuxinxitou);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListFragmentDispatcher.excute(context, channel);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView zwdt_hongtiao_image;
		TextView zwdt_name_tv;
	}
}
