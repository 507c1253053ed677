/*
 * Work screen that shows one of four lists chosen by the "type" extra: work news, work logs, tasks
 * or notices. Tasks and notices have a sent/received radio group; notices are shown in a
 * NoticeFragment, while the other types use a pull-to-refresh list whose adapter is replaced on
 * each showList call, and cached data is shown before the network result. Callbacks compare the
 * adapter they started with against the current one so stale results are dropped after a switch.
 * The title bar's right button (not shown for news) opens a form with title, content and one photo
 * taken with the camera or picked from the gallery, and a successful submit refreshes the sent
 * list.
 */
package com.zennefen.daily.activity.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.WorkLogAdapter;
import com.zennefen.daily.activity.adapter.WorkNewsListAdapter;
import com.zennefen.daily.activity.adapter.WorkTaskAdapter;
import com.zennefen.daily.activity.fragment.NoticeFragment;
import com.zennefen.daily.base.App;
import com.zennefen.daily.common.CustomDialog;
import com.zennefen.daily.entry.Log;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.entry.Task;
import com.zennefen.daily.entry.WorkListEntry;
import com.zennefen.daily.http.FileCallBack;
import com.zennefen.daily.http.NetCallBack;
import com.zennefen.daily.manager.FupinManager;
import com.zennefen.daily.manager.WorkManager;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshBase;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.IntentUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部工作：工作交流（type "news"）、工作日志（"log"）、任务（"task"，我发出的/我收到的）、
 * 通知公告（"notice"，两页为NoticeFragment）。标题栏右侧打开发布表单（addtask_layout）。
 */
