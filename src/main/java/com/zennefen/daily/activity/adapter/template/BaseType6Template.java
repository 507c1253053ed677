/*
 * Binds a row of two news cells side by side from the first two sub-items. Each cell has a title,
 * a comment count and its own click target, and a missing second item leaves its cell invisible. A
 * recycled view is reused only when its tag is this template's holder.
 */
package com.zennefen.daily.activity.adapter.template;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.entry.Items;
import com.zennefen.daily.entry.NewsItem;

/**
 * 文字模版type6：两条新闻并排，各显示标题和评论数
 */
public class BaseType6Template {

    private static void initView(AdapterUtils.BaseType6ViewHolder holder, View convertView) {
        holder.layout1 = (LinearLayout) convertView.findViewById(R.id.base_type6_layout1);
        holder.title1 = (TextView) convertView.findViewById(R.id.base_type6_title1);
        holder.count1 = (TextView) convertView.findViewById(R.id.base_type6_count1);
        holder.layout2 = (LinearLayout) convertView.findViewById(R.id.base_type6_layout2);
        holder.title2 = (TextView) convertView.findViewById(R.id.base_type6_title2);
        holder.count2 = (TextView) convertView.findViewById(R.id.base_type6_count2);
        convertView.setTag(holder);
    }

    /**
     * isOnlyWifi reaches only showCellView, which uses it for images, and no image view is passed
     * here.
     */
    public static View getBaseType6View(View convertView, Items items, LayoutInflater inflater, boolean isOnlyWifi, BaseActivity context) {
        AdapterUtils.BaseType6ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_base_type6, null);
            holder = new AdapterUtils.BaseType6ViewHolder();
            initView(holder, convertView);
        } else {
            // 复用的视图可能来自其他模版，只有tag为本模版的holder时才复用
            Object object = convertView.getTag();
            if (object instanceof AdapterUtils.BaseType6ViewHolder) {
                holder = (AdapterUtils.BaseType6ViewHolder) object;
            } else {
                convertView = inflater.inflate(R.layout.template_base_type6, null);
                holder = new AdapterUtils.BaseType6ViewHolder();
                initView(holder, convertView);
            }
        }
        // getSubItem returns null past the end. With a single sub-item, item1 is set and item2 is
        // null, so showCellView makes the second cell invisible.
        NewsItem item1 = AdapterUtils.getSubItem(items, 0);
        AdapterUtils.showCellView(item1, holder.layout1, null, holder.title1, isOnlyWifi, context);
        // getNums would fail on a null item, so the count is filled only for a cell that has one.
        if (item1 != null) {
            AdapterUtils.showCommentCountView(item1.getNums(), holder.count1);
        }
        NewsItem item2 = AdapterUtils.getSubItem(items, 1);
        AdapterUtils.showCellView(item2, holder.layout2, null, holder.title2, isOnlyWifi, context);
        if (item2 != null) {
            AdapterUtils.showCommentCountView(item2.getNums(), holder.count2);
        }
        return convertView;
    }
}
