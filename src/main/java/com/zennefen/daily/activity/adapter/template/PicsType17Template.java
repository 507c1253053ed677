/*
 * Binds one list row for a news group by showing the first sub-item's cover image and title. A
 * recycled row is reused through the ViewHolder stored in its tag, and clicking the row opens that
 * news item through a NewsListItemClickListener.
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

public class PicsType17Template {

    /**
     * Builds the row from the layout passed by the adapter or inflates a new one; the passed
     * LayoutInflater is not used, as inflation goes through the context.
     */
    public static View getPicsType17View(View convertView, final Items items, LayoutInflater mInflater, boolean isOnlyWifi, final BaseActivity context) {

        ViewHolder holder = null;
        // A null convertView means nothing can be recycled, so the layout is inflated and its two
        // child views are cached in a new holder set as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zhengwudating_listview_item, null);
            holder = new ViewHolder();
            holder.zwdt_bgtupian = (ImageView) convertView.findViewById(R.id.zwdt_hongtiao_image);
            holder.zwdt_name_tv = (TextView) convertView.findViewById(R.id.zwdt_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first sub-item is shown, so items_sub must hold at least one NewsItem or get(0)
        // throws.
        NewsItem newsItem = (NewsItem) items.getItems_sub().get(0);
        newsItem.getNums();
        newsItem.getMedias();

        String thumb = newsItem.getCover();
        String title = newsItem.getTitle();

        // With an empty cover URL the image load is skipped and the ImageView keeps whatever it
        // showed before.
        if (CheckUtils.isNoEmptyStr(thumb)) {
            ImageUtils.loadBitmapOnlyWifi(thumb, holder.zwdt_bgtupian, isOnlyWifi, 0);
        }
        holder.zwdt_name_tv.setText(title);
        // A new listener is set on each bind so a recycled row opens the item it now shows, not
        // the earlier one.
        convertView.setOnClickListener(new NewsListItemClickListener(context, null, newsItem));
        return convertView;
    }

    static class ViewHolder {
        TextView zwdt_name_tv;
        ImageView zwdt_bgtupian;
    }
}
