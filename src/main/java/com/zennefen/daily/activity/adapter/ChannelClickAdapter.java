/*
 * Grid adapter that shows each channel not yet chosen as a dark-gray name on a cell with a fixed
 * background. The list it reads can be swapped with setChannels and read back with getChannels.
 */
package com.zennefen.daily.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.entry.TopChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * 未选中的频道，点击添加
 */
public class ChannelClickAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<TopChannel> channels;

	public ChannelClickAdapter(Context mContext) {
		mInflater = LayoutInflater.from(mContext);
		channels = new ArrayList<TopChannel>();
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView mTextView;
		if (convertView == null) {
			// The background is set only when a cell is first inflated, so recycled cells keep it.
			// Text color and name are set on every call because a recycled cell may have shown
			// another channel.
			convertView = mInflater.inflate(R.layout.channel_grid_item, null);
			convertView.setBackgroundResource(R.drawable.channel_grid_item_d);
		}
		mTextView = (TextView) convertView.findViewById(R.id.channel_item_text);
		mTextView.setTextColor(Color.DKGRAY);
		mTextView.setText(channels.get(position).getName());
		return convertView;
	}

	/**
	 * Keeps the given list reference without copying it and does not refresh the grid, so the
	 * caller must call notifyDataSetChanged. getCount reads the size directly, so the list must
	 * not be null.
	 */
	public void setChannels(List<TopChannel> channels) {
		this.channels = channels;
	}

	public List<TopChannel> getChannels() {
		return channels;
	}
}
