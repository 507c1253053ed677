/*
 * Lets a Pullable content view be dragged down to refresh and up to load more. dispatchTouchEvent
 * turns finger movement into pullDownY or pullUpY, damped more as the pull grows. Past the head or
 * load-more height, the state moves to a release state; on lift it becomes REFRESHING or LOADING
 * and the listener is called. onLayout shifts the three children by the pull, and backRunnable
 * slides them back every 10 ms, resting at the head or footer height while busy. refreshFinish or
 * loadmoreFinish shows the result and then slides everything back.
 */
package com.zennefen.daily.activity.widget.pulltorefreshwebview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;

/**
 * 下拉刷新、上拉加载布局。
 * <p/>
 * 依次包含三个子View：刷新头（refresh_head）、实现 Pullable 的内容View、加载更多（load_more）。
 */
public class PullToRefreshLayout extends RelativeLayout {

	/**
	 * Any result other than SUCCEED shows the failure image.
	 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	/**
	 * DONE lasts after a finish until a new pull moves the state back to INIT.
	 */
	private static final int DONE = 5;

	private int state = INIT;
	private OnRefreshListener mListener;

	private float lastY;
	/**
	 * 下拉距离（>=0），上拉距离（<=0）
	 */
	private float pullDownY = 0;
	private float pullUpY = 0;
	/**
	 * Defaults until the first layout sets them to the head's and load-more view's heights.
	 */
	private float refreshDist = 200;
	private float loadmoreDist = 200;
	/**
	 * 手指滑动距离与布局移动距离的比例
	 */
	private float radio = 2;
	private boolean isLayout = false;
	/**
	 * Set by dragging during REFRESHING or LOADING; while set, backRunnable does not stop at the
	 * resting height, and a release past that height clears it.
	 */
	private boolean isTouch = false;
	private boolean canPullDown = true;
	private boolean canPullUp = true;
	/**
	 * 多点触控时忽略移动
	 */
	private int mEvents;

	private View refreshView;
	private View pullableView;
	private View loadmoreView;
	private ImageView refreshingIcon;
	private ImageView loadingIcon;
	private TextView loadStateTextView;
	private Animation rotateAnimation;

	private Handler handler = new Handler();
	private Runnable backRunnable = new Runnable() {
		@Override
		public void run() {
			// Speed grows with the pull: 8 pixels per step at rest and 13 at half the layout
			// height, where tan(pi/4) is 1.
			float moveSpeed = (float) (8 + 5 * Math.tan(Math.PI / 2 / Math.max(getMeasuredHeight(), 1)
					* (pullDownY + Math.abs(pullUpY))));
			boolean done = false;
			if (!isTouch) {
				// While busy and not dragged, the head or footer is held at exactly its height and
				// the loop ends; a shorter pull is raised to that height at once.
				if (state == REFRESHING && pullDownY <= refreshDist) {
					pullDownY = refreshDist;
					done = true;
				} else if (state == LOADING && -pullUpY <= loadmoreDist) {
					pullUpY = -loadmoreDist;
					done = true;
				}
			}
			if (!done) {
				if (pullDownY > 0) {
					pullDownY -= moveSpeed;
				} else if (pullUpY < 0) {
					pullUpY += moveSpeed;
				}
				if (pullDownY < 0) {
					pullDownY = 0;
				}
				if (pullUpY > 0) {
					pullUpY = 0;
				}
				if (pullDownY == 0 && pullUpY == 0) {
					// A busy state is kept when the pull is fully back, so only the finish call
					// leaves it.
					if (state != REFRESHING && state != LOADING) {
						changeState(INIT);
					}
					done = true;
				}
			}
			requestLayout();
			if (!done) {
				// The runnable posts itself again until done.
				handler.postDelayed(this, 10);
			}
		}
	};

