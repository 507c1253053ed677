/*
 * Abstract base activity for screens that share a sliding left channel menu and a five-tab bottom
 * bar. onCreate wraps the subclass's center layout (from getCenterView) inside the sliding menu
 * and wires the bottom tabs. While the App first-toast flag is still set, it also runs one-time
 * startup work: push registration, update check, image copy, and cover and paper-history fetches.
 * Menu channels come from a cached file, else bundled assets, and are then refreshed from the web
 * until one web load succeeds; that result is written back to the file. Flags on the App singleton
 * are shared by all subclasses, so login re-checks and menu refreshes stop repeating once one of
 * them succeeds.
 */
package com.zennefen.daily.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tencent.android.tpush.XGPro;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.zennefen.daily.R;
import com.zennefen.daily.action.file.SaveTopChannelByFile;
import com.zennefen.daily.action.web.GetTopChannelByWeb;
import com.zennefen.daily.action.web.PostLoginByWeb;
import com.zennefen.daily.activity.controller.CoverWebController;
import com.zennefen.daily.activity.controller.PaperHistoryWebController;
import com.zennefen.daily.activity.listener.LeftMenuDispatcher;
import com.zennefen.daily.activity.mypub.MyActivityManager;
import com.zennefen.daily.activity.widget.MenuView;
import com.zennefen.daily.activity.widget.RoundImageView;
import com.zennefen.daily.activity.widget.SeekView;
import com.zennefen.daily.base.App;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.CollectionItem;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.entry.User;
import com.zennefen.daily.http.HttpRequestUtils;
import com.zennefen.daily.manager.PeopleUpdateManager;
import com.zennefen.daily.manager.PushSettingManager;
import com.zennefen.daily.manager.SettingManager;
import com.zennefen.daily.manager.TopChannelManager;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.FileUtils;
import com.zennefen.daily.utils.ImageUtils;
import com.zennefen.daily.utils.IntentUtils;
import com.zennefen.daily.utils.PreferenceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带左边导航界面父类
 * 
 * 
 */
