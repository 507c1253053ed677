/*
 * Inflates the layout named by the menulayout attribute, finds its grid with id menu_content, and
 * backs that grid with a MenuAdapter this view owns. setDatas and setClickActionListener both go
 * straight to that adapter, and setDatas also tells the grid to redraw.
 */
package com.zennefen.daily.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.MenuAdapter;
import com.zennefen.daily.entry.TopChannel;

import java.util.List;

/**
 * 频道菜单：以表格显示频道图标，点击回调ClickActionListener
 */
public class MenuView extends FrameLayout {

	/** 点击频道 */
	public interface ClickActionListener {
		public void viewOnClick(TopChannel channel);
	}

	private MenuAdapter adapter;

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 菜单布局由属性menulayout指定，其中的表格id为menu_content
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuView);
		int layoutId = typedArray.getResourceId(R.styleable.MenuView_menulayout, 0);
		typedArray.recycle();
		// Inflated without a parent, so the root's XML layout parameters are ignored and addView
		// gives it the default ones.
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		addView(view);
		GridView gridView = (GridView) view.findViewById(R.id.menu_content);
		adapter = new MenuAdapter(context);
		gridView.setAdapter(adapter);
	}

	public void setDatas(List<TopChannel> channels) {
		adapter.setDatas(channels);
		// The adapter is notified here, so callers need not do it.
		adapter.notifyDataSetChanged();
	}

	public void setClickActionListener(ClickActionListener listener) {
		adapter.setActionListener(listener);
	}
}
