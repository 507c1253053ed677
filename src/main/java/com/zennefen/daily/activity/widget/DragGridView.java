/*
 * A channel grid that can be reordered by dragging. A long press on any cell but the first starts
 * a drag and tells the adapter to hide that cell. While the finger moves, the dragged channel is
 * moved in the adapter's selected list to the cell under the finger. Releasing or cancelling ends
 * the drag. The adapter is reached through the GetAdapterInter given to setAdapterInter.
 */
package com.zennefen.daily.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zennefen.daily.activity.adapter.ChannelDragAdapter;
import com.zennefen.daily.activity.ui.NewsChannelActivity.GetAdapterInter;
import com.zennefen.daily.entry.TopChannel;

import java.util.List;

/**
 * 可拖动排序的频道表格：长按一个频道（第一个固定不动）后拖动，经过的位置与它交换
 */
public class DragGridView extends GridView {
	/** 正在拖动的位置，-1表示没有拖动 */
	private int mDragPosition = AdapterView.INVALID_POSITION;
	private GetAdapterInter adapterInter;

	public DragGridView(Context context) {
		super(context);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// 第一个频道固定
				if (adapterInter == null || position <= 0) {
					// Returning false leaves the long press unhandled, so no drag starts. Position
					// 0 stays fixed at the front.
					return false;
				}
				mDragPosition = position;
				adapterInter.getAdapter().setItemHide(position);
				return true;
			}
		});
	}

	public void setAdapterInter(GetAdapterInter adapterInter) {
		this.adapterInter = adapterInter;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Outside a drag the grid scrolls and clicks normally.
		if (mDragPosition == AdapterView.INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			onDragMove((int) ev.getX(), (int) ev.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			onDrop();
			break;
		}
		// During a drag every event is consumed, so the grid does not scroll or click under the
		// finger.
		return true;
	}

	private void onDragMove(int x, int y) {
		int position = pointToPosition(x, y);
		// Moves over the gaps between cells, over the fixed first cell or over the dragged cell's
		// own spot change nothing.
		if (position == AdapterView.INVALID_POSITION || position <= 0 || position == mDragPosition) {
			return;
		}
		ChannelDragAdapter adapter = adapterInter.getAdapter();
		List<TopChannel> list = adapter.getSelectList();
		// Remove then insert shifts the cells in between. Example: [A, B, C, D], dragging from 1
		// to 3 gives [A, C, D] then [A, C, D, B].
		TopChannel item = list.remove(mDragPosition);
		list.add(position, item);
		mDragPosition = position;
		// The hidden cell follows the dragged channel to its new position.
		adapter.setItemHide(position);
		adapterInter.showNextBtnVisible();
	}

	private void onDrop() {
		mDragPosition = AdapterView.INVALID_POSITION;
		// Clears the drag state, so the next touch event takes the normal path again.
		adapterInter.getAdapter().setItemHide(-2);
	}
}
