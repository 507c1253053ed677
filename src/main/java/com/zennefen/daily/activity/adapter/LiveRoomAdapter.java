/*
 * Backs an adapter view of CommentBlock rows whose row views are built by
 * BaseTypeLiveRoomTemplate, while this adapter holds the list and the per-row state that every row
 * shares. The type string decides how paging ids are read and how a fresh batch is merged. For "1"
 * the head and tail entries give the since and max comment ids; for "4" LiveDataUtils derives
 * them. addNewList and addMoreList change the data and then call notifyDataSetChanged; setList
 * does not notify, so a caller using it directly must.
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

import com.zennefen.daily.activity.adapter.template.BaseTypeLiveRoomTemplate;
import com.zennefen.daily.activity.ui.LiveRoomActivity;
import com.zennefen.daily.activity.widget.ExpandableTextView;
import com.zennefen.daily.activity.widget.RoundImageView;
import com.zennefen.daily.entry.CommentBlock;
import com.zennefen.daily.manager.SettingManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.LiveDataUtils;
import com.zennefen.daily.utils.MLog;

import java.util.ArrayList;

public class LiveRoomAdapter extends BaseAdapter {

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
	private LiveRoomActivity context;
	private Resources resources;
	/**
	 * One instance lives as long as the adapter and is handed to the template on every getView
	 * call, so collapse state is not tied to a recycled row view.
	 */
	SparseBooleanArray mCollapsedStatus;
	private boolean isOnlyWifi;
	private String type;

	public LiveRoomAdapter(LiveRoomActivity context,
			ArrayList<CommentBlock> list, String type) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.type = type;
		this.resources = context.getResources();
		mCollapsedStatus = new SparseBooleanArray();
		// Read once here, so a later change to the setting only reaches a newly built adapter.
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
		// Ids are plain positions, so they shift for every row whenever addNewList puts entries at
		// the head.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		return BaseTypeLiveRoomTemplate.getBaseTypeLiveRoomView(convertView,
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
				// Takes the tail entry, which is the end that addMoreList extends; the head is
				// read by getSinceId instead.
				CommentBlock block = list.get(count - 1);
				if (block != null) {
					maxId = block.getComment_id();
				}
			}
		} else if ("4".equals(type)) {
			maxId = LiveDataUtils.getChatMaxIdFromList(list);
		}
		// Either branch can produce null, and any type other than "1" or "4" keeps the empty
		// string, so callers always receive a non-null id.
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
				// Builds a fresh list instead of inserting into the current one, so the list given
				// to the constructor stops being the adapter's list. For example, current [c3, c2]
				// plus batch [c5, c4] becomes [c5, c4, c3, c2].
				ArrayList<CommentBlock> list2 = new ArrayList<CommentBlock>();
				list2.addAll(mlist);
				list2.addAll(list);
				MLog.list("addNewListlisr:", list);
				setList(list2);
			} else if ("4".equals(type)) {// im
				// Unlike type "1", the batch replaces the whole list rather than being merged with
				// it.
				setList(mlist);
			}
			notifyDataSetChanged();
		}
	}

	public void addMoreList(ArrayList<CommentBlock> mlist) {
		if (!CheckUtils.isEmptyList(mlist)) {
			// Appends in place, so this mutates whichever list the adapter currently holds, which
			// can still be the caller's own list.
			list.addAll(mlist);
			notifyDataSetChanged();
		}
	}

}
