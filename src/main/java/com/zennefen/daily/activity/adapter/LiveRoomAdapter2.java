/*
 * Feeds an adapter view with CommentBlock rows built by BaseTypeLiveRoomTemplate2 for a
 * LiveRoomActivity2 host. Row rendering is delegated to the template, while the adapter keeps the
 * list, a shared collapse-state map and the Wi-Fi image setting. The type string picks how paging
 * ids are read: for "1" they come from the first and last comment ids, and for "4" from
 * LiveDataUtils. For both types, new batches go in front of the current entries. Every mutating
 * call except setList ends with notifyDataSetChanged.
 */
package com.zennefen.daily.activity.adapter;

import android.content.res.Resources;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennefen.daily.activity.adapter.template.BaseTypeLiveRoomTemplate2;
import com.zennefen.daily.activity.ui.LiveRoomActivity2;
import com.zennefen.daily.activity.widget.ExpandableTextView;
import com.zennefen.daily.activity.widget.RoundImageView;
import com.zennefen.daily.entry.CommentBlock;
import com.zennefen.daily.manager.SettingManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.LiveDataUtils;
import com.zennefen.daily.utils.MLog;

import java.util.ArrayList;

public class LiveRoomAdapter2 extends BaseAdapter {

	static class ViewHolder {
		RoundImageView avatar;
		TextView userName;
		ExpandableTextView tvContent;
		ImageView contentPic, divderLine;
		ImageView comment;
		TextView praise;
		TextView tvName, tvTime, tvReferenceName, tvReferenceTime;
		ExpandableTextView tvReferenceContent;
		LinearLayout referenceLayout;
		ImageView referenceContentPic;
	}

	private LayoutInflater inflater;
	private ArrayList<CommentBlock> list;
	private LiveRoomActivity2 context;
	private Resources resources;
	/**
	 * Created once and passed to the template for every row, so expand or collapse state outlives
	 * any single recycled view.
	 */
	SparseBooleanArray mCollapsedStatus;
	private boolean isOnlyWifi;
	private String type;

	public LiveRoomAdapter2(LiveRoomActivity2 context,
			ArrayList<CommentBlock> list, String type) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.type = type;
		this.resources = context.getResources();
		mCollapsedStatus = new SparseBooleanArray();
		// Sampled only at construction; toggling the setting later has no effect on this adapter.
		isOnlyWifi = SettingManager.getWifiDownloadImage(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as id, so ids move whenever a batch is prepended.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		return BaseTypeLiveRoomTemplate2.getBaseTypeLiveRoomView(convertView,
				list, inflater, isOnlyWifi, position, context,
				mCollapsedStatus, type, resources);

	}

	public void setList(ArrayList<CommentBlock> list) {
		this.list = list;
	}

	public ArrayList<CommentBlock> getList() {
		return list;
	}

	public String getMaxId() {
		String maxId = "";
		if ("1".equals(type)) {
			if (CheckUtils.isNoEmptyList(list)) {
				int count = getCount();
				// count is at least one here because the list was checked non-empty, so count - 1
				// is the last valid index.
				CommentBlock block = list.get(count - 1);
				if (block != null) {
					maxId = block.getComment_id();
				}
			}
		} else if ("4".equals(type)) {
			maxId = LiveDataUtils.getChatMaxIdFromList(list);
		}
		// Normalises a null id from either branch to "", the same value returned for any
		// unrecognised type.
		if (maxId == null) {
			maxId = "";
		}
		return maxId;
	}

	public String getSinceId() {
		String sinceId = "";
		if ("1".equals(type)) {
			if (CheckUtils.isNoEmptyList(list)) {
				CommentBlock block = list.get(0);
				if (block != null) {
					sinceId = block.getComment_id();
				}
			}
		} else if ("4".equals(type)) {
			sinceId = LiveDataUtils.getChatSinceIdFromList(list);
		}
		MLog.s("getSinceId:sinceId" + sinceId);
		if (sinceId == null) {
			sinceId = "";
		}
		return sinceId;
	}

	public void addNewList(ArrayList<CommentBlock> mlist) {
		if (!CheckUtils.isEmptyList(mlist)) {
			MLog.list("addNewListnew:", mlist);
			if ("1".equals(type)) {// 直播间
				// The merge allocates a new list, so after the first merge getList returns this
				// adapter-owned list rather than the one passed to the constructor. For example,
				// existing [a, b] with batch [x] yields [x, a, b].
				ArrayList<CommentBlock> list2 = new ArrayList<CommentBlock>();
				list2.addAll(mlist);
				list2.addAll(list);
				MLog.list("addNewListlisr:", list);
				setList(list2);
			} else if ("4".equals(type)) {// im
				// Type "4" is merged the same way as type "1": the batch first, then the existing
				// rows.
				ArrayList<CommentBlock> list2 = new ArrayList<CommentBlock>();
				list2.addAll(mlist);
				list2.addAll(list);
				setList(list2);
			}
			notifyDataSetChanged();
		}
	}

	public void addMoreList(ArrayList<CommentBlock> mlist) {
		if (!CheckUtils.isEmptyList(mlist)) {
			// Adds to the end of the current list object in place, without copying.
			list.addAll(mlist);
			notifyDataSetChanged();
		}
	}

}
