/*
 * Binds a section title row by setting the given text on the layout's single TextView. A recycled
 * view is reused only when its tag already holds the matching holder type.
 */
package com.zennefen.daily.activity.adapter.template;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennefen.daily.R;

public class TitleTemplate {

    private static void initView(AdapterUtils.GroupStyle2ViewHolder holder, View convertView){
        holder.pageName = (TextView) convertView.findViewById(R.id.style_title);
        convertView.setTag(holder);
    }

    /**
     * Returns the reused view or a newly inflated one, with the title text set.
     */
    public static View getTitleView(View convertView, String title,LayoutInflater inflater) {

        AdapterUtils.GroupStyle2ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_title, null);
            holder = new AdapterUtils.GroupStyle2ViewHolder();
            initView(holder, convertView);
        } else {
            // A recycled view whose tag is missing or belongs to another template is replaced by a
            // freshly inflated layout.
            Object object = convertView.getTag();
            if (object != null && object instanceof AdapterUtils.GroupStyle2ViewHolder) {
                holder = (AdapterUtils.GroupStyle2ViewHolder) object;
            } else {
                convertView = inflater.inflate(R.layout.template_title, null);
                holder = new AdapterUtils.GroupStyle2ViewHolder();
                initView(holder, convertView);
            }
        }
        holder.pageName.setText(title);
        return convertView;
    }
}
