/*
 * Binds a single-news row for text templates 1 and 2. It reuses or inflates template_base_type2,
 * then shows the first sub-item's title, optional summary, source, relative time and comment
 * count. A thumbnail is shown only when a cover URL exists, and tapping the row opens that item
 * through NewsListItemClickListener.
 */
package com.zennefen.daily.activity.adapter.template;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.listener.NewsListItemClickListener;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.entry.Items;
import com.zennefen.daily.entry.NewsItem;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.ImageUtils;

/**
 * 文字模版type1、2：标题、摘要、来源、时间、评论数，有封面时显示缩略图(音频、视频加标识)
 */
public class BaseType2Template {

    /**
     * Looks up every child once and stores the holder as the tag; getBaseType2View later checks
     * that tag with instanceof to decide whether a recycled view can be reused.
     */
    private static void initView(AdapterUtils.BaseType2ViewHolder holder, View convertView) {
        holder.title = (TextView) convertView.findViewById(R.id.base_type2_title);
        holder.des = (TextView) convertView.findViewById(R.id.base_type2_des);
        holder.imgLayout = (RelativeLayout) convertView.findViewById(R.id.base_type2_img_layout);
        holder.img = (ImageView) convertView.findViewById(R.id.base_type2_img);
        holder.audioPic = (ImageView) convertView.findViewById(R.id.base_type2_audio_pic);
        holder.videoPic = (ImageView) convertView.findViewById(R.id.base_type2_video_pic);
        holder.source = (TextView) convertView.findViewById(R.id.base_type2_source);
        holder.date = (TextView) convertView.findViewById(R.id.base_type2_date);
        holder.commentCount = (TextView) convertView.findViewById(R.id.base_type2_comment_count);
        convertView.setTag(holder);
    }

    public static View getBaseType2View(View convertView, Items items, LayoutInflater inflater, boolean isOnlyWifi, BaseActivity context) {
        AdapterUtils.BaseType2ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_base_type2, null);
            holder = new AdapterUtils.BaseType2ViewHolder();
            initView(holder, convertView);
        } else {
            // 复用的视图可能来自其他模版，只有tag为本模版的holder时才复用
            Object object = convertView.getTag();
            if (object instanceof AdapterUtils.BaseType2ViewHolder) {
                holder = (AdapterUtils.BaseType2ViewHolder) object;
            } else {
                // The recycled view is discarded because its tag holds another template's holder
                // and its children are not this layout's views.
                convertView = inflater.inflate(R.layout.template_base_type2, null);
                holder = new AdapterUtils.BaseType2ViewHolder();
                initView(holder, convertView);
            }
        }
        // Only the first sub-item is shown, so items must have a non-null sub list with at least
        // one entry.
        NewsItem newsItem = items.getItems_sub().get(0);
        holder.title.setText(newsItem.getTitle());
        AdapterUtils.showTextView(newsItem.getSummary(), holder.des);
        if (CheckUtils.isNoEmptyStr(newsItem.getCover())) {
            holder.imgLayout.setVisibility(View.VISIBLE);
            ImageUtils.loadBitmapOnlyWifi(newsItem.getCover(), holder.img, isOnlyWifi, R.drawable.change_pic_default);
            // The audio and video badges are updated only in the cover branch; once the whole
            // image layout is gone, their old state is not visible.
            holder.audioPic.setVisibility(AdapterUtils.hasMediaType(newsItem.getMedias(), "audio") ? View.VISIBLE : View.GONE);
            holder.videoPic.setVisibility(AdapterUtils.hasMediaType(newsItem.getMedias(), "video") ? View.VISIBLE : View.GONE);
        } else {
            holder.imgLayout.setVisibility(View.GONE);
        }
        AdapterUtils.showTextView(newsItem.getSource(), holder.source);
        AdapterUtils.showTimeView(newsItem.getTimestamp(), holder.date);
        AdapterUtils.showCommentCountView(newsItem.getNums(), holder.commentCount);
        // A new listener is set on each bind so a recycled row opens the news it now shows.
        convertView.setOnClickListener(new NewsListItemClickListener(context, null, newsItem));
        return convertView;
    }
}
