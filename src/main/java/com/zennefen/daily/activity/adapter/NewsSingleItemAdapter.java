/*
 * Turns a list of Items into list rows, choosing one of many row templates for each item from its
 * style strings. getItemViewType reads the item's own style, or the style of its first sub-item
 * when that is empty, and maps the string to an int type. getView switches on that type and hands
 * the recycled view, the item, the shared inflater and the activity to a template's static method.
 * Most templates also get the flag read once from SettingManager.getWifiDownloadImage at
 * construction. Several types share one template, and setItemsList supplies the list by reference.
 */
package com.zennefen.daily.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennefen.daily.activity.adapter.template.BaseType2Template;
import com.zennefen.daily.activity.adapter.template.BaseType3Template;
import com.zennefen.daily.activity.adapter.template.BaseType4Template;
import com.zennefen.daily.activity.adapter.template.BaseType6Template;
import com.zennefen.daily.activity.adapter.template.BaseType7Template;
import com.zennefen.daily.activity.adapter.template.BaseType8Template;
import com.zennefen.daily.activity.adapter.template.BaseTypeAudio2Template;
import com.zennefen.daily.activity.adapter.template.BaseTypeLiveAndInterViewTemplate;
import com.zennefen.daily.activity.adapter.template.LinkPicsType1Template;
import com.zennefen.daily.activity.adapter.template.LinkPicsType2Template;
import com.zennefen.daily.activity.adapter.template.Pic1Type10Template;
import com.zennefen.daily.activity.adapter.template.Pic1Type11Template;
import com.zennefen.daily.activity.adapter.template.Pic1Type12Template;
import com.zennefen.daily.activity.adapter.template.Pic1Type1Template;
import com.zennefen.daily.activity.adapter.template.Pic1Type2Template;
import com.zennefen.daily.activity.adapter.template.Pic1Type3Template;
import com.zennefen.daily.activity.adapter.template.Pic1Type8Template;
import com.zennefen.daily.activity.adapter.template.Pic1Type9Template;
import com.zennefen.daily.activity.adapter.template.Pic2Type1Template;
import com.zennefen.daily.activity.adapter.template.Pic2Type2Template;
import com.zennefen.daily.activity.adapter.template.Pic3Type1Template;
import com.zennefen.daily.activity.adapter.template.PicsType17Template;
import com.zennefen.daily.activity.adapter.template.PicsTypeTemplate;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.entry.Items;
import com.zennefen.daily.entry.NewsItem;
import com.zennefen.daily.manager.SettingManager;
import com.zennefen.daily.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsSingleItemAdapter extends BaseAdapter {

    /**
     * Type numbers are grouped as BASE 0–6, PIC1 7–15, PIC2 16–17, PIC3 18–19 and PICS 20–25, with
     * the remaining types placed at 26–32; every value must stay below SINGLE_ITEM_TOTAL_NUMS,
     * which the list uses to size its per-type recycling pools.
     */
    public static final int BASE_TYPE1 = 0;

    public static final int BASE_TYPE2 = 1;

    public static final int BASE_TYPE3 = 2;

    public static final int BASE_TYPE4 = 3;

    public static final int BASE_TYPE5 = 4;

    public static final int BASE_TYPE6 = 5;

    public static final int BASE_TYPE7 = 6;

    public static final int BASE_TYPE8 = 27;

    public static final int LINKPICS_TYPE1 = 28;

    public static final int LINKPICS_TYPE2 = 29;

    public static final int PIC1_TYPE1 = 7;

    public static final int PIC1_TYPE2 = 8;

    public static final int PIC1_TYPE3 = 9;

    public static final int PIC1_TYPE6 = 10;

    public static final int PIC1_TYPE7 = 11;

    public static final int PIC1_TYPE8 = 12;

    public static final int PIC1_TYPE9 = 13;

    public static final int PIC1_TYPE10 = 14;

    public static final int PIC1_TYPE11 = 15;

    public static final int PIC1_TYPE12 = 26;

    public static final int PIC1_TYPE18 = 30;

    public static final int PIC1_TYPE19 = 31;

    public static final int PIC2_TYPE1 = 16;

    public static final int PIC2_TYPE2 = 17;

    public static final int PIC3_TYPE1 = 18;

    public static final int PIC3_TYPE2 = 19;

    public static final int PICS_TYPE1 = 20;

    public static final int PICS_TYPE17 = 32;

    public static final int PICS_TYPE2 = 21;

    public static final int PICS_TYPE3 = 22;

    public static final int PICS_TYPE4 = 23;

    public static final int PICS_TYPE5 = 24;

    public static final int PICS_TYPE6 = 25;

    /**
     * Must exceed the largest type value, currently 32 for PICS_TYPE17; a new type numbered above
     * 33 needs this count raised.
     */
    public static final int SINGLE_ITEM_TOTAL_NUMS = 34;

    /**
     * Style strings matched in getItemViewType: L_PIC1_TYPE3, L_PIC2_TYPE1/2, L_LINKPICS_TYPE1/2
     * and L_BASE_TYPE6 are checked only against the item's own style, L_PIC1_TYPE12 against both,
     * and the rest only against the first sub-item's style.
     */
    public static final String L_BASE_TYPE1 = "list_base_type1";

    public static final String L_BASE_TYPE2 = "list_base_type2";

    public static final String L_BASE_TYPE3 = "list_base_type3";

    public static final String L_BASE_TYPE4 = "list_base_type4";

    public static final String L_BASE_TYPE5 = "list_base_type5";

    public static final String L_BASE_TYPE6 = "list_base_type6";

    public static final String L_BASE_TYPE7 = "list_base_type7";

    public static final String L_BASE_TYPE8 = "list_base_type8";

    public static final String L_PICS_TYPE1 = "list_pics_type1";

    public static final String L_PICS_TYPE2 = "list_pics_type2";

    public static final String L_PICS_TYPE3 = "list_pics_type3";

    public static final String L_PICS_TYPE4 = "list_pics_type4";

    public static final String L_PICS_TYPE5 = "list_pics_type5";

    public static final String L_PICS_TYPE6 = "list_pics_type6";

    /**
     * Its value uses the list_pic1 prefix yet selects PICS_TYPE17 (32), so a sub-item styled
     * "list_pic1_type17" is drawn by PicsType17Template.
     */
    public static final String L_PICS_TYPE17 = "list_pic1_type17";

    public static final String L_PIC1_TYPE1 = "list_pic1_type1";

    public static final String L_PIC1_TYPE2 = "list_pic1_type2";

    public static final String L_PIC1_TYPE3 = "list_pic1_type3";

    public static final String L_PIC1_TYPE8 = "list_pic1_type8";

    public static final String L_PIC1_TYPE9 = "list_pic1_type9";

    public static final String L_PIC1_TYPE10 = "list_pic1_type10";

    public static final String L_PIC1_TYPE11 = "list_pic1_type11";

    public static final String L_PIC1_TYPE12 = "list_pic1_type12";

    public static final String L_PIC1_TYPE18 = "list_pic1_type18";

    public static final String L_PIC1_TYPE19 = "list_pic1_type19";

    public static final String L_PIC2_TYPE1 = "list_pic2_type1";

    public static final String L_PIC2_TYPE2 = "list_pic2_type2";

    public static final String L_PIC3_TYPE1 = "list_pic3_type1";

    public static final String L_PIC3_TYPE2 = "list_pic3_type2";

    public static final String L_LINKPICS_TYPE1 = "list_linkpics_type1";

    public static final String L_LINKPICS_TYPE2 = "list_linkpics_type2";

    public static final String L_WORK_SPACE_GRID = "work_space_grid";

    private BaseActivity context;

    /**
     * Holds the rows by reference; after setItemsList it is the caller's own list, so later edits
     * to that list appear once notifyDataSetChanged is called.
     */
    private List<Items> itemsList;

    private LayoutInflater inflater;

    /**
     * Read once in the constructor, so an existing adapter keeps the value it started with; it is
     * passed to every template except BaseType7, BaseType8 and Pic1Type3.
     */
    private boolean isOnlyWifi;

    public NewsSingleItemAdapter(BaseActivity context) {
        this.context = context;
        itemsList = new ArrayList<Items>();
        inflater = LayoutInflater.from(context);
        isOnlyWifi = SettingManager.getWifiDownloadImage(context);
    }

    public int getCount() {
        // Returns 0 when CheckUtils.isEmptyList reports the list empty, so the list only asks
        // getView and getItemViewType for positions inside it.
        return CheckUtils.isEmptyList(itemsList) ? 0 : itemsList.size();
    }

    public Object getItem(int position) {
        return itemsList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // The type is computed the same way the list computed it, and a non-null convertView
        // always comes from a row of this same type, which is why each template is handed it.
        int type = getItemViewType(position);
        Items items = itemsList.get(position);
        switch (type) {
            // BASE_TYPE1 and BASE_TYPE2 share BaseType2Template; because 0 is also the default in
            // getItemViewType, any unrecognised style renders here.
            case BASE_TYPE1:
            case BASE_TYPE2:
                //region半版文字type1、2
                view = BaseType2Template.getBaseType2View(convertView, items, inflater, isOnlyWifi, context);
                break;
            case BASE_TYPE3:
                //region半版文字type3
                view = BaseType3Template.getBaseType3View(convertView, items, inflater, isOnlyWifi, context);
                break;
            case BASE_TYPE4:
            case BASE_TYPE5:
                //region半版文字type4、5
                view = BaseType4Template.getBaseType4View(convertView, items, inflater, isOnlyWifi, context);
                break;
            case BASE_TYPE6:
                //region半版文字type6
                view = BaseType6Template.getBaseType6View(convertView, items, inflater, isOnlyWifi, context);
                break;
            case BASE_TYPE7:
                //region半版文字type7
                view = BaseType7Template.getBaseType7View(convertView, items, inflater, context);
                break;
            case BASE_TYPE8:
                //region半版文字type8
                view = BaseType8Template.getBaseType8View(convertView, items, inflater, context);
                break;
            case PIC1_TYPE1:
                //region半版单图type1
                view = Pic1Type1Template.getPic1Type1(convertView, items, inflater, isOnlyWifi, context);
                break;
            case PIC1_TYPE2:
                //region半版单图type2
                view = Pic1Type2Template.getPic1Type2(convertView, items, inflater, isOnlyWifi, context);
                break;
            // Pic1Type3Template is the only template given the adapter itself, and it gets the
            // activity but not the image flag.
            case PIC1_TYPE3:
                //region半版单图type3
                view = Pic1Type3Template.getPic1Type3(convertView, items, inflater, context, this);
                break;
            case PIC1_TYPE8:
                //region半版单图type8
                view = Pic1Type8Template.getPic1Type8(convertView, items, inflater, isOnlyWifi, context);
                break;
            case PIC1_TYPE9:
                //region半版单图type9
                view = Pic1Type9Template.getPic1Type9(convertView, items, inflater, isOnlyWifi, context);
                break;
            case PIC1_TYPE10:
                //region半版单图type10
                view = Pic1Type10Template.getPic1Type10(convertView, items, inflater, isOnlyWifi, context);
                break;
            case PIC1_TYPE11:
                //region半版单图type11
                view = Pic1Type11Template.getPic1Type11(convertView, items, inflater, isOnlyWifi, context);
                break;
            // Pic1Type12Template takes the activity before the image flag, the reverse of the
            // argument order used by the other templates.
            case PIC1_TYPE12:
                //region半版单图type12
                view = Pic1Type12Template.getPic1Type12(convertView, items, inflater, context, isOnlyWifi);
                break;
            case PIC1_TYPE18: //音频
                view = BaseTypeAudio2Template.getView(convertView, items, inflater, isOnlyWifi, context);
                break;
            case PIC1_TYPE19: //连线/直播
                view = BaseTypeLiveAndInterViewTemplate.getView(convertView, items, inflater, isOnlyWifi, context);
                break;
            case PIC2_TYPE1:
                //region半版双图type1
                view = Pic2Type1Template.getPic2Type1(convertView, items, inflater, isOnlyWifi, context);
                break;
            case PIC2_TYPE2:
                //region半版双图type2
                view = Pic2Type2Template.getPic2Type2(convertView, items, inflater, isOnlyWifi, context);
                break;
            // Both PIC3 types share Pic3Type1Template but keep separate type numbers, so their
            // recycled views are pooled separately.
            case PIC3_TYPE1:
            case PIC3_TYPE2:
                //region半版三图type1、2
                view = Pic3Type1Template.getPic3Type1(convertView, items, inflater, isOnlyWifi, context);
                break;
            case PICS_TYPE17:
                //region半版九图
                view = PicsType17Template.getPicsType17View(convertView, items, inflater, isOnlyWifi, context);
                break;
            // Six types go to one template and differ only in which recycling pool their views
            // return to.
            case PICS_TYPE1:
            case PICS_TYPE2:
            case PICS_TYPE3:
            case PICS_TYPE4:
            case PICS_TYPE5:
            case PICS_TYPE6:
                //region半版多图type1、2、3、4、5、6
                view = PicsTypeTemplate.getPicsType(convertView, items, inflater, isOnlyWifi, context);
                break;
            case LINKPICS_TYPE1:
                //region流式九图type1
                view = LinkPicsType1Template.getPicsType(convertView, items, inflater, isOnlyWifi, context);
                break;
            case LINKPICS_TYPE2:
                //region流式九图type2
                view = LinkPicsType2Template.getPicsType(convertView, items, inflater, isOnlyWifi, context);
                break;
        }
        // Every value getItemViewType can return has a case above, so this is the view the chosen
        // template built.
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Unmatched styles keep 0, which is BASE_TYPE1.
        int type = 0;
        Items items = itemsList.get(position);
        String style = items.getStyle();
        // When CheckUtils.isEmptyStr reports the item style empty, the type comes from the first
        // sub-item; getItems_sub() must then hold at least one element and it must be a NewsItem,
        // otherwise the get or the cast throws.
        if (CheckUtils.isEmptyStr(style)) {
            // Only the first sub-item is looked at; the others never affect the row type.
            NewsItem newsItem = (NewsItem) items.getItems_sub().get(0);
            String subStyle = newsItem.getStyle();
            // For example, a sub-item style of "list_pic3_type2" matches below and yields
            // PIC3_TYPE2 (19), which getView sends to Pic3Type1Template.
            if (L_PIC1_TYPE1.equals(subStyle)) {
                type = PIC1_TYPE1;
            } else if (L_PIC1_TYPE2.equals(subStyle)) {
                type = PIC1_TYPE2;
            } else if (L_PIC1_TYPE8.equals(subStyle)) {
                type = PIC1_TYPE8;
            } else if (L_PIC1_TYPE9.equals(subStyle)) {
                type = PIC1_TYPE9;
            } else if (L_PIC1_TYPE10.equals(subStyle)) {
                type = PIC1_TYPE10;
            } else if (L_PIC1_TYPE11.equals(subStyle)) {
                type = PIC1_TYPE11;
            } else if (L_PIC1_TYPE12.equals(subStyle)) {
                type = PIC1_TYPE12;
            } else if (L_PIC1_TYPE18.equals(subStyle)) {
                type = PIC1_TYPE18;
            } else if (L_PIC1_TYPE19.equals(subStyle)) {
                type = PIC1_TYPE19;
            } else if (L_PIC3_TYPE1.equals(subStyle)) {
                type = PIC3_TYPE1;
            } else if (L_PIC3_TYPE2.equals(subStyle)) {
                type = PIC3_TYPE2;
            } else if (L_PICS_TYPE17.equals(subStyle)) {
                type = PICS_TYPE17;
            } else if (L_PICS_TYPE1.equals(subStyle)) {
                type = PICS_TYPE1;
            } else if (L_PICS_TYPE2.equals(subStyle)) {
                type = PICS_TYPE2;
            } else if (L_PICS_TYPE3.equals(subStyle)) {
                type = PICS_TYPE3;
            } else if (L_PICS_TYPE4.equals(subStyle)) {
                type = PICS_TYPE4;
            } else if (L_PICS_TYPE5.equals(subStyle)) {
                type = PICS_TYPE5;
            } else if (L_PICS_TYPE6.equals(subStyle)) {
                type = PICS_TYPE6;
            } else if (L_BASE_TYPE1.equals(subStyle)) {
                type = BASE_TYPE1;
            } else if (L_BASE_TYPE2.equals(subStyle)) {
                type = BASE_TYPE2;
            } else if (L_BASE_TYPE3.equals(subStyle)) {
                type = BASE_TYPE3;
            } else if (L_BASE_TYPE4.equals(subStyle)) {
                type = BASE_TYPE4;
            }else if (L_BASE_TYPE5.equals(subStyle)) {
                type = BASE_TYPE5;
            }else if (L_BASE_TYPE7.equals(subStyle)) {
                type = BASE_TYPE7;
            }else if (L_BASE_TYPE8.equals(subStyle)) {
                type = BASE_TYPE8;
            }
        } else {
            // A non-empty item style is matched only against these container styles; any other
            // value, including a sub-item style such as "list_pic1_type1", yields 0 and does not
            // fall back to the sub-item.
            if (L_PIC1_TYPE3.equals(style)) {
                type = PIC1_TYPE3;
            } else if (L_PIC1_TYPE12.equals(style)) {
                type = PIC1_TYPE12;
            } else if (L_PIC2_TYPE1.equals(style)) {
                type = PIC2_TYPE1;
            } else if (L_PIC2_TYPE2.equals(style)) {
                type = PIC2_TYPE2;
            } else if (L_LINKPICS_TYPE1.equals(style)) {
                // the two link-pics styles are rendered by each other's template
                type = LINKPICS_TYPE2;
            } else if (L_LINKPICS_TYPE2.equals(style)) {
                type = LINKPICS_TYPE1;
            } else if (L_BASE_TYPE6.equals(style)) {
                type = BASE_TYPE6;
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return SINGLE_ITEM_TOTAL_NUMS;
    }

    /**
     * 设置新闻列表
     */
    public void setItemsList(List<Items> itemsList) {
        // Stores the caller's list without copying or notifying; call notifyDataSetChanged
        // afterwards so the list queries getCount and the rows again.
        this.itemsList = itemsList;
    }

    public List<Items> getItemsList() {
        return itemsList;
    }
}
