/*
 * Lists collected items with a title, a source and a relative time. In the title, <br> becomes a
 * line break and the &ldquo; and &rdquo; entities become curly quotes. The timestamp string is
 * read as seconds or milliseconds by its digit count before TimeUtils formats it. setRefreshData
 * swaps the list and redraws, while setList only swaps it.
 */
package com.zennefen.daily.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.entry.CollectionItem;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.TimeUtils;

import java.util.ArrayList;

public class CollectionAdapter extends BaseAdapter {

	private ArrayList<CollectionItem> list;
	private Context context;

	LayoutInflater mInflater;

	public CollectionAdapter(Context context, ArrayList<CollectionItem> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	public ArrayList<CollectionItem> getList() {
		return list;
	}

	public void setList(ArrayList<CollectionItem> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Returns zero rows whenever CheckUtils.isEmptyList flags the list, and its size
		// otherwise.
		if (CheckUtils.isEmptyList(list))
			return 0;
		else
			return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		CollectionItemHoder holder = null;
		if (v == null) {
			holder = new CollectionItemHoder();
			v = mInflater
					.inflate(R.layout.collect_list_item, null);
			holder.tvTitle = (TextView) v.findViewById(R.id.collect_list_title);
			holder.tvTime = (TextView) v.findViewById(R.id.collect_list_time);
			holder.tvSource = (TextView) v.findViewById(R.id.collect_list_source);
			v.setTag(holder);
		} else {
			// Here convertView and v are the same object, so the holder comes from the tag set
			// when the row was first inflated.
			holder = (CollectionItemHoder) convertView.getTag();
		}
		final CollectionItem t = list.get(position);
		// An empty title shows as blank. Otherwise the three replacements run in order on the raw
		// title, so "a<br>b" becomes two lines.
		holder.tvTitle.setText((CheckUtils.isEmptyStr(t.getTitle()) ? ""
				: t.getTitle().replaceAll("<br>", "\n")
						.replaceAll("&ldquo;", "“").replaceAll("&rdquo;", "”"))
				.toString());

		holder.tvSource.setText(t.getSource());
		try {
			// A null or non-numeric timestamp throws here, and the row's time text is cleared
			// below.
			long collectTime = Long.parseLong(t.getTimestamp());
			String str = Long.toString(collectTime);
			// fewer than 13 digits means seconds, otherwise milliseconds
			if (str.length() < 13) {
				// Example: "1500000000" has 10 digits and goes to TimeUtils unchanged, while
				// "1500000000000" has 13 digits and is divided by 1000, so both reach TimeUtils as
				// 1500000000.
				holder.tvTime.setText("" + TimeUtils.getTimeDisplay(collectTime));
			} else {
				holder.tvTime.setText("" + TimeUtils.getTimeDisplay(collectTime / 1000));
			}
		} catch (Exception e) {
			holder.tvTime.setText("");
		}
		return v;
	}

	/**
	 * Use this rather than setList when the visible list must update at once.
	 */
	public void setRefreshData(ArrayList<CollectionItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	static class CollectionItemHoder {
		TextView tvTitle;
		TextView tvTime;
		TextView tvSource;
	}


}
