/*
 * Shared pieces for the news list templates. Each template layout has its own ViewHolder class,
 * stored as the row view's tag so a template can tell whether a recycled view is its own. The
 * static helpers fill common widgets or hide them when the value is empty, so recycled rows never
 * show stale text. Multi-cell templates use getSubItem to fetch each sub-item and showCellView to
 * fill a cell or leave it invisible when the sub-item is missing.
 */
package com.zennefen.daily.activity.adapter.template;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.TopGalleryAdapter;
import com.zennefen.daily.activity.listener.NewsListItemClickListener;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.entry.Items;
import com.zennefen.daily.entry.Media;
import com.zennefen.daily.entry.NewsItem;
import com.zennefen.daily.entry.Num;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.ImageUtils;
import com.zennefen.daily.utils.StringUtils;
import com.zennefen.daily.utils.TimeUtils;

import java.util.List;

/**
 * 列表模版公用：各模版的ViewHolder(保存在view的tag中)及数据显示方法
 */
public class AdapterUtils {

    /** 分组样式1、4(标题+图标) */
    static class GroupStyle1ViewHolder {
        TextView pageName;
        ImageView icon;
    }

    /** 分组样式2、3及列表标题(仅标题) */
    static class GroupStyle2ViewHolder {
        TextView pageName;
    }

    /** 图集 */
    static class PicsTypeViewHolder {
        TextView title;
        TextView description;
        TextView imgCounts;
        TextView commentCount;
        LinearLayout imgsLayout;
    }

    /** 直播/访谈 */
    static class BaseTypeLiveAndInterViewViewHolder {
        RelativeLayout mLayout1;
        ImageView mIv_left_icons;
        TextView mTv_name;
        TextView mTv_tag;
        View mDivider1;
        TextView mTv_title;
        TextView mTv_subTitle1;
        TextView mTv_subTitle2;
        TextView mTv_time;
        TextView mTv_comment;
        View mLine;
        LinearLayout ll_join;
        TextView tv_join;
        TextView tv_join_p;
        View view_line;
    }

    /** 音频 */
    static class BaseTypeAudio2ViewHolder {
        TextView mTv_title;
        TextView mTv_time;
        TextView mTv_comment;
    }

    /** 文字type1、2(可带缩略图) */
    static class BaseType2ViewHolder {
        TextView title;
        TextView des;
        RelativeLayout imgLayout;
        ImageView img;
        ImageView audioPic;
        ImageView videoPic;
        TextView source;
        TextView date;
        TextView commentCount;
    }

    /** 文字type3(左图右文) */
    static class BaseType3ViewHolder {
        ImageView pic;
        TextView title;
        TextView count;
    }

    /** 文字type4、5(右图) */
    static class BaseType4ViewHolder {
        ImageView img;
        TextView title;
        TextView locName;
        TextView commentCount;
    }

    /** 文字type6(双栏) */
    static class BaseType6ViewHolder {
        LinearLayout layout1;
        TextView title1;
        TextView count1;
        LinearLayout layout2;
        TextView title2;
        TextView count2;
    }

    /** 文字type7(网络问政) */
    static class BaseType7ViewHolder {
        TextView name;
        TextView time;
        TextView content;
        TextView isHuifu;
        ImageView huifuIcon;
    }

    /** 文字type8(问政回复) */
    static class BaseType8ViewHolder {
        TextView title;
        TextView replyName;
        ImageView replyIcon;
        TextView goverValue;
        TextView date;
        TextView commentCount;
    }

    /** 单图type1(大图) */
    static class Pic1Type1ViewHolder {
        ImageView img;
    }

    /** 单图type2(大图+标题+摘要) */
    static class Pic1Type2ViewHolder {
        TextView title;
        ImageView image;
        TextView desc;
        TextView count;
    }

