/*
 * Binds an audio list row from the first sub item of an Items group: title, time and comment
 * count. getView keeps convertView only when its tag is this template's holder, otherwise
 * inflating the layout and tagging a new holder through initView. The click listener is replaced
 * on every bind so taps follow whichever item the row currently shows.
 */
package com.zennefen.daily.activity.adapter.template;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.listener.NewsListItemClickListener;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.entry.Items;
import com.zennefen.daily.entry.NewsItem;

/**
 * 音频列表项模版：标题、时间和评论数
 */
public class BaseTypeAudio2Template {

    /**
     * Caches the three text views once per inflated layout and stores the holder as the tag that
     * getView reads back.
     */
    private static void initView(AdapterUtils.BaseTypeAudio2ViewHolder holder, View convertView) {
        holder.mTv_title = (TextView) convertView.findViewById(R.id.tv_title);
        holder.mTv_time = (TextView) convertView.findViewById(R.id.tv_time);
        holder.mTv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
        convertView.setTag(holder);
    }

    public static View getView(View convertView, Items items, LayoutInflater inflater, boolean isOnlyWifi, BaseActivity context) {
        AdapterUtils.BaseTypeAudio2ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_base_type_audio2, null);
            holder = new AdapterUtils.BaseTypeAudio2ViewHolder();
            initView(holder, convertView);
        } else {
            // 复用的视图可能来自其他模版，只有tag为本模版的holder时才复用
            Object object = convertView.getTag();
            if (object instanceof AdapterUtils.BaseTypeAudio2ViewHolder) {
                holder = (AdapterUtils.BaseTypeAudio2ViewHolder) object;
            } else {
                convertView = inflater.inflate(R.layout.template_base_type_audio2, null);
                holder = new AdapterUtils.BaseTypeAudio2ViewHolder();
                initView(holder, convertView);
            }
        }
        // Assumes the group has at least one sub item; later entries are never shown by this
        // template.
        NewsItem newsItem = items.getItems_sub().get(0);
        holder.mTv_title.setText(newsItem.getTitle());
        AdapterUtils.showTimeView(newsItem.getTimestamp(), holder.mTv_time);
        AdapterUtils.showCommentCountView(newsItem.getNums(), holder.mTv_comment);
        convertView.setOnClickListener(new NewsListItemClickListener(context, null, newsItem));
        return convertView;
    }
}
