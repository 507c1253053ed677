/*
 * Binds TopChannel entries to rows that show a name and an icon, and swaps the icon to a pressed
 * image while the row is touched. Each icon comes from the channel's remote image when one is set,
 * or otherwise from a bundled drawable looked up by position. Taps are forwarded to the
 * MenuView.ClickActionListener set with setActionListener. setDatas replaces the backing list
 * without notifying the view, so the caller must trigger a refresh.
 */
package com.zennefen.daily.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.widget.MenuView;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.imageloader.ImageLoader;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.ImageUtils;
import com.zennefen.daily.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {
	/**
	 * Cached in the row's tag, so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		public TextView tView;
		public ImageView iView;
	}

	private LayoutInflater inflater;
	private List<TopChannel> datas = new ArrayList<TopChannel>();
	private MenuView.ClickActionListener actionListener;
	/**
	 * Holds the generated drawable class so that getView can resolve drawable ids by field name at
	 * runtime.
	 */
	private Class<R.drawable> cls;

	public MenuAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		cls = R.drawable.class;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int p = position;
		ViewHolder holder;
		// When the entry is null, no binding or listeners are applied and the row view is returned
		// as it was passed in.
		final TopChannel temp = datas.get(position);
		if (temp != null) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.first_slide_item, null);
				holder = new ViewHolder();
				holder.tView = (TextView) convertView
						.findViewById(R.id.icon_tv);
				holder.iView = (ImageView) convertView
						.findViewById(R.id.icon_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tView.setText(temp.getName());
			final String img = temp.getAvatar();
			final String cImg = temp.getClick_avatar();
			// Looks up the drawables change_menu_icon_<position> and change_menu_icon_p_<position>
			// by reflection. If either field is missing, the catch below swallows the error. The
			// row then keeps its name but gets no icon update and no fresh touch listener; the
			// click listener is set after it either way.
			try {
				int id = cls.getDeclaredField("change_menu_icon_" + position)
						.getInt(null);
				final int pId = cls.getDeclaredField(
						"change_menu_icon_p_" + position).getInt(null);
				// With a remote image URL, the helper also receives the bundled drawable id;
				// without a URL, the bundled drawable is shown directly.
				if (CheckUtils.isNoEmptyStr(img)) {
					ImageUtils.setImageBackgroundViewBitmap(img, holder.iView,
							id);
				} else {
					holder.iView.setImageResource(id);
				}

				if(CheckUtils.isNoEmptyStr(cImg)){
					// Hands the pressed-state URL to ImageLoader before any touch takes place, so
					// the request is already issued when a press arrives.
					ImageLoader.start(cImg,null,false);
				}
				
				final ImageView imageView = holder.iView;
				final int id2 = id;
				// Replaces any touch listener left on a recycled row, so the closure always refers
				// to this row's images and ids.
				convertView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						MLog.s("ontouch:" + event.getAction());
						switch (event.getAction()) {
						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_UP:
							if (CheckUtils.isNoEmptyStr(img)) {
								ImageUtils.setImageBackgroundViewBitmap(img,
										imageView, id2);
							} else {
								imageView.setImageResource(id2);
							}
							break;
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_MOVE:
							if (CheckUtils.isNoEmptyStr(cImg)) {
								ImageUtils.setImageBackgroundViewBitmap(cImg,
										imageView, pId);
							} else {
								imageView.setImageResource(pId);
							}
							break;
						}
						// Returning false leaves the event unconsumed, so the click listener set
						// below still receives the tap.
						return false;
					}
				});
			} catch (Exception e) {
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (actionListener != null) {
						// Reads datas at click time using the captured position, so after setDatas
						// a click reports whichever entry now sits at that index.
						actionListener.viewOnClick(datas.get(p));
					}
				}
			});
		}
		return convertView;
	}

	public void setDatas(List<TopChannel> datas) {
		// The replacement list is used as given, with no copy and no notifyDataSetChanged.
		this.datas = datas;
	}

	public List<TopChannel> getDatas() {
		return datas;
	}

	public void setActionListener(MenuView.ClickActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public MenuView.ClickActionListener getActionListener() {
		return actionListener;
	}
}
