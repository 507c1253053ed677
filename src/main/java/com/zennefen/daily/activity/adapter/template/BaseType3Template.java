/*
 * Binds a one-news row with a left thumbnail, title and comment count. A recycled view is reused
 * only when its tag is this template's holder; otherwise template_base_type3 is inflated. Tapping
 * the row opens the first sub-item.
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
 * 文字模版type3：左侧缩略图，标题和评论数
 */
public class BaseType3Template {

    private static void initView(AdapterUtils.BaseType3ViewHolder holder, View convertView) {
        holder.pic = (ImageView) convertView.findViewById(R.id.base_type3_pic);
        holder.title = (TextView) convertView.findViewById(R.id.base_type3_title);
        holder.count = (TextView) convertView.findViewById(R.id.base_type3_count);
        convertView.setTag(holder);
    }

    public static View getBaseType3View(View convertView, Items items, LayoutInflater inflater, boolean isOnlyWifi, BaseActivity context) {
        AdapterUtils.BaseType3ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_base_type3, null);
            holder = new AdapterUtils.BaseType3ViewHolder();
            initView(holder, convertView);
        } else {
            // 复用的视图可能来自其他模版，只有tag为本模版的holder时才复用
            Object object = convertView.getTag();
            if (object instanceof AdapterUtils.BaseType3ViewHolder) {
                holder = (AdapterUtils.BaseType3ViewHolder) object;
            } else {
                convertView = inflater.inflate(R.layout.template_base_type3, null);
                holder = new AdapterUtils.BaseType3ViewHolder();
                initView(holder, convertView);
            }
        }
        // Only the first sub-item is used, so the sub list must hold at least one entry.
        NewsItem newsItem = items.getItems_sub().get(0);
        // Unlike types 2 and 4, the thumbnail view is never hidden here, even without a cover.
        // What appears then is left to ImageUtils.loadBitmapOnlyWifi and its default drawable.
        ImageUtils.loadBitmapOnlyWifi(newsItem.getCover(), holder.pic, isOnlyWifi, R.drawable.change_pic_default);
        holder.title.setText(newsItem.getTitle());
        AdapterUtils.showCommentCountView(newsItem.getNums(), holder.count);
        // The listener is replaced on each bind to follow the item now shown.
        convertView.setOnClickListener(new NewsListItemClickListener(context, null, newsItem));
        return convertView;
    }
}
