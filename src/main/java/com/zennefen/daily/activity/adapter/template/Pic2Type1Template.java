/*
 * Builds or reuses a row that shows two news items side by side, each cell with a picture, a title
 * and a play badge for video items. The holder-in-tag reuse check is the same as in the other
 * templates: a recycled view from another template is replaced by a freshly inflated one. Each
 * cell gets the sub item at index 0 or 1 through AdapterUtils.getSubItem, which can return null,
 * and AdapterUtils.showCellView fills the cell's layout, picture and title. The badge is decided
 * separately for each cell from the item's medias.
 */
package com.zennefen.daily.activity.adapter.template;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.entry.Items;
import com.zennefen.daily.entry.NewsItem;

/**
 * 双图模版type1：两条新闻并排，各显示图片(视频加播放标识)和标题
 */
public class Pic2Type1Template {

    /**
     * Caches both cells' layout, picture, badge and title views in the holder and tags the view
     * with it so later binds can skip the lookups.
     */
    private static void initView(AdapterUtils.Pic2Type1ViewHolder holder, View convertView) {
        holder.layout1 = (LinearLayout) convertView.findViewById(R.id.pic2_type1_layout1);
        holder.pic1 = (ImageView) convertView.findViewById(R.id.pic2_type1_pic1);
        holder.videoPic1 = (ImageView) convertView.findViewById(R.id.pic2_type1_video_pic1);
        holder.title1 = (TextView) convertView.findViewById(R.id.pic2_type1_title1);
        holder.layout2 = (LinearLayout) convertView.findViewById(R.id.pic2_type1_layout2);
        holder.pic2 = (ImageView) convertView.findViewById(R.id.pic2_type1_pic2);
        holder.videoPic2 = (ImageView) convertView.findViewById(R.id.pic2_type1_video_pic2);
        holder.title2 = (TextView) convertView.findViewById(R.id.pic2_type1_title2);
        convertView.setTag(holder);
    }

    public static View getPic2Type1(View convertView, Items items, LayoutInflater inflater, boolean isOnlyWifi, BaseActivity context) {
        AdapterUtils.Pic2Type1ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_pic2_type1, null);
            holder = new AdapterUtils.Pic2Type1ViewHolder();
            initView(holder, convertView);
        } else {
            // 复用的视图可能来自其他模版，只有tag为本模版的holder时才复用
            Object object = convertView.getTag();
            if (object instanceof AdapterUtils.Pic2Type1ViewHolder) {
                holder = (AdapterUtils.Pic2Type1ViewHolder) object;
            } else {
                convertView = inflater.inflate(R.layout.template_pic2_type1, null);
                holder = new AdapterUtils.Pic2Type1ViewHolder();
                initView(holder, convertView);
            }
        }
        // The item may be null when the group has fewer sub items, so it is passed to showCellView
        // as is and checked before its medias are read.
        NewsItem item1 = AdapterUtils.getSubItem(items, 0);
        AdapterUtils.showCellView(item1, holder.layout1, holder.pic1, holder.title1, isOnlyWifi, context);
        // The badge is visible only for a non-null item whose medias include type "video"; for a
        // group with one sub item, item2 is null and the second badge is hidden.
        holder.videoPic1.setVisibility(item1 != null && AdapterUtils.hasMediaType(item1.getMedias(), "video") ? View.VISIBLE : View.GONE);
        NewsItem item2 = AdapterUtils.getSubItem(items, 1);
        AdapterUtils.showCellView(item2, holder.layout2, holder.pic2, holder.title2, isOnlyWifi, context);
        holder.videoPic2.setVisibility(item2 != null && AdapterUtils.hasMediaType(item2.getMedias(), "video") ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