	public PullToRefreshLayout(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotating);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 刷新完成
	 *
	 * @param refreshResult SUCCEED 成功，FAIL 失败
	 */
	public void refreshFinish(int refreshResult) {
		if (refreshingIcon != null) {
			refreshingIcon.clearAnimation();
			refreshingIcon.setImageResource(refreshResult == SUCCEED ? R.drawable.refresh_succeed : R.drawable.refresh_failed);
		}
		finish();
	}

	/**
	 * 加载更多完成
	 *
	 * @param loadResult SUCCEED 成功，FAIL 失败
	 */
	public void loadmoreFinish(int loadResult) {
		if (loadingIcon != null) {
			loadingIcon.clearAnimation();
			loadingIcon.setImageResource(loadResult == SUCCEED ? R.drawable.load_succeed : R.drawable.load_failed);
			loadStateTextView.setText(loadResult == SUCCEED ? R.string.load_succeed : R.string.load_fail);
		}
		finish();
	}

	private void finish() {
		// If something is still pulled out, the result stays visible for one second before sliding
		// back; otherwise DONE and the slide start at once.
		if (pullDownY > 0 || pullUpY < 0) {
			// 显示结果一秒后收回
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					changeState(DONE);
					hide();
				}
			}, 1000);
		} else {
			changeState(DONE);
			hide();
		}
	}

	private void hide() {
		// Removing first keeps only one return loop running.
		handler.removeCallbacks(backRunnable);
		handler.post(backRunnable);
	}

	private void changeState(int to) {
		state = to;
		// Before the first layout the icons are not found yet; the state is still stored, and
		// onLayout applies it.
		if (refreshingIcon == null) {
			return;
		}
		switch (state) {
			case INIT:
				refreshingIcon.clearAnimation();
				refreshingIcon.setImageResource(R.drawable.pull_icon_big);
				loadingIcon.clearAnimation();
				loadingIcon.setImageResource(R.drawable.pullup_icon_big);
				loadStateTextView.setText(R.string.pullup_to_load);
				break;
			case RELEASE_TO_REFRESH:
				refreshingIcon.setImageResource(R.drawable.pull_icon_big);
				break;
			case REFRESHING:
				refreshingIcon.setImageResource(R.drawable.refreshing);
				refreshingIcon.startAnimation(rotateAnimation);
				break;
			case RELEASE_TO_LOAD:
				loadStateTextView.setText(R.string.release_to_load);
				break;
			case LOADING:
				loadingIcon.setImageResource(R.drawable.loading);
				loadingIcon.startAnimation(rotateAnimation);
				loadStateTextView.setText(R.string.loading);
				break;
			default:
				break;
		}
	}

	private void releasePull() {
		canPullDown = true;
		canPullUp = true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (pullableView == null || !(pullableView instanceof Pullable)) {
			return super.dispatchTouchEvent(ev);
		}
		Pullable pullable = (Pullable) pullableView;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				// A new touch stops any slide-back, so the finger continues from the current
				// offset.
				handler.removeCallbacks(backRunnable);
				mEvents = 0;
				releasePull();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				mEvents = -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mEvents == 0) {
					// An existing pull continues in its direction; a new down-pull needs the
					// content's canPullDown, no load in progress and the flag not cleared in this
					// gesture.
					if (pullDownY > 0 || (pullable.canPullDown() && canPullDown && state != LOADING)) {
						pullDownY = pullDownY + (ev.getY() - lastY) / radio;
						// Pushing back past zero ends the down-pull for this gesture and allows an
						// up-pull.
						if (pullDownY < 0) {
							pullDownY = 0;
							canPullDown = false;
							canPullUp = true;
						}
						if (pullDownY > getMeasuredHeight()) {
							pullDownY = getMeasuredHeight();
						}
						if (state == REFRESHING) {
							isTouch = true;
						}
					} else if (pullUpY < 0 || (pullable.canPullUp() && canPullUp && state != REFRESHING)) {
						pullUpY = pullUpY + (ev.getY() - lastY) / radio;
						if (pullUpY > 0) {
							pullUpY = 0;
							canPullDown = true;
							canPullUp = false;
						}
						if (pullUpY < -getMeasuredHeight()) {
							pullUpY = -getMeasuredHeight();
						}
						if (state == LOADING) {
							isTouch = true;
						}
					} else {
						// Neither direction applies, so both flags reset and the next move checks
						// again.
						releasePull();
					}
				} else {
					mEvents = 0;
				}
				lastY = ev.getY();
				// Damping is 2 at rest and 4 at half the layout height, so the finger then moves
				// four pixels for each pixel of pull.
				radio = (float) (2 + 2 * Math.tan(Math.PI / 2 / Math.max(getMeasuredHeight(), 1)
						* (pullDownY + Math.abs(pullUpY))));
				if (pullDownY > 0 || pullUpY < 0) {
					requestLayout();
				}
				if (pullDownY > 0) {
					// Dropping back under the threshold returns to INIT from the release state or
					// DONE, and crossing it from INIT enters the release state; REFRESHING and
					// LOADING are not changed here.
					if (pullDownY <= refreshDist && (state == RELEASE_TO_REFRESH || state == DONE)) {
						changeState(INIT);
					}
					if (pullDownY >= refreshDist && state == INIT) {
						changeState(RELEASE_TO_REFRESH);
					}
				} else if (pullUpY < 0) {
					if (-pullUpY <= loadmoreDist && (state == RELEASE_TO_LOAD || state == DONE)) {
						changeState(INIT);
					}
					if (-pullUpY >= loadmoreDist && state == INIT) {
						changeState(RELEASE_TO_LOAD);
					}
				}
				// 正在拉动时取消子View的点击、长按
				if ((pullDownY + Math.abs(pullUpY)) > 8) {
					// Past 8 pixels of pull, children get the event as a cancel.
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A release past the head or footer height clears isTouch, so the slide-back rests
				// at that height.
				if (pullDownY > refreshDist || -pullUpY > loadmoreDist) {
					isTouch = false;
				}
				if (state == RELEASE_TO_REFRESH) {
					changeState(REFRESHING);
					if (mListener != null) {
						mListener.onRefresh(this);
					}
				} else if (state == RELEASE_TO_LOAD) {
					changeState(LOADING);
					if (mListener != null) {
						mListener.onLoadMore(this);
					}
				}
				// Every lift starts the slide-back, which either rests at the busy height or
				// returns to zero.
				hide();
				break;
			default:
				break;
		}
		// The event, possibly turned into a cancel, still reaches the children, and the layout
		// reports the touch as handled.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!isLayout) {
			// Children are taken by index, so they must be in the order head, content, load-more
			// view.
			refreshView = getChildAt(0);
			pullableView = getChildAt(1);
			loadmoreView = getChildAt(2);
			isLayout = true;
			refreshingIcon = (ImageView) refreshView.findViewById(R.id.refreshing_icon);
			loadingIcon = (ImageView) loadmoreView.findViewById(R.id.loading_icon);
			loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
			refreshDist = refreshView.getMeasuredHeight();
			loadmoreDist = loadmoreView.getMeasuredHeight();
			changeState(state);
		}
		// The offset is the sum of both pulls; e.g. pullDownY 150 with a 200-pixel head places the
		// head from -50 to 150 and the content from 150 down.
		int offset = (int) (pullDownY + pullUpY);
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(), refreshView.getMeasuredWidth(), offset);
		pullableView.layout(0, offset, pullableView.getMeasuredWidth(), offset + pullableView.getMeasuredHeight());
		loadmoreView.layout(0, offset + pullableView.getMeasuredHeight(), loadmoreView.getMeasuredWidth(),
				offset + pullableView.getMeasuredHeight() + loadmoreView.getMeasuredHeight());
	}

	/**
	 * 刷新、加载更多监听
	 */
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
