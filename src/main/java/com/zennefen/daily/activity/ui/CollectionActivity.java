/*
 * Lists the locally saved favourites and lets the user open or delete them. The list is a
 * serialized ArrayList of CollectionItem stored at path, the same file DetailActivity reads and
 * rewrites when collecting, so onResume reloads it every time. A tap opens the item through
 * DetailsDispatcher. A long press opens a confirm dialog whose yes button deletes the row,
 * rewrites the file and refreshes the adapter, and for a logged-in user also sends the removal to
 * the server in the background.
 */
package com.zennefen.daily.activity.ui;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.CollectionAdapter;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.CollectionItem;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.http.HttpRequestUtils;
import com.zennefen.daily.manager.DetailsDispatcher;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 我的收藏：本地保存的收藏列表，点击打开详情，长按删除
 */
public class CollectionActivity extends MActivity {
	/**
	 * 收藏列表（序列化的 ArrayList&lt;CollectionItem&gt;）的保存位置。放在应用文件目录下，清除缓存时不会被删掉
	 */
	public static String path = App.getInstance().getFilesDir().getAbsolutePath()
			+ File.separator + "collection";

	private ListView mListView;
	private TextView mNoneView;
	private CollectionAdapter adapter;
	private Dialog delDialog;
	/**
	 * Position of the last long-pressed row. The dialog's listeners are built only once, so they
	 * read the position from here rather than capturing the first value.
	 */
	private int delPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		hideNextBtn();
		setTitle(R.string.collection);
		mListView = (ListView) findViewById(R.id.collection_layout_listview);
		mNoneView = (TextView) findViewById(R.id.local_collect_none);
		adapter = new CollectionAdapter(this, new ArrayList<CollectionItem>());
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CollectionItem item = (CollectionItem) adapter.getItem(position);
				DetailsDispatcher.excute(CollectionActivity.this, item.getItemid(),
						item.getNewsType(), item.getTagid(), item.getPapertypes(), item.getTitle());
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showDelDialog(position);
				// Returning true consumes the long press, so onItemClick does not also fire for
				// it.
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 详情页可能改变了收藏，每次回到本页重新读取
		adapter.setRefreshData(getCollections());
		showNoneView();
	}

	/**
	 * 删除确认框，只创建一次；确定按钮删除最后一次长按的那一行
	 */
	private void showDelDialog(int position) {
		delPosition = position;
		if (delDialog == null) {
			delDialog = new Dialog(this, R.style.dm_alert_dialog);
			delDialog.getWindow().setContentView(R.layout.collection_del_dialog);
			Button btnYes = (Button) delDialog.findViewById(R.id.collection_del_yes);
			Button btnNo = (Button) delDialog.findViewById(R.id.collection_del_no);
			btnYes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					delDialog.dismiss();
					delete(delPosition);
				}
			});
			btnNo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					delDialog.dismiss();
				}
			});
		}
		// A repeated long press while the dialog is open only updates delPosition and does not
		// show the dialog again.
		if (!delDialog.isShowing()) {
			delDialog.show();
		}
	}

	@SuppressWarnings("unchecked")
	private ArrayList<CollectionItem> getCollections() {
		ArrayList<CollectionItem> list = null;
		try {
			// Any failure, such as a missing file or a different stored type, is swallowed and
			// gives an empty list, so the screen shows its empty view instead of crashing.
			list = (ArrayList<CollectionItem>) FileUtils.unserializeObject(path);
		} catch (Exception e) {
		}
		return list == null ? new ArrayList<CollectionItem>() : list;
	}

	private void showNoneView() {
		if (adapter.getCount() == 0) {
			mNoneView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mNoneView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 删除一条收藏，登录用户同时从服务器删除
	 */
	private void delete(int position) {
		ArrayList<CollectionItem> list = adapter.getList();
		// The bounds check stops a stale or invalid position from throwing; such a call deletes
		// nothing.
		if (CheckUtils.isEmptyList(list) || position < 0 || position >= list.size()) {
			return;
		}
		final CollectionItem item = list.remove(position);
		// The file is rewritten with the shorter list before the adapter refresh, so a later
		// onResume reload and DetailActivity's collected check both see the deletion.
		FileUtils.serializeObject(path, list);
		adapter.setRefreshData(list);
		showNoneView();
		toast(R.string.local_uncollect_notify_text);
		if (UserManager.isLogined(this)) {
			new AsyncTask<Void, Void, Result>() {
				@Override
				protected Result doInBackground(Void... params) {
					// Sends the item's fields with flag "0", the same value DetailActivity sends
					// when uncollecting; the result is not read.
					return new HttpRequestUtils().updateCollectionsToWeb(CollectionActivity.this,
							item.getItemid(), item.getTagid(), item.getSource(), "0", item.getTitle(),
							item.getNewsType(), item.getTimestamp(), item.getPapertypes(),
							item.getAudioUrl());
				}
			}.execute();
		}
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.collection_layout, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void back() {
		finish();
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}

	@Override
	protected void next() {
	}
}
