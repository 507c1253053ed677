package com.zennefen.daily.manager;

import com.zennefen.daily.base.FileCache;
import com.zennefen.daily.entry.Log;
import com.zennefen.daily.entry.NoticeDetail;
import com.zennefen.daily.entry.SearchResult;
import com.zennefen.daily.entry.Status;
import com.zennefen.daily.entry.Task;
import com.zennefen.daily.entry.TaskDetailResult;
import com.zennefen.daily.entry.WorkListEntry;
import com.zennefen.daily.http.FileCallBack;
import com.zennefen.daily.http.FileTask;
import com.zennefen.daily.http.NetCallBack;
import com.zennefen.daily.http.NetTaskWork;
import com.zennefen.daily.manager.parser.json.BaseJsonParser;
import com.zennefen.daily.manager.parser.json.NoticeDetailParser;
import com.zennefen.daily.manager.parser.json.ResultJsonParser;
import com.zennefen.daily.manager.parser.json.SearchResultParser;
import com.zennefen.daily.manager.parser.json.TaskDetailResultParser;
import com.zennefen.daily.manager.parser.json.WorkLogListParser;
import com.zennefen.daily.manager.parser.json.WorkNewsListParser;
import com.zennefen.daily.manager.parser.json.WorkResultDataParser;
import com.zennefen.daily.manager.parser.json.WorkTaskListParser;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 工作模块的请求。无返回值的方法启动后台任务并通过回调返回结果，有返回值的方法在调用线程上请求。
 */
public class WorkManager extends BaseManager {

	/** 消息小红点状态：0 未记录，1 未读，2 已点击 */
	private static final int RED_DOT_NONE = 0;
	private static final int RED_DOT_UNREAD = 1;
	private static final int RED_DOT_CLICKED = 2;

	private static final String RED_DOT_FILE = "red_dot_list";

	private static volatile WorkManager workManager = null;

	/** 小红点状态，与红点文件同步；文件被删除（注销）后重新开始 */
	private HashMap<String, Integer> redDotMap;

	private WorkManager() {

	}

	public static WorkManager getInstance() {
		if (workManager == null) {
			synchronized (WorkManager.class) {
				if (workManager == null) {
					workManager = new WorkManager();
				}
			}
		}
		return workManager;
	}

	// ------------------------------------------------ 异步请求

	public void getSearchResultByWeb(String searchId, String param, String pnum, String psize,
			NetCallBack netCallBack) {
		new NetTaskWork(NetTaskWork.TAG_SEARCH, netCallBack).execute(searchId, param, pnum, psize);
	}

	public void submitComment(String taskId, String content, String parentId,
			NetCallBack netCallBack) {
		new NetTaskWork(NetTaskWork.TAG_SUBMITCOMMENT, netCallBack).execute(taskId, content,
				parentId);
	}

	public void deleteWorkLog(String id, NetCallBack netCallBack) {
		new NetTaskWork(NetTaskWork.TAG_WORKLOGDEL, netCallBack).execute(id);
	}

	public void getMessageListByWeb(String pnum, String psize, NetCallBack netCallBack) {
		new NetTaskWork(NetTaskWork.TAG_MESSAGELIST, netCallBack).execute(pnum, psize);
	}

	public void getSendNoticeListByWeb(String pnum, String psize, NetCallBack netCallBack) {
		new NetTaskWork(NetTaskWork.TAG_NOTICESENDLIST, netCallBack).execute(pnum, psize);
	}

	public void getReceiveNoticeListByWeb(String pnum, String psize, NetCallBack netCallBack) {
		new NetTaskWork(NetTaskWork.TAG_NOTICERCVLIST, netCallBack).execute(pnum, psize);
	}

	public void getWorkNewsListByWeb(NetCallBack netCallBack) {
		new NetTaskWork(NetTaskWork.TAG_WORKNEWSLIST, netCallBack).execute();
	}

	public void getWorkLogListByWeb(String pnum, String psize, NetCallBack netCallBack) {
		new NetTaskWork(NetTaskWork.TAG_WORKLOGLIST, netCallBack).execute(pnum, psize);
	}

	public void getSendTaskListByWeb(String pnum, String psize, NetCallBack netCallBack) {
		new NetTaskWork(NetTaskWork.TAG_TASKSENDLIST, netCallBack).execute(pnum, psize);
	}

	public void getReceiveTaskListByWeb(String pnum, String psize, NetCallBack netCallBack) {
		new NetTaskWork(NetTaskWork.TAG_TASKRCVLIST, netCallBack).execute(pnum, psize);
	}

	public void addWorkLog(String title, String content, List<File> imgs, NetCallBack netCallBack) {
		new NetTaskWork(NetTaskWork.TAG_ADDWORKLOG, netCallBack).execute(title, content, imgs);
	}

