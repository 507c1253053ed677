/*
 * Fills a row of three side-by-side cells, one for each sub item at positions 0, 1 and 2 of the
 * Items group. getPicsType keeps convertView only when its tag holds this template's holder,
 * otherwise inflating the layout and letting initView cache each cell's container, image and
 * title. Each cell is then handed to AdapterUtils.showCellView together with the isOnlyWifi flag
 * and the activity; no listener is attached to the row itself here.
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
 * 流式图模版type1：三条新闻并排，各显示图片和标题
 */
public class LinkPicsType1Template {

    /**
     * Each cell is a container, an image and a title; the holder keeps all nine lookups so
     * rebinding a recycled row needs no findViewById.
     */
    private static void initView(AdapterUtils.LinkPicsType1ViewHolder holder, View convertView) {
        holder.left = (LinearLayout) convertView.findViewById(R.id.linkpics_type1_left);
        holder.leftImg = (ImageView) convertView.findViewById(R.id.linkpics_type1_left_img);
        holder.title1 = (TextView) convertView.findViewById(R.id.linkpics_type1_title1);
        holder.center = (LinearLayout) convertView.findViewById(R.id.linkpics_type1_center);
        holder.middleImg = (ImageView) convertView.findViewById(R.id.linkpics_type1_middle_img);
        holder.title2 = (TextView) convertView.findViewById(R.id.linkpics_type1_title2);
        holder.right = (LinearLayout) convertView.findViewById(R.id.linkpics_type1_right);
        holder.rightImg = (ImageView) convertView.findViewById(R.id.linkpics_type1_right_img);
        holder.title3 = (TextView) convertView.findViewById(R.id.linkpics_type1_title3);
        convertView.setTag(holder);
    }

    public static View getPicsType(View convertView, Items items, LayoutInflater inflater, boolean isOnlyWifi, BaseActivity context) {
        AdapterUtils.LinkPicsType1ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_linkpics_type1, null);
            holder = new AdapterUtils.LinkPicsType1ViewHolder();
            initView(holder, convertView);
        } else {
            // 复用的视图可能来自其他模版，只有tag为本模版的holder时才复用
            Object object = convertView.getTag();
            if (object instanceof AdapterUtils.LinkPicsType1ViewHolder) {
                holder = (AdapterUtils.LinkPicsType1ViewHolder) object;
            } else {
                convertView = inflater.inflate(R.layout.template_linkpics_type1, null);
                holder = new AdapterUtils.LinkPicsType1ViewHolder();
                initView(holder, convertView);
            }
        }
        // Positions and widget trios must stay paired: sub item 0 goes to the left cell, 1 to the
        // center, 2 to the right, with AdapterUtils.getSubItem doing the positional lookup for
        // each.
        AdapterUtils.showCellView(AdapterUtils.getSubItem(items, 0), holder.left, holder.leftImg, holder.title1, isOnlyWifi, context);
        AdapterUtils.showCellView(AdapterUtils.getSubItem(items, 1), holder.center, holder.middleImg, holder.title2, isOnlyWifi, context);
        AdapterUtils.showCellView(AdapterUtils.getSubItem(items, 2), holder.right, holder.rightImg, holder.title3, isOnlyWifi, context);
        return convertView;
    }
}
