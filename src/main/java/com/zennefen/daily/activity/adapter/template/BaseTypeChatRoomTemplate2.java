/*
 * Turns one CommentBlock into a chat row of the live_room_item layout. getBaseTypeChatRoomView
 * reuses a recycled view only if its tag is this class's ViewHolder; otherwise it inflates the
 * layout, and initView caches the children in a new holder set as the tag. fillData then writes
 * the author, time, text, picture and the first quoted reply, and it picks the visible controls
 * from type. Expand state for the main text and the quote lives in the caller's SparseBooleanArray
 * under separate keys derived from position.
 */
package com.zennefen.daily.activity.adapter.template;

import android.content.res.Resources;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.LiveRoomActivity2;
import com.zennefen.daily.activity.widget.ExpandableTextView;
import com.zennefen.daily.activity.widget.RoundImageView;
import com.zennefen.daily.entry.Comment;
import com.zennefen.daily.entry.CommentBlock;
import com.zennefen.daily.entry.CommentUser;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.ImageUtils;
import com.zennefen.daily.utils.LiveDataUtils;
import com.zennefen.daily.utils.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名: com.zennefen.daily.activity.adapter.template.BaseTypeChatRoomTemplate2.java <br>
 * 功能说明: 直播间聊天条目模板<br>
 */
public class BaseTypeChatRoomTemplate2 {
	/**
	 * Cache of the row's child views, filled by initView when the layout is inflated and read back
	 * from the view's tag on reuse.
	 */
	static class ViewHolder {
		RoundImageView avatar;
		TextView userName;
		
		TextView tvName;
		TextView tvTime;
		ExpandableTextView tvContent;
		ImageView contentPic;
		TextView praise;
		ImageView comment;
		ImageView divderLine;
		LinearLayout referenceLayout;
		TextView tvReferenceName;
		TextView tvReferenceTime;
		ExpandableTextView tvReferenceContent;
		ImageView referenceContentPic;
	}

