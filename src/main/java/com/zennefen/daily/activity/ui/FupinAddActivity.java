/*
 * Collects a household's details (head, ID card, address, incomes, bank account, causes and
 * measures), checks them and posts them with at most one photo. The text fields, the two checkbox
 * groups and the photo are read only at submit time: doSubmit validates name, ID card and phone,
 * getSubmitInfo builds the parameter map, and FupinManager sends it with netCallBack reporting
 * back. The photo comes from a chain of activity results: the choice dialog starts the camera
 * (request 1) or the album (request 2), both lead to a square crop (request 3), and the cropped
 * bitmap is saved to a file held in picture2.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennefen.daily.R;
import com.zennefen.daily.base.App;
import com.zennefen.daily.common.CustomDialog;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.http.NetCallBack;
import com.zennefen.daily.manager.FupinManager;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.IdcardValidator;
import com.zennefen.daily.utils.ImageUtils;
import com.zennefen.daily.utils.IntentUtils;
import com.zennefen.daily.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 增加扶贫对象
 */
public class FupinAddActivity extends MActivity implements View.OnClickListener, CustomDialog.OnOperationListener
{
    /**
     * Built in initListener, so that must run before any submit; on success it shows a message and
     * closes the screen, while on failure or no network it only shows a message and keeps the form
     * filled.
     */
    private NetCallBack netCallBack;
    private EditText person_name, detail_id, detail_address, detail_count, detail_income, detail_bank, detail_cardno, detail_response, detail_tel;
    private EditText detail_income1, detail_income2, detail_income3, detail_income4;

    private ImageView upImagePhoto;
    private ImageView upImageDelete;
    /**
     * picture is the camera's temporary file; picture2 is the cropped image file and the only one
     * uploaded, null while no photo is set.
     */
    private File picture, picture2;
    private CheckBox cause1, cause2, cause3, cause4, cause5, cause6, cause7, cause8, cause9, cause10, cause11, cause12;
    /**
     * Holds the cause boxes in display order; getCause joins the checked labels in this same
     * order.
     */
    private List<CheckBox> causeGroup;
    private CheckBox action1, action2, action3, action4, action5, action6, action7;
    /**
     * Holds the measure boxes in display order for getAction.
     */
    private List<CheckBox> actionGroup;

