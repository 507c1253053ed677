/*
 * Binds a row with title, large cover, summary and picture count, all from the first sub item of
 * an Items group. getPic1Type2 keeps convertView only when its tag holds this template's holder;
 * otherwise it inflates the layout and initView caches the four widgets in a new tagged holder.
 * Text values go through AdapterUtils.showTextView except the title, which is set directly, and a
 * new click listener binds the row to the item.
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
 * 单图模版type2：标题、大图、摘要和图片数
 */
public class Pic1Type2Template {

    /**
     * All four lookups happen once per inflated view; later binds read them back from the tag.
     */
    private static void initView(AdapterUtils.Pic1Type2ViewHolder holder, View convertView) {
        holder.title = (TextView) convertView.findViewById(R.id.pic1_type2_title);
        holder.image = (ImageView) convertView.findViewById(R.id.pic1_type2_image);
        holder.desc = (TextView) convertView.findViewById(R.id.pic1_type2_desc);
        holder.count = (TextView) convertView.findViewById(R.id.pic1_type2_count);
        convertView.setTag(holder);
    }

    public static View getPic1Type2(View convertView, Items items, LayoutInflater inflater, boolean isOnlyWifi, BaseActivity context) {
        AdapterUtils.Pic1Type2ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_pic1_type2, null);
            holder = new AdapterUtils.Pic1Type2ViewHolder();
            initView(holder, convertView);
        } else {
            // 复用的视图可能来自其他模版，只有tag为本模版的holder时才复用
            Object object = convertView.getTag();
            if (object instanceof AdapterUtils.Pic1Type2ViewHolder) {
                holder = (AdapterUtils.Pic1Type2ViewHolder) object;
            } else {
                convertView = inflater.inflate(R.layout.template_pic1_type2, null);
                holder = new AdapterUtils.Pic1Type2ViewHolder();
                initView(holder, convertView);
            }
        }
        NewsItem newsItem = items.getItems_sub().get(0);
        holder.title.setText(newsItem.getTitle());
        ImageUtils.loadBitmapOnlyWifi(newsItem.getCover(), holder.image, isOnlyWifi, R.drawable.change_pic_default_top_picture);
        AdapterUtils.showTextView(newsItem.getSummary(), holder.desc);
        // The picture count is the item's pic_num value passed as it is to showTextView for the
        // count view.
        AdapterUtils.showTextView(newsItem.getPic_num(), holder.count);
        convertView.setOnClickListener(new NewsListItemClickListener(context, null, newsItem));
        return convertView;
    }
}
