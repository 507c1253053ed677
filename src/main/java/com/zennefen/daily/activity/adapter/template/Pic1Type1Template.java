/*
 * Shows one full-width cover image for the first sub item of an Items group and opens that item on
 * tap. getPic1Type1 keeps convertView only when its tag is this template's holder, otherwise
 * inflating the layout and caching the single image view in a new holder via initView. No text is
 * bound; the row is just the image and its click listener.
 */
package com.zennefen.daily.activity.adapter.template;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.listener.NewsListItemClickListener;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.entry.Items;
import com.zennefen.daily.entry.NewsItem;
import com.zennefen.daily.utils.ImageUtils;

/**
 * 单图模版type1：一张通栏大图
 */
public class Pic1Type1Template {

    private static void initView(AdapterUtils.Pic1Type1ViewHolder holder, View convertView) {
        holder.img = (ImageView) convertView.findViewById(R.id.pic1_type1_img);
        convertView.setTag(holder);
    }

    public static View getPic1Type1(View convertView, Items items, LayoutInflater inflater, boolean isOnlyWifi, BaseActivity context) {
        AdapterUtils.Pic1Type1ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_pic1_type1, null);
            holder = new AdapterUtils.Pic1Type1ViewHolder();
            initView(holder, convertView);
        } else {
            // 复用的视图可能来自其他模版，只有tag为本模版的holder时才复用
            Object object = convertView.getTag();
            if (object instanceof AdapterUtils.Pic1Type1ViewHolder) {
                holder = (AdapterUtils.Pic1Type1ViewHolder) object;
            } else {
                convertView = inflater.inflate(R.layout.template_pic1_type1, null);
                holder = new AdapterUtils.Pic1Type1ViewHolder();
                initView(holder, convertView);
            }
        }
        NewsItem newsItem = items.getItems_sub().get(0);
        // The isOnlyWifi flag and the top picture drawable go to ImageUtils unchanged; this
        // template makes no network choice itself.
        ImageUtils.loadBitmapOnlyWifi(newsItem.getCover(), holder.img, isOnlyWifi, R.drawable.change_pic_default_top_picture);
        // Replaced on each bind so a recycled row never opens an earlier item.
        convertView.setOnClickListener(new NewsListItemClickListener(context, null, newsItem));
        return convertView;
    }
}