	/**
	 * Produces the row for position. data must contain that index when non-empty; an empty list
	 * leaves the returned row unbound, so a recycled view keeps its old content.
	 */
	public static View getBaseTypeChatRoomView(View convertView, ArrayList<CommentBlock> data, LayoutInflater inflater, boolean isOnlyWifi, int position, 
			final LiveRoomActivity2 context, SparseBooleanArray mCollapsedStatus, String type, Resources res) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.live_room_item, null);
			initView(viewHolder, convertView);
		} else {
			Object tag = convertView.getTag();
			// Only a tag of this class's ViewHolder allows reuse; any other recycled view is
			// replaced by a freshly inflated layout so the holder's references match.
			if (tag instanceof ViewHolder) {
				viewHolder = (ViewHolder) tag;
			} else {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.live_room_item, null);
				initView(viewHolder, convertView);
			}
		}
		if (CheckUtils.isNoEmptyList(data)) {
			fillData(context, data, viewHolder, mCollapsedStatus, position, isOnlyWifi, type, res);
		}
		return convertView;
	}

	/**
	 * Resolves each child of live_room_item once and attaches the holder as the view's tag for
	 * later reuse checks.
	 */
	private static void initView(ViewHolder viewHolder, View convertView) {
		viewHolder.avatar = (RoundImageView) convertView.findViewById(R.id.live_room_item_user_avatar);
		viewHolder.userName = (TextView) convertView.findViewById(R.id.live_room_item_user_name);
		viewHolder.tvName = (TextView) convertView.findViewById(R.id.live_room_item_fromTv);
		viewHolder.tvTime = (TextView) convertView.findViewById(R.id.live_room_item_timeTv);
		viewHolder.tvContent = (ExpandableTextView) convertView.findViewById(R.id.live_room_item_contentTv);
		viewHolder.praise = (TextView) convertView.findViewById(R.id.live_room_item_praise);
		viewHolder.comment = (ImageView) convertView.findViewById(R.id.live_room_item_comment);
		viewHolder.contentPic = (ImageView) convertView.findViewById(R.id.live_room_item_contentPic);
		viewHolder.divderLine = (ImageView) convertView.findViewById(R.id.live_room_item_divider_line);
		viewHolder.referenceLayout = (LinearLayout) convertView.findViewById(R.id.live_room_item_reference);
		viewHolder.tvReferenceName = (TextView) convertView.findViewById(R.id.live_room_item_reference_fromTv);
		viewHolder.tvReferenceTime = (TextView) convertView.findViewById(R.id.live_room_item_reference_timeTv);
		viewHolder.tvReferenceContent = (ExpandableTextView) convertView.findViewById(R.id.live_room_item_reference_contentTv);
		viewHolder.referenceContentPic = (ImageView) convertView.findViewById(R.id.live_room_item_reference_contentPic);
		convertView.setTag(viewHolder);
		
		convertView.setTag(viewHolder);
	}
	/**
	 * Writes every part of the row for one entry; the values set in the else branches exist so a
	 * reused row drops what the previous entry showed.
	 */
	private static void fillData(LiveRoomActivity2 context, ArrayList<CommentBlock> data, ViewHolder viewHolder, SparseBooleanArray mCollapsedStatus, int position, 
			boolean isOnlyWifi, String type, Resources res) {
		CommentBlock commentBlock = data.get(position);
		MLog.i("CommentBlock:"+commentBlock.toString());
		CommentUser commentUser = commentBlock.getUser();
		if (commentUser != null) {
			// The avatar URL, the isOnlyWifi flag and the live_account_avatar drawable go to
			// ImageUtils.loadBitmapOnlyWifi.
			ImageUtils.loadBitmapOnlyWifi(commentUser.getAvatar(), viewHolder.avatar, isOnlyWifi, R.drawable.live_account_avatar);
			
			String typeName = commentUser.getUser_type();   //用户类型
			// The user-type label is cleared when the type string is empty.
			if(CheckUtils.isNoEmptyStr(typeName)){
				viewHolder.userName.setText(typeName);
			}else{
				viewHolder.userName.setText("");
			}
			viewHolder.tvName.setText(commentUser.getName());  //名称
		} else {
			// No user means a null avatar URL plus blank type and name texts, clearing a reused
			// row's previous author.
			ImageUtils.loadBitmapOnlyWifi(null, viewHolder.avatar, isOnlyWifi, R.drawable.live_account_avatar);
			viewHolder.userName.setText("");
			viewHolder.tvName.setText("");
		}
		try {
			// The time view prefers the timestamp field when it is non-empty and falls back to the
			// time field; an exception on either path leaves the time blank.
			if(CheckUtils.isNoEmptyStr(commentBlock.getTimestamp())){
				LiveDataUtils.setFormatTimeByType(viewHolder.tvTime, commentBlock.getTimestamp(), type);
			}else{
				LiveDataUtils.setFormatTimeByType(viewHolder.tvTime, commentBlock.getTime(), type);
			}
		} catch (Exception e) {
			viewHolder.tvTime.setText("");
		}
		// Drops the literal tags <p>, </p> and <br/> only, so "<p>a<br/>b</p>" is shown as "ab"; a
		// null content string cannot pass this line.
		String content = commentBlock.getContent().replace("<p>", "").replace("</p>", "").replace("<br/>", "");
		// Using position as the mCollapsedStatus key keeps each row's expanded state tied to its
		// entry across scrolling.
		viewHolder.tvContent.setText(content, mCollapsedStatus, position);  //内容
		LiveDataUtils.setImage(context, viewHolder.contentPic, commentBlock.getImage(), false); //图片
		
		List<Comment> replyList = commentBlock.getReply_comment();  //引用的评论
		if (CheckUtils.isNoEmptyList(replyList)) {
			// The quote comes from the first reply only, and later elements of the list are not
			// shown.
			Comment relComment = replyList.get(0);
			if (relComment != null) {
				viewHolder.divderLine.setVisibility(View.VISIBLE);
				viewHolder.referenceLayout.setVisibility(View.VISIBLE);
				viewHolder.tvReferenceName.setText(relComment.getUser()!=null?relComment.getUser().getName():""); //名称
				LiveDataUtils.setFormatTimeByType(viewHolder.tvReferenceTime, relComment.getTime(), type);
				String contentReference = relComment.getContent().replace("<p>", "").replace("</p>", "").replace("<br/>", "");
				// Quote keys are (position + 1) * 9000, giving 9000 for row 0 and 27000 for row 2,
				// so they do not share the main text's small position keys.
				viewHolder.tvReferenceContent.setText(contentReference, mCollapsedStatus, (position + 1) * 9000);
				LiveDataUtils.setImage(context, viewHolder.referenceContentPic, relComment.getImage(), true);
				viewHolder.referenceLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
					}
				});
			}
		} else {
			// An empty or absent reply list hides the divider and quote block and clears their
			// click listener.
			viewHolder.divderLine.setVisibility(View.GONE);
			viewHolder.referenceLayout.setVisibility(View.GONE);
			viewHolder.referenceLayout.setOnClickListener(null);
		}
		// For type "1" or "2" the time is right-aligned and both controls hidden. Any other value,
		// null included, left-aligns the time and shows the comment icon while praise stays
		// hidden.
		if(!"1".equals(type)&&!"2".equals(type)){
			viewHolder.tvTime.setGravity(Gravity.LEFT);
			viewHolder.praise.setVisibility(View.GONE);
			viewHolder.comment.setVisibility(View.VISIBLE);
			viewHolder.comment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		}else{
			viewHolder.praise.setVisibility(View.GONE);
			viewHolder.comment.setVisibility(View.GONE);
			viewHolder.tvTime.setGravity(Gravity.RIGHT);
		}
	}
}
