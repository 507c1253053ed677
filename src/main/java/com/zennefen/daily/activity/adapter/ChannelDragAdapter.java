/*
 * Shows a grid of channels from selectList, drawing the first cell with gray text on white and
 * every other cell with dark gray text on the channel_grid_item_d background. One position can be
 * drawn invisible through mHidePosition. setItemHide changes that position and redraws the grid,
 * and addItem resets it after appending a channel.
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

public class ChannelDragAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Index of the cell drawn invisible; -2 matches no position, so by default every cell shows.
	 */
	private int mHidePosition = -2;
	private List<TopChannel> selectList;
	private boolean flag;
	private int color;
	private int backGround;
	private ChannelClickAdapter adapter;

	public ChannelDragAdapter(Context mContext) {
		mInflater = LayoutInflater.from(mContext);
		selectList = new ArrayList<TopChannel>();
		color = mContext.getResources().getColor(R.color.red);
	}

	@Override
	public int getCount() {
		return selectList.size();
	}

	@Override
	public Object getItem(int position) {
		return selectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopChannel channel = selectList.get(position);
		// A fresh view is inflated on every call instead of reusing convertView, so an INVISIBLE
		// set for an earlier hidden position never carries over to another cell.
		convertView = mInflater.inflate(R.layout.channel_grid_item, null);
		TextView mTextView = (TextView) convertView
				.findViewById(R.id.channel_item_text);
		mTextView.setText(channel.getName());

		if (position == 0) {
			mTextView.setTextColor(Color.GRAY);
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			mTextView.setTextColor(Color.DKGRAY);
			convertView.setBackgroundResource(R.drawable.channel_grid_item_d);
		}
		if (position == mHidePosition) {
			convertView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public void setItemHide(int position) {
		mHidePosition = position;
		notifyDataSetChanged();
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * Unlike setItemHide, this does not call notifyDataSetChanged, so the grid keeps its current
	 * look until something else redraws it.
	 */
	public void setmHidePosition(int mHidePosition) {
		this.mHidePosition = mHidePosition;
	}

	public void setSelectList(List<TopChannel> selectList) {
		// The list is stored without a redraw, and addItem later appends to this same list object.
		this.selectList = selectList;
	}

	public List<TopChannel> getSelectList() {
		return selectList;
	}

	public void setAdapter(ChannelClickAdapter adapter) {
		this.adapter = adapter;
	}

	public void addItem(TopChannel item) {
		selectList.add(item);
		mHidePosition = -2;
		notifyDataSetChanged();
	}


}
