/*
 * Collects a question for submission: a title, content, target forum, domain, type and an optional
 * picture. The views come from a TiWenAct built on this activity. The chosen forum id, domain id,
 * type id and picture file are written back into that same TiWenAct, which is handed to a
 * ForumSubmitController on submit. Pickers use request codes 4001 for the forum, 4002 for the
 * domain and 4003 for the type, plus 1 for the camera and 2 for the album; onActivityResult routes
 * each code back. A static reference to the live instance lets close() finish the screen from
 * elsewhere.
 */
package com.zennefen.daily.activity.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.act.TiWenAct;
import com.zennefen.daily.activity.controller.ForumSubmitController;
import com.zennefen.daily.base.App;
import com.zennefen.daily.common.CustomDialog;
import com.zennefen.daily.entry.AskDomains;
import com.zennefen.daily.entry.AskGovernment;
import com.zennefen.daily.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 问政提问界面
 */
public class TiWenActivity extends LeftActivity implements View.OnClickListener, CustomDialog.OnOperationListener{
	private LinearLayout domain_layout, types_layout, to_layout;
	private TextView domain_tv, types_tv, to_tv;
	private TiWenAct tiwenAct;
	/**
	 * Extras of the launching intent; initView reads "name" from them, so they must be present,
	 * and the tab-switch intents pass them on.
	 */
	private Bundle b;
	private EditText title_et, content_et;
	// 上传图片按钮
	private ImageView upImagePhoto, upImageDelete;
	/**
	 * picture is the camera's temp file; picture2 is the file passed to tiwenAct for upload, which
	 * is the same file for the camera and a new timestamped copy for the album.
	 */
	private File picture, picture2;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
	 * destroying an older instance cannot clear a newer one.
	 */
	private static TiWenActivity instance = null;

	// 提问规则
	private LinearLayout rules_layout;
	private TextView tiwenguize;
 

	CustomDialog customDialog;

	private ForumSubmitController controller;

