/*
 * Builds or recycles a list row for one question entry and fills it from the first sub item of an
 * Items group. getBaseType7View keeps convertView only when its tag already holds this template's
 * holder; otherwise it inflates the layout and initView caches the widget lookups in a new holder
 * stored as the view's tag. Binding then writes source, timestamp, title and status through
 * AdapterUtils helpers and attaches a click listener for the same item.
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

/**
 * 文字模版type7：网络问政提问，提问人、时间、问题和办理状态
 */
public class BaseType7Template {

    /**
     * Looks up each widget once and stores the holder as the view's tag, which is what the
     * instanceof check in getBaseType7View reads back on later binds.
     */
    private static void initView(AdapterUtils.BaseType7ViewHolder holder, View convertView) {
        holder.name = (TextView) convertView.findViewById(R.id.wlwz_name);
        holder.time = (TextView) convertView.findViewById(R.id.wlwz_time);
        holder.content = (TextView) convertView.findViewById(R.id.wlwz_content);
        holder.isHuifu = (TextView) convertView.findViewById(R.id.wlwz_ishuifu);
        holder.huifuIcon = (ImageView) convertView.findViewById(R.id.wlwz_txhuifu);
        convertView.setTag(holder);
    }

    public static View getBaseType7View(View convertView, Items items, LayoutInflater inflater, BaseActivity context) {
        AdapterUtils.BaseType7ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_base_type7, null);
            holder = new AdapterUtils.BaseType7ViewHolder();
            initView(holder, convertView);
        } else {
            // 复用的视图可能来自其他模版，只有tag为本模版的holder时才复用
            Object object = convertView.getTag();
            if (object instanceof AdapterUtils.BaseType7ViewHolder) {
                holder = (AdapterUtils.BaseType7ViewHolder) object;
            } else {
                // A null tag also lands here, since instanceof is false for null; inflating a
                // fresh view keeps every holder field pointing at widgets of this layout.
                convertView = inflater.inflate(R.layout.template_base_type7, null);
                holder = new AdapterUtils.BaseType7ViewHolder();
                initView(holder, convertView);
            }
        }
        // Only the first sub item is read, so the group must hold at least one entry.
        NewsItem newsItem = items.getItems_sub().get(0);
        AdapterUtils.showTextView(newsItem.getSource(), holder.name);
        AdapterUtils.showTimeView(newsItem.getTimestamp(), holder.time);
        holder.content.setText(newsItem.getTitle());
        AdapterUtils.showAskStatusView(newsItem.getStatus(), holder.isHuifu, holder.huifuIcon);
        // Set on every bind so a recycled row opens the item it now shows, not the one it showed
        // before.
        convertView.setOnClickListener(new NewsListItemClickListener(context, null, newsItem));
        return convertView;
    }
}
