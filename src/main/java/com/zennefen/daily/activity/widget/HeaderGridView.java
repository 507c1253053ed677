/*
 * Lets a GridView show full-width rows above its items. addHeaderView wraps each header in a
 * FullWidthLayout and stores it. When headers exist, setAdapter hands the grid a
 * HeaderViewGridAdapter that puts numColumns positions per header in front of the caller's
 * adapter. In each header row the first position returns the header and the rest return invisible
 * PlaceholderViews that take the header's height. FullWidthLayout sizes and shifts itself to the
 * grid's content area, so the header spans the row even though the grid places it in the first
 * cell.
 */
package com.zennefen.daily.activity.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * 可添加头部的GridView。每个头部占满一行，头部所在位置的 getItem 返回 null。
 * <p/>
 * addHeaderView 要在 setAdapter 之前调用。
 */
public class HeaderGridView extends GridView {

	private ArrayList<View> mHeaderViews = new ArrayList<View>();

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View v) {
		FullWidthLayout layout = new FullWidthLayout(getContext());
		layout.addView(v);
		mHeaderViews.add(layout);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// With no headers the caller's adapter is set unwrapped, so positions map to it directly.
		if (mHeaderViews.size() > 0) {
			super.setAdapter(new HeaderViewGridAdapter(mHeaderViews, adapter));
		} else {
			super.setAdapter(adapter);
		}
	}

	/**
	 * 宽度为整个GridView内容宽度的头部容器
	 */
	private class FullWidthLayout extends FrameLayout {
		public FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Ignores the cell width in widthMeasureSpec and uses the grid's width minus its
			// horizontal padding; e.g. a 720-pixel grid with 16-pixel padding on each side gives
			// an EXACTLY spec of 688.
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			// 头部从GridView内容区的左边开始
			int realLeft = HeaderGridView.this.getPaddingLeft() + getPaddingLeft();
			// The grid puts this cell at the first column's left, so the cell is moved to the
			// grid's left padding plus this layout's own left padding.
			if (realLeft != left) {
				offsetLeftAndRight(realLeft - left);
			}
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	/**
	 * 头部行里其余列的占位，高度与头部相同
	 */
	private static class PlaceholderView extends View {
		private final View header;

		PlaceholderView(Context context, View header) {
			super(context);
			this.header = header;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Height is whatever the header last measured to, so the placeholder row matches the
			// header row.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
		}
	}

	/**
	 * 在原adapter前加入头部行：每个头部占 numColumns 个位置，第一个是头部，其余为占位
	 */
	private class HeaderViewGridAdapter implements WrapperListAdapter {
		private final ArrayList<View> headers;
		private final ListAdapter adapter;

		HeaderViewGridAdapter(ArrayList<View> headers, ListAdapter adapter) {
			this.headers = headers;
			this.adapter = adapter;
		}

		private int columns() {
			int n = getNumColumns();
			// A count of zero or less is treated as one column, so each header still takes at
			// least one position.
			return n > 0 ? n : 1;
		}

		private int headerCount() {
			// E.g. 2 headers in a 3-column grid take positions 0 to 5, before the first wrapped
			// item.
			return headers.size() * columns();
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public int getCount() {
			// In that example, 10 wrapped items make the grid see 16 positions.
			return headerCount() + (adapter == null ? 0 : adapter.getCount());
		}

		@Override
		public Object getItem(int position) {
			int n = headerCount();
			if (position < n) {
				return null;
			}
			// Position 7 in that example maps to wrapped item 1.
			return adapter == null ? null : adapter.getItem(position - n);
		}

		@Override
		public long getItemId(int position) {
			int n = headerCount();
			if (position >= n && adapter != null) {
				return adapter.getItemId(position - n);
			}
			return -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter != null && adapter.hasStableIds();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int n = headerCount();
			if (position < n) {
				// With 3 columns, position 4 belongs to header 1 and, since 4 % 3 is 1, gets a
				// placeholder; position 3 gets the header itself.
				View header = headers.get(position / columns());
				if (position % columns() == 0) {
					return header;
				}
				// 占位，与头部同高
				View placeholder = new PlaceholderView(parent.getContext(), header);
				// Invisible keeps the placeholder's space in the row but draws nothing.
				placeholder.setVisibility(View.INVISIBLE);
				return placeholder;
			}
			return adapter.getView(position - n, convertView, parent);
		}

		@Override
		public int getItemViewType(int position) {
			int n = headerCount();
			if (position < n) {
				// The grid does not recycle negative view types, so header and placeholder views
				// are never passed to the wrapped adapter as convertView.
				return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
			}
			return adapter == null ? AdapterView.ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(position - n);
		}

		@Override
		public int getViewTypeCount() {
			return adapter == null ? 1 : adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return (adapter == null || adapter.isEmpty()) && headers.size() == 0;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Header positions are disabled, so the grid has to ask isEnabled for each position.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int n = headerCount();
			if (position < n) {
				return false;
			}
			return adapter == null || adapter.isEnabled(position - n);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go straight to the wrapped adapter; the wrapper sends no change
			// notifications of its own.
			if (adapter != null) {
				adapter.registerDataSetObserver(observer);
			}
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (adapter != null) {
				adapter.unregisterDataSetObserver(observer);
			}
		}
	}
}
