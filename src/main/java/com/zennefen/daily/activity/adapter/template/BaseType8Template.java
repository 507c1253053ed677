/*
 * Produces a list row for one reply entry, taking all its data from the first sub item of the
 * Items group passed in. A recycled convertView is kept only when its tag is this template's
 * holder; any other view is replaced by a freshly inflated one whose widgets initView caches in a
 * new holder. Each bind rewrites every field from the item and replaces the row's click listener,
 * so nothing from an earlier item stays on a reused row.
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
 * 文字模版type8：问政回复，标题、办理状态、回复单位、时间和评论数
 */
public class BaseType8Template {

    /**
     * Runs once per inflated view; tagging the view with the holder is what lets later binds skip
     * the findViewById lookups.
     */
    private static void initView(AdapterUtils.BaseType8ViewHolder holder, View convertView) {
        holder.title = (TextView) convertView.findViewById(R.id.base_type8_title);
        holder.replyName = (TextView) convertView.findViewById(R.id.base_type8_reply_name);
        holder.replyIcon = (ImageView) convertView.findViewById(R.id.base_type8_reply_icon);
        holder.goverValue = (TextView) convertView.findViewById(R.id.base_type8_gover_value);
        holder.date = (TextView) convertView.findViewById(R.id.base_type8_date);
        holder.commentCount = (TextView) convertView.findViewById(R.id.base_type8_comment_count);
        convertView.setTag(holder);
    }

    public static View getBaseType8View(View convertView, Items items, LayoutInflater inflater, BaseActivity context) {
        AdapterUtils.BaseType8ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_base_type8, null);
            holder = new AdapterUtils.BaseType8ViewHolder();
            initView(holder, convertView);
        } else {
            // 复用的视图可能来自其他模版，只有tag为本模版的holder时才复用
            Object object = convertView.getTag();
            if (object instanceof AdapterUtils.BaseType8ViewHolder) {
                holder = (AdapterUtils.BaseType8ViewHolder) object;
            } else {
                convertView = inflater.inflate(R.layout.template_base_type8, null);
                holder = new AdapterUtils.BaseType8ViewHolder();
                initView(holder, convertView);
            }
        }
        // The group must hold at least one sub item; only the first is shown.
        NewsItem newsItem = items.getItems_sub().get(0);
        holder.title.setText(newsItem.getTitle());
        // The status goes to the reply name text and icon pair through the same helper type 7 uses
        // for its status widgets, while the source on the next line goes into the value text.
        AdapterUtils.showAskStatusView(newsItem.getStatus(), holder.replyName, holder.replyIcon);
        holder.goverValue.setText(newsItem.getSource());
        AdapterUtils.showTimeView(newsItem.getTimestamp(), holder.date);
        AdapterUtils.showCommentCountView(newsItem.getNums(), holder.commentCount);
        convertView.setOnClickListener(new NewsListItemClickListener(context, null, newsItem));
        return convertView;
    }
}
