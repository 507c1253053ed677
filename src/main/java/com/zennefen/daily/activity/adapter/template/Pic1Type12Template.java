/*
 * Binds an image, title and summary row from the first sub item of an Items group. The recycle
 * check keeps convertView only when its tag holds this template's holder; otherwise a new layout
 * is inflated and initView caches its three widgets. The image loads through ImageUtils with the
 * isOnlyWifi flag and the click listener is replaced on each bind.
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
 * 单图模版type12：图片、标题和摘要
 */
public class Pic1Type12Template {

    private static void initView(AdapterUtils.Pic1Type12ViewHolder holder, View convertView) {
        holder.image = (ImageView) convertView.findViewById(R.id.pic1_type12_image);
        holder.title = (TextView) convertView.findViewById(R.id.pic1_type12_title);
        holder.content = (TextView) convertView.findViewById(R.id.pic1_type12_content);
        convertView.setTag(holder);
    }

    /**
     * Unlike the sibling templates, context comes before isOnlyWifi in this signature, so callers
     * must keep that argument order.
     */
    public static View getPic1Type12(View convertView, Items items, LayoutInflater inflater, BaseActivity context, boolean isOnlyWifi) {
        AdapterUtils.Pic1Type12ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_pic1_type12, null);
            holder = new AdapterUtils.Pic1Type12ViewHolder();
            initView(holder, convertView);
        } else {
            // 复用的视图可能来自其他模版，只有tag为本模版的holder时才复用
            Object object = convertView.getTag();
            if (object instanceof AdapterUtils.Pic1Type12ViewHolder) {
                holder = (AdapterUtils.Pic1Type12ViewHolder) object;
            } else {
                convertView = inflater.inflate(R.layout.template_pic1_type12, null);
                holder = new AdapterUtils.Pic1Type12ViewHolder();
                initView(holder, convertView);
            }
        }
        NewsItem newsItem = items.getItems_sub().get(0);
        // The default drawable here is change_pic_default, not the top picture drawable the large
        // image templates pass.
        ImageUtils.loadBitmapOnlyWifi(newsItem.getCover(), holder.image, isOnlyWifi, R.drawable.change_pic_default);
        holder.title.setText(newsItem.getTitle());
        // The summary goes through showTextView while the title above is set directly.
        AdapterUtils.showTextView(newsItem.getSummary(), holder.content);
        convertView.setOnClickListener(new NewsListItemClickListener(context, null, newsItem));
        return convertView;
    }
}