	public void addWorkTask(String title, String content, List<File> imgs, NetCallBack netCallBack) {
		new NetTaskWork(NetTaskWork.TAG_ADDWORKTASK, netCallBack).execute(title, content, imgs);
	}

	public void addWorkNotice(String title, String content, List<File> imgs,
			NetCallBack netCallBack) {
		new NetTaskWork(NetTaskWork.TAG_ADDWORKNOTICE, netCallBack).execute(title, content, imgs);
	}

	public void getShowMessageRedDot(NetCallBack netCallBack) {
		new NetTaskWork(NetTaskWork.TAG_SHOWMESSSAGERED, netCallBack).execute();
	}

	// ------------------------------------------------ 文件缓存

	public void getMessageListByFile(String pnum, FileCallBack fileCallBack) {
		new FileTask(FileTask.TAG_GETMESSAGELIST, fileCallBack).execute(pnum);
	}

	public void saveMessageList(List<WorkListEntry> list, String pnum) {
		new FileTask(FileTask.TAG_SAVEMESSAGELIST, null).execute(list, pnum);
	}

	public void getWorkLogListByFile(String pnum, FileCallBack fileCallBack) {
		new FileTask(FileTask.TAG_GETWORKLOGLIST, fileCallBack).execute(pnum);
	}

	public void saveWorkLogList(List<Log> list, String pnum) {
		new FileTask(FileTask.TAG_SAVEWORKLOGLIST, null).execute(list, pnum);
	}

	public void getSendTaskListByFile(String pnum, FileCallBack fileCallBack) {
		new FileTask(FileTask.TAG_GETSENDTASKLIST, fileCallBack).execute(pnum);
	}

	public void saveSendTaskList(List<Task> list, String pnum) {
		new FileTask(FileTask.TAG_SAVESENDTASKLIST, null).execute(list, pnum);
	}

	public void getReceiveTaskListByFile(String pnum, FileCallBack fileCallBack) {
		new FileTask(FileTask.TAG_GETRECEIVETASKLIST, fileCallBack).execute(pnum);
	}

	public void saveReceiveTaskList(List<Task> list, String pnum) {
		new FileTask(FileTask.TAG_SAVERECEIVETASKLIST, null).execute(list, pnum);
	}

	public void getSendNoticeListByFile(String pnum, FileCallBack fileCallBack) {
		new FileTask(FileTask.TAG_GETSENDNOTICELIST, fileCallBack).execute(pnum);
	}

	public void saveSendNoticeList(List<Task> list, String pnum) {
		new FileTask(FileTask.TAG_SAVESENDNOTICELIST, null).execute(list, pnum);
	}

	public void getReceiveNoticeListByFile(String pnum, FileCallBack fileCallBack) {
		new FileTask(FileTask.TAG_GETRECEIVENOTICELIST, fileCallBack).execute(pnum);
	}

	public void saveReceiveNoticeList(List<Task> list, String pnum) {
		new FileTask(FileTask.TAG_SAVERECEIVENOTICELIST, null).execute(list, pnum);
	}

	// ------------------------------------------------ 消息小红点

	/**
	 * 新取得的消息记为未读，点击过的保持已点击
	 */
	public synchronized void refreshRedDotList(List<WorkListEntry> list) {
		if (CheckUtils.isEmptyList(list)) {
			return;
		}
		HashMap<String, Integer> map = getRedDotMap();
		for (WorkListEntry entry : list) {
			if (entry == null || entry.getId() == null) {
				continue;
			}
			Integer status = map.get(entry.getId());
			if (status == null || status != RED_DOT_CLICKED) {
				map.put(entry.getId(), RED_DOT_UNREAD);
			}
		}
		saveRedDotMap(map);
	}

	public synchronized int getRedDotStatus(String id) {
		Integer status = getRedDotMap().get(id);
		return status == null ? RED_DOT_NONE : status;
	}

	public synchronized void setClearRedDot(String id) {
		if (id == null) {
			return;
		}
		HashMap<String, Integer> map = getRedDotMap();
		map.put(id, RED_DOT_CLICKED);
		saveRedDotMap(map);
	}

	@SuppressWarnings("unchecked")
	private HashMap<String, Integer> getRedDotMap() {
		String path = getRedDotPath();
		if (!new File(path).exists()) {
			// 没有红点文件（首次使用或已注销）
			if (redDotMap == null || !redDotMap.isEmpty()) {
				redDotMap = new HashMap<String, Integer>();
			}
		} else if (redDotMap == null) {
			Object obj = FileUtils.unserializeObject(path);
			redDotMap = obj instanceof HashMap ? (HashMap<String, Integer>) obj
					: new HashMap<String, Integer>();
		}
		return redDotMap;
	}