public abstract class LeftActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Tab of the concrete subclass, picked by type in initBottomView; it stays null for subclasses
	 * not listed there.
	 */
	private RadioButton tabBtn;
	private RadioButton tabBtnWork;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 means no press
	 * yet.
	 */
	private long exitTime = 0;
	/**
	 * Window in milliseconds for the second back press: a press within 2000 ms of exitTime exits
	 * the app.
	 */
	private long APP_EXIT_TIMER = 2000;

	protected RoundImageView mAvatarView;
	protected TextView mLoginView;
	private LinearLayout center_layout;
	/**
	 * Created only in onCreateDialog, on the first showDialog(DIALOG_DEFAULT); the show methods
	 * read it right after showDialog.
	 */
	protected ProgressDialog progressDialog;// 提示框
	protected HttpRequestUtils httpRequest;

	protected static final int DIALOG_DEFAULT = 1;// 提示框类型
	protected MenuView menuView;
	protected ViewGroup.LayoutParams layoutParams;

	/**
	 * Subclasses return the layout resource for the center area; returning 0 leaves the center
	 * empty.
	 */
	public abstract int getCenterView();

	private WeakReference<Activity> reference;

	MyActivityManager exitM;
	private RadioGroup.OnCheckedChangeListener onCheckChangeListener;
	private RadioGroup rg_bottom;
	private boolean IsOpenPush;
	private ImageView mPushImg;
	private CoverWebController coverController;
	private PaperHistoryWebController hisController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 页面放在左侧频道菜单的SlidingMenu里
		setContentView(R.layout.slidingmenumain);
		// The sliding menu root must come from slidingmenumain, so setContentView has to run
		// first.
		final SlidingMenu slidingMenu = (SlidingMenu) findViewById(R.id.slidingmenumain);
		slidingMenu.setContent(LayoutInflater.from(this).inflate(R.layout.layout_left, null));
		slidingMenu.setMenu(LayoutInflater.from(this).inflate(R.layout.first_slidingmenu, null));
		// The menu view is inside the menu layout, so this lookup works only after setMenu has
		// attached it.
		menuView = (MenuView) findViewById(R.id.sliding_menuView);
		menuView.setClickActionListener(new MenuView.ClickActionListener() {
			@Override
			public void viewOnClick(TopChannel channel) {
				// The sliding menu is passed along so the dispatcher can act on it after a channel
				// is chosen.
				LeftMenuDispatcher.excute(LeftActivity.this, channel, slidingMenu);
			}
		});

		this.center_layout = (LinearLayout) findViewById(R.id.center_layout);
		// A center view is inflated and added to center_layout only when the subclass gives a
		// non-zero layout id.
		int centerRes = getCenterView();
		if (centerRes != 0) {
			View view = LayoutInflater.from(this).inflate(centerRes,
					null);
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			this.center_layout.addView(view, layoutParams);

		}
		// 初始化底部菜单
		initBottomView();
		// The bottom bar and seek view are looked up after the content and menu layouts are
		// attached, since both live in them.
		seekView = (SeekView) findViewById(R.id.seekView);
		this.httpRequest = new HttpRequestUtils();

		// The App flag is cleared at the end of this block, so later LeftActivity instances in the
		// same process skip the startup work.
		if (App.getInstance().isFirstToast()) {
			UserManager.setFirstInstall(getApplicationContext());

			App.getInstance().setAppRunning(true);
			// 初始化推送设置
			initPush();

			// 初始化更新管理器
			PeopleUpdateManager.getInstance().checkUpdate(this);

			//拷贝图片文件到SD卡
			ImageUtils.copyImageToSdcard(this);

			// 启动时候获取开屏画面数据
			getCoverData();

			// 启动时候获取报纸的期刊
			getPaperHistory();

			// 取消刚刚安装软件后第一次进入应用Toast提示
			App.getInstance().setFirstToast(false);
		}

		// Every instance loads the menu and checks login; the web parts inside each method are
		// gated by App flags.
		getLeftMenu();
		getLoginStatus();
		exitM = MyActivityManager.getInstance();
		exitM.addActivity(this);
	}

	/**
	 * 初始化信鸽推送
	 */
	private void initPush() {
		// 注册推送服务，每次调用registerPush都会覆盖上一次的数据
		if (SettingManager.getPushEnabled(this)) {
			// A failure while enabling the plugin is ignored, so push registration still goes
			// ahead.
			try {
				// 初始化插件
				XGPro.enableXGPro(this, true);
			} catch (Exception e) {
			}

			XGPushManager.registerPush(this);
		}

	}

	/**
	 * 启动时获取开屏画面数据
	 */
	private void getCoverData() {
		// The controller is created once and reused by later calls.
		if (coverController == null) {
			coverController = new CoverWebController(this);
		}
		coverController.getData();
	}

	/**
	 * 获取纸质报的id和期刊
	 */
	private void getPaperHistory() {
		if (hisController == null) {
			hisController = new PaperHistoryWebController();
		}
		// Paper issues are fetched for two codes, one request each, through the same controller.
		hisController.getData(this, "jzrb", "jzrb");
		hisController.getData(this, "rmrb", "rmrb");

	}

	/**
	 * 消息推送开关
	 */
	public void setRightListener() {
		// Sets mPushImg, which push() uses, and shows the stored on/off state on it.
		mPushImg = (ImageView) findViewById(R.id.pushImg);
		IsOpenPush = SettingManager.getPushEnabled(this);
		if (IsOpenPush) {
			// 开
			mPushImg.setImageDrawable(getResources().getDrawable(R.drawable.on));
		} else {
			// 关
			mPushImg.setImageDrawable(getResources()
					.getDrawable(R.drawable.off));
		}
	}

	/**
	 * 消息推送开/关
	 */
	private void push() {
		// Reads the stored setting rather than the field, so the toggle follows what was last
		// saved.
		IsOpenPush = SettingManager.getPushEnabled(this);
		if (IsOpenPush) {
			// 开-->关
			SettingManager.setPushEnabled(false, this);
			mPushImg.setImageDrawable(getResources()
					.getDrawable(R.drawable.off));
			IsOpenPush = false;
			PushSettingManager.stopPush(this);

		} else {
			// 关-->开
			SettingManager.setPushEnabled(true, this);
			mPushImg.setImageDrawable(getResources().getDrawable(R.drawable.on));
			IsOpenPush = true;
			PushSettingManager.startPush(this);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((App) getApplication()).removeActivity(reference);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DIALOG_DEFAULT builds a dialog; any other id returns null.
		ProgressDialog dialog = null;
		switch (id) {
		case DIALOG_DEFAULT:
			this.progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(this.getString(R.string.processing));
			dialog = progressDialog;
			break;
		}
		return dialog;
	}

	/**
	 * The Activity caches the dialog after its first creation, so the message is set again on
	 * every show; any exception is dropped.
	 */
	protected void showDefaultDialog(int res) {
		try {
			showDialog(DIALOG_DEFAULT);
			progressDialog.setMessage(this.getString(res));
		} catch (Exception e) {
		}
	}

	protected void showDefaultDialog(String res) {
		try {
			showDialog(DIALOG_DEFAULT);
			progressDialog.setMessage(res);
		} catch (Exception e) {
		}
	}

	protected void dismissDefaultDialog() {
		try {
			// Exceptions are dropped, for example when the dialog was never shown.
			dismissDialog(DIALOG_DEFAULT);
		} catch (Exception e) {
		}
	}

	@Override
	public void toast(int resourceId) {
		IntentUtils.displayMsg(resourceId, this);
	}

	@Override
	public void toast(String msg) {
		IntentUtils.displayMsg(msg, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initSeekView();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 获取登录状态
	 */
	public void getLoginStatus() {

		// The App flag becomes true only after a successful login response, so each new instance
		// retries until then.
		if (!App.getInstance().isLoginStatusRead()) {
			// 检查有没有登录，如果用户已经登录的话请求时候加上flag字段
			if (UserManager.isLogined(this)) {

				Map<String, Object> params = new HashMap<String, Object>();
				// The stored user type is parsed with Integer.parseInt, so it must be a numeric
				// string.
				params.put("flag", Integer.parseInt(UserManager
						.getUserType(this)));
				ConnectResultListener resultListener = new ConnectResultListener();
				ActionController.postWeb(this, PostLoginByWeb.class, params,
						resultListener);
			}
		} else {
			// The return value is unused here.
			UserManager.isLogined(this);
		}
	}

	private void loginStatusOff() {
		UserManager.logOff();
	}

	class ConnectResultListener implements IResultListener {

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish(Map<String, Object> result) {

			// The user is saved and the flag set only when status is "ok" and a user is present;
			// any other reply logs the user off.
			User user = (User) result.get("data");
			String status = (String) result.get("status");
			if ("ok".equals(status) && user != null) {
				UserManager.saveUser(LeftActivity.this, user);
				App.getInstance().setLoginStatusRead(true);
			} else {
				loginStatusOff();
			}

		}

		@Override
		public void onFail(int statusCode) {
			// Code 2000 shows the network error toast and 4000 logs off; other codes are ignored.
			if (2000 == statusCode) {
				Toast.makeText(LeftActivity.this, R.string.error_web_notify_text,
						Toast.LENGTH_SHORT).show();

			} else if (4000 == statusCode) {
				loginStatusOff();
			}
		}

	}

	/**
	 * 设置收藏的更新
	 */
	public void synchCollection() {

		// The download runs on a background thread; onPostExecute runs on the main thread and
		// writes the result.
		new AsyncTask<Void, Void, ArrayList<CollectionItem>>() {

			@Override
			protected ArrayList<CollectionItem> doInBackground(Void... params) {
				// 同步服务器收藏

				ArrayList<CollectionItem> list = httpRequest
						.getUserCollectionsByWeb(LeftActivity.this);
				return list;

			}

			@Override
			protected void onPostExecute(ArrayList<CollectionItem> result) {
				super.onPostExecute(result);

				// Each downloaded item is marked with update state 1 before it is saved.
				if (result != null) {
					if (!CheckUtils.isEmptyList(result)) {
						for (int i = 0; i < result.size(); i++) {
							result.get(i).setUpdateState(1);
						}
					}

				} else {
					// A null result becomes an empty list, so the file is always overwritten, even
					// when the download fails.
					result = new ArrayList<CollectionItem>();
				}

				FileUtils.serializeObject(CollectionActivity.path, result);

			}

		}.execute();
	}

	/**
	 * 更新登录后用户的显示界面
	 */
	public void changeUserView() {
		// Name and avatar are read first and replaced when logged out, with a placeholder label
		// and an empty URL that falls back to the default avatar.
		String showNameStr = UserManager.getUserName(this);
		String avatarUrl = UserManager.getUserAvatar(this);
		if (!UserManager.isLogined(this)) {
			// 服务端有用户名字，如果用户名字没有显示用户登录名，否则显示"用户名"
			showNameStr = "登录|注册";
			avatarUrl = "";
		} else {
			
			// When logged in but the display name is empty, the login name is shown instead.
			if (CheckUtils.isEmptyStr(showNameStr)) {
				showNameStr = UserManager.getLoginName(this);
			}
		}
		mLoginView = (TextView) findViewById(R.id.login);
		mAvatarView = (RoundImageView) findViewById(R.id.avatar);
		mLoginView.setText(showNameStr);

		// 设置用户头像
		ImageUtils.setImageViewBitmap(avatarUrl, mAvatarView,
				R.drawable.sliding_account_avatar);
	}

	/**
	 * 根据子目录情况动态设置列表的高。解决listview在scroview滚动问题
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		if (listView == null)
			return;
		// Without an adapter there is nothing to measure, so the height is left as it is.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// Each row is built fresh through the adapter and measured, so cost grows with the
			// item count.
			View listItem = listAdapter.getView(i, null, listView);
			// Measure specs of 0 are UNSPECIFIED, so each row reports its natural size without
			// limits from its parent.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Height is all rows plus one divider between each pair; e.g. 3 rows of 50 px with 2 px
		// dividers give 150 + 2 × 2 = 154 px.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);

	}

	@Override
	public void checkNewWork() {
		// 检查无网络连接
		if (!DeviceParameter.isNetworkConnected()) {
			// Shows a message only when there is no network; nothing else is blocked.
			IntentUtils.displayMsg(R.string.error_web_notify_text, this);
		}
	}

	/**
	 * 左侧菜单请求回调
	 */
	class InfoChannelResultListener implements IResultListener {
		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(final Map<String, Object> result) {
			@SuppressWarnings("unchecked")
			List<TopChannel> channels = (List<TopChannel>) result
					.get("news_list_by_web");

			// Empty data shows an error and returns before the menu-read flag is set, so a later
			// instance asks the web again.
			if (CheckUtils.isEmptyList(channels)) {
				Toast.makeText(LeftActivity.this, R.string.error_data_message,
						Toast.LENGTH_SHORT).show();
				return;
			}

			// The menu is refreshed on screen before the slower file write starts.
			showView(channels);

			new Thread() {
				public void run() {
					// The same result map gets the target directory key, then goes to the file
					// saver on a separate thread so the UI thread is not blocked.
					result.put("path_dir", "left_menu");
					ActionController.postFile(LeftActivity.this,
							SaveTopChannelByFile.class, result, null);
				};
			}.start();

			// Once set, later instances skip the web request and use the cached file.
			App.getInstance().setLeftMenuRead(true);
		}

		@Override
		public void onFail(int statusCode) {
		}
	}

	/**
	 * 获取左侧菜单数据
	 */
	private void getLeftMenu() {
		// Any exception, including a failed or wrongly typed file read, is swallowed, and the menu
		// may then stay empty.
		try {
			// check the file
			String path = FileUtils.getFileUrl("left_menu", "left_menu");
			// The cached menu written by the web callback is tried first.
			channels = (List<TopChannel>) FileUtils.unserializeObject(path);

			// from the resource
			if (CheckUtils.isEmptyList(channels)) {
				channels = TopChannelManager.getInstance()
						.getLeftChannelByAssest();
			}
			// Cached or bundled channels are shown at once; a web reply replaces them later.
			showView(channels);

			// web
			if (!App.getInstance().isLeftMenuRead()) {
				InfoChannelResultListener resultListener = new InfoChannelResultListener();
				String key = "left_menu";
				// The last timestamp stored under "left_menu" is sent, defaulting to "0".
				String timestamp = PreferenceUtils.getStringPreference(key, "0",
						this);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("time", timestamp);
				params.put("key", key);
				ActionController.postWeb(this, GetTopChannelByWeb.class, params,
						resultListener);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Returns the shared list, not a copy; it can be null before any load.
	 */
	public List<TopChannel> getChannelList() {
		return channels;
	}

	private void intentActivity(String tagId, String name, String eName,
			String menu_type, Class<? extends BaseActivity> cls) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(this, cls);

		// Path and key are built from the channel; e.g. eName "news" and tagId "12" give
		// "news_test12" and "tagId12".
		bundle.putString("path_dir", eName + "_test" + tagId);
		bundle.putString("key", "tagId" + tagId);
		bundle.putString("name", name);
		bundle.putString("tagId", tagId);
		bundle.putString("menu_type", menu_type);

		intent.putExtras(bundle);
		// The new-task flag is added while still starting for a result with request code 0.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.common_in_from_right,
				R.anim.common_out_to_left);
	}

	private void showView(List<TopChannel> channels) {
		// Does nothing for a null or empty list, so the menu keeps its previous data.
		if (CheckUtils.isNoEmptyList(channels)) {
			// The first channel is stored globally; its id becomes the news id only when its
			// children show type is "expand".
			App.getInstance().setFirstChannel(channels.get(0));
			if (channels.get(0) != null
					&& "expand".equals(channels.get(0)
							.getMenu_children_show_type())) {
				App.getInstance().setNewsId(channels.get(0).getId());
			}
			// The first two channels are kept in public fields; cityChannel1 keeps its old value
			// when there is only one channel.
			cityChannel0 = channels.get(0);
			if (channels.size() > 1) {
				cityChannel1 = channels.get(1);
			}
			menuView.setDatas(channels);

		}

	}

	protected TopChannel channel;

	public List<TopChannel> channels;

	public TopChannel cityChannel0;
	public TopChannel cityChannel1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_account:
			// Hides the soft keyboard, and only when a view has focus.
			InputMethodManager imm = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			View vb = getCurrentFocus();
			if (imm != null) {
				if (vb != null) {
					imm.hideSoftInputFromWindow(vb.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

			}
			break;
		case R.id.user_login_layout:
			// Logged-in users open their info screen with request code 10; others go to login with
			// code 0.
			if (UserManager.isLogined(this)) {
				startActivityForResult(new Intent(this, UserInfoActivity.class),
						10);
			} else {
				startActivityForResult(new Intent(this, LoginActivity.class), 0);
			}
			overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
			break;
		case R.id.rd_collect_rl:
			startActivity(new Intent(this, CollectionActivity.class));
			overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
			break;

		case R.id.rd_search_rl:
			Intent intent = new Intent(getApplicationContext(),
					SearchActivity.class);
			// The "system" extra is put on the search intent.
			intent.putExtra("system", "system");
			startActivity(intent);
			overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
			break;
		case R.id.rd_setting_rl:
			startActivity(new Intent(this, SettingActivity.class));
			overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
			break;
		case R.id.pushImg:
			// Works only after setRightListener has set the push image.
			push();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// For ListActivity subclasses, back() runs on every key event before the default handling.
		if ((this instanceof ListActivity)) {
			back();
			result = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first press always shows the toast; e.g. presses at
			// 10000 and 11500 ms differ by 1500, which is within 2000, so the second exits.
			if (System.currentTimeMillis() - exitTime > APP_EXIT_TIMER) {
				Toast.makeText(
						getApplicationContext(),
						String.format(getString(R.string.app_exit_notify_text),
								"对口援青"), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();

			} else {
				// Tracked activities are closed and the running flag cleared before this activity
				// finishes and the process ends.
				exitM.exit();
				App.getInstance().setAppRunning(false);
				finish();
				System.exit(0);
			}
			// The back event is consumed in both branches, so the default back action never runs
			// here.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Empty and without a super call, so results from activities started here are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 设置底部菜单
	 */
	public void initBottomView() {
		// The work tab's visibility is set before the current tab is checked.
		checkWorkTab();
		rg_bottom = (RadioGroup) findViewById(R.id.rg_bottom);
		// The order of instanceof checks decides the tab; a subclass of one listed type gets that
		// type's tab.
		if (this instanceof HomeActivity) {
			tabBtn = (RadioButton) findViewById(R.id.bottom_tab0);
		} else if (this instanceof YQHomeActivity) {
			tabBtn = (RadioButton) findViewById(R.id.bottom_tab1);
		} else if (this instanceof YQWorkActivity) {
			tabBtn = (RadioButton) findViewById(R.id.bottom_tab2);
		} else if (this instanceof AttentionActivity) {
			tabBtn = (RadioButton) findViewById(R.id.bottom_tab3);
		} else if (this instanceof MyActivity) {
			tabBtn = (RadioButton) findViewById(R.id.bottom_tab4);
		}
		// The tab is checked before the listener is attached, so this setChecked does not start an
		// activity.
		if (tabBtn != null) {
			tabBtn.setTextColor(getResources().getColor(
					R.color.main_tab_selected));
			tabBtn.setChecked(true);
		}
		// 底部菜单切换
		onCheckChangeListener = new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Intent intent = null;
				// Any id not listed leaves intent null, and nothing is started.
				switch (checkedId) {
				case R.id.bottom_tab0:
					intent = new Intent(LeftActivity.this, HomeActivity.class);
					break;
				case R.id.bottom_tab1:
					intent = new Intent(LeftActivity.this, YQHomeActivity.class);
					break;
				case R.id.bottom_tab2:
					intent = new Intent(LeftActivity.this, YQWorkActivity.class);
					break;
				case R.id.bottom_tab3:
					intent = new Intent(LeftActivity.this,
							AttentionActivity.class);
					break;
				case R.id.bottom_tab4:
					intent = new Intent(LeftActivity.this, MyActivity.class);
					break;
				}
				if (intent != null) {
					startActivity(intent);
					// A fade animation is applied when switching tabs.
					overridePendingTransition(R.anim.fade, R.anim.hold);
				}
			}
		};
		rg_bottom.setOnCheckedChangeListener(onCheckChangeListener);
	}

	public void checkWorkTab() {
		// 检查有没有权限进入工作坊
		tabBtnWork = (RadioButton) findViewById(R.id.bottom_tab2);

		// The work tab is shown only to worker users.
		if (!UserManager.isWorker()) {
			(tabBtnWork).setVisibility(View.GONE);
		} else {
			(tabBtnWork).setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
