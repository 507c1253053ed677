/*
 * Collects the channel-editing screen's parts: a drag-to-reorder grid of selected channels with
 * its drag adapter, a plain grid of unselected channels with its click adapter, and a bottom
 * layout. The constructor builds both adapters but does not attach them to the grids. It also
 * builds one GetAdapterInter instance that lets other code reach the select layout and the drag
 * adapter, and ask the activity to show its next button.
 */
package com.zennefen.daily.activity.act;

import android.widget.GridView;
import android.widget.RelativeLayout;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.ChannelClickAdapter;
import com.zennefen.daily.activity.adapter.ChannelDragAdapter;
import com.zennefen.daily.activity.ui.NewsChannelActivity;
import com.zennefen.daily.activity.ui.NewsChannelActivity.GetAdapterInter;
import com.zennefen.daily.activity.widget.DragGridView;

public class ChannelAct {

	private DragGridView gridView;
	private RelativeLayout selectLayout;
	private NewsChannelActivity context;
	private GridView unSelectGridView;
	private ChannelDragAdapter adapter;
	private ChannelClickAdapter clickAdapter;
	private GetAdapterInter gAdapter;
	
	public ChannelAct(NewsChannelActivity context) {
		this.context = context;
		
		gridView = (DragGridView)context.findViewById(R.id.info_channel_draggridview);
		selectLayout = (RelativeLayout)context.findViewById(R.id.select_bottom);
		unSelectGridView = (GridView)context.findViewById(R.id.info_channel_clickgridview);
		adapter = new ChannelDragAdapter(context);
		clickAdapter = new ChannelClickAdapter(context);
		
		// The callback reads the outer fields when it is called, so it returns the same adapter
		// and layout objects as this class's own getters; showNextBtnVisible only forwards to the
		// activity's showNextBtn.
		gAdapter = new GetAdapterInter() {
					
					public RelativeLayout getSelectLayout() {
						return selectLayout;
					}
					
					public ChannelDragAdapter getAdapter() {
						return adapter;
					}

					@Override
					public void showNextBtnVisible() {
						ChannelAct.this.context.showNextBtn();
					}
				};
		
	}
	
	public GetAdapterInter getgAdapter() {
		return gAdapter;
	}
	
	public ChannelDragAdapter getAdapter() {
		return adapter;
	}

	public NewsChannelActivity getContext() {
		return context;
	}
	
	public DragGridView getGridView() {
		return gridView;
	}
	
	public RelativeLayout getSelectLayout() {
		return selectLayout;
	}
	
	public ChannelClickAdapter getClickAdapter() {
		return clickAdapter;
	}
	
	public GridView getUnSelectGridView() {
		return unSelectGridView;
	}
	
}
