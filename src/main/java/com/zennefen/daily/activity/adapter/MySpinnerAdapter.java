/*
 * Wraps a string array for a Spinner, using the platform simple spinner item layout when closed
 * and the platform dropdown item layout for the open list.
 */
package com.zennefen.daily.activity.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Adapter of the work search type labels (R.array.search_item).
 */
public class MySpinnerAdapter extends ArrayAdapter<String> {

	public MySpinnerAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_spinner_item, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
