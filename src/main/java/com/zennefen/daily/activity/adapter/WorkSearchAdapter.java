/*
 * Feeds a search results list that mixes two row layouts, chosen per item in getView. Results of
 * type "poor" use the person layout, which shows name, cunweihui, income and a picture, and open
 * FupinDetailActivity when tapped. All other results use the news-style layout and open
 * DetailsDispatcher or WorkDetailActivity the same way WorkNewsListAdapter does. Because recycled
 * views may come from either layout, each binder checks the view's tag type before reusing it.
 * clearList empties the held list in place.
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
import com.zennefen.daily.activity.ui.FupinDetailActivity;
import com.zennefen.daily.activity.ui.WorkDetailActivity;
import com.zennefen.daily.entry.SearchResult;
import com.zennefen.daily.manager.DetailsDispatcher;
import com.zennefen.daily.manager.SettingManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.ImageUtils;
import com.zennefen.daily.utils.TimeUtils;

import java.util.List;

public class WorkSearchAdapter extends BaseAdapter {

	/**
	 * Holds the list passed to setList, not a copy, so clearList also empties the caller's list.
	 */
	private List<SearchResult> searchList;
	private Context context;

	public WorkSearchAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<SearchResult> searchList) {
		this.searchList = searchList;
		notifyDataSetChanged();
	}

	public List<SearchResult> getList() {
		return searchList;
	}

	/**
	 * Does nothing for a null or empty list, so no redraw is requested when there is nothing to
	 * clear.
	 */
	public void clearList() {
		if (CheckUtils.isNoEmptyList(searchList)) {
			searchList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return CheckUtils.isEmptyList(searchList) ? 0 : searchList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list, not the element.
		return CheckUtils.isNoEmptyList(searchList) ? searchList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Assumes a list has been set; a null list gives a count of 0, so getView is not called
		// for it.
		SearchResult searchResult = searchList.get(position);
		if ("poor".equals(searchResult.getType())) {
			return initFupinType(convertView, searchResult);
		} else {
			return initNormalType(convertView, searchResult);
		}

	}

	private View initNormalType(View convertView, final SearchResult entry) {
		WorkLogViewHolder holder = null;
		if (convertView == null) {
			holder = new WorkLogViewHolder();
			convertView = initNormalCenterView(holder);
			convertView.setTag(holder);
		} else {
			// The list view can hand back a row built for the other layout, so the tag's holder
			// type decides whether the view can be reused or a fresh one must be inflated.
			Object object = convertView.getTag();

			if (!(object instanceof WorkLogViewHolder)) {
				holder = new WorkLogViewHolder();
				convertView = initNormalCenterView(holder);
			} else {
				holder = (WorkLogViewHolder) convertView.getTag();
			}
		}
		// The type label is always hidden in search results, whatever the result type.
		holder.mType.setVisibility(View.INVISIBLE);
		if (entry != null) {
			holder.mTitle.setText(entry.getTitle());
			holder.mDate.setText(TimeUtils.getFormatTime(entry
					.getCreate_date()));

			if ("log".equals(entry.getType())) {
				// Log results drop the publisher view entirely; other results show the publisher,
				// or empty text so a recycled row does not keep a previous publisher.
				holder.mPublisher.setVisibility(View.GONE);
			} else {
				if (CheckUtils.isNoEmptyStr(entry.getPublisher())) {
					holder.mPublisher.setVisibility(View.VISIBLE);
					holder.mPublisher.setText(entry.getPublisher());
				} else if (!CheckUtils.isNoEmptyStr(entry.getPublisher())) {
					holder.mPublisher.setVisibility(View.VISIBLE);
					holder.mPublisher.setText("");
				}
			}

			if (CheckUtils.isNoEmptyStr(entry.getPicture())) {
				holder.mImg.setVisibility(View.VISIBLE);
			} else {
				holder.mImg.setVisibility(View.INVISIBLE);
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("news".equals(entry.getType())) {
						// News results are dispatched by getItem_id, while other results open
						// WorkDetailActivity using getId; appending "" turns the id into a string
						// for the bundle.
						DetailsDispatcher.excute(context, entry.getItem_id(),
								entry.getMoudle_type() + "", "", "",
								entry.getTitle());
					} else {
						Intent intent = new Intent(context,
								WorkDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("news_id", entry.getId() + "");
						bundle.putString("tagid", entry.getType());
						bundle.putString("news_type", "15");
						intent.putExtras(bundle);
						context.startActivity(intent);
					}

				}
			});
		}
		return convertView;
	}

	/**
	 * Inflates the news-style row and fills the given holder with its child views; the caller
	 * stores the holder as the tag.
	 */
	public View initNormalCenterView(WorkLogViewHolder holder) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.work_news_item, null);
		holder.mType = (TextView) convertView.findViewById(R.id.news_type);
		holder.mTitle = (TextView) convertView.findViewById(R.id.news_title);
		holder.mDate = (TextView) convertView.findViewById(R.id.news_date);
		holder.mPublisher = (TextView) convertView
				.findViewById(R.id.news_publisher);
		holder.mImg = (ImageView) convertView.findViewById(R.id.news_type_img);
		return convertView;
	}

	private View initNewsType(View convertView, final SearchResult entry) {
		WorkNewsViewHolder holder = null;
		if (convertView == null) {
			holder = new WorkNewsViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.work_search_news_item, null);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.news_title);
			convertView.setTag(holder);
		} else {
			Object object = convertView.getTag();

			if (!(object instanceof WorkNewsViewHolder)) {
				holder = new WorkNewsViewHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.work_search_news_item, null);
				holder.mTitle = (TextView) convertView
						.findViewById(R.id.news_title);
			} else {
				holder = (WorkNewsViewHolder) convertView.getTag();
			}
		}
		if (entry != null) {
			holder.mTitle.setText(entry.getTitle());

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("news".equals(entry.getType())) {
						DetailsDispatcher.excute(context, entry.getItem_id(),
								entry.getMoudle_type() + "", "", "",
								entry.getTitle());
					} else {
						Intent intent = new Intent(context,
								WorkDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("news_id", entry.getId() + "");
						bundle.putString("tagid", entry.getType());
						bundle.putString("news_type", "15");
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			});
		}
		return convertView;
	}

	private View initFupinType(View convertView, final SearchResult searchResult) {
		WorkFupinViewHolder holder = null;
		if (convertView == null) {
			holder = new WorkFupinViewHolder();
			convertView = initFupinCenterView(holder);
			convertView.setTag(holder);
		} else {
			Object object = convertView.getTag();

			// A recycled normal-layout row cannot be reused here, so a person row is inflated in
			// its place.
			if (!(object instanceof WorkFupinViewHolder)) {
				holder = new WorkFupinViewHolder();

				convertView = initFupinCenterView(holder);
			} else {
				holder = (WorkFupinViewHolder) convertView.getTag();
			}
		}
		holder.mName.setText(searchResult.getName());
		holder.mAddress.setText(searchResult.getCunweihui());
		// A non-empty income is shown with the "收入:" prefix and "元" suffix, for example
		// "收入:3000元"; otherwise the text is cleared for recycled rows.
		if (CheckUtils.isNoEmptyStr(searchResult.getIncome())) {
			holder.mIncome.setText("收入:" + searchResult.getIncome() + "元");
		} else {
			holder.mIncome.setText("");
		}

		if (CheckUtils.isNoEmptyStr(searchResult.getPicture())) {
			// The loader gets the user's Wi-Fi download setting from SettingManager; with no
			// picture it gets a null URL, false and the default avatar drawable.
			ImageUtils.loadBitmapOnlyWifi(searchResult.getPicture(),
					holder.mPic, SettingManager.getWifiDownloadImage(context), 0);
		} else {
			ImageUtils.loadBitmapOnlyWifi(null, holder.mPic, false, R.drawable.sliding_account_avatar);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, FupinDetailActivity.class);
				Bundle bundle = new Bundle();
				// The result id is passed under "id" as a string, via String.valueOf.
				intent.putExtra("id", String.valueOf(searchResult.getId()));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Inflates the person row and fills the given holder; the caller stores the holder as the tag.
	 */
	public View initFupinCenterView(WorkFupinViewHolder holder) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.person_item, null);
		holder.mName = (TextView) convertView.findViewById(R.id.person_name);
		holder.mAddress = (TextView) convertView
				.findViewById(R.id.person_address);
		holder.mIncome = (TextView) convertView
				.findViewById(R.id.person_income);
		holder.mPic = (ImageView) convertView.findViewById(R.id.person_pic);
		return convertView;
	}

	static class WorkLogViewHolder {
		TextView mType;
		TextView mTitle;
		TextView mDate;
		TextView mPublisher;
		ImageView mImg;
	}

	static class WorkNewsViewHolder {
		TextView mTitle;
	}

	static class WorkFupinViewHolder {
		TextView mName;
		TextView mAddress;
		TextView mIncome;
		ImageView mPic;
	}

}
