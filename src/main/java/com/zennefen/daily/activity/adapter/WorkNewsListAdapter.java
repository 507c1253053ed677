/*
 * Feeds a list view from WorkListEntry items of several kinds and picks how each row looks and
 * where a tap leads from the item's type string. Non-news rows show a type label made by
 * getTypeString, log rows hide the publisher, and a picture marker appears only when the entry has
 * a picture. setListener runs for each bind. It sends news entries to DetailsDispatcher and all
 * other types to WorkDetailActivity, with the entry's type passed as the tag.
 */
package com.zennefen.daily.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.WorkDetailActivity;
import com.zennefen.daily.entry.WorkListEntry;
import com.zennefen.daily.manager.DetailsDispatcher;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.TimeUtils;

import java.util.ArrayList;

public class WorkNewsListAdapter extends BaseAdapter {

	/**
	 * Holds the list passed to setList; a null or empty list gives a count of 0.
	 */
	private ArrayList<WorkListEntry> workList;
	private Context context;

	public WorkNewsListAdapter(Context context) {
		this.context = context;
	}

	public void setList(ArrayList<WorkListEntry> workList) {
		this.workList = workList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return CheckUtils.isEmptyList(workList) ? 0 : workList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the entry; callers must look entries up in their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkLogViewHolder holder = null;
		if (convertView == null) {
			holder = new WorkLogViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.work_news_item, null);
			holder.mType = (TextView) convertView
					.findViewById(R.id.news_type);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.news_title);
			holder.mDate = (TextView) convertView.findViewById(R.id.news_date);
			holder.mPublisher = (TextView) convertView
					.findViewById(R.id.news_publisher);
			holder.mImg = (ImageView) convertView
					.findViewById(R.id.news_type_img);
			convertView.setTag(holder);
		} else {
			holder = (WorkLogViewHolder) convertView.getTag();
		}
		// Guards against a null or empty list before indexing, since the adapter may be notified
		// before a list is set.
		if(CheckUtils.isNoEmptyList(workList)){
			WorkListEntry entry = workList.get(position);
			if("news".equals(entry.getType())){
				// News rows hide the type label but keep its space; other rows show the label from
				// getTypeString, for example "task" gives "任务".
				holder.mType.setVisibility(View.INVISIBLE);
			} else {
				holder.mType.setVisibility(View.VISIBLE);
				holder.mType.setText(getTypeString(entry.getType()));
			}
			holder.mTitle.setText(entry.getTitle());
			holder.mDate.setText(TimeUtils.getFormatTime(entry.getCreate_date()));
			
			if("log".equals(entry.getType())){
				// GONE removes the publisher view from the layout for log rows, so the title and
				// date take its space.
				holder.mPublisher.setVisibility(View.GONE);
			} else {
				if (CheckUtils.isNoEmptyStr(entry.getPublisher())) {
					holder.mPublisher.setVisibility(View.VISIBLE);
					holder.mPublisher.setText(entry.getPublisher());
				} else {
					holder.mPublisher.setVisibility(View.VISIBLE);
					// Clears text that a recycled row may still show from a previous entry when
					// this entry has no publisher.
					holder.mPublisher.setText("");
				}
			}
			
			if (CheckUtils.isNoEmptyStr(entry.getPicture())){
				holder.mImg.setVisibility(View.VISIBLE);
			} else {
				holder.mImg.setVisibility(View.INVISIBLE);
			}
			// Rebinds the click target on every bind so recycled rows open the current entry.
			setListener(convertView, entry);
		}
		

		return convertView;
	}
	
	private void setListener(final View convertView, final WorkListEntry entry) {
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns without doing anything if either captured reference is null.
				if(entry == null || convertView == null){
					return ;
				}
				
				if("news".equals(entry.getType())){
					// News items go through DetailsDispatcher with the module type turned into a
					// string and two empty string arguments; other types open WorkDetailActivity
					// with news type "15".
					DetailsDispatcher.excute(context,entry.getId(),entry.getMoudle_type()+"","","",entry.getTitle());
				}else{
					Intent intent = new Intent(context, WorkDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("news_id", entry.getId());
					bundle.putString("tagid", entry.getType());
					bundle.putString("news_type", "15");
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				
			}
		});
	}

	/**
	 * Maps the four known type strings to their display labels; an empty, null or unknown type
	 * gives an empty string.
	 */
	public String getTypeString(String type) {
		String typeStr = "";
		if (!CheckUtils.isEmptyStr(type)) {
			if ("notice".equals(type)) {
				typeStr = "通知";
			} else if ("log".equals(type)) {
				typeStr = "工作";
			} else if ("task".equals(type)) {
				typeStr = "任务";
			} else if ("news".equals(type)) {
				typeStr = "新闻";
			}
		}
		return typeStr;
	}

	static class WorkLogViewHolder {
		TextView mType;
		TextView mTitle;
		TextView mDate;
		TextView mPublisher;
		ImageView mImg;
	}

}
