/*
 * Prepares the forum city picker. It finds the alphabet-indexed list, the current-location row and
 * its city label. It attaches a new CityAdapter to the list in the constructor, so the list has
 * its adapter before any caller gets it. Callers reach that adapter through getAdapter.
 */
package com.zennefen.daily.activity.act;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.CityAdapter;
import com.zennefen.daily.activity.ui.SelectForumCityActivity;
import com.zennefen.daily.activity.widget.AlphabetListView;

public class ForumCityAct {
	private SelectForumCityActivity context;
	private AlphabetListView listView;
	private CityAdapter adapter;
	private LinearLayout location;
	private TextView tvCity;
	private String pDir;
	private String key;
	
	public ForumCityAct(SelectForumCityActivity context) {
		this.context = context;
		listView = (AlphabetListView)context.findViewById(R.id.tsc_aListView);
		location = (LinearLayout)context.findViewById(R.id.linear_select_city);
		tvCity = (TextView)context.findViewById(R.id.tv_select_city_name);
		adapter = new CityAdapter(context);
		listView.setAdapter(adapter);
		key = "forum_city";
		// The concatenation yields the fixed text Forum_city_0; like key, it is set once here and
		// has no setter.
		pDir = "Forum_city_" + 0;
	}

	public SelectForumCityActivity getContext() {
		return context;
	}

	public AlphabetListView getListView() {
		return listView;
	}

	public LinearLayout getLocation() {
		return location;
	}

	public TextView getTvCity() {
		return tvCity;
	}

	public CityAdapter getAdapter() {
		return adapter;
	}
	
	public String getKey() {
		return key;
	}

	public String getpDir() {
		return pDir;
	}
	
}