public class AllWorkActivity extends WorkBaseActivity implements
		CustomDialog.OnOperationListener {
	public static final String TYPE_NEWS = "news";
	public static final String TYPE_LOG = "log";
	public static final String TYPE_TASK = "task";
	public static final String TYPE_NOTICE = "notice";

	/**
	 * Read from the intent in initTopTitle; onCreate and every load branch on it.
	 */
	private String type;
	/** true 我发出的，false 我收到的 */
	private boolean isSend = true;
	private PullToRefreshListView listView;
	private BaseAdapter adapter;
	private NoticeFragment noticeFragment;
	/**
	 * Highest page loaded so far; a footer pull requests pageNo + 1.
	 */
	private int pageNo = 1;

	private Dialog addDialog;
	private EditText addTitle;
	private EditText addContent;
	private ImageView addPhoto;
	/**
	 * Compressed image waiting to be uploaded with the next submit; null when no photo has been
	 * chosen.
	 */
	private File photo;
	private CustomDialog customDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RadioGroup rgMain = (RadioGroup) findViewById(R.id.rg_main);
		// Relies on type having been set by initTopTitle before this line; only tasks and notices
		// switch between sent and received.
		if (TYPE_TASK.equals(type) || TYPE_NOTICE.equals(type)) {
			rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Each tab change rebuilds the list through showList for the chosen direction.
					isSend = checkedId == R.id.rb_send;
					showList();
				}
			});
		} else {
			rgMain.setVisibility(View.GONE);
		}
		showList();
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_allwork, null);
	}

	@Override
	public void initTopTitle() {
		// type is set here, so any code that branches on it must run after this method.
		type = getIntent().getStringExtra("type");
		hideTitleView();
		showTopLayout();
		if (TYPE_LOG.equals(type)) {
			setTopTitle(getString(R.string.work_log));
		} else if (TYPE_TASK.equals(type)) {
			setTopTitle("任务");
		} else if (TYPE_NOTICE.equals(type)) {
			setTopTitle("通知公告");
		} else {
			// Work news has no add form: the right button is hidden and the method returns before
			// a click listener is attached.
			setTopTitle(getString(R.string.allwork_title));
			hideTopRight();
			return;
		}
		// Logs get "增加" and tasks and notices get "发布" as the right-button label; all three open
		// the same form.
		top_right.setText(TYPE_LOG.equals(type) ? "增加" : "发布");
		top_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddDialog();
			}
		});
	}

	/**
	 * 通知放入NoticeFragment，其余在本页列表中显示：先读缓存第一页，再取网络第一页
	 */
	private void showList() {
		// The container is used only the first time the list layout is added.
		FrameLayout container = (FrameLayout) findViewById(R.id.fl_container);
		if (TYPE_NOTICE.equals(type)) {
			// A new fragment replaces the old one on every call, so switching tabs discards the
			// previous fragment and its state.
			noticeFragment = new NoticeFragment();
			Bundle bundle = new Bundle();
			bundle.putString("type", isSend ? NoticeFragment.SEND_FRAGMENT
					: NoticeFragment.RECEIVE_FRAGMENT);
			noticeFragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fl_container, noticeFragment).commit();
			return;
		}
		// The list layout and its refresh listener are created once; later calls only replace the
		// adapter.
		if (listView == null) {
			container.addView(LayoutInflater.from(this).inflate(R.layout.worktask_fragment, null));
			listView = (PullToRefreshListView) findViewById(R.id.worktask_listview);
			// 工作交流没有分页，只能下拉刷新
			listView.setMode(TYPE_NEWS.equals(type) ? PullToRefreshBase.Mode.PULL_FROM_START
					: PullToRefreshBase.Mode.BOTH);
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// A header pull reloads page 1 and a footer pull asks for the next page; news
					// lists only pull from the start, so they never request page 2.
					if (listView.isHeaderShown()) {
						getDataByWeb(1);
					} else if (listView.isFooterShown()) {
						getDataByWeb(pageNo + 1);
					}
				}
			});
		}
		// A new adapter is created on every call, even for the same type; this change of identity
		// is what the stale-result checks in the callbacks detect.
		if (TYPE_NEWS.equals(type)) {
			adapter = new WorkNewsListAdapter(this);
		} else if (TYPE_LOG.equals(type)) {
			adapter = new WorkLogAdapter(this);
		} else {
			adapter = new WorkTaskAdapter(this, type);
		}
		listView.setAdapter(adapter);
		// Cached page 1 is shown first and the network request is sent right after; whichever
		// finishes later wins, but each result is applied only if the adapter is still the same.
		getDataByFile();
		getDataByWeb(1);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void setList(List list) {
		if (adapter instanceof WorkNewsListAdapter) {
			((WorkNewsListAdapter) adapter).setList((ArrayList<WorkListEntry>) list);
		} else if (adapter instanceof WorkLogAdapter) {
			((WorkLogAdapter) adapter).setList((List<Log>) list);
		} else {
			((WorkTaskAdapter) adapter).setList((List<Task>) list);
		}
	}

	@SuppressWarnings("rawtypes")
	private List getList() {
		return adapter instanceof WorkLogAdapter ? ((WorkLogAdapter) adapter).getList()
				: ((WorkTaskAdapter) adapter).getList();
	}

	public void getDataByFile() {
		final BaseAdapter current = adapter;
		FileCallBack fileCallBack = new FileCallBack() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onSuccess(Object object) {
				// Drops cached data that arrives after showList has already installed another
				// adapter, such as after a tab switch.
				if (current == adapter) {
					setList((List) object);
				}
			}

			@Override
			public void onFailure() {
			}
		};
		if (TYPE_NEWS.equals(type)) {
			FupinManager.getInstance().getWorkListByFile(fileCallBack);
		} else if (TYPE_LOG.equals(type)) {
			// The cache is read only for page 1, which is why later pages appear only after a
			// network load.
			WorkManager.getInstance().getWorkLogListByFile("1", fileCallBack);
		} else if (isSend) {
			WorkManager.getInstance().getSendTaskListByFile("1", fileCallBack);
		} else {
			WorkManager.getInstance().getReceiveTaskListByFile("1", fileCallBack);
		}
	}

	/**
	 * 第1页替换列表，之后的页追加；每页按页码写入缓存
	 */
	public void getDataByWeb(final int page) {
		final BaseAdapter current = adapter;
		NetCallBack netCallBack = new NetCallBack() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void onSuccess(int tag, Object object, Result result) {
				// The refresh indicator is stopped before the stale check, so it stops even when
				// the result is dropped.
				listView.onRefreshComplete();
				if (current != adapter) {
					return;
				}
				List list = (List) object;
				// Page 1 replaces the list and resets pageNo; for example, after pages 1 to 3 a
				// header pull sets pageNo back to 1.
				if (page == 1) {
					pageNo = 1;
					setList(list);
				} else if (CheckUtils.isNoEmptyList(list)) {
					pageNo = page;
					List tempList = getList();
					// Appends to the adapter's current list; if it has none yet, a copy of the new
					// page is used.
					if (tempList != null) {
						tempList.addAll(list);
					} else {
						tempList = new ArrayList(list);
					}
					setList(tempList);
				}
				// The page is saved under its own number, even when empty, so the cached page 1
				// read by getDataByFile is always the last first page received.
				saveList(list, String.valueOf(page));
			}

			@Override
			public void onFailure(int tag, Throwable t, Result result) {
				listView.onRefreshComplete();
				IntentUtils.displayMsg(R.string.no_data_notify_text, App.getInstance());
			}

			@Override
			public void onNetworkUnavailable(int tag) {
				listView.onRefreshComplete();
				IntentUtils.displayMsg(R.string.no_net_tip, App.getInstance());
			}
		};
		String pnum = String.valueOf(page);
		if (TYPE_NEWS.equals(type)) {
			// Work news takes no page number or size; the other lists request 15 items per page.
			WorkManager.getInstance().getWorkNewsListByWeb(netCallBack);
		} else if (TYPE_LOG.equals(type)) {
			WorkManager.getInstance().getWorkLogListByWeb(pnum, "15", netCallBack);
		} else if (isSend) {
			WorkManager.getInstance().getSendTaskListByWeb(pnum, "15", netCallBack);
		} else {
			WorkManager.getInstance().getReceiveTaskListByWeb(pnum, "15", netCallBack);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void saveList(List list, String pnum) {
		// Must follow the same type and direction branches as getDataByFile so each list is saved
		// where it will be read back.
		if (TYPE_NEWS.equals(type)) {
			FupinManager.getInstance().saveWorkList(list);
		} else if (TYPE_LOG.equals(type)) {
			WorkManager.getInstance().saveWorkLogList(list, pnum);
		} else if (isSend) {
			WorkManager.getInstance().saveSendTaskList(list, pnum);
		} else {
			WorkManager.getInstance().saveReceiveTaskList(list, pnum);
		}
	}

	/**
	 * 发布表单：标题、内容、一张照片（拍照或相册）
	 */
	private void showAddDialog() {
		// The form and the camera/gallery chooser are built once and reused; their fields keep
		// their text between openings until a successful submit clears them.
		if (addDialog == null) {
			addDialog = new Dialog(this, R.style.dm_alert_dialog);
			addDialog.setContentView(R.layout.addtask_layout);
			addTitle = (EditText) addDialog.findViewById(R.id.addworklog_task);
			addContent = (EditText) addDialog.findViewById(R.id.addworklog_content);
			addPhoto = (ImageView) addDialog.findViewById(R.id.addworklog_upload);
			customDialog = new CustomDialog(this);
			// This activity is the chooser's listener: its left button calls onLeftClick (camera)
			// and its right button calls onRightClick (gallery).
			customDialog.setOperationListener(this);
			customDialog.setTitle(R.string.common_choice);
			customDialog.setMessage(getString(R.string.title_choice_picture));
			customDialog.setButtonsText(getString(R.string.common_camera),
					getString(R.string.common_album));
			addPhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customDialog.show();
				}
			});
			addDialog.findViewById(R.id.addworklog_submit).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							doSubmit();
						}
					});
		}
		addDialog.show();
	}

	private void doSubmit() {
		String title = addTitle.getText().toString().trim();
		String content = addContent.getText().toString().trim();
		// At most one image is sent, and an empty list when no photo was chosen.
		List<File> imgs = new ArrayList<File>();
		if (photo != null) {
			imgs.add(photo);
		}
		showProgress(getString(R.string.upload_tip));
		NetCallBack netCallBack = new NetCallBack() {
			@Override
			public void onSuccess(int tag, Object object, Result result) {
				hideProgress();
				IntentUtils.displayMsg("提交成功", App.getInstance());
				addDialog.dismiss();
				addTitle.setText("");
				addContent.setText("");
				addPhoto.setImageResource(R.drawable.upload_img);
				photo = null;
				// 新发布的在“我发出的”里
				if (TYPE_LOG.equals(type) || isSend) {
					refresh();
				} else {
					((RadioGroup) findViewById(R.id.rg_main)).check(R.id.rb_send);
				}
			}

			@Override
			public void onFailure(int tag, Throwable t, Result result) {
				hideProgress();
				IntentUtils.displayMsg("提交失败", App.getInstance());
			}

			@Override
			public void onNetworkUnavailable(int tag) {
				hideProgress();
				IntentUtils.displayMsg(R.string.no_net_tip, App.getInstance());
			}
		};
		// Any type other than log or task goes to addWorkNotice; news never gets here because its
		// form button is hidden.
		if (TYPE_LOG.equals(type)) {
			WorkManager.getInstance().addWorkLog(title, content, imgs, netCallBack);
		} else if (TYPE_TASK.equals(type)) {
			WorkManager.getInstance().addWorkTask(title, content, imgs, netCallBack);
		} else {
			WorkManager.getInstance().addWorkNotice(title, content, imgs, netCallBack);
		}
	}

	private void refresh() {
		// noticeFragment is set only for notices, so in that case the fragment reloads itself
		// instead of this activity's list.
		if (noticeFragment != null) {
			noticeFragment.getRefreshData();
		} else {
			getDataByWeb(1);
		}
	}

	@Override
	public void onLeftClick() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes its full-size picture to a fixed file that onActivityResult reads back
		// for request code 1.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), "work_temp.jpg")));
		startActivityForResult(intent, 1);
		customDialog.dismiss();
	}

	@Override
	public void onRightClick() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		// Request code 2 marks a gallery pick, whose result comes back as a content URI in the
		// intent data.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 2);
		customDialog.dismiss();
	}

	/**
	 * 拍照或相册选取的图片压缩保存为待上传的照片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, as is a gallery result with no intent, because its URI is
		// taken from that intent.
		if (resultCode != RESULT_OK || (requestCode == 2 && data == null)) {
			return;
		}
		File file = null;
		InputStream in = null;
		FileOutputStream fos = null;
		try {
			Uri uri = requestCode == 1 ? Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), "work_temp.jpg")) : data.getData();
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// A timestamped name gives each attempt a new file, so a new compression does not
			// overwrite the file from the last one.
			file = new File(Environment.getExternalStorageDirectory() + "/work_temp2"
					+ System.currentTimeMillis() + ".jpg");
			fos = new FileOutputStream(file);
			// Re-encoding at JPEG quality 75 makes the uploaded image smaller than the original; a
			// stream that fails to decode gives a null bitmap, so compress throws and the catch
			// deletes the file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
			fos.close();
			// photo is set only after the file has been written and closed; on any error it keeps
			// its previous value.
			photo = file;
			addPhoto.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();
			}
		} finally {
			// Both streams are closed on every path; closing fos again after the explicit close
			// has no further effect.
			closeQuietly(in);
			closeQuietly(fos);
		}
	}

	/**
	 * Closes a stream and ignores IOException so that cleanup in finally cannot replace an earlier
	 * outcome.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
