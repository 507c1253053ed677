/*
 * Builds list rows from the msg_item layout, looking up the title, date, sender, status and image
 * views once per new row and keeping them in a holder attached as the row's tag.
 */
package com.zennefen.daily.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennefen.daily.R;

public class AllMessageAdapter extends BaseAdapter {

	private Context context;

	public AllMessageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AllMessageViewHolder holder;
		// Only a null convertView pays for inflation and the five findViewById lookups; a recycled
		// row carries its holder as its tag, which the else branch relies on.
		if (convertView == null) {
			holder = new AllMessageViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_item,
							null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.news_title);
			holder.mDate = (TextView) convertView.findViewById(R.id.news_date);
			holder.mSender = (TextView) convertView.findViewById(R.id.news_sender);
			holder.mStatus = (TextView) convertView.findViewById(R.id.news_status);
			holder.mImg = (ImageView) convertView.findViewById(R.id.news_type_img);
			convertView.setTag(holder);
		} else {
			holder = (AllMessageViewHolder) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so that rebinding a recycled row needs no view lookups.
	 */
	static class AllMessageViewHolder {
		TextView mTitle;
		TextView mDate;
		TextView mSender;
		TextView mStatus;
		ImageView mImg;
	}


}