    /**
     * Photo source dialog; its left button starts the camera in onLeftClick and its right button
     * the album in onRightClick.
     */
    CustomDialog customDialog;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle("增加扶贫对象");
        hideNextBtn();
        // initViews must come before initListener, which attaches listeners to the views that
        // initViews finds.
        initViews();
        initListener();
    }

    @Override
    protected void back()
    {
        finish();
    }

    @Override
    protected void next()
    {
    }

    @Override
    protected View getCenterView()
    {
        View centerView = LayoutInflater.from(this).inflate(R.layout.add_fupinobj_layout2, null);

        return centerView;
    }

    @Override
    protected View getBottomView()
    {
        return null;
    }

    public void initViews()
    {
        person_name = (EditText)findViewById(R.id.add_fupinobj_hostname);
        detail_id = (EditText)findViewById(R.id.add_fupinobj_id);
        upImagePhoto = (ImageView)findViewById(R.id.add_fupinobj_upload_image_photo);
        upImageDelete = (ImageView)findViewById(R.id.add_fupinobj_upload_image_delete);
        detail_address = (EditText)findViewById(R.id.add_fupinobj_address);
        detail_count = (EditText)findViewById(R.id.add_fupinobj_count);
        detail_income = (EditText)findViewById(R.id.add_fupinobj_income);
        detail_bank = (EditText)findViewById(R.id.add_fupinobj_bank);
        detail_cardno = (EditText)findViewById(R.id.add_fupinobj_cardno);
        detail_response = (EditText)findViewById(R.id.add_fupinobj_response);
        detail_tel = (EditText)findViewById(R.id.add_fupinobj_tel);
        detail_income1 = (EditText)findViewById(R.id.modify_fupinobj_income1);
        detail_income2 = (EditText)findViewById(R.id.modify_fupinobj_income2);
        detail_income3 = (EditText)findViewById(R.id.modify_fupinobj_income3);
        detail_income4 = (EditText)findViewById(R.id.modify_fupinobj_income4);

        cause1 = (CheckBox)findViewById(R.id.cause1);
        cause2 = (CheckBox)findViewById(R.id.cause2);
        cause3 = (CheckBox)findViewById(R.id.cause3);
        cause4 = (CheckBox)findViewById(R.id.cause4);
        cause5 = (CheckBox)findViewById(R.id.cause5);
        cause6 = (CheckBox)findViewById(R.id.cause6);
        cause7 = (CheckBox)findViewById(R.id.cause7);
        cause8 = (CheckBox)findViewById(R.id.cause8);
        cause9 = (CheckBox)findViewById(R.id.cause9);
        cause10 = (CheckBox)findViewById(R.id.cause10);
        cause11 = (CheckBox)findViewById(R.id.cause11);
        cause12 = (CheckBox)findViewById(R.id.cause12);

        action1 = (CheckBox)findViewById(R.id.action1);
        action2 = (CheckBox)findViewById(R.id.action2);
        action3 = (CheckBox)findViewById(R.id.action3);
        action4 = (CheckBox)findViewById(R.id.action4);
        action5 = (CheckBox)findViewById(R.id.action5);
        action6 = (CheckBox)findViewById(R.id.action6);
        action7 = (CheckBox)findViewById(R.id.action7);

        submit = (Button)findViewById(R.id.add_fupinobj_submit);

        // Grouping lets getCause and getAction loop over the boxes; the null check there skips any
        // box whose id findViewById did not find.
        causeGroup = new ArrayList<CheckBox>();
        actionGroup = new ArrayList<CheckBox>();
        causeGroup.add(cause1);
        causeGroup.add(cause2);
        causeGroup.add(cause3);
        causeGroup.add(cause4);
        causeGroup.add(cause5);
        causeGroup.add(cause6);
        causeGroup.add(cause7);
        causeGroup.add(cause8);
        causeGroup.add(cause9);
        causeGroup.add(cause10);
        causeGroup.add(cause11);
        causeGroup.add(cause12);

        actionGroup.add(action1);
        actionGroup.add(action2);
        actionGroup.add(action3);
        actionGroup.add(action4);
        actionGroup.add(action5);
        actionGroup.add(action6);
        actionGroup.add(action7);

        customDialog = new CustomDialog(this);
        customDialog.setOperationListener(this);
        customDialog.setTitle(R.string.common_choice);
        customDialog.setMessage(getString(R.string.title_choice_picture));
        customDialog.setButtonsText(getString(R.string.common_camera), getString(R.string.common_album));
    }

    public void initListener()
    {
        netCallBack = new NetCallBack() {

            @Override
            public void onSuccess(int tag, Object object, Result r)
            {
                IntentUtils.displayMsg("提交成功", App.getInstance());
                FupinAddActivity.this.finish();
            }

            @Override
            public void onFailure(int tag, Throwable t, Result r)
            {
                IntentUtils.displayMsg("提交失败", App.getInstance());
            }

            @Override
            public void onNetworkUnavailable(int tag)
            {
                IntentUtils.displayMsg("网络不可用", App.getInstance());
            }

        };

        detail_id.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Checks only when focus leaves the field and the trimmed text is not blank, so an
                // empty field is not flagged here.
                if ((!hasFocus) && CheckUtils.isNoEmptyStr(detail_id.getText().toString().trim())
                        && (!IdcardValidator.isValidatedAllIdcard(detail_id.getText().toString().trim())))
                {
                    IntentUtils.displayMsg(R.string.id_format_error, FupinAddActivity.this);
                }
            }
        });

        detail_tel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Same rule as the ID field: a non-blank phone number is checked when focus leaves
                // it.
                if ((!hasFocus) && CheckUtils.isNoEmptyStr(detail_tel.getText().toString().trim())
                        && (!Utils.isMobileNO(detail_tel.getText().toString().trim())))
                {
                    IntentUtils.displayMsg(R.string.id_phone_error, FupinAddActivity.this);
                }
            }
        });

        submit.setOnClickListener(this);
        upImagePhoto.setOnClickListener(this);
        upImageDelete.setOnClickListener(this);
    }

    public void doSubmit()
    {
        // Checks run in the order name, ID card, phone; the first failure shows its message and
        // nothing is sent. For example, a valid name with a bad ID reports only the ID, even if
        // the phone is also wrong.
        if (CheckUtils.isEmptyStr(person_name.getText().toString().trim()))
        {
            IntentUtils.displayMsg("户主不能为空", this);
        }
        else if (!IdcardValidator.isValidatedAllIdcard(detail_id.getText().toString().trim()))
        {
            IntentUtils.displayMsg("身份证号不正确", this);
        }
        else if (!Utils.isMobileNO(detail_tel.getText().toString().trim()))
        {
            IntentUtils.displayMsg("手机号不正确", this);
        }
        else
        {
            // The upload list holds picture2 only; with no photo set, an empty list is passed.
            List<File> list = new ArrayList<File>();
            if (picture2 != null)
            {
                list.add(picture2);
            }
            Map<String, String> params = getSubmitInfo();
            FupinManager.getInstance().addFupinObj(params, list, netCallBack);
        }
    }

    public String getCause()
    {
        // Joins the checked labels with "、" and drops the last separator: boxes labelled A and C
        // checked give "A、C"; with none checked, the result is an empty string.
        StringBuilder sb = new StringBuilder();
        for (CheckBox cb : causeGroup)
        {
            if (cb != null && cb.isChecked())
            {
                sb.append(cb.getText().toString() + "、");
            }
        }
        String str = sb.toString();
        if (str.endsWith("、"))
        {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public String getAction()
    {
        // Same joining as getCause, over actionGroup.
        StringBuilder sb = new StringBuilder();
        for (CheckBox cb : actionGroup)
        {
            if (cb != null && cb.isChecked())
            {
                sb.append(cb.getText().toString() + "、");
            }
        }
        String str = sb.toString();
        if (str.endsWith("、"))
        {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public Map<String, String> getSubmitInfo()
    {
        // Blank fields are left out of the map, but pReason, measure and userid are always put,
        // the first two possibly as empty strings.
        Map<String, String> infoMap = new HashMap<String, String>();
        if (CheckUtils.isNoEmptyStr(person_name.getText().toString().trim()))
        {
            infoMap.put("name", person_name.getText().toString().trim());
        }
        if (CheckUtils.isNoEmptyStr(detail_id.getText().toString().trim()))
        {
            infoMap.put("idcard", detail_id.getText().toString().trim());
        }
        if (CheckUtils.isNoEmptyStr(detail_address.getText().toString().trim()))
        {
            infoMap.put("address", detail_address.getText().toString().trim());
        }
        if (CheckUtils.isNoEmptyStr(detail_count.getText().toString().trim()))
        {
            infoMap.put("fnum", detail_count.getText().toString().trim());
        }
        if (CheckUtils.isNoEmptyStr(detail_income.getText().toString().trim()))
        {
            infoMap.put("income", detail_income.getText().toString().trim());
        }
        infoMap.put("pReason", getCause());
        infoMap.put("measure", getAction());
        if (CheckUtils.isNoEmptyStr(detail_bank.getText().toString().trim()))
        {
            infoMap.put("bank", detail_bank.getText().toString().trim());
        }
        if (CheckUtils.isNoEmptyStr(detail_cardno.getText().toString().trim()))
        {
            infoMap.put("accountnum", detail_cardno.getText().toString().trim());
        }
        if (CheckUtils.isNoEmptyStr(detail_response.getText().toString().trim()))
        {
            infoMap.put("resperson", detail_response.getText().toString().trim());
        }
        if (CheckUtils.isNoEmptyStr(detail_tel.getText().toString().trim()))
        {
            infoMap.put("phone", detail_tel.getText().toString().trim());
        }
        if (CheckUtils.isNoEmptyStr(detail_income1.getText().toString().trim()))
        {
            infoMap.put("s1", detail_income1.getText().toString().trim());
        }
        if (CheckUtils.isNoEmptyStr(detail_income2.getText().toString().trim()))
        {
            infoMap.put("s2", detail_income2.getText().toString().trim());
        }
        if (CheckUtils.isNoEmptyStr(detail_income3.getText().toString().trim()))
        {
            infoMap.put("s3", detail_income3.getText().toString().trim());
        }
        if (CheckUtils.isNoEmptyStr(detail_income4.getText().toString().trim()))
        {
            infoMap.put("s4", detail_income4.getText().toString().trim());
        }
        infoMap.put("userid", UserManager.getUserId(App.getInstance()));

        return infoMap;
    }

    @Override
    public void onLeftClick()
    {
        // The camera writes its full-size image to tw_temp.jpg at the external storage root;
        // onActivityResult reads the same path for request 1, so both names must match.
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        /** 将拍照所得的相片保存到SD卡根目录 */
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tw_temp.jpg")));
        startActivityForResult(intent, 1);
        customDialog.dismiss();
    }

    @Override
    public void onRightClick()
    {
        // Request 2 returns the picked image's Uri in data, which goes straight to cropping.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 2);
        customDialog.dismiss();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Tapping the photo only opens the source dialog; the image is read at submit time
            // through picture2.
            case R.id.add_fupinobj_upload_image_photo:
                customDialog.show();
                break;
            case R.id.add_fupinobj_upload_image_delete:
                // Clears both file references and restores the placeholder, so the next submit
                // sends no photo.
                upImageDelete.setVisibility(View.GONE);
                picture2 = null;
                picture = null;
                ImageUtils.setImageViewBitmap(null, upImagePhoto, R.drawable.sliding_account_avatar);
                break;
            case R.id.add_fupinobj_submit:
                doSubmit();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 checks for RESULT_OK; requests 2 and 3 check only that data is not null
        // before going on.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {// Take pictures
            try
            {
                /** 从SD卡根目录读取这张照片 */
                picture = new File(Environment.getExternalStorageDirectory() + "/tw_temp.jpg");
                startPhotoZoom(Uri.fromFile(picture));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                IntentUtils.displayMsg("无法裁剪图片", this);
            }
        }
        else if (requestCode == 2)
        {// Album
            if (data != null)
            {
                startPhotoZoom(data.getData());
            }
        }
        else if (requestCode == 3)
        {// Picture finished
            if (data != null)
            {
                try
                {
                    Bundle extras = data.getExtras();
                    if (extras != null)
                    {
                        // The crop was asked to return its data, so the bitmap arrives in the
                        // "data" extra; it is written as JPEG at quality 75 to a file named with
                        // the current time, so each crop gets a new file.
                        Bitmap photo = extras.getParcelable("data");
                        File file = new File(Environment.getExternalStorageDirectory() + "/ask_temp2" + System.currentTimeMillis() + ".jpg");
                        FileOutputStream fos = new FileOutputStream(file);
                        try
                        {
                            photo.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                            fos.flush();
                        }
                        finally
                        {
                            // Closing in finally keeps the stream from being left open if compress
                            // throws; any exception falls to the outer catch, leaving picture2 and
                            // the preview unchanged.
                            fos.close();
                        }
                        upImagePhoto.setImageBitmap(photo);
                        // picture2 is set only after the file has been written and closed, so
                        // doSubmit uploads only a completely written file.
                        picture2 = file;
                        upImageDelete.setVisibility(View.VISIBLE);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes in two passes so the bitmap comes out shrunk by a factor tied to its longer side.
     */
    public Bitmap decodebitmap(byte[] data)
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without decoding pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        int realwidth = opts.outWidth;// 图片原始的宽高
        int realheight = opts.outHeight;

        if (realheight > realwidth)
        { // 当图片高大于宽，替换宽高的大小，保证宽永远是大值
            realwidth = realheight;
        }
        // The sample size is the longer side divided by 100, at least 1: a 1200x800 image gives
        // 12, while a 90x60 image gives 0, which is raised to 1.
        int scal = realwidth / 100;
        if (scal <= 0)
        {
            scal = 1;
        }
        opts.inSampleSize = scal;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }

    public static byte[] readStream(InputStream inStream) throws Exception
    {
        // Copies the stream in 1024-byte chunks until read returns -1; the input is closed in
        // finally even if a read throws, and the caller gets the whole content as one array.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        int len = -1;
        try
        {
            while ((len = inStream.read(buffer)) != -1)
            {
                outStream.write(buffer, 0, len);
            }
        }
        finally
        {
            inStream.close();
        }

        byte[] data = outStream.toByteArray();

        outStream.close();
        return data;
    }

    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts)
    {
        // Returns null for null bytes; null opts decodes with default options.
        if (bytes != null)
            if (opts != null)
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            else
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return null;
    }

    public void startPhotoZoom(Uri uri)
    {
        // Asks a crop activity for a 1:1 crop scaled to 150x150 and returned as a bitmap in the
        // result extras, which onActivityResult handles under request 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop=true是设置在开启的Intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }
}
