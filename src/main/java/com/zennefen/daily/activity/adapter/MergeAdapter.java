/*
 * Presents several ListAdapters, called pieces, as one continuous list. Each positional call walks
 * the pieces in order and subtracts each piece's count until the position falls inside one, then
 * delegates with the local index. setData rebuilds the pieces from a list of NewsGroup through
 * initData and selectStyle. updateMoreData appends pieces for extra groups, and getMaxId reads the
 * id of the last news item in the final piece.
 */
package com.zennefen.daily.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.entry.Items;
import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.entry.NewsItem;
import com.zennefen.daily.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {
	/**
	 * Their order fixes the global position order. Counts are read fresh on every call, so if one
	 * piece grows, every later piece's positions shift with it.
	 */
	private ArrayList<ListAdapter> pieces;
	private BaseActivity context;

	private ArrayList<NewsGroup> groups;

	public MergeAdapter(BaseActivity context) {
		this.context = context;
		pieces = new ArrayList<ListAdapter>();
	}

	public void addAdapter(ListAdapter adapter) {
		pieces.add(adapter);
	}

	public Object getItem(int position) {
		// Example: pieces with counts 1 and 5 and position 3. The first piece is skipped and the
		// position becomes 2, so the second piece returns its item 2.
		for (ListAdapter piece : pieces) {
			int size = piece.getCount();

			if (position < size) {
				return (piece.getItem(position));
			}

			position -= size;
		}

		// Reached only when position is at or past the total count.
		return (null);
	}

	public int getCount() {
		int total = 0;

		for (ListAdapter piece : pieces) {
			total += piece.getCount();
		}

		return (total);
	}

	public int getViewTypeCount() {
		// Views are recycled by type across all pieces, so a convertView handed to a piece may
		// have been built by another piece that reported the same type. Each piece's types must
		// stay from 0 to this count minus one.
		return (41);
	}

	public int getItemViewType(int position) {
		// The BaseAdapter default remains only if position lies beyond every piece.
		int result = super.getItemViewType(position);

		for (ListAdapter piece : pieces) {
			int size = piece.getCount();

			if (position < size) {
				result = piece.getItemViewType(position);
				break;
			}
			position -= size;
		}

		return (result);
	}

	public boolean isEnabled(int position) {
		for (ListAdapter piece : pieces) {
			int size = piece.getCount();

			if (position < size) {
				return piece.isEnabled(position);
			}

			position -= size;
		}

		return (false);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		for (ListAdapter piece : pieces) {
			int size = piece.getCount();

			if (position < size) {
				// convertView is passed through untouched, so the piece itself must cope with a
				// view of its own type.
				return piece.getView(position, convertView, parent);
			}

			position -= size;
		}

		return (null);
	}

	public long getItemId(int position) {
		for (ListAdapter piece : pieces) {
			int size = piece.getCount();

			if (position < size) {
				return (piece.getItemId(position));
			}

			position -= size;
		}

		return (-1);
	}

	public ArrayList<ListAdapter> getPieces() {
		return pieces;
	}

	public void setPieces(ArrayList<ListAdapter> pieces) {
		this.pieces = pieces;
	}

	public int getPiecesCount() {
		return pieces.size();
	}

	public void setData(ArrayList<NewsGroup> groups) {
		this.groups = groups;
		// Clears the pieces first so rebuilding does not duplicate them.
		pieces.clear();
		initData();
		notifyDataSetChanged();
	}

	public void clearData() {
		// With groups null, initData returns at once, so pieces stay empty.
		this.groups = null;
		pieces.clear();
		initData();
		notifyDataSetChanged();
	}
	
	public ArrayList<NewsGroup> getData() {
		return groups;
	}

	public void initData() {
		if (CheckUtils.isEmptyList(groups)) {
			return;
		}
		int size = groups.size();
		for (int i = 0; i < size; i++) {
			NewsGroup group = groups.get(i);
			selectStyle(group, i, 0);
		}
	}

	public void updateMoreData(ArrayList<NewsGroup> addGroups) {
		// Expects groups to be non-null, as after setData with a list. Passing flag 1 means no
		// title piece is added for these groups.
		groups.addAll(addGroups);
		int size = addGroups.size();
		for (int i = 0; i < size; i++) {
			NewsGroup group = addGroups.get(i);
			selectStyle(group, i, 1);
		}
		notifyDataSetChanged();
	}

	private void selectStyle(NewsGroup group, int i, int flag) {
		if (group == null) {
			return;
		}
		String groupStyle = group.getGroup_style();
		List<Items> items = group.getItems();
		// Only the first group of a fresh load gets a title piece placed ahead of its own pieces.
		if ((i == 0 && flag == 0)) {
			String title = group.getTitle();
			if (CheckUtils.isNoEmptyStr(title)) {
				NewsTitleAdapter titleAdapter = new NewsTitleAdapter(context);
				titleAdapter.setTitle(title);
				pieces.add(titleAdapter);
			}
		}
		// An empty style adds one single-item piece, group_style1 to group_style6 add a group
		// piece followed by a single-item piece, and any other style adds nothing.
		if (CheckUtils.isEmptyStr(groupStyle)) {
			NewsSingleItemAdapter adapter = new NewsSingleItemAdapter(context);
			adapter.setItemsList(items);
			pieces.add(adapter);
		} else if ("group_style1".equals(groupStyle)
				|| "group_style2".equals(groupStyle)
				|| "group_style3".equals(groupStyle)
				|| "group_style4".equals(groupStyle)
				|| "group_style5".equals(groupStyle)
				|| "group_style6".equals(groupStyle)) {
			NewsGroupAdapter pageAdapter = new NewsGroupAdapter(context);
			pageAdapter.setNewsGroup(group);
			pieces.add(pageAdapter);
			NewsSingleItemAdapter adapter = new NewsSingleItemAdapter(context);
			adapter.setItemsList(items);
			pieces.add(adapter);
		}
	}
	
	public String getMaxId(){
		int count = getCount();
		if(count>0){
			ArrayList<ListAdapter> pieces = getPieces();
			//此处应获取最后一个piece
			ListAdapter adapter = pieces.get(pieces.size()-1);
			// Any other kind of last piece, such as a title piece left last when its group's style
			// was unrecognised, falls through and returns "".
			if(adapter instanceof NewsSingleItemAdapter){
				NewsSingleItemAdapter a = (NewsSingleItemAdapter)adapter;
				try{
				List<Items> itemsList = a.getItemsList();
				// Takes the piece's last Items entry, then the last NewsItem in its items_sub. Any
				// exception along this chain, for example an empty or null sub-list, returns "".
				Items items = itemsList.get(a.getCount() - 1);
				ArrayList<NewsItem> items_sub = items.getItems_sub();
				NewsItem newsItem = items_sub.get(items_sub.size()-1);
				return newsItem.getId();
				}catch(Exception e){
					return "";
				}
			}
		}
		return "";
	}
	
}
