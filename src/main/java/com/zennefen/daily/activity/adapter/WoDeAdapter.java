/*
 * Lists the user's submitted questions, each with a title, a formatted time and a status label
 * with an icon, and opens AskDetailsActivity for a tapped row. setData replaces the data and
 * updateMoreData appends to it, and both redraw the list. The class's own onClick does nothing;
 * row taps go through a listener bound to each row in getView.
 */
package com.zennefen.daily.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.AskDetailsActivity;
import com.zennefen.daily.entry.Question;
import com.zennefen.daily.utils.TimeUtils;

import java.util.ArrayList;

public class WoDeAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Starts empty so an adapter built without a list can still report a count of zero.
	 */
	private ArrayList<Question> data = new ArrayList<Question>();
	private LayoutInflater mInflater;
	private Activity context;
	private String  tagId;

	public WoDeAdapter(Activity instance, String tagId) {
		this.context = instance;
		this.mInflater = LayoutInflater.from(context);
		this.tagId = tagId;
	}

	/**
	 * Stores the given list reference, so updateMoreData appends to the caller's list.
	 */
	public WoDeAdapter(ArrayList<Question> questions, Activity instance, String tagId) {
		this.data = questions;
		this.context = instance;
		this.mInflater = LayoutInflater.from(context);
		this.tagId = tagId;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView wode_title_tv;
		TextView wode_content_tv;
		TextView wode_shijian_tv;
		TextView wode_ishuifu_tv;
		ImageView wode_ishuifu_iv;
		RelativeLayout wode_item_rl;
	}

	public void setData(ArrayList<Question> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	public ArrayList<Question> getData() {
		return this.data;
	}

	public void updateMoreData(ArrayList<Question> addGroups) {
		// Appends in place, so existing rows keep their positions. For example, 20 rows plus 10
		// new ones give 30.
		this.data.addAll(addGroups);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Captured as final so the row listener opens this question's details.
		final Question question = data.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.wo_de_item, null);
			holder = new ViewHolder();

			holder.wode_title_tv = (TextView) convertView.findViewById(R.id.wode_title_tv);

			holder.wode_content_tv = (TextView) convertView.findViewById(R.id.wode_content_tv);
			holder.wode_shijian_tv = (TextView) convertView.findViewById(R.id.wode_shijian_tv);
			holder.wode_ishuifu_tv = (TextView) convertView.findViewById(R.id.wode_ishuifu_tv);
			holder.wode_ishuifu_iv = (ImageView) convertView.findViewById(R.id.wode_ishuifu_iv);
			holder.wode_item_rl = (RelativeLayout) convertView.findViewById(R.id.wode_item_rl);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String title = data.get(position).getTitle();
		String shijian = data.get(position).getQuestionTime();
		String  txIsHuiFu = data.get(position).getStatus();

		// 标题（问题）
		holder.wode_title_tv.setText(title);

		// 时间
		long time = Long.parseLong(shijian);
		holder.wode_shijian_tv.setText(""+TimeUtils.format(time));

		// 处理状态
		if (txIsHuiFu.equals("0")) {
			holder.wode_ishuifu_tv.setText("未审核");
			holder.wode_ishuifu_iv.setImageResource(R.drawable.weishenhe);
		} else if (txIsHuiFu.equals("1")) {
			holder.wode_ishuifu_tv.setText("已审核");
			holder.wode_ishuifu_iv.setImageResource(R.drawable.yishenhe);
		}else if(txIsHuiFu.equals("2")){
			holder.wode_ishuifu_tv.setText("办理中");
			holder.wode_ishuifu_iv.setImageResource(R.drawable.weishenhe);
		}else if(txIsHuiFu.equals("3")){
			holder.wode_ishuifu_tv.setText("已回复");
			holder.wode_ishuifu_iv.setImageResource(R.drawable.yihuifu);
		}
		// Rebound on each draw so a recycled row opens the question now at this position. It
		// passes the question id as news_id, together with the adapter's tagId.
		holder.wode_item_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AskDetailsActivity.class);
				intent.putExtra("news_id", question.getId());
				intent.putExtra("tagid", tagId);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			}
		});
		return convertView;
	}

	@Override
	public void onClick(View v) {
	}
}
