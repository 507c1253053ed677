/*
 * Raises a count that is shown as a row of TextViews by one. A click joins the children's texts
 * into a number and adds one. When the network is connected, it disables the clicked view for 3000
 * ms and redraws the row with AdapterUtils.showDonateCountView. When offline, nothing changes.
 */
package com.zennefen.daily.activity.listener;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennefen.daily.activity.adapter.template.AdapterUtils;
import com.zennefen.daily.entry.NewsItem;
import com.zennefen.daily.utils.DeviceParameter;

public class HelpBtnClickListener implements View.OnClickListener {
	private LinearLayout layout;
	private Context context;
	private NewsItem item;
	public HelpBtnClickListener(LinearLayout layout,Context context,NewsItem item){
		this.layout=layout;
		this.context=context;
		this.item=item;
	}
	
	
	@Override
	public void onClick(final View v) {
		int childCount = layout.getChildCount();
		StringBuffer sb = new StringBuffer();
		int allCount=0;
		//获取打赏总数
		for (int i = 0; i < childCount; i++) {
			TextView tv=(TextView) layout.getChildAt(i);
			sb.append(tv.getText().toString());
		}
		try {
			allCount=Integer.parseInt(sb.toString()) + 1;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (DeviceParameter.isNetworkConnected()) {
			// Blocks repeated clicks for 3000 ms; the Runnable re-enables the same view
			// afterwards.
			v.setEnabled(false);
			
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					v.setEnabled(true);
				}
			}, 3000);
			AdapterUtils.showDonateCountView(layout, Integer.toString(allCount),context);
		}

	}
}
