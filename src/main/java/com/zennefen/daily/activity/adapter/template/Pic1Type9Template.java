/*
 * Builds or reuses the list row for a one-picture news layout and fills it from the first sub item
 * of an Items group. A recycled view is reused only when its tag already holds this template's
 * holder; otherwise a fresh layout is inflated and its views are cached in a new holder that is
 * stored as the tag. Binding then sets the cover image (loaded according to the Wi-Fi-only flag,
 * with a default picture), the title, the source, the comment count and a click listener for the
 * item.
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
 * 单图模版type9：大图、标题、来源和评论数
 */
public class Pic1Type9Template {

    /**
     * Looks up the row's views once per inflation and stores the holder as the view's tag; that
     * tag is what the instanceof check in getPic1Type9 tests, so reuse depends on it being set
     * here.
     */
    private static void initView(AdapterUtils.Pic1Type9ViewHolder holder, View convertView) {
        holder.pic = (ImageView) convertView.findViewById(R.id.pic1_type9_pic);
        holder.title = (TextView) convertView.findViewById(R.id.pic1_type9_title);
        holder.locName = (TextView) convertView.findViewById(R.id.pic1_type9_loc_name);
        holder.commentCount = (TextView) convertView.findViewById(R.id.pic1_type9_comment_count);
        convertView.setTag(holder);
    }

    public static View getPic1Type9(View convertView, Items items, LayoutInflater inflater, boolean isOnlyWifi, BaseActivity context) {
        AdapterUtils.Pic1Type9ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the returned view is not attached to the list yet.
            convertView = inflater.inflate(R.layout.template_pic1_type9, null);
            holder = new AdapterUtils.Pic1Type9ViewHolder();
            initView(holder, convertView);
        } else {
            // 复用的视图可能来自其他模版，只有tag为本模版的holder时才复用
            Object object = convertView.getTag();
            if (object instanceof AdapterUtils.Pic1Type9ViewHolder) {
                holder = (AdapterUtils.Pic1Type9ViewHolder) object;
            } else {
                convertView = inflater.inflate(R.layout.template_pic1_type9, null);
                holder = new AdapterUtils.Pic1Type9ViewHolder();
                initView(holder, convertView);
            }
        }
        // Only the first sub item is shown, and the group is expected to contain at least one.
        NewsItem newsItem = items.getItems_sub().get(0);
        ImageUtils.loadBitmapOnlyWifi(newsItem.getCover(), holder.pic, isOnlyWifi, R.drawable.change_pic_default_top_picture);
        holder.title.setText(newsItem.getTitle());
        AdapterUtils.showTextView(newsItem.getSource(), holder.locName);
        AdapterUtils.showCommentCountView(newsItem.getNums(), holder.commentCount);
        // A new listener is set on every bind, so a recycled row opens the item it now shows
        // rather than the one it showed before.
        convertView.setOnClickListener(new NewsListItemClickListener(context, null, newsItem));
        return convertView;
    }
}
