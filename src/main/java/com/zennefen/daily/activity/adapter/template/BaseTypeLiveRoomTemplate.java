/*
 * Builds and binds one row of the live-room comment list. getBaseTypeLiveRoomView reuses or
 * inflates a live_room_item view, caches its child views in a ViewHolder through initView, then
 * fills the avatar, user type, name, time, content, image and quoted replies from the CommentBlock
 * at the given position. Each quoted reply is a new replycommeny_item view built by getChildView
 * and stacked in the row's reference layout. One shared SparseBooleanArray holds the collapse
 * state of both the main text, keyed by row position, and the reply texts, keyed by negative
 * numbers. The type string sets how many replies show, how the time is aligned, and whether the
 * comment button appears and calls back into LiveRoomActivity.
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
import com.zennefen.daily.activity.ui.LiveRoomActivity;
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
 * Has only static methods and no fields; per-row state lives in the ViewHolder tagged on each row
 * view.
 */
public class BaseTypeLiveRoomTemplate {
	/**
	 * getLiveRoomView:(获取直播室item视图-基本版)
	 * @param convertView 视图
	 * @param list 数据
	 * @param inflater inflater
	 * @param isOnlyWifi 是否wifi
	 * @param position 位置
	 * @param context context
	 * @param mCollapsedStatus 折叠状态
	 * @param type 类型
	 * @param resources resources
	 * @return 直播室信息item视图-基本版
	 */
	public static View getBaseTypeLiveRoomView(View convertView,final ArrayList<CommentBlock> list,LayoutInflater inflater,boolean isOnlyWifi,
			int position,final LiveRoomActivity context,SparseBooleanArray mCollapsedStatus,String type,Resources resources) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.live_room_item, null);
			initView(viewHolder,convertView);
		} else {
			// A recycled view is reused only when its tag is this class's own ViewHolder. Any
			// other tag, including BaseTypeLiveRoomTemplate2's holder, causes a fresh inflation,
			// so the holder always matches a live_room_item layout.
			Object obj = convertView.getTag();
			if (obj instanceof ViewHolder) {
				viewHolder = (ViewHolder) obj;
			} else {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.live_room_item, null);
				initView(viewHolder,convertView);
			}
		}

		// When CheckUtils.isNoEmptyList rejects the list, nothing is bound and the view is
		// returned as it came in.
		if (CheckUtils.isNoEmptyList(list)) {
			//设置用户头像
			final CommentBlock data = list.get(position);
			MLog.i("CommentBlock:"+data.toString());
			// data and user are final because the click listeners below capture them and read them
			// only when tapped.
			final CommentUser user = data.getUser();
			if(null != user){
				ImageUtils.loadBitmapOnlyWifi(
						user.getAvatar(),
						viewHolder.avatar, isOnlyWifi,
						R.drawable.live_account_avatar);
				
				// userName shows the user's type label and tvName shows the name. An empty or
				// missing type clears the label so a recycled row shows no old value.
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
				// Both texts are cleared so a recycled row does not keep the previous author.
				viewHolder.userName.setText("");
				viewHolder.tvName.setText("");
			}
			//设置时间
			try{
				MLog.s("live time:"+data.getTime());
				// A non-empty timestamp is preferred, and the plain time field is used only
				// otherwise. The row type is passed on to LiveDataUtils with either value.
				if(CheckUtils.isNoEmptyStr(data.getTimestamp())){
					LiveDataUtils.setFormatTimeByType(viewHolder.tvTime, data.getTimestamp(), type);
				}else{
					LiveDataUtils.setFormatTimeByType(viewHolder.tvTime, data.getTime(), type);
				}
			}catch(Exception e){
				// Any exception while reading or formatting the time leaves the time view empty
				// instead of aborting the rest of the bind.
				MLog.s("live time format failed:"+e);
				viewHolder.tvTime.setText("");
			}
			MLog.s("live timetext:"+viewHolder.tvTime.getText());
			//设置内容
			String content = data.getContent().replace("<p>","").replace("</p>","").replace("<br/>", "");
			// Paragraph and line-break tags are stripped first, so "<p>a<br/>b</p>" becomes "ab".
			// The row position is the collapse key, so the expanded state follows the data
			// position, not the recycled view.
			viewHolder.tvContent.setText(content, mCollapsedStatus, position);
			//设置图片
			LiveDataUtils.setImage(context,viewHolder.contentPic,data.getImage(),false);
			
			//是否是引用
			List<Comment> replys = data.getReply_comment();
			// Reply views are inflated anew on each bind, so the container is emptied first.
			// Without this, a recycled row would keep the previous row's replies above the new
			// ones.
			viewHolder.referenceLayout.removeAllViews();
			if(CheckUtils.isNoEmptyList(replys)){
				viewHolder.referenceLayout.setVisibility(View.VISIBLE);
				//类型4显示全部子项 其他展示一项
				int relCount = 1;
				// Type "4" shows every reply and lets a tap on the reply area start a comment on
				// this block. Other types show only the first reply and drop any listener left
				// from an earlier bind.
				if("4".equals(type)){
					relCount = replys.size();
					viewHolder.referenceLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// When the block has no user, the name and user id fall back to empty
							// strings.
							context.comment(data.getComment_id(), user != null ? user.getName() : "", user != null ? user.getUser_id() : "", "live");
						}
					});
				}else{
					viewHolder.referenceLayout.setOnClickListener(null);
				}
				
				// The list is non-empty here, so relCount is between 1 and replys.size() and
				// get(i) stays in range. With three replies, all three show for type "4", and only
				// replys.get(0) shows otherwise.
				for(int i=0;i<relCount;i++){
					Comment relComment = replys.get(i);  
					// The row position and reply index go to getChildView, which derives a
					// separate collapse key for this reply.
					View view = getChildView(relComment, inflater, context, mCollapsedStatus, position, i, type);
					viewHolder.referenceLayout.addView(view);
				}
			}else {
				viewHolder.referenceLayout.setVisibility(View.GONE);
				viewHolder.referenceLayout.setOnClickListener(null);
			}
			
			// Types "1" and "2" hide the comment button and right-align the time. Every other type
			// left-aligns the time and shows the button. Praise stays hidden in both branches.
			if ("1".equals(type)
					|| "2".equals(type)) {
				viewHolder.praise.setVisibility(View.GONE);
				viewHolder.comment.setVisibility(View.GONE);
				
				viewHolder.tvTime.setGravity(Gravity.RIGHT);
			} else {
				viewHolder.tvTime.setGravity(Gravity.LEFT);
				viewHolder.praise.setVisibility(View.GONE);
				viewHolder.comment.setVisibility(View.VISIBLE);
				
				// A new listener replaces the one from the previous bind, so a recycled row
				// comments on its current block.
				viewHolder.comment.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						context.comment(data.getComment_id(), user != null ? user.getName() : "", user != null ? user.getUser_id() : "", "live");
					}
				});
			}
		}
		// The result may be a newly inflated view rather than the one passed in, so callers must
		// use the returned view.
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
		
		// The recycling check in getBaseTypeLiveRoomView reads this tag. A reused view without it
		// is inflated again.
		convertView.setTag(viewHolder);
		convertView.setTag(viewHolder);	
	}
	
	
	/**
	 *
	 * getChildView:(从子集中获取视图,注:子集有可能为空)
	 * @param relComment 子评论
	 * @param inflater inflater
	 * @param context 直播activity
	 * @param mCollapsedStatus 折叠状态
	 * @param position 当前位置父项
	 * @param i 位置子项
	 * @return 返回子项(被引用视图)
	 */
	private static View getChildView(Comment relComment,LayoutInflater inflater,LiveRoomActivity context,SparseBooleanArray mCollapsedStatus,int position,int i,String type){
		// A new reply view is inflated on every call. When relComment is null, it is returned with
		// only the layout's defaults.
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
			// Reply times are formatted from getTime() alone. The main row's preference for a
			// timestamp does not apply here.
			LiveDataUtils.setFormatTimeByType(tvReferenceTime, relComment.getTime(), type);
			
			//被回复消息
			String contentReference = relComment.getContent().replace("<p>","").replace("</p>","").replace("<br/>", "");
			// Keys are negative, so they never meet the plain row positions used for main content,
			// and each (row, reply) pair maps to its own key.
			int keySum = position + i;
			// keySum*(keySum+1)/2 is the triangular number for the diagonal keySum, and adding i
			// picks a separate slot on that diagonal. For row 0, reply 1: keySum 1, 1 + 1 = 2, key
			// -3. For row 1, reply 1: keySum 2, 3 + 1 = 4, key -5.
			tvReferenceContent.setText(contentReference, mCollapsedStatus, -(keySum * (keySum + 1) / 2 + i) - 1);
			LiveDataUtils.setImage(context,referenceContentPic,relComment.getImage(),true);
		}
		return view;
	}

	/**
	 * Caches a row's child views, filled once by initView and stored as the row's tag. Its class
	 * identity is what marks a view as reusable by this template.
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
