/*
 * Binds a help campaign row from the first sub item of an Items group: status label, cover image,
 * title, summary, sponsor, join count and a contribute button. getPic1Type10 keeps convertView
 * only when its tag is this template's holder, otherwise it inflates the layout and initView
 * caches the widgets. The status code picks one of three strings or hides the label, and two
 * listeners are rebuilt on each bind: one for the button, which also receives the donations
 * container, and one for the row.
 */
package com.zennefen.daily.activity.adapter.template;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.listener.HelpBtnClickListener;
import com.zennefen.daily.activity.listener.NewsListItemClickListener;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.entry.Items;
import com.zennefen.daily.entry.NewsItem;
import com.zennefen.daily.utils.ImageUtils;

/**
 * 单图模版type10：爱心帮助，图片、标题、摘要、发起人、状态和帮助人数
 */
public class Pic1Type10Template {

    private static void initView(AdapterUtils.Pic1Type10ViewHolder holder, View convertView) {
        holder.state = (TextView) convertView.findViewById(R.id.pic1_type10_state);
        holder.image = (ImageView) convertView.findViewById(R.id.pic1_type10_image);
        holder.title = (TextView) convertView.findViewById(R.id.pic1_type10_title);
        holder.desc = (TextView) convertView.findViewById(R.id.pic1_type10_desc);
        holder.sponsor = (TextView) convertView.findViewById(R.id.pic1_type10_sponsor);
        holder.donations = (LinearLayout) convertView.findViewById(R.id.pic1_type10_donations);
        holder.contribute = (Button) convertView.findViewById(R.id.pic1_type10_contribute);
        convertView.setTag(holder);
    }

    public static View getPic1Type10(View convertView, Items items, LayoutInflater inflater, boolean isOnlyWifi, BaseActivity context) {
        AdapterUtils.Pic1Type10ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_pic1_type10, null);
            holder = new AdapterUtils.Pic1Type10ViewHolder();
            initView(holder, convertView);
        } else {
            // 复用的视图可能来自其他模版，只有tag为本模版的holder时才复用
            Object object = convertView.getTag();
            if (object instanceof AdapterUtils.Pic1Type10ViewHolder) {
                holder = (AdapterUtils.Pic1Type10ViewHolder) object;
            } else {
                convertView = inflater.inflate(R.layout.template_pic1_type10, null);
                holder = new AdapterUtils.Pic1Type10ViewHolder();
                initView(holder, convertView);
            }
        }
        NewsItem newsItem = items.getItems_sub().get(0);
        // 状态：1进行中 2已结束 3反馈，其他不显示
        String status = newsItem.getStatus();
        // Comparing from the literal side means a null status simply falls through to the hidden
        // case instead of throwing.
        if ("1".equals(status)) {
            holder.state.setText(R.string.raise_going_on);
            // Visibility is set in every branch because a recycled row may still carry GONE from
            // an item whose status matched none of the codes.
            holder.state.setVisibility(View.VISIBLE);
        } else if ("2".equals(status)) {
            holder.state.setText(R.string.raise_the_end);
            holder.state.setVisibility(View.VISIBLE);
        } else if ("3".equals(status)) {
            holder.state.setText(R.string.raise_feedback);
            holder.state.setVisibility(View.VISIBLE);
        } else {
            holder.state.setVisibility(View.GONE);
        }
        // The cover loads through ImageUtils with the isOnlyWifi flag, and the top picture
        // drawable is passed as the default.
        ImageUtils.loadBitmapOnlyWifi(newsItem.getCover(), holder.image, isOnlyWifi, R.drawable.change_pic_default_top_picture);
        holder.title.setText(newsItem.getTitle());
        AdapterUtils.showTextView(newsItem.getSummary(), holder.desc);
        AdapterUtils.showTextView(newsItem.getSource(), holder.sponsor);
        AdapterUtils.showDonateCountView(holder.donations, newsItem.getJoin_count(), context);
        // The button listener gets the donations container and the current item, so it is created
        // anew on every bind instead of being kept from a recycled row.
        holder.contribute.setOnClickListener(new HelpBtnClickListener(holder.donations, context, newsItem));
        convertView.setOnClickListener(new NewsListItemClickListener(context, null, newsItem));
        return convertView;
    }
}
