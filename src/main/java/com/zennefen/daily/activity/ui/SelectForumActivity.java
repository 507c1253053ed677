/*
 * Lets the user walk down a tree of government departments to pick one to address. Each level is
 * its own SelectForumActivity started for result. It loads the departments under the "forum" extra
 * through ForumFileController, and also through ForumWebController when the time stored under its
 * key is judged over five days old. Picking a department with children opens the next level.
 * Picking a leaf stores it in App and finishes with RESULT_OK, and selected then makes each level
 * above finish with RESULT_OK in turn. select and selected are static so SelectForumCityActivity
 * reuses the same chain.
 */
package com.zennefen.daily.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.ForumAdapter;
import com.zennefen.daily.activity.controller.ForumFileController;
import com.zennefen.daily.activity.controller.ForumWebController;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.AskGovernment;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshBase;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.PreferenceUtils;

/**
 * 选择提问对象（政府部门）。列出 forum 的下级部门，有下级的继续进入下一级，
 * 选定后放到 App 的 forum 里并返回 RESULT_OK
 * <p/>
 * 输入: forum（上级 AskGovernment，根为 id "0"）、select_forum_mode
 */
public class SelectForumActivity extends MActivity implements AdapterView.OnItemClickListener {
	/**
	 * One request code for every level, so selected can recognise a child level that finished.
	 */
	private static final int SELECT_FORUM_REQUEST_CODE = 4001;

	/**
	 * The parent department from the "forum" extra. It must be present, since onCreate reads its
	 * id at once.
	 */
	private AskGovernment temp;
	/**
	 * Passed unchanged to every nested level.
	 */
	private int mode;
	private String fid;
	private String key;
	private String pDir;

	private PullToRefreshListView mListView;
	private ForumAdapter adapter;
	private ForumFileController fileController;
	private ForumWebController webController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		temp = (AskGovernment) getIntent().getSerializableExtra("forum");
		mode = getIntent().getIntExtra("select_forum_mode", 0);
		// fid, key and pDir all derive from the parent id and are exposed through getters.
		fid = temp.getId();
		// 每个上级部门单独缓存，如 "forum_0" / "Forum_0"
		key = "forum_" + fid;
		pDir = "Forum_" + fid;
		initViews();
		// Stored data is requested first. The network request follows only when the timeout check
		// says the data is stale.
		getData();
		if (isOverTimeOut()) {
			getRefreshData();
		}
	}

	private void initViews() {
		hideNextBtn();
		// Titles the screen with the parent's name, or a fixed text when it has none.
		if (CheckUtils.isNoEmptyStr(temp.getName())) {
			setTitle(temp.getName());
		} else {
			setTitle("选择领导");
		}
		adapter = new ForumAdapter(this);
		mListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		// Pull-to-refresh is off; a refresh happens only through the timeout check in onCreate.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setAdapter(adapter);
		mListView.setEmptyView(inflater.inflate(R.layout.empty_layout, null));
		mListView.setOnItemClickListener(this);
	}

	private void getData() {
		if (fileController == null) {
			fileController = new ForumFileController(this);
		}
		fileController.getData();
	}

	private void getRefreshData() {
		if (webController == null) {
			webController = new ForumWebController(this);
		}
		webController.getData();
	}

	/**
	 * 缓存超过五天时从网络刷新
	 */
	private boolean isOverTimeOut() {
		// Reads the long stored under key, using 0 when it is absent, and lets
		// CheckUtils.isTimeOut judge it against the "five_day" period.
		return CheckUtils.isTimeOut(PreferenceUtils.getLongPreference(key, 0, this), "five_day");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AskGovernment forum = (AskGovernment) parent.getItemAtPosition(position);
		// A null item, such as a tap outside the data rows, is ignored.
		if (forum == null) {
			return;
		}
		select(this, forum, mode);
	}

	/**
	 * 有下级部门的进入下一级继续选择，否则放到 App 的 forum 里并返回 RESULT_OK
	 */
	static void select(Activity activity, AskGovernment forum, int mode) {
		if (forum.getIsParent()) {
			Intent intent = new Intent(activity, SelectForumActivity.class);
			intent.putExtra("forum", forum);
			intent.putExtra("select_forum_mode", mode);
			// The child level reports back through onActivityResult with this request code.
			activity.startActivityForResult(intent, SELECT_FORUM_REQUEST_CODE);
			activity.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
		} else {
			// The chosen department is handed over through App, not the result Intent; the result
			// carries no data.
			App.getInstance().setForum(forum);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			activity.overridePendingTransition(R.anim.unhold, R.anim.unfade);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		selected(this, requestCode, resultCode);
	}

	/**
	 * 下一级已选定，一并返回
	 */
	static void selected(Activity activity, int requestCode, int resultCode) {
		// Example chain: root, then department A, then leaf B. B stores itself and finishes OK. A
		// sees 4001 with OK and finishes OK, and the root does the same, so the root's caller gets
		// one RESULT_OK. A child closed any other way leaves this level open.
		if (requestCode == SELECT_FORUM_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	public ForumAdapter getAdapter() {
		return adapter;
	}

	public String getKey() {
		return key;
	}

	public String getpDir() {
		return pDir;
	}

	public AskGovernment getTemp() {
		return temp;
	}

	public String getFid() {
		return fid;
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.sort_layout, null);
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
