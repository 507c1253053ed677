/*
 * A vertical LinearLayout holding a TextView and a right-aligned expand/collapse button. setText
 * marks the view for relayout. onMeasure then measures the full text and, when it has more lines
 * than the limit, shows the button and cuts the text to the limit if the view is collapsed. A
 * click flips the collapsed state, updates the icon, stores the state under this view's position
 * when a SparseBooleanArray was supplied, and requests a new layout. Through that array, recycled
 * list rows restore their own state.
 */
package com.zennefen.daily.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennefen.daily.R;

/**
 * 可展开/收起的文字，超过最大行数时显示展开按钮；列表中按位置记住展开状态
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
	private static final int MAX_COLLAPSED_LINES = 8;

	private TextView mTv;
	private ImageButton mButton;
	/**
	 * Set by setText and by clicks. Only then does onMeasure redo the line check; ordinary
	 * measures keep the current line limit.
	 */
	private boolean mRelayout;
	private boolean mCollapsed = true;
	/**
	 * From the maxCollapsedLines attribute, 8 when it is not set.
	 */
	private int mMaxCollapsedLines;
	private Drawable mExpandDrawable;
	private Drawable mCollapseDrawable;
	private SparseBooleanArray mCollapsedStatus;
	private int mPosition;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		mMaxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines,
				MAX_COLLAPSED_LINES);
		mExpandDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
		mCollapseDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
		typedArray.recycle();
		if (mExpandDrawable == null) {
			mExpandDrawable = getResources().getDrawable(R.drawable.ic_expand_small_holo_light);
		}
		if (mCollapseDrawable == null) {
			mCollapseDrawable = getResources().getDrawable(R.drawable.ic_collapse_small_holo_light);
		}
		setOrientation(LinearLayout.VERTICAL);

		mTv = new TextView(context);
		mTv.setId(R.id.expandable_text);
		addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mButton = new ImageButton(context);
		mButton.setId(R.id.expand_collapse);
		mButton.setBackgroundColor(0);
		mButton.setImageDrawable(mExpandDrawable);
		mButton.setOnClickListener(this);
		LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		buttonParams.gravity = Gravity.RIGHT;
		addView(mButton, buttonParams);
		mButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		// Ignores clicks while the button is hidden, which is when the text fits.
		if (mButton.getVisibility() != View.VISIBLE) {
			return;
		}
		mCollapsed = !mCollapsed;
		mButton.setImageDrawable(mCollapsed ? mExpandDrawable : mCollapseDrawable);
		if (mCollapsedStatus != null) {
			mCollapsedStatus.put(mPosition, mCollapsed);
		}
		mRelayout = true;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A GONE view skips the check. mRelayout stays true, so the check runs once the view
		// becomes visible again.
		if (!mRelayout || getVisibility() == View.GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		mRelayout = false;

		// 先按全部行数测量，判断是否需要折叠
		mButton.setVisibility(View.GONE);
		mTv.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Text that fits keeps no limit, and the button stays hidden.
		if (mTv.getLineCount() <= mMaxCollapsedLines) {
			return;
		}
		// When expanded, the full text stays and only the button appears, showing the collapse
		// icon.
		if (mCollapsed) {
			mTv.setMaxLines(mMaxCollapsedLines);
		}
		mButton.setVisibility(View.VISIBLE);
		// Measured again because the line limit and the button's visibility changed after the
		// first pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setText(CharSequence text) {
		mRelayout = true;
		mTv.setText(text);
		// Null or empty text hides the whole view, button included.
		setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
		requestLayout();
	}

	/**
	 * 列表中使用，collapsedStatus按position保存展开状态
	 */
	public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
		mCollapsedStatus = collapsedStatus;
		mPosition = position;
		// Positions not yet in the array start collapsed.
		mCollapsed = collapsedStatus.get(position, true);
		mButton.setImageDrawable(mCollapsed ? mExpandDrawable : mCollapseDrawable);
		// setText runs last, so the relayout it triggers uses the restored state.
		setText(text);
	}

	public void setTextColor(int color) {
		mTv.setTextColor(color);
	}
}