    /** 单图type3(焦点图) */
    static class Pic1Type3ViewHolder {
        ViewPager viewPager;
        LinearLayout tipGroup;
        TextView title;
        /**
         * Unlike the other holders, this one also keeps data (the bound Items and a
         * TopGalleryAdapter) next to its views.
         */
        Items items;
        TopGalleryAdapter galleryAdapter;
    }

    /** 单图type8(视频) */
    static class Pic1Type8ViewHolder {
        ImageView pic;
        ImageView videoPic;
        TextView title;
        TextView commentCount;
    }

    /** 单图type9 */
    static class Pic1Type9ViewHolder {
        ImageView pic;
        TextView title;
        TextView locName;
        TextView commentCount;
    }

    /** 单图type10(爱心帮助) */
    static class Pic1Type10ViewHolder {
        TextView state;
        ImageView image;
        TextView title;
        TextView desc;
        TextView sponsor;
        LinearLayout donations;
        Button contribute;
    }

    /** 单图type11(图上文字) */
    static class Pic1Type11ViewHolder {
        ImageView img;
        TextView text;
    }

    /** 单图type12 */
    static class Pic1Type12ViewHolder {
        ImageView image;
        TextView title;
        TextView content;
    }

    /** 双图type1(可带视频标识) */
    static class Pic2Type1ViewHolder {
        LinearLayout layout1;
        ImageView pic1;
        ImageView videoPic1;
        TextView title1;
        LinearLayout layout2;
        ImageView pic2;
        ImageView videoPic2;
        TextView title2;
    }

    /** 双图type2 */
    static class Pic2Type2ViewHolder {
        LinearLayout layout1;
        ImageView pic1;
        TextView title1;
        LinearLayout layout2;
        ImageView pic2;
        TextView title2;
    }

    /** 三图type1、2 */
    static class Pic3Type1ViewHolder {
        TextView title;
        ImageView leftImg;
        ImageView middleImg;
        ImageView rightImg;
        TextView date;
        TextView count;
    }

    /** 流式三图 */
    static class LinkPicsType1ViewHolder {
        LinearLayout left;
        ImageView leftImg;
        TextView title1;
        LinearLayout center;
        ImageView middleImg;
        TextView title2;
        LinearLayout right;
        ImageView rightImg;
        TextView title3;
    }

    /** 流式四图 */
    static class LinkPicsType2ViewHolder {
        LinearLayout left;
        ImageView leftImg;
        TextView title1;
        LinearLayout center;
        ImageView middleImg;
        TextView title2;
        LinearLayout right;
        ImageView rightImg;
        TextView title3;
        LinearLayout right2;
        ImageView rightImg2;
        TextView title4;
    }

