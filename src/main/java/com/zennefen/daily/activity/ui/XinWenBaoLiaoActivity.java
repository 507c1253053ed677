/*
 * Collects a news tip (the sender's name, phone, subject and text, plus up to two photos) and
 * passes it to XWBLForumSubmitController. The upload image opens a dialog whose left button starts
 * the camera (request 1) and whose right button opens the gallery picker (request 2).
 * onActivityResult copies each returned image to a new timestamped JPEG in external storage, adds
 * a small thumbnail to UploadAdapter and adds the file to imgs. Thumbnails and files are kept at
 * matching indexes, so deleting thumbnail i removes file i. submitFinish resets the text fields
 * and both lists.
 */
package com.zennefen.daily.activity.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.UploadAdapter;
import com.zennefen.daily.activity.controller.XWBLForumSubmitController;
import com.zennefen.daily.common.CustomDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class XinWenBaoLiaoActivity extends LeftActivity implements View.OnClickListener,
        CustomDialog.OnOperationListener {
        
        private EditText baoliao_xingming;
    	private EditText baoliao_dianhua;
    	private EditText biaoliao_zhuti;
    	private EditText baoliao_neirong;
        
        GridView gridView;
        UploadAdapter adapter;
        LinkedList<Bitmap> store;
        RelativeLayout xwbl_paizhao_rl, xwbl_bendi_rl;
        ImageView uploadImage;
        CustomDialog customDialog;
        
        /**
         * Fixed camera output file, overwritten by every capture.
         */
        private File picture;
        /**
         * Timestamped copy made for the latest image; each copy is also added to imgs.
         */
        private File picture2;
        /**
         * Files to upload, index-aligned with the adapter's thumbnails.
         */
        List<File> imgs;
        ImageView deleteImage;
        List<ImageView> uploadImages;
        List<RelativeLayout> uploadLayout;
        List<LinearLayout> twoRowLayout;
        List<ImageView> uploadDelete;
        int position;
        
        XWBLForumSubmitController controller;
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                initView() ;
                // The adapter is created in initView, so it can only be attached after initView
                // has run.
                gridView.setAdapter(adapter);
        }
        
        public void initView() {
        	String name =getIntent().getStringExtra("name");
    		tvTitle = (TextView) findViewById(R.id.title);
    		tvTitle.setText(name);
        	
        	customDialog = new CustomDialog(this);
        	customDialog.setOperationListener(this);
        	customDialog.setTitle(R.string.common_choice);
        	customDialog.setMessage(getString(R.string.title_choice_picture));
        	customDialog.setButtonsText(getString(R.string.common_camera), getString(R.string.common_album));
        	
        	uploadImage = (ImageView) findViewById(R.id.xwbl_upload_image_photo);
        	gridView = (GridView) findViewById(R.id.xwbl_gridview);
        	
            adapter = new UploadAdapter(this);
            imgs = new ArrayList<File>();
            // 删除缩略图时同时去掉要上传的文件
            adapter.setDeleteCallBack(new UploadAdapter.DeleteCallBack() {
            	@Override
            	public void doDelete(int position) {
            		// Positions beyond the file list are ignored rather than throwing.
            		if (position < imgs.size()) {
            			imgs.remove(position);
            		}
            	}
            });
            baoliao_xingming = (EditText) findViewById(R.id.baoliao_xingming);
        	baoliao_dianhua = (EditText) findViewById(R.id.baoliao_dianhua);
        	biaoliao_zhuti = (EditText) findViewById(R.id.biaoliao_zhuti);
        	baoliao_neirong = (EditText) findViewById(R.id.baoliao_neirong);
        }
        
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        	super.onActivityResult(requestCode, resultCode, intent);
        	
        	// Makes sure a list exists before images are added to it.
        	if(imgs == null) imgs = new ArrayList<File>();
        	
        	// A canceled pick (resultCode not RESULT_OK) changes nothing.
        	if (resultCode == RESULT_OK ){
                if (requestCode == 1){
                	try{
                		
                		// This path must match the EXTRA_OUTPUT set in onLeftClick. Every capture
                		// overwrites the same file, so its bytes are copied to a timestamped file.
                		picture = new File(Environment.getExternalStorageDirectory()+ "/temp.jpg");
                		picture2 = new File(Environment.getExternalStorageDirectory()+"/xwbl_temp1"+System.currentTimeMillis()+".jpg");
                		
                		Bitmap photo;
                		
                		Uri originalUri = Uri.fromFile(picture);

                		ContentResolver resolver = getContentResolver(); 

                		// The captured bytes are read back through the ContentResolver from the
                		// file Uri and written unchanged to picture2, so the uploaded file keeps
                		// the camera's own encoding.
                		byte[] mContent = readStream(resolver.openInputStream(Uri.parse(originalUri.toString())));

                		FileOutputStream stream = new FileOutputStream(picture2);
                		try {
                			stream.write(mContent);
                			stream.flush();
                		} finally {
                			stream.close();
                		}

                		// The thumbnail is decoded from the same bytes. Any exception in this
                		// block is printed and the image is skipped; because the file is added
                		// after the thumbnail, an exception before adapter.addItem leaves both
                		// lists unchanged.
                		photo = decodebitmap(mContent);
                		
                		// 拍照后的图片，存放在内存里
                		
                		adapter.addItem(photo);
                		imgs.add(picture2);
                	}catch (Exception e) {
                		e.printStackTrace();
					}
        		}
                // The gallery returns the chosen image's Uri in the result intent, so a null
                // intent is skipped.
                if (requestCode == 2 && intent != null){
                	try{

                	Uri originalUri = intent.getData();

                	ContentResolver resolver = getContentResolver();
                	byte[] mContent = readStream(resolver.openInputStream(Uri.parse(originalUri.toString())));
                	Bitmap photo;
                	
                	// Gallery images are decoded at full size and re-encoded as JPEG at quality
                	// 100, unlike camera shots, which are copied byte for byte. Bytes that don't
                	// decode give a null bitmap, so compress throws and the catch skips the image.
                	Bitmap pic = getPicFromBytes(mContent, null);
                	
                	picture2 = new File(Environment.getExternalStorageDirectory()+"/xwbl_temp2"+System.currentTimeMillis()+".jpg");
                	
                	FileOutputStream stream = new FileOutputStream(picture2);
                	try {
                		pic.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                		stream.flush();
                	} finally {
                		stream.close();
                	}
                	
                	photo = decodebitmap(mContent);
                	
                	// 选择的图片缩略图，存放在内存里
                	
                	adapter.addItem(photo);
            		
            		imgs.add(picture2);
                	
                	}catch (Exception e) {
                		e.printStackTrace();
					}
            	}
        	}
        	
        }
        
        
        /**
         * The controller is created once and reused; the fields are sent as typed, empty strings
         * included, together with the current imgs list.
         */
        private void submitXWBL(){
        	if(controller == null){
        		controller = new XWBLForumSubmitController(this);
        	}
        	String name = baoliao_xingming.getText().toString();
        	String phone = baoliao_dianhua.getText().toString();
        	String title = biaoliao_zhuti.getText().toString();
        	String content = baoliao_neirong.getText().toString();
        	
        	controller.getData(imgs, name, phone, title, content);
        }
        
        /**
         * Reads the whole stream in 1 KB chunks until read returns -1. The input stream is closed
         * even when a read throws.
         */
        public static byte[] readStream(InputStream inStream) throws Exception{ 
        	byte[] buffer = new byte[1024]; 
        	int len = -1; 
        	ByteArrayOutputStream outStream = new ByteArrayOutputStream(); 

        	try{ 
        		while( (len=inStream.read(buffer)) != -1){ 
        			outStream.write(buffer, 0, len); 
        		} 
        	}finally{ 
        		inStream.close(); 
        	} 
        	byte[] data = outStream.toByteArray(); 
        	outStream.close(); 
        	return data; 

        }
        
        /**
         * Returns null for null bytes; otherwise it decodes the whole array, using opts when
         * given. BitmapFactory itself also returns null for data it cannot decode.
         */
        public static Bitmap getPicFromBytes(byte[]bytes, BitmapFactory.Options opts){ 
        	if(bytes != null) 
        		if(opts == null){ 
        			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        		}else{ 
        			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,opts); 
        		}

        	return null; 

        }
        
        /**
         * Decodes twice: the first pass with inJustDecodeBounds only reads width and height, and
         * the second decodes with inSampleSize set to the longer side divided by 100, at least 1.
         * Example: 4000x3000 gives 4000/100 = 40, a thumbnail of roughly 100 pixels on the long
         * side (the decoder may round the factor down to a power of two); 80x60 gives 0, so 1 is
         * used and the image decodes at full size.
         */
        public Bitmap decodebitmap(byte[] data) {
    		Bitmap bitmap = null;
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inJustDecodeBounds = true;
    		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
    		
    		options.inJustDecodeBounds = false;
    		
    		int realwidth = options.outWidth;
    		
    		int realheight = options.outHeight;
    		
    		realheight = realheight>realwidth?realheight:realwidth;
    		
    		int scal = realheight / 100;
    		// 按较长边缩放到约100像素
    		options.inSampleSize = scal <= 0 ? 1 : scal;
    		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
    		return bitmap;
    	}

		@Override
        public void onClick(View v) {
                // super.onClick runs first for every view; the ids below are then handled here.
                super.onClick(v);
                switch (v.getId()) {
                case R.id.xwbl_paizhao_rl:
                	// The two-photo limit is checked on the thumbnail count before either source
                	// is opened.
                	if(adapter.getCount() == 2){
                		Toast.makeText(XinWenBaoLiaoActivity.this, "最多只能上传2张相片", Toast.LENGTH_SHORT).show();
                		break;
                	}
                	onLeftClick();
                    break;
                case R.id.xwbl_bendi_rl:
                	if(adapter.getCount() == 2){
                		Toast.makeText(XinWenBaoLiaoActivity.this, "最多只能上传2张相片", Toast.LENGTH_SHORT).show();
                		break;
                	}
                	onRightClick();
                    break;
                case R.id.xwbl_upload_image_photo:
                	// The dialog's buttons lead to onLeftClick (camera) and onRightClick
                	// (gallery).
                	customDialog.show();
                	
                    break;
                case R.id.xwbl_submit:
                	submitXWBL();
                	break;
                default:
                	break;
            	}
		}
        
        
        @Override
        public void onLeftClick() {
        	Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");  

             // The camera writes to temp.jpg in external storage, and the request-1 branch of
             // onActivityResult reads that same path.
             Uri photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"temp.jpg")); 
             ///指定照片保存路径（SD卡），temp.jpg为一个临时文件，每次拍照后这个图片都会被替换  
             intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri); 
             startActivityForResult(intent, 1); 
             
             customDialog.dismiss();
        }

        @Override
        public void onRightClick() {
        	Intent intent = new Intent(Intent.ACTION_PICK, null); 

            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); 
            // Request code 2 tells onActivityResult to take the image Uri from the result intent.
            startActivityForResult(intent, 2);
            customDialog.dismiss();
        }
        
        public void submitFinish(){
        	// A new list replaces imgs; the delete callback reads the field each time it runs, so
        	// it works on the new list.
        	imgs = new ArrayList<File>();
        	adapter.deleteAll();
        	picture2 = picture = null;
        	// 文本框设置成空值
        	baoliao_xingming.setText("");
    		baoliao_dianhua.setText("");
    		biaoliao_zhuti.setText("");
    		baoliao_neirong.setText("");
        }
        
        @Override
    	public int getCenterView() {
    		return R.layout.xinwenbaoliao_activity;
    	}
}
