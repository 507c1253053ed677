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
import com.zennefen.daily.manager.WorkManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.TimeUtils;

import java.util.List;

/**
 * Lists work messages. The status label acts as the red dot: it shows the message kind until the
 * entry is opened.
 */
public class MessageAdapter extends BaseAdapter {

	static class WorkLogViewHolder {
		TextView mPublisher;
		TextView mTitle;
		TextView mStatus;
		TextView mDate;
		ImageView mImg;
	}

	private Context context;

	private List<WorkListEntry> messageList;

	public MessageAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<WorkListEntry> workList) {
		this.messageList = workList;
		notifyDataSetChanged();
	}

	public List<WorkListEntry> getList() {
		return messageList;
	}

	public int getCount() {
		// A null or empty list counts as zero rows.
		return CheckUtils.isEmptyList(messageList) ? 0 : messageList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		WorkLogViewHolder holder;
		if (convertView == null) {
			holder = new WorkLogViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_item, null);
			holder.mPublisher = (TextView) convertView.findViewById(R.id.msg_publisher);

			holder.mTitle = (TextView) convertView.findViewById(R.id.msg_title);
			holder.mDate = (TextView) convertView.findViewById(R.id.msg_date);
			holder.mImg = (ImageView) convertView.findViewById(R.id.msg_type_img);
			holder.mStatus = (TextView) convertView.findViewById(R.id.msg_status);
			convertView.setTag(holder);
		} else {
			holder = (WorkLogViewHolder) convertView.getTag();
		}
		if (CheckUtils.isNoEmptyList(messageList)) {
			WorkListEntry entry = messageList.get(position);
			holder.mTitle.setText(entry.getTitle());//title
			holder.mDate.setText(TimeUtils.getFormatTime(entry.getCreate_date()));//date
			holder.mPublisher.setText(entry.getPublisher()); //发布人员
			// Reset on each bind because a recycled row may still be GONE from an earlier entry.
			holder.mStatus.setVisibility(View.VISIBLE);
			if (CheckUtils.isNoEmptyStr(entry.getPicture())) {
				holder.mImg.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the image's space, so rows with and without a picture keep the
				// same layout.
				holder.mImg.setVisibility(View.INVISIBLE);
			}
			int status = WorkManager.getInstance().getRedDotStatus(
					entry.getId());
			// Status 0 and 1 show the label for show_type "3", "2" or "1". An unknown show_type
			// hides it, and status 2 hides it as well.
			switch (status) {
			case 0: // 为空就显示，
			case 1:
				if ("3".equals(entry.getShow_type())) {
					holder.mStatus.setText("通知");
				} else if ("2".equals(entry.getShow_type())) {
					holder.mStatus.setText("任务");
				} else if ("1".equals(entry.getShow_type())) {
					holder.mStatus.setText("日志");
				} else {
					holder.mStatus.setVisibility(View.GONE);
				}
				break;

			case 2: // 等于2就不显示了--是点击过的就清除小红点
				holder.mStatus.setVisibility(View.GONE);
				break;
				

			}
			// Set on every bind so a reused row opens its current entry, not the one it first
			// showed.
			setListener(convertView, entry.getId(), entry.getType());
			
		}
		return convertView;
	}

	private void setListener(View convertView, final String id, final String type) {
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears this entry's red dot before opening the detail screen.
				WorkManager.getInstance().setClearRedDot(id);
				Intent intent = new Intent(context, WorkDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("news_id", id);
				bundle.putString("tagid", type);
				bundle.putString("news_type", "15");
				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});

	}

	/**
	 * Maps "notice", "log" and "task" to their labels. Null, empty or unknown types give "".
	 */
	public  String  getTypeString(String type){
		String typeStr = "";
		if(CheckUtils.isEmptyStr(type)){
			return typeStr;
		}
		if ("notice".equals(type)) {
			typeStr = "通知";
		} else if ("log".equals(type)) {
			typeStr = "工作";
		} else if ("task".equals(type)) {
			typeStr = "任务";
		}
		return typeStr;
	}
}