	/**
	 * 初始化页面
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		initView();
		setListener();
	}

	@Override
	public int getCenterView() {
		return R.layout.wlwz_tiwen;
	}
	/**
	 * 初始化视图
	 * 
	 */
	private void initView() {
		b = this.getIntent().getExtras();
		// 修改页面标题
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(b.getString("name"));
		ImageView ivTiwen = (ImageView) findViewById(R.id.wlwz_tiwen_iv);
		ivTiwen.setImageResource(R.drawable.tiwen_hover);
		TextView tvTiwen = (TextView) findViewById(R.id.wlwz_tiwen_tv);
		tvTiwen.setTextColor(Color.rgb(188, 42, 42));

		customDialog = new CustomDialog(this);
		customDialog.setOperationListener(this);
		customDialog.setTitle(R.string.common_choice);
		customDialog.setMessage(getString(R.string.title_choice_picture));
		customDialog.setButtonsText(getString(R.string.common_camera), getString(R.string.common_album));

		tiwenAct = new TiWenAct(this);
		domain_layout = tiwenAct.getDomain_layout();
		types_layout = tiwenAct.getTypes_layout();
		to_layout = tiwenAct.getTo_layout();
		tiwenguize = tiwenAct.getTiwenguize();
		upImagePhoto = tiwenAct.getUpImagePhoto();
		upImageDelete = tiwenAct.getUpImageDelete();
		domain_tv = tiwenAct.getDomain_tv();
		types_tv = tiwenAct.getTypes_tv();
		to_tv = tiwenAct.getTo_tv();
		title_et = tiwenAct.getTitle_et();
		// Titles are capped at 22 characters and content at 1000; setFilters replaces any filters
		// the views already had.
		title_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(22) });
		content_et = tiwenAct.getContent_et();
		content_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000) });
	}

	/**
	 * 监听事件
	 * 
	 */
	private void setListener() {

		domain_layout.setOnClickListener(this);
		types_layout.setOnClickListener(this);
		to_layout.setOnClickListener(this);
		upImagePhoto.setOnClickListener(this);
		upImageDelete.setOnClickListener(this);
		tiwenguize.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.wlwz_zuixin_rl:
				// Switches to another tab screen with the same extras, then finishes this one with
				// no transition animation.
				Intent zuixinIntent = new Intent(this, WangLuoWenZhengActivity.class);
				zuixinIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				zuixinIntent.putExtras(b);
				startActivityForResult(zuixinIntent, 0);
				this.finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.wlwz_wode_rl:
				Intent intent2 = new Intent(this, WoDeActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.putExtras(b);
				startActivityForResult(intent2, 0);
				this.finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.tiwen_xzld_rl:
				Intent intent = new Intent(this, SelectForumCityActivity.class);
				AskGovernment substantial = new AskGovernment("0", "0", "", "", true, true, "0");
				// The picked forum is not read back from the result intent; the 4001 branch takes
				// it from App.getInstance().getForum().
				intent.putExtra("forum", substantial);
				intent.putExtra("select_forum_mode", 0);
				startActivityForResult(intent, 4001);
				overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);

				break;
			case R.id.tiwen_xzly_rl:
				Intent intents = new Intent(this, SortActivity.class);
				// The same SortActivity serves both pickers, told apart by "domains" or "types",
				// and both return the item in the "sort" extra.
				intents.putExtra("intent_name", "domains");
				startActivityForResult(intents, 4002);
				overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				break;
			case R.id.tiwen_xzfl_rl:
				Intent intents1 = new Intent(this, SortActivity.class);
				intents1.putExtra("intent_name", "types");
				startActivityForResult(intents1, 4003);
				overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				break;
			case R.id.wlwz_tiwen_upload_image_photo:
				customDialog.show();
				break;
			case R.id.wlwz_tiwen_upload_image_delete:
				// Removing the picture hides the delete icon, clears the upload file in tiwenAct
				// and shows the add image again.
				upImageDelete.setVisibility(View.GONE);
				tiwenAct.setPic(null);
				ImageUtils.setImageViewBitmap(null, upImagePhoto, R.drawable.tianjia);
				break;
			case R.id.tiwen_guize:
				Intent rule = new Intent(this, ReleaseRulesForQuestionActivity.class);
				startActivity(rule);
				break;
				
			case R.id.tiwen_submit:
				submit();
				break;

		}
	}

	/**
	 * 提交问题
	 * 
	 */
	private void submit() {
		// The controller is created once and reused for later submits, always with the same
		// tiwenAct.
		if (controller == null)
			controller = new ForumSubmitController(tiwenAct);
		controller.getData();
	}

	public static void close() {
		// Does nothing when no instance is alive.
		if (instance != null) {
			instance.finish();
		}
	}

	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * 结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 相机
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			try {
				// onLeftClick told the camera to write to tw_temp.jpg, so the photo is read from
				// that path and the returned intent is not used.
				picture = new File(Environment.getExternalStorageDirectory() + "/tw_temp.jpg");
				picture2 = picture;
				Uri originalUri = Uri.fromFile(picture);
				ContentResolver resolver = getContentResolver();
				// readStream closes the stream; the Uri is rebuilt from its own string form, so it
				// points at the same location.
				byte[] mContent = readStream(resolver.openInputStream(Uri.parse(originalUri.toString())));
				//等比例缩放图片
				Bitmap photo = decodebitmap(mContent);
				upImagePhoto.setImageBitmap(photo);
				upImageDelete.setVisibility(View.VISIBLE);
				//传入相机图片,用于上传图片
				tiwenAct.setPic(picture2);
			} catch (Exception e) {
				// On any failure the preview and tiwenAct's picture stay as they were.
				e.printStackTrace();
			}
			// 相册
		} else if (requestCode == 2) {
			// The album branch checks only that data is non-null, not resultCode.
			if (data != null) {
				try {
					// 获得eg://...格式的图片地址
					Uri originalUri = data.getData();
					ContentResolver resolver = getContentResolver();
					byte[] mContent = readStream(resolver.openInputStream(Uri.parse(originalUri.toString())));
					// 获得Bitmap对象
					Bitmap photo = getPicFromBytes(mContent, null);
					//保存相册图片
					picture2 = new File(Environment.getExternalStorageDirectory() + "/ask_temp2" + System.currentTimeMillis() + ".jpg");
					// The full-size bitmap decoded above is written out as a JPEG at quality 100
					// into a new timestamped file for upload; the downsampled decode further down
					// is only for the preview.
					FileOutputStream out = new FileOutputStream(picture2);
					try {
						photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
					} finally {
						// Runs even if compress or flush throws, so the file is always released.
						out.close();
					}
					
					//等比例缩放图片
					photo = decodebitmap(mContent);
					upImagePhoto.setImageBitmap(photo);
					//传入相册图片,用于上传图片
					tiwenAct.setPic(picture2);
					upImageDelete.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					// OutOfMemoryError is an Error, not an Exception, so the full-size decode
					// needs its own catch.
					e.printStackTrace();
				}
			}

			// to论坛
		} else if (requestCode == 4001) {
			if (resultCode == Activity.RESULT_OK) {
				// A null forum leaves the label and forum id unchanged.
				AskGovernment temp = App.getInstance().getForum();

				if (temp != null) {
					to_tv.setText(temp.getName());

					tiwenAct.setFid(temp.getId());
				}
			}

			// 选择领域
		} else if (requestCode == 4002) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// Reads the AskDomains that SortActivity.onItemClick put under "sort"; if the
					// extra is missing, nothing changes.
					AskDomains tempAskDomain = (AskDomains) data.getSerializableExtra("sort");
					if (tempAskDomain != null) {
						domain_tv.setText(tempAskDomain.getName());
						tiwenAct.setDomainId(tempAskDomain.getId());
					}
				}
			}
			// 选择类别
		} else if (requestCode == 4003) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					AskDomains tempAskDomain = (AskDomains) data.getSerializableExtra("sort");
					if (tempAskDomain != null) {
						types_tv.setText(tempAskDomain.getName());
						tiwenAct.setTypeId(tempAskDomain.getId());
					}
				}
			}
		}
	}

	/**
	 * Reads only the dimensions first, then decodes with inSampleSize set to the longer side
	 * divided by 100, with a minimum of 1. A 3000 x 4000 photo asks for 4000 / 100 = 40; an 80 x
	 * 60 image gives 0, which is raised to 1, so it decodes at full size.
	 */
	public Bitmap decodebitmap(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int realwidth = options.outWidth;
		int realheight = options.outHeight;
		if (realheight <= realwidth) {
			realheight = realwidth;
		}

		int scal = realheight / 100;
		if (scal <= 0)
			scal = 1;
		options.inSampleSize = scal;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);

	}

	/**
	 * 将输入流转换成byte[]
	 * 
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		// Copies in 1024-byte chunks until read returns -1; the input stream is closed even when a
		// read throws.
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
		} finally {
			inStream.close();
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		return data;
	}

	/**
	 * 从byte[]转换将byte[]转成Bitmap
	 * 
	 */
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		// Returns null for null bytes, and uses the default decode when no options are given.
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
			} else
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		return null;
	}

	@Override
	public void onLeftClick() {
		// Asks the camera to write the full photo to tw_temp.jpg in external storage, where the
		// request-code 1 branch reads it.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "tw_temp.jpg")));
		startActivityForResult(intent, 1);
		customDialog.dismiss();
	}

	@Override
	public void onRightClick() {
		// Opens a picker over the external image store; the chosen image comes back under request
		// code 2.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 2);
		customDialog.dismiss();
	}

}
