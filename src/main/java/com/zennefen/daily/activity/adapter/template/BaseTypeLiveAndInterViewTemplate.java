/*
 * Builds one list row for a live broadcast from the first NewsItem of an Items group. getView
 * keeps a recycled view whose tag is an AdapterUtils.BaseTypeLiveAndInterViewViewHolder, or else
 * inflates template_base_type_live_and_interview and fills a new holder through initView. It then
 * calls initStyle and binds the title, a fixed live label and icon, comment and join counts, start
 * time and a status tag. Last, it attaches a NewsListItemClickListener built from the activity and
 * that item.
 */
package com.zennefen.daily.activity.adapter.template;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.listener.NewsListItemClickListener;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.entry.Items;
import com.zennefen.daily.entry.NewsItem;
import com.zennefen.daily.entry.Num;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.TimeUtils;

import java.util.List;

/**
 * 文件名: com.zennefen.daily.activity.adapter.template.BaseTypeLiveAndInterViewTemplate
 * .java <br>
 * 功能说明: 直播列表项模板 <br>
 */
public class BaseTypeLiveAndInterViewTemplate {

	/**
	 * data.getItems_sub() must hold at least one NewsItem, since only index 0 is read and any
	 * further entries are ignored.
	 */
	public static View getView(View view, Items data, LayoutInflater inflater, boolean isOnlyWifi,
			BaseActivity context) {
		AdapterUtils.BaseTypeLiveAndInterViewViewHolder viewHolder;
		if (view == null) {
			viewHolder = new AdapterUtils.BaseTypeLiveAndInterViewViewHolder();
			view = inflater.inflate(R.layout.template_base_type_live_and_interview, null);
			initView(viewHolder, view);
		} else {
			Object tag = view.getTag();
			// A recycled view carrying some other holder type is not reused; a fresh layout and
			// holder replace it.
			if (tag instanceof AdapterUtils.BaseTypeLiveAndInterViewViewHolder) {
				viewHolder = (AdapterUtils.BaseTypeLiveAndInterViewViewHolder) tag;
			} else {
				viewHolder = new AdapterUtils.BaseTypeLiveAndInterViewViewHolder();
				view = inflater.inflate(R.layout.template_base_type_live_and_interview, null);
				initView(viewHolder, view);
			}
		}
		initStyle(viewHolder, view);
		NewsItem sub = data.getItems_sub().get(0); // 设置数据
		List<Num> nums = sub.getNums();
		String status = sub.getStatus();
		String time = sub.getStart_date();

		// Both subtitles are hidden on every bind, so this row never shows them, even when it is
		// reused from a row that did.
		viewHolder.mTv_subTitle1.setVisibility(View.GONE);
		viewHolder.mTv_subTitle2.setVisibility(View.GONE);

		viewHolder.mTv_title.setText(sub.getTitle());
		// The label is always the fixed text 直播 ("live") in the right-gray colour, with the live
		// list icon, whatever the item holds.
		viewHolder.mTv_name.setText("直播");
		viewHolder.mTv_name.setTextColor(context.getResources().getColor(R.color.day_item_title_text_color_right_gray));
		viewHolder.mIv_left_icons.setImageResource(R.drawable.icon_list_live);
		AdapterUtils.showCommentCountView(nums, viewHolder.mTv_comment);
		AdapterUtils.showJoinCountView(sub.getJoin_count(), viewHolder.ll_join, viewHolder.tv_join);
		// start_date is parsed as a long, so a non-empty value that is not a number throws
		// NumberFormatException out of getView. A parsed time is formatted and suffixed with " 开始"
		// ("starts"), and an empty date clears the text.
		if (!CheckUtils.isEmptyStr(time)) {
			viewHolder.mTv_time.setText(new StringBuilder(String.valueOf(TimeUtils.getFormatNumTimeForLive(Long.parseLong(time)))).append(
					" 开始").toString());
		} else {
			viewHolder.mTv_time.setText("");
		}
		// Status "1" gives a red 预告 (preview) tag, "2" a green 进行中 (in progress) tag and "3" a
		// gray 已结束 (ended) tag. Any other or empty value makes the tag INVISIBLE, which unlike
		// GONE keeps its space in the layout.
		if(CheckUtils.isNoEmptyStr(status)){
			viewHolder.mTv_tag.setVisibility(View.VISIBLE);
			if("1".equals(status)){
				viewHolder.mTv_tag.setBackgroundResource(R.color.tag_red);
				viewHolder.mTv_tag.setText("预告");
			}else if("2".equals(status)){
				viewHolder.mTv_tag.setBackgroundResource(R.color.tag_green);
				viewHolder.mTv_tag.setText("进行中");
			}else if("3".equals(status)){
				viewHolder.mTv_tag.setBackgroundResource(R.color.tag_gray);
				viewHolder.mTv_tag.setText("已结束");
			}else{
				viewHolder.mTv_tag.setVisibility(View.INVISIBLE);
			}
		}else{
			viewHolder.mTv_tag.setVisibility(View.INVISIBLE);
		}
		// A new listener is set on each bind, so clicks on a reused row go to the item it now
		// shows; the second constructor argument is null.
		view.setOnClickListener(new NewsListItemClickListener(context, null, sub));
		return view;
	}

	/**
	 * @Description 样式调整，目前为空实现
	 * @param viewHolder
	 * @param view
	 */
	public static void initStyle(AdapterUtils.BaseTypeLiveAndInterViewViewHolder viewHolder, View view) {

	}

	/**
	 * Finds each child once and stores the holder as the view's tag, which getView checks on
	 * reuse. mDivider1, mLine and view_line are kept as plain Views.
	 */
	private static void initView(AdapterUtils.BaseTypeLiveAndInterViewViewHolder viewHolder, View view) {
		viewHolder.mLayout1 = (RelativeLayout) view.findViewById(R.id.layout1);
		viewHolder.mIv_left_icons = (ImageView) view.findViewById(R.id.iv_left_icons);
		viewHolder.mTv_name = (TextView) view.findViewById(R.id.tv_name);
		viewHolder.mTv_tag = (TextView) view.findViewById(R.id.tv_tag);
		viewHolder.mDivider1 = view.findViewById(R.id.divider1);
		viewHolder.mTv_title = (TextView) view.findViewById(R.id.tv_title);
		viewHolder.mTv_subTitle1 = (TextView) view.findViewById(R.id.tv_subTitle1);
		viewHolder.mTv_subTitle2 = (TextView) view.findViewById(R.id.tv_subTitle2);
		viewHolder.mTv_time = (TextView) view.findViewById(R.id.tv_time);
		viewHolder.mTv_comment = (TextView) view.findViewById(R.id.tv_comment);
		viewHolder.mLine = view.findViewById(R.id.line);
		viewHolder.ll_join = (LinearLayout) view.findViewById(R.id.ll_join);
		viewHolder.tv_join = (TextView) view.findViewById(R.id.tv_join);
		viewHolder.tv_join_p = (TextView) view.findViewById(R.id.tv_join_p);
		viewHolder.view_line = view.findViewById(R.id.view_line);
		view.setTag(viewHolder);
	}
}
