/*
 * Holds process-wide state for the app as its Application subclass: a static instance, weak
 * references to open activities, a string-keyed object cache, per-id news timestamps, and paper
 * dates, pages, flags and lists kept behind getters and setters. onCreate starts a background
 * HandlerThread whose MyHandler gets message 0 and calls back into initAudioManager, so the audio
 * service is connected off the main thread. Activities register with addActivity, keep the
 * returned reference and pass it to removeActivity; exit finishes every one still alive. clear
 * resets the paper and menu state for reuse.
 */
package com.zennefen.daily.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.HandlerThread;

import com.baidu.location.LocationClient;
import com.zennefen.daily.audio.MyHandler;
import com.zennefen.daily.db.DBConnectManager;
import com.zennefen.daily.entry.AskGovernment;
import com.zennefen.daily.entry.PaperHistory;
import com.zennefen.daily.entry.PaperImage;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.MLog;
import com.zennefen.daily.utils.TimeUtils;
import com.zennefen.daily.utils.Utils;
import com.zennefen.music.audio.DDAudioManager;
import com.zennefen.music.audio.DDAudioTimer;
import com.zennefen.music.audio.interfaces.AudioStateChangeListener;
import com.zennefen.music.entry.Music;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class App extends Application {
	/**
	 * Cache key under which saveSystemMaxMemory stores the value that getSystemMaxMemory reads
	 * back.
	 */
	public static final String KEY_SYSTEM_MAX_MEMORY = "system_max_memory";
	/**
	 * Set in onCreate; getInstance throws NullPointerException while this is still null.
	 */
	private static App instance = null;
	private LocationClient location;

	/** 日历当前日期，典藏的日期以及页码 */
	private String rmDate, sxDate;

	private int dateRmPage, dateSxPage;
	/** 是否第一次显示吐司，当第二次图解出现在listview的item中时将隐藏吐司提示 */
	private boolean isFirstToast = true;
	/** 活动集合 */
	private List<WeakReference<Activity>> mActivities = new LinkedList<WeakReference<Activity>>();
	/** 缓存集合 */
	private HashMap<String, Object> cache = new HashMap<String, Object>();
	/** 资讯的时间间隔 */
	private Map<String, Long> newsInterval = new HashMap<String, Long>();
	/** 回复栏目 */
	private AskGovernment forum;
	/** 是否读取过左侧数据 */
	private boolean isLeftMenuRead;
	/** 是否读取过用户登录信息 */
	private boolean isLoginStatusRead;
	/** 保存登录和推送的用户id */
	private String userId;
	/** 是否正在下载报纸 */
	private boolean isPaperDownloading;
	/** 应用程序是否存活 */
	private boolean isAppRunning;
	/** 典藏-当前报纸的类别，总页数，总页数的图片列表，历史日期 */
	private ArrayList<PaperHistory> sxHistoryList, rmHistoryList;
	private ArrayList<PaperImage> imageRmList, imageSxList;
	// 0:日报，1：晚报
	private int paperSxFlag = 1;
	/**
	 * Uses the same 0/1 coding as paperSxFlag; both flags start at 1, and clear leaves them as
	 * they are.
	 */
	private int paperRmFlag = 1;
	/**
	 * Current page numbers; clear resets both to 0.
	 */
	private int paperRmPage, paperSxPage;
	// 滴石当前登录用户
	private String dishiCurrent = "";
	// 新资讯ID
	private String newsId;
	/**
	 * Bound to the background thread started in onCreate; null until onCreate has run.
	 */
	public MyHandler myHandler;

	/** 保存顶部本地FirstChannel */
	private TopChannel firstChannel;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public boolean isFirstToast() {
		return isFirstToast;
	}

	public void setFirstToast(boolean isFirstToast) {
		this.isFirstToast = isFirstToast;
	}

	public boolean isLeftMenuRead() {
		return isLeftMenuRead;
	}

	public void setLeftMenuRead(boolean isLeftMenuRead) {
		this.isLeftMenuRead = isLeftMenuRead;
	}

	public boolean isLoginStatusRead() {
		return isLoginStatusRead;
	}

	public void setLoginStatusRead(boolean isLoginStatusRead) {
		this.isLoginStatusRead = isLoginStatusRead;
	}

	public boolean isPaperDownloading() {
		return isPaperDownloading;
	}

	public void setPaperDownloading(boolean isPaperDownloading) {
		this.isPaperDownloading = isPaperDownloading;
	}

	public boolean isAppRunning() {
		return isAppRunning;
	}

	public void setAppRunning(boolean isAppRunning) {
		this.isAppRunning = isAppRunning;
	}

	public ArrayList<PaperHistory> getSxHistoryList() {
		return sxHistoryList;
	}

	public void setSxHistoryList(ArrayList<PaperHistory> sxHistoryList) {
		this.sxHistoryList = sxHistoryList;
	}

	public ArrayList<PaperHistory> getRmHistoryList() {
		return rmHistoryList;
	}

	public void setRmHistoryList(ArrayList<PaperHistory> rmHistoryList) {
		this.rmHistoryList = rmHistoryList;
	}

	public void setForum(AskGovernment forum) {
		this.forum = forum;
	}

	public AskGovernment getForum() {
		return forum;
	}

	public int getPaperSxFlag() {
		return paperSxFlag;
	}

	public void setPaperSxFlag(int paperSxFlag) {
		this.paperSxFlag = paperSxFlag;
	}

	public int getPaperRmFlag() {
		return paperRmFlag;
	}

	public void setPaperRmFlag(int paperRmFlag) {
		this.paperRmFlag = paperRmFlag;
	}

	public int getPaperSxPage() {
		return paperSxPage;
	}

	public void setPaperSxPage(int paperSxPage) {
		this.paperSxPage = paperSxPage;
	}

	public int getPaperRmPage() {
		return paperRmPage;
	}

	public void setPaperRmPage(int paperRmPage) {
		this.paperRmPage = paperRmPage;
	}

	public int getDateSxPage() {
		return dateSxPage;
	}

	public void setDateSxPage(int dateSxPage) {
		this.dateSxPage = dateSxPage;
	}

	public int getDateRmPage() {
		return dateRmPage;
	}

	public void setDateRmPage(int dateRmPage) {
		this.dateRmPage = dateRmPage;
	}

	public ArrayList<PaperImage> getImageSxList() {
		return imageSxList;
	}

	public void setImageSxList(ArrayList<PaperImage> imageSxList) {
		this.imageSxList = imageSxList;
	}

	public ArrayList<PaperImage> getImageRmList() {
		return imageRmList;
	}

	public void setImageRmList(ArrayList<PaperImage> imageRmList) {
		this.imageRmList = imageRmList;
	}

	public String getDishiCurrent() {
		return dishiCurrent;
	}

	public void setDishiCurrent(String dishiCurrent) {
		this.dishiCurrent = dishiCurrent;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the message is sent, because MyHandler reaches this object through
		// getInstance and would throw if the instance were still null.
		instance = this;
		// 在后台线程中初始化音频管理器
		HandlerThread handlerThread = new HandlerThread("zennefen");
		// HandlerThread.getLooper returns null for a thread that was never started, so start must
		// come first.
		handlerThread.start();
		myHandler = new MyHandler(handlerThread.getLooper());
		// The message is handled on the background thread, so onCreate returns without waiting for
		// the audio service connection.
		myHandler.sendEmptyMessage(0);
		userId = UserManager.getUserId(getApplicationContext());
		// Both calendar dates start at today's date.
		rmDate = TimeUtils.getCurrentDate();
		sxDate = TimeUtils.getCurrentDate();
	}

	/**
	 * 连接滴石音频服务并根据播放状态启停计时器
	 */
	public void initAudioManager() {
		DDAudioManager.getInstance(this).connectService(null);
		// The listener drives the shared DDAudioTimer: play or resume with non-null music starts
		// it, onStop stops it, and the other events leave it as it is.
		DDAudioManager.getInstance(this).setAudioStateChangeListener(
				new AudioStateChangeListener() {

					@Override
					public void showNotify(boolean show) {
					}

					@Override
					public void onStop(int id, Music music) {
						DDAudioTimer.getInstance().stopTimer();
					}

					@Override
					public void onResume(int id, Music music) {
						// Null music leaves the timer unchanged.
						if (music != null) {
							DDAudioTimer.getInstance().startTimer();
						}
					}

					@Override
					public void onPlay(int id, Music music) {
						if (music != null) {
							MLog.s("DDAudioManager::onPlay");
							DDAudioTimer.getInstance().startTimer();
						}
					}

					@Override
					public void onNext(int id, Music music, boolean auto) {
					}

					@Override
					public void onComplete(int id, Music music) {
					}
				});
	}

	/**
	 * 添加一个窗口
	 */
	public WeakReference<Activity> addActivity(Activity activity) {
		// Locks the list so that add, remove and exit do not interleave; the caller must keep the
		// returned reference, since removeActivity needs that exact object.
		synchronized (mActivities) {
			WeakReference<Activity> act = new WeakReference<Activity>(activity);
			mActivities.add(act);
			return act;
		}
	}

	/**
	 * Counts registered references, including any whose activity has been collected, and reads
	 * without taking the lock.
	 */
	public int getCurrentRunningActivitySize() {
		return mActivities.size();
	}

	public LocationClient getLocaClient() {
		return this.location;
	}

	public void setLocationClient(LocationClient location) {
		this.location = location;
	}

	/**
	 * 获取当前的 TopActivity
	 */
	public String getTopActivity() {
		android.app.ActivityManager am = (ActivityManager) getApplicationContext()
				.getSystemService(ACTIVITY_SERVICE);
		// Requests at most one task, the front one, so the result is the class name of that task's
		// top activity.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
			return (runningTaskInfos.get(0).topActivity).getClassName()
					.toString();
		} else {
			return null;
		}
	}

	/**
	 * 移除一个窗口
	 */
	public void removeActivity(WeakReference<Activity> ref) {
		synchronized (mActivities) {
			// WeakReference does not override equals, so only the object that addActivity returned
			// removes its entry.
			mActivities.remove(ref);
		}
	}

	/**
	 * 退出
	 */
	public void exit() {
		synchronized (mActivities) {
			// Collected activities yield null and are skipped; the list is then emptied inside the
			// same lock, so an add from another thread cannot be lost between the two steps.
			for (WeakReference<Activity> weakReference : mActivities) {
				Activity activity = weakReference.get();
				if (null != activity) {
					activity.finish();
				}
			}
			mActivities.clear();
		}
	}

	public static App getInstance() {
		if (instance == null)
			throw new NullPointerException("app not create should be terminated!");
		return instance;
	}

	public Object get(String key) {
		// Returns null both for a missing key and for a stored null; keys and values may be null,
		// as HashMap allows.
		return cache.get(key);
	}

	public Object remove(String key) {
		return cache.remove(key);
	}

	public void put(String key, Object obj) {
		cache.put(key, obj);
	}

	public void clearCache() {
		cache.clear();
	}

	/**
	 * @return 获取系统最大内存
	 */
	public int getSystemMaxMemory() {
		// Falls back to 16 when nothing was saved; the cast requires any value under this key to
		// be an Integer, which saveSystemMaxMemory ensures through autoboxing.
		Integer val = (Integer) cache.get(KEY_SYSTEM_MAX_MEMORY);
		return val == null ? 16 : val;
	}

	/**
	 * 将系统最大内存保存到map中
	 */
	public void saveSystemMaxMemory(int val) {
		cache.put(KEY_SYSTEM_MAX_MEMORY, val);
	}

	public synchronized void init() {
	}

	public Map<String, Long> getNewsInterval() {
		return newsInterval;
	}

	public void setItemNewsInterval(String id, long timestamp) {
		// Writes into whichever map is current; clear and setNewsInterval replace the map, so a
		// map obtained earlier from getNewsInterval stops seeing new entries.
		this.newsInterval.put(id, timestamp);
	}

	public void setNewsInterval(Map<String, Long> newsInterval) {
		this.newsInterval = newsInterval;
	}

	public String getRmDate() {
		return rmDate;
	}

	public void setRmDate(String str) {
		this.rmDate = str;
	}

	public String getSxDate() {
		return sxDate;
	}

	public void setSxDate(String str) {
		this.sxDate = str;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Finishing the registered activities comes before the database is closed and the location
		// client is released.
		exit();
		DBConnectManager.closeDB();
		DeviceParameter.destoryLocation(location);
		Utils.setLogText(getApplicationContext(), Utils.logStringCache);
	}

	/**
	 * 清除数据
	 */
	public void clear() {
		// The cache, userId, dates, paper flags, login-read flag and first channel are left
		// untouched.
		isLeftMenuRead = false;
		sxHistoryList = null;
		rmHistoryList = null;
		imageRmList = null;
		imageSxList = null;
		dateRmPage = 0;
		dateSxPage = 0;
		paperRmPage = 0;
		paperSxPage = 0;
		forum = null;
		// A new map rather than clear(), so callers still holding the old map keep their entries.
		newsInterval = new HashMap<String, Long>();
	}

	public TopChannel getFirstChannel() {
		return firstChannel;
	}

	public void setFirstChannel(TopChannel firstChannel) {
		this.firstChannel = firstChannel;
	}
}
