/*
 * Pages through the images of a paper in a ViewPager, with one pre-inflated view per PaperImage.
 * setImages replaces the image list and builds a views list of the same length; getCount follows
 * that list, so the pager is empty until setImages runs. instantiateItem binds the image at a
 * position to its view, using the layout and the first metric taken from the PaperFragmentAct.
 * Tapping a hot area that has a non-empty news id opens NewsDetailActivity with this paper's tag
 * id and name.
 */
package com.zennefen.daily.activity.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.act.PaperFragmentAct;
import com.zennefen.daily.activity.ui.NewsDetailActivity;
import com.zennefen.daily.activity.widget.HotAreaImageView;
import com.zennefen.daily.entry.PaperImage;
import com.zennefen.daily.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

public class VerticalAdapter extends PagerAdapter {

	List<View> views;
	FragmentActivity context;
	PaperFragmentAct act;
	LayoutInflater inflater;
	List<PaperImage> images;
	String tagId;
	String paperName;
	int[] metrics;
	RelativeLayout.LayoutParams layout;

	public VerticalAdapter(PaperFragmentAct instans) {
		act = instans;
		context = instans.getContext();
		inflater = LayoutInflater.from(context);
		images = new ArrayList<PaperImage>();
		views = new ArrayList<View>();
		metrics = act.getMetrics();
		layout = act.getLayout();
	}

	/**
	 * Removes the view that was added for this position; views and images must stay the same length and
	 * order.
	 */
	@Override
	public void destroyItem(final View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(final View container, int position) {
		// A position always gets the same view object, so it is added here and removed in
		// destroyItem.
		View view = views.get(position);
		final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.paper_img_progress);
		
		HotAreaImageView hotAreaImageView = (HotAreaImageView) view.findViewById(R.id.paper_img);
		hotAreaImageView.setLayoutParams(layout);

		// The callback is rebound on each instantiate. The progress bar's visibility follows the
		// loading state reported by the image view.
		hotAreaImageView.setCallBack(new HotAreaImageView.CallBackAction() {

			
			@Override
			public void setLoadingVisiable(int visiable) {
				progressBar.setVisibility(visiable);
			}
			@Override
			public void doAction(String newsId) {
				if (!CheckUtils.isEmptyStr(newsId)) {
					Intent intent = new Intent(context, NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("news_id", newsId);
					bundle.putString("news_type", "1");
					bundle.putString("tagid", tagId);
					bundle.putString("papername", paperName);
					intent.putExtras(bundle);
					context.startActivity(intent);
					context.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				}
			}
		});
		hotAreaImageView.setPdfImage(images.get(position), "", metrics[0]);
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Does not notify the pager itself. An empty image list gives zero pages.
	 */
	public void setImages(List<PaperImage> images, String id, String paperName) {
		this.tagId = id;
		this.images = images;
		this.paperName = paperName;
		views = new ArrayList<View>();
		int count = images.size();

		for (int i = 0; i < count; i++) {
			View view = inflater.inflate(R.layout.paper_img_item, null);
			views.add(view);
		}
	}
}
