/*
 * Builds a photo-gallery row whose pictures are laid out in stacked rows chosen by the news item's
 * style. getPicsType reuses or inflates the row, fills the title and picture count, and then
 * clears and rebuilds the picture area. The last character of the style picks one of six
 * arrangements. The arrangement is built from getSingleView (one wide picture) and getDoubleView
 * (two side-by-side pictures), and getMedia supplies each picture by index. Each picture, and the
 * title, opens the gallery through a PictureItemClickListener that carries the picture's order.
 */
package com.zennefen.daily.activity.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.listener.PictureItemClickListener;
import com.zennefen.daily.entry.Items;
import com.zennefen.daily.entry.Media;
import com.zennefen.daily.entry.NewsItem;
import com.zennefen.daily.utils.ImageUtils;

import java.util.List;

/**
 * 首页图集模版
 *
 */
public class PicsTypeTemplate {

    /**
     * Caches the row's child views in the holder and stores the holder as the tag, which is how
     * later binds find it again. The holder's commentCount field is not assigned here.
     */
    private static void initView(AdapterUtils.PicsTypeViewHolder holder, View convertView) {
        holder.title = (TextView) convertView.findViewById(R.id.pics_type_title);
        holder.description = (TextView) convertView.findViewById(R.id.pics_type_abstract);
        holder.imgCounts = (TextView) convertView.findViewById(R.id.pics_type_imgs_count);
        holder.imgsLayout = (LinearLayout) convertView.findViewById(R.id.pics_type_imgs_layout);

        convertView.setTag(holder);
    }


