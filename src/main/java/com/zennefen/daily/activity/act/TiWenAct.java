/*
 * Collects the widgets of the TiWen form from the given activity and keeps the form's pending
 * values: the fid, domainId and typeId strings and a picked picture file. The constructor looks
 * every widget up by id, so the activity's content view must already be set, and it caps the title
 * at 22 characters and the content at 200. The activity reads and replaces widgets and values
 * through the getters and setters. It calls submitFinish to reset the form after a submission.
 */
package com.zennefen.daily.activity.act;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.TiWenActivity;
import com.zennefen.daily.utils.ImageUtils;

import java.io.File;

public class TiWenAct {

    public final static double MAX_FILE_SIZE = 500;
    private TiWenActivity context;
    private LinearLayout domain_layout;
    private LinearLayout types_layout;
    private LinearLayout to_layout;
    /**
     * Not looked up in the constructor, so getRules_layout returns null until setRules_layout has
     * been called.
     */
    private LinearLayout rules_layout;// 问政规则
    private TextView domain_tv;
    private TextView types_tv;
    private TextView to_tv;
    private TextView tiwenguize;

    private EditText title_et;
    private EditText content_et;
    private EditText name_et;
    private EditText phone_et;

    private ImageView upImagePhoto;// 上传图片
    private ImageView upImageDelete;// 上传图片的删除

    /**
     * These three ids are plain strings set and read by callers; submitFinish leaves them
     * untouched, so they keep their last values across submissions.
     */
    private String fid;
    private String domainId;
    private String typeId;
    /**
     * Null until setPic is called, and set back to null by submitFinish.
     */
    private File pic;

    public TiWenAct(TiWenActivity context) {
        this.context = context;
        domain_layout = (LinearLayout) context.findViewById(R.id.domain_layout);
        types_layout = (LinearLayout) context.findViewById(R.id.types_layout);
        to_layout = (LinearLayout) context.findViewById(R.id.to_layout);

        domain_tv = (TextView) context.findViewById(R.id.wlwz_tiwen_xuanzelingyu);
        types_tv = (TextView) context.findViewById(R.id.wlwz_tiwen_xuanzefenlei);
        to_tv = (TextView) context.findViewById(R.id.wlwz_tiwen_xuanzelingdao);

        title_et = (EditText) context.findViewById(R.id.wlwz_tiwen_biaoti);
        // setFilters replaces the view's whole filter array, so any maxLength given in the layout
        // is discarded and this 22-character limit is the one in force; longer input is cut off as
        // it is typed or pasted.
        title_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(22) });

        content_et = (EditText) context.findViewById(R.id.wlwz_tiwen_tiwenneirong);
        // The same replacement applies to the content field, limited here to 200 characters.
        content_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });

        name_et = (EditText) context.findViewById(R.id.tiwen_xingming);
        phone_et = (EditText) context.findViewById(R.id.tiwen_dianhua);

        tiwenguize = (TextView) context.findViewById(R.id.tiwen_guize);

        upImagePhoto = (ImageView) context.findViewById(R.id.wlwz_tiwen_upload_image_photo);
        upImageDelete = (ImageView) context.findViewById(R.id.wlwz_tiwen_upload_image_delete);

    }

    public TiWenActivity getContext() {
        return context;
    }

    public LinearLayout getDomain_layout() {
        return domain_layout;
    }

    public LinearLayout getTypes_layout() {
        return types_layout;
    }

    public LinearLayout getTo_layout() {
        return to_layout;
    }

    public LinearLayout getRules_layout() {
        return rules_layout;
    }

    public TextView getDomain_tv() {
        return domain_tv;
    }

    public TextView getTypes_tv() {
        return types_tv;
    }

    public TextView getTo_tv() {
        return to_tv;
    }

    public TextView getTiwenguize() {
        return tiwenguize;
    }

    public EditText getTitle_et() {
        return title_et;
    }

    public EditText getContent_et() {
        return content_et;
    }

    public EditText getName_et() {
        return name_et;
    }

    public EditText getPhone_et() {
        return phone_et;
    }

    public ImageView getUpImagePhoto() {
        return upImagePhoto;
    }

    /**
     * Replacing the photo or delete view here changes which widget submitFinish later resets.
     */
    public void setUpImagePhoto(ImageView upImagePhoto) {
        this.upImagePhoto = upImagePhoto;
    }

    public ImageView getUpImageDelete() {
        return upImageDelete;
    }

    public void setUpImageDelete(ImageView upImageDelete) {
        this.upImageDelete = upImageDelete;
    }

    public void setContext(TiWenActivity context) {
        this.context = context;
    }

    public void setDomain_layout(LinearLayout domain_layout) {
        this.domain_layout = domain_layout;
    }

    public void setTypes_layout(LinearLayout types_layout) {
        this.types_layout = types_layout;
    }

    public void setTo_layout(LinearLayout to_layout) {
        this.to_layout = to_layout;
    }

    public void setRules_layout(LinearLayout rules_layout) {
        this.rules_layout = rules_layout;
    }

    public void setDomain_tv(TextView domain_tv) {
        this.domain_tv = domain_tv;
    }

    public void setTypes_tv(TextView types_tv) {
        this.types_tv = types_tv;
    }

    public void setTo_tv(TextView to_tv) {
        this.to_tv = to_tv;
    }

    public void setTitle_et(EditText title_et) {
        this.title_et = title_et;
    }

    public void setContent_et(EditText content_et) {
        this.content_et = content_et;
    }

    public void setName_et(EditText name_et) {
        this.name_et = name_et;
    }

    public void setPhone_et(EditText phone_et) {
        this.phone_et = phone_et;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFid() {
        return fid;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setPic(File pic) {
        this.pic = pic;
    }

    public File getPic() {
        return pic;
    }

    /**
     * Resets the form to blank. The four text fields are cleared in place through their Editable,
     * the three selection labels get empty text, the picture reference is dropped, and the photo
     * view is passed to ImageUtils with a null bitmap and the tianjia drawable. It touches views,
     * so it must run on the main thread. It also needs every one of these views to have been
     * found, since a null view would throw here.
     */
    public void submitFinish() {
        title_et.getText().clear();
        content_et.getText().clear();
        name_et.getText().clear();
        phone_et.getText().clear();
        domain_tv.setText("");
        types_tv.setText("");
        to_tv.setText("");

        pic = null;
        // Hidden together with clearing pic, so the delete control is not offered once no picture
        // is attached.
        upImageDelete.setVisibility(View.GONE);
        ImageUtils.setImageViewBitmap(null, upImagePhoto, R.drawable.tianjia);
    }
}
