/*
 * Fills a grid of page or history cells from a list of string maps, padding the count up to a
 * multiple of four with blank filler cells. A flag of 0 selects a plain text layout; any other
 * flag selects a history layout, which reads a second key as a download state: "100" means
 * complete, "-100" means not downloaded, and any other value is a numeric step shown as a progress
 * bar. Keys must be set before the grid is drawn, because getView indexes keys[0], keys[1] and
 * keys[2]. Tapping the icon of a "-100" row passes the position and a reformatted date to the
 * DownloadAction, marks the matching App history entry and this row as "0", and redraws.
 */
package com.zennefen.daily.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.base.App;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PageGridAdapter extends BaseAdapter {
	/**
	 * Row data. Each map is read through the names held in keys.
	 */
	private List<HashMap<String, String>> items;
	private Context context;
	private String paperFlag;
	/**
	 * In the history layout, keys[0] names the label text, keys[1] the download state and keys[2]
	 * a date in yyyyMMdd form.
	 */
	private String[] keys;
	/**
	 * Position whose label is drawn as selected, but only while the network is connected.
	 */
	private int selectedPageId;
	/**
	 * 0 selects the plain item layout; any other value selects the history layout with download
	 * icons and progress.
	 */
	private int flag;
	private DownloadAction action;

	private int[] downloads = { R.drawable.paper_downloading, R.drawable.down_1, R.drawable.down_2, R.drawable.down_3, R.drawable.down_4, R.drawable.down_5,
			R.drawable.down_6, R.drawable.down_7, R.drawable.down_8, R.drawable.down_9, R.drawable.down_10, R.drawable.down_11, R.drawable.down_12,
			R.drawable.down_13, R.drawable.down_14, R.drawable.down_15, R.drawable.down_16, R.drawable.down_17, R.drawable.down_18, R.drawable.down_19,
			R.drawable.down_20, R.drawable.down_21, R.drawable.down_22, R.drawable.down_23 };

	/**
	 * Starts with an empty list so getCount works before setItems. paperFlag chooses which App
	 * history list a tap updates: the rmrb one when it equals "rmrb" ignoring case, otherwise the
	 * Sx one.
	 */
	public PageGridAdapter(Context context, String paperFlag) {
		this.context = context;
		this.paperFlag = paperFlag;
		this.items = new ArrayList<HashMap<String, String>>();
	}

	/**
	 * Stores the caller's list reference, so setIconChange later writes into the caller's maps. It
	 * does not redraw the grid.
	 */
	public void setItems(List<HashMap<String, String>> items) {
		this.items = items;
	}

	public List<HashMap<String, String>> getItems() {
		return items;
	}

	public void setFlag(int newsType) {
		this.flag = newsType;
	}

	public int getFlag() {
		return flag;
	}

	public void setKeys(String[] keys) {
		this.keys = keys;
	}

	public String[] getKeys() {
		return keys;
	}

	public void setSelectedPageId(int selectedPageId) {
		this.selectedPageId = selectedPageId;
	}

	public void setAction(DownloadAction action) {
		this.action = action;
	}

	@Override
	public int getCount() {
		// Rounds up to the next multiple of four so the last grid row is full. For example, 9
		// items give 9 % 4 = 1, so the count is 9 + 3 = 12. Zero items give a count of zero.
		int likeCount = items.size() % 4;
		return likeCount > 0 ? items.size() + (4 - likeCount) : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Only positions below items.size() have a map. Filler positions beyond that have no entry
		// here.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (position <= items.size() - 1) {
			if (convertView != null) {
				// A recycled filler view carries the tag "null" and has no holder, so it is
				// discarded and a fresh item view is inflated instead.
				if (convertView.getTag().equals("null")) {
					convertView = null;
				}
			}
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				if (this.flag == 0) {
					view = View.inflate(context, R.layout.dialog_select_pdf_item, null);
					holder.text = (TextView) view.findViewById(R.id.select_pdf_popup_text);
				} else {
					view = View.inflate(context, R.layout.dialog_select_history_item, null);
					holder.text = (TextView) view.findViewById(R.id.select_his_popup_text);
					holder.downLoad = (ImageView) view.findViewById(R.id.select_his_popup_icon);
					holder.finish_down = (ImageView) view.findViewById(R.id.select_his_popup_finish_icon);
					holder.ll_text_pro = (LinearLayout) view.findViewById(R.id.ll_text_pro);
					holder.text_progress = (TextView) view.findViewById(R.id.tv_process);
					holder.bar_progress = (ProgressBar) view.findViewById(R.id.bar_progress);
				}
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == selectedPageId && DeviceParameter.isNetworkConnected()) {
				holder.text.setSelected(true);
			} else {
				holder.text.setSelected(false);
			}
			final HashMap<String, String> item = items.get(position);
			int size = keys.length;
			// Walks the keys in order. Key 0 sets the label; key 1 handles the download state and
			// then breaks. Key 2 is read only to build the date, and any later keys are ignored.
			for (int i = 0; i < size; i++) {
				final String textString = item.get(keys[i]);
				if (i == 0) {
					holder.text.setText(textString);
				}
				if (i == 1) {
					if ("100".equals(textString)) {
						holder.text_progress.setText("100%");
						holder.ll_text_pro.setVisibility(View.GONE);
						holder.downLoad.setVisibility(View.VISIBLE);
						holder.downLoad.setImageResource(R.drawable.paper_complet);
						holder.downLoad.setBackgroundResource(R.drawable.paper_complet);
						holder.finish_down.setVisibility(View.VISIBLE);
						holder.finish_down.setImageResource(R.drawable.paper_finish_down);
						holder.finish_down.setBackgroundResource(R.drawable.paper_finish_down);
					} else if ("-100".equals(textString)) {
						holder.ll_text_pro.setVisibility(View.GONE);
						holder.finish_down.setVisibility(View.GONE);
						holder.downLoad.setVisibility(View.VISIBLE);
						holder.downLoad.setImageResource(R.drawable.paper_down);
						holder.downLoad.setBackgroundResource(R.drawable.paper_down);
					} else {
						// Any state other than the two markers must parse as an integer step.
						// Steps outside 0 to 23 match no branch, so a recycled view keeps whatever
						// progress it last showed.
						final int ind = Integer.parseInt(textString);
						holder.downLoad.setVisibility(View.GONE);
						holder.finish_down.setVisibility(View.GONE);
						holder.ll_text_pro.setVisibility(View.VISIBLE);
						holder.bar_progress.setMax(100);
						// A step maps to step × 5 plus up to 4 random points. For example, step 4
						// shows 20 to 24 percent. Steps 21 to 23 show 100 percent.
						if (ind >= 0 && ind <= 10) {
							int percent = (int) (ind * 5 + Math.random() * 5);
							holder.bar_progress.setProgress(percent);
							holder.text_progress.setText(percent + "%");
						}
						if (ind < 21 && ind > 10) {
							int percent = (int) (ind * 5 + Math.random() * 5);
							holder.bar_progress.setProgress(percent);
							holder.text_progress.setText(percent + "%");
						}
						if (ind >= 21 && ind<24) {
							holder.bar_progress.setProgress(100);
							holder.text_progress.setText("100%");
						}
					}
					// Reformats the row's date from yyyyMMdd to yyyy-MM-dd for the download
					// callback.
					final  String date = TimeUtils.getFormatDate(item.get(keys[2]), "yyyyMMdd", "yyyy-MM-dd");
					holder.downLoad.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Only a not-yet-downloaded "-100" row starts a download; taps on
							// complete or in-progress rows do nothing. When the device is offline,
							// a toast is shown instead.
							if (!"100".equals(textString)) {
								if ("-100".equals(textString)) {
									if (DeviceParameter.isNetworkConnected()) {
										action.startDownLoad(position, date);
										if ("rmrb".equalsIgnoreCase(paperFlag)) {
											// The App history list is indexed by the same position
											// as this grid, so both lists must stay in the same
											// order.
											App.getInstance().getRmHistoryList().get(position).setDownLoad("0");
										} else {
											App.getInstance().getSxHistoryList().get(position).setDownLoad("0");
										}
										// Writing "0" makes the next draw show a progress bar at
										// step 0, which is 0 to 4 percent.
										setIconChange(position, "0");
									} else {
										Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_LONG).show();
									}
								}
							}
						}
					});
					break;
				}
			}
		} else {
			// Filler cell so the grid rows are always complete
			view = View.inflate(context, R.layout.dialog_select_pdf_item, null);
			view.setTag("null");
		}
		return view;
	}

	/**
	 * Overwrites the state stored under keys[1] in the row's map and redraws the whole grid. The
	 * position must be a real row, not a filler cell.
	 */
	public void setIconChange(int position, String downLoad) {
		this.items.get(position).put(keys[1], downLoad);
		this.notifyDataSetChanged();
	}

	private static class ViewHolder {
		TextView text;
		ImageView downLoad;
		ImageView finish_down;
		LinearLayout ll_text_pro;
		TextView text_progress;
		ProgressBar bar_progress;
	}

	/**
	 * Implemented by the screen that runs the download. It receives the grid position and the date
	 * in yyyy-MM-dd form.
	 */
	public interface DownloadAction {
		public void startDownLoad(int position, String date);
	}
}
