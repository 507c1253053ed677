/*
 * Renders a swipeable gallery over the sub items of an Items group, with the current title and one
 * dot per page underneath. After the usual holder-tag recycle check, getPic1Type3 rebuilds the
 * pager only when the holder was last bound to a different Items object: new TopGalleryAdapter,
 * dots from initTips, a page listener and a start page. showPage maps any pager position to a sub
 * item by modulo, keeping title and selected dot in step with the pager.
 */
package com.zennefen.daily.activity.adapter.template;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.NewsSingleItemAdapter;
import com.zennefen.daily.activity.adapter.TopGalleryAdapter;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.entry.Items;
import com.zennefen.daily.entry.NewsItem;
import com.zennefen.daily.utils.DeviceParameter;

/**
 * 单图模版type3：焦点图，子项封面在TopGalleryAdapter中循环滑动，下方显示当前标题和页码圆点
 */
public class Pic1Type3Template {

    private static void initView(AdapterUtils.Pic1Type3ViewHolder holder, View convertView) {
        holder.viewPager = (ViewPager) convertView.findViewById(R.id.pic1_type3_viewPager);
        holder.tipGroup = (LinearLayout) convertView.findViewById(R.id.pic1_type3_tip_group);
        holder.title = (TextView) convertView.findViewById(R.id.pic1_type3_title);
        convertView.setTag(holder);
    }

    public static View getPic1Type3(View convertView, Items items, LayoutInflater inflater, BaseActivity context, NewsSingleItemAdapter adapter) {
        AdapterUtils.Pic1Type3ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_pic1_type3, null);
            holder = new AdapterUtils.Pic1Type3ViewHolder();
            initView(holder, convertView);
        } else {
            // 复用的视图可能来自其他模版，只有tag为本模版的holder时才复用
            Object object = convertView.getTag();
            if (object instanceof AdapterUtils.Pic1Type3ViewHolder) {
                holder = (AdapterUtils.Pic1Type3ViewHolder) object;
            } else {
                convertView = inflater.inflate(R.layout.template_pic1_type3, null);
                holder = new AdapterUtils.Pic1Type3ViewHolder();
                initView(holder, convertView);
            }
        }
        // 同一组数据重复绑定时保留当前页，换了数据才重建焦点图
        if (holder.items != items) {
            // The comparison is by reference, so a new Items object with equal content still
            // rebuilds the adapter, dots and listener.
            holder.items = items;
            holder.galleryAdapter = new TopGalleryAdapter(context, items);
            holder.viewPager.setAdapter(holder.galleryAdapter);
            initTips(holder, context);

            // Copied into a final local because the anonymous listener must capture it; the
            // listener keeps using this holder after the method returns.
            final AdapterUtils.Pic1Type3ViewHolder viewHolder = holder;
            holder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    showPage(viewHolder, position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // 多页时从中间开始，两个方向都可循环滑动
            int pageCount = holder.galleryAdapter.getPageCount();
            // Example: 3 pages start at 3000, and 3000 % 3 is 0, so the first item shows with 3000
            // positions of room to swipe back; a single page starts at 0.
            int start = pageCount > 1 ? pageCount * 1000 : 0;
            holder.viewPager.setCurrentItem(start);
            // Sets the title and dot for the start page right away instead of waiting for a swipe.
            showPage(holder, start);
        }
        return convertView;
    }

    /**
     * 每页一个圆点，只有一页时不显示
     */
    private static void initTips(AdapterUtils.Pic1Type3ViewHolder holder, BaseActivity context) {
        // Clearing first keeps the dot count equal to the page count when a recycled holder is
        // rebuilt for new items.
        holder.tipGroup.removeAllViews();
        int pageCount = holder.galleryAdapter.getPageCount();
        holder.tipGroup.setVisibility(pageCount > 1 ? View.VISIBLE : View.GONE);
        int size = DeviceParameter.dip2px(context, 6);
        int margin = DeviceParameter.dip2px(context, 3);
        for (int i = 0; i < pageCount; i++) {
            // Dots start without a background; showPage sets the selected and unselected
            // drawables.
            ImageView tip = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            holder.tipGroup.addView(tip, params);
        }
    }

    /**
     * 显示第position页(按页数取模)的标题并选中对应圆点
     */
    private static void showPage(AdapterUtils.Pic1Type3ViewHolder holder, int position) {
        int pageCount = holder.galleryAdapter.getPageCount();
        // Zero pages would make the modulo below divide by zero, so the title is cleared and
        // nothing is read.
        if (pageCount == 0) {
            holder.title.setText("");
            return;
        }
        // Example: with 4 pages, position 4001 gives index 1, so the second sub item's title shows
        // and the second dot is selected.
        int index = position % pageCount;
        NewsItem newsItem = holder.items.getItems_sub().get(index);
        holder.title.setText(newsItem.getTitle());
        for (int i = 0; i < holder.tipGroup.getChildCount(); i++) {
            holder.tipGroup.getChildAt(i).setBackgroundResource(i == index ? R.drawable.point_select : R.drawable.point_unselect);
        }
    }
}
