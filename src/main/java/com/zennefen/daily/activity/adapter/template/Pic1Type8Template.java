/*
 * Binds a large cover, title and comment count from the first sub item of an Items group, adding a
 * play badge when the item has a video medium. getPic1Type8 keeps convertView only when its tag is
 * this template's holder; otherwise it inflates the layout and initView caches the four widgets in
 * a new tagged holder. Every widget is rewritten on each bind and the click listener replaced, so
 * a recycled row shows only the current item.
 */
package com.zennefen.daily.activity.adapter.template;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.listener.NewsListItemClickListener;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.entry.Items;
import com.zennefen.daily.entry.NewsItem;
import com.zennefen.daily.utils.ImageUtils;

/**
 * 单图模版type8：大图(视频加播放标识)、标题和评论数
 */
public class Pic1Type8Template {

    /**
     * Four lookups per inflated view; the tagged holder lets later binds skip them.
     */
    private static void initView(AdapterUtils.Pic1Type8ViewHolder holder, View convertView) {
        holder.pic = (ImageView) convertView.findViewById(R.id.pic1_type8_pic);
        holder.videoPic = (ImageView) convertView.findViewById(R.id.pic1_type8_video_pic);
        holder.title = (TextView) convertView.findViewById(R.id.pic1_type8_title);
        holder.commentCount = (TextView) convertView.findViewById(R.id.pic1_type8_comment_count);
        convertView.setTag(holder);
    }

    public static View getPic1Type8(View convertView, Items items, LayoutInflater inflater, boolean isOnlyWifi, BaseActivity context) {
        AdapterUtils.Pic1Type8ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_pic1_type8, null);
            holder = new AdapterUtils.Pic1Type8ViewHolder();
            initView(holder, convertView);
        } else {
            // 复用的视图可能来自其他模版，只有tag为本模版的holder时才复用
            Object object = convertView.getTag();
            if (object instanceof AdapterUtils.Pic1Type8ViewHolder) {
                holder = (AdapterUtils.Pic1Type8ViewHolder) object;
            } else {
                convertView = inflater.inflate(R.layout.template_pic1_type8, null);
                holder = new AdapterUtils.Pic1Type8ViewHolder();
                initView(holder, convertView);
            }
        }
        NewsItem newsItem = items.getItems_sub().get(0);
        ImageUtils.loadBitmapOnlyWifi(newsItem.getCover(), holder.pic, isOnlyWifi, R.drawable.change_pic_default_top_picture);
        // Set in both directions because a recycled row may still show the badge from an earlier
        // video item; the test is AdapterUtils.hasMediaType against the literal video.
        holder.videoPic.setVisibility(AdapterUtils.hasMediaType(newsItem.getMedias(), "video") ? View.VISIBLE : View.GONE);
        holder.title.setText(newsItem.getTitle());
        AdapterUtils.showCommentCountView(newsItem.getNums(), holder.commentCount);
        convertView.setOnClickListener(new NewsListItemClickListener(context, null, newsItem));
        return convertView;
    }
}
