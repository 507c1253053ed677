/*
 * Builds the arrow, spinner and label view that a pull-to-refresh container shows at the start or
 * end of its content, and switches it between pull, release, refreshing and reset states. The
 * constructor inflates the layout, picks the start or end label set and leaves the view in the
 * reset state. After that, the state methods only change the label text, the arrow's rotation and
 * whether the arrow or the spinner is visible. getContentSize measures the inner layout once and
 * keeps that height until the last-updated line changes it.
 */
package com.zennefen.daily.pulltorefresh.library_no_automatic_loading.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.ILoadingLayout;

/**
 * The header or footer shown while pulling: pull_to_refresh_header_vertical with an arrow, a
 * spinner, a label for the pull/release/refreshing state and an optional "last updated" line.
 * Its content sticks to the list side, so a partly revealed layout shows the part next to the list.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private final View mInnerLayout;
	private final ImageView mHeaderImage;
	private final ProgressBar mHeaderProgress;
	private final TextView mHeaderText;
	private final TextView mSubHeaderText;
	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;
	/**
	 * Cached height of mInnerLayout in pixels; -1 means it has not been measured yet or is stale.
	 */
	private int mContentSize = -1;

	public LoadingLayout(Context context, boolean fromEnd) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
		mInnerLayout = findViewById(R.id.fl_inner);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
		// The end layout uses TOP so its content stays against the list above it; the start layout
		// uses BOTTOM so its content hugs the list below.
		lp.gravity = fromEnd ? Gravity.TOP : Gravity.BOTTOM;
		mInnerLayout.setLayoutParams(lp);
		mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
		if (fromEnd) {
			mPullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
			mRefreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
			mReleaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
		} else {
			mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
			mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
			mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
		}
		// A new layout starts in the pull state, with the arrow shown and the spinner gone.
		reset();
	}

	/** Height of the content: pulling further than this means "release to refresh". */
	public int getContentSize() {
		if (mContentSize <= 0) {
			// UNSPECIFIED specs make the inner layout report its natural height, whatever space it
			// currently gets.
			mInnerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mContentSize = mInnerLayout.getMeasuredHeight();
			// If measuring gives nothing, the height falls back to 60dp, for example 120px at
			// density 2.
			if (mContentSize <= 0) {
				mContentSize = (int) (60 * getResources().getDisplayMetrics().density);
			}
		}
		return mContentSize;
	}

	public void pullToRefresh() {
		mHeaderText.setText(mPullLabel);
		mHeaderImage.setRotation(0);
	}

	public void releaseToRefresh() {
		mHeaderText.setText(mReleaseLabel);
		// Turning the arrow 180 degrees shows that letting go now starts a refresh; pullToRefresh
		// and reset turn it back to 0.
		mHeaderImage.setRotation(180);
	}

	public void refreshing() {
		mHeaderText.setText(mRefreshingLabel);
		// Only reset makes the arrow visible again; pullToRefresh and releaseToRefresh leave its
		// visibility as it is.
		mHeaderImage.setVisibility(View.INVISIBLE);
		mHeaderProgress.setVisibility(View.VISIBLE);
	}

	public void reset() {
		mHeaderText.setText(mPullLabel);
		mHeaderImage.setRotation(0);
		mHeaderImage.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.GONE);
	}

	public void setPullLabel(CharSequence pullLabel) {
		// A new label takes effect on the next state call; the text already on screen is not
		// updated.
		mPullLabel = pullLabel;
	}

	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	public void setTextTypeface(Typeface tf) {
		mHeaderText.setTypeface(tf);
	}

	public void setLoadingDrawable(Drawable imageDrawable) {
		mHeaderImage.setImageDrawable(imageDrawable);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		if (TextUtils.isEmpty(label)) {
			mSubHeaderText.setVisibility(View.GONE);
		} else {
			mSubHeaderText.setText(label);
			mSubHeaderText.setVisibility(View.VISIBLE);
		}
		// Showing or hiding the sub text changes the content height, so the cache is cleared and
		// the next getContentSize call measures again.
		mContentSize = -1;
	}
}
