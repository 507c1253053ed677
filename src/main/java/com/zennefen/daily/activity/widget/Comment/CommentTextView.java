/*
 * Wraps an ExpandableTextView inflated from R.layout.comment_textview, coloured for parent comment
 * text, and passes text on to it.
 */
package com.zennefen.daily.activity.widget.Comment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.widget.ExpandableTextView;
import com.zennefen.daily.base.App;

/**
 * 评论内容
 */
public class CommentTextView extends LinearLayout{

	private ExpandableTextView myTextView;
	private Context context;

	public CommentTextView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CommentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CommentTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * Runs from every constructor after context is stored, since inflation needs it; the inflated
	 * layout becomes a child stretched to this view's width.
	 */
	private void init() {
		LinearLayout  view = (LinearLayout ) LayoutInflater.from(context).inflate(R.layout.comment_textview, null);
		myTextView = (ExpandableTextView) view.findViewById(R.id.answer_content);
		myTextView.setTextColor(App.getInstance().getResources().getColor(R.color.comment_parent_content));
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view,params);
	}
	/**
	 * 设置文字
	 * @param txt
	 */
	public void setText(CharSequence txt) {
		myTextView.setText(txt);
	}

	public ExpandableTextView getMyTextView() {
		return myTextView;
	}

	/**
	 * Replaces only the reference used by setText and getMyTextView; the view already added to the
	 * layout stays in place.
	 */
	public void setMyTextView(ExpandableTextView myTextView) {
		this.myTextView = myTextView;
	}

}
