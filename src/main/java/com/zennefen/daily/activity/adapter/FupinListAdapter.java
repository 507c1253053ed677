/*
 * Lists people with a name, the getCunweihui text, last year's income and a photo. Tapping a row
 * opens FupinDetailActivity with that row's id as the "id" extra. setList keeps the given list by
 * reference and redraws. clearList empties that same list object, so the caller's list is emptied
 * too.
 */
package com.zennefen.daily.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.FupinDetailActivity;
import com.zennefen.daily.entry.FupinListEntry;
import com.zennefen.daily.manager.SettingManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.ImageUtils;

import java.util.List;

public class FupinListAdapter extends BaseAdapter {


	private Context context;
	private List<FupinListEntry> fupinList;

	public FupinListAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<FupinListEntry> fupinList) {
		this.fupinList = fupinList;
		notifyDataSetChanged();
	}

	public void clearList() {
		// Clears and redraws only when CheckUtils reports the list non-empty; otherwise nothing
		// happens.
		if (CheckUtils.isNoEmptyList(this.fupinList)) {
			this.fupinList.clear();
			notifyDataSetChanged();
		}
	}

	public List<FupinListEntry> getList() {
		return this.fupinList;
	}

	@Override
	public int getCount() {
		return CheckUtils.isEmptyList(this.fupinList) ? 0
				: this.fupinList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing when the list is empty, though a position past the end
		// of a non-empty list still throws from get.
		return CheckUtils.isNoEmptyList(this.fupinList) ? this.fupinList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FupinListViewHolder holder;
		if (convertView == null) {
			holder = new FupinListViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.person_item, null);

			holder.mName = (TextView) convertView.findViewById(R.id.person_name);
			holder.mAddress = (TextView) convertView
					.findViewById(R.id.person_address);
			holder.mIncome = (TextView) convertView
					.findViewById(R.id.person_income);
			holder.mPic = (ImageView) convertView.findViewById(R.id.person_pic);
			convertView.setTag(holder);
		} else {
			holder = (FupinListViewHolder) convertView.getTag();
		}
		final FupinListEntry entry = this.fupinList.get(position);
		if (entry != null) {
			holder.mName.setText(entry.getName());
			holder.mAddress.setText(entry.getCunweihui());
			// Income shows as label, amount and unit, for example "上年收入：3000元". With no income the
			// view is set INVISIBLE rather than GONE, so it still takes its layout space.
			if (CheckUtils.isNoEmptyStr(entry.getIncome())) {
				holder.mIncome.setText("上年收入：" + entry.getIncome() + "元");
				holder.mIncome.setVisibility(View.VISIBLE);
			} else {
				holder.mIncome.setVisibility(View.INVISIBLE);
			}
			// The Wi-Fi-only setting is read from SettingManager on each bind. Setting the default
			// avatar when there is no picture also replaces a photo that a recycled row may still
			// show from an earlier entry.
			if (CheckUtils.isNoEmptyStr(entry.getPicture())) {
				ImageUtils.loadBitmapOnlyWifi(entry.getPicture(), holder.mPic, SettingManager.getWifiDownloadImage(context),
						R.drawable.sliding_account_avatar);
			} else {
				 holder.mPic.setImageResource(R.drawable.sliding_account_avatar);
			}

		}
		// The listener is replaced on every bind, so a recycled row opens the entry it now shows
		// rather than the one it was built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FupinDetailActivity.class);
				intent.putExtra("id", entry.getId());
				context.startActivity(intent);
				
			}
		});
		return convertView;
	}

	static class FupinListViewHolder {
		TextView mName;
		TextView mAddress;
		TextView mIncome;
		ImageView mPic;
	}
}
