/*
 * Feeds a list view from a list of Task items. Each row shows the task's title, its formatted
 * creation date, a picture marker when the task has a picture, and a publisher line that is hidden
 * for "log" tasks. Tapping a row opens WorkDetailActivity with the task's id and its type as the
 * tag. getItem returns the position, not the task.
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
import com.zennefen.daily.entry.Task;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.TimeUtils;

import java.util.List;

public class WorkTaskAdapter extends BaseAdapter {

	/**
	 * Holds the list passed to setList; a null or empty list gives a count of 0.
	 */
	private List<Task> taskList;
	private Context context;
	private String type;

	public WorkTaskAdapter(Context context, String type) {
		this.context = context;
		this.type = type;
	}

	public void setList(List<Task> taskList) {
		this.taskList = taskList;
		notifyDataSetChanged();
	}

	public List<Task> getList() {
		return taskList;
	}

	@Override
	public int getCount() {
		return CheckUtils.isEmptyList(taskList) ? 0 : taskList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the task; callers must look tasks up in their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkLogViewHolder holder = null;
		// A new row inflates the layout and caches its children in a holder tag; a recycled row
		// reuses that holder.
		if (convertView == null) {
			holder = new WorkLogViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.worktask_item, null);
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
		// Skips binding when no list is set, leaving the row as it was inflated or recycled.
		if(CheckUtils.isNoEmptyList(taskList)){
			final Task task = taskList.get(position);

			if (task != null) {
				holder.mTitle.setText(task.getTitle());
				holder.mDate.setText(TimeUtils.getFormatTime(task
						.getCreate_date()));
				
				if (CheckUtils.isEmptyStr(task.getPicture())) {
					// INVISIBLE keeps the marker's space so rows stay aligned when there is no
					// picture.
					holder.mImg.setVisibility(View.INVISIBLE);
				} else {
					holder.mImg.setVisibility(View.VISIBLE);
				}
				
				if ("log".equals(task.getType())) {
					// GONE removes the publisher line for log tasks; other tasks show the
					// publisher, or empty text so a recycled row does not keep a previous one.
					holder.mPublisher.setVisibility(View.GONE);
				} else {
					if (CheckUtils.isNoEmptyStr(task.getPublisher())) {
						holder.mPublisher.setVisibility(View.VISIBLE);
						holder.mPublisher.setText(task.getPublisher());
					} else {
						holder.mPublisher.setVisibility(View.VISIBLE);
						holder.mPublisher.setText("");
					}
				}
			}

			// Rebound on every bind so a recycled row opens the task now shown in it.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					Intent intent = new Intent(context, WorkDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("news_id", task.getId());
					bundle.putString("tagid", task.getType());
					// The task type goes in as the tag and the news type is fixed at "15",
					// matching the other work adapters.
					bundle.putString("news_type", "15");
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	static class WorkLogViewHolder {
		TextView mTitle;
		TextView mDate;
		TextView mPublisher;
		ImageView mImg;
	}


}