    /**
     * The items argument must have at least one sub-item, and its first NewsItem must have a
     * non-null style ending in a digit.
     */
    public static View getPicsType(View convertView, Items items,LayoutInflater mInflater, boolean isOnlyWifi, final Context context) {

        AdapterUtils.PicsTypeViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.template_pics_type, null);
            holder = new AdapterUtils.PicsTypeViewHolder();
            initView(holder, convertView);
        } else {
            // A recycled view can come from another row template with a different tag. In that
            // case a fresh layout is inflated instead of casting a holder of the wrong type.
            Object object = convertView.getTag();
            if (object != null && object instanceof AdapterUtils.PicsTypeViewHolder) {
                holder = (AdapterUtils.PicsTypeViewHolder) object;
            } else {
                convertView = mInflater.inflate(R.layout.template_pics_type, null);
                holder = new AdapterUtils.PicsTypeViewHolder();
                initView(holder, convertView);
            }
        }
        NewsItem newsItem = (NewsItem) items.getItems_sub().get(0);
        holder.title.setText(newsItem.getTitle());
        // Tapping the title opens the gallery at order "0".
        holder.title.setOnClickListener(new PictureItemClickListener(context, newsItem,"0"));
        holder.imgCounts.setText(newsItem.getPic_num());
        AdapterUtils.showCommentCountView(newsItem.getNums(), holder.commentCount);
        // The picture rows are rebuilt on every bind. Clearing them first stops a recycled row
        // from piling new rows on top of old ones.
        holder.imgsLayout.removeAllViews();

        List<Media> medias = newsItem.getMedias();
        View view = null;

        // the last character of the style gives the number of pictures
        String type_size = newsItem.getStyle().substring(newsItem.getStyle().length()-1, newsItem.getStyle().length());

        // Integer.valueOf throws NumberFormatException if the last character is not a digit, and
        // substring throws on an empty style.
        int int_type = Integer.valueOf(type_size).intValue();

        // The digit sets the arrangement: 1 is a single picture, 2 a double, 3 a single above a
        // double, 4 two doubles, 5 double, single, double, and 6 three doubles. For a style ending
        // in "3", media 0 is the wide picture and media 1 and 2 share the row below. Digits 0 and
        // 7 to 9 match no case, so the picture area stays empty.
        switch (int_type) {
            case 1:
                view = getSingleView(context, newsItem,getMedia(medias, 0),mInflater, isOnlyWifi);
                holder.imgsLayout.addView(view);
                break;
            case 2:
                view = getDoubleView(context, newsItem,getMedia(medias, 0),getMedia(medias, 1), mInflater, isOnlyWifi);
                holder.imgsLayout.addView(view);
                break;
            case 3:
                view = getSingleView(context, newsItem, getMedia(medias, 0),mInflater, isOnlyWifi);
                holder.imgsLayout.addView(view);
                view = getDoubleView(context, newsItem, getMedia(medias, 1),getMedia(medias, 2), mInflater, isOnlyWifi);
                holder.imgsLayout.addView(view);
                break;
            case 4:
                view = getDoubleView(context, newsItem, getMedia(medias, 0),getMedia(medias, 1), mInflater, isOnlyWifi);
                holder.imgsLayout.addView(view);
                view = getDoubleView(context, newsItem, getMedia(medias, 2),getMedia(medias, 3), mInflater, isOnlyWifi);
                holder.imgsLayout.addView(view);
                break;
            case 5:
                view = getDoubleView(context, newsItem, getMedia(medias, 0),getMedia(medias, 1), mInflater, isOnlyWifi);
                holder.imgsLayout.addView(view);
                view = getSingleView(context, newsItem, getMedia(medias, 2), mInflater, isOnlyWifi);
                holder.imgsLayout.addView(view);
                view = getDoubleView(context, newsItem, getMedia(medias, 3),getMedia(medias, 4), mInflater, isOnlyWifi);
                holder.imgsLayout.addView(view);
                break;
            case 6:
                view = getDoubleView(context, newsItem, getMedia(medias, 0), getMedia(medias, 1), mInflater, isOnlyWifi);
                holder.imgsLayout.addView(view);
                view = getDoubleView(context, newsItem, getMedia(medias, 2), getMedia(medias, 3), mInflater, isOnlyWifi);
                holder.imgsLayout.addView(view);
                view = getDoubleView(context, newsItem, getMedia(medias, 4), getMedia(medias, 5), mInflater, isOnlyWifi);
                holder.imgsLayout.addView(view);
                break;
        }
        return convertView;
    }

    /**
     * Returns null when the list is null or shorter than the index. For a style ending in "4" with
     * three medias, index 3 gives null and that slot shows a placeholder.
     */
    private static Media getMedia(List<Media> medias, int i) {
        return (medias != null && i < medias.size()) ? medias.get(i) : null;
    }

    /**
     * Inflates a two-picture row. Each slot is either loaded from its media or given the
     * placeholder drawable when the media is null.
     */
    private static View getDoubleView(Context context, final NewsItem item, Media mm1, Media mm2,LayoutInflater mInflater, boolean isOnlyWifi) {

        View view = mInflater.inflate(R.layout.template_pics_double, null);
        ImageView img1 = (ImageView) view.findViewById(R.id.pics_double_img1);
        ImageView img2 = (ImageView) view.findViewById(R.id.pics_double_img2);
        /** 设置每幅图的宽和高 */
        int width = ImageUtils.getBothImageWidth();
        int height = ImageUtils.getBothImageHeight();
        // One LayoutParams object sized from ImageUtils is shared by both images, so the two
        // pictures always get the same width and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
        img1.setLayoutParams(params);
        img2.setLayoutParams(params);

        // For a missing media an empty URL is passed with the multi-picture placeholder, and a
        // click opens the gallery at order "0" instead of the media's own order.
        if (mm1 != null) {
            ImageUtils.loadBitmapOnlyWifi(mm1.getImg_url(), img1, isOnlyWifi,R.drawable.change_pic_default_muti_pic_big);
            img1.setOnClickListener(new PictureItemClickListener(context, item, mm1.getOrder()));
        } else {
            ImageUtils.loadBitmapOnlyWifi("", img1, isOnlyWifi,R.drawable.change_pic_default_muti_pic_big);
            img1.setOnClickListener(new PictureItemClickListener(context, item, "0"));
        }

        if (mm2 != null) {
            ImageUtils.loadBitmapOnlyWifi(mm2.getImg_url(), img2, isOnlyWifi,R.drawable.change_pic_default_muti_pic_big);
            img2.setOnClickListener(new PictureItemClickListener(context, item, mm2.getOrder()));
        } else {
            ImageUtils.loadBitmapOnlyWifi("", img2, isOnlyWifi,R.drawable.change_pic_default_muti_pic_big);
            img2.setOnClickListener(new PictureItemClickListener(context, item, "0"));
        }

        return view;

    }

    /**
     * Inflates a one-picture row. Its size comes from the context-based top-image dimensions
     * rather than the double-row sizes.
     */
    private static View getSingleView(Context context, final NewsItem item, Media mm,LayoutInflater mInflater, boolean isOnlyWifi) {

        RelativeLayout view = (RelativeLayout) mInflater.inflate(R.layout.template_pics_one, null);
        ImageView img = (ImageView) view.findViewById(R.id.pics_one_img);

        /** 设置每幅图的宽和高 */
        int width = ImageUtils.getTopImageWidth(context);
        int height = ImageUtils.getTopImageHeight(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        img.setLayoutParams(params);

        // A null media falls back to an empty URL with the top-picture placeholder and a click
        // order of "0".
        if (mm != null) {
            ImageUtils.loadBitmapOnlyWifi(mm.getImg_url(), img, isOnlyWifi, R.drawable.change_pic_default_top_picture);
            img.setOnClickListener(new PictureItemClickListener(context,item,mm.getOrder()));
        } else {
            ImageUtils.loadBitmapOnlyWifi("", img, isOnlyWifi, R.drawable.change_pic_default_top_picture);
            img.setOnClickListener(new PictureItemClickListener(context,item,"0"));
        }
        return view;
    }
}
