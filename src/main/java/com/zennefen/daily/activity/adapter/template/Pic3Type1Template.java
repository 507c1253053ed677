/*
 * Builds or reuses a row with a title, three thumbnails, a time and a comment count for the first
 * sub item of a group. The reuse check keeps a recycled view only if its tag is this template's
 * holder. The thumbnails come from the item's medias in order through getImgUrl, which returns a
 * fallback string when the list is null or too short. Clicking the row hands the item to
 * NewsListItemClickListener.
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
import com.zennefen.daily.entry.Media;
import com.zennefen.daily.entry.NewsItem;
import com.zennefen.daily.utils.ImageUtils;

import java.util.List;

/**
 * 三图模版type1、2：标题，三张图片(取medias前三张)，时间和评论数
 */
public class Pic3Type1Template {

    /**
     * Finds the title, the three image views, the date and the count once per inflation and saves
     * them in the holder kept as the view's tag.
     */
    private static void initView(AdapterUtils.Pic3Type1ViewHolder holder, View convertView) {
        holder.title = (TextView) convertView.findViewById(R.id.pic3_type1_title);
        holder.leftImg = (ImageView) convertView.findViewById(R.id.pic3_type1_left_img);
        holder.middleImg = (ImageView) convertView.findViewById(R.id.pic3_type1_middle_img);
        holder.rightImg = (ImageView) convertView.findViewById(R.id.pic3_type1_right);
        holder.date = (TextView) convertView.findViewById(R.id.pic3_type1_date);
        holder.count = (TextView) convertView.findViewById(R.id.pic3_type1_count);
        convertView.setTag(holder);
    }

    public static View getPic3Type1(View convertView, Items items, LayoutInflater inflater, boolean isOnlyWifi, BaseActivity context) {
        AdapterUtils.Pic3Type1ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_pic3_type1, null);
            holder = new AdapterUtils.Pic3Type1ViewHolder();
            initView(holder, convertView);
        } else {
            // 复用的视图可能来自其他模版，只有tag为本模版的holder时才复用
            Object object = convertView.getTag();
            if (object instanceof AdapterUtils.Pic3Type1ViewHolder) {
                holder = (AdapterUtils.Pic3Type1ViewHolder) object;
            } else {
                convertView = inflater.inflate(R.layout.template_pic3_type1, null);
                holder = new AdapterUtils.Pic3Type1ViewHolder();
                initView(holder, convertView);
            }
        }
        // Only the first sub item is shown, and the group is expected to contain at least one.
        NewsItem newsItem = items.getItems_sub().get(0);
        holder.title.setText(newsItem.getTitle());
        // Only the first three medias are used; any beyond index 2 are ignored.
        List<Media> medias = newsItem.getMedias();
        // Every thumbnail uses the same default drawable, so a missing picture looks the same in
        // any position.
        ImageUtils.loadBitmapOnlyWifi(getImgUrl(medias, 0), holder.leftImg, isOnlyWifi, R.drawable.change_pic_default);
        ImageUtils.loadBitmapOnlyWifi(getImgUrl(medias, 1), holder.middleImg, isOnlyWifi, R.drawable.change_pic_default);
        ImageUtils.loadBitmapOnlyWifi(getImgUrl(medias, 2), holder.rightImg, isOnlyWifi, R.drawable.change_pic_default);
        AdapterUtils.showTimeView(newsItem.getTimestamp(), holder.date);
        AdapterUtils.showCommentCountView(newsItem.getNums(), holder.count);
        convertView.setOnClickListener(new NewsListItemClickListener(context, null, newsItem));
        return convertView;
    }

    /**
     * 第i张图的地址，没有时为空串(显示默认图)
     */
    private static String getImgUrl(List<Media> medias, int i) {
        // Bounds are checked before get, so short lists don't throw; for example, with two medias
        // index 2 fails the size test and the right image gets the same fallback as a null list.
        return (medias != null && i < medias.size()) ? medias.get(i).getImg_url() : "";
    }
}
