/*
 * Collects a feedback submission made of a phone number, a name, up to 1000 characters of text and
 * up to three photos, and hands it to GoldenIdeaController. Photos come from the camera or the
 * gallery through onActivityResult. Each is copied to its own file, with its thumbnail going to
 * the UploadAdapter grid, the file to imgs and a source Uri to picsUri, and the lists kept
 * index-aligned. The static fields outlive a fragment instance: text watchers keep the typed
 * values there, and initViews restores the text and reloads the photos from them. submitFinish
 * clears the form after a submission.
 */
package com.zennefen.daily.activity.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.UploadAdapter;
import com.zennefen.daily.activity.controller.GoldenIdeaController;
import com.zennefen.daily.base.App;
import com.zennefen.daily.common.CustomDialog;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.IntentUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GoldenIdeaFragment extends BaseFragment implements View.OnClickListener ,CustomDialog.OnOperationListener{
	private EditText goldenTel, goldenName,goldenContent;
	private TextView tv_count;
	private Button goldenSubmit;
	/**
	 * picture is the camera's shared temp.jpg; picture2 is the most recent per-photo copy.
	 */
	private File picture;
	private File picture2;
	private String goldenNameStr, goldenTelStr, goldenContentStr;
	private GoldenIdeaController controller;
	// 内容允许输入的最大字数
	private int ContentTextSize = 1000;
	
	CustomDialog customDialog;
	LinearLayout onell, twoll;
	ImageView uploadImage,deleteImage;
	GridView gridView ;
	RelativeLayout xwbl_paizhao_rl,xwbl_bendi_rl;
	UploadAdapter adapter;
	/**
	 * Files handed to the controller on submit; index i matches index i of picsUri.
	 */
	List<File> imgs;
	int position;
	LinkedList<Bitmap> store;
	List<RelativeLayout> uploadLayout;
	TextView goldenidea_submit_email;
	/**
	 * One address serves both the HTML hint built in initViews and the mailto intent in onClick.
	 */
	private final String YQGBGZEMAIL = "feedback@mailbox.example";
	
	/** picsUri 图片路径集合 */
	private static List<Uri> picsUri;
	/**
	 * These static copies of the form fields are written by the text watchers and read back by
	 * setViewData whenever a new view is built.
	 */
	private static String ideaTel;
	private static String ideaContent;
	private static String ideaName;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.addworklog_layout, null);
		initViews(view);
		setListener();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void getData() {

	}

	public void initViews(View view) {
		goldenTel = (EditText) view.findViewById(R.id.goldenidea_tel);
		goldenName = (EditText) view.findViewById(R.id.goldenidea_name);
		goldenContent = (EditText) view.findViewById(R.id.goldenidea_content);
		goldenSubmit = (Button) view.findViewById(R.id.goldenidea_submit);
		tv_count = (TextView) view.findViewById(R.id.tv_count);
		goldenidea_submit_email = (TextView) view.findViewById(R.id.goldenidea_submit_email);
		
		/** 图片选择器布局  */
		customDialog = new CustomDialog(getActivity());
		customDialog.setOperationListener(this);
		customDialog.setTitle(R.string.common_choice);
		customDialog.setMessage(getString(R.string.title_choice_picture));
		customDialog.setButtonsText(getString(R.string.common_camera),getString(R.string.common_album));
		onell = (LinearLayout) view.findViewById(R.id.xwbl_upload_photo_hint);
		twoll =(LinearLayout)	view.findViewById(R.id.xwbl_paizhap_bendi_ll);
		uploadImage = (ImageView) view.findViewById(R.id.xwbl_upload_image_photo);
		xwbl_paizhao_rl = (RelativeLayout) view.findViewById(R.id.xwbl_paizhao_rl);
		xwbl_bendi_rl = (RelativeLayout) view.findViewById(R.id.xwbl_bendi_rl);
		gridView = (GridView) view.findViewById(R.id.xwbl_gridview);
		
		adapter = new UploadAdapter(getActivity());
		imgs = new ArrayList<File>();
		adapter.setDeleteCallBack(new UploadAdapter.DeleteCallBack() {

			@Override
			public void doDelete(int position) {
				// The same index is removed from imgs and picsUri so both stay aligned; an
				// out-of-range position is ignored.
				if (CheckUtils.isNoEmptyList(imgs)) {
					if (position < imgs.size() ) {
						imgs.remove(position);
						picsUri.remove(position);
					}

				}

			}
		});
		// setViewData must run here: it creates picsUri when it is empty, and the photo and delete
		// paths use picsUri without creating it.
		setViewData();
		uploadImage.setOnClickListener(this);
		xwbl_paizhao_rl.setOnClickListener(this);
		xwbl_bendi_rl.setOnClickListener(this);
		goldenidea_submit_email.setOnClickListener(this);
		String emaiText = "<div style='line-height:150%;'><font color='#999999' size='22' >援青管理干部服务方面的意见建议可直接提交省委组织部邮箱</font><u><font color='#2a6ed9' size='22'>"+YQGBGZEMAIL+"</font></u></div>";
		goldenidea_submit_email.setText(Html.fromHtml(emaiText));
	}

	public void setListener() {

		gridView.setAdapter(adapter);

		if (goldenSubmit != null) {
			goldenSubmit.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Values are read and trimmed at tap time, so the controller gets exactly what
					// the fields hold at that moment.
					goldenTelStr = goldenTel.getText().toString().trim();
					goldenContentStr = goldenContent.getText().toString().trim();
					goldenNameStr = goldenName.getText().toString().trim();
					submitIdea();

				}
			});
		}

		// Longer input is cut at ContentTextSize: pasting 1200 characters keeps 1000, shows
		// 1000/1000 and brings up the limit message.
		goldenContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(ContentTextSize) });
		goldenContent.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// The shown limit is a literal, separate from ContentTextSize, so the two have to
				// change together.
				tv_count.setText(s.length() + "/1000");
				if (s.length() == ContentTextSize) {
					IntentUtils.displayMsg("最多输入1000个字", App.getInstance());
				}

				ideaContent = s.toString().trim();
			}
		});

		goldenTel.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				ideaTel = s.toString().trim();
			}
		});

		goldenName.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				ideaName = s.toString().trim();
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageData) {
		super.onActivityResult(requestCode, resultCode, imageData);
		if (imgs== null) {
			imgs =new ArrayList<File>();
		}
		// Request codes 1 and 2 match onLeftClick and onRightClick.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				try {
					// onLeftClick asked the camera to write its full image to temp.jpg in external
					// storage.
					picture = new File(Environment
							.getExternalStorageDirectory() + "/temp.jpg");
					Uri originalUri = Uri.fromFile(picture);

					ContentResolver resolver = getActivity().getContentResolver();
					byte[] mContent = readStream(resolver.openInputStream(Uri
							.parse(originalUri.toString())));

					Bitmap photo = decodebitmap(mContent);
					// The camera reuses temp.jpg, so each photo is copied into its own file.
					picture2 = new File(Environment.getExternalStorageDirectory()
							+ "/xwbl_temp2" + System.currentTimeMillis() + ".jpg");
					FileOutputStream out = new FileOutputStream(picture2);
					try {
						// Camera bytes are copied unchanged, whereas gallery images are re-encoded
						// further down.
						out.write(mContent);
					} finally {
						out.close();
					}
					// The three adds come after all file work, so a read or write failure leaves
					// the grid, imgs and picsUri untouched.
					adapter.addItem(photo);
					imgs.add(picture2);
					picsUri.add(Uri.fromFile(picture2));
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
			if (requestCode == 2) {
				if (imageData !=null) {
					try {

						Uri originalUri = imageData.getData();
						ContentResolver resolver = getActivity()
								.getContentResolver();
						byte[] mContent = readStream(resolver.openInputStream(Uri
								.parse(originalUri.toString())));

						// The full-size decode is used only for the JPEG copy at quality 50; the
						// grid gets the smaller decodebitmap result.
						Bitmap photo = getPicFromBytes(mContent, null);
						picture2 = new File(
								Environment.getExternalStorageDirectory()
										+ "/xwbl_temp2"
										+ System.currentTimeMillis() + ".jpg");
						FileOutputStream out = new FileOutputStream(picture2);
						try {
							photo.compress(Bitmap.CompressFormat.JPEG, 50, out);
							out.flush();
						} finally {
							out.close();
						}
						photo = decodebitmap(mContent);
						adapter.addItem(photo);
						imgs.add(picture2);
						// picsUri keeps the gallery Uri rather than the copy, so a later reload
						// reads the original image again.
						picsUri.add(originalUri);
					} catch (Exception e) {
						// An image that cannot be decoded leaves photo null, so compress throws
						// and control lands here with nothing added.
						e.printStackTrace();
					}
				}
				
			}
		}
	}
	
	// 将从相册回去的图片流转换为字节数值
	public static byte[] readStream(InputStream inStream) throws Exception {
		// Reads the whole stream into memory in 1 KB chunks and closes the input. A read failure
		// propagates after the input is closed.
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
	// 将字节数组解码为图片
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		// Null bytes give null; without opts the default decode is used.
		if (bytes != null)
			if (opts != null)
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			else
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		return null;
	}

	public Bitmap decodebitmap(byte[] data) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, so bitmap stays null until the second decode.
		options.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inJustDecodeBounds = false;
		int w = options.outWidth;
		int h = options.outHeight;
		int size = 0;
		w = w > h ? w : h;
		// The step is the longer side divided by 100, with a minimum of 1: 4000×3000 gives 40,
		// 150×90 gives 1, and 80×60 gives 0, which is raised to 1.
		if (w > 100)
			size = w / 100;
		if (size <= 0)
			size = 1;
		
		options.inSampleSize = size;
		// 这一次再真正decode
		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

		return bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xwbl_paizhao_rl:
			// Both source buttons refuse a fourth photo once the grid holds three items.
			if (adapter.getCount()==3) {
				Toast.makeText(getActivity(), "最多只能上传3张相片", Toast.LENGTH_SHORT).show();
			}else {
				onLeftClick();
			}
			
			break;
		case R.id.xwbl_bendi_rl:
			if (adapter.getCount()==3) {
				Toast.makeText(getActivity(), "最多只能上传3张相片", Toast.LENGTH_SHORT).show();
			}else {
				onRightClick();
			}
			
			break;
		case R.id.xwbl_upload_image_photo:
			customDialog.show();
			break;
		case R.id.goldenidea_submit_email:
			//启动邮箱
			Intent intent  = new Intent(Intent.ACTION_SENDTO);
			//邮箱地址
			intent.setData(Uri.parse("mailto:"+YQGBGZEMAIL));
			// A mailto SENDTO intent opens an email app addressed to the feedback address, with a
			// one-space subject.
			intent.putExtra(Intent.EXTRA_SUBJECT, " ");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	public void onLeftClick() {
		// Request code 1 here and 2 in onRightClick choose the branch in onActivityResult. Both
		// are started on the host activity, so the result reaches this fragment only if that
		// activity passes it on.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						"temp.jpg")));
		getActivity().startActivityForResult(intent, 1);
		customDialog.dismiss();
	}
	@Override
	public void onRightClick() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		getActivity().startActivityForResult(intent, 2);
		customDialog.dismiss();
	}
	
	public void submitFinish() {
		// imgs gets a new list, while picsUri, being static, is cleared in place.
		imgs =new ArrayList<File>();
		adapter.deleteAll();
		picture2= null;
		picture = null;
		if (goldenTel != null) {
			// setText fires the text watchers, so the static copies become empty strings, which
			// setViewData skips.
			goldenTel.setText("");
		}
		if (goldenName != null) {
			goldenName.setText("");
		}
		if (goldenContent != null) {
			goldenContent.setText("");
		}
		picsUri.clear();
	}
	
	private void submitIdea() {
		if (controller == null) {
			// The controller is built once and reused for later submissions.
			controller = new GoldenIdeaController(this);
		}
		controller.getData(imgs, goldenNameStr, goldenTelStr, goldenContentStr);
	}
	
	/**
	 * 设置界面展示的图片
	 */
	public void setPicsView() {
		if (CheckUtils.isEmptyList(picsUri)) {
			// A null or empty list is replaced by a fresh one, and no photos are loaded in that
			// case.
			picsUri = new ArrayList<Uri>();
		} else {
			onell.setVisibility(View.GONE);
			twoll.setVisibility(View.VISIBLE);
			// Example: for [a, b, c] with b unreadable, b is removed at i = 1 and i drops back, so
			// c, now at index 1, is tried next.
			for (int i = 0; i < picsUri.size(); i++) {
				// A photo that can no longer be read is dropped, so picsUri stays aligned with imgs.
				if (!setPics(picsUri.get(i))) {
					picsUri.remove(i--);
				}
			}

		}
	}
	
	/**
	 * 设置跳转过来保存的数据
	 */
	public void setViewData() {
		// Only non-empty saved values are written; each setText also fires the watcher, which
		// stores the same trimmed value again.
		if (CheckUtils.isNoEmptyStr(ideaTel)) {
			goldenTel.setText(ideaTel);
		}
		if (CheckUtils.isNoEmptyStr(ideaName)) {
			goldenName.setText(ideaName);
		}
		if (CheckUtils.isNoEmptyStr(ideaContent)) {
			goldenContent.setText(ideaContent);
		}
		setPicsView();
	}
	
	/**
	 * 显示图片添加，从而在手机上显示图片添加到服务器端
	 * @param uri
	 */
	private boolean setPics(Uri uri) {
		// Rebuilds one restored photo the way a gallery result is handled, adding to the grid and
		// imgs but not to picsUri, which already holds the Uri.
		if (uri !=null) {
			Uri originalUri = uri;
			ContentResolver resolver = getActivity().getContentResolver();
			try {
				byte[] mContent = readStream(resolver.openInputStream(Uri
						.parse(originalUri.toString())));
				Bitmap photo = getPicFromBytes(mContent, null);
				picture2 = new File(Environment.getExternalStorageDirectory()
								+ "/xwbl_temp2" + System.currentTimeMillis() + ".jpg");
				FileOutputStream out = new FileOutputStream(picture2);
				try {
					photo.compress(Bitmap.CompressFormat.JPEG, 50, out);
					out.flush();
				} finally {
					out.close();
				}
				photo = decodebitmap(mContent);
				adapter.addItem(photo);
				imgs.add(picture2);
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		// A null Uri or any read, decode or write failure returns false, so setPicsView drops the
		// entry.
		return false;
	}

}
