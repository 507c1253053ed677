/*
 * Binds a one-news row showing the title, source and comment count, plus a right-side thumbnail
 * when a cover URL exists. A recycled view is reused only when its tag is this template's holder.
 * Tapping the row opens the first sub-item through NewsListItemClickListener.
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
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.ImageUtils;

/**
 * 文字模版type4、5：标题、来源、评论数，有封面时右侧显示缩略图
 */
public class BaseType4Template {

    /**
     * Child views are looked up once and kept in the holder tag. The source text goes into the
     * view held as locName.
     */
    private static void initView(AdapterUtils.BaseType4ViewHolder holder, View convertView) {
        holder.img = (ImageView) convertView.findViewById(R.id.base_type4_img);
        holder.title = (TextView) convertView.findViewById(R.id.base_type4_title);
        holder.locName = (TextView) convertView.findViewById(R.id.base_type4_loc_name);
        holder.commentCount = (TextView) convertView.findViewById(R.id.base_type4_comment_count);
        convertView.setTag(holder);
    }

    public static View getBaseType4View(View convertView, Items items, LayoutInflater inflater, boolean isOnlyWifi, BaseActivity context) {
        AdapterUtils.BaseType4ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_base_type4, null);
            holder = new AdapterUtils.BaseType4ViewHolder();
            initView(holder, convertView);
        } else {
            // 复用的视图可能来自其他模版，只有tag为本模版的holder时才复用
            Object object = convertView.getTag();
            if (object instanceof AdapterUtils.BaseType4ViewHolder) {
                holder = (AdapterUtils.BaseType4ViewHolder) object;
            } else {
                convertView = inflater.inflate(R.layout.template_base_type4, null);
                holder = new AdapterUtils.BaseType4ViewHolder();
                initView(holder, convertView);
            }
        }
        // Only the first sub-item is read, so at least one must exist.
        NewsItem newsItem = items.getItems_sub().get(0);
        holder.title.setText(newsItem.getTitle());
        // Visibility is set in both branches because a recycled row may come from an item with or
        // without a cover. For example, an empty cover hides the image view.
        if (CheckUtils.isNoEmptyStr(newsItem.getCover())) {
            holder.img.setVisibility(View.VISIBLE);
            ImageUtils.loadBitmapOnlyWifi(newsItem.getCover(), holder.img, isOnlyWifi, R.drawable.change_pic_default);
        } else {
            holder.img.setVisibility(View.GONE);
        }
        // An empty source or a zero or missing comment count hides its view through the
        // AdapterUtils helpers.
        AdapterUtils.showTextView(newsItem.getSource(), holder.locName);
        AdapterUtils.showCommentCountView(newsItem.getNums(), holder.commentCount);
        convertView.setOnClickListener(new NewsListItemClickListener(context, null, newsItem));
        return convertView;
    }
}
