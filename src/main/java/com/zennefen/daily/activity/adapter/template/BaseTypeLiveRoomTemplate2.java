/*
 * Builds and binds one row of the live-room comment list for LiveRoomActivity2, in the same steps
 * as the first template. getBaseTypeLiveRoomView reuses or inflates a live_room_item view through
 * initView, fills it from the CommentBlock at the given position, and stacks reply views from
 * getChildView in the reference layout. Main text and replies share one SparseBooleanArray of
 * collapse states, keyed by position and by negative keys. This version also enlarges the comment
 * button's touch area once per inflation and makes a tap anywhere on the row start a comment on
 * that block.
 */
package com.zennefen.daily.activity.adapter.template;

import android.content.res.Resources;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.LiveRoomActivity2;
import com.zennefen.daily.activity.widget.ExpandableTextView;
import com.zennefen.daily.activity.widget.RoundImageView;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.Comment;
import com.zennefen.daily.entry.CommentBlock;
import com.zennefen.daily.entry.CommentUser;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.ImageUtils;
import com.zennefen.daily.utils.LiveDataUtils;
import com.zennefen.daily.utils.MLog;
import com.zennefen.daily.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseTypeLiveRoomTemplate2 {
	/**
	 * Binds one row and returns the view to display. Pass the recycled view or null, the full
	 * block list and the row position, which also serves as the collapse key for the main text.
	 */
	public static View getBaseTypeLiveRoomView(View convertView,final ArrayList<CommentBlock> list,LayoutInflater inflater,boolean isOnlyWifi,
			int position,final LiveRoomActivity2 context,SparseBooleanArray mCollapsedStatus,String type,Resources resources) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.live_room_item, null);
			initView(viewHolder,convertView);
		} else {
			Object obj = convertView.getTag();
			// Only a tag of this class's own ViewHolder allows reuse. A view tagged by any other
			// template is replaced by a new inflation.
			if (obj instanceof ViewHolder) {
				viewHolder = (ViewHolder) obj;
			} else {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.live_room_item, null);
				initView(viewHolder,convertView);
			}
		}

		// With an empty or missing list nothing is bound, no row listener is set, and the view is
		// returned unchanged.
		if (CheckUtils.isNoEmptyList(list)) {
			//设置用户头像
			final CommentBlock data = list.get(position);
			MLog.i("CommentBlock:"+data.toString());
			// Kept final for the comment and row listeners, which read the block and user only
			// when tapped and fall back to empty name and id strings when there is no user.
			final CommentUser user = data.getUser();
			if(null != user){
				ImageUtils.loadBitmapOnlyWifi(
						user.getAvatar(),
						viewHolder.avatar, isOnlyWifi,
						R.drawable.live_account_avatar);
				
				// userName holds the user's type label, and it is cleared when that is empty so a
				// reused row shows no stale label.
				String userType = user.getUser_type();
				if (CheckUtils.isNoEmptyStr(userType)) {
					viewHolder.userName.setText(userType);
				} else {
					viewHolder.userName.setText("");
				}
				//设置用户名
				viewHolder.tvName.setText(user.getName());
			} else {
				// A null url also drops the recycled row's pending avatar load.
				ImageUtils.loadBitmapOnlyWifi(null, viewHolder.avatar, isOnlyWifi, R.drawable.live_account_avatar);
				viewHolder.userName.setText("");
				viewHolder.tvName.setText("");
			}
			//设置时间
			try{
				MLog.s("live time:"+data.getTime());
				// A non-empty timestamp wins over the plain time field, and both go through
				// LiveDataUtils with the row type.
				if(CheckUtils.isNoEmptyStr(data.getTimestamp())){
					LiveDataUtils.setFormatTimeByType(viewHolder.tvTime, data.getTimestamp(), type);
				}else{
					LiveDataUtils.setFormatTimeByType(viewHolder.tvTime, data.getTime(), type);
				}
			}catch(Exception e){
				// A formatting failure only blanks the time, and the rest of the row is still
				// bound.
				viewHolder.tvTime.setText("");
			}
			MLog.s("live timetext:"+viewHolder.tvTime.getText());
			//设置内容
			String content = data.getContent().replace("<p>","").replace("</p>","").replace("<br/>", "");
			// The <p>, </p> and <br/> tags are removed, so "<p>x</p>" shows as "x". The collapse
			// key is the data position, so expansion survives view recycling.
			viewHolder.tvContent.setText(content, mCollapsedStatus, position);
			//设置图片
			LiveDataUtils.setImage(context,viewHolder.contentPic,data.getImage(),false);
			
			//是否是引用
			List<Comment> replys = data.getReply_comment();
			// Replies are rebuilt on every bind, so old children must go first or they would pile
			// up in a recycled row.
			viewHolder.referenceLayout.removeAllViews();
			if(CheckUtils.isNoEmptyList(replys)){
				viewHolder.referenceLayout.setVisibility(View.VISIBLE);
				//类型4显示全部子项 其他展示一项
				int relCount = 1;
				// Type "4" lists every reply. Other types show only the first and clear the reply
				// area's click listener.
				if("4".equals(type)){
					relCount = replys.size();
				}else{
					viewHolder.referenceLayout.setOnClickListener(null);
				}
				
				// The list is non-empty, so relCount is between 1 and the list size. Two replies
				// show both for type "4" and only the first otherwise.
				for(int i=0;i<relCount;i++){
					Comment relComment = replys.get(i);  
					View view = getChildView(relComment, inflater, context, mCollapsedStatus, position, i, type);
					viewHolder.referenceLayout.addView(view);
				}
			}else {
				viewHolder.referenceLayout.setVisibility(View.GONE);
				viewHolder.referenceLayout.setOnClickListener(null);
			}
			
			// Types "1" and "2" hide the comment button and align the time right. Other types
			// align it left and show the button, while praise stays hidden either way.
			if ("1".equals(type)
					|| "2".equals(type)) {
				viewHolder.praise.setVisibility(View.GONE);
				viewHolder.comment.setVisibility(View.GONE);
				
				viewHolder.tvTime.setGravity(Gravity.RIGHT);
			} else {
				viewHolder.tvTime.setGravity(Gravity.LEFT);
				viewHolder.praise.setVisibility(View.GONE);
				viewHolder.comment.setVisibility(View.VISIBLE);
				
				// A new listener per bind keeps a recycled row's button tied to its current block.
				viewHolder.comment.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						context.comment(data.getComment_id(), user != null ? user.getName() : "", user != null ? user.getUser_id() : "", "live");
					}
				});
			}
			//点击整个条目也可以做出评论
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The whole row and the comment button send the same callback with the same
					// arguments. The row listener is replaced on each non-empty bind.
					context.comment(data.getComment_id(), user != null ? user.getName() : "", user != null ? user.getUser_id() : "", "live");
				}
			});
		}
		// The returned view may differ from the one passed in, so the caller must use the return
		// value.
		return convertView;
	}

	/**
	 * initView:(初始化获取视图id)
	 * @param viewHolder viewholder
	 * @param convertView 父view
	 */
	private static void initView(ViewHolder viewHolder, View convertView) {
		//头像
		viewHolder.avatar = (RoundImageView) convertView
				.findViewById(R.id.live_room_item_user_avatar);
		//回复人名称
		viewHolder.userName = (TextView) convertView
				.findViewById(R.id.live_room_item_user_name);
		//回复人名称
		viewHolder.tvName = (TextView) convertView
				.findViewById(R.id.live_room_item_fromTv);
		//时间
		viewHolder.tvTime = (TextView) convertView
				.findViewById(R.id.live_room_item_timeTv);
		//内容
		viewHolder.tvContent = (ExpandableTextView) convertView
				.findViewById(R.id.live_room_item_contentTv);
		//点赞
		viewHolder.praise = (TextView) convertView
				.findViewById(R.id.live_room_item_praise);
		//评论
		viewHolder.comment = (ImageView) convertView
				.findViewById(R.id.live_room_item_comment);
		//图片
		viewHolder.contentPic = (ImageView) convertView
				.findViewById(R.id.live_room_item_contentPic);
		
		//被引用人信息
		viewHolder.referenceLayout = (LinearLayout) convertView.findViewById(R.id.live_room_item_reference);
		viewHolder.tvReferenceName = (TextView) convertView.findViewById(R.id.live_room_item_reference_fromTv);
		viewHolder.tvReferenceTime = (TextView) convertView.findViewById(R.id.live_room_item_reference_timeTv);
		viewHolder.tvReferenceContent = (ExpandableTextView) convertView.findViewById(R.id.live_room_item_reference_contentTv);
		viewHolder.referenceContentPic = (ImageView) convertView.findViewById(R.id.live_room_item_reference_contentPic);
		
		//将评论区域放大
		ViewUtils.expandViewRange(viewHolder.comment, DeviceParameter.dip2px(App.getInstance(), 20.0F));
		
		// The tag lets later binds reuse this view. The enlarged touch area above is applied once
		// per inflation, not on each bind.
		convertView.setTag(viewHolder);
	}
	
	/**
	 *
	 * getChildView:(从子集中获取视图)
	 * @param relComment 子评论
	 * @param inflater inflater
	 * @param context 直播activity
	 * @param mCollapsedStatus 折叠状态
	 * @param position 当前位置父项
	 * @param i 位置子项
	 * @return 返回子项(被引用视图)
	 */
	private static View getChildView(Comment relComment,LayoutInflater inflater,LiveRoomActivity2 context,SparseBooleanArray mCollapsedStatus,int position,int i,String type){
		// Each reply gets a new view with no reuse. A null relComment yields the layout's default
		// content.
		View view = inflater.inflate(R.layout.replycommeny_item, null);
		TextView tvReferenceName;
		TextView tvReferenceTime;
		ExpandableTextView tvReferenceContent;
		ImageView referenceContentPic;

		tvReferenceName = (TextView) view.findViewById(R.id.live_room_item_reference_fromTv);
		tvReferenceTime = (TextView) view.findViewById(R.id.live_room_item_reference_timeTv);
		tvReferenceContent = (ExpandableTextView) view.findViewById(R.id.live_room_item_reference_contentTv);
		referenceContentPic = (ImageView) view.findViewById(R.id.live_room_item_reference_contentPic);

		if(relComment != null){
			tvReferenceName.setText(relComment.getUser() != null ? relComment.getUser().getName() : "");
			// Only getTime() is formatted here; replies ignore any timestamp.
			LiveDataUtils.setFormatTimeByType(tvReferenceTime, relComment.getTime(), type);
			
			//被回复消息
			String contentReference = relComment.getContent().replace("<p>","").replace("</p>","").replace("<br/>", "");
			// Reply collapse keys are negative and unique per (position, i) pair. For example, row 1,
			// reply 0 gives -2, while that row's main content uses key 1.
			int keySum = position + i;
			// The key counts along diagonals of (position, i) pairs. Row 2, reply 0 gives keySum
			// 2, 3 + 0 + 1 = 4, key -4. Row 0, reply 2 gives 3 + 2 + 1 = 6, key -6. Row 1, reply 1
			// gives key -5.
			tvReferenceContent.setText(contentReference, mCollapsedStatus, -(keySum * (keySum + 1) / 2 + i + 1));
			LiveDataUtils.setImage(context,referenceContentPic,relComment.getImage(),true);
		}
		return view;
	}
	

	/**
	 * Caches a row's child views for reuse. It is set as the tag by initView and checked by class
	 * in getBaseTypeLiveRoomView.
	 */
	static class ViewHolder{
		RoundImageView avatar;
		TextView userName;
		TextView tvName;
		TextView tvTime;
		ExpandableTextView tvContent;
		TextView praise;
		ImageView comment;
		ImageView divderLine;
		ImageView contentPic;
		
		//被回复者
		LinearLayout referenceLayout;
		TextView tvReferenceName;
		TextView tvReferenceTime;
		ExpandableTextView tvReferenceContent;
		ImageView referenceContentPic;
	}

}
