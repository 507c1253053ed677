/*
 * Shows a small pop-up menu beside a comment with two actions, share and reply, each of which
 * forwards to a CommentView.CommentCallback and then closes the window. Both constructors build
 * the same window from R.layout.pop and differ only in where the click handlers get their data.
 * The first reads the reply-target fields of a given CommentView and its own articleid argument.
 * The second reads the commentBlock and articleId fields, so their setters must run before a
 * click. showPopupWindow picks a background for a placement type and toggles the window open or
 * closed next to an anchor view.
 */
package com.zennefen.daily.activity.widget.Comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.CommentBlock;
import com.zennefen.daily.utils.DeviceParameter;

/**
 * 下来菜单
 */
@SuppressLint("NewApi")
public class CommentPopWindow extends PopupWindow{

	private View conentView;
	/**
	 * Only the second constructor's handlers read this, and they call methods on it with no null
	 * check, so it must be set before either item is clicked.
	 */
	private CommentBlock commentBlock;
	private String articleId;

	private ImageView pop_bg;
	private LinearLayout l_bg;

	/**
	 * Placement types for showPopupWindow; any other value keeps the current background.
	 */
	public final static int TYPE_RIGHT = 0;
	public final static int TYPE_MIDDLE = 1;

	public CommentBlock getCommentBlock() {
		return commentBlock;
	}

	public void setCommentBlock(CommentBlock commentBlock) {
		this.commentBlock = commentBlock;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public CommentPopWindow(final Context context , final CommentView.CommentCallback commentCallback , final String articleid,final CommentView commentView) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.pop, null);

		pop_bg = (ImageView) conentView.findViewById(R.id.pop_bg);
		l_bg = (LinearLayout) conentView.findViewById(R.id.lay);
		// The container becomes the content view, so getContentView in showPopupWindow returns it
		// and measuring it covers the inflated layout too.
		FrameLayout container = new FrameLayout(context);
		container.addView(conentView);
		this.setContentView(container);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.update();

		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.popwin_anim_style);

		TextView share = (TextView) conentView.findViewById(R.id.share);
		TextView feedbbck = (TextView) conentView.findViewById(R.id.feedback);

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The getters run at click time, so changes made to commentView after the window
				// is built still reach the callback.
				commentCallback.share(articleid,
						commentView.getParentCommentId(),
						commentView.getShare_content(),
						commentView.getMainCommentName(),
						commentView.getShare_url());
				dismiss();
			}
		});
		feedbbck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				commentCallback.replyComments(articleid,
						commentView.getParentCommentId(),
						commentView.getRecommentId(),
						commentView.getRepUserid(),
						commentView.getMainCommentName());
				dismiss();
			}
		});

	}

	public CommentPopWindow(final Context context , final CommentView.CommentCallback commentCallback) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.pop, null);

		pop_bg = (ImageView) conentView.findViewById(R.id.pop_bg);
		l_bg = (LinearLayout) conentView.findViewById(R.id.lay);
		FrameLayout container = new FrameLayout(context);
		container.addView(conentView);
		this.setContentView(container);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.update();

		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.popwin_anim_style);

		TextView share = (TextView) conentView.findViewById(R.id.share);
		TextView feedbbck = (TextView) conentView.findViewById(R.id.feedback);

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Uses the articleId field, not a constructor argument, so setArticleId must run
				// first or null is passed.
				commentCallback.share(articleId,
						commentBlock.getComment_id(), 
						commentBlock.getContent(),
						commentBlock.getReply_to(), 
						commentBlock.getShare_url());
				dismiss();
			}
		});
		feedbbck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The block's own id is passed as both main comment id and comment id, so a reply
				// from this window targets the top-level block itself.
				commentCallback.replyComments(articleId,
						commentBlock.getComment_id(),
						commentBlock.getComment_id(), 
						commentBlock.getUser().getUser_id(),
						commentBlock.getUser().getName());
				dismiss();
			}
		});

	}

	/**
	 * Repeated calls toggle the window: one shows it beside view, the next dismisses it.
	 */
	public void showPopupWindow(View view , int type) {

		switch (type) {
		case TYPE_RIGHT:
			l_bg.setBackgroundResource(R.drawable.commentpop_bg);
			break;
		case TYPE_MIDDLE:
			l_bg.setBackgroundResource(R.drawable.commentpop_bg2);
			break;
		}

		this.update();

		if (!this.isShowing()) {
			View contentView = getContentView();
			// Both specs of 0 mean UNSPECIFIED, so the content reports its natural size even
			// though it has not been laid out yet.
			contentView.measure(0, 0);
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			// Shifting left by the popup width plus 10dp puts its right edge 10dp left of the
			// anchor's left edge.
			int xoffset = DeviceParameter.dip2px(App.getInstance(), 10.0F) + contentView.getMeasuredWidth() ;
			// Moving up by half of anchor height plus popup height centres the two vertically;
			// e.g. an anchor of 40px and a popup of 60px give 50, so the popup top sits 10px above
			// the anchor top and both centres line up.
			int yoffset = (view.getHeight() + contentView.getMeasuredHeight()) / 2;
			showAsDropDown(view, -xoffset, -yoffset);
			// Marks the anchor as active by switching its icon to the pressed drawable, as a left
			// compound drawable or as the image.
			if (view instanceof TextView) {
				((TextView) view)
						.setCompoundDrawablesWithIntrinsicBounds(
								App.getInstance().getResources()
										.getDrawable(R.drawable.comment_icon_press), null, null, null);
			} else if (view instanceof ImageView) {
				((ImageView) view).setImageResource(R.drawable.comment_icon_press);
			}
		} else {
			this.dismiss();
		}
	}
}