	private void saveRedDotMap(HashMap<String, Integer> map) {
		redDotMap = map;
		FileUtils.serializeObject(getRedDotPath(), map);
	}

	private String getRedDotPath() {
		return FileCache.getRedDotDirectory() + File.separator + RED_DOT_FILE;
	}

	// ------------------------------------------------ 同步请求，失败返回 null

	@SuppressWarnings("unchecked")
	public ArrayList<WorkListEntry> getWorkNewsListByWeb(String url, Map<String, String> params,
			String httpType) {
		return (ArrayList<WorkListEntry>) getObj(url, params, httpType, new WorkNewsListParser());
	}

	@SuppressWarnings("unchecked")
	public ArrayList<WorkListEntry> getMessageList(String url, Map<String, String> params,
			String httpType) {
		return (ArrayList<WorkListEntry>) getObj(url, params, httpType, new WorkNewsListParser());
	}

	@SuppressWarnings("unchecked")
	public List<Log> getWorkLogListByWeb(String url, Map<String, String> params, String httpType) {
		return (List<Log>) getObj(url, params, httpType, new WorkLogListParser());
	}

	public Status getWorkLogDetailByWeb(String url, Map<String, String> params, String httpType) {
		return getStatus(url, params, httpType);
	}

	public Status delWorkLogByWeb(String url, Map<String, String> params, String httpType) {
		return getStatus(url, params, httpType);
	}

	@SuppressWarnings("unchecked")
	public List<Task> getReceiveTaskList(String url, Map<String, String> params, String httpType) {
		return (List<Task>) getObj(url, params, httpType, new WorkTaskListParser());
	}

	@SuppressWarnings("unchecked")
	public List<Task> getSendTaskList(String url, Map<String, String> params, String httpType) {
		return (List<Task>) getObj(url, params, httpType, new WorkTaskListParser());
	}

	public TaskDetailResult getTaskDetailResult(String url, Map<String, String> params,
			String httpType) {
		return (TaskDetailResult) getObj(url, params, httpType, new TaskDetailResultParser());
	}

	@SuppressWarnings("unchecked")
	public List<Task> getReceiveNoticeList(String url, Map<String, String> params, String httpType) {
		return (List<Task>) getObj(url, params, httpType, new WorkTaskListParser());
	}

	@SuppressWarnings("unchecked")
	public List<Task> getSendNoticeList(String url, Map<String, String> params, String httpType) {
		return (List<Task>) getObj(url, params, httpType, new WorkTaskListParser());
	}

	public NoticeDetail getNoticeDetail(String url, Map<String, String> params, String httpType) {
		return (NoticeDetail) getObj(url, params, httpType, new NoticeDetailParser());
	}

	@SuppressWarnings("unchecked")
	public List<SearchResult> getSearchList(String url, Map<String, String> params, String httpType) {
		return (List<SearchResult>) getObj(url, params, httpType, new SearchResultParser());
	}

	/**
	 * 提交工作日志，成功时返回保存后的日志数据
	 */
	public Object addWorkLog(String url, HashMap<String, String> params, String httpType) {
		return getObj(url, params, httpType, new WorkResultDataParser());
	}

	public Object addWorkTask(String url, HashMap<String, String> params, String httpType) {
		return getObj(url, params, httpType, new WorkResultDataParser());
	}

	public Object addWorkNotice(String url, HashMap<String, String> params, String httpType) {
		return getObj(url, params, httpType, new WorkResultDataParser());
	}

	/**
	 * 是否显示消息小红点，返回 data 的值："1" 显示，"0" 不显示
	 */
	public String getShowMessageRedDot(String url, Map<String, String> params, String httpType) {
		String result = null;
		try {
			String jsonStr = getWebString(url, params, httpType);
			if (CheckUtils.isNoEmptyStr(jsonStr)) {
				JSONObject json = (JSONObject) new JSONTokener(jsonStr).nextValue();
				result = json.optString("data", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 提交任务评论，返回 code 和 err
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> doSubmitComment(String url, HashMap<String, String> params,
			String httpType) {
		return (Map<String, Object>) getObj(url, params, httpType, new ResultJsonParser());
	}

	/**
	 * 请求并用 parser 解析，失败返回 null
	 */
	private Object getObj(String url, Map<String, String> params, String httpType,
			BaseJsonParser parser) {
		try {
			return getWebObj(url, params, httpType, parser);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private Status getStatus(String url, Map<String, String> params, String httpType) {
		try {
			return (Status) getWebObj(url, params, httpType, Status.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