    /**
     * 显示评论数：取nums中类型为评论的数目。无评论数时隐藏；view为空时不处理
     */
    public static void showCommentCountView(List<Num> nums, TextView view) {
        if (view == null) {
            return;
        }
        // Only the first Num whose type is the comment type is used. A null or empty list, no such
        // entry, an empty count or exactly "0" all hide the view.
        String count = null;
        if (CheckUtils.isNoEmptyList(nums)) {
            for (Num num : nums) {
                if (Num.NUM_TYPE_COMMENT.equals(num.getNums_type())) {
                    count = num.getNums_num();
                    break;
                }
            }
        }
        // A comment entry of "15" is passed through StringUtils.formatCommentCount and the view is
        // made visible.
        if (CheckUtils.isNoEmptyStr(count) && !"0".equals(count)) {
            view.setText(StringUtils.formatCommentCount(count));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 显示参与人数：人数为空或0时隐藏整个布局
     */
    public static void showJoinCountView(String joinCount, LinearLayout layout, TextView view) {
        // The text goes into the view, but visibility is toggled on the whole layout, so
        // everything inside it hides with the count. Null, empty or "0" hides it.
        if (CheckUtils.isNoEmptyStr(joinCount) && !"0".equals(joinCount)) {
            view.setText(joinCount);
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示帮助(捐助)数：每一位数字一个TextView，HelpBtnClickListener按子view文字还原数目
     */
    public static void showDonateCountView(LinearLayout layout, String count, Context context) {
        // Old boxes are removed first because the same layout is bound again for every item.
        layout.removeAllViews();
        if (CheckUtils.isEmptyStr(count)) {
            // A null or empty count is drawn as a single "0" box.
            count = "0";
        }
        int size = DeviceParameter.dip2px(context, 20);
        int margin = DeviceParameter.dip2px(context, 2);
        // Each character becomes one 20dp-square box with 2dp on each side, so "305" gives three
        // boxes: "3", "0" and "5".
        for (int i = 0; i < count.length(); i++) {
            TextView tv = new TextView(context);
            tv.setText(String.valueOf(count.charAt(i)));
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(context.getResources().getColor(R.color.red));
            tv.setBackgroundResource(R.drawable.xiaokuang);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            layout.addView(tv, params);
        }
    }

    /**
     * 显示时间(秒数，显示为相对时间)，为空时隐藏
     */
    static void showTimeView(String timestamp, TextView view) {
        // The result of TimeUtils.formatCommentTime goes through showTextView, so a null or empty
        // result hides the view.
        showTextView(TimeUtils.formatCommentTime(timestamp), view);
    }

    /**
     * 文字为空时隐藏
     */
    static void showTextView(String text, TextView view) {
        // Visibility is set in both branches because the view may come from a recycled row where
        // it was hidden.
        if (CheckUtils.isNoEmptyStr(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 问政状态：0未审核 1已审核 2办理中 3已回复，其他隐藏
     */
    static void showAskStatusView(String status, TextView view, ImageView icon) {
        String text = null;
        // res is left at 0 only when text stays null, so setImageResource is never called with 0.
        int res = 0;
        // Statuses "0" and "2" share one icon and differ only in text. Any other value, including
        // null, hides both the text and the icon.
        if ("0".equals(status)) {
            text = "未审核";
            res = R.drawable.weishenhe;
        } else if ("1".equals(status)) {
            text = "已审核";
            res = R.drawable.yishenhe;
        } else if ("2".equals(status)) {
            text = "办理中";
            res = R.drawable.weishenhe;
        } else if ("3".equals(status)) {
            text = "已回复";
            res = R.drawable.yihuifu;
        }
        if (text != null) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
            icon.setImageResource(res);
            icon.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * medias中是否有该类型(如"video"、"audio")的媒体
     */
    static boolean hasMediaType(List<Media> medias, String type) {
        if (CheckUtils.isNoEmptyList(medias)) {
            for (Media media : medias) {
                // Matches by prefix, so "video" matches any type string that starts with it. A
                // null or empty list gives false.
                if (media.getType().startsWith(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 显示一个子项格子(图片可无)：有子项时显示图片、标题并可点击，否则隐藏该格子
     */
    static void showCellView(NewsItem item, View layout, ImageView img, TextView title, boolean isOnlyWifi, BaseActivity context) {
        if (item == null) {
            // INVISIBLE rather than GONE keeps the empty cell's space in the row. Clearing the
            // listener stops a recycled cell from opening the item it showed before.
            layout.setVisibility(View.INVISIBLE);
            layout.setOnClickListener(null);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        // img may be null for text-only cells, such as the two cells of BaseType6Template.
        if (img != null) {
            ImageUtils.loadBitmapOnlyWifi(item.getCover(), img, isOnlyWifi, R.drawable.change_pic_default);
        }
        title.setText(item.getTitle());
        layout.setOnClickListener(new NewsListItemClickListener(context, null, item));
    }

    /**
     * 第i个子项，超出范围时为null
     */
    static NewsItem getSubItem(Items items, int i) {
        List<NewsItem> subs = items.getItems_sub();
        // With two sub-items, i of 0 and 1 returns them and i of 2 returns null. A null sub list
        // also gives null, but items itself must not be null.
        return (subs != null && i < subs.size()) ? subs.get(i) : null;
    }
}
