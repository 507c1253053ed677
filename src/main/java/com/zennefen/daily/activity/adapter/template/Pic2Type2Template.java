/*
 * Builds or reuses a row showing two news items side by side with a picture and a title each, and
 * no video badge. A recycled view is kept only if its tag is this template's holder; otherwise the
 * layout is inflated again and its views are cached. Both cells are filled through
 * AdapterUtils.showCellView with the sub items at index 0 and 1.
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

/**
 * 双图模版type2：两条新闻并排，各显示图片和标题
 */
public class Pic2Type2Template {

    /**
     * Stores the six cell views in the holder and sets it as the tag that the reuse check in
     * getPic2Type2 looks for.
     */
    private static void initView(AdapterUtils.Pic2Type2ViewHolder holder, View convertView) {
        holder.layout1 = (LinearLayout) convertView.findViewById(R.id.pic2_type2_layout1);
        holder.pic1 = (ImageView) convertView.findViewById(R.id.pic2_type2_pic1);
        holder.title1 = (TextView) convertView.findViewById(R.id.pic2_type2_title1);
        holder.layout2 = (LinearLayout) convertView.findViewById(R.id.pic2_type2_layout2);
        holder.pic2 = (ImageView) convertView.findViewById(R.id.pic2_type2_pic2);
        holder.title2 = (TextView) convertView.findViewById(R.id.pic2_type2_title2);
        convertView.setTag(holder);
    }

    public static View getPic2Type2(View convertView, Items items, LayoutInflater inflater, boolean isOnlyWifi, BaseActivity context) {
        AdapterUtils.Pic2Type2ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_pic2_type2, null);
            holder = new AdapterUtils.Pic2Type2ViewHolder();
            initView(holder, convertView);
        } else {
            // 复用的视图可能来自其他模版，只有tag为本模版的holder时才复用
            Object object = convertView.getTag();
            if (object instanceof AdapterUtils.Pic2Type2ViewHolder) {
                holder = (AdapterUtils.Pic2Type2ViewHolder) object;
            } else {
                convertView = inflater.inflate(R.layout.template_pic2_type2, null);
                holder = new AdapterUtils.Pic2Type2ViewHolder();
                initView(holder, convertView);
            }
        }
        // Sub items are fetched by index, and whatever getSubItem returns, including null, is
        // passed straight to showCellView for that cell.
        AdapterUtils.showCellView(AdapterUtils.getSubItem(items, 0), holder.layout1, holder.pic1, holder.title1, isOnlyWifi, context);
        AdapterUtils.showCellView(AdapterUtils.getSubItem(items, 1), holder.layout2, holder.pic2, holder.title2, isOnlyWifi, context);
        return convertView;
    }
}
