/*
 * Shows a three-page full-screen guide in a ViewPager and then opens HomeActivity. The pages come
 * from the bg drawable list, and one pre-inflated view per page is reused by the adapter.
 * onPageSelected keeps currentPage up to date. The touch listener and fling detector use
 * currentPage to allow a swipe past the last page, which opens the home screen, while the pager
 * itself handles swipes between middle pages. The onItemClick flag is shared by the fling path and
 * the last page's button, so HomeActivity is started at most once.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennefen.daily.R;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Index of the selected page, updated only by onPageSelected and read by the touch and fling
	 * handlers.
	 */
	private int  currentPage = 0;
	
	
	public List<Integer> bg;
	private LayoutInflater inflater;
	private ViewPager pager;
	private ImageView bottomIndex;
	private Handler mHandler;
	private MyPagerAdapter mAdapter;

	/**
	 * One view per drawable, inflated once in initViews; instantiateItem returns the same object
	 * for a position each time, which is why isViewFromObject can compare by identity.
	 */
	private ViewGroup[] views;
	
	private GestureDetector gestureDetector;
	
	/**
	 * Set before HomeActivity is started, so a second fling or button tap cannot start it again.
	 */
	private boolean onItemClick = false;
	private  int size = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		initViews();
		setListener();
	}

	private void initViews() {
		inflater = LayoutInflater.from(getApplicationContext());
		mHandler = new Handler();
		
		bg = new ArrayList<Integer>();
		bg.add(R.drawable.cover1_bg);
		bg.add(R.drawable.cover2_bg);
		bg.add(R.drawable.cover3_bg);
		
		// The page count comes from bg; getCount, the last-page checks and the views array all
		// depend on it, so adding a drawable adds a page.
		size = bg.size();
		views = new ViewGroup[bg.size()];
		for (int i = 0; i < views.length; i++) {
			views[i] = (ViewGroup) inflater
					.inflate(R.layout.guide_item, null);
		}
		
		pager = (ViewPager) findViewById(R.id.guide);
		mAdapter = new MyPagerAdapter();
		pager.setAdapter(mAdapter);
		// Keeps one page on each side of the current one attached; farther pages go through
		// destroyItem and are rebuilt by instantiateItem.
		pager.setOffscreenPageLimit(1);
		
		bottomIndex = (ImageView) findViewById(R.id.guide_index);
	}
	
	private void setListener() {
		pager.setOnPageChangeListener(this);
		
		pager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the first and last pages hand touches to the fling detector
				if(currentPage == 0 || currentPage == (size-1)){
					return gestureDetector.onTouchEvent(event);
				}else{
					return false;
				}
			}
		});
		
		// Assigned after the touch listener is set, but still inside onCreate, so it exists before
		// any touch reaches that listener.
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				
				if (e1 != null && e2 != null) {
					int verticalMinDistance = 100;
					// verticalDistance actually holds the horizontal travel, start x minus end x,
					// which is positive when the finger moves left.
					int yDistance = (int) Math.abs(e1.getY() - e2.getY());
					int verticalDistance = (int) (e1.getX() - e2.getX());
					int verticalDistanceABS = Math.abs(verticalDistance);
					
					// A forward swipe needs over 100 px of leftward travel and more horizontal
					// than vertical travel. For example, x from 400 to 250 and y from 300 to 330
					// gives 150 > 100 and 150 > 30.
					if (verticalDistance > verticalMinDistance && verticalDistanceABS > yDistance) { 
						
						if(currentPage == (size -1)){
							if(!onItemClick){
								onItemClick = true;
								Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
						    	startActivity(intent);
						    	overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						    	finish();
							}
						}else{
							pager.setCurrentItem(currentPage + 1);
						}
						
						return true;
					} else if (verticalDistance < -verticalMinDistance && verticalDistanceABS > yDistance) { 
						if(currentPage != 0){
							pager.setCurrentItem(currentPage -1);
						}
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public void onPageSelected(int position) {
		// Only place currentPage changes, so it follows both user swipes and setCurrentItem calls
		// made in onFling.
		currentPage = position;
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
	
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Clearing the image before removal drops the drawable from the reused view while that
		 * page is off screen.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			ViewGroup view = (ViewGroup) object;
			((ImageView)view.findViewById(R.id.image_view)).setImageResource(0);
			((ViewPager) container).removeView(view);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewGroup view = views[position];
			ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
			// The same drawable is set as the image and as the layout background.
			imageView.setImageResource(bg.get(position));
			RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.guide_item_layout);
			relativeLayout.setBackgroundResource(bg.get(position));
			ImageView done = (ImageView) view.findViewById(R.id.guide_btn);
			// The listener is set again each time the page is created. The button is shown only on
			// the last page, and taps use the same onItemClick guard as the fling path.
			done.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	 if(!onItemClick){
						    	Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
						    	onItemClick= true;
						    	startActivity(intent);
						    	overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						    	finish();
					    	}
		        }
		    });
			if (position == (size - 1)) {
				done.setVisibility(View.VISIBLE);
			} else {
				done.setVisibility(View.INVISIBLE);
			}
			((ViewGroup) container).addView(view);
			return view;
		}
	}

}
