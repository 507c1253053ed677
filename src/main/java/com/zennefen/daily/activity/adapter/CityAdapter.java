/*
 * Lists regions in the order given, grouped under letter headers. A row shows a header built from
 * the upper-cased first character of getFirstChar only when that letter differs from the previous
 * row's letter; otherwise it shows a divider line. Only neighbouring rows are compared, so a
 * letter that appears in two separate runs gets a second header.
 */
package com.zennefen.daily.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.entry.AskGovernment;
import com.zennefen.daily.utils.CheckUtils;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
	// 上下文
	private Context context;
	// 地区集合
	private ArrayList<AskGovernment> modes;

	/** 构造 */
	public CityAdapter(Context context) {
		this.context = context;
		modes = new ArrayList<AskGovernment>();
	}

	/** 赋值 */
	public void setData(ArrayList<AskGovernment> modes) {
		// Swaps the list without notifyDataSetChanged, so the caller has to trigger the redraw.
		this.modes = modes;
	}

	@Override
	public int getCount() {
		return modes.size();
	}

	@Override
	public Object getItem(int position) {
		return modes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.alphalistview_item, null);
			holder.fistAlphaTextView = (TextView) convertView
					.findViewById(R.id.tai_first_alpha);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tai_name);
			holder.line = (View) convertView.findViewById(R.id.tai_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AskGovernment info = modes.get(position);
		if (info != null) {
			String name = info.getName();
			if (!TextUtils.isEmpty(name))
				holder.nameTextView.setText(name);

			// getFirstChar must be non-null with at least one character, or substring(0, 1)
			// throws; the same holds for the previous item read below.
			String alpha = info.getFirstChar().substring(0, 1).toUpperCase();
			AskGovernment preInfo = null;
			if ((position - 1) >= 0) {// 得到前一个实体类用于比较
				preInfo = modes.get(position - 1);
			}

			String preAlpha = "";
			if (preInfo != null)
				preAlpha = preInfo.getFirstChar().substring(0, 1).toUpperCase();

			// For first chars "bj", "bd" and "cd": position 0 has no previous item and shows
			// header "B", position 1 also has "B" and shows the line instead, and position 2
			// differs and shows header "C".
			if (!preAlpha.equals(alpha)) {
				holder.fistAlphaTextView.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.GONE);
				// 第一个相同的首字母要显示
				if(!CheckUtils.isEmptyStr(alpha) && alpha.equals("热")){
					holder.fistAlphaTextView
							.setText(alpha+"门城市");
				}else{
					holder.fistAlphaTextView
					.setText(alpha);
				}
			} else {// 其他相同的则隐藏
				holder.fistAlphaTextView.setVisibility(View.GONE);
				holder.line.setVisibility(View.VISIBLE);
			}

		}
		return convertView;
	}

	class ViewHolder {
		TextView fistAlphaTextView;
		TextView nameTextView;
		View line;
	}
}
