/*
 * Shows at most one news group as a single list row, choosing one of four row templates from the
 * group's style string. setNewsGroup stores the group, after which getCount reports one row.
 * getItemViewType maps the style string to an int type. getView passes the recycled view, the
 * group and the inflater, plus the activity for most templates, to the matching template's static
 * method. The setter does not notify the list, so callers set the group before attaching the
 * adapter or call notifyDataSetChanged afterwards.
 */
package com.zennefen.daily.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennefen.daily.activity.adapter.template.GroupStyle1Template;
import com.zennefen.daily.activity.adapter.template.GroupStyle2Template;
import com.zennefen.daily.activity.adapter.template.GroupStyle3Template;
import com.zennefen.daily.activity.adapter.template.GroupStyle4Template;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.manager.SettingManager;

public class NewsGroupAdapter extends BaseAdapter {

    /**
     * Int view types run from 0 to 5 so they fit the 0 to getViewTypeCount()-1 range the list uses
     * for recycling; styles 3 and 6 share a template, as do 4 and 5, but each still keeps its own
     * type number.
     */
    public static final int GROUP_STYLE1 = 0;

    public static final int GROUP_STYLE2 = 1;

    public static final int GROUP_STYLE3 = 2;

    public static final int GROUP_STYLE4 = 3;

    public static final int GROUP_STYLE5 = 4;

    public static final int GROUP_STYLE6 = 5;

    public static final int GROUP_TOTAL_NUMS = 6;

    /**
     * Style strings compared against NewsGroup.getGroup_style(); each maps to the int type with
     * the same number.
     */
    public static final String T_GROUP_STYLE1 = "group_style1";

    public static final String T_GROUP_STYLE2 = "group_style2";

    public static final String T_GROUP_STYLE3 = "group_style3";

    public static final String T_GROUP_STYLE4 = "group_style4";

    public static final String T_GROUP_STYLE5 = "group_style5";

    public static final String T_GROUP_STYLE6 = "group_style6";

    private BaseActivity context;

    private LayoutInflater inflater;

    private boolean isOnlyWifi;

    private NewsGroup newsGroup;

    public NewsGroupAdapter(BaseActivity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        isOnlyWifi = SettingManager.getWifiDownloadImage(context);
    }

    public int getCount() {
        // With no group set there are zero rows, so the list never asks getView or getItemViewType
        // about a null group.
        return newsGroup != null ? 1 : 0;
    }

    public Object getItem(int position) {
        return newsGroup;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int type = getItemViewType(position);
        switch (type) {
            case GROUP_STYLE1:
                //region组样式1
                view = GroupStyle1Template.getGroupStyle1View(convertView, newsGroup, inflater, context);
                break;
            case GROUP_STYLE2:
                //region组样式2
                view = GroupStyle2Template.getGroupStyle2View(convertView, newsGroup, inflater, context);
                break;
            // Styles 3 and 6 share GroupStyle3Template, the only group template called without the
            // activity.
            case GROUP_STYLE3:
            case GROUP_STYLE6:
                //region组样式3
                view = GroupStyle3Template.getGroupStyle3View(convertView, newsGroup, inflater);
                break;
            case GROUP_STYLE4:
            case GROUP_STYLE5:
                //region组样式4、5
                view = GroupStyle4Template.getGroupStyle4View(convertView, newsGroup, inflater, context);
                break;
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or unmatched style keeps 0 and renders with the style-1 template; for example
        // "group_style6" yields 5, which getView sends to GroupStyle3Template.
        int type = 0;
        String style = newsGroup.getGroup_style();
        if (T_GROUP_STYLE1.equals(style)) {
            type = GROUP_STYLE1;
        } else if (T_GROUP_STYLE2.equals(style)) {
            type = GROUP_STYLE2;
        } else if (T_GROUP_STYLE3.equals(style)) {
            type = GROUP_STYLE3;
        } else if (T_GROUP_STYLE4.equals(style)) {
            type = GROUP_STYLE4;
        } else if (T_GROUP_STYLE5.equals(style)) {
            type = GROUP_STYLE5;
        } else if (T_GROUP_STYLE6.equals(style)) {
            type = GROUP_STYLE6;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return GROUP_TOTAL_NUMS;
    }

    /**
     * 设置新闻组信息
     */
    public void setNewsGroup(NewsGroup newsGroup) {
        this.newsGroup = newsGroup;
    }

    public NewsGroup getNewsGroup() {
        return newsGroup;
    }
}
